/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.form;

import android.graphics.YuvImage;
import android.os.Bundle;

/** One captured region: its processing mode ("barcode", "ocr", "omr", "picture"), data and image. */
public class ProcessedRegion extends ProcessedTemplateElement {
    private String mode;
    private Bundle parameters;
    private Object data;
    private YuvImage image;
    private int absConfidence, relConfidence;

    public String getProcessingMode() {
        return mode;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public Object getData() {
        return data;
    }

    public YuvImage getImage() {
        return image;
    }

    public int getAbsoluteConfidence() {
        return absConfidence;
    }

    public int getRelativeConfidence() {
        return relConfidence;
    }

    public static class Builder {
        private final ProcessedRegion r = new ProcessedRegion();

        public Builder setName(String name) { r.name = name; return this; }
        public Builder setNumber(int number) { r.number = number; return this; }
        public Builder setProcessingMode(String mode) { r.mode = mode; return this; }
        public Builder setParameters(Bundle parameters) { r.parameters = parameters; return this; }
        public Builder setData(Object data) { r.data = data; return this; }
        public Builder setImage(YuvImage image) { r.image = image; return this; }
        public Builder setConfidence(int absolute, int relative) { r.absConfidence = absolute; r.relConfidence = relative; return this; }
        public ProcessedRegion build() { return r; }
    }
}
