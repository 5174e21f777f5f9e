package com.zenbefen.android.factory.interfaces;

/**
 * Marks a module home screen that is shown with no back button of its own.
 */
public interface ModuleBackEvent {
}
