/*
 * Plays one fixed video full screen in a VideoView with standard playback controls, and hides a
 * waiting text once the video is prepared. initUI finds the two views; initValue sets the source,
 * attaches the controls and starts playback.
 */
package com.zalneno.luxurycars.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;

import java.io.IOException;

import org.json.JSONException;

/**
 * 全屏视频播放
 */
public class VideoTestActivity extends BaseActivity {

    VideoView videoView ;
    TextView waitTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_video);
        initUI();
        try{
            this.initValue();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        videoView = (VideoView) findViewById(R.id.playVideoView);
        waitTextView = (TextView) findViewById(R.id.waitTextView);
    }

    @Override
    public void initValue() throws IOException, JSONException {
        super.initValue();
        // The controller is anchored to the video view and linked to it through setMediaPlayer, so
        // its buttons drive the same playback.
        MediaController mediaController = new MediaController(this);
        videoView.setVideoURI(Uri.parse("http://video.example/2016/日系卓乐勃/20170702.mp4"));
        mediaController.setBackgroundResource(R.color.gray_transparent);//MediaController的背景色
        mediaController.setAnchorView(videoView);
        mediaController.setKeepScreenOn(true);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                waitTextView.setVisibility(View.GONE);
            }
        });
        mediaController.setMediaPlayer(videoView);
        // VideoView holds this start request until the media is prepared, so it can be called
        // right after setVideoURI.
        videoView.start();

    }

}
