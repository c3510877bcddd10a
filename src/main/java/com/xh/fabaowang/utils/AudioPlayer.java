package com.xh.fabaowang.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records a voice note into the app's cache and plays one back, one at a time.
 */
public class AudioPlayer {
    /** The longest voice note, in milliseconds. */
    public static final int MAX_RECORD_MS = 60 * 1000;
    private static final AudioPlayer instance = new AudioPlayer();
    private MediaRecorder recorder;
    private MediaPlayer player;
    private String path;
    private long recordStart;
    private int duration;

    public static AudioPlayer getInstance() {
        return instance;
    }

    /**
     * Starts recording. The callback hears only of a recording that ends by itself: a failure
     * (false) or the longest note reached (true); stopRecord() ends it quietly.
     */
    public void startRecord(Context context, Callback callback) {
        stopRecord();
        path = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        duration = 0;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.setMaxDuration(MAX_RECORD_MS);
            recorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecord();
                    callback.onCompletion(true);
                }
            });
            recorder.setOnErrorListener((mr, what, extra) -> {
                stopRecord();
                callback.onCompletion(false);
            });
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            releaseRecorder();
            callback.onCompletion(false);
        }
    }

    public void stopRecord() {
        if (recorder == null) return;
        duration = (int) (System.currentTimeMillis() - recordStart);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped too soon to hold any sound: the note is empty.
            duration = 0;
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (recorder != null) recorder.release();
        recorder = null;
    }

    /**
     * The last recording's file.
     */
    public String getPath() {
        return path;
    }

    /**
     * The last recording's length in milliseconds.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Plays the file; the callback hears whether it played to the end.
     */
    public void startPlay(String filePath, Callback callback) {
        stopPlay();
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            stopPlay();
            callback.onCompletion(true);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            stopPlay();
            callback.onCompletion(false);
            return true;
        });
        try {
            player.setDataSource(filePath);
            player.prepare();
            player.start();
        } catch (Exception e) {
            stopPlay();
            callback.onCompletion(false);
        }
    }

    public void stopPlay() {
        if (player == null) return;
        if (player.isPlaying()) player.stop();
        player.release();
        player = null;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public interface Callback {
        void onCompletion(Boolean success);
    }
}
