/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.template;

/** A region of a template: position, size and processing mode ("barcode", "ocr", "omr", "picture"). */
public class Region extends TemplateElement {
    int x, y, width, height;
    String mode;

    public Region(String name, int number, String mode, int x, int y, int width, int height) {
        this.name = name;
        this.number = number;
        this.mode = mode;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getProcessingMode() { return mode; }
}
