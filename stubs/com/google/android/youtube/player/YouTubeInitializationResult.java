// Stand-in for the YouTube Android Player API's YouTubeInitializationResult; the stand-in player never fails.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
