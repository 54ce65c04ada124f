/*
 * Lets the user reorder rows by hand. A long press records the row being dragged, and the touch
 * handler then takes over until the finger lifts or the gesture is cancelled. The move goes
 * through canMoveItems and moveItem, which a subclass can override to route it to another adapter.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The list of the actions of the advanced formatting screens, whose items move: a long press picks
 * an item up and lifting the finger over another row moves it there (dwActionsDbAdapter.moveItem).
 */
public class dwActionsListView extends ListView {
    private dwActionsDbAdapter mMoveItemAdapter;
    /**
     * Row picked up by the long press, or INVALID_POSITION when no drag is in progress;
     * onTouchEvent does its own handling only when this is set.
     */
    private int mDragFrom = INVALID_POSITION;

    public dwActionsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so no drag starts while no
                // move adapter is set.
                if (!canMoveItems())
                    return false;
                mDragFrom = position;
                return true;
            }
        });
    }

    public void setMoveItemAdapter(dwActionsDbAdapter adapter) {
        mMoveItemAdapter = adapter;
    }

    boolean canMoveItems() {
        return mMoveItemAdapter != null;
    }

    void moveItem(int from, int to) {
        mMoveItemAdapter.moveItem(from, to);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragFrom != INVALID_POSITION) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP) {
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                int from = mDragFrom;
                mDragFrom = INVALID_POSITION;
                if (to != INVALID_POSITION && to != from)
                    moveItem(from, to);
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                mDragFrom = INVALID_POSITION;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Moves are consumed while dragging, so the list does not scroll under the finger.
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
