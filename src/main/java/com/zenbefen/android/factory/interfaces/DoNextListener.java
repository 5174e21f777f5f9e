package com.zenbefen.android.factory.interfaces;

/**
 * What to do next with a result.
 */
public interface DoNextListener {
    /**
     * object is the result; its type is up to the caller.
     */
    void doNext(Object object);
}
