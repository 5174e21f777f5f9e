package com.zenbefen.android.factory.constants;

/**
 * How the app lays its modules out (template_map "mainUI"); tabbed keeps a menu bar at the bottom.
 */
public enum MainUI {
    /**
     * The only value, so every app uses the tabbed layout.
     */
    tabbed
}
