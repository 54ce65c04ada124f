/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.symbol.simulscan.form.ProcessedForm;
import com.symbol.simulscan.parameters.Parameter;
import com.symbol.simulscan.parameters.Parameters;
import com.symbol.simulscan.parameters.SupportedValueRange;
import com.symbol.simulscan.parameters.SupportedValueDiscrete;
import com.symbol.simulscan.template.MainTemplate;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;

/**
 * The capture engine: open() it with a callback, set a template and parameters, start() a capture.
 * The engine reports OPEN, START and STOP, and for a capture with a form in front of the camera
 * (put there with present()) FORM_PROCESSED with that form. Events are posted to the main looper.
 */
public class SimulScanEngine {

    public enum SimulScanEvent {
        OPEN, CLOSE, START, STOP, FORM_PROCESSED, FORM_DECODED, ID_TIMEOUT, PROC_TIMEOUT, PARAM_CHANGED,
        TEMPLATE_SET, TEMPLATE_RESET, TEMPLATE_CHOSEN, FETCH_TEMPLATE_COMPLETE, ERROR, UNLICENSED_FEATURE
    }

    public interface SimulScanCallback {
        void onSimulScanEvent(SimulScanEvent event, Object data);
    }

    /** Name of the template file copyDefaultTemplates() writes: a document capture with an optional barcode. */
    public static final String DEFAULT_TEMPLATE = "Default - DocCap + Optional Barcode.xml";

    private static final ArrayDeque<ProcessedForm> forms = new ArrayDeque<ProcessedForm>();

    private final SimulScanCallback callback;
    private final LinkedHashMap<String, Parameter> params = new LinkedHashMap<String, Parameter>();
    private MainTemplate template;
    private boolean open = true;

    private SimulScanEngine(SimulScanCallback cb) {
        callback = cb;
        params.put("input_source", new Parameter("1", new SupportedValueDiscrete(new Integer[] {1, 2}, new String[] {"Imager", "Camera"})));
        params.put("log_dir", new Parameter("/sdcard/simulscan", null));
        params.put("delay_result_display", new Parameter("false", new SupportedValueDiscrete(new String[] {"true", "false"}, new String[] {"On", "Off"})));
        for (String flag : new String[] {"auto_capture", "debug", "feedback_audio", "feedback_haptic", "feedback_led", "ui_result_confirmation"})
            params.put(flag, new Parameter("false", new SupportedValueDiscrete(new String[] {"true", "false"}, new String[] {"On", "Off"})));
        params.put("timeout_identification", new Parameter("10000", new SupportedValueRange(5000, 60000, 1000)));
        params.put("timeout_processing", new Parameter("5000", new SupportedValueRange(0, 30000, 1000)));
        for (java.util.Map.Entry<String, Parameter> p : params.entrySet())
            p.getValue().id = p.getKey();
    }

    public static SimulScanEngine open(Context context, SimulScanCallback cb) {
        SimulScanEngine e = new SimulScanEngine(cb);
        e.post(SimulScanEvent.OPEN, null);
        return e;
    }

    /** Writes the engine's default template into the folder. */
    public static void copyDefaultTemplates(Context context, File folder) {
        try {
            FileWriter w = new FileWriter(new File(folder, DEFAULT_TEMPLATE));
            w.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<template name=\"Default - DocCap + Optional Barcode\">\n"
                    + "  <region name=\"Document\" number=\"1\" mode=\"picture\"/>\n"
                    + "  <region name=\"Barcode 1\" number=\"2\" mode=\"barcode\" optional=\"true\"/>\n</template>\n");
            w.close();
        } catch (java.io.IOException e) {
            throw new SimulScanException(1, e.toString());
        }
    }

    /** Input of this stand-in: a form in front of the camera, captured by the next start(). */
    public static synchronized void present(ProcessedForm form) {
        forms.add(form);
    }

    public void close() {
        open = false;
        post(SimulScanEvent.CLOSE, null);
    }

    public void setTemplate(MainTemplate t) {
        template = t;
        post(SimulScanEvent.TEMPLATE_SET, t);
    }

    public boolean setParameter(String name, String value) {
        Parameter p = params.get(name);
        if (p == null || !p.accepts(value))
            return false;
        p.value = value;
        post(SimulScanEvent.PARAM_CHANGED, p);
        return true;
    }

    public Parameter getParameter(String name) {
        return params.get(name);
    }

    public Parameters getParameters() {
        return new Parameters(params.keySet());
    }

    public static String getVersion() {
        return "1.0 (stand-in)";
    }

    public void start() {
        if (!open || template == null)
            throw new SimulScanException(2, "Engine not open or no template set");
        post(SimulScanEvent.START, null);
        ProcessedForm f;
        synchronized (SimulScanEngine.class) {
            f = forms.poll();
        }
        if (f != null)
            post(SimulScanEvent.FORM_PROCESSED, f.withTemplate(template));
    }

    public void stop() {
        post(SimulScanEvent.STOP, null);
    }

    private void post(final SimulScanEvent e, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { callback.onSimulScanEvent(e, data); }
        });
    }
}
