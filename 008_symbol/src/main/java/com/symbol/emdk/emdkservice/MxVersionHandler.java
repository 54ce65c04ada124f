/*
 * Asks the MX service which CSPs it supports and what their versions are, caching the results in
 * static maps shared by every instance. initVersion() first fills listOfCSP through a CspMgr
 * characteristic-query when that list is empty. initVersion(list) then sends one Version
 * parm-query covering only CSPs not yet in cspVersionsList. Replies are parsed by SvcUtils and
 * walked by hand through the DOM, filling cspVersionsList and dsdVersionsList, which the static
 * getters expose.
 */
package com.symbol.emdk.emdkservice;

import android.os.RemoteException;
import android.util.Log;

import com.symbol.mxmf.IMxFrameworkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MxVersionHandler
{
    /**
     * Keyed by CSP type, holding the Version parm value from the latest reply that named that CSP;
     * static, so it outlives every handler instance.
     */
    static Map<String, String> cspVersionsList  = new HashMap<String, String>();
    /**
     * Keyed by CSP type, holding the version attribute of that characteristic element, when
     * present.
     */
    static Map<String, String> dsdVersionsList  = new HashMap<String, String>();
    /**
     * Filled from the CspMgr reply and queried again only while it stays empty; duplicates are not
     * checked.
     */
    static List<String>        listOfCSP        = new ArrayList<String>();

    private String             TAG              = MxVersionHandler.class.getSimpleName();
    IMxFrameworkService        mxService        = null;

    MxVersionHandler(IMxFrameworkService service)
    {
        Log.d(TAG, "MxVersionHandler Constructor");
        mxService = service;
    }

    /**
     * Returns the static map itself, not a copy, so callers see later updates.
     */
    static Map<String, String> getDSDVersions()
    {
        return dsdVersionsList;
    }

    static Map<String, String> getCSPVersions()
    {
        return cspVersionsList;
    }

    /**
     * If the CspMgr query failed or returned nothing, the list stays empty and the next call
     * queries again; an empty list makes initVersion(list) do nothing.
     */
    void initVersion()
    {
        if (listOfCSP.isEmpty() == true)
        {
            getCSPList();
        }

        initVersion(listOfCSP);

    }

    /**
     * Builds one request for every CSP whose version is not cached yet. For list ["A","B"] with A
     * cached, the request is <wap-provisioningdoc><characteristic type="B"><parm-query
     * name="Version"/></characteristic></wap-provisioningdoc>; if all names are cached, nothing is
     * sent.
     */
    void initVersion(List<String> cspList)
    {
        if (false == cspList.isEmpty())
        {
            boolean versionRequestRequired = false;
            String cspVersionQueryXml = "<wap-provisioningdoc>";

            for (String cspName : cspList)
            {
                // A CSP whose reply had no Version value never enters cspVersionsList, so it is
                // requested again on each call.
                if (false == cspVersionsList.containsKey(cspName))
                {
                    versionRequestRequired = true;
                    cspVersionQueryXml += "<characteristic type=\"" + cspName + "\">";
                    cspVersionQueryXml += "<parm-query name=\"Version\"/>";
                    cspVersionQueryXml += "</characteristic>";
                }
            }

            cspVersionQueryXml += "</wap-provisioningdoc>";

            if (versionRequestRequired == true)
            {
                try
                {
                    String supportedCSPVersionXml = mxService.processXML(cspVersionQueryXml);
                    parseCSPVersionXml(supportedCSPVersionXml);
                } catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the CspMgr characteristic-query and hands the reply to parseCSPListXml; a
     * RemoteException leaves listOfCSP untouched.
     */
    private void getCSPList()
    {

        try
        {
            String cspQueryXml = "<wap-provisioningdoc><characteristic-query type=\"CspMgr\"/></wap-provisioningdoc>";
            String cspListXml = mxService.processXML(cspQueryXml);
            parseCSPListXml(cspListXml);
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Collects CSP names along the path wap-provisioningdoc > characteristic type="CspMgr" >
     * characteristic type="csp-details" > parm name="characteristic", taking each non-empty value
     * attribute, with every name matched ignoring case. For a parm with name="characteristic"
     * value="X", "X" is appended to listOfCSP.
     */
    private void parseCSPListXml(String supportedCSPXml)
    {
        // A null or empty reply and unparsable XML both leave the list unchanged.
        if (null == supportedCSPXml || true == supportedCSPXml.isEmpty())
        {
            return;
        }

        Document document = SvcUtils.getDocumentFromString(supportedCSPXml);

        if (null == document)
        {
            return;
        }

        NodeList childNodes = document.getChildNodes();

        for (int i = 0; i < childNodes.getLength(); i++)
        {
            // Matching on node names also skips text and comment nodes, whose getAttributes would
            // return null.
            if (childNodes.item(i).getNodeName().equalsIgnoreCase("wap-provisioningdoc"))
            {
                NodeList result_Nodes = childNodes.item(i).getChildNodes();

                for (int j = 0; j < result_Nodes.getLength(); j++)
                {
                    if (result_Nodes.item(j).getNodeName().equalsIgnoreCase("characteristic"))
                    {
                        String type = "";
                        // A missing attribute leaves type empty, which matches none of the names
                        // checked.
                        Node tempNode = result_Nodes.item(j).getAttributes().getNamedItem("type");

                        if (tempNode != null)
                            type = tempNode.getNodeValue();

                        if (type.equalsIgnoreCase("CspMgr"))
                        {
                            NodeList cspNodes = result_Nodes.item(j).getChildNodes();

                            for (int k = 0; k < cspNodes.getLength(); k++)
                            {
                                if (cspNodes.item(k).getNodeName().equalsIgnoreCase("characteristic"))
                                {
                                    type = "";
                                    tempNode = cspNodes.item(k).getAttributes().getNamedItem("type");

                                    if (tempNode != null)
                                        type = tempNode.getNodeValue();

                                    if (type.equalsIgnoreCase("csp-details"))
                                    {
                                        NodeList cspParmNode = cspNodes.item(k).getChildNodes();

                                        for (int l = 0; l < cspParmNode.getLength(); l++)
                                        {
                                            if (cspParmNode.item(l).getNodeName().equalsIgnoreCase("parm"))
                                            {
                                                type = "";
                                                tempNode = cspParmNode.item(l).getAttributes().getNamedItem("name");

                                                if (tempNode != null)
                                                    type = tempNode.getNodeValue();

                                                if (type.equalsIgnoreCase("characteristic") == true)
                                                {
                                                    type = "";
                                                    tempNode = cspParmNode.item(l).getAttributes().getNamedItem("value");

                                                    if (tempNode != null)
                                                        type = tempNode.getNodeValue();

                                                    if (false == type.isEmpty())
                                                    {
                                                        listOfCSP.add(type);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * For each characteristic under the root with a non-empty type, stores its version attribute
     * in dsdVersionsList and the value of its first parm named Version in cspVersionsList,
     * replacing older entries. For example, <characteristic type="A" version="v1"><parm
     * name="Version" value="v2"/></characteristic> stores A→v1 in the first map and A→v2 in the
     * second.
     */
    private void parseCSPVersionXml(String supportedCSPVersionXml)
    {
        if (null == supportedCSPVersionXml || true == supportedCSPVersionXml.isEmpty())
        {
            return;
        }

        Document document = SvcUtils.getDocumentFromString(supportedCSPVersionXml);

        if (null == document)
        {
            return;
        }

        NodeList childNodes = document.getChildNodes();

        for (int i = 0; i < childNodes.getLength(); i++)
        {
            if (childNodes.item(i).getNodeName().equalsIgnoreCase("wap-provisioningdoc"))
            {
                NodeList result_Nodes = childNodes.item(i).getChildNodes();

                for (int j = 0; j < result_Nodes.getLength(); j++)
                {
                    if (result_Nodes.item(j).getNodeName().equalsIgnoreCase("characteristic"))
                    {
                        String type = null;
                        Node tempNode = result_Nodes.item(j).getAttributes().getNamedItem("type");

                        if (tempNode != null)
                            type = tempNode.getNodeValue();

                        // A characteristic without a usable type cannot be used as a key, so it is
                        // skipped.
                        if (null == type || true == type.isEmpty())
                        {
                            continue;
                        }

                        String cspVersion = null;
                        String dsdVersion = null;
                        tempNode = result_Nodes.item(j).getAttributes().getNamedItem("version");

                        if (null != tempNode)
                            dsdVersion = tempNode.getNodeValue();

                        NodeList cspParmNode = result_Nodes.item(j).getChildNodes();

                        for (int k = 0; k < cspParmNode.getLength(); k++)
                        {
                            if (cspParmNode.item(k).getNodeName().equalsIgnoreCase("parm"))
                            {
                                String name = null;
                                tempNode = cspParmNode.item(k).getAttributes().getNamedItem("name");

                                if (tempNode != null)
                                    name = tempNode.getNodeValue();

                                if (null != name && name.equalsIgnoreCase("Version"))
                                {
                                    tempNode = cspParmNode.item(k).getAttributes().getNamedItem("value");

                                    if (null != tempNode)
                                        cspVersion = tempNode.getNodeValue();

                                    // Stops at the first Version parm; later ones in the same
                                    // characteristic are ignored.
                                    break;
                                }
                            }
                        }
                        // Each map is updated on its own, so a reply that has only one of the two
                        // values still updates that map.
                        if (null != type && null != dsdVersion)
                        {
                            dsdVersionsList.put(type, dsdVersion);
                        }

                        if (null != type && null != cspVersion)
                        {
                            cspVersionsList.put(type, cspVersion);
                        }
                    }
                }
                break;
            }
        }
    }

}
