/*
 * Inflates the control layout and holds its circular progress view in an Expanded wrapper. Ticks
 * run only while the fragment is started: each onStart subscribes a fresh 50 ms interval feeding a
 * BufferProgressStep, and onStop disposes it.
 */
package com.calravel.pma.feature.player.view

import android.app.Fragment
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calravel.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import stub.holocircularprogressbar.HoloCircularProgressBar
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

// Player controls; while started, the buffer progress circle steps forward on a main-thread interval.
class PlayerControlFragment : Fragment() {
    /**
     * Set in onCreateView; reading it before the view exists throws.
     */
    lateinit var expanded: Expanded

    // Kept across stop and start, so the circle goes on from where it stood.
    private val bufferProgress = AtomicInteger()
    /**
     * Null until the first start; onStop disposes only the latest subscription.
     */
    private var bufferTicks: Disposable? = null

    class Expanded(view: View) {
        val holoCircularBufferProgress: HoloCircularProgressBar = view.requireViewById(R.id.holoCircularBufferProgress)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.player_control, container, false)
        expanded = Expanded(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // interval emits on a computation thread, so each tick is posted to the main looper's
        // Handler to run on the UI thread.
        val mainThread = Handler(Looper.getMainLooper())
        bufferTicks = Observable.interval(50, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.from { mainThread.post(it) })
            .subscribe(BufferProgressStep(bufferProgress, 5, 100, this))
    }

    override fun onStop() {
        bufferTicks?.dispose()
        super.onStop()
    }
}
