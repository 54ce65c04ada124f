/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.form;

import com.symbol.simulscan.template.MainTemplate;

import java.util.List;

/** A captured form: its elements, the whole-form capture, the template and the capture time. */
public class ProcessedForm {
    private final List<ProcessedTemplateElement> elements;
    private final ProcessedRegion formCapture;
    private final long timestamp;
    private MainTemplate template;

    public ProcessedForm(List<ProcessedTemplateElement> elements, ProcessedRegion formCapture) {
        this.elements = elements;
        this.formCapture = formCapture;
        timestamp = System.currentTimeMillis();
    }

    /** The form as captured with the engine's template. */
    public ProcessedForm withTemplate(MainTemplate t) {
        template = t;
        return this;
    }

    public List<ProcessedTemplateElement> getProcessedElements() {
        return elements;
    }

    public ProcessedRegion getFormCapture() {
        return formCapture;
    }

    public MainTemplate getTemplate() {
        return template;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
