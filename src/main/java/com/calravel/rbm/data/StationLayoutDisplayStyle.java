/*
 * Turns a layout style string into a relative size and an aspect ratio, then helps size images
 * from them. parse runs PATTERN on the value: RelativeSize.parse reads group 1 and
 * AspectRatio.parse reads the optional group 2. So "large16x9" gives LARGE with RATIO_16x9, while
 * "medVisualSchedule" gives MEDIUM with UNKNOWN because its suffix matches none of the ratio
 * alternatives. An AspectRatio maps a height to a width and picks the candidate images whose ratio
 * lies closest to its own.
 */
package com.calravel.rbm.data;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;
import com.calravel.commons.lang.LangUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StationLayoutDisplayStyle {
    /**
     * Matching ignores case, and since parse uses find, a match may start anywhere in the value
     * while the trailing .* accepts any suffix.
     */
    public static final Pattern PATTERN = Pattern.compile("(small|med|large|River(?:Right|Left)?)(Box|Rect|FitWidth|\\d+x\\d+)?.*",
            Pattern.CASE_INSENSITIVE);

    public final AspectRatio aspectRatio;
    public final RelativeSize size;

    public enum AspectRatio {
        /**
         * UNKNOWN overrides ratio() with negative infinity, which closestTo reads as keep every
         * item, while FIT_WIDTH gets positive infinity from ratio(0, 0).
         */
        UNKNOWN(0, 0) {
            public float ratio() {
                return Float.NEGATIVE_INFINITY;
            }
        }, BOX(1, 1), RATIO_4x3(4, 3), RATIO_3x2(3, 2), RATIO_16x9(16, 9), RECT(2, 1),
        FIT_WIDTH(0, 0);

        private final int mW, mH;


        AspectRatio(int w, int h) {
            mW = w;
            mH = h;
        }

        public static AspectRatio parse(String input) {
            if (input == null) return UNKNOWN;
            switch (input.toLowerCase()) {
                case "box":
                    return BOX;
                case "4x3":
                    return RATIO_4x3;
                case "3x2":
                    return RATIO_3x2;
                case "16x9":
                    return RATIO_16x9;
                case "rect":
                    return RECT;
                case "fitwidth":
                    return FIT_WIDTH;
                default:
                    return UNKNOWN;
            }
        }


        public int widthByHeight(int height) {
            // For RATIO_4x3 and height 196, 784 / 3 = 261.33, which is rounded up to 262.
            return (int) Math.ceil(height * mW / (float) mH);
        }

        public int applyToHeightSafe(int height) {
            // UNKNOWN and FIT_WIDTH have a height part of 0, so they yield width 0 here instead of
            // dividing by zero.
            if (mH == 0) return 0;
            else return widthByHeight(height);
        }


        public <T> Collection<T> closestTo(Collection<T> items, Function<? super T, Float> imageRatioFunction) {
            final float ideal = ratio();
            if (items.isEmpty()) {
                return Collections.emptyList();
            } else if (ideal == Float.POSITIVE_INFINITY) {
                // For FIT_WIDTH, keeps only the one item with the largest ratio.
                return Collections.singletonList(Collections.max(items, (t1, t2) ->
                        Float.compare(imageRatioFunction.apply(t1), imageRatioFunction.apply(t2))));
            } else if (ideal == Float.NEGATIVE_INFINITY) {
                return Collections.unmodifiableCollection(items);
            }

            // Sorts by distance from the ideal ratio, then keeps the leading run whose ratio
            // equals the first item's exactly. For BOX with ratios 1.33, 0.9, 0.9 and 2.0, the
            // distances 0.33, 0.1, 0.1 and 1.0 put both 0.9 items first, and only those two are
            // returned. An item at the same distance on the other side of the ideal has a
            // different ratio and is left out.
            ImmutableList<T> sortedItems = Ordering.natural()
                    .onResultOf((T item) -> Math.abs(ideal - imageRatioFunction.apply(item)))
                    .immutableSortedCopy(items);

            Float firstItemRatio = imageRatioFunction.apply(sortedItems.get(0));

            Iterator<T> iter = sortedItems.iterator();
            ArrayList<T> ret = new ArrayList<>(items.size());
            while (iter.hasNext()) {
                T next = iter.next();
                if (firstItemRatio.equals(imageRatioFunction.apply(next))) {
                    ret.add(next);
                } else {
                    break;
                }
            }
            return ret;
        }

        public float ratio() {
            return ratio(mW, mH);
        }

        public static float ratio(int w, int h) {
            // Only FIT_WIDTH and UNKNOWN have w of 0, and UNKNOWN overrides ratio(). RECT gives 2
            // / 1 = 2.0.
            if (w == 0) return Float.POSITIVE_INFINITY;
            else return w / (float) h;
        }

        public float applyToHeightSafe(float height) {
            // Float counterpart of the int version, without rounding up, and also 0 when mH is 0.
            if (mH == 0) return 0;
            else return ((height * mW) / mH);
        }

        public float widthByHeight(float height) {
            return ((height * mW) / mH);
        }
    }


    public enum RelativeSize {

        UNKNOWN, SMALL, MEDIUM, LARGE, RIVER_DEFAULT, RIVER_LEFT, RIVER_RIGHT;

        public static RelativeSize parse(String input) {
            if (input == null) {
                return UNKNOWN;
            } else {
                switch (input.toLowerCase()) {
                    case "small":
                        return SMALL;
                    case "med":
                        return MEDIUM;
                    case "large":
                        return LARGE;
                    case "river":
                        return RIVER_DEFAULT;
                    case "riverleft":
                        return RIVER_LEFT;
                    case "riverright":
                        return RIVER_RIGHT;
                }
            }
            return UNKNOWN;
        }

        public boolean isForNewsRiver() {
            return this == RIVER_DEFAULT || this == RIVER_LEFT || this == RIVER_RIGHT;
        }

    }


    public StationLayoutDisplayStyle(RelativeSize size, AspectRatio ratio) {
        this.size = size;
        this.aspectRatio = ratio;
    }


    public static StationLayoutDisplayStyle parse(String value) {
        // Empty input and input that PATTERN cannot find both fall back to UNKNOWN size and ratio.
        if (LangUtils.isEmpty(value)) {
            return new StationLayoutDisplayStyle(RelativeSize.UNKNOWN, AspectRatio.UNKNOWN);
        }
        Matcher m = PATTERN.matcher(value);
        if (m.find()) {
            return new StationLayoutDisplayStyle(RelativeSize.parse(m.group(1)), AspectRatio.parse(m.group(2)));
        } else {
            return new StationLayoutDisplayStyle(RelativeSize.UNKNOWN, AspectRatio.UNKNOWN);
        }
    }

}
