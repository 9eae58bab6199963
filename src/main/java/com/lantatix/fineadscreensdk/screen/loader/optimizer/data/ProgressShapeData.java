/*
 * Mutable data holder for a progress shape option, with an id, shape name, preview resource name
 * and checked flag; it extends GSONData. The nested builder starts from aProgressShapeData and
 * collects the same four values through chained with-calls. Each build call copies them into a new
 * instance, so one builder can produce several independent objects. Unset values keep their
 * defaults: id 0, isChecked false and null names.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.data;

import com.lantatix.fineadscreensdk.data.GSONData;

public class ProgressShapeData extends GSONData {
    public int id = 0;
    public String shapeName;
    public String previewResName;
    public boolean isChecked;

    public ProgressShapeData() {
    }

    public static final class ProgressShapeDataBuilder {
        public int id = 0;
        public String shapeName;
        public String previewResName;
        public boolean isChecked;

        private ProgressShapeDataBuilder() {
        }

        public static ProgressShapeDataBuilder aProgressShapeData() {
            return new ProgressShapeDataBuilder();
        }

        public ProgressShapeDataBuilder withId(int id) {
            this.id = id;
            return this;
        }

        public ProgressShapeDataBuilder withShapeName(String shapeName) {
            this.shapeName = shapeName;
            return this;
        }

        public ProgressShapeDataBuilder withPreviewResName(String previewResName) {
            this.previewResName = previewResName;
            return this;
        }

        public ProgressShapeDataBuilder withIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
            return this;
        }

        public ProgressShapeData build() {
            ProgressShapeData progressShapeData = new ProgressShapeData();
            progressShapeData.isChecked = this.isChecked;
            progressShapeData.previewResName = this.previewResName;
            progressShapeData.id = this.id;
            progressShapeData.shapeName = this.shapeName;
            return progressShapeData;
        }
    }
}
