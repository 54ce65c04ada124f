/*
 * Loads update settings from an XML provisioning document, first from the app's bundled assets and
 * then from a file under /enterprise/usr/ if one exists. Both sources go through the same parser,
 * which walks wap-provisioningdoc and its characteristic children and dispatches by the type
 * attribute to install-mode handling or device-support matching. Fields start at their defaults,
 * the asset document may change them, and the external document is parsed second, so any parm it
 * sets replaces the asset value. The support flags only ever go from false to true, and the
 * getters report the state left once construction finishes.
 */
package com.symbol.emdkosupdatelib;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.symbol.emdkosupdatelib.Utils.INSTALLMODE;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UpdateConfig {

  private String TAG = UpdateConfig.class.getSimpleName();

  /**
   * Defaults apply when no document sets a value; an unrecognized InstallMode value leaves the
   * current mode unchanged.
   */
  private INSTALLMODE installMode = INSTALLMODE.AUTO;
  private boolean removeInstaller = true;
  /**
   * These three flags are only ever set to true, so a match found in the asset document stays true
   * even if the external document matches nothing.
   */
  private boolean isSupportedModel = false;
  private boolean isSupportedOSVersion = false;
  private boolean isSupportedBuild = false;

  final String emdkConfigFile = "emdkosupdateconfig.xml";
  final String emdkConfigFileExternalPath = "/enterprise/usr/";

  private boolean isDebugEnabled = false;

  /**
   * Assets are read first and the external file second, so external parm values win. A missing
   * asset file makes open throw an IOException and aborts construction, while a missing external
   * file does not.
   */
  public UpdateConfig(Context context) throws SAXException, IOException, ParserConfigurationException {
    processAssetsConfig(context);
    processExternalConfig();
  }

  private void processAssetsConfig(Context context) throws SAXException, IOException, ParserConfigurationException {
    String assetsConfigFile = emdkConfigFile;
    InputStream inputStream = null;

    try {
      inputStream = context.getAssets().open(assetsConfigFile);
      processXmlNode(inputStream);
    } finally {
      if (null != inputStream) {
        inputStream.close();
      }
    }
  }

  private void processExternalConfig() throws SAXException, IOException, ParserConfigurationException {

    // Resolves to "/enterprise/usr/emdkosupdateconfig.xml".
    String externalConfigFile = emdkConfigFileExternalPath + emdkConfigFile;
    InputStream inputStream = null;

    try {
      try {
        inputStream = new FileInputStream(externalConfigFile);
        processXmlNode(inputStream);
      } catch (FileNotFoundException ex) {
        Log.d(TAG, emdkConfigFileExternalPath + emdkConfigFile + " does not exists. Default config will be used.");
      }
    } finally {
      if (null != inputStream) {
        inputStream.close();
      }
    }
  }

  private void processXmlNode(InputStream inputStream) throws SAXException, IOException, ParserConfigurationException {

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

    DocumentBuilder builder = factory.newDocumentBuilder();
    Document doc = builder.parse(inputStream);

    if (null != doc) {

      // The root element name is matched case-insensitively, and characteristic nodes with any
      // other type value are ignored.
      NodeList rootNodes = doc.getChildNodes();
      for (int rootNodeCount = 0; rootNodeCount < rootNodes.getLength(); rootNodeCount++) {
        if (rootNodes.item(rootNodeCount).getNodeName().equalsIgnoreCase("wap-provisioningdoc")) {
          NodeList childNodes = rootNodes.item(rootNodeCount).getChildNodes();
          for (int count = 0; count < childNodes.getLength(); count++) {
            if (childNodes.item(count).getNodeName().equalsIgnoreCase("characteristic")) {
              String attrValue = childNodes.item(count).getAttributes().getNamedItem("type").getNodeValue();
              if (attrValue.equalsIgnoreCase("EmdkOSUpdateMode")) {
                processInstallModeNode(childNodes.item(count));
              } else if (attrValue.equalsIgnoreCase("DeviceSupport")) {
                processDeviceSupportNode(childNodes.item(count));
              }
            }
          }
        }
      }
    }
  }

  private void processInstallModeNode(Node node) {
    NodeList childNodes = node.getChildNodes();

    // Each parm is applied in document order, so a repeated name keeps its last value.
    for (int nodeIndex = 0; nodeIndex < childNodes.getLength(); nodeIndex++) {
      if (childNodes.item(nodeIndex).getNodeName().equalsIgnoreCase("parm")) {

        String nameNodeValue = childNodes.item(nodeIndex).getAttributes().getNamedItem("name").getNodeValue();
        String valueNodeValue = childNodes.item(nodeIndex).getAttributes().getNamedItem("value").getNodeValue();

        if (nameNodeValue.equalsIgnoreCase("InstallMode")) {

          if (valueNodeValue.equalsIgnoreCase("cancel")) {
            installMode = INSTALLMODE.CANCEL;
          } else if (valueNodeValue.equalsIgnoreCase("overwrite")) {
            installMode = INSTALLMODE.OVERWRITE;
          } else if (valueNodeValue.equalsIgnoreCase("skip")) {
            installMode = INSTALLMODE.SKIP;
          } else if (valueNodeValue.equalsIgnoreCase("auto")) {
            installMode = INSTALLMODE.AUTO;
          }

        } else if (nameNodeValue.equalsIgnoreCase("RemoveInstaller")) {
          // Any value other than "false" (in any case), including an empty one, turns installer
          // removal on.
          if (valueNodeValue.equalsIgnoreCase("false")) {
            removeInstaller = false;
          } else {
            removeInstaller = true;
          }
        } else if (nameNodeValue.equalsIgnoreCase("EnableDebug")) {

          // Only "true" enables debug; any other value turns it off, even if it was enabled
          // earlier.
          if (valueNodeValue.equalsIgnoreCase("true")) {
            isDebugEnabled = true;
          } else {
            isDebugEnabled = false;
          }
        }
      }
    }
  }

  private void processDeviceSupportNode(Node node) {
    NodeList childNodes = node.getChildNodes();

    for (int nodeIndex = 0; nodeIndex < childNodes.getLength(); nodeIndex++) {
      if (childNodes.item(nodeIndex).getNodeName().equalsIgnoreCase("characteristic")) {

        // The type attribute is compared case-insensitively with Build.MODEL, so a type of "TC51"
        // matches a device that reports "tc51".
        String modelName = Build.MODEL;
        String attrValue = childNodes.item(nodeIndex).getAttributes().getNamedItem("type").getNodeValue();

        if (attrValue.equalsIgnoreCase(modelName)) {
          isSupportedModel = true;

          processOSVersionNode(childNodes.item(nodeIndex));
          // Stops at the first matching model entry once both OS and build matched; otherwise
          // later entries for the same model are still checked.
          if ((true == isSupportedOSVersion) && (true == isSupportedBuild)) {
            break;
          }
        }
      }
    }
  }

  private void processOSVersionNode(Node node) {
    NodeList childNodes = node.getChildNodes();

    for (int nodeIndex = 0; nodeIndex < childNodes.getLength(); nodeIndex++) {

      if (childNodes.item(nodeIndex).getNodeName().equalsIgnoreCase("characteristic")) {
        if (childNodes.item(nodeIndex).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("OSVersion")) {

          // The version attribute must equal Build.VERSION.RELEASE exactly, apart from case: a
          // version of "8.1.0" matches a release of "8.1.0" but not "8.1".
          String versionValue = childNodes.item(nodeIndex).getAttributes().getNamedItem("version").getNodeValue();
          String osRelease = Build.VERSION.RELEASE;
          if (versionValue.equalsIgnoreCase(osRelease)) {
            isSupportedOSVersion = true;
            processSupportBuild(childNodes.item(nodeIndex));
          }
        }
      }
    }
  }

  /**
   * Marks the build as supported as soon as an OS version matched; the node's contents are not
   * examined.
   */
  private void processSupportBuild(Node node) {
    isSupportedBuild = true;
  }

  public INSTALLMODE getInstallMode() {
    return this.installMode;
  }

  public boolean isRemoveInstaller() {
    return this.removeInstaller;
  }

  public boolean isSupportedModel() {
    return this.isSupportedModel;
  }

  /**
   * Returns the flag set by processOSVersionNode, which can only be true if the model also
   * matched.
   */
  public boolean isSupportedOS() {
    return this.isSupportedOSVersion;
  }

  public boolean isSupportedBuild() {
    return this.isSupportedBuild;
  }

  public boolean isDebugEnabled() {
    return isDebugEnabled;
  }
}
