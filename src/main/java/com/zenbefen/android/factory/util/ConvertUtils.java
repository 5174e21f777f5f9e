package com.zenbefen.android.factory.util;

/**
 * Reads configuration and answer values given as text.
 */
public class ConvertUtils {

    /**
     * "1" and "true" (any case) are true; anything else, null included, is false.
     */
    public static boolean toBoolean(String value) {
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }

    /**
     * The whole number the text holds (a decimal is cut), or 0.
     */
    public static int toInt(String value) {
        return toInt(value, 0);
    }

    /**
     * The whole number the text holds (a decimal is cut), or def.
     */
    public static int toInt(String value, int def) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The value rounded half up to the given number of decimals: round(1.2345f, 1) is 1.2.
     */
    public static float round(float value, int scale) {
        return new java.math.BigDecimal(Float.toString(value)).setScale(scale, java.math.RoundingMode.HALF_UP).floatValue();
    }
}
