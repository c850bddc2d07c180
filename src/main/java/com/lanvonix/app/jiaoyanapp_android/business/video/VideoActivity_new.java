/*
 * Starts a VideoView streaming the url extra as soon as the screen is created, with the title
 * extra shown above it. invoke opens the screen and sets both extras under the keys this activity
 * reads.
 */
package com.lanvonix.app.jiaoyanapp_android.business.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanvonix.app.jiaoyanapp_android.R;
import com.lanvonix.app.jiaoyanapp_android.base.ui.BaseFragmentActivity;

/**
 * Plays a video url under its title, with the platform's media controls.
 */
public class VideoActivity_new extends BaseFragmentActivity {
    private static final String URL = "URL";
    private static final String TITLE = "TITLE";

    public static void invoke(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, VideoActivity_new.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(TITLE));
        VideoView videoView = findViewById(R.id.video_view);
        // A MediaController built on this activity gives the play, pause and seek controls for the
        // video view.
        videoView.setMediaController(new MediaController(this));
        // The URL extra must be present here; invoke always sets it, and a screen opened any other
        // way has to set it too.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(URL)));
        videoView.start();
    }
}
