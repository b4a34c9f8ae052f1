/*
 * Drives the translator screen under Robolectric. The setup launches MainActivity and taps start,
 * translator and yes on the video offer, which reaches the game screen. holdMicAndRelease presses
 * the mic for 300 ms of main-looper time and then releases it. The silence test uses the recorder
 * as it is, while LoudMediaRecorder gives one loud reading so the progress path runs. awaitPlay
 * waits in real time, because the progress runs on its own thread and only posts its updates to
 * the main looper.
 */
package com.solritia.hamstertranslatorjoke;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The translator screen, reached through the video offer, with the real SoundMeter.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

    /** A microphone that hears one loud clap, then silence. */
    @Implements(MediaRecorder.class)
    public static class LoudMediaRecorder extends ShadowMediaRecorder {
        boolean heard;

        @Implementation
        protected int getMaxAmplitude() {
            // The first reading is 5000 and every later one is 0, so exactly one poll per recorder
            // instance sees sound.
            int amplitude = heard ? 0 : 5000;
            heard = true;
            return amplitude;
        }
    }

    MainActivity activity;
    GameFragment game;

    @Before
    public void openTranslator() {
        activity = MainActivityTest.launch();
        MainActivityTest.click(activity, R.id.imageViewStart);
        MainActivityTest.click(activity, R.id.imageViewTranslator);
        MainActivityTest.click(activity, R.id.imageViewYES);
        game = (GameFragment) MainActivityTest.shown(activity);
    }

    void holdMicAndRelease() {
        touchMic(MotionEvent.ACTION_DOWN);
        // Advances the main-looper clock by 300 ms, so delayed tasks posted by the press, such as
        // mic polls, run before the release.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        touchMic(MotionEvent.ACTION_UP);
        shadowOf(getMainLooper()).idle();
    }

    void touchMic(int action) {
        long now = SystemClock.uptimeMillis();
        // Both down time and event time are now, at point (10, 10) with no meta state; the event
        // goes straight to the mic view's touch handling.
        game.imageViewMic.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Waits for the progress thread, about two seconds, running what it posts. */
    void awaitPlay() throws InterruptedException {
        // Up to 50 rounds of 100 ms, about five seconds in all, idling the main looper each round
        // so posted updates run; the loop stops early once play shows.
        for (int i = 0; i < 50 && game.imageViewPlay.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
    }

    void assertReset() {
        assertEquals(View.VISIBLE, game.imageViewMic.getVisibility());
        assertEquals(View.VISIBLE, game.imageViewPush.getVisibility());
        assertEquals(View.INVISIBLE, game.imageViewTell.getVisibility());
        assertEquals(View.INVISIBLE, game.imageViewPlay.getVisibility());
        assertEquals(View.INVISIBLE, game.imageViewReRec.getVisibility());
        assertEquals(View.INVISIBLE, game.progressBarLoad.getVisibility());
    }

    @Test
    public void silenceShowsMuteToastAndResets() {
        holdMicAndRelease();

        assertEquals(activity.getString(R.string.mute), ShadowToast.getTextOfLatestToast());
        assertReset();
    }

    @Test
    @Config(shadows = LoudMediaRecorder.class)
    public void loudSoundRunsProgressThenOffersPlayAndReRecord() throws InterruptedException {
        holdMicAndRelease();
        assertEquals(View.VISIBLE, game.progressBarLoad.getVisibility());
        assertEquals(View.INVISIBLE, game.imageViewMic.getVisibility());

        awaitPlay();
        assertEquals(View.VISIBLE, game.imageViewPlay.getVisibility());
        assertEquals(View.VISIBLE, game.imageViewReRec.getVisibility());
        assertEquals(View.INVISIBLE, game.progressBarLoad.getVisibility());
        assertEquals(20, game.progressBarLoad.getProgress());
    }

    @Test
    @Config(shadows = LoudMediaRecorder.class)
    public void playPlaysVoiceByIndex() throws InterruptedException {
        holdMicAndRelease();
        awaitPlay();

        // Set directly after recording, so the voice choice is fixed: index 1 must play ver2 and
        // index 2 must play ver1.
        game.indexVoice = 1;
        MainActivityTest.click(activity, R.id.imageViewPlay);
        assertTrue(MainActivityTest.played(activity, R.raw.ver2));
        assertFalse(MainActivityTest.played(activity, R.raw.ver1));

        game.indexVoice = 2;
        MainActivityTest.click(activity, R.id.imageViewPlay);
        assertTrue(MainActivityTest.played(activity, R.raw.ver1));
    }

    @Test
    @Config(shadows = LoudMediaRecorder.class)
    public void reRecordResetsTheScreen() throws InterruptedException {
        holdMicAndRelease();
        awaitPlay();

        MainActivityTest.click(activity, R.id.imageViewReRec);
        assertReset();
    }

    @Test
    public void backPlaysHitAndReturnsToSelection() {
        // Clears the plays made so far, so the hit check counts only the back tap.
        shadowOf(activity.soundPool).clearPlayed();
        MainActivityTest.click(activity, R.id.imageViewBack);

        assertTrue(MainActivityTest.played(activity, R.raw.hit));
        assertTrue(MainActivityTest.shown(activity) instanceof SelectedFragment);
        // The translator's mic poller stops with its screen.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}
