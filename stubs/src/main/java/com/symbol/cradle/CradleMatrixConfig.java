// Stand-in for the device's cradle library (com.symbol.cradle), used by 008_symbol's cradle feature: one cradle the device sits in.
package com.symbol.cradle;

/** Where the cradle stands in a wall of cradles. */
public class CradleMatrixConfig {
    private int column, row, wall;

    public void setColumnIDInfo(int c) { column = c; }
    public int getColumnIDInfo() { return column; }
    public void setRowIDInfo(int r) { row = r; }
    public int getRowIDInfo() { return row; }
    public void setWallIDInfo(int w) { wall = w; }
    public int getWallIDInfo() { return wall; }
}
