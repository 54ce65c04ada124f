/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.template;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A form template read from its XML file (root element "template" with a name, and optional number, width and height;
 * child elements "region" with name, number, mode, x, y, width, height, and "group" with name, number and regions).
 */
public class MainTemplate {
    private final String name;
    private int number, width, height;
    private final List<TemplateElement> elements = new ArrayList<TemplateElement>();

    public MainTemplate(String name) {
        this.name = name;
    }

    /** The template in the file, or null when the file is missing or holds no template. */
    public static MainTemplate fromXML(URI uri) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(uri)).getDocumentElement();
            if (!root.getTagName().equals("template") || root.getAttribute("name").isEmpty())
                return null;
            MainTemplate t = new MainTemplate(root.getAttribute("name"));
            t.number = number(root, "number");
            t.width = number(root, "width");
            t.height = number(root, "height");
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Element e = (Element) n;
                if (e.getTagName().equals("region")) {
                    t.elements.add(region(e));
                } else if (e.getTagName().equals("group")) {
                    Group g = new Group(e.getAttribute("name"), number(e, "number"));
                    for (Node r = e.getFirstChild(); r != null; r = r.getNextSibling())
                        if (r instanceof Element && ((Element) r).getTagName().equals("region")) g.regions.add(region((Element) r));
                    t.elements.add(g);
                }
            }
            return t;
        } catch (Exception e) {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<TemplateElement> getElements() {
        return elements;
    }

    private static Region region(Element e) {
        return new Region(e.getAttribute("name"), number(e, "number"), e.getAttribute("mode"), number(e, "x"), number(e, "y"),
                number(e, "width"), number(e, "height"));
    }

    private static int number(Element e, String attribute) {
        String v = e.getAttribute(attribute);
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }
}
