/*
 * Polls a PlayerImpl on the main looper once per refresh interval and compares its position,
 * duration and buffer duration with the last values seen. When any of them changed, it tells every
 * registered listener which ones did. Callers change the public listeners collection and then call
 * ensureWorkingState, which starts polling while listeners exist and stops it once none remain.
 */
package com.calravel.pma.feature.player;

import android.os.Handler;
import android.os.Looper;

import com.calravel.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Scan timeline asynchronously.
 * Check that scanning does not happen when listeners list is empty.
 */
class TimelineScanner implements Runnable {
    public final Collection<Player.OnTimelineChangeListener> listeners = new ArrayList<>();

    private static final String TAG = "TimelineScanner";
    private static final boolean DEBUG_LOG = false;

    private final PlayerImpl player;
    private final Handler mUi = new Handler(Looper.getMainLooper());

    private final long mRefreshInterval = TimeUtils.seconds(1);

    private boolean mStarted = false;


    // Dummy values
    private long mPosition = -1, mDuration = -1, mAvailablePos = 1;

    TimelineScanner(PlayerImpl player) {
        this.player = player;
    }

    @Override
    public void run() {
        final long pos = player.getPosition();
        final long dur = player.getDuration();
        final long avp = player.getBufferDuration();

        // Each flag is true when a reading differs from the cached one, so on the first run a
        // reading counts as changed unless it equals its initial cached value.
        final boolean ipos = pos != mPosition, idur = dur != mDuration, iavp = avp != mAvailablePos;

        if (ipos)
            mPosition = pos;
        if (idur)
            mDuration = dur;
        if (iavp)
            mAvailablePos = avp;

        if (ipos || idur || iavp) {
            // Iterates over a copy so that a listener can add or remove listeners during the
            // callback without a ConcurrentModificationException.
            for (Player.OnTimelineChangeListener l : new ArrayList<>(listeners)) {
                l.onTimelineChange(pos, ipos, dur, idur, avp, iavp);
            }
        }

        // Repeats the scan each second on the main thread until stop, even one from a listener.
        if (mStarted) scheduleNextRun();
    }

    public void stop() {
        if (!mStarted) return;
        mStarted = false;
        mUi.removeCallbacks(this);
    }

    public void start() {
        // The mStarted guard keeps a second start from posting a duplicate callback, and the first
        // scan runs one interval after start, not at once.
        if (mStarted) return;
        mStarted = true;
        scheduleNextRun();
    }

    private void scheduleNextRun() {
        mUi.postDelayed(this, mRefreshInterval);
    }


    public void ensureWorkingState() {
        if (listeners.isEmpty()) {
            stop();
        } else {
            start();
        }
    }
}
