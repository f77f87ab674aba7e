package app.callbacks;

import function.Callback;
import yads.af;
import yads.kb0;
import yads.nf1;
import yads.ye;

/**
 * Callback that passes a stored float value as an argument
 *
 * <p>Mode 0 only checks the target type; any other mode hands the stored object, the value and
 * the target to {@link kb0#a}.
 */
public final class ScaledCallback implements Callback, nf1 {
  public final float scale;
  /**
   * Holds the constructor's subject; invoke's parameter of the same name shadows it.
   */
  public final Object target;
  public final int mode;

  public ScaledCallback(Object subject, float size, int mode) {
    this.mode = mode;
    this.target = subject;
    this.scale = size;
  }

  @Override
  public void invoke(Object target) {
    switch (mode) {
      case 0 -> ((Target) target).getClass();
      // The stored subject must be a ye and the argument an af, or the cast throws.
      default -> kb0.a((ye) this.target, this.scale, (af) target);
    }
  }
}
