// Stand-in for the MX framework host service (another program on the device: com.zalvidor.emdk.mxframework/.MxFrameworkService
// and com.symbol.mxmf/.MxFrameworkService). It takes a plug-in's CspMgr registration (no ETV check: it makes no key), answers the
// CspMgr query with the registered names, and passes every other characteristic to the plug-in registered for it: it binds the
// plug-in's service and calls its processXmlRequest(xml, null) as the host package (the plug-ins' caller checks see that uid), returning the reply.
package stubs.host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import org.robolectric.shadows.ShadowBinder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

public class MxFrameworkService extends Service {
    public static final String ZALVIDOR = "com.zalvidor.emdk.mxframework";
    public static final String SYMBOL = "com.symbol.mxmf";

    /** One registered plug-in characteristic. */
    public static final class Registration {
        public final String name, host, dsdFile;
        public final ComponentName service;
        /** The version its DSD file declares (the root's version attribute), "" if none. */
        final String dsdVersion;
        Registration(String name, String host, ComponentName service, String dsdFile) {
            this.name = name; this.host = host; this.service = service; this.dsdFile = dsdFile;
            Document dsd;
            try {
                dsd = parse(new String(java.nio.file.Files.readAllBytes(new File(dsdFile).toPath()), java.nio.charset.StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                dsd = null;
            }
            dsdVersion = dsd == null ? "" : dsd.getDocumentElement().getAttribute("version");
        }
        @Override public String toString() { return name + " -> " + service.flattenToShortString() + " (host " + host + ", DSD " + dsdFile + ")"; }
    }

    /** Registered characteristics by name (the host's registry, shared by both host packages). */
    public static final Map<String, Registration> REGISTRY = new LinkedHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        final String host = intent.getComponent().getPackageName();
        if (SYMBOL.equals(host)) {
            return new com.symbol.mxmf.IMxFrameworkService.Stub() {
                @Override public String processXML(String xml) { return process(host, xml); }
                @Override public String processXmlRequest(String xml, Map params) { return process(host, xml); }
                @Override public String getValue(String key) { return value(key); }
            };
        }
        return new com.zalvidor.emdk.mxframework.IMxFrameworkService.Stub() {
            @Override public String processXML(String xml) { return process(host, xml); }
            @Override public String processXmlRequest(String xml, Map params) { return process(host, xml); }
        };
    }

    /** IsMxmfInitDone: the host is up. A package name: whether that (installed) app may submit XML. */
    String value(String key) {
        if ("IsMxmfInitDone".equals(key)) return "IsMxmfInitDone:true";
        try {
            getPackageManager().getPackageInfo(key, 0);
            return "true";
        } catch (PackageManager.NameNotFoundException e) {
            return "false";
        }
    }

    /** Handles one request document: registrations and the CspMgr query here, the rest per plug-in, in order. */
    String process(String host, String xml) {
        Document in = parse(xml), out = parse("<wap-provisioningdoc/>");
        if (in == null) return "<wap-provisioningdoc><characteristic-error type=\"\" desc=\"Invalid XML\"/></wap-provisioningdoc>";
        Document batch = null;
        Registration batchTo = null;
        for (Node n = in.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            String type = e.getAttribute("type");
            Registration to = REGISTRY.get(type);
            if (batchTo != null && batchTo != to) { append(out, passOn(batchTo, host, batch)); batchTo = null; }
            if ("CspMgr".equalsIgnoreCase(type) && "characteristic".equals(e.getTagName())) {
                out.getDocumentElement().appendChild(out.importNode(register(host, e), true));
            } else if ("CspMgr".equalsIgnoreCase(type)) {
                Element list = out.createElement("characteristic");
                list.setAttribute("type", "CspMgr");
                for (Registration r : REGISTRY.values()) {
                    Element details = child(list, "characteristic", "type", "csp-details");
                    Element parm = child(details, "parm", "name", "characteristic");
                    parm.setAttribute("value", r.name);
                }
                out.getDocumentElement().appendChild(list);
            } else if (to == null) {
                child(out.getDocumentElement(), "characteristic-error", "type", type).setAttribute("desc", "Unknown characteristic");
            } else {
                if (batchTo == null) { batch = parse("<wap-provisioningdoc/>"); batchTo = to; }
                batch.getDocumentElement().appendChild(batch.importNode(e, true));
            }
        }
        if (batchTo != null) append(out, passOn(batchTo, host, batch));
        return toXml(out);
    }

    /** Takes the inner characteristics of a CspMgr registration: each names a characteristic, its service and its DSD file. */
    private Element register(String host, Element cspMgr) {
        for (Node n = cspMgr.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !"characteristic".equals(((Element) n).getTagName())) continue;
            Element c = (Element) n;
            String name = c.getAttribute("type"), dsd = parm(c, "DsdFile");
            String pkg = parm(c, "PackageName");
            if (pkg == null) pkg = getPackageManager().getNameForUid(Binder.getCallingUid());
            String cls = parm(c, "ServiceName");
            if (cls == null || dsd == null || !new File(dsd).isFile()) {
                Element err = c.getOwnerDocument().createElement("characteristic-error");
                err.setAttribute("type", name);
                err.setAttribute("desc", cls == null ? "No ServiceName parm" : "DSD file not found: " + dsd);
                cspMgr.replaceChild(err, c);
                n = err;
            } else {
                REGISTRY.put(name, new Registration(name, host, new ComponentName(pkg, cls.startsWith(".") ? pkg + cls : cls), dsd));
            }
        }
        for (Node n = cspMgr.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "parm".equals(((Element) n).getTagName()) && "ETV".equals(((Element) n).getAttribute("name"))) {
                ((Element) n).setAttribute("value", "");   // the token is not echoed back
            }
        }
        return cspMgr;
    }

    /**
     * Passes a plug-in its characteristics and returns its parsed reply (null if none); reply characteristics that carry no version
     * get the version of its DSD file.
     */
    private Document passOn(Registration to, String host, Document request) {
        String reply = call(this, to.service, host, toXml(request));
        Document d = reply == null ? null : parse(reply);
        if (d == null || to.dsdVersion.isEmpty()) return d;
        for (Node n = d.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "characteristic".equals(((Element) n).getTagName()) && to.name.equals(((Element) n).getAttribute("type"))
                    && !((Element) n).hasAttribute("version")) {
                ((Element) n).setAttribute("version", to.dsdVersion);
            }
        }
        return d;
    }

    /** Binds the plug-in's service, calls its processXmlRequest(xml, null) with the caller package's uid as the calling uid, unbinds, returns the reply. */
    static String call(android.content.Context context, ComponentName plugin, String callerPackage, String xml) {
        final BlockingQueue<IBinder> bound = new ArrayBlockingQueue<>(1);
        ServiceConnection conn = new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder service) { bound.offer(service); }
            @Override public void onServiceDisconnected(ComponentName name) {}
        };
        int before = Binder.getCallingUid();
        try {
            Host.bindable(plugin);
            if (!context.bindService(new Intent().setComponent(plugin), conn, BIND_AUTO_CREATE)) return null;
            // poll() takes the binder without waiting, so it is set only because Host makes
            // Robolectric connect inside bindService; on Android, onServiceConnected arrives later
            // on the main thread and the queue would still be empty here.
            IBinder binder = bound.poll();
            // The uid the plug-in reads from Binder.getCallingUid is chosen here through the
            // Robolectric shadow, unlike on a device, where the system sets it for each incoming
            // transaction and the caller cannot pick it; the finally block puts the previous value
            // back.
            ShadowBinder.setCallingUid(Host.uidOf(callerPackage));
            if ("com.symbol.mxmf.IMxFrameworkService".equals(binder.getInterfaceDescriptor())) {
                return com.symbol.mxmf.IMxFrameworkService.Stub.asInterface(binder).processXmlRequest(xml, null);
            }
            return com.zalvidor.emdk.mxframework.IMxFrameworkService.Stub.asInterface(binder).processXmlRequest(xml, null);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            ShadowBinder.setCallingUid(before);
            context.unbindService(conn);
        }
    }

    private static String parm(Element c, String name) {
        for (Node n = c.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "parm".equals(((Element) n).getTagName()) && name.equals(((Element) n).getAttribute("name"))) {
                return ((Element) n).getAttribute("value");
            }
        }
        return null;
    }

    private static Element child(Element parent, String tag, String attr, String value) {
        Element e = parent.getOwnerDocument().createElement(tag);
        e.setAttribute(attr, value);
        parent.appendChild(e);
        return e;
    }

    private static void append(Document out, Document d) {
        if (d == null) return;
        for (Node n = d.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            out.getDocumentElement().appendChild(out.importNode(n, true));
        }
    }

    /** Parses XML, dropping the whitespace between elements (the plug-ins take compact XML). */
    static Document parse(String xml) {
        try {
            Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            strip(d.getDocumentElement());
            return d;
        } catch (Exception e) {
            return null;
        }
    }

    private static void strip(Node node) {
        for (Node n = node.getFirstChild(), next; n != null; n = next) {
            next = n.getNextSibling();
            if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().isEmpty()) node.removeChild(n);
            else strip(n);
        }
    }

    static String toXml(Document d) {
        try {
            StringWriter w = new StringWriter();
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(d), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
