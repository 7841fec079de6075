/*
 * Plays one video from the "video_url" intent extra full screen with ExoPlayer and adds gesture
 * controls on two side areas. The player is built and prepared in onStart and released in onStop.
 * onPause and onResume save and restore the window index and position, which onSaveInstanceState
 * also writes out for a recreated activity. Swipes on one area change window brightness in steps
 * of 5, and swipes on the other change the music stream volume one step at a time. Double taps
 * seek ten seconds forward or back. A broadcast receiver keeps the volume seekbar in line with
 * outside volume changes, and the screen orientation follows the video's width and height.
 */
package com.torvaTra.Activities;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.torvaTra.R;
import com.torvaTra.Utils.SwipeGestureListener;
import com.torvaTra.Utils.UnityAdHelper;

public class VideoPlayer extends AppCompatActivity {

    /**
     * Non-null only between onStart and onStop, where it is built and released.
     */
    SimpleExoPlayer exoPlayer;
    PlayerView playerView;
    PlayerControlView playerControlView;
    BoxedVertical volumeSeekbar;
    BoxedVertical brightnessSeekbar;
    TextView videoNameText;
    TextView volumeText;
    ImageView backButton;
    RelativeLayout volumeSeekbarLayout,brightnessSeekbarLayout;
    TextView brightnessText;
    LinearLayout volumeOverlay,brightnessOverlay,rewindLayout,fastForwardLayout,volumeLayout,brightnessLayout;
    public ImageView fullscreenButton;
    /**
     * With savedPosition, the playback place captured in onPause and written to the saved-state
     * bundle.
     */
    private int savedWindowIndex;
    private String videoUrl;
    /**
     * Set in initVolumeControls and then used by setVolumeLevel and VolumeChangeReceiver.
     */
    public AudioManager audioManager = null;
    VolumeChangeReceiver volumeReceiver;
    /**
     * Tracks which orientation was last requested, true for landscape. The fullscreen button
     * toggles it, and applyVideoOrientation sets it from the video's shape.
     */
    boolean isFullscreen=false;
    long savedPosition = 0;

    /**
     * level is divided by 255 to give the window's screenBrightness, whose range is 0 to 1, so 128
     * becomes about 0.50. The overlays are made visible on each call, and the touch listener hides
     * them again when the finger lifts.
     */
    public void setBrightnessLevel(int level) {
        try {
            // The label shows the seekbar value read before setValue below, divided by 4 with
            // integer division, so a value of 102 reads 25.
            int displayLevel = brightnessSeekbar.getValue()/4;

            if (!brightnessText.getText().equals(String.valueOf(displayLevel))) {
                brightnessText.invalidate();
                brightnessText.setText(String.valueOf(displayLevel));
            }
            brightnessSeekbarLayout.setVisibility(View.VISIBLE);
            brightnessSeekbar.setVisibility(View.VISIBLE);
            brightnessOverlay.setVisibility(View.VISIBLE);
            fastForwardLayout.setVisibility(View.INVISIBLE);

            // Levels of 5 or less pin the seekbar at 5 and return before the window changes, so
            // this method never sets brightness below 6/255.
            if (level <= 5) {
                brightnessSeekbar.setValue(5);
                return;
            }

            final WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = level / 255.0f;
            getWindow().setAttributes(params);

            brightnessSeekbar.setValue(level);

        } catch (Exception e) {
        }
    }

    /**
     * level is a volume index for STREAM_MUSIC. The flags argument 0 changes it without showing
     * the system volume panel, and negative levels move only the seekbar, never the stream.
     */
    public void setVolumeLevel(final int level) {
        try {
            int n = volumeSeekbar.getValue();
            if (!volumeText.getText().equals(String.valueOf(n))) {
                volumeText.invalidate();
                volumeText.setText(String.valueOf(n));
            }
            volumeSeekbarLayout.setVisibility(View.VISIBLE);
            volumeSeekbar.setVisibility(View.VISIBLE);
            volumeOverlay.setVisibility(View.VISIBLE);
            volumeSeekbar.setValue(level);
            if (level >= 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        UnityAdHelper.showAd(VideoPlayer.this);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        // Hides the status bar so the video uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_videoplayer);

        try {
            Intent videoIntent = getIntent();
            videoUrl = videoIntent.getStringExtra("video_url");
        }catch (Exception e){}

        // The place saved on the last pause, which onResume seeks back to.
        if (savedInstanceState != null) {

            savedWindowIndex = savedInstanceState.getInt("resumeWindow");
            savedPosition = savedInstanceState.getLong("resumePosition");

        }

        playerView = findViewById(R.id.video_view);
        playerControlView = findViewById(R.id.playerControlView);
        brightnessLayout = findViewById(R.id.lyBrightness);
        volumeLayout = findViewById(R.id.lyVolume);
        brightnessSeekbar = findViewById(R.id.brightnesSseeker);
        volumeSeekbar = findViewById(R.id.volumeSeekbar);
        videoNameText = findViewById(R.id.txtVideoName);
        brightnessText = findViewById(R.id.txtBrightSeek);
        volumeText = findViewById(R.id.txtVolumeSeek);
        backButton = findViewById(R.id.imgBack);
        volumeSeekbarLayout = findViewById(R.id.lyvolumeSeekbar);
        brightnessSeekbarLayout = findViewById(R.id.lybrightnesSeekbar);
        volumeOverlay = findViewById(R.id.lyVolumeView);
        brightnessOverlay = findViewById(R.id.lybrightnesView);
        rewindLayout = findViewById(R.id.lyfastleft);
        fastForwardLayout = findViewById(R.id.lyfastright);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returning true consumes every touch on the player view, so taps reach only this
        // detector, whose single tap toggles the player view's own controller.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(VideoPlayer.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {

                    if(playerView.isControllerVisible())
                        playerView.hideController();
                    else
                        playerView.showController();
                    return super.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });


        fullscreenButton =  findViewById(R.id.exo_full);





        // Must run after volumeSeekbar is found, since it sets the seekbar's maximum and current
        // value from the audio service.
        initVolumeControls();
        volumeReceiver = new VolumeChangeReceiver();
        registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION") );

        // SwipeGestureListener reports a direction code: code 1 raises brightness by 5 and code 3
        // lowers it by 5, and other codes are ignored. A seekbar at 100 becomes 105 after one
        // code-1 swipe.
        final GestureDetector brightnessGestureDetector = new GestureDetector(this, new SwipeGestureListener(
                this, new SwipeGestureListener.GestureCallback() {
            @Override
            public void onDoubleTap() {

                brightnessOverlay.setVisibility(View.INVISIBLE);
                brightnessSeekbar.setVisibility(View.INVISIBLE);
                brightnessSeekbarLayout.setVisibility(View.VISIBLE);
                fastForwardLayout.setVisibility(View.VISIBLE);
                // Jumps ten seconds past the current position, so 42,000 ms becomes 52,000 ms. The
                // fast-forward indicator stays up until the finger lifts.
                exoPlayer.seekTo(exoPlayer.getCurrentPosition() + 10000);
            }

            @Override
            public void onSingleTap() {
                // Toggles the separate PlayerControlView, not the controller inside playerView.
                if(playerControlView.isVisible())
                    playerControlView.hide();
                else
                    playerControlView.show();
            }

            @Override
            public void onSwipe(final int direction, final float offset) {
                if (direction == 1) {
                    setBrightnessLevel(brightnessSeekbar.getValue() + 5);
                } else if (direction == 3) {
                    setBrightnessLevel(brightnessSeekbar.getValue() - 5);
                }
            }
        }));

        brightnessLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                brightnessGestureDetector.onTouchEvent(motionEvent);
                // Lifting the finger hides the brightness overlays and the fast-forward indicator.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                   brightnessSeekbarLayout.setVisibility(View.INVISIBLE);
                   brightnessOverlay.setVisibility(View.INVISIBLE);
                    fastForwardLayout.setVisibility(View.INVISIBLE);

                }
                return true;
            }
        });

        // Mirrors the brightness detector, but swipes step the volume by one index. The double tap
        // seeks ten seconds back, so 30,000 ms becomes 20,000 ms.
        final GestureDetector volumeGestureDetector = new GestureDetector(this, new SwipeGestureListener(
                this, new SwipeGestureListener.GestureCallback() {
            @Override
            public void onDoubleTap() {

                volumeOverlay.setVisibility(View.INVISIBLE);
                volumeSeekbar.setVisibility(View.INVISIBLE);
                volumeSeekbarLayout.setVisibility(View.VISIBLE);
                rewindLayout.setVisibility(View.VISIBLE);
                exoPlayer.seekTo(exoPlayer.getCurrentPosition() - 10000);
            }
            @Override
            public void onSingleTap() {
                if(playerControlView.isVisible())
                    playerControlView.hide();
                else
                    playerControlView.show();
            }

            @Override
            public void onSwipe(final int direction, final float offset) {
                if (direction == 1) {
                    setVolumeLevel(volumeSeekbar.getValue() + 1);
                }else {
                    if (direction == 3) {
                        setVolumeLevel(volumeSeekbar.getValue() - 1);
                    }
                }
            }
        }));
        volumeLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                volumeGestureDetector.onTouchEvent(motionEvent);
                // Lifting the finger hides the volume overlays and the rewind indicator.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                  volumeSeekbarLayout.setVisibility(View.INVISIBLE);
                 volumeOverlay.setVisibility(View.INVISIBLE);
                    rewindLayout.setVisibility(View.INVISIBLE);

                }
                return true;
            }
        });
    }

    /**
     * Called once from onCreate. A failure is only logged, leaving the seekbar at its layout
     * defaults.
     */
    @SuppressLint({"WrongConstant"})
    private void initVolumeControls() {
        try {
            this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // The music stream, the same stream that setVolumeLevel and
            // VolumeChangeReceiver use, so the seekbar range matches that stream's real steps.
            final int streamMaxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            this.volumeSeekbar.setMax(streamMaxVolume);
            final int streamVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.volumeSeekbar.setValue(streamVolume);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On each matching broadcast, resyncs the seekbar with the music stream volume so changes made
     * outside the gestures show on the slider. Only the seekbar is set; the number label changes
     * only through setVolumeLevel.
     */
    public class VolumeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                volumeSeekbar.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate.
        unregisterReceiver(volumeReceiver);
    }

    /**
     * Stops playback and records the place. If the player is already gone, the values from the
     * previous pause are kept.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            savedWindowIndex = exoPlayer.getCurrentWindowIndex();
            savedPosition = exoPlayer.getCurrentPosition();
        }
    }

    /**
     * onStart runs first, so a freshly built player is seeked here. The first seek goes to the
     * saved window at 10,000 ms, and the second moves within that window to savedPosition, so
     * playback resumes where the last pause left off. On a first launch that is position 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.seekTo(savedWindowIndex, 10000L);
            exoPlayer.seekTo(savedPosition);
        }
    }

    /**
     * Writes the values captured by the last onPause rather than querying the player.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putInt("resumeWindow", savedWindowIndex);

        outState.putLong("resumePosition", savedPosition);

        outState.putBoolean("playerFullscreen", isFullscreen);


        super.onSaveInstanceState(outState);
    }

    /**
     * Each start builds a new player and media source from videoUrl as the counterpart of the
     * release in onStop. Playback is set to start at once, and onResume then positions it.
     */
    @Override
    public void onStart() {
        super.onStart();

        exoPlayer = new SimpleExoPlayer.Builder(VideoPlayer.this).setTrackSelector(new DefaultTrackSelector(VideoPlayer.this)).setLoadControl(new DefaultLoadControl()).build();
        playerView.setPlayer(exoPlayer);
        playerControlView.setPlayer(exoPlayer);


        String userAgent = Util.getUserAgent(getApplicationContext(), "VideoExoPlayer");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), userAgent);
        Log.d("aj12", "onStart: "+videoUrl);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl));

        exoPlayer.prepare(mediaSource);
        exoPlayer.setPlayWhenReady(true);

        // Orientation is chosen from the file's metadata here and again on every position
        // discontinuity.
        applyVideoOrientation(videoUrl);

        // Shows the text after the first slash, so "/sdcard/Movies/a.mp4" gives
        // "sdcard/Movies/a.mp4". Once tracks are known, the listener replaces it with the text
        // after the last slash, "a.mp4".
        videoNameText.setText(videoUrl.substring(videoUrl.indexOf("/")+1));
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                videoNameText.setText(videoUrl.substring(videoUrl.lastIndexOf("/")+1));
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                applyVideoOrientation(videoUrl);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }
        });

        // Toggles between portrait and landscape requests. The listener is set again on each
        // onStart and replaces the previous one.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(isFullscreen){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullscreen = false;
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isFullscreen = true;
                }

            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart builds a new player, so this one is released here.
        if (exoPlayer!= null) {
            playerView.setPlayer(null);
            exoPlayer.release();
            exoPlayer = null;
        }
    }
    /**
     * Reads the stored video width and height. A wider-than-tall video such as 1920 by 1080
     * requests landscape, and square or taller ones request portrait. If the source can't be read
     * or a dimension is missing, parseInt or the retriever throws, the exception is logged, and
     * the orientation stays as it was.
     */
    public void applyVideoOrientation(String videoPath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);

            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

            retriever.release();

            int videoHeight = Integer.parseInt(height);
            int videoWidth = Integer.parseInt(width);

            if (videoWidth > videoHeight) {
                // Landscape video
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isFullscreen = true;
            } else {
                // Portrait video
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullscreen = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
