package app.callbacks;

import function.Callback;

/** Only checks that the called-with object is a {@link Target}; does nothing else */
public final class NoopCallback implements Callback {

  public final int mode;

  /**
   * Subject and method are ignored; only mode is stored.
   */
  public NoopCallback(Handle subject, String method, int mode) {
    this.mode = mode;
  }

  @Override
  public void invoke(Object target) {
    // Every branch casts, so a non-Target argument throws ClassCastException and null throws
    // NullPointerException.
    switch (mode) {
      case 0 -> ((Target) target).getClass();
      default -> ((Target) target).getClass();
    }
  }
}
