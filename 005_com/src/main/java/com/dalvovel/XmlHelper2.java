/*
 * Static entry points that check a document and then hand the work to a fresh XmlEditor or walk
 * its nodes directly. Most methods return null when the document is null, fails isValid(), or the
 * call throws; serializeWithParams and createElement instead accept a null original and build a
 * new document around a single element. Element names are matched ignoring case here, while some
 * of the rendering calls reached compare names exactly.
 */
package com.dalvovel;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class XmlHelper2 {

    /**
     * Returns a new document in which the params named attrName, inside elements named elementName
     * and their descendants, carry attrValue; the work is done by XmlEditor.updateAttribute.
     */
    public static XmlDocument replaceElement(XmlDocument xmlFile, String elementName, String attrName, String attrValue) {
        XmlDocument toReturn = null;
        try {
            if (xmlFile != null) {
                if (xmlFile.isValid()) {
                    XmlEditor xmlEditor = new XmlEditor(xmlFile);
                    toReturn = xmlEditor.updateAttribute(elementName, attrName, attrValue);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return toReturn;
    }

    /**
     * Value of the param named Attribute in the first element named Parent, an empty string when
     * that element has no such param, or null when no element matches.
     */
    public static String getChildValue(XmlDocument xmlSource, String Parent, String Attribute) {
        String toReturn = null;
        try {
            if (xmlSource != null) {
                if (xmlSource.isValid()) {
                    XmlEditor xmlEditor = new XmlEditor(xmlSource);
                    toReturn = xmlEditor.findChildValue(xmlSource, Parent, Attribute);
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return toReturn;
    }

    public static String serializeElement(XmlDocument xmlFile, String elementName, String attrName, String attrValue, String description) {
        String toReturn = null;
        try {
            // The nested conditionals give null for a null or invalid document without creating an
            // editor.
            toReturn = (xmlFile != null) ? ((xmlFile.isValid()) ? new XmlEditor(xmlFile).serializeElement(xmlFile, elementName, attrName, attrValue, description) : null) : null;
        } catch (Exception e) {
            // ignore
        }
        return toReturn;
    }

    /**
     * Adds one element built by buildElementString at the end of an existing document's text, or
     * wraps it as a whole document when original is null. An invalid original yields null.
     */
    public static String serializeWithParams(XmlDocument original, String nodeName, String nodeValue, String[] attrNames, String[] attrValues, String[] attrDescs) {
        String result = null;
        try {
            if (original != null) {
                if (original == null || original.isValid()) {
                    // insert the new element before the document's closing tag
                    String originalText = original.getXml(false);
                    String elementText = buildElementString(nodeName, nodeValue, attrNames, attrValues, attrDescs);
                    // Text "...<x/></r>" keeps "...<x/>", and then the new element and
                    // documentEnd() follow it.
                    result = originalText.substring(0, originalText.lastIndexOf("<")) + elementText + XmlDocument.documentEnd();
                }
            } else {
                // With no original, the text is documentStart(), the element and documentEnd().
                result = XmlDocument.documentStart() + buildElementString(nodeName, nodeValue, attrNames, attrValues, attrDescs) + XmlDocument.documentEnd();
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Text result of XmlEditor.substituteAll; also null when the two arrays differ in length.
     */
    public static String substituteAll(XmlDocument xmlFile, String[] attrNames, String[] attrValues) {
        String toReturn = null;
        try {
            if (xmlFile != null) {
                if (xmlFile.isValid()) {
                    XmlEditor xmlEditor = new XmlEditor(xmlFile);
                    toReturn = xmlEditor.substituteAll(attrNames, attrValues);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return toReturn;
    }

    /**
     * Writes one element with a param tag for each index. A length mismatch among the three arrays
     * gives an empty string, and a null array gives null through the catch. Names {"a","b"},
     * values {"1","2"} and descs {null,"d"} produce paramTag(a,1) and then optionalParamTag(b,2,d)
     * inside the element.
     */
    private static String buildElementString(String elementName, String value, String[] paramNames,
            String[] paramValues, String[] paramDescs) {
        String result = null;
        try {
            StringBuilder builder = new StringBuilder();
            if ((paramNames.length != paramValues.length)
                    || !(paramDescs.length == paramNames.length)
                    || !(paramDescs.length == paramValues.length)) {
                result = "";
            } else {
                // A non-null value makes an optional element, with value in the desc position;
                // null gives a plain element. The closing tag below follows the same choice.
                if (value != null) {
                    builder.append(XmlDocument.optionalElementStart(elementName, null, value));
                } else {
                    builder.append(XmlDocument.elementStart(elementName));
                }
                for (int i = 0; i < paramNames.length; i++) {
                    if (paramDescs[i] == null) {
                        builder.append(XmlDocument.paramTag(paramNames[i], paramValues[i]));
                    } else {
                        builder.append(XmlDocument.optionalParamTag(paramNames[i], paramValues[i], paramDescs[i]));
                    }
                }
                if (value != null) {
                    builder.append(XmlDocument.optionalElementEnd());
                } else {
                    builder.append(XmlDocument.elementEnd());
                }
                result = builder.toString();
            }
        } catch (Exception ex) {
            // ignore
        }

        return result;
    }

    /**
     * Names of all visited elements in order, or null for an empty document.
     */
    public static String[] getElementNames(XmlDocument xmlFile) {
        String[] result = null;
        try {
            if (xmlFile != null) {
                if (xmlFile.isValid()) {
                    XmlEditor xmlEditor = new XmlEditor(xmlFile);
                    result = xmlEditor.getChildNames();
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Block param names of the first element named elementName.
     */
    public static String[] getElementParams(XmlDocument xmlFile, String elementName) {
        String[] result = null;
        try {
            if (xmlFile != null) {
                if (xmlFile.isValid()) {
                    XmlEditor xmlEditor = new XmlEditor(xmlFile);
                    result = xmlEditor.getElementParams(xmlFile, elementName);
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return result;
    }

    /**
     * New document in which every element whose name equals Element exactly has Section put into
     * its start tag, as done by XmlEditor.serializeChildren.
     */
    public static XmlDocument rewriteElement(XmlDocument xmlFile, String Element, String Section) {
        XmlDocument toReturn = null;
        try {
            if (xmlFile != null) {
                if (xmlFile.isValid()) {
                    XmlEditor xmlEditor = new XmlEditor(xmlFile);
                    toReturn = xmlEditor.rewriteDocument(xmlFile, Element, Section);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return toReturn;
    }

    /**
     * Parses the text from serializeWithParams and returns the result only if it passes isValid(),
     * otherwise null; a null original starts a new document.
     */
    public static XmlDocument createElement(XmlDocument original, String nodeName, String nodeValue, String[] paramNames, String[] paramValues, String[] paramDescs) {
        XmlDocument result = null;
        try {
            if (original == null || original.isValid()) {
                XmlDocument modified = null;
                String elementString = serializeWithParams(original, nodeName, nodeValue, paramNames, paramValues, paramDescs);
                modified = new XmlDocument(elementString);
                if (modified != null) {
                    if (modified.isValid()) {
                        result = modified;
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Collects the names of the direct-child params whose local name is "parm", block or not, in
     * child order, from the first element named elementName. Gives null when no element matches
     * and an empty array when one matches without such params.
     */
    public static String[] getParamValues(XmlDocument xmlSource, String elementName) {
        String[] paramValues = null;
        try {
            ArrayList<String> params = new ArrayList<String>();
            if (xmlSource != null) {
                if (xmlSource.isValid()) {
                    Node root = xmlSource.getFirstElement(null);
                    while (root != null) {
                        String currentName = xmlSource.getElementName(root);
                        if (currentName.equalsIgnoreCase(elementName)) {
                            Node param = xmlSource.getFirstChild(root);
                            while (param != null) {
                                if (xmlSource.isParam(param)) {
                                    // The local name is compared exactly, so a param node with
                                    // another local name is skipped even though isParam accepts
                                    // it.
                                    if (param.getLocalName().equals("parm")) {
                                        params.add(xmlSource.getParamName(param));
                                    }
                                }
                                param = xmlSource.getNextSibling(param);
                            }
                            paramValues = params.toArray(new String[params.size()]);
                            break;
                        }
                        root = xmlSource.getNextElement(root);
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return paramValues;
    }

    /**
     * New document in which the text of every visited element named element is replaced by value.
     */
    public static XmlDocument setElementValue(XmlDocument xmlFile, String element, String value) {
        XmlDocument toReturn = null;
        try {
            if (xmlFile != null) {
                if (xmlFile.isValid()) {
                    XmlEditor xmlEditor = new XmlEditor(xmlFile);
                    toReturn = xmlEditor.setElementText(element, value);
                }
            }
        } catch (Exception ex) {
            // ignore
        }

        return toReturn;
    }

    /**
     * Searches the direct children of each visited element in turn and returns the value of the
     * first param named paramName, ignoring case; null when there is none.
     */
    public static String findParamValue(XmlDocument xmlSource, String paramName) {
        String result = null;
        try {
            if (xmlSource != null) {
                if (xmlSource.isValid()) {
                    Node root = xmlSource.getFirstElement(null);
                    while (root != null) {
                        Node param = xmlSource.getFirstChild(root);
                        while (param != null) {
                            if (xmlSource.isParam(param)) {
                                String currentName = xmlSource.getParamName(param);
                                if (currentName.equalsIgnoreCase(paramName)) {
                                    // Returning from inside both loops ends the search at the
                                    // first hit across all elements.
                                    return xmlSource.getParamValue(param);
                                }
                            }

                            param = xmlSource.getNextSibling(param);
                        }

                        root = xmlSource.getNextElement(root);
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return result;
    }

    /**
     * Returns renderings, not names: each child element of the first element named elementName, as
     * a standalone document string.
     */
    public static String[] getChildNames(XmlDocument xmlFile, String elementName) {
        String[] result = null;
        try {
            if (xmlFile != null) {
                if (xmlFile.isValid()) {
                    XmlEditor xmlEditor = new XmlEditor(xmlFile);
                    result = xmlEditor.getChildRenders(elementName);
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return result;
    }

    /**
     * Text of the first element named elementName, or null when none matches.
     */
    public static String getElementText(XmlDocument xmlFile, String elementName) {
        String result = null;
        try {
            if (xmlFile != null) {
                if (xmlFile.isValid()) {
                    XmlEditor xmlEditor = new XmlEditor(xmlFile);
                    result = xmlEditor.getElementText(elementName);
                }
            }
        } catch (Exception ex) {
            // ignore
        }
        return result;
    }

}
