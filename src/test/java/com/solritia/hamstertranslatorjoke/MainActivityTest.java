/*
 * Checks navigation through MainActivity under Robolectric: the start, selection and commands
 * screens, the video offer that unlocks the translator and commands 7 and 8, the mic permission
 * request and the interstitial load. The static helpers launch, click, shown and played are shared
 * with GameFragmentTest. click idles the main looper after each tap, so fragment transactions and
 * posted work finish before the next assertion. Screens are read from the R.id.layout container
 * and the offer dialog by its tag.
 */
package com.solritia.hamstertranslatorjoke;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start, selection and commands screens and the video offer, driven through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    /** MainActivity as the manifest's launcher entry starts it. */
    static MainActivity launch() {
        // Resolves the launcher intent from the manifest and asserts it names MainActivity, then
        // setup() takes the activity through create to resumed and visible.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solritia.hamstertranslatorjoke");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static void click(MainActivity activity, int id) {
        // performClick returns false when the view has no click listener, so this also asserts
        // that the button is wired.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(getMainLooper()).idle();
    }

    static Fragment shown(MainActivity activity) {
        // Whichever fragment currently sits in the R.id.layout container, which is the screen on
        // top.
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout);
    }

    static boolean played(MainActivity activity, int rawId) {
        // Looks up, by raw resource id, whether the activity's soundPool played that sound at any
        // time since the test began.
        return shadowOf(activity.soundPool).wasResourcePlayed(rawId);
    }

    void click(int id) {
        click(activity, id);
    }

    boolean played(int rawId) {
        return played(activity, rawId);
    }

    Fragment dialog() {
        // Null while no offer dialog is open, and again once it has been dismissed.
        return activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void launchShowsStartScreenAsksForMicAndRequestsInterstitial() {
        activity = launch();

        assertTrue(shown(activity) instanceof StartFragment);
        assertEquals(shown(activity), activity.getSupportFragmentManager().findFragmentByTag("start_fragment"));
        assertArrayEquals(new String[]{RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // isLoaded is true only between loadAd and show, so this checks that a load was requested
        // at launch.
        assertTrue(ReflectionHelpers.<InterstitialAd>getField(activity, "mInterstitialAd").isLoaded());
    }

    @Test
    public void launchAsksForMicAgainAfterADenial() {
        // Marks the permission as once denied; the request must still be made.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        activity = launch();

        assertArrayEquals(new String[]{RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void launchWithMicGrantedAsksForNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
        activity = launch();

        // With the permission already held, no request is recorded at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void startOpensLockedSelectionScreenAndRequestsNextInterstitial() {
        activity = launch();
        click(R.id.imageViewStart);

        assertTrue(played(R.raw.hit));
        assertTrue(shown(activity) instanceof SelectedFragment);
        assertEquals("selected_fragment", shown(activity).getTag());
        // The selection screen goes on the back stack, so back returns to the start screen.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, visibility(R.id.imageViewLock));
        assertTrue(ReflectionHelpers.<InterstitialAd>getField(activity, "mInterstitialAd").isLoaded());
    }

    @Test
    public void moreAppsOpensTheLink() {
        activity = launch();
        click(R.id.imageViewMore);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.appelsin), intent.getDataString());
    }

    @Test
    public void selectionOpensCommandsAndGoesBack() {
        activity = launch();
        click(R.id.imageViewStart);
        click(R.id.imageViewCommands);
        assertEquals("selectedCommand_Fragment", shown(activity).getTag());

        click(R.id.imageViewBack);
        assertTrue(shown(activity) instanceof SelectedFragment);
        click(R.id.imageViewBack);
        assertTrue(shown(activity) instanceof StartFragment);
    }

    @Test
    public void lockedTranslatorOffersVideoAndYesUnlocksIt() {
        activity = launch();
        click(R.id.imageViewStart);

        click(R.id.imageViewTranslator);
        assertEquals(activity.getString(R.string.AD_video2),
                ((TextView) activity.findViewById(R.id.textViewDial)).getText().toString());
        // No closes the dialog and leaves the selection screen in place.
        click(R.id.imageViewNO);
        assertNull(dialog());
        assertTrue(shown(activity) instanceof SelectedFragment);

        click(R.id.imageViewTranslator);
        click(R.id.imageViewYES);
        assertNull(dialog());
        assertTrue(shown(activity) instanceof GameFragment);
        assertEquals("game_Fragment", shown(activity).getTag());

        // After back, the selection screen's lock mark is hidden and a second translator tap opens
        // the game without an offer.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof SelectedFragment);
        assertEquals(View.INVISIBLE, visibility(R.id.imageViewLock));
        click(R.id.imageViewTranslator);
        assertTrue(shown(activity) instanceof GameFragment);
    }

    @Test
    public void commandsOneToSixPlayTheirSounds() {
        activity = launch();
        click(R.id.imageViewStart);
        click(R.id.imageViewCommands);

        int[] ids = {R.id.imageViewHungry, R.id.imageViewGoTo, R.id.imageViewLet,
                R.id.imageViewCome, R.id.imageViewHave, R.id.imageViewWho};
        int[] sounds = {R.raw.hungry, R.raw.go_to, R.raw.let, R.raw.come, R.raw.have, R.raw.who};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            // The message names the 1-based command number, so a failure points at the command.
            assertTrue("sound of command " + (i + 1), played(sounds[i]));
        }
        // find is command 7, which is still locked, so the loop never played it.
        assertFalse(played(R.raw.find));
    }

    @Test
    public void lockedCommandOffersVideoAndYesUnlocksOnlyIt() {
        activity = launch();
        click(R.id.imageViewStart);
        click(R.id.imageViewCommands);

        click(R.id.imageViewFind);
        // The locked command shows the AD_video offer instead of its sound.
        assertFalse(played(R.raw.find));
        assertEquals(activity.getString(R.string.AD_video),
                ((TextView) activity.findViewById(R.id.textViewDial)).getText().toString());

        click(R.id.imageViewYES);
        assertNull(dialog());
        // Yes unlocks only command 7; command 8 keeps its mark.
        assertEquals(View.INVISIBLE, visibility(R.id.imageViewLock7));
        assertEquals(View.VISIBLE, visibility(R.id.imageViewLock8));

        click(R.id.imageViewFind);
        assertTrue(played(R.raw.find));
        assertNull(dialog());
    }

    @Test
    public void backKeyClosesOpenOfferBeforeLeavingCommands() {
        activity = launch();
        click(R.id.imageViewStart);
        click(R.id.imageViewCommands);
        click(R.id.imageViewLeave);

        // The first back closes the offer for command 8, stays on commands and plays nothing;
        // idling lets the dismissal finish.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(dialog());
        assertTrue(shown(activity) instanceof SelectedCommandFragment);
        assertFalse(played(R.raw.leave));

        // With no dialog open, back now leaves commands for the selection screen.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof SelectedFragment);
    }
}
