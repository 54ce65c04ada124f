/*
 * Callbacks for touch press, release, and scroll distances on both axes.
 */
package com.symbol.swipeassist.ui;

interface OnUserInteractionListener {

    void onDown();

    void onUp();

    void onScroll(float xDistance, float yDistance);

}
