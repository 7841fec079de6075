/*
 * Robolectric tests for VideoPlayer and SwipeGestureListener. Helpers build the activity with a
 * video_url extra, copy a bundled clip into app storage, and synthesize taps and vertical swipes
 * that are dispatched straight to a view. The tests check the brightness, volume and seek
 * gestures, player release and restore across the lifecycle, swipe direction, level limits and
 * orientation. They do this by reading views, window attributes, the audio manager and the player
 * fields directly.
 */
package com.torvaTra.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.torvaTra.R;
import com.torvaTra.Utils.SwipeGestureListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<VideoPlayer> open(String path) {
        // setup drives the activity through create, start and resume, so its views and player
        // exist on return.
        return Robolectric.buildActivity(VideoPlayer.class, new Intent().putExtra("video_url", path)).setup();
    }

    private VideoPlayer start(String path) {
        return open(path).get();
    }

    private String clip() throws Exception {
        File video = new File(context.getFilesDir(), "clip.mp4");
        try (InputStream in = getClass().getResourceAsStream("/clip.mp4")) {
            // Files.copy without options throws if the target exists, so each test copies the clip
            // only once.
            Files.copy(in, video.toPath());
        }
        return video.getAbsolutePath();
    }

    private static void touch(View view, long downTime, long time, int action, float x, float y) {
        // Meta state 0 means no modifier keys. The event is recycled after dispatch to return it
        // to the pool.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void doubleTap(View view) {
        long now = SystemClock.uptimeMillis();
        // The second down comes 100 ms after the first up, inside the platform's 300 ms double-tap
        // window, so the gesture detector reads the pair as a double tap.
        touch(view, now, now, MotionEvent.ACTION_DOWN, 20, 100);
        touch(view, now, now + 50, MotionEvent.ACTION_UP, 20, 100);
        touch(view, now + 150, now + 150, MotionEvent.ACTION_DOWN, 20, 100);
        touch(view, now + 150, now + 200, MotionEvent.ACTION_UP, 20, 100);
        // Running 400 ms of main-looper time lets delayed work after the tap finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** A vertical swipe from a height of 300 through the given heights. */
    private static void swipe(View view, float... heights) {
        long now = SystemClock.uptimeMillis();
        touch(view, now, now, MotionEvent.ACTION_DOWN, 20, 300);
        // Each move comes 20 ms after the previous one. For example, heights 250 and 150 move the
        // finger up by 50 and then by 150 pixels in total.
        for (float y : heights) {
            now += 20;
            touch(view, now - 20 * heights.length, now, MotionEvent.ACTION_MOVE, 20, y);
        }
        touch(view, now, now + 20, MotionEvent.ACTION_UP, 20, heights[heights.length - 1]);
    }

    @Test
    public void playerLoadsTheVideoShowsItsNameAndAnswersSwipesAndDoubleTaps() throws Exception {
        VideoPlayer player = start(clip());
        TextView name = player.findViewById(R.id.txtVideoName);
        // The name needs both real time and main-looper time to appear. The loop gives up after
        // 500 rounds of 20 ms, about 10 s, and the assertion below then fails.
        for (int i = 0; i < 500 && !name.getText().toString().equals("clip.mp4"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("clip.mp4", name.getText().toString());

        View brightnessZone = player.findViewById(R.id.lyBrightness);
        // A 150-pixel upward swipe on the brightness zone sets the bar to 10, and the window
        // brightness follows as value / 255.
        swipe(brightnessZone, 250, 150);
        assertEquals(10, ((BoxedVertical) player.findViewById(R.id.brightnesSseeker)).getValue());
        assertEquals(10 / 255.0f, player.getWindow().getAttributes().screenBrightness, 0.001f);

        BoxedVertical volume = player.findViewById(R.id.volumeSeekbar);
        player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The broadcast makes the player resync its bar with the stream volume of 5 before the
        // swipe.
        player.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        // A 50-pixel upward swipe raises the volume by one step, from 5 to 6, on both the bar and
        // the stream.
        swipe(player.findViewById(R.id.lyVolume), 250);
        assertEquals(6, volume.getValue());
        assertEquals(6, player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A double tap on the brightness zone seeks to at least 10 s; a double tap on the volume
        // zone then seeks back below 10 s.
        doubleTap(brightnessZone);
        assertTrue(player.exoPlayer.getCurrentPosition() >= 10000);
        doubleTap(player.findViewById(R.id.lyVolume));
        assertTrue(player.exoPlayer.getCurrentPosition() < 10000);
        // After the 400 ms idle in doubleTap, the left seek indicator is hidden again.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.lyfastleft).getVisibility());

        swipe(brightnessZone, 250);
        assertEquals(View.VISIBLE, player.findViewById(R.id.brightnesSseeker).getVisibility());
        swipe(player.findViewById(R.id.lyVolume), 250);
        assertEquals(View.VISIBLE, volume.getVisibility());
    }

    @Test
    public void playerIsReleasedOnStopAndKeepsItsPlaceWhenRecreated() throws Exception {
        ActivityController<VideoPlayer> controller = open(clip());
        SimpleExoPlayer first = controller.get().exoPlayer;
        // Stopping releases the player, so the old instance reports the idle state.
        controller.pause().stop();
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());

        controller.start().resume();
        // Seeks on the player created by the restart, then recreates the activity to exercise
        // saved state.
        controller.get().exoPlayer.seekTo(1500);
        controller.recreate();
        // The new activity restores the saved position of 1500 ms or later.
        assertTrue(controller.get().exoPlayer.getCurrentPosition() >= 1500);
    }

    private static MotionEvent at(float x, float y) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0);
    }

    @Test
    public void swipeDirectionFollowsTheLongerAxisAndSmallMovesAreIgnored() {
        final List<Integer> directions = new ArrayList<>();
        SwipeGestureListener listener = new SwipeGestureListener(context, new SwipeGestureListener.GestureCallback() {
            @Override
            public void onDoubleTap() {
            }

            @Override
            public void onSingleTap() {
            }

            @Override
            public void onSwipe(int direction, float offset) {
                directions.add(direction);
            }
        });
        MotionEvent down = at(100, 100);
        // The direction comes from the sign of the distance on the longer axis: negative distanceY
        // gives 3 and positive gives 1, negative distanceX gives 2 and positive gives 4. The
        // second call shows that the sign wins even though the finger still sits below its start.
        listener.onScroll(down, at(100, 200), 0, -20);
        listener.onScroll(down, at(100, 150), 0, 20);
        listener.onScroll(down, at(200, 100), -20, 0);
        listener.onScroll(down, at(0, 100), 20, 0);
        // These three report nothing. A 5-pixel total offset and 5-pixel steps both count as small
        // moves.
        listener.onScroll(down, at(100, 105), 0, -20);
        listener.onScroll(down, at(100, 200), 0, -5);
        listener.onScroll(down, at(200, 100), -5, 0);
        assertEquals(List.of(3, 1, 2, 4), directions);
    }

    @Test
    public void brightnessAndVolumeLevelsKeepTheirLimitsAndVolumeKeysMoveTheBar() {
        // The path names no existing file, so these checks run without a loaded video.
        VideoPlayer player = start(new File(context.getFilesDir(), "none.mp4").getAbsolutePath());
        BoxedVertical brightness = player.findViewById(R.id.brightnesSseeker);
        BoxedVertical volume = player.findViewById(R.id.volumeSeekbar);
        float initial = player.getWindow().getAttributes().screenBrightness;

        // Level 3 shows as 5 on the bar and leaves the window brightness untouched, while 128 is
        // applied as 128 / 255.
        player.setBrightnessLevel(3);
        assertEquals(5, brightness.getValue());
        assertEquals(initial, player.getWindow().getAttributes().screenBrightness, 0f);
        player.setBrightnessLevel(128);
        assertEquals(128, brightness.getValue());
        assertEquals(128 / 255f, player.getWindow().getAttributes().screenBrightness, 0.001f);

        player.setVolumeLevel(4);
        assertEquals(4, volume.getValue());
        assertEquals(4, player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A level of -1 reaches the bar but not the stream, which keeps 4.
        player.setVolumeLevel(-1);
        assertEquals(-1, volume.getValue());
        assertEquals(4, player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        // A volume change made outside the player reaches the bar through this broadcast once the
        // looper runs.
        player.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, volume.getValue());
    }

    @Test
    public void orientationFollowsTheVideoShapeAndTheFullscreenButton() {
        VideoPlayer player = start(new File(context.getFilesDir(), "none.mp4").getAbsolutePath());
        // The shadow retriever returns these sizes for the two paths, so no real files are needed.
        // Wider than tall gives landscape, and taller than wide gives portrait.
        ShadowMediaMetadataRetriever.addMetadata("/wide.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata("/wide.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata("/tall.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata("/tall.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");

        player.applyVideoOrientation("/wide.mp4");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.applyVideoOrientation("/tall.mp4");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        // Each click on the fullscreen button flips between the two orientations.
        player.findViewById(R.id.exo_full).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.findViewById(R.id.exo_full).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }
}
