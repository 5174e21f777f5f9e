package com.zenbefen.android.util;

/**
 * Checks what a user typed.
 */
public class CheckUtil {

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean checkPHONE(String phone) {
        // matches() needs the whole string to match, so spaces or a leading +86 fail. Null gives
        // false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
