package com.calravel.pma.feature.player;

public interface Player {

    void addOnTimelineChangeListener(OnTimelineChangeListener listener);

    void removeOnTimelineChangeListener(OnTimelineChangeListener listener);

    interface OnTimelineChangeListener {
        /**
         * Times are in milliseconds; each flag tells whether the value before it changed since the
         * last call.
         */
        void onTimelineChange(long position, boolean positionChanged, long duration, boolean durationChanged,
                              long bufferPosition, boolean bufferChanged);
    }
}
