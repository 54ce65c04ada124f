/*
 * Stand-in for the device scanner library's slider preference (com.symbol.scanning.test
 * .SeekBarPreference): a dialog preference holding an int.
 */
package com.symbol.scanning.test;

import android.content.Context;
import android.preference.DialogPreference;

public class SeekBarPreference extends DialogPreference {
    private int value;

    public SeekBarPreference(Context context) {
        super(context, null);
    }

    public void setDefault(int value) {
        this.value = value;
        persistInt(value);
    }
}
