/*
 * pro is static, so all instances share one purchase state.
 */
package common;

/** The colours of the upgrade screen, and whether the upgrade is bought. */
public final class ClockSettings {
    public static boolean pro;
    public int backgroundColor, markerColor;
}
