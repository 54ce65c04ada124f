package com.symbol.emdk.emdkservice.passthruapduprocessor;

import android.content.Context;

import com.android.scstackapi.Smartcard;
import com.android.scstackapi.SmartcardException;
import com.symbol.emdk.emdkservice.mifaredesfire.NFCUtils;

/**
 * This operation can be used to send APDU commands
 */
public class SvcPassThruApduProcessor {
	/**
	 * Tag
	 */
	private final String TAG = SvcPassThruApduProcessor.class.getSimpleName();

	/**
	 * {@link Smartcard} object.
	 */
	private Smartcard smartcard = null;

	/**
	 * Get the smart card connected status.
	 */
	private boolean connected;

	/**
	 * SvcPassThruApduProcessor constructor.
	 * @param context the context from the service.
	 */
	public SvcPassThruApduProcessor(Context context) {
		if (smartcard == null) {
			smartcard = new Smartcard(context);
		}
	}

	/**
	 * Transmits the APDU command to the smart card
	 * @param cmdApdu Transmits the APDU command to the smart card
	 * @param expectedRespLength Expected length
	 * @param userFormattedProtocolFrame User configured flag
	 * @return {@link SvcPassThruApduData}
	 */
	public SvcPassThruApduData process(byte[] cmdApdu, int expectedRespLength, boolean userFormattedProtocolFrame) {
		// New data defaults to FAILURE. If smartcard was released, that default is returned
		// untouched.
		SvcPassThruApduData data = new SvcPassThruApduData();
		data.dataType = SvcPassThruApduData.DataType.PROCESS_DATA;
		// Until enable succeeds, connected is false and every call except enable reports
		// NOT_ENABLED.
		if (!connected) {
			data.result = SvcPassThruApduResults.NOT_ENABLED;
			return data;
		}
		if (smartcard != null) {
			try {
				// The length is narrowed to short, so values above 32767 wrap. For example, 40000
				// becomes -25536.
				data.byteData = smartcard.transceive(cmdApdu, (short) expectedRespLength, userFormattedProtocolFrame);
				data.result = SvcPassThruApduResults.SUCCESS;
			} catch (SmartcardException e) {
				data = passThruApduExceptionHandler(e, data);

			}
		}
		return data;
	}

	/**
	 * Gets the smart card version (0) or the SC stack version (1).
	 * @param versionType Version type
	 * @return {@link SvcPassThruApduData}
	 */
	public SvcPassThruApduData getVersion(int versionType) {
		SvcPassThruApduData data = new SvcPassThruApduData();
		data.dataType = SvcPassThruApduData.DataType.VERSION_INFO;
		if (!connected) {
			data.result = SvcPassThruApduResults.NOT_ENABLED;
			return data;
		}
		if (smartcard != null) {
			try {
				// Only 0 and 1 are recognised. Any other value still reports SUCCESS, with
				// versionInfo null.
				if (versionType == 0) {
					data.versionInfo = NFCUtils.bytesToHex(smartcard.getSmartCardVersion());
				}
				if (versionType == 1) {
					data.versionInfo = smartcard.getSCStackVersion();
				}
				data.result = SvcPassThruApduResults.SUCCESS;
			} catch (SmartcardException e) {
				data = passThruApduExceptionHandler(e, data);
			}
		}
		return data;
	}

	/**
     * This API helps the UX developer to open the connection with the SAM 
     *
     * @param protocolType PROTOCOL_T0 Communication protocol with the smart
     * card
     *  PROTOCOL_T1 Communication protocol with the smart
     * card
     * @return SvcPassThruApduData
     */
	public SvcPassThruApduData enable(int protocolType) {
		SvcPassThruApduData data = new SvcPassThruApduData();
		data.dataType = SvcPassThruApduData.DataType.ERROR_DATA;
		if (!connected) {
			if (smartcard != null) {
				try {
					// protocolType indexes SmartCardProtocolType.values(). An out-of-range value
					// throws ArrayIndexOutOfBoundsException, which is not caught here.
					smartcard.connect(Smartcard.SmartCardProtocolType.values()[protocolType]);
					// Set only after connect returns, so a failed connect leaves the processor
					// disconnected.
					connected = true;
					data.result = SvcPassThruApduResults.SUCCESS;
				} catch (SmartcardException e) {
					data = passThruApduExceptionHandler(e, data);
				}
			}

		} else {
			data.result = SvcPassThruApduResults.ALREADY_ENABLED;
		}
		return data;
	}

	/**
     * This API helps the UX developer to close the connection with the SAM 
     *
     * @return SvcPassThruApduData
     */
	public SvcPassThruApduData disable() {
		SvcPassThruApduData data = new SvcPassThruApduData();
		data.dataType = SvcPassThruApduData.DataType.ERROR_DATA;
		if (!connected) {
			data.result = SvcPassThruApduResults.NOT_ENABLED;
		} else {
			if (smartcard != null) {
				try {
					smartcard.close();
					// Cleared only after close succeeds, so a failed close keeps connected true.
					connected = false;
					data.result = SvcPassThruApduResults.SUCCESS;
				} catch (SmartcardException e) {
					data = passThruApduExceptionHandler(e, data);
				}
			}
		}
		return data;
	}

	/**
     * This method is used to convert the enum with the integer 
     * value from the interface and call it to the internal reference and 
     * share the exception object from the internal reference to the user  
     *
     * @param e the smart card exception
     * 
     * @param data the data to update
     * @return SvcPassThruApduData
     */
	private SvcPassThruApduData passThruApduExceptionHandler(SmartcardException e, SvcPassThruApduData data) {
		e.printStackTrace();
		// Codes unknown to SvcPassThruApduResults come back as UNDEFINED carrying the raw code.
		data.result = SvcPassThruApduResults.getResult(e.errorCode);
		data.errorMessage = e.msg;
		return data;
	}

	/**
	 * Closes an open connection, which clears connected, before dropping the reference.
	 */
	public void release() {
		disable();
		smartcard = null;
	}

}
