/*
 * Video player screen that takes all behavior from ModSpotStyle15LivePlayActivity unchanged.
 */
package com.zenbefen.android.factory;

public class SpotStyle15VideoPlayerActivity extends ModSpotStyle15LivePlayActivity {
}
