package app.callbacks;

import function.Callback;
import resolver.Resolver;
import selection.Selector;

/** Only checks that the called-with object is a {@link Target}; every mode behaves the same */
public final class SelectorCallback implements Callback {

  public final int mode;

  /**
   * Subject, resolver and selector are ignored; only mode is stored.
   */
  public SelectorCallback(Handle subject, Resolver resolver, Selector selector, int mode) {
    this.mode = mode;
  }

  @Override
  public void invoke(Object target) {
    // Any mode casts to Target: a wrong type throws ClassCastException and null throws
    // NullPointerException.
    switch (mode) {
      case 0 -> ((Target) target).getClass();
      default -> ((Target) target).getClass();
    }
  }
}
