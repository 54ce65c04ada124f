/*
 * Holds one param node's name, value, description and flags, read from the editor's document, and
 * renders them back as one of XmlDocument's param tag forms. isDefault mirrors the node's optional
 * flag and isExtended its required flag; the owning XmlElement assigns position and chooses which
 * render method to call.
 */
package com.dalvovel;

import org.w3c.dom.Node;

public class XmlParam {

    final XmlEditor owner;
    /**
     * Index shared with sibling elements, assigned by XmlElement.addParam; the rendering loops
     * match it against the slot number.
     */
    int position;
    String name;
    private String value;
    private boolean isDefault;
    private boolean isExtended;
    private String description;
    private boolean isBlock;

    public XmlParam(XmlEditor editor, Node n) {
        this.owner = editor;
        this.position = 0;
        try {
            if (editor.doc.isParam(n)) {
                this.name = editor.doc.getParamName(n);
                this.value = editor.doc.getParamValue(n);
                this.isDefault = editor.doc.isOptional(n);
                this.isExtended = editor.doc.isRequired(n);
                if (this.isDefault || this.isExtended) {
                    // description is read only for optional or required params; otherwise it stays
                    // null here, while a non-param node gets an empty string.
                    this.description = n.getAttributes().getNamedItem("desc").getNodeValue();
                }
                this.isBlock = editor.doc.isBlock(n);
            } else {
                // handle incompatible node
                this.name = "";
                this.value = "";
                this.isDefault = false;
                this.description = "";
                this.isBlock = false;
                this.isExtended = false;
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * When this param's name equals searchValue exactly, it is replaced: by an optional tag with
     * desc as value and desc1 as description, or, for an extended param, by a required tag with
     * desc1. Otherwise it renders as a block tag without a value, or as a plain tag with its own
     * value.
     */
    public String renderParam(String searchValue, String desc, String desc1) {
        String value = null;
        try {
            value = (this.name.equals(searchValue)) ? ((!isExtended) ? XmlDocument.optionalParamTag(searchValue, desc, desc1) : XmlDocument.requiredParamTag(searchValue, desc1)) : ((isBlock) ? XmlDocument.blockParamTag(name) : XmlDocument.paramTag(name, this.value));
        } catch (Exception ex) {
            // ignore
        }
        return value;
    }

    public void setPosition(int newPosition) {
        try {
            this.position = newPosition;
        } catch (Exception ex) {
            // ignore
        }
    }

    public void setValue(String newValue) {
        try {
            this.value = newValue;
        } catch (Exception ex) {
            // ignore
        }
    }

    public boolean hasDefault() {
        boolean result = false;
        try {
            result = this.isDefault;
        } catch (Exception ex) {
            // ignore
        }
        return result;
    }

    public boolean isBlock() {
        boolean result = false;
        try {
            result = this.isBlock;
        } catch (Exception ex) {
            // ignore
        }
        return result;
    }

    public boolean isExtended() {
        boolean result = false;
        try {
            result = this.isExtended;
        } catch (Exception ex) {
            // ignore
        }
        return result;
    }

    public String renderAttribute() {
        String theAttr = null;
        try {
            // Block-only params render without a value, extended-only params as a required tag
            // with their description, and all others, including params that are both block and
            // extended, as a plain name and value tag.
            theAttr = (this.isBlock && !this.isExtended)
                    ? XmlDocument.blockParamTag(this.name)
                    : (!this.isBlock && this.isExtended)
                    ? XmlDocument.requiredParamTag(this.name, this.description)
                    : XmlDocument.paramTag(this.name, (this.value));
        } catch (Exception e) {
            // ignore
        }

        return theAttr;
    }

    public String renderValue() {
        String theAttr = null;
        try {
            // Optional form used for default params: name, current value and description.
            theAttr = XmlDocument.optionalParamTag(this.name, this.value, this.description);
        } catch (Exception e) {
            // ignore
        }

        return theAttr;
    }

    public String renderDescValue() {
        String theAttr = null;
        try {
            // Required form with name and description only, so setValue does not change its
            // output.
            theAttr = XmlDocument.requiredParamTag(this.name, this.description);
        } catch (Exception e) {
            // ignore
        }

        return theAttr;
    }

    @Override
    public String toString() {
        String result = null;
        try {
            result = "Parm: name=" + this.name + ", value=" + this.value;
        } catch (Exception ex) {
            // ignore
        }

        return result;
    }
}
