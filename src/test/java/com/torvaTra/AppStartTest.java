/*
 * Robolectric tests for the splash timing and for ExtendableSavedState's parcel round trip. The
 * splash tests advance the main looper in fixed steps and read the shadow activity's started
 * intents to see when the launch screen opens.
 */
package com.torvaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.AbsSavedState;

import com.torvaTra.Activities.Launch_Activity;
import com.torvaTra.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import widget.savedstate.ExtendableSavedState;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensLaunchScreenAfterTwoSecondsWhenNoInterstitialIsReady() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1900 ms is just short of the 2-second delay, so nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 200 ms passes the delay: the launch screen opens and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Launch_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void splashLeftOrResumedWithinTwoSecondsOpensTheLaunchScreenOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing inside the delay stops the pending start, so even 2100 ms later nothing opens.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Two resumes with a pause between them must still lead to a single start, which the empty
        // queue afterwards confirms.
        controller.resume().pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(Launch_Activity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void extendableSavedStateKeepsItsNamedBundlesThroughAParcel() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putString("text", "hello");
        Bundle second = new Bundle();
        second.putInt("count", 2);
        state.states.put("first", first);
        state.states.put("second", second);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Writing leaves the parcel position at the end; rewinding to 0 lets the creator read from
        // the start.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);

        // Both named bundles and their values must survive the write and the read.
        assertEquals(2, read.states.size());
        assertEquals("hello", read.states.get("first").getString("text"));
        assertEquals(2, read.states.get("second").getInt("count"));
    }
}
