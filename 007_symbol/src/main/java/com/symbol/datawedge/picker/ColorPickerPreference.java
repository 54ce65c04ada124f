package com.symbol.datawedge.picker;

import android.content.Context;
import android.preference.Preference;

/**
 * A preference holding an ARGB colour (the swipe-button settings declare one).
 */
public class ColorPickerPreference extends Preference {

	public ColorPickerPreference(Context context) {
		super(context);
	}
}
