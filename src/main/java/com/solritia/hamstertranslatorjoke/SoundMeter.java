package com.solritia.hamstertranslatorjoke;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Microphone meter: records from the mic to nowhere and reads the loudest level since the last
 * reading.
 */
public class SoundMeter {

    private MediaRecorder mRecorder;

    /**
     * Every press of the mic calls it; a running recorder keeps running.
     */
    public void start() {
        if (mRecorder != null) {
            return;
        }
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile("/dev/null");
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            // No mic or no permission: stays stopped, so every press counts as silence.
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Safe when it never started.
     */
    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // Stopped right after the start: nothing was recorded.
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * The maximum amplitude since the last call, 0 while stopped.
     */
    public int getAmplitude() {
        return mRecorder != null ? mRecorder.getMaxAmplitude() : 0;
    }
}
