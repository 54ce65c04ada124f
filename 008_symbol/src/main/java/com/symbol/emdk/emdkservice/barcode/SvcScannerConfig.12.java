package com.symbol.emdk.emdkservice.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

/**
 * Parcelable holder for scanner settings. The nested ReaderParams classes are inner classes, so
 * they read scannerConfigHelper and supportedParamList from this enclosing instance.
 */
public class SvcScannerConfig implements Parcelable {

	SvcScannerConfigHelper scannerConfigHelper;
	public HashMap<String, Boolean> supportedParamList;

	public enum Inverse1DMode {
		DISABLED(0),
		ENABLED(1),
		AUTO(2);
		
		private final int id;
		Inverse1DMode(int id) {
			this.id = id;
		}
		
		int getValue() { return id;}
	}

	public enum LcdMode {
		DISABLED(0),
		ENABLED(1);

		private final int id;
		LcdMode(int id) {
			this.id = id;
		}
		
		int getValue() { return id;}
	}
	
	public enum PickList {
		DISABLED(0),
		ENABLED(1);

		private final int id;
		PickList(int id) {
			this.id = id;
		}
		
		int getValue() { return id;}
	}
					
	/**
	 * The ids are the values sent to "linear_security_level". They start at 1, so they differ from
	 * the ordinals the parcel code writes: ALL_TWICE has id 2 but ordinal 1.
	 */
	public enum LinearSecurityLevel {
		SHORT_OR_CODABAR(1),					
		ALL_TWICE(2),								
		LONG_AND_SHORT(3),							
		ALL_THRICE(4);
		
		private final int id;

		LinearSecurityLevel(int id) {
			this.id = id;
		}
	}	
		
	/**
	 * The ids are not consecutive. CONTINUOUSTRIGGER sends 5 to "aim_type" but is written to a
	 * parcel as ordinal 1, so the two numberings must not be mixed.
	 */
	public enum AimType {
		DUALTRIGGER(0),
		CONTINUOUSTRIGGER(5);
		
		private final int id;
		AimType(int id) {
			this.id = id;
		}
	}
	
	public class ReaderParams {
		
		public class ReaderSpecific {
			
			//Imager Specific Parameters.
			public class ImagerSpecific {
				
				public int beamTimer; 
				public AimType aimType = AimType.DUALTRIGGER;
				public int sameSymbolTimeout;
				public int differentSymbolTimeout;
				public LinearSecurityLevel linearSecurityLevel = LinearSecurityLevel.ALL_TWICE;
				public PickList pickList = PickList.DISABLED;
				public LcdMode lcdMode = LcdMode.DISABLED;
		        public Inverse1DMode inverse1DMode = Inverse1DMode.AUTO;
		        public int illuminationBrightness = 1;
		        public boolean disconnectOnExit = false;
		        public int connectionIdleTime = 600;  

				ImagerSpecific() {}
				
				/**
				 * Reads every parameter the scanner reports as supported. Each one read is
				 * recorded in supportedParamList under its lower-cased dotted path. Unsupported
				 * parameters keep their current or default values, and their keys are not added.
				 */
				void getAllParams() throws Scanner.ScannerExceptions{
					
					int tempVal = 0;
				
					/* GetBeamTimer */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("beam_timer")){						
						beamTimer = scannerConfigHelper.getValue("beam_timer");
						// Locale.ENGLISH keeps the lower-casing independent of the device locale.
						// For example, a Turkish locale would map "I" to a dotless "ı" and change
						// the key.
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.beamTimer".toLowerCase(Locale.ENGLISH), true );
					}
					
					/* GetAimType */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("aim_type")){	
						tempVal = scannerConfigHelper.getValue("aim_type");
						switch(tempVal){
							case 0: 
								aimType = AimType.DUALTRIGGER;	
								break;
							case 5: 
								aimType = AimType.CONTINUOUSTRIGGER;	
								break;

							// An aim_type value other than 0 or 5 leaves aimType unchanged, so an
							// unknown value is not reported as DUALTRIGGER.
							default:
								break;
						}
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.aimType".toLowerCase(Locale.ENGLISH), true );
					}

					/* GetSameSymbolTimeout */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("same_barcode_timeout")){						
						sameSymbolTimeout = scannerConfigHelper.getValue("same_barcode_timeout");
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.sameSymbolTimeout".toLowerCase(Locale.ENGLISH), true );
					}
					/* GetDifferentSymbolTimeout */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("different_barcode_timeout")){						
						differentSymbolTimeout = scannerConfigHelper.getValue("different_barcode_timeout");
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.differentSymbolTimeout".toLowerCase(Locale.ENGLISH), true );
					}
					
					/* GetLinearSecurityLevel */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("linear_security_level")){						
						tempVal = scannerConfigHelper.getValue("linear_security_level");
						switch(tempVal){
							case 1: 
								linearSecurityLevel = LinearSecurityLevel.SHORT_OR_CODABAR;	
								break;
							case 2: 
								linearSecurityLevel = LinearSecurityLevel.ALL_TWICE;	
								break;
							case 3: 
								linearSecurityLevel = LinearSecurityLevel.LONG_AND_SHORT;	
								break;
							case 4: 
								linearSecurityLevel = LinearSecurityLevel.ALL_THRICE;	
								break;
	
							default:break;
						}
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.linearSecurityLevel".toLowerCase(Locale.ENGLISH), true );
					}					

					/* GetPickList */
					if (scannerConfigHelper.paramPrivateObj.isParameterSupported("picklist")){
						int retValue = scannerConfigHelper.getValue("picklist");
						// Any positive value counts as enabled, since the device may use a value
						// other than 1 for "on".
						if(retValue > 0)
							pickList = PickList.ENABLED;
						else
							pickList = PickList.DISABLED;
						
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.pickList".toLowerCase(Locale.ENGLISH), true );
					}
				
					/* GetLcdMode */
					if (scannerConfigHelper.paramPrivateObj.isParameterSupported("lcd_mode")){
						int retValue = scannerConfigHelper.getValue("lcd_mode");
						if(retValue > 0)
							lcdMode = LcdMode.ENABLED;
						else
							lcdMode = LcdMode.DISABLED;

						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.lcdMode".toLowerCase(Locale.ENGLISH), true );
					}
					
					/* GetInverse1DMode - inverse1dMode */
					if (scannerConfigHelper.paramPrivateObj.isParameterSupported("inverse_1d_mode")){
						int retValue = scannerConfigHelper.getValue("inverse_1d_mode");
						switch ( retValue ) {
							case 0:
								inverse1DMode = Inverse1DMode.DISABLED;							
								break;
							case 1:
								inverse1DMode = Inverse1DMode.ENABLED;							
								break;
							case 2:
								inverse1DMode = Inverse1DMode.AUTO;							
								break;
							default:															
								break;
						}
						
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.inverse1DMode".toLowerCase(Locale.ENGLISH), true );
					}			
					
					/* GetIlluminationBrightness */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("illumination_brightness")){						
						illuminationBrightness = scannerConfigHelper.getValue("illumination_brightness");
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.illuminationBrightness".toLowerCase(Locale.ENGLISH), true );
					}
					
					/* Get disconnectOnExit */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("bt_disconnect_on_exit")){						
						disconnectOnExit = scannerConfigHelper.getValueAsBoolean("bt_disconnect_on_exit");
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.disconnectOnExit".toLowerCase(Locale.ENGLISH), true );
					}
					
					/* Get connectionIdleTime */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("connection_idle_time")){						
						connectionIdleTime = scannerConfigHelper.getValue("connection_idle_time");
						// The key ends in "InSeconds" while the field does not. setAllParams
						// reports errors under the same key, so both must change together.
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.connectionIdleTimeInSeconds".toLowerCase(Locale.ENGLISH), true );
					}
				}
								
				/**
				 * Writes only fields that differ from prev. Each write has its own try, so a
				 * failure on one parameter goes to checkError under that parameter's key, and the
				 * later parameters are still attempted.
				 */
				void setAllParams(ImagerSpecific prev) throws SvcScannerException {
					
					//Setting Beam Timer 
					try{
						
						if (prev.beamTimer != beamTimer)
							scannerConfigHelper.setValue("beam_timer", beamTimer);
						
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.beamTimer");
					}

					//Setting Aim Type
					try{
						if (prev.aimType != aimType)
							scannerConfigHelper.setValue("aim_type", aimType.id);
						
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.aimType");
					}

					//Setting Same Symbol Timeout
					try{
						if (prev.sameSymbolTimeout != sameSymbolTimeout)
							scannerConfigHelper.setValue("same_barcode_timeout", sameSymbolTimeout);
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.sameSymbolTimeout");
					}					

					//Setting Different Symbol Timeout					
					try{
						if (prev.differentSymbolTimeout != differentSymbolTimeout)
							scannerConfigHelper.setValue("different_barcode_timeout", differentSymbolTimeout);
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.differentSymbolTimeout");
					}
					
					//Setting the Linear Security Level
					try{
						if (prev.linearSecurityLevel != linearSecurityLevel)
							scannerConfigHelper.setValue("linear_security_level", linearSecurityLevel.id);
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.linearSecurityLevel");
					}
					
					//Setting PickList Param
					try{
						if (prev.pickList != pickList)  {
							int value;
							// Disabling writes 0. Enabling asks the helper for the device's own
							// "on" value instead of sending 1.
							if(pickList == PickList.DISABLED) value = pickList.getValue();
							else value = scannerConfigHelper.getSupportedValueForEnable("picklist");
							scannerConfigHelper.setValue("picklist", value);
						}
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.pickList");
					}

					//Setting LCD Mode
					try{
						if(prev.lcdMode != lcdMode) {
							int value;
							if(lcdMode == LcdMode.DISABLED) value = lcdMode.getValue();
							else value = scannerConfigHelper.getSupportedValueForEnable("lcd_mode");
							scannerConfigHelper.setValue("lcd_mode", value);
						}
					}catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.lcdMode");
					}
					
					//Setting Inverse1DMode 
					try{
						if(prev.inverse1DMode != inverse1DMode) 
							scannerConfigHelper.setValue("inverse_1d_mode", inverse1DMode.getValue());
					}catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.inverse1DMode");
					}					

					//Setting IlluminationBrightness
					try{
						if(prev.illuminationBrightness != illuminationBrightness) 
							scannerConfigHelper.setValue("illumination_brightness", illuminationBrightness);
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.illuminationBrightness");
					}
					
					//Setting disconnectOnExit
					try{
						if(prev.disconnectOnExit != disconnectOnExit) 
							scannerConfigHelper.setValue("bt_disconnect_on_exit", disconnectOnExit);
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.disconnectOnExit");
					}
					
					//Setting connectionIdleTime
					try{
						if(prev.connectionIdleTime != connectionIdleTime) 
							scannerConfigHelper.setValue("connection_idle_time", connectionIdleTime);
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.connectionIdleTimeInSeconds");
					}
				}			
				
				/**
				 * Copies all eleven fields from objSrc. Enum fields share the same constants, so
				 * no deep copy is needed.
				 */
				void saveAllParams(ImagerSpecific objSrc) {
					
					beamTimer = objSrc.beamTimer;
					linearSecurityLevel = objSrc.linearSecurityLevel;
					pickList = objSrc.pickList;
					lcdMode = objSrc.lcdMode;
					inverse1DMode = objSrc.inverse1DMode ;
					illuminationBrightness = objSrc.illuminationBrightness;
					disconnectOnExit = objSrc.disconnectOnExit;
					connectionIdleTime = objSrc.connectionIdleTime;
					aimType = objSrc.aimType;
					sameSymbolTimeout = objSrc.sameSymbolTimeout;
					differentSymbolTimeout = objSrc.differentSymbolTimeout;
				}

				/**
				 * Reads must follow exactly the order used by writeToParcel. Enums travel as
				 * ordinals, not ids. An ordinal out of range keeps the field's current value
				 * instead of throwing.
				 */
				public void readFromParcel(Parcel in) {
					beamTimer = in.readInt(); 
					linearSecurityLevel = enumAt(LinearSecurityLevel.values(), in.readInt(), linearSecurityLevel); 
					pickList = enumAt(PickList.values(), in.readInt(), pickList); 
					lcdMode = enumAt(LcdMode.values(), in.readInt(), lcdMode); 
					inverse1DMode = enumAt(Inverse1DMode.values(), in.readInt(), inverse1DMode);
					illuminationBrightness = in.readInt();
					// Only exactly 1 reads as true. Any other int gives false.
					disconnectOnExit = (1 == in.readInt() )? true : false;
					connectionIdleTime = in.readInt();
					aimType = enumAt(AimType.values(), in.readInt(), aimType);
					sameSymbolTimeout = in.readInt();
					differentSymbolTimeout = in.readInt();
				}

				/**
				 * Bounds-checked lookup into values(). For example, index 5 for AimType (two
				 * constants) returns the fallback.
				 */
				private <T> T enumAt(T[] values, int index, T fallback) {
					return (index >= 0 && index < values.length) ? values[index] : fallback;
				}

				/**
				 * Write order is part of the parcel format and must match readFromParcel field for
				 * field.
				 */
				public void writeToParcel(Parcel dest, int flags) {
					dest.writeInt(beamTimer); 
					dest.writeInt(linearSecurityLevel.ordinal()); 
					dest.writeInt(pickList.ordinal()); 
					dest.writeInt(lcdMode.ordinal()); 
					dest.writeInt(inverse1DMode.ordinal());
					dest.writeInt(illuminationBrightness);
					dest.writeInt( ( disconnectOnExit ) ? 1 : 0 );
					dest.writeInt( connectionIdleTime );
					dest.writeInt( aimType.ordinal() );
					dest.writeInt(sameSymbolTimeout);
					dest.writeInt(differentSymbolTimeout);
				}
			}
		}

	}

}
