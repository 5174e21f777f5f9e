package com.zenbefen.android.factory.constants;

/**
 * Keys that screens hand each other.
 */
public class Constants {
    /** The height of the bottom menu in dp, that a module's page keeps free. */
    public static final String MENU_HEIGHT = "menu_height";
}
