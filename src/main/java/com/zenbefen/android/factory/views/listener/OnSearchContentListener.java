package com.zenbefen.android.factory.views.listener;

/**
 * Told when the search results ask to go back to the search history for a new search.
 */
public interface OnSearchContentListener {
    /**
     * Called with no arguments; the implementer handles the way back.
     */
    void setOnSearchContentListener();
}
