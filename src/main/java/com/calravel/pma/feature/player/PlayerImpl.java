/*
 * Wraps a MediaPlayer that starts itself when asynchronous preparation completes and keeps the
 * last buffering percentage it reported. Each change to the scanner's listener set, including the
 * clear on release, is followed by ensureWorkingState, and position, duration and buffered
 * position are read on demand.
 */
package com.calravel.pma.feature.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one Uri with {@link MediaPlayer} and reports its timeline through a {@link TimelineScanner}.
 */
public class PlayerImpl implements Player {
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private final TimelineScanner mScanner = new TimelineScanner(this);
    private int mBufferPercent;

    public PlayerImpl() {
        mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferPercent = percent);
    }

    public void play(Context context, Uri uri) throws IOException {
        mMediaPlayer.setDataSource(context, uri);
        // Returns at once; the prepared listener set in the constructor starts playback later.
        mMediaPlayer.prepareAsync();
    }

    public void release() {
        mScanner.listeners.clear();
        mScanner.ensureWorkingState();
        mMediaPlayer.release();
    }

    @Override
    public void addOnTimelineChangeListener(OnTimelineChangeListener listener) {
        mScanner.listeners.add(listener);
        mScanner.ensureWorkingState();
    }

    @Override
    public void removeOnTimelineChangeListener(OnTimelineChangeListener listener) {
        mScanner.listeners.remove(listener);
        mScanner.ensureWorkingState();
    }

    public long getPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    /**
     * @return the buffered position in milliseconds
     */
    public long getBufferDuration() {
        // Multiplying before dividing keeps the fraction: a 60000 ms duration at 50% gives 30000
        // ms, and before any update the result is 0.
        return getDuration() * mBufferPercent / 100;
    }
}
