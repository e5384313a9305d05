/*
 * Stand-in for the YouTube Android Player API's initialization result (no registry serves the
 * API): why a YouTubePlayerView could not set up its player.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
