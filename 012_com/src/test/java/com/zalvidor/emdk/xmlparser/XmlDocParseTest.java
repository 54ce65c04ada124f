/*
 * Checks that XmlDoc parses a request built with its own form helpers, that getNewXmlDoc yields
 * null for truncated XML, and that parsing an indented document keeps both characteristics while
 * dropping the whitespace between tags.
 */
package com.zalvidor.emdk.xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlDocParseTest {
    @Test
    public void parsesARequestAndRefusesBrokenXml() {
        String request = XmlDoc.formDocOpen() + XmlDoc.formCharOpen("CameraMgr")
                + "<parm name=\"UseFrontCamera\" value=\"2\"/>" + XmlDoc.formCharClose() + XmlDoc.formDocClose();
        assertNotNull(XmlDoc.getNewXmlDoc(request));
        assertNull(XmlDoc.getNewXmlDoc("<wap-provisioningdoc><characteristic"));
    }

    @Test
    public void keepsEveryCharacteristicOfAnIndentedDocument() {
        String indented = "<wap-provisioningdoc>\n  <characteristic type=\"CameraMgr\">\n    <parm name=\"UseFrontCamera\" value=\"2\"/>\n  </characteristic>\n"
                + "  <characteristic type=\"FileMgr\">\n    <parm name=\"FileAction\" value=\"4\"/>\n  </characteristic>\n</wap-provisioningdoc>";
        // The expected text removes only whitespace lying between a closing and an opening angle
        // bracket, so the newlines and indents go while attribute values stay exactly as written.
        assertEquals(indented.replaceAll(">\\s+<", "><"), new XmlDoc(indented).toString());
    }
}
