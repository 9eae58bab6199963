/*
 * Defines the photo filters as colour matrices and lists them with localised names for the menu.
 * It also turns a chosen type into a GPUImageFilter. createFilterForType builds a MatrixFilter at
 * full strength. A FilterAdjuster wrapped around that same filter later rescales it from a
 * seek-bar percent.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import com.lantatix.fineadscreensdk.view.gpuimage.filter.GPUImageFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue of the photo theme filters. Every filter but the original is a colour matrix whose
 * strength (0..100 %, mixed with the identity) the effect seek bar sets.
 */
public class GPUImageFilterTools {

    /**
     * Each matrix has 20 values in a row-major 4×5 layout, one row per output channel R, G, B and
     * A. The last column is an offset, and the diagonal sits at indices 0, 6, 12 and 18.
     */
    public enum FilterType {
        NORMAL("Original", null),
        GRAYSCALE("Mono", new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0}),
        SEPIA("Sepia", new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}),
        BRIGHT("Bright", new float[]{
                1, 0, 0, 0, 60,
                0, 1, 0, 0, 60,
                0, 0, 1, 0, 60,
                0, 0, 0, 1, 0}),
        CONTRAST("Contrast", new float[]{
                1.5f, 0, 0, 0, -64,
                0, 1.5f, 0, 0, -64,
                0, 0, 1.5f, 0, -64,
                0, 0, 0, 1, 0}),
        /**
         * Computed once, when the enum is initialised, by saturation below.
         */
        VIVID("Vivid", saturation(1.8f)),
        WARM("Warm", new float[]{
                1.15f, 0, 0, 0, 10,
                0, 1.0f, 0, 0, 0,
                0, 0, 0.85f, 0, -10,
                0, 0, 0, 1, 0}),
        COOL("Cool", new float[]{
                0.85f, 0, 0, 0, -10,
                0, 1.0f, 0, 0, 0,
                0, 0, 1.15f, 0, 10,
                0, 0, 0, 1, 0}),
        INVERT("Invert", new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});

        /**
         * Fallback label, used when the app defines no localised string.
         */
        final String englishName;
        final float[] matrix;

        FilterType(String englishName, float[] matrix) {
            this.englishName = englishName;
            this.matrix = matrix;
        }
    }

    /**
     * A saturation matrix built around the luminance weights 0.213, 0.715 and 0.072. s = 1 gives
     * the identity and s = 0 gives grey. With s = 1.8 the red row starts at 0.213·(−0.8) + 1.8 =
     * 1.6296.
     */
    private static float[] saturation(float s) {
        float r = 0.213f * (1 - s), g = 0.715f * (1 - s), b = 0.072f * (1 - s);
        return new float[]{
                r + s, g, b, 0, 0,
                r, g + s, b, 0, 0,
                r, g, b + s, 0, 0,
                0, 0, 0, 1, 0};
    }

    public static class FilterData {
        private final String name;
        private final FilterType filterType;
        private final String englishName;

        public FilterData(String name, FilterType filterType) {
            this.name = name;
            this.filterType = filterType;
            // The English name is copied from the type, so a null filterType throws here.
            this.englishName = filterType.englishName;
        }

        public String getName() {
            return name;
        }

        public FilterType getFilterType() {
            return filterType;
        }

        public String getEnglishName() {
            return englishName;
        }

        @Override
        public String toString() {
            return englishName;
        }
    }

    /**
     * Filters in menu order, the original first; names come from strings "fassdk_filter_<type>"
     * where the app defines them.
     */
    public static List<FilterData> getFilterList(Context context) {
        List<FilterData> list = new ArrayList<>();
        for (FilterType type : FilterType.values()) {
            // getIdentifier returns 0 when the app has no such string, and then the English name
            // is used. VIVID, for example, looks up fassdk_filter_vivid.
            int id = context.getResources().getIdentifier("fassdk_filter_" + type.name().toLowerCase(), "string", context.getPackageName());
            list.add(new FilterData(id != 0 ? context.getString(id) : type.englishName, type));
        }
        return list;
    }

    /**
     * The filter at full strength; null for the original (no filter).
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // A null type, or NORMAL with its null matrix, gives no filter.
        if (type == null || type.matrix == null) {
            return null;
        }
        MatrixFilter filter = new MatrixFilter(type);
        filter.setStrength(1f);
        return filter;
    }

    private static class MatrixFilter extends GPUImageFilter {
        final FilterType type;

        MatrixFilter(FilterType type) {
            this.type = type;
        }

        /**
         * Blends every entry linearly: strength 0 gives the identity and 1 gives the type's
         * matrix. BRIGHT at 0.5 keeps a diagonal of 1 and an offset of 30. CONTRAST at 0.5 has a
         * diagonal of 1.25.
         */
        void setStrength(float strength) {
            float[] m = new float[20];
            for (int i = 0; i < 20; i++) {
                // i % 6 == 0 picks the diagonal of the 4×5 layout, so the alpha row keeps its 1 at
                // index 18.
                float identity = (i % 6 == 0) ? 1 : 0;
                m[i] = identity + (type.matrix[i] - identity) * strength;
            }
            setColorMatrix(m);
        }
    }

    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Only filters made by createFilterForType qualify; null (the original) and any other
         * GPUImageFilter do not.
         */
        public boolean canAdjust() {
            return filter instanceof MatrixFilter;
        }

        /**
         * @param percent strength 0..100
         */
        public void adjust(int percent) {
            // Clamped first, so −5 acts as 0 and 150 as 100; a non-adjustable filter ignores the
            // call.
            if (canAdjust()) {
                ((MatrixFilter) filter).setStrength(Math.max(0, Math.min(100, percent)) / 100f);
            }
        }
    }
}
