/*
 * Pins down StationLayoutDisplayStyle's parsing of a style string into a RelativeSize and an
 * AspectRatio, AspectRatio's choice of items by ratio, and StationLayoutDisplayStyle2's image
 * sizes and shape flags. The cases expect letter case not to matter and UNKNOWN for null, empty or
 * unmatched input.
 */
package com.calravel.rbm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calravel.rbm.data.StationLayoutDisplayStyle.AspectRatio;
import com.calravel.rbm.data.StationLayoutDisplayStyle.RelativeSize;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StationLayoutDisplayStyleTest {

    private static void assertStyle(String value, RelativeSize size, AspectRatio ratio) {
        StationLayoutDisplayStyle style = StationLayoutDisplayStyle.parse(value);
        assertEquals(value, size, style.size);
        // The input string is the assertion message, so a failure names the case that broke.
        assertEquals(value, ratio, style.aspectRatio);
    }

    @Test
    public void parseReadsSizeAndRatio() {
        assertStyle("large16x9", RelativeSize.LARGE, AspectRatio.RATIO_16x9);
        assertStyle("RiverLeftRect", RelativeSize.RIVER_LEFT, AspectRatio.RECT);
        assertStyle("smallBoxFoo", RelativeSize.SMALL, AspectRatio.BOX);
        assertStyle("medfitwidth", RelativeSize.MEDIUM, AspectRatio.FIT_WIDTH);
        assertStyle("med5x7", RelativeSize.MEDIUM, AspectRatio.UNKNOWN);
        assertStyle(null, RelativeSize.UNKNOWN, AspectRatio.UNKNOWN);
        assertStyle("", RelativeSize.UNKNOWN, AspectRatio.UNKNOWN);
        // An unknown size prefix leaves the ratio UNKNOWN too, although small4x3 yields a 4x3
        // style below.
        assertStyle("huge4x3", RelativeSize.UNKNOWN, AspectRatio.UNKNOWN);
    }

    @Test
    public void closestToPicksByRatio() {
        List<Float> ratios = List.of(1.5f, 1f, 2f, 1f, 0.5f);
        // BOX expects both items of ratio 1, duplicates kept in order, while FIT_WIDTH expects
        // only 2.
        assertEquals(List.of(1f, 1f), AspectRatio.BOX.closestTo(ratios, r -> r));
        assertEquals(List.of(2f), AspectRatio.FIT_WIDTH.closestTo(ratios, r -> r));
        // UNKNOWN filters nothing: all five items come back in their order.
        assertEquals(ratios, new ArrayList<>(AspectRatio.UNKNOWN.closestTo(ratios, r -> r)));
        // An empty input gives an empty result rather than an error.
        assertTrue(AspectRatio.BOX.closestTo(List.<Float>of(), r -> r).isEmpty());
    }

    @Test
    public void style2GivesImageSizeAndFlags() {
        StationLayoutDisplayStyle2 large = new StationLayoutDisplayStyle2("large16x9");
        assertEquals(238, large.getImageHeight());
        assertEquals(424, large.getImageWidth());
        assertFalse(large.is4x3());
        StationLayoutDisplayStyle2 small = new StationLayoutDisplayStyle2("small4x3");
        assertEquals(187, small.getImageWidth());
        assertTrue(small.is4x3());
        StationLayoutDisplayStyle2 river = new StationLayoutDisplayStyle2("RiverRightFitWidth");
        assertTrue(river.isFitWidth());
        assertTrue(river.getDisplayStyle().size.isForNewsRiver());
        assertEquals(196, river.getImageHeight());
        // A news-river style expects a height of 196 but a width of 0, as does a null style.
        assertEquals(0, river.getImageWidth());
        assertEquals(0, new StationLayoutDisplayStyle2(null).getImageWidth());
        assertTrue(new StationLayoutDisplayStyle2("medRect").isRect());
        // Visual schedule needs the whole word: upper-case LARGEVISUALSCHEDULE sets it,
        // smallVisual does not.
        assertTrue(new StationLayoutDisplayStyle2("LARGEVISUALSCHEDULE").isVisualSchedule());
        assertFalse(new StationLayoutDisplayStyle2("smallVisual").isVisualSchedule());
        assertFalse(RelativeSize.LARGE.isForNewsRiver());
    }

    @Test
    public void style2SurvivesSerialization() throws Exception {
        StationLayoutDisplayStyle2 style = new StationLayoutDisplayStyle2("smallBox");
        // Requests the parsed style before writing, so the round trip covers an object whose style
        // has already been asked for.
        style.getDisplayStyle();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(style);
        StationLayoutDisplayStyle2 read = (StationLayoutDisplayStyle2) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(140, read.getImageWidth());
    }
}
