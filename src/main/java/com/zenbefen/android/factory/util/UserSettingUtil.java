package com.zenbefen.android.factory.util;

/**
 * The member's settings actions.
 */
public class UserSettingUtil {

    /**
     * Told when a check-in has succeeded.
     */
    public interface CheckInActionListener {
        /**
         * Takes no arguments: the listener learns only that the check-in succeeded.
         */
        void checkInAction();
    }
}
