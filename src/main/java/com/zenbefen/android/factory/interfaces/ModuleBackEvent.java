package com.zenbefen.android.factory.interfaces;

/**
 * Marks a module home screen that handles the back key through its own action bar.
 */
public interface ModuleBackEvent {
}
