/*
 * Runs the pretend translation screen: holding the mic image starts a SoundMeter, and a
 * main-thread timer checks its amplitude every 110 ms, setting isDB and pulsing the bar when a
 * sample exceeds 1500. On release, a quiet take is reset by clearRec. A loud take starts a worker
 * thread that steps cnt and posts updateProgress, which calls startPlay at 20 to show the play
 * button and draw a random voice index. Back, play and re-record clicks go to the host activity
 * through OnSelectedButtonListener.
 */
package com.solritia.hamstertranslatorjoke;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class GameFragment extends Fragment implements View.OnClickListener {

    ImageView  imageViewBar, imageViewMic, imageViewTell, imageViewPush, imageViewReRec, imageViewPlay;
    /**
     * mRec is true only between ACTION_DOWN and ACTION_UP. isDB turns true once the timer sees a
     * loud sample while mRec holds, and clearRec resets both.
     */
    boolean mRec,isDB;
    ProgressBar progressBarLoad;
    Handler progressHandler, timerHandler;
    /**
     * Doubles as the progress bar value: 0 after clearRec, then counted up to 20 by the loading
     * thread and read on the main thread.
     */
    int cnt = 0;
    SoundMeter soundMeter;
    Random random = new Random();

    /**
     * 0, 1 or 2, drawn in startPlay and sent with play code 1 so the activity can choose a voice
     * sample.
     */
    int indexVoice;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_game,container, false);

        AdView mAdView = rootView.findViewById(R.id.adView);
        // Marks the emulator and a device id from resources as test devices for the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();

        mAdView.loadAd(adRequest);

        imageViewBar = rootView.findViewById(R.id.imageViewBar);
        imageViewMic = rootView.findViewById(R.id.imageViewMic);
        imageViewTell = rootView.findViewById(R.id.imageViewTell);
        imageViewPush = rootView.findViewById(R.id.imageViewPush);
        imageViewReRec = rootView.findViewById(R.id.imageViewReRec);
        imageViewPlay = rootView.findViewById(R.id.imageViewPlay);
        progressBarLoad = rootView.findViewById(R.id.progressBarLoad);
        ImageView imageViewBack = rootView.findViewById(R.id.imageViewBack);



        imageViewBar.setOnClickListener(this);

        // Returning true consumes the press, so the view keeps getting the rest of the gesture,
        // including the ACTION_UP that ends recording.
        imageViewMic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_UP: {

                        imageViewTell.setVisibility(View.INVISIBLE);
                        mRec = false;
                        // isDB still false means no polled sample crossed the threshold while the
                        // image was held, so the take is discarded with a toast.
                        if (!isDB){
                            Toast.makeText(getContext(),R.string.mute, Toast.LENGTH_SHORT).show();
                            clearRec();

                        }
                        else {
                            imageViewMic.setVisibility(View.INVISIBLE);
                            progressBarLoad.setVisibility(View.VISIBLE);
                            // Created here on the main thread, so the worker's posts run
                            // updateProgress on the UI thread, where views may be changed.
                            progressHandler = new Handler();
                            Thread thread = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        // cnt steps from 2 to 20 with a post after each step
                                        // every 100 ms, about 1.9 s in total.
                                        cnt = 1;
                                        while (cnt < 20) {
                                            TimeUnit.MILLISECONDS.sleep(100);
                                            cnt++;
                                            progressHandler.post(updateProgress);
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            thread.start();
                        }
                    } break;

                    case MotionEvent.ACTION_DOWN: {
                        imageViewPush.setVisibility(View.INVISIBLE);
                        imageViewTell.setVisibility(View.VISIBLE);
                        // soundMeter is assigned later in onCreateView, but no touch can arrive
                        // before the view is returned, so it is set by the time this runs.
                        soundMeter.start();
                        mRec = true;
                }   break;
            }
                return true;
            }
        });

        // Must exist before onPause, which stops it.
        soundMeter = new SoundMeter();




        imageViewBack.setOnClickListener(this);
        imageViewReRec.setOnClickListener(this);
        imageViewPlay.setOnClickListener(this);


        // Starts the polling loop, then sets the idle layout and clears the flags and counter.
        runTimer();
        clearRec();

        return rootView;
    }

    final Runnable updateProgress = new Runnable() {
        public void run() {               // обновление ProgressBar
            // Reads cnt when it runs on the main thread; the last post follows the step to 20, so
            // at least that run calls startPlay.
            progressBarLoad.setProgress(cnt);

            if (cnt == 20) {
                startPlay();
            }
        }
    };

    public void startPlay (){
        progressBarLoad.setVisibility(View.INVISIBLE);
        imageViewBar.setVisibility(View.INVISIBLE);
        imageViewReRec.setVisibility(View.VISIBLE);
        imageViewPlay.setVisibility(View.VISIBLE);
        // nextInt(3) returns 0 to 2 inclusive.
        indexVoice = random.nextInt(3);

    }

    /**
     * Puts the screen back to its idle state; the re-record button also calls it. Resetting isDB
     * matters because the next release checks it, so an old loud take cannot count for a new one.
     */
    public void clearRec(){
        imageViewMic.setVisibility(View.VISIBLE);
        progressBarLoad.setVisibility(View.INVISIBLE);
        imageViewPlay.setVisibility(View.INVISIBLE);
        imageViewPush.setVisibility(View.VISIBLE);
        imageViewTell.setVisibility(View.INVISIBLE);
        imageViewBar.setVisibility(View.VISIBLE);
        imageViewReRec.setVisibility(View.INVISIBLE);
        isDB =false;
        mRec =false;
        cnt = 0;

    }

    private void runTimer() {
        timerHandler = new Handler();
        timerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Amplitude is read only while recording. Each loud sample replays a 100 ms
                // stretch of the bar's height from 0.5 to 1.5 times around its centre.
                if (mRec && soundMeter.getAmplitude() > 1500) {
                    isDB =true;
                    ScaleAnimation scale = new ScaleAnimation(1, 1, 0.5f, 1.5f,
                            imageViewBar.getWidth()/2, imageViewBar.getHeight()/2);
                    scale.setDuration(100);
                    scale.setRepeatMode(Animation.REVERSE);
                    imageViewBar.startAnimation(scale);

                }
                // Reposting itself keeps the loop alive every 110 ms until onDestroyView removes
                // the handler's callbacks.
                timerHandler.postDelayed(this, 110);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        soundMeter.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // runTimer starts again with the next onCreateView.
        timerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {

        // Action codes sent to the activity: 0 for back, 1 for play along with the drawn voice
        // index.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();

        switch (view.getId()){
            case R.id.imageViewBack:
                listener.onGameFragment(0,0);
                break;
            case R.id.imageViewReRec:
                clearRec();
                break;

            case R.id.imageViewPlay:
                listener.onGameFragment(1,indexVoice);
                break;

        }

    }


}
