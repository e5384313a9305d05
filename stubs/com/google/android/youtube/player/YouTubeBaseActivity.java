/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity, which no registry serves: the
 * activity that hosts YouTubePlayerViews. The stand-in players show only the video id, so the host
 * is a plain activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
