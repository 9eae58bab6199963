/*
 * Rounds a float to the nearest int with Math.round, ties going up.
 */
package math;

public class MathUtil {
    /** Rounds half up (2.5 -> 3, -2.5 -> -2). */
    public static int roundToInt(float value) {
        return Math.round(value);
    }
}
