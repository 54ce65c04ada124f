/*
 * Rebuilds and queries an XmlDocument by walking the nodes reached from getFirstElement(null)
 * through getNextElement, wrapping each one in an XmlElement tree and then either rendering it
 * back to text or reading values from it. The editing methods write documentStart(), then each
 * rendered element, then documentEnd(), and return that text, parsed into a new XmlDocument where
 * the return type asks for one; the held doc is not changed. XmlElement and XmlParam read node
 * details through this editor's doc field, so a method taking an xmlSource expects it to be that
 * same document, as every XmlHelper2 caller passes. Each method catches its exceptions, and a
 * swallowed exception leaves the result null.
 */
package com.dalvovel;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class XmlEditor {

    /**
     * Document that every XmlElement and XmlParam built by this editor reads names, flags and
     * values from; when it is null, the methods that walk it return null.
     */
    XmlDocument doc;

    /**
     * Only stores the reference; nothing is parsed or validated here, and the XmlHelper2 callers
     * check isValid() before constructing.
     */
    public XmlEditor(XmlDocument xmlFile) {
        try {
            this.doc = xmlFile;
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Renders every visited element back to text and replaces the text of each one whose name
     * matches elementName ignoring case, not only the first. Only the visited nodes are compared;
     * their descendants go through render(null, null) and keep their own text. Returns null when
     * doc is null or any step throws.
     */
    public XmlDocument setElementText(String elementName, String value) {
        XmlDocument toReturn = null;
        try {
            StringBuilder xmlText = null;
            if (doc != null) {
                xmlText = new StringBuilder();
                xmlText.append(XmlDocument.documentStart());
                Node root = doc.getFirstElement(null);
                while (root != null) {
                    XmlElement xmlElement = new XmlElement(this, root);
                    if (doc.getElementName(root).equalsIgnoreCase(elementName)) {
                        // setText changes only this wrapper, and render then writes the new text
                        // through whichever start-tag branch its flags select.
                        xmlElement.setText(value);
                    }

                    String xmlElementText = xmlElement.render(null, null);
                    xmlText.append(xmlElementText);
                    root = doc.getNextElement(root);
                }

                xmlText.append(XmlDocument.documentEnd());
                toReturn = new XmlDocument(xmlText.toString());
            }
        } catch (Exception e) {
            // ignore
        }

        return toReturn;
    }

    /**
     * Works like setElementText, but a matching element goes through renderReplacing, which sets
     * attrValue on params named attrName in that element and in all its descendant elements before
     * writing them. Other elements are rendered unchanged, and names are compared ignoring case at
     * both levels.
     */
    public XmlDocument updateAttribute(String elementName, String attrName, String attrValue) {
        XmlDocument toReturn = null;
        try {
            StringBuilder xmlText = null;
            if (doc != null) {
                xmlText = new StringBuilder();
                xmlText.append(XmlDocument.documentStart());
                Node root = doc.getFirstElement(null);
                while (root != null) {
                    XmlElement xmlElement = new XmlElement(this, root);
                    String rootElementName = doc.getElementName(root);
                    if (rootElementName.equalsIgnoreCase(elementName)) {
                        // renderReplacing has no catch of its own, so an exception inside it lands
                        // in the outer catch and the whole result becomes null.
                        String xmlElementText = xmlElement.renderReplacing(attrName, attrValue);
                        xmlText.append(xmlElementText);
                    } else {
                        String xmlElementText = xmlElement.render(null, null);
                        xmlText.append(xmlElementText);
                    }

                    root = doc.getNextElement(root);
                }

                xmlText.append(XmlDocument.documentEnd());
                toReturn = new XmlDocument(xmlText.toString());
            }
        } catch (Exception e) {
            // ignore
        }

        return toReturn;
    }

    /**
     * Looks only at the first visited element named elementName (ignoring case) and scans its
     * direct children. Returns null if no element matches, an empty string if one matches but has
     * no param named attrName, and otherwise that param's value.
     */
    public String findChildValue(XmlDocument xmlSource, String elementName, String attrName) {
        String result = null;
        try {
            if (xmlSource != null) {
                Node root = xmlSource.getFirstElement(null);
                while (root != null) {
                    String rootElementName = xmlSource.getElementName(root);
                    if (rootElementName.equalsIgnoreCase(elementName)) {
                        Node attr = xmlSource.getFirstChild(root);
                        String value = "";
                        while (attr != null) {
                            // The scan does not stop at a match, so the last matching param wins;
                            // children p=1 then p=2 yield "2".
                            value = xmlSource.isParam(attr)
                                    && xmlSource.getParamName(attr).equalsIgnoreCase(attrName) ? xmlSource
                                    .getParamValue(attr) : value;
                            attr = xmlSource.getNextSibling(attr);
                        }

                        result = value;
                        break;
                    }

                    root = xmlSource.getNextElement(root);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Returns text rather than an XmlDocument. Elements named elementName (ignoring case) and
     * their descendants go through renderElement; given its argument order, attrName is compared
     * with param names, and attrValue and description become the arguments of the replacement
     * param tag. Other elements render unchanged, and a null xmlSource throws into the catch,
     * giving null.
     */
    public String serializeElement(XmlDocument xmlSource, String elementName, String attrName, String attrValue,
            String description) {
        String toReturn = null;
        try {
            StringBuilder xmlText = null;
            xmlText = new StringBuilder(String.valueOf(XmlDocument.documentStart()));
            Node root = xmlSource.getFirstElement(null);
            while (root != null) {
                String rootElementName = xmlSource.getElementName(root);
                if (rootElementName.equalsIgnoreCase(elementName)) {
                    XmlElement xmlElement = new XmlElement(this, root);
                    String xmlElementText = xmlElement.renderElement(attrName, attrValue, description);
                    xmlText.append(xmlElementText);
                } else {
                    XmlElement xmlElement = new XmlElement(this, root);
                    String xmlElementText = xmlElement.render(null, null);
                    xmlText.append(xmlElementText);
                }

                root = xmlSource.getNextElement(root);
            }

            xmlText.append(XmlDocument.documentEnd());
            toReturn = xmlText.toString();
        } catch (Exception e) {
            // ignore
        }

        return toReturn;
    }

    /**
     * Works on the document's text from toString() rather than on nodes. Every occurrence of the
     * block param tag for attrNames[i] is replaced by a param tag that carries attrValues[i], in
     * array order, so later names see the text left by earlier ones. Arrays of different lengths
     * give null, and so does a null doc.
     */
    public String substituteAll(String[] attrNames, String[] attrValues) {
        String result = null;
        try {
            if (doc != null) {
                if (attrNames.length == attrValues.length) {
                    String docText = doc.toString();
                    for (int i = 0; i < attrNames.length; i++) {
                        String toSearch = XmlDocument.blockParamTag(attrNames[i]);
                        // replace matches the search text literally and inserts the replacement
                        // as is, so names and values are taken character for character.
                        docText = docText.replace(toSearch, XmlDocument.paramTag(attrNames[i], attrValues[i]));
                    }
                    result = docText;
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return result;
    }

    /**
     * Lists the names of the visited elements in visit order, duplicates kept. A null doc or a
     * document with no first element gives null rather than an empty array.
     */
    public String[] getChildNames() {
        String[] attrStrings = null;
        try {
            ArrayList<String> attrList = new ArrayList<String>();
            if (doc == null) {
                attrStrings = null;
            } else {
                Node firstRoot = doc.getFirstElement(null);
                if (firstRoot == null) {
                    attrStrings = null;
                } else {
                    Node rootElement = firstRoot;
                    while (rootElement != null) {
                        attrList.add(doc.getElementName(rootElement));
                        rootElement = doc.getNextElement(rootElement);
                    }

                    attrStrings = attrList.toArray(new String[attrList.size()]);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return attrStrings;
    }

    /**
     * Builds the XmlElement for the first visited element named elementName (ignoring case) and
     * returns the names of its block params; null when nothing matches.
     */
    public String[] getElementParams(XmlDocument xmlSource, String elementName) {
        String[] result = null;
        try {
            Node root = xmlSource.getFirstElement(null);
            while (root != null) {
                String currentName = xmlSource.getElementName(root);
                if (currentName.equalsIgnoreCase(elementName)) {
                    XmlElement xmlElement = new XmlElement(this, root);
                    result = xmlElement.getParamValues();
                    break;
                }
                root = xmlSource.getNextElement(root);
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * For the first matching element, renders each direct child element, but not its params, as a
     * standalone document string; null when nothing matches or doc is null.
     */
    public String[] getChildRenders(String elementName) {
        String[] attrStrings = null;
        try {
            Node firstRoot = doc.getFirstElement(null);
            Node rootElement = firstRoot;
            while (rootElement != null) {
                String currentName = doc.getElementName(rootElement);
                if (currentName.equalsIgnoreCase(elementName)) {
                    XmlElement xmlElement = new XmlElement(this, rootElement);
                    attrStrings = xmlElement.getChildRenders(null, null);
                    break;
                }

                rootElement = doc.getNextElement(rootElement);
            }
        } catch (Exception e) {
            // ignore
        }
        return attrStrings;
    }

    /**
     * Returns the text held by the XmlElement of the first matching element; later elements with
     * the same name are not consulted.
     */
    public String getElementText(String elementName) {
        String result = null;
        try {
            Node rootElement = doc.getFirstElement(null);
            while (rootElement != null) {
                String currentName = doc.getElementName(rootElement);
                if (currentName.equalsIgnoreCase(elementName)) {
                    XmlElement xmlElement = new XmlElement(this, rootElement);
                    result = xmlElement.getText();
                    break;
                }
                rootElement = doc.getNextElement(rootElement);
            }
        } catch (Exception ex) {
            // ignore
        }

        return result;
    }

    /**
     * Renders every visited element with render(elementName, replacement). Matching happens inside
     * render, by exact name including case and at any depth, and for a matched element replacement
     * takes the place that an unmatched optional element gives its desc.
     */
    public String serializeChildren(XmlDocument xmlSource, String elementName, String replacement) {
        String toReturn = null;
        try {
            StringBuilder xmlText = null;
            xmlText = new StringBuilder(String.valueOf(XmlDocument.documentStart()));
            Node root = xmlSource.getFirstElement(null);
            while (root != null) {
                XmlElement xmlElement = new XmlElement(this, root);
                String xmlElementText = xmlElement.render(elementName, replacement);
                xmlText.append(xmlElementText);
                root = xmlSource.getNextElement(root);
            }

            xmlText.append(XmlDocument.documentEnd());
            toReturn = xmlText.toString();
        } catch (Exception e) {
            // ignore
        }

        return toReturn;
    }

    /**
     * Parses the text from serializeChildren into a new XmlDocument; the source document is only
     * read.
     */
    public XmlDocument rewriteDocument(XmlDocument xmlSource, String Element, String Section) {
        XmlDocument toReturn = null;
        try {
            String xmlText = serializeChildren(xmlSource, Element, Section);
            toReturn = new XmlDocument(xmlText);
        } catch (Exception e) {
            // ignore
        }

        return toReturn;
    }
}
