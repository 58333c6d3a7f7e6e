package com.calravel.rbm.data;

import com.annimon.stream.Exceptional;

import java.io.Serializable;

public class StationLayoutDisplayStyle2 implements Serializable {


    private static final long serialVersionUID = -3284877327617272648L;
    String value;

    /**
     * Not serialized; it is rebuilt from value on the first getDisplayStyle call after
     * deserialization.
     */
    private transient StationLayoutDisplayStyle parsedValue;

    public StationLayoutDisplayStyle2(String value) {
        this.value = value;
    }

    public boolean is4x3() {
        return getDisplayStyle().aspectRatio == StationLayoutDisplayStyle.AspectRatio.RATIO_4x3;
    }

    public boolean isRect() {
        return getDisplayStyle().aspectRatio == StationLayoutDisplayStyle.AspectRatio.RECT;
    }

    public boolean isFitWidth() {
        return getDisplayStyle().aspectRatio == StationLayoutDisplayStyle.AspectRatio.FIT_WIDTH;
    }

    /**
     * Computes height of the image from the relative size of the display style.
     *
     * @return height in pixels
     */
    public int getImageHeight() {
        switch (getDisplayStyle().size) {
            case SMALL:
                return 140;
            case LARGE:
                return 238;
            default:
                return 196;
        }
    }

    /**
     * Computes width of the image by applying the aspect ratio to the image height.
     *
     * @return width in pixels
     * @see #getImageHeight()
     */
    public int getImageWidth() {
        // UNKNOWN and FIT_WIDTH ratios give 0. LARGE at 16x9 gives 238 * 16 / 9 = 423.1, rounded
        // up to 424.
        return getDisplayStyle().aspectRatio.applyToHeightSafe(getImageHeight());
    }

    public boolean isVisualSchedule() {
        // This checks the raw value, ignoring case, rather than the parsed style.
        return "medVisualSchedule".equalsIgnoreCase(value) || "largeVisualSchedule".equalsIgnoreCase(value);
    }

    public StationLayoutDisplayStyle getDisplayStyle() {
        if (parsedValue == null) {
            // If parsing throws, the style falls back to UNKNOWN size and ratio.
            parsedValue = Exceptional.of(() -> StationLayoutDisplayStyle.parse(value))
                    .getOrElse(StationLayoutDisplayStyle.parse(null));
        }
        return parsedValue;
    }

    public String getValue() {
        return value;
    }

}
