/*
 * Merges a changes XML document into a source document in place, working on the first
 * characteristic of type Profile in each. merge first tags every direct feature characteristic of
 * both profiles with a key attribute and moves its version into a shared static map. It then walks
 * the changes tree recursively, matching each parm and characteristic against the source by their
 * attributes, and finally restores the versions and drops the tags. A static status field, reset
 * at the start of each merge, is set to FAILURE by any helper that catches an error, and merge
 * returns it.
 */
package com.symbol.emdk.emdkservice;

import android.util.Log;

import com.symbol.emdk.emdkservice.ProfileHandler.EXTENDED_STATUS_CODE;
import com.symbol.emdk.emdkservice.ProfileHandler.STATUS_CODE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MergeXML {
    /**
     * Keyed by type plus emdk_name value; it is filled while preprocessing the source and then the
     * changes, so for a key present in both the version from the changes wins.
     */
    private static Map<String, String> featureVersionMap = new HashMap();
    private static STATUS_CODE mergeStatus = STATUS_CODE.FAILURE;

    public static STATUS_CODE merge(Document srcDoc, Document changesDoc) throws ExtendedStatusException {
        // The static state is reset here so that results of a previous merge don't carry over.
        mergeStatus = STATUS_CODE.SUCCESS;
        featureVersionMap.clear();
        XPath xpath = XPathFactory.newInstance().newXPath();
        String eleExpr = "//characteristic[@type='Profile']";
        try {
            XPathExpression expr = xpath.compile(eleExpr);
            ArrayList<Node> srcCharList = new ArrayList();
            // NODE evaluation yields the first Profile characteristic in document order, or null
            // if there is none; the source one is wrapped in a list because modifyCharacteristics
            // matches against a list of candidates.
            srcCharList.add((Node) expr.evaluate(srcDoc, XPathConstants.NODE));
            Node changesNode = (Node) expr.evaluate(changesDoc, XPathConstants.NODE);
            if (srcCharList.get(0) == null || changesNode == null) {
                mergeStatus = STATUS_CODE.FAILURE;
            } else if (preProcessFeatures(changesNode, srcCharList.get(0))) {
                modifyCharacteristics(srcDoc, changesNode, srcDoc.getDocumentElement(), srcCharList);
                // The source Profile is looked up again because modifyCharacteristics may have
                // replaced the original node with an imported copy.
                postProcessFeatures(changesNode, (Node) expr.evaluate(srcDoc, XPathConstants.NODE));
            }
        } catch (XPathExpressionException e) {
            mergeStatus = STATUS_CODE.FAILURE;
            e.printStackTrace();
        }
        Log.d("merge", "merge: " + mergeStatus.getValue());
        return mergeStatus;
    }

    /**
     * Applies one change node: an exact attribute match is kept and its children are merged
     * recursively, a change sharing no leading attribute value with any candidate is appended
     * under srcParent as a deep copy, and a partial match is replaced wholesale by a copy of the
     * change. Matched source nodes leave srcNodes so a later sibling change can't match the same
     * node again. An exception only marks the status, and the caller's loop goes on with the next
     * sibling.
     */
    private static void modifyCharacteristics(Document srcDoc, Node changesNode, Node srcParent, ArrayList<Node> srcNodes) {
        try {
            int[] iRet = new int[2];
            boolean bAlreadyExists = checkSimilarity(changesNode, srcNodes, iRet);
            int iSimilarity = iRet[0];
            int index = iRet[1];
            Node inserted;
            Node modified;
            if (bAlreadyExists) {
                Node srcNode = srcNodes.get(index);
                srcNodes.remove(index);
                NodeList childNodes = srcNode.getChildNodes();
                int i;
                ArrayList<Node> srcParmList = new ArrayList();
                ArrayList<Node> srcCharList = new ArrayList();
                for (i = 0; i < childNodes.getLength(); i++) {
                    // Only elements count, so text and comment nodes are skipped.
                    if (Node.ELEMENT_NODE == childNodes.item(i).getNodeType()) {
                        if (childNodes.item(i).getNodeName().equalsIgnoreCase("parm")) {
                            srcParmList.add(childNodes.item(i));
                        } else if (childNodes.item(i).getNodeName().equalsIgnoreCase("characteristic")) {
                            srcCharList.add(childNodes.item(i));
                        }
                    }
                }
                // Children are split by kind so that parms are matched only against parms and
                // characteristics only against characteristics of the matched source node.
                childNodes = changesNode.getChildNodes();
                ArrayList<Node> changesParmlist = new ArrayList();
                ArrayList<Node> changesCharlist = new ArrayList();
                for (i = 0; i < childNodes.getLength(); i++) {
                    if (Node.ELEMENT_NODE == childNodes.item(i).getNodeType()) {
                        if (childNodes.item(i).getNodeName().equalsIgnoreCase("parm")) {
                            changesParmlist.add(childNodes.item(i));
                        } else if (childNodes.item(i).getNodeName().equalsIgnoreCase("characteristic")) {
                            changesCharlist.add(childNodes.item(i));
                        }
                    }
                }
                for (i = 0; i < changesParmlist.size(); i++) {
                    modifyParms(srcDoc, changesParmlist.get(i), srcNode, srcParmList);
                }
                for (i = 0; i < changesCharlist.size(); i++) {
                    modifyCharacteristics(srcDoc, changesCharlist.get(i), srcNode, srcCharList);
                }
            } else if (iSimilarity == 0) {
                // importNode is needed because the change belongs to another document; a copied
                // feature characteristic still carries the key attribute added during
                // preprocessing, which removeNameAttribute strips later.
                inserted = srcDoc.importNode(changesNode, true);
                srcParent.appendChild(inserted);
            } else {
                modified = srcDoc.importNode(changesNode, true);
                srcNodes.get(index).getParentNode().replaceChild(modified, srcNodes.get(index));
                srcNodes.remove(index);
            }
        } catch (Exception e) {
            mergeStatus = STATUS_CODE.FAILURE;
            e.printStackTrace();
        }
    }

    /**
     * Scans the candidates in order and stops at the first exact attribute match or the first that
     * shares at least one leading attribute value; iRet receives that candidate's similarity count
     * and index. If nothing stops the scan, the index is the last candidate examined, with
     * similarity 0, or -1 for an empty list. Example, with attributes listed as name then value:
     * change name=Scanner value=1 against [name=Decoder value=1, name=Scanner value=0] scores 0
     * and then 1, so the result is false with iRet {1, 1}.
     */
    private static boolean checkSimilarity(Node changesNode, ArrayList<Node> srcNodes, int[] iRet) {
        boolean bAlreadyExists = false;
        int[] iSimilarity = new int[1];
        int index = -1;
        for (int i = 0; i < srcNodes.size(); i++) {
            iSimilarity[0] = 0;
            index = i;
            boolean status = compare(srcNodes.get(i), changesNode, iSimilarity);
            if (status) {
                bAlreadyExists = true;
                break;
            } else if (iSimilarity[0] != 0) {
                break;
            }
        }
        iRet[0] = iSimilarity[0];
        iRet[1] = index;
        return bAlreadyExists;
    }

    /**
     * Same matching as modifyCharacteristics but for leaf parms: an exact match needs no change,
     * so the node is only dropped from the candidate list.
     */
    private static void modifyParms(Document srcDoc, Node changesNode, Node srcParent, ArrayList<Node> srcNodes) {
        try {
            int[] iRet = new int[2];
            boolean bAlreadyExists = checkSimilarity(changesNode, srcNodes, iRet);
            int iSimilarity = iRet[0];
            int index = iRet[1];
            Node inserted;
            Node modified;
            if (bAlreadyExists) {
                srcNodes.remove(index);
            } else if (iSimilarity == 0) {
                inserted = srcDoc.importNode(changesNode, true);
                srcParent.appendChild(inserted);
            } else {
                modified = srcDoc.importNode(changesNode, true);
                srcNodes.get(index).getParentNode().replaceChild(modified, srcNodes.get(index));
                srcNodes.remove(index);
            }
        } catch (Exception e) {
            mergeStatus = STATUS_CODE.FAILURE;
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the concatenated name and value strings of all attributes match ignoring
     * case, and stores in iSimilarity how many leading attribute values match pairwise before the
     * first difference. Nodes without attributes are equal only when both lack them, and the
     * similarity count is then left as the caller set it.
     */
    private static boolean compare(Node node1, Node node2, int[] iSimilarity) {
        boolean isEqual = false;
        NamedNodeMap attr1 = node1.getAttributes();
        NamedNodeMap attr2 = node2.getAttributes();
        if (attr1 == null || attr2 == null) {
            if (attr1 == attr2) {
                return true;
            }
            return false;
        }
        String str1 = "";
        ArrayList<String> lst1 = new ArrayList();
        int count;
        for (count = 0; count < attr1.getLength(); count++) {
            str1 = new StringBuilder(String.valueOf(str1)).append(attr1.item(count).getNodeName()).append(attr1.item(count).getNodeValue()).toString();
            lst1.add(attr1.item(count).getNodeValue());
        }
        String str2 = "";
        ArrayList<String> lst2 = new ArrayList();
        for (count = 0; count < attr2.getLength(); count++) {
            str2 = new StringBuilder(String.valueOf(str2)).append(attr2.item(count).getNodeName()).append(attr2.item(count).getNodeValue()).toString();
            lst2.add(attr2.item(count).getNodeValue());
        }
        isEqual = str1.equalsIgnoreCase(str2);
        count = 0;
        int i = 0;
        while (i < lst1.size() && i < lst2.size() && lst1.get(i).equalsIgnoreCase(lst2.get(i))) {
            count++;
            i++;
        }
        iSimilarity[0] = count;
        return isEqual;
    }

    /**
     * The source is checked before the changes so that the versions from the changes overwrite the
     * source's in featureVersionMap. A DOMException inside the check also yields false and is
     * reported with the same not-unique code.
     */
    private static boolean preProcessFeatures(Node changesProfileNode, Node srcProfileNode) throws ExtendedStatusException {
        if (!prependAndUniqueCheckNameAttribute(srcProfileNode)) {
            throw new ExtendedStatusException(EXTENDED_STATUS_CODE.FEATURE_NOT_UNIQUE_IN_CONFIG);
        } else if (prependAndUniqueCheckNameAttribute(changesProfileNode)) {
            return true;
        } else {
            throw new ExtendedStatusException(EXTENDED_STATUS_CODE.FEATURE_NOT_UNIQUE_IN_EXTRADATA);
        }
    }

    /**
     * Runs on the changes document too, so both documents end without the key attribute and with
     * their versions back.
     */
    private static void postProcessFeatures(Node changesProfileNode, Node srcProfileNode) {
        removeNameAttribute(srcProfileNode);
        removeNameAttribute(changesProfileNode);
    }

    /**
     * Requires a type attribute; the types Intent, Barcode, MSR, Keystroke and IP, in any case,
     * form the excluded group.
     */
    private static boolean notDWFeature(Node characteristic) {
        NamedNodeMap attr = characteristic.getAttributes();
        boolean bDW = attr.getNamedItem("type").getNodeValue().equalsIgnoreCase("Intent") || attr.getNamedItem("type").getNodeValue().equalsIgnoreCase("Barcode") || attr.getNamedItem("type").getNodeValue().equalsIgnoreCase("MSR") || attr.getNamedItem("type").getNodeValue().equalsIgnoreCase("Keystroke") || attr.getNamedItem("type").getNodeValue().equalsIgnoreCase("IP");
        return !bDW;
    }

    /**
     * For each direct child characteristic, builds a key from its type plus, for types outside the
     * group in notDWFeature, the value of its emdk_name parm, and returns false at the first
     * repeated key. For example, two Barcode children both give key Barcode and fail, while two
     * Foo children with emdk_name Front and Rear give FooFront and FooRear and pass. Every version
     * attribute is removed and saved under the key, so versions play no part in compare.
     */
    private static boolean prependAndUniqueCheckNameAttribute(Node node) {
        HashSet<String> features = new HashSet<String>();
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node characteristic = childNodes.item(i);
            // Text and comment children are skipped because their node names differ.
            if (!characteristic.getNodeName().equalsIgnoreCase("characteristic")) {
                continue;
            }
            String strName = "";
            boolean bNDW = notDWFeature(characteristic);
            if (bNDW) {
                NodeList parms = characteristic.getChildNodes();
                for (int j = 0; j < parms.getLength(); j++) {
                    Node parm = parms.item(j);
                    if (parm.getNodeName().equalsIgnoreCase("parm") && parm.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("emdk_name")) {
                        strName = parm.getAttributes().getNamedItem("value").getNodeValue();
                        break;
                    }
                }
            }
            String id = characteristic.getAttributes().getNamedItem("type").getNodeValue() + strName;
            if (features.contains(id)) {
                return false;
            }
            features.add(id);
            if (bNDW) {
                // Re-add all attributes so that the name attribute "a" comes first
                ArrayList<String> names = new ArrayList<String>();
                ArrayList<String> values = new ArrayList<String>();
                names.add("a");
                values.add(strName);
                NamedNodeMap attr = characteristic.getAttributes();
                for (int k = 0; k < attr.getLength(); k++) {
                    Node item = attr.item(k);
                    names.add(item.getNodeName());
                    values.add(item.getNodeValue());
                }
                try {
                    // With attribute a set first, a map that keeps insertion order puts the name
                    // where compare starts counting leading values, so a change with a different
                    // name scores 0 and is added rather than replacing.
                    for (int k = 0; k < names.size(); k++) {
                        ((Element) characteristic).removeAttribute(names.get(k));
                        ((Element) characteristic).setAttribute(names.get(k), values.get(k));
                    }
                } catch (DOMException e) {
                    mergeStatus = STATUS_CODE.FAILURE;
                    e.printStackTrace();
                    return false;
                }
            }
            Node ver = characteristic.getAttributes().getNamedItem("version");
            // A missing version is stored as an empty string, so after the merge that
            // characteristic carries an empty version attribute.
            String strVer = ver == null ? "" : ver.getNodeValue();
            Log.d("merge", "b4: " + characteristic.getAttributes().getNamedItem("type").getNodeValue() + ": " + strVer);
            try {
                ((Element) characteristic).removeAttribute("version");
                featureVersionMap.put(characteristic.getAttributes().getNamedItem("type").getNodeValue() + strName, strVer);
            } catch (DOMException e) {
                mergeStatus = STATUS_CODE.FAILURE;
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Reverses the preprocessing for each direct child characteristic: looks up the version by
     * type plus the value of a (empty when absent, matching the keys of the unnamed group), sets
     * it, then removes a; a key with no saved version gets an empty version.
     */
    private static void removeNameAttribute(Node node) {
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node characteristic = childNodes.item(i);
            if (characteristic.getNodeName().equalsIgnoreCase("characteristic")) {
                NamedNodeMap attr = characteristic.getAttributes();
                Node name = attr.getNamedItem("a");
                String strName = name == null ? "" : name.getNodeValue();
                String strVer = featureVersionMap.get(attr.getNamedItem("type").getNodeValue() + strName);
                Log.d("merge", "after: " + characteristic.getAttributes().getNamedItem("type").getNodeValue() + ": " + strVer);
                try {
                    if (strVer == null) {
                        strVer = "";
                    }
                    ((Element) characteristic).setAttribute("version", strVer);
                    ((Element) characteristic).removeAttribute("a");
                } catch (DOMException e) {
                    mergeStatus = STATUS_CODE.FAILURE;
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
