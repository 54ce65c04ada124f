package com.symbol.datawedge.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import com.symbol.datawedge.R;

/**
 * A preference whose dialog picks a whole number from a range, in steps. The chosen number is
 * handed to the change listener as an Integer (the settings screens store it themselves) and
 * kept as the current value, so the dialog reopens on it.
 */
public class NumberPickerPreference extends DialogPreference {
	private int mStart = 0;
	private int mEnd = 100;
	private int mStep = 1;
	private int mCurrent = 0;
	private NumberPicker mPicker;

	public NumberPickerPreference(Context context) {
		this(context, null);
	}

	public NumberPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.numberpicker);
			mStart = a.getInt(R.styleable.numberpicker_startRange, mStart);
			mEnd = a.getInt(R.styleable.numberpicker_endRange, mEnd);
			mCurrent = a.getInt(R.styleable.numberpicker_defaultValue, mStart);
			a.recycle();
		}
		setPersistent(false);
	}

	public void setRange(int start, int end) {
		mStart = start;
		mEnd = end;
	}

	public void setStep(int step) {
		if (step > 0)
			mStep = step;
	}

	public void setCurrentValue(int value) {
		mCurrent = value;
	}

	public int getCurrentValue() {
		return mCurrent;
	}

	/** Keeps value as the current one (called by the screens after they stored it). */
	public void saveValue(int value) {
		mCurrent = value;
	}

	@Override
	protected View onCreateDialogView() {
		mPicker = new NumberPicker(getContext());
		int n = (mEnd - mStart) / mStep;
		String[] labels = new String[n + 1];
		for (int i = 0; i <= n; i++)
			labels[i] = String.valueOf(mStart + i * mStep);
		mPicker.setMinValue(0);
		mPicker.setMaxValue(n);
		mPicker.setDisplayedValues(labels);
		mPicker.setValue(Math.max(0, Math.min(n, (mCurrent - mStart) / mStep)));
		return mPicker;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult && mPicker != null) {
			int value = mStart + mPicker.getValue() * mStep;
			if (callChangeListener(value))
				mCurrent = value;
		}
	}
}
