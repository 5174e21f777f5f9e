package com.zenbefen.android.factory;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The address list screen is not part of this build; this keeps only the screens that the address
 * editor closes once an address is saved (choicePicsList), which the address adapter adds to.
 */
public class GroupBuyAddressListActivity {
    /**
     * Static, so the list outlives any one screen and keeps whatever is added to it.
     */
    public static ArrayList<Activity> choicePicsList = new ArrayList<>();
}
