// Stand-in for the YouTube Android Player API's YouTubePlayerView: no playback, its one TextView child shows the
// id of the video the player was asked to load.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoId = new TextView(context);
        videoId.setTextColor(Color.WHITE);
        videoId.setGravity(Gravity.CENTER);
        addView(videoId, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String id) {
                videoId.setText(id);
            }

            @Override
            public void play() {
            }
        }, false);
    }
}
