/*
 * Turns a template file or XML text into a SvcSimulScanMultiTemplate, then hands the parsed
 * template to the engine held by the owning SvcSimulScanManager. Both loaders send the XML through
 * parse, which writes it to a temporary file because MainTemplate reads from a URI. A null parse
 * result is rejected. setTemplate parses the stored XML again, and currentTemplate changes only
 * once the engine's setTemplate has returned without throwing.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.net.Uri;
import android.util.Log;

import com.symbol.simulscan.template.MainTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Loads templates (from a file Uri or from XML text) and sets the current one on the engine.
 */
public class SvcSimulScanTemplateManager {
    private static final String TAG = SvcSimulScanTemplateManager.class.getCanonicalName();
    private SvcSimulScanManager svcSSDCManager = null;
    private SvcSimulScanMultiTemplate currentTemplate = null;

    public SvcSimulScanTemplateManager(SvcSimulScanManager svcSSDCManager) {
        this.svcSSDCManager = svcSSDCManager;
    }

    SvcSimulScanMultiTemplate loadTemplateByUri(Uri uri) throws SvcSimulScanException {
        // A null Uri or one without a path gives INVALID_VALUE; an unreadable file gives
        // FAILED_TO_LOAD_TEMPLATE carrying the IOException's message.
        if (uri == null || uri.getPath() == null) {
            throw new SvcSimulScanException(SimulScanResults.INVALID_VALUE);
        }
        try {
            // The file is decoded as UTF-8, the same encoding parse uses when it writes the text
            // back out.
            String xml = new String(Files.readAllBytes(new File(uri.getPath()).toPath()), StandardCharsets.UTF_8);
            return loadTemplateByXML(xml);
        } catch (IOException e) {
            throw new SvcSimulScanException(SimulScanResults.FAILED_TO_LOAD_TEMPLATE, e.getMessage());
        }
    }

    SvcSimulScanMultiTemplate loadTemplateByXML(String xml) throws SvcSimulScanException {
        if (xml == null) {
            throw new SvcSimulScanException(SimulScanResults.INVALID_VALUE);
        }
        MainTemplate template = parse(xml);
        if (template == null) {
            throw new SvcSimulScanException(SimulScanResults.FAILED_TO_LOAD_TEMPLATE);
        }
        // The result keeps the original XML rather than the parsed object, so it can cross a
        // Parcel and be parsed again later by setTemplate.
        return new SvcSimulScanMultiTemplate(template.getName(), xml);
    }

    void setTemplate(SvcSimulScanMultiTemplate multiTemplate) throws SvcSimulScanException {
        MainTemplate template = parse(multiTemplate.xml);
        // Parsing comes first. XML that no longer parses, or a manager whose engine is null, fails
        // with FAILED_TO_SET_TEMPLATE and leaves currentTemplate unchanged.
        if (template == null || svcSSDCManager.ssEngine == null) {
            throw new SvcSimulScanException(SimulScanResults.FAILED_TO_SET_TEMPLATE);
        }
        svcSSDCManager.ssEngine.setTemplate(template);
        currentTemplate = multiTemplate;
    }

    SvcSimulScanMultiTemplate getCurrentTemplate() {
        return currentTemplate;
    }

    void resetCurrentTemplate() {
        currentTemplate = null;
    }

    private static MainTemplate parse(String xml) {
        File file = null;
        try {
            // Each call writes its own temporary file, and the finally block deletes it whether
            // parsing worked or not. An IOException is logged and returned as null, which each
            // caller turns into its own result code.
            file = File.createTempFile("template", ".xml");
            FileOutputStream out = new FileOutputStream(file);
            out.write(xml.getBytes(StandardCharsets.UTF_8));
            out.close();
            return MainTemplate.fromXML(file.toURI());
        } catch (IOException e) {
            Log.e(TAG, "Template not readable: " + e.getMessage());
            return null;
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }
}
