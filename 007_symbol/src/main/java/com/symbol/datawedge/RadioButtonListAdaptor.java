/*
 * Builds the rows of a scanner-choice list as radio buttons, one per entry in the activity's
 * mSupportedScanners, with row 0 standing for automatic selection. It reads and writes state
 * shared with DWDemoActivity: the scanner list, scanner_selection, current_device_id and dbHelper.
 * A click stores the choice in the database and the activity, closes the dialog passed to
 * setDialogDismissalRef, refreshes the button bar and asks the service to reset the profile. If
 * setDialogDismissalRef was never called, a click leaves the dialog open.
 */
package com.symbol.datawedge;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.symbol.datawedge.config.ScannersTable;
import com.symbol.datawedge.plugins.dwScannerDbAdapter;

class RadioButtonListAdaptor extends BaseAdapter {

	dwScannerDbAdapter mDbHelper;
	Context mContext;
	private DWDemoActivity mDWDemoAct;	
	DWDemoActivity.ScannerSelectionDialogBuilder mDialogBuilder;
	private static final String TAG = RadioButtonListAdaptor.class
			.getSimpleName();
	final int INDEX_OF_AUTO_SCANNER= 0;  //constant, there is always a auto selection of scanner at position 0
	/**
	 * Resolved once in the constructor. It is appended to the names of Bluetooth or pluggable SSI
	 * scanners that are not connected.
	 */
	final String DISCONNECTED_STR;
	
	public RadioButtonListAdaptor(Activity demoAct, Context ctxt) {
		// The cast throws ClassCastException unless the activity is a DWDemoActivity; dbHelper is
		// read only at this moment.
		mDWDemoAct = (DWDemoActivity) demoAct;
		mDbHelper = mDWDemoAct.dbHelper;
		mContext = ctxt;
		DISCONNECTED_STR = mContext.getString(R.string.scan_bt_scanner_status_disconnected);
	}

	public void setDialogDismissalRef(
			DWDemoActivity.ScannerSelectionDialogBuilder dialogRef) {
		this.mDialogBuilder = dialogRef;
	}
	@Override
	public int getCount() {
		return mDWDemoAct.mSupportedScanners.size();
	}

	@Override
	public Object getItem(int index) {
		return mDWDemoAct.mSupportedScanners.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The id comes from the device object's hashCode, not from the row position.
		return mDWDemoAct.mSupportedScanners.get(index).hashCode();
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {

		// Inflate each row for the scanner list from demo_scanner_list XML
		LayoutInflater inflater = (LayoutInflater) mDWDemoAct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, so the recycled view passed in is never reused.
		view = inflater.inflate(R.layout.demo_scanner_list, null);
		
		DWDemoActivity.ScannerDevice scanner;
		scanner = mDWDemoAct.mSupportedScanners.get(index);

		RadioButton scannerNameRadioBtn = (RadioButton) view
				.findViewById(R.id.scannerRadioButton);
		
		// setButtonTintList exists only from Lollipop, so older devices keep the default tint;
		// disabled buttons get bg_color2 and enabled ones yellow1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        final int selectedRadioColor = dwMiscMethod.getColorWrapper(mContext, R.color.yellow1);
	        final int unSelectedRadioColor = dwMiscMethod.getColorWrapper(mContext, R.color.bg_color2);
	        ColorStateList colorStateList = new ColorStateList(
	                new int[][]{
	                        new int[]{-android.R.attr.state_enabled},
	                        new int[]{android.R.attr.state_enabled} 
	                },
	                new int[]{
	                        unSelectedRadioColor, 
	                        selectedRadioColor
	                }
	        );
	        scannerNameRadioBtn.setButtonTintList(colorStateList);
	        scannerNameRadioBtn.invalidate();
		}
		// Cleared here; the final checked state is set after the listener is attached.
		scannerNameRadioBtn.setChecked(false);
		String scannerDisplayText ;
		// Row 0 always shows the plain name; for example, a disconnected Bluetooth scanner named X
		// shows X, a dash, then DISCONNECTED_STR.
		if(index == INDEX_OF_AUTO_SCANNER){
			scannerDisplayText = scanner.friendlyName;
		}else{
			if(scanner.IsBT || scanner.IsPluggableSSI){
				if(scanner.isConnected){
					scannerDisplayText = scanner.friendlyName;
				}else
				{
						scannerDisplayText = scanner.friendlyName + "-"+ DISCONNECTED_STR;
				}
			}
			else
			{
				scannerDisplayText = scanner.friendlyName;
			}
		}
		scannerNameRadioBtn.setText(scannerDisplayText);
		// The view id is set to the row index so that the click handler can find the matching
		// mSupportedScanners entry.
		scannerNameRadioBtn.setId(index);
		// listens when button is clicked
		scannerNameRadioBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Get clicked radio button, i.e. here scanner name
				RadioButton rbClick = (RadioButton) view;				
				final String str =  (String)rbClick.getText();
				final int id = scannerNameRadioBtn.getId();
				if(DWDemoActivity.DEBUG)
					Log.d(TAG,"Selected scanner:"+str+",mSupportedScanners id:"+id);

				scannerNameRadioBtn.setChecked(true);
				DWDemoActivity.ScannerDevice sd = mDWDemoAct.mSupportedScanners.get(id);
				if (mDialogBuilder != null)
					mDialogBuilder.dismiss();
				
				// For the auto row, -1 from getDefaultScannerIndex becomes 0 only if the service
				// reports at least one scanner.
				if(id == INDEX_OF_AUTO_SCANNER){
					mDbHelper.setParamValue(9,
							"scanner_selection", "auto");
					mDWDemoAct.current_device_id = dwScannerDbAdapter
							.getDefaultScannerIndex();
					if (mDWDemoAct.current_device_id == -1
							&& ScanningService.getNumberOfScanners() > 0) {
						mDWDemoAct.current_device_id = 0;
					}
				}
				else
				{
					// Stores the device's own ScannerIndex, which can differ from its row
					// position, as a decimal string.
					mDWDemoAct.current_device_id = sd.ScannerIndex;				
					mDbHelper.setParamValue(9, "scanner_selection",
							Integer.toString(mDWDemoAct.current_device_id));
				}
				ScannersTable st = new ScannersTable();
				// Runs after either branch has set current_device_id, so the stored device type
				// matches the final choice.
				mDbHelper.setCurrentDeviceType(9, mDWDemoAct.current_device_id, st.getScannerTypeByIndex(mDWDemoAct.current_device_id));
				mDWDemoAct.updateButtonBarRunnable(true);
				// Without a bound service, the profile is not reset and the failure is only
				// logged.
				if(mDWDemoAct.mService != null)
				    mDWDemoAct.mService.resetProfile();
				else {
				    if(DWDemoActivity.DEBUG)
				    Log.d(TAG, "Unable to reset the profile");
				}
			}
		});

		// In auto mode (case-insensitive), only row 0 is checked. Otherwise the checked row is the
		// one whose ScannerIndex equals current_device_id, and row 0 is never checked even if its
		// index matches.
		if (mDWDemoAct.scanner_selection != null
				&& mDWDemoAct.scanner_selection.equalsIgnoreCase("auto")) {
			if (index == INDEX_OF_AUTO_SCANNER) {
				scannerNameRadioBtn.setChecked(true);
			} else
				scannerNameRadioBtn.setChecked(false);
		} else {

			if ((mDWDemoAct.current_device_id == scanner.ScannerIndex)
					&& index != INDEX_OF_AUTO_SCANNER) {
				scannerNameRadioBtn.setChecked(true);
			} else
				scannerNameRadioBtn.setChecked(false);
		}
		return view;
	}
}
