/*
 * Hosts every screen in one container and implements OnSelectedButtonListener, so each fragment's
 * button press ends up here. Each callback usually plays a click, then swaps fragments, plays a
 * sample or adds the ad prompt. Three flags, set to true in each onCreate, lock the game and
 * commands 7 and 8. mModeGame remembers which button opened the prompt, and onDialogSelected
 * clears the matching flag after a Unity video and passes the new state to the screen underneath.
 * An AdMob interstitial is requested again after each close and shown on forward steps and on
 * back.
 */
package com.solritia.hamstertranslatorjoke;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MainActivity extends AppCompatActivity
		implements OnSelectedButtonListener {

	private InterstitialAd mInterstitialAd;

	/**
	 * Filled by initializeSoundEffects. soundMap holds, for each constant below, the id returned
	 * by SoundPool.load.
	 */
	public SoundPool soundPool;
	public Map<Integer, Integer> soundMap;
	public int volume;

	Random random = new Random();

	public static final int HIT_SOUND_ID = 1; // sound effects.

	public static final int SOUND_ID1 = 2;

	public static final int SOUND_ID2 = 3;

	public static final int SOUND_ID3 = 4;

	public static final int SOUND_ID4 = 5;

	public static final int SOUND_ID5 = 6;

	public static final int SOUND_ID6 = 7;

	public static final int SOUND_ID7 = 8;

	public static final int SOUND_ID8 = 9;

	public static final int V1_SOUND_ID = 10;

	public static final int V2_SOUND_ID = 11;

	public static final int V3_SOUND_ID = 12;

	public static final int V4_SOUND_ID = 13;

	/**
	 * Last button index from the selection or command screen. onDialogSelected reads it to tell
	 * which lock the prompt was for.
	 */
	private int mModeGame;

	/**
	 * True means locked: mVideoAD1 guards the game, and mVideoAD2 and mVideoAD3 guard commands 7
	 * and 8. onCreate sets all three back to true, so an unlock lasts only as long as this
	 * activity instance.
	 */
	private boolean mVideoAD1, mVideoAD2, mVideoAD3;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		UnityAds.initialize(this, getString(R.string.Unity_ID), null);

		mVideoAD1 = true; mVideoAD2 = true; mVideoAD3 = true;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// Asks on every start until the mic is granted, also after an earlier denial.
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.RECORD_AUDIO},
					42);
		}

		MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));

		mInterstitialAd = new InterstitialAd(getApplicationContext());
		mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));

		// A fresh request after each close lets isLoaded() be true again for the next show.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();

		initializeSoundEffects(this);


		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();

		StartFragment startFragment = new StartFragment();

		fragmentTransaction.add(R.id.layout, startFragment, "start_fragment");
		fragmentTransaction.commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate loads a new pool each time.
		soundPool.release();
	}

	private void requestNewInterstitial() {

		AdRequest adRequestI = new AdRequest.Builder()
				.addTestDevice(getString(R.string.ID_DEVICE))
				.build();

		mInterstitialAd.loadAd(adRequestI);
	}

	private void initializeSoundEffects(Context context) {

		// The pool plays one stream at a time. The music-stream volume is read once here and
		// reused for every play call.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		soundMap = new HashMap<>();
		soundMap.put(HIT_SOUND_ID, soundPool.load(context, R.raw.hit, 1));

		soundMap.put(SOUND_ID1, soundPool.load(context, R.raw.hungry, 1));
		soundMap.put(SOUND_ID2, soundPool.load(context, R.raw.go_to, 1));
		soundMap.put(SOUND_ID3, soundPool.load(context, R.raw.let, 1));
		soundMap.put(SOUND_ID4, soundPool.load(context, R.raw.come, 1));
		soundMap.put(SOUND_ID5, soundPool.load(context, R.raw.have, 1));
		soundMap.put(SOUND_ID6, soundPool.load(context, R.raw.who, 1));
		soundMap.put(SOUND_ID7, soundPool.load(context, R.raw.find, 1));
		soundMap.put(SOUND_ID8, soundPool.load(context, R.raw.leave, 1));

		soundMap.put(V1_SOUND_ID, soundPool.load(context, R.raw.ver1, 1));
		soundMap.put(V2_SOUND_ID, soundPool.load(context, R.raw.ver2, 1));


	}

	/**
	 * The click sound used at the start of most callbacks, skipped if the pool is null.
	 */
	private void playSound() {

		if (soundPool != null) { // проверка

			soundPool.play(HIT_SOUND_ID, volume, volume, 1, 0, 1f);

		}
	}

	@Override
	public void onStartFragment(int buttonIndex) {

		playSound();

		// On the start screen, 1 opens the selection screen with the current game lock, and 2
		// opens a link from resources in a viewing activity.
		switch (buttonIndex) {

			case 1:

				if (mInterstitialAd.isLoaded()){ mInterstitialAd.show();}

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();

				SelectedFragment selectedFragment = new SelectedFragment();
				selectedFragment.setLock(mVideoAD1);

				fragmentTransaction.replace(R.id.layout, selectedFragment, "selected_fragment");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

				break;

			case 2:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getString(R.string.appelsin)));
				startActivity(intent);
				break;
		}

	}

	@Override
	public void onSelectedFragment(int buttonIndex) {

		playSound();
		mModeGame = buttonIndex;

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();

		// 1 opens the commands, 2 the game (the dialog instead while mVideoAD1 is set), 3 goes
		// back; each forward step shows a loaded interstitial first.
		switch (buttonIndex){

			case 1:
				if (mInterstitialAd.isLoaded()){ mInterstitialAd.show();}
				SelectedCommandFragment selectedCommandFragment = new SelectedCommandFragment();
				selectedCommandFragment.setLock(mVideoAD2, mVideoAD3);
				fragmentTransaction.replace(R.id.layout, selectedCommandFragment, "selectedCommand_Fragment");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				break;
			case 2:
				// While the game is locked, the prompt is added over the current screen into
				// dialogLayout without a back-stack entry. Because of that, onBackPressed and
				// onDialogSelected remove it by its tag.
				if (mVideoAD1){
					DialogFragment dialogFragment = new DialogFragment();
					dialogFragment.setModeDialog(mModeGame);
					fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
					fragmentTransaction.commit();
					break;
				}
				if (mInterstitialAd.isLoaded()){ mInterstitialAd.show();}
				GameFragment gameFragment = new GameFragment();
				fragmentTransaction.replace(R.id.layout, gameFragment, "game_Fragment");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				break;
			case 3:
				onBackPressed();
				break;
		}
	}

	@Override
	public void onSelectedCommandFragment(int buttonIndex) {

		playSound();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();

		mModeGame = buttonIndex;

		// Codes 1 to 6 play a command sample. Codes 7 and 8 open the prompt while locked and play
		// their sample once unlocked. Code 9 goes back.
		switch (buttonIndex){

			case 1:
				if (soundPool != null) { // проверка

					soundPool.play(SOUND_ID1, volume, volume, 1, 0, 1f);

				}
				break;
			case 2:
				if (soundPool != null) { // проверка

					soundPool.play(SOUND_ID2, volume, volume, 1, 0, 1f);

				}
				break;
			case 3:
				if (soundPool != null) { // проверка

					soundPool.play(SOUND_ID3, volume, volume, 1, 0, 1f);

				}
				break;
			case 4:
				if (soundPool != null) { // проверка

					soundPool.play(SOUND_ID4, volume, volume, 1, 0, 1f);

				}
				break;
			case 5:
				if (soundPool != null) { // проверка

					soundPool.play(SOUND_ID5, volume, volume, 1, 0, 1f);

				}
				break;
			case 6:
				if (soundPool != null) { // проверка

					soundPool.play(SOUND_ID6, volume, volume, 1, 0, 1f);

				}
				break;
			case 7:
				if (mVideoAD2){
					DialogFragment dialogFragment = new DialogFragment();
					dialogFragment.setModeDialog(mModeGame);
					fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
					fragmentTransaction.commit();
				}
				else {
					if (soundPool != null) { // проверка
						soundPool.play(SOUND_ID7, volume, volume, 1, 0, 1f);
					}
				}
				break;
			case 8:
				if (mVideoAD3){
					DialogFragment dialogFragment = new DialogFragment();
					dialogFragment.setModeDialog(mModeGame);
					fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
					fragmentTransaction.commit();
				}
				else {
					if (soundPool != null) { // проверка
						soundPool.play(SOUND_ID8, volume, volume, 1, 0, 1f);
					}
				}
				break;
			case 9:
				onBackPressed();
				break;
		}
	}

	@Override
	public void onGameFragment(int buttonIndex, int indexVoice) { // управление игрой.

		switch (buttonIndex){
			case 0:
				playSound();
				onBackPressed();
				break;
			case 1:
				// The game draws indexVoice with nextInt(3), so 0 and 2 play the first voice
				// sample and 1 plays the second.
				switch (indexVoice) {
					case 0:
						if (soundPool != null) { // проверка
							soundPool.play(V1_SOUND_ID, volume, volume, 1, 0, 1f);
						}
						break;
					case 1:
						if (soundPool != null) { // проверка
							soundPool.play(V2_SOUND_ID, volume, volume, 1, 0, 1f);
						}
						break;
					case 2:
						if (soundPool != null) { // проверка
							soundPool.play(V1_SOUND_ID, volume, volume, 1, 0, 1f);
						}
						break;
					case 3:
						if (soundPool != null) { // проверка
							soundPool.play(V2_SOUND_ID, volume, volume, 1, 0, 1f);
						}
						break;
				}
				break;
		}

	}



	@Override
	public void onDialogSelected(int buttonIndex) {

		playSound();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();

		// 1 is NO and only closes the prompt. 2 is YES on the game prompt. 3 is YES on a command
		// prompt. Any other code, such as -1 from a background tap, only plays the click.
		switch (buttonIndex){

			case 1:
				fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
				fragmentTransaction.commit();
				break;

			case 2:
				UnityAds.show(this);
				// Only a prompt opened from game button 2 unlocks the game. The selection screen
				// is found by tag and updated so it shows the new lock state when the user returns
				// to it.
				if (mModeGame == 2){mVideoAD1 = false;}
				SelectedFragment selectedFragment = (SelectedFragment) fragmentManager.findFragmentByTag("selected_fragment");
				selectedFragment.setLock(mVideoAD1);

				fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
				fragmentTransaction.commit();

				// A committed transaction cannot be committed again, so the game screen needs a
				// new one.
				fragmentTransaction  = fragmentManager.beginTransaction();

				GameFragment gameFragment = new GameFragment();
				fragmentTransaction.replace(R.id.layout, gameFragment, "game_Fragment");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

				break;

			case 3:
				UnityAds.show(this);
				// mModeGame tells which command was unlocked, and the command screen is updated in
				// place.
				if (mModeGame == 7){mVideoAD2 = false;}
				if (mModeGame == 8){mVideoAD3 = false;}
				SelectedCommandFragment selectedCommandFragment = (SelectedCommandFragment) fragmentManager.findFragmentByTag("selectedCommand_Fragment");
				selectedCommandFragment.setLock(mVideoAD2, mVideoAD3);
				fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
				fragmentTransaction.commit();
				break;
		}
	}

	@Override
	public void onEndClickButton(int buttonIndex) {
	}

	@Override
	public void onBackPressed() {    // открытый диалог закрывается вместо возврата назад

		// An interstitial is shown on every back press when one is loaded, even when the press
		// only closes the prompt.
		if (mInterstitialAd.isLoaded()){ mInterstitialAd.show(); }

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();

		DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("dialog_fragment");

		// If the prompt exists but is not visible, neither branch runs and the press does nothing
		// more.
		if (dialogFragment != null) {

			if (dialogFragment.isVisible()) {

				fragmentTransaction.remove(dialogFragment);
				fragmentTransaction.commit();

			}
		} else {
			super.onBackPressed();
		}

	}

}
