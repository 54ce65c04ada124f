// The start command's runner (not a stand-in): a plain main that runs a Robolectric class through JUnitCore. The default class, Start.Run,
// installs the host, sends the part's start broadcast, prints the registrations, then sends each request file and prints each reply.
package stubs.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public final class Start {
    private Start() {}

    /** Usage: java -Drobolectric.usePreinstrumentedJars=false [-Dstart.runner=Cls] [-Dstart.action=A] stubs.host.Start REQUEST.xml... */
    public static void main(String[] args) throws Exception {
        System.setProperty("start.files", String.join(File.pathSeparator, args));
        Result result = new JUnitCore().run(Class.forName(System.getProperty("start.runner", Run.class.getName())));
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The request files named on the command line. */
    public static String[] files() {
        String s = System.getProperty("start.files", "");
        return s.isEmpty() ? new String[0] : s.split(File.pathSeparator);
    }

    /** The first action of the first receiver's intent-filter in the part's manifest (as Robolectric's test config names it). */
    static String manifestAction() throws Exception {
        Properties config = new Properties();
        try (InputStream in = Start.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        Document manifest = MxFrameworkService.parse(new String(Files.readAllBytes(new File(config.getProperty("android_merged_manifest")).toPath()), StandardCharsets.UTF_8));
        Element receiver = (Element) manifest.getElementsByTagName("receiver").item(0);
        return ((Element) receiver.getElementsByTagName("action").item(0)).getAttribute("android:name");
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Run {
        @Test
        public void start() throws Exception {
            Host.install(RuntimeEnvironment.getApplication());
            String action = System.getProperty("start.action", manifestAction());
            System.out.println("== start broadcast: " + action);
            Host.start(action);
            for (MxFrameworkService.Registration r : MxFrameworkService.REGISTRY.values()) System.out.println("== registered: " + r);
            if (MxFrameworkService.REGISTRY.isEmpty()) System.out.println("== registered: nothing");
            for (String file : files()) {
                StringBuilder sb = new StringBuilder();   // each line trimmed and joined, as the plug-ins read their XML assets
                for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) sb.append(line.trim());
                String xml = sb.toString();
                String name = firstType(xml);
                boolean other = new File(file).getName().startsWith("other-caller");
                System.out.println("== " + new File(file).getName() + (other ? " (from com.example.client)" : " (through the host)") + ":");
                System.out.println(xml);
                System.out.println("-> " + (other ? Host.requestFrom("com.example.client", name, xml) : Host.request(name, xml)));
            }
        }
    }

    static String firstType(String xml) {
        Document d = MxFrameworkService.parse(xml);
        for (Node n = d == null ? null : d.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return ((Element) n).getAttribute("type");
        }
        return "";
    }
}
