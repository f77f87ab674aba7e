package app.callbacks;

import function.Callback;

/** Only checks that the called-with object is a {@link Target}; every mode behaves the same */
public final class FlagCallback implements Callback {

  public final int mode;

  /** Always uses mode 1 */
  public FlagCallback(int tag, Handle subject, boolean flag) {
    this.mode = 1;
  }

  /**
   * Subject, flag and tag are ignored; only mode is stored.
   */
  public FlagCallback(Handle subject, boolean flag, int tag, int mode) {
    this.mode = mode;
  }

  @Override
  public void invoke(Object target) {
    // All branches cast to Target, so a wrong type throws ClassCastException and null throws
    // NullPointerException.
    switch (mode) {
      case 0 -> ((Target) target).getClass();
      case 1 -> ((Target) target).getClass();
      default -> ((Target) target).getClass();
    }
  }
}
