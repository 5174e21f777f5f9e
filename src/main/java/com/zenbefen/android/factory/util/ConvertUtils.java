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
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The whole number the text holds, or def when it holds none.
     */
    public static int toInt(String value, int def) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
