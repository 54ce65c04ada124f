/*
 * Mirrors one element node as a tree of XmlElement and XmlParam objects, and renders that tree
 * back to XML text through XmlDocument's tag builders. The constructor reads the node's flags
 * (optional, required, block as wrapper), its default value and text, and whether it was written
 * self-closed, then adds each param and each element child in document order. Params and children
 * share one running index, so the rendering loops can restore their original interleaving. render,
 * renderElement and renderReplacing each choose start and end tags from these flags by slightly
 * different rules, and each recurses into children through the same method.
 */
package com.dalvovel;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class XmlElement {

    /**
     * Editor whose doc answers every node lookup for this element and all its descendants.
     */
    final XmlEditor owner;
    private String desc;
    private String defaultValue;
    private boolean selfClosing;
    private String text;
    /**
     * Index of this element among its parent's params and children, set by addChild; 0 for a
     * top-level element.
     */
    private int order;
    private int level;
    private String name;
    private boolean isOptional;
    private boolean isRequired;
    private boolean isWrapper;
    /**
     * Raw lists, cast on each read; both stay null when the constructor's node is not an element.
     */
    private ArrayList children;
    private ArrayList params;

    /**
     * Beyond the defaults set above, fields are filled only when root is an element; for any other
     * node, name, children and params stay null.
     */
    public XmlElement(XmlEditor owner, Node root) {
        this.owner = owner;
        this.desc = "";
        this.defaultValue = "";
        this.selfClosing = false;
        this.text = "";
        this.order = 0;
        this.level = 0;

        try {
            if (owner.doc.isElement(root)) {
                this.name = owner.doc.getElementName(root);
                this.isOptional = owner.doc.isOptional(root);
                this.isRequired = owner.doc.isRequired(root);
                if (this.isOptional || this.isRequired) {
                    // desc is read only for optional or required elements; all others keep the
                    // empty string.
                    this.desc = root.getAttributes().getNamedItem("desc").getNodeValue();
                }
                this.isWrapper = owner.doc.isBlock(root);
                this.defaultValue = owner.doc.getDefaultValue(root);
                this.text = owner.doc.getText(root);

                // determine whether to render self-closed or in full tags
                String fullTag = XmlDocument.nodeToString(root);
                // For "<item a='1'/>" the character just before the first '>' is '/', so the
                // element is self-closing; for "<item>x</item>" it is not. Only the opening tag
                // decides this.
                int doubleQuote = fullTag.indexOf(">");
                if (fullTag.charAt(doubleQuote - 1) == '/') {
                    this.selfClosing = true;
                } else {
                    this.selfClosing = false;
                }

                this.children = new ArrayList();
                this.params = new ArrayList();
                Node node = owner.doc.getFirstChild(root);
                while (node != null) {
                    // Text and other node kinds are skipped; only params and elements become
                    // members, and addParam and addChild number them in arrival order.
                    if (owner.doc.isParam(node)) {
                        addParam(new XmlParam(owner, node));
                    } else if (owner.doc.isElement(node)) {
                        addChild(new XmlElement(owner, node));
                    }

                    node = owner.doc.getNextSibling(node);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Next free slot in the shared index, which is also the number of slots the rendering loops
     * walk.
     */
    private int countNodes() {
        return (params.size() + children.size());
    }

    public String getText() {
        String toReturn = null;
        try {
            toReturn = this.text;
        } catch (Exception ex) {
            // ignore
        }
        return toReturn;
    }

    /**
     * Renders this element, putting value in for an element whose name equals elementName exactly.
     * The start-tag branches are tried in order, so a name match wins over the optional flag, and
     * a self-closed wrapper that is neither optional nor required returns right after its single
     * tag, without params, children or end tag. Returns null if any child returns null or anything
     * throws.
     */
    public String render(String elementName, String value) {
        String result = null;
        try {
            StringBuilder builder = new StringBuilder();
            // start tag
            if (this.name.equals(elementName) && !this.isWrapper) {
                // The matched element keeps its text, but value takes the place that desc has for
                // an unmatched optional element.
                builder.append(XmlDocument.optionalElementStart(name, text, value));
            } else if (isOptional && !isWrapper && !isRequired) {
                    builder.append(XmlDocument.optionalElementStart(name, this.text, this.desc));
            } else if (this.name.equals(elementName) && isWrapper) {
                    if (this.selfClosing) {
                        builder.append(XmlDocument.requiredElementTag(name, value));
                    } else {
                        builder.append(XmlDocument.requiredElementStart(name, value));
                    }
            } else if (!isOptional && !isWrapper && isRequired) {
                    if (this.selfClosing) {
                        builder.append(XmlDocument.requiredElementTag(name, desc));
                    } else {
                        builder.append(XmlDocument.requiredElementStart(name, desc));
                    }
            } else if (isWrapper && !isOptional && !isRequired && selfClosing) {
                    // single section
                    if (defaultValue == null) {
                        builder.append(XmlDocument.wrapperTag(this.name));
                    } else {
                        builder.append(XmlDocument.wrapperTag(this.name, this.defaultValue));
                    }
                    // done
                    return builder.toString();

            } else if (isWrapper && !isOptional && !isRequired && !selfClosing) {
                    if (defaultValue == null) {
                        builder.append(XmlDocument.wrapperStart(name));
                    } else {
                        builder.append(XmlDocument.wrapperStart(name, this.defaultValue));
                    }
                } else {
                    // complex form
                    if (this.text == null) {
                        // Reached by flag combinations none of the earlier branches take, such as
                        // an element that is both optional and required, or a wrapper that is also
                        // optional or required.
                        builder.append(XmlDocument.elementStart(this.name));
                    } else {
                        builder.append(XmlDocument.elementStart(this.name, this.text));
                    }
                }

            // continue if not complete yet
            // write params and child elements in their original order
            int totalItems = countNodes();
            // With members added as param, element, param, the indices are 0, 1 and 2: slot 0
            // finds the first param, slot 1 finds no param and renders the child with order 1, and
            // slot 2 finds the second param.
            for (int i = 0; i < totalItems; i++) {
                boolean ok = false;
                for (int j = 0; j < params.size(); j++) {
                    if (((XmlParam) params.get(j)).position == i) {
                        // A plain param uses renderAttribute, an extended param uses
                        // renderDescValue even when it is also default, and a default-only param
                        // uses renderValue with its value and description.
                        if (!(((XmlParam) params.get(j)).hasDefault() || ((XmlParam) params.get(j)).isExtended())) {
                            builder.append(((XmlParam) params.get(j)).renderAttribute());
                        } else {
                            if (((XmlParam) params.get(j)).isExtended()) {
                                builder.append(((XmlParam) params.get(j)).renderDescValue());
                            } else {
                                builder.append(((XmlParam) params.get(j)).renderValue());
                            }
                        }
                        ok = true;
                        break;
                    }
                }

                if (!ok) {
                    for (int k = 0; k < children.size(); k++) {
                        if (((XmlElement) children.get(k)).order == i) {
                            String childXml = ((XmlElement) children.get(k)).render(elementName, value);
                            if (childXml == null) {
                                // A failed child fails the whole element, so the null reaches the
                                // top-level caller instead of being written into the text.
                                return null;
                            }
                            builder.append(childXml);
                            break;
                        }
                    }
                }
            }

            // end tag
            if ((this.name.equals(elementName) || (isOptional && !isRequired)) && !isWrapper) {
                // The end tags mirror the start branches: a required, non-wrapper, non-self-closed
                // element opened with requiredElementStart is closed with requiredElementEnd.
                // Self-closed elements get no end tag, except through this first branch, which
                // does not test selfClosing.
                builder.append(XmlDocument.optionalElementEnd());
            } else if (((this.name.equals(elementName) && isWrapper) || (isRequired && !isOptional && !isWrapper)) && !selfClosing) {
                builder.append(XmlDocument.requiredElementEnd());
            } else if (isWrapper && !isOptional && !selfClosing && !isRequired) {
                builder.append(XmlDocument.wrapperEnd());
            } else if (!selfClosing) {
                builder.append(XmlDocument.elementEnd());
            }

            result = builder.toString();
        } catch (Exception e) {
            //ignore
        }

        return result;
    }

    /**
     * Used by serializeElement. No start tag here depends on a name match; instead the three
     * arguments go to each plain param's renderParam, where a param whose name equals elementName
     * exactly is rewritten. The recursion also goes through renderElement, so matching params in
     * descendants change as well.
     */
    public String renderElement(String elementName, String paramName, String paramValue) {
        String result = null;
        try {
            StringBuilder builder = new StringBuilder();
            // When isRequired is set together with the optional or wrapper flag, none of these
            // branches writes a start tag, and none of the end-tag checks below writes an end tag,
            // so only the members are written.
            if (isOptional && !isWrapper && !isRequired) {
                    builder.append(XmlDocument.optionalElementStart(name, text, desc));
            } else if (!isOptional && !isWrapper && isRequired) {
                    if (selfClosing) {
                        builder.append(XmlDocument.requiredElementTag(name, desc));
                    } else {
                        builder.append(XmlDocument.requiredElementStart(name, desc));
                    }
            } else if (isWrapper && !isOptional && !isRequired && selfClosing) {
                    // single section
                    if (defaultValue == null) {
                        builder.append(XmlDocument.wrapperTag(this.name));
                    } else {
                        builder.append(XmlDocument.wrapperTag(this.name, this.defaultValue));
                    }
                    // done
                    return builder.toString();

            } else if (isWrapper && !isOptional && !isRequired && !selfClosing) {
                    if (defaultValue == null) {
                        builder.append(XmlDocument.wrapperStart(name));
                    } else {
                        builder.append(XmlDocument.wrapperStart(name, this.defaultValue));
                    }
                } else if (!isRequired) {
                    // complex form
                    if (this.text == null) {
                        builder.append(XmlDocument.elementStart(this.name));
                    } else {
                        builder.append(XmlDocument.elementStart(this.name, this.text));
                    }
                }

            // continue if not complete yet
            // write params and child elements in their original order
            int totalItems = countNodes();
            for (int i = 0; i < totalItems; i++) {
                boolean ok = false;
                for (int j = 0; j < params.size(); j++) {
                    if (((XmlParam) params.get(j)).position == i) {
                        if (!(((XmlParam) params.get(j)).hasDefault() || ((XmlParam) params.get(j)).isExtended())) {
                            // From here, renderParam is reached only for params that are neither
                            // default nor extended.
                            builder.append(((XmlParam) params.get(j)).renderParam(elementName, paramName, paramValue));
                        } else {
                            if (((XmlParam) params.get(j)).isExtended()) {
                                builder.append(((XmlParam) params.get(j)).renderDescValue());
                            } else {
                                builder.append(((XmlParam) params.get(j)).renderValue());
                            }
                        }
                        ok = true;
                        break;
                    }
                }

                if (!ok) {
                    for (int k = 0; k < children.size(); k++) {
                        if (((XmlElement) children.get(k)).order == i) {
                            String childXml = ((XmlElement) children.get(k)).renderElement(elementName, paramName, paramValue);
                            if (childXml == null) {
                                return null;
                            }
                            builder.append(childXml);
                            break;
                        }
                    }
                }
            }

            // end tag
            if (isOptional && !isWrapper && !isRequired) {
                builder.append(XmlDocument.optionalElementEnd());
            } else if (isOptional == isWrapper && !isRequired && !selfClosing) {
                // isOptional == isWrapper holds both for plain elements and for optional wrappers,
                // and both of those were opened with elementStart above.
                builder.append(XmlDocument.elementEnd());
            } else if (!isOptional && !isWrapper && isRequired && !selfClosing) {
                builder.append(XmlDocument.requiredElementEnd());
            } else if (!isOptional && isWrapper && !isRequired && !selfClosing) {
                builder.append(XmlDocument.wrapperEnd());
            }
           
            result = builder.toString();
        } catch (Exception e) {
            //ignore
        }

        return result;
    }

    public void setOrder(int order) {
        try {
            this.order = order;
        } catch (Exception ex) {
            //ignore
        }
    }

    public void addChild(XmlElement obj) {
        try {
            // The child takes the next shared index before it is added, so its order equals its
            // position among all members.
            obj.setOrder(this.countNodes());
            this.children.add(obj);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    public void addParam(XmlParam obj) {
        try {
            // Numbered like addChild; a param added third, after one param and one child, gets
            // position 2.
            obj.setPosition(this.countNodes());
            this.params.add(obj);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    public void setText(String text) {
        try {
            this.text = text;
        } catch (Exception ex) {
            //ignore
        }
    }

    /**
     * Returns the names, not the values, of block params, in the order they were added; an element
     * with no block params gives an empty array.
     */
    public String[] getParamValues() {
        String[] attrNames = null;
        try {
            ArrayList<String> values = new ArrayList<String>();
            // collect the names of block params
            for (int i = 0; i < this.params.size(); i++) {
                if (((XmlParam) this.params.get(i)).isBlock()) {
                    values.add(((XmlParam) this.params.get(i)).name);
                }
            }

            attrNames = values.toArray(new String[values.size()]);
        } catch (Exception e) {
            // ignore
        }

        return attrNames;
    }

    public String[] getChildRenders(String elementName, String attrValue) {
        String[] renderings = null;
        try {
            StringBuilder builder = new StringBuilder();
            ArrayList<String> renderings1 = new ArrayList<String>();
            for (int i = 0; i < this.children.size(); i++) {
                builder.append(XmlDocument.documentStart());
                builder.append(((XmlElement) this.children.get(i)).render(elementName, attrValue));
                builder.append(XmlDocument.documentEnd());
                renderings1.add(builder.toString());
                // Clearing the shared builder keeps each child's rendering separate instead of
                // letting them accumulate.
                builder.setLength(0);
            }

            renderings = renderings1.toArray(new String[renderings1.size()]);
        } catch (Exception e) {
            // ignore
        }
        return renderings;
    }

    /**
     * Renders this element and its descendants after setting attrValue on every param named
     * attrName, ignoring case. It has no catch, so exceptions reach the caller. Tag choice ignores
     * isRequired: optional non-wrappers get optional tags, non-optional wrappers get wrapper tags,
     * and everything else gets plain element tags.
     */
    public String renderReplacing(String attrName, String attrValue) {
        StringBuilder builder = new StringBuilder();
        if (isOptional && !isWrapper) {
            builder.append(XmlDocument.optionalElementStart(name, this.text, this.desc));
        } else {
            // A self-closed non-optional wrapper is emitted as a single wrapper tag.
            if (isWrapper && !isOptional) {
                if (selfClosing) {
                    if (defaultValue == null) {
                        builder.append(XmlDocument.wrapperTag(this.name));
                    } else {
                        builder.append(XmlDocument.wrapperTag(this.name, this.defaultValue));
                    }
                    return builder.toString();
                }
                if (defaultValue == null) {
                    builder.append(XmlDocument.wrapperStart(name));
                } else {
                    builder.append(XmlDocument.wrapperStart(name, this.defaultValue));
                }
            } else {
                if (this.text == null) {
                    builder.append(XmlDocument.elementStart(this.name));
                } else {
                    builder.append(XmlDocument.elementStart(this.name, this.text));
                }
            }
        }

        // continue if not complete yet
        // write params and child elements in their original order
        int totalItems = countNodes();
        for (int i = 0; i < totalItems; i++) {
            boolean ok = false;
            for (int j = 0; j < params.size(); j++) {
                if (((XmlParam) params.get(j)).position == i) {
                    // setValue changes this param object, which updateAttribute builds fresh on
                    // each call. The new value shows only where a value is rendered, in plain
                    // non-block params and in default params; block and extended params render
                    // without it.
                    if ((((XmlParam) params.get(j)).name).equalsIgnoreCase(attrName)) {
                        ((XmlParam) params.get(j)).setValue(attrValue);
                    }

                    if (!(((XmlParam) params.get(j)).hasDefault() || ((XmlParam) params.get(j)).isExtended())) {
                        builder.append(((XmlParam) params.get(j)).renderAttribute());
                    } else {
                        if (((XmlParam) params.get(j)).isExtended()) {
                            builder.append(((XmlParam) params.get(j)).renderDescValue());
                        } else {
                            builder.append(((XmlParam) params.get(j)).renderValue());
                        }
                    }
                    ok = true;
                    break;
                }
            }

            if (!ok) {
                for (int k = 0; k < children.size(); k++) {
                    if (((XmlElement) children.get(k)).order == i) {
                        // The child receives the same name and value, so its matching params
                        // change too.
                        builder.append(((XmlElement) children.get(k)).renderReplacing(attrName, attrValue));
                        break;
                    }
                }
            }
        }

        // end tag
        if (isOptional && !isWrapper) {
            builder.append(XmlDocument.optionalElementEnd());
        } else if (isWrapper && !isOptional) {
            builder.append(XmlDocument.wrapperEnd());
        } else if (!selfClosing) {
            builder.append(XmlDocument.elementEnd());
        }

        return builder.toString();
    }

    @Override
    public String toString() {
        String theValue = null;
        try {
            String endFix = "Char: Type=" + this.name;
            StringBuilder sb = new StringBuilder();
            sb.append(endFix).append("\n\n");
            for (int i = 0; i < this.params.size(); i++) {
                sb.append(endFix).append("; ").append(this.params.get(i).toString());
                sb.append("\n");
                sb.append("\n");
            }

            for (int k = 0; k < this.children.size(); k++) {
                sb.append(endFix).append("; ").append(((XmlElement) this.children.get(k)).toString());
            }

            theValue = sb.toString();
        } catch (Exception ex) {
            //ignore
        }

        return theValue;
    }
}
