package com.zenbefen.android.factory.util;

/**
 * Reads configuration and answer values given as text.
 */
public class ConvertUtils {

    /**
     * "1" and "true" (any case) are true; anything else, null included, is false.
     */
    public static boolean toBoolean(String value) {
        // The text is trimmed first, so " TRUE " is true while "yes" and "2" are false.
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }

    /**
     * The whole number the text holds (a decimal is cut), or 0.
     */
    public static int toInt(String value) {
        try {
            // The cast cuts toward zero: "3.9" gives 3, "-3.9" gives -3 and "NaN" gives 0.
            // Out-of-range values clamp, so "1e10" gives Integer.MAX_VALUE. A null value throws
            // inside the try and gives 0.
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** As toBoolean(value); def when the value is empty. */
    public static boolean toBoolean(String value, boolean def) {
        // Text that is only spaces counts as empty.
        return value == null || value.trim().isEmpty() ? def : toBoolean(value);
    }

    /** As toInt(value); def when the value holds no number. */
    public static int toInt(String value, int def) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The number the text holds, or 0.
     */
    public static float toFloat(String value) {
        return toFloat(value, 0);
    }

    /**
     * The number the text holds, or def when it holds none.
     */
    public static float toFloat(String value, float def) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The number rounded half up to scale decimals, as text: round(97.6f, 0) is "98".
     */
    public static String round(float value, int scale) {
        // Going through Float.toString rounds the printed decimal, not the binary value.
        // round(2.675f, 2) is "2.68", where new BigDecimal(2.675f) would give "2.67". NaN or
        // infinity throws NumberFormatException.
        return new java.math.BigDecimal(Float.toString(value)).setScale(scale, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
