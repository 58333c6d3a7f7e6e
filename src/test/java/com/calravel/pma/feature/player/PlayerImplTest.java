/*
 * Tests PlayerImpl's timeline reports against Robolectric's ShadowMediaPlayer playing a 60 s clip,
 * with time moved by idling the main looper. The recorder logs each callback as one string of
 * values and change flags, and the overridden getPosition counts scans.
 */
package com.calravel.pma.feature.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerImplTest {
    static final Uri MEDIA = Uri.parse("https://localhost/stream.mp3");

    private int scans;
    private final PlayerImpl player = new PlayerImpl() {
        @Override
        public long getPosition() {
            scans++;
            return super.getPosition();
        }
    };
    private final List<String> changes = new ArrayList<>();
    private final Player.OnTimelineChangeListener recorder = (pos, ipos, dur, idur, buf, ibuf) ->
            changes.add(pos + " " + ipos + " " + dur + " " + idur + " " + buf + " " + ibuf);
    /**
     * Refers to itself through this.quitter, because this inside a lambda is the test instance and
     * the bare field name would be an illegal self-reference in its own initializer.
     */
    private final Player.OnTimelineChangeListener quitter = (pos, ipos, dur, idur, buf, ibuf) ->
            player.removeOnTimelineChangeListener(this.quitter);

    static void registerMedia(ShadowMediaPlayer.MediaInfo info) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), MEDIA), info);
    }

    private static void advance(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void play() throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60_000, 0);
        // ShadowMediaPlayer sends no buffering updates of its own: one at 2.5 s hands 50% to the listener.
        info.scheduleEventAtOffset(2_500, (mp, shadow) -> ReflectionHelpers
                .<MediaPlayer.OnBufferingUpdateListener>getField(mp, "mOnBufferingUpdateListener")
                .onBufferingUpdate(mp, 50));
        registerMedia(info);
        player.play(RuntimeEnvironment.getApplication(), MEDIA);
    }

    @Test
    public void listenerIsToldEachChangeEverySecondUntilRelease() {
        player.addOnTimelineChangeListener(recorder);
        advance(3_000);
        // The first report flags all three values as new; at 3 s the 50% update from 2.5 s becomes
        // 30000 ms of the 60000 ms duration.
        assertEquals(List.of(
                "1000 true 60000 true 0 true",
                "2000 true 60000 false 0 false",
                "3000 true 60000 false 30000 true"), changes);
        player.release();
        advance(2_000);
        // No scan follows release, so the count stays at the three from before.
        assertEquals(3, scans);
    }

    @Test
    public void scansOnceForTwoListenersAndStopsWithTheLast() {
        Player.OnTimelineChangeListener other = (pos, ipos, dur, idur, buf, ibuf) -> { };
        player.addOnTimelineChangeListener(recorder);
        player.addOnTimelineChangeListener(other);
        advance(2_000);
        // Two listeners over two seconds still give two scans, one per second.
        assertEquals(2, scans);
        player.removeOnTimelineChangeListener(recorder);
        player.removeOnTimelineChangeListener(other);
        // Removing a listener that is no longer registered must be harmless.
        player.removeOnTimelineChangeListener(other);
        advance(2_000);
        assertEquals(2, scans);
    }

    @Test
    public void listenerMayRemoveItselfWhenTold() {
        player.addOnTimelineChangeListener(quitter);
        advance(3_000);
        player.addOnTimelineChangeListener(recorder);
        advance(1_000);
        // One scan at 1 s reaches the quitter, which removes itself, so none follow at 2 s or 3 s;
        // adding the recorder restarts them for one more at 4 s.
        assertEquals(2, scans);
    }
}
