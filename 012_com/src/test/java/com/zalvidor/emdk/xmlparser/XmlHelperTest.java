/*
 * Runs XmlHelper's readers, error writers and editors over one FileMgr request with a nested Inner
 * characteristic, checking each result by reading it back through XmlHelper. Each test builds its
 * own XmlDoc from REQUEST; one compares doc.toString() with REQUEST after the error writers ran,
 * so they must return new documents and leave their input unchanged.
 */
package com.zalvidor.emdk.xmlparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The XML rules the plug-ins rest on, through XmlHelper as they call it. */
@RunWith(RobolectricTestRunner.class)
public class XmlHelperTest {
    /**
     * Two parms, one parm-query and one nested characteristic give each reader exactly one kind of
     * node to find at each level; version 0.5 is what getDSDVersion reads back.
     */
    private static final String REQUEST = "<wap-provisioningdoc><characteristic type=\"FileMgr\" version=\"0.5\">"
            + "<parm name=\"FileAction\" value=\"1\"/><parm name=\"TargetURI\" value=\"/sdcard/a.txt\"/>"
            + "<parm-query name=\"Version\"/>"
            + "<characteristic type=\"Inner\"><parm name=\"DsdFile\" value=\"/x.dsd\"/></characteristic>"
            + "</characteristic></wap-provisioningdoc>";

    @Test
    public void readsTypesParmsQueriesAndInnerCharacteristics() {
        XmlDoc doc = new XmlDoc(REQUEST);
        assertArrayEquals(new String[] {"FileMgr"}, XmlHelper.getCharacteristicTypes(doc));
        assertArrayEquals(new String[] {"FileAction", "TargetURI"}, XmlHelper.getNormalParmNamesByCharacteristic(doc, "FileMgr"));
        // Lower-case names must still find FileMgr and TargetURI, so this lookup is expected to
        // ignore case.
        assertEquals("/sdcard/a.txt", XmlHelper.getParmValue(doc, "filemgr", "targeturi"));
        assertArrayEquals(new String[] {"Version"}, XmlHelper.getParmQueryTypes(doc, "FileMgr"));
        // Inner holds only a parm, so the expected answer is an empty array rather than null.
        assertEquals(0, XmlHelper.getParmQueryTypes(doc, "Inner").length);
        assertEquals("0.5", XmlHelper.getDSDVersion(doc, "FileMgr"));
        assertArrayEquals(new String[] {"Inner"}, XmlHelper.getInnerCharTypesOneLvl(doc, "FileMgr"));
        String[] inner = XmlHelper.getXmlStringForInnerCharacteristics(doc, "FileMgr");
        assertEquals(1, inner.length);
        // The inner string is a document of its own, so the two-argument getParmValue finds
        // DsdFile without naming a characteristic.
        assertEquals("/x.dsd", XmlHelper.getParmValue(new XmlDoc(inner[0]), "DsdFile"));
        assertNull(XmlHelper.getXmlStringForInnerCharacteristics(doc, "Missing"));
    }

    @Test
    public void writesErrorsAndLeavesTheInputAlone() {
        XmlDoc doc = new XmlDoc(REQUEST);
        XmlDoc charError = XmlHelper.createCharErrorDoc(doc, "FileMgr", "unsupported");
        assertEquals("unsupported", XmlHelper.getCharErrorDesc(charError, "FileMgr"));
        // The char-error document must still carry the nested Inner parm, so the error is added to
        // the whole request rather than replacing it.
        assertEquals("/x.dsd", XmlHelper.getParmValue(charError, "Inner", "DsdFile"));
        String parmError = XmlHelper.createParmErrorString(charError, "FileMgr", "TargetURI", "/bad", "invalid");
        XmlDoc both = new XmlDoc(parmError);
        assertEquals("invalid", XmlHelper.getParmErrorDesc(both, "FileMgr", "TargetURI"));
        assertArrayEquals(new String[] {"TargetURI"}, XmlHelper.getParmErrorTypes(both, "FileMgr"));
        assertEquals(REQUEST, doc.toString());
        // A parm name that the characteristic does not hold yields null instead of a document.
        assertNull(XmlHelper.createParmErrorDoc(doc, "FileMgr", "Unknown", "1", "invalid"));
    }

    @Test
    public void convertsQueriesAndSetsTheDsdVersion() {
        XmlDoc doc = new XmlDoc(REQUEST);
        String answered = XmlHelper.convertParmQueriesString(doc, new String[] {"Version"}, new String[] {"1.0"});
        // Answering Version turns the parm-query into a parm with value 1.0, so no queries remain.
        assertEquals(0, XmlHelper.getParmQueryTypes(new XmlDoc(answered), "FileMgr").length);
        assertEquals("1.0", XmlHelper.getParmValue(new XmlDoc(answered), "FileMgr", "Version"));
        XmlDoc versioned = XmlHelper.addOrChangeDSDVersion(doc, "FileMgr", "0.6");
        assertEquals("0.6", XmlHelper.getDSDVersion(versioned, "FileMgr"));
        // genSetParm builds characteristic A holding parm X = 1 with no version attribute, so the
        // version must be added rather than changed.
        XmlDoc added = XmlHelper.addOrChangeDSDVersion(new XmlDoc(XmlHelper.genSetParm("A", "X", "1")), "A", "4.3");
        assertEquals("4.3", XmlHelper.getDSDVersion(added, "A"));
        XmlDoc etv = XmlHelper.changeParmValue(doc, "Inner", "DsdFile", "/y.dsd");
        assertEquals("/y.dsd", XmlHelper.getParmValue(etv, "Inner", "DsdFile"));
        assertEquals("a<&\"'>b", XmlHelper.unEscapeString(XmlHelper.escapeString("a<&\"'>b")));
        assertEquals("&lt;&amp;", XmlHelper.escapeString("<&"));
    }

    @Test
    public void keepsValuesHoldingXmlCharactersThroughEdits() {
        String request = "<wap-provisioningdoc><characteristic type=\"FileMgr\"><parm name=\"FileAction\" value=\"1\"/>"
                + "<parm name=\"TargetPathAndFileName\" value=\"/tmp/R&amp;D &lt;1&gt;.txt\"/></characteristic></wap-provisioningdoc>";
        XmlDoc versioned = XmlHelper.addOrChangeDSDVersion(new XmlDoc(request), "FileMgr", "0.6");
        // Adding the version may touch only FileMgr's opening tag; the escaped &amp; and &lt; in
        // the value must be written back unchanged.
        assertEquals(request.replace("\"FileMgr\"", "\"FileMgr\" version=\"0.6\""), versioned.toString());
        // The value and description go in raw; getParmValue and getParmErrorDesc must hand back
        // the same text, quotes, ampersand and angle brackets included.
        XmlDoc error = XmlHelper.createParmErrorDoc(versioned, "FileMgr", "TargetPathAndFileName", "/tmp/R&D <1>.txt", "\"R&D\" <1>");
        assertEquals("/tmp/R&D <1>.txt", XmlHelper.getParmValue(error, "TargetPathAndFileName"));
        assertEquals("\"R&D\" <1>", XmlHelper.getParmErrorDesc(error, "FileMgr", "TargetPathAndFileName"));
    }
}
