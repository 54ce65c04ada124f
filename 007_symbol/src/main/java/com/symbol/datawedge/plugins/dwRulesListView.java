package com.symbol.datawedge.plugins;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list of the rules of the advanced formatting screens, whose items move as in
 * dwActionsListView, through dwRulesDbAdapter.moveItem.
 */
public class dwRulesListView extends dwActionsListView {
    private dwRulesDbAdapter mMoveItemAdapter;

    public dwRulesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoveItemAdapter(dwRulesDbAdapter adapter) {
        mMoveItemAdapter = adapter;
    }

    @Override
    boolean canMoveItems() {
        return mMoveItemAdapter != null;
    }

    @Override
    void moveItem(int from, int to) {
        mMoveItemAdapter.moveItem(from, to);
    }
}
