package com.calravel.pma.feature.player.view

import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.atomic.AtomicInteger

// Moves the buffer progress circle forward by one step on each emitted tick.
class BufferProgressStep(
    private val progress: AtomicInteger,
    private val step: Int,
    private val count: Int,
    private val fragment: PlayerControlFragment
) : Consumer<Long> {

    /**
     * The tick value is ignored; position comes only from the shared counter.
     */
    override fun accept(tick: Long) {
        // Shows the pre-add value: progress 20, count 100 gives 0.2, then 20 plus step is stored.
        val progressFraction: Float = progress.getAndAdd(step).toFloat() / count
        fragment.expanded.holoCircularBufferProgress.setProgress(progressFraction)
    }
}
