/*
 * Drives PlayerActivity through Robolectric with the computation scheduler swapped for a
 * TestScheduler, so the control fragment's interval ticks only when a test advances it, while
 * media time follows the main looper's clock. The tests check that playback follows looper time
 * and that the buffer circle grows by equal steps while started, holds while stopped and resumes
 * from there.
 */
package com.calravel.pma.feature.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calravel.pma.feature.player.view.PlayerControlFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private final TestScheduler ticks = new TestScheduler();
    private ActivityController<PlayerActivity> controller;

    @Before
    public void open() {
        // Must be set before setup, since interval takes its scheduler when onStart subscribes.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> ticks);
        PlayerImplTest.registerMedia(new ShadowMediaPlayer.MediaInfo(60_000, 0));
        controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, PlayerImplTest.MEDIA)).setup();
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void startPlaysTheIntentsUri() {
        PlayerImpl player = controller.get().player;
        long start = player.getPosition();
        // Prepared playback advances with looper time, so two idle seconds add 2000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(start + 2_000, player.getPosition());
    }

    private float tick(long millis) {
        ticks.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        // Ticks are posted to the main looper, so they reach the view only once the looper is
        // idled.
        shadowOf(getMainLooper()).idle();
        return ((PlayerControlFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content))
                .expanded.getHoloCircularBufferProgress().getProgress();
    }

    @Test
    public void bufferCircleStepsWhileStarted() {
        // The first tick still reads 0; steps show from the second tick on.
        assertEquals(0f, tick(50), 0f);
        float step = tick(50);
        assertTrue(step > 0);
        assertEquals(2 * step, tick(50), 1e-6f);
        controller.pause().stop();
        assertEquals(2 * step, tick(1_000), 1e-6f);
        controller.start();
        assertEquals(3 * step, tick(50), 1e-6f);
    }
}
