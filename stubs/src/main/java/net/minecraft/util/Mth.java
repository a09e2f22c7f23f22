// Stand-in for net.minecraft.util.Mth: small math helpers.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180.0F;

    private Mth() {}

    /**
     * Computes exact sine and cosine, where the game reads a precomputed lookup table, so results
     * can differ slightly.
     */
    public static float sin(double a) { return (float) Math.sin(a); }

    public static float cos(double a) { return (float) Math.cos(a); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static int ceil(double v) { return (int) Math.ceil(v); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static float approach(float from, float to, float step) {
        return from < to ? Math.min(from + step, to) : Math.max(from - step, to);
    }

    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }

    public static float positiveModulo(float a, float b) { return (a % b + b) % b; }

    public static double positiveModulo(double a, double b) { return (a % b + b) % b; }

    public static float wrapDegrees(float d) {
        float r = d % 360.0F;
        return r >= 180.0F ? r - 360.0F : r < -180.0F ? r + 360.0F : r;
    }

    public static double wrapDegrees(double d) {
        double r = d % 360.0;
        return r >= 180.0 ? r - 360.0 : r < -180.0 ? r + 360.0 : r;
    }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
}
