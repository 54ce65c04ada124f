package com.symbol.emdk.emdkservice.mifareplusl3;

import android.content.Context;
import android.nfc.Tag;

import com.valrobex.securemw.mifareplus.MifarePlus;
import com.valrobex.securemw.mifareplus.MifarePlusException;
import com.symbol.emdk.emdkservice.mifaresam.SvcSamKey;

import java.io.IOException;
import java.util.Objects;

/**
 * This class include methods provides functionalities for MifarePlus Security
 * Level - 3 service.
 */
public class SvcMifarePlusSL3
{
	/** This TAG contains Simple class name */
	private final String TAG = SvcMifarePlusSL3.class.getSimpleName();
	/** This variable stores the Application context.*/
	private Context context = null;
	/**
	 * Created once by the constructor and cleared only by release(). While it is null, every
	 * operation skips its card call and returns FAILURE, or NOT_ENABLED when no connection is
	 * flagged.
	 */
	private MifarePlus mifarePlus = null;
	/** This variable stores the status of MifarePlus connection.*/
	private boolean plusConnected;

	/**
	 * Instantiates a new svc MifarePlusSl3.
	 * 
	 * @param ctx the Application's Context
	 */
	public SvcMifarePlusSL3(Context ctx) {
		// A new instance starts unconnected, so every card operation returns NOT_ENABLED until
		// enable() succeeds.
		plusConnected = false;
		context = ctx;

		if (mifarePlus == null) {
			mifarePlus = new MifarePlus(context);
		}
	}

	/**
	 * Enables the connection to the given tag.
	 * 
	 * @param tech the tag to connect to
	 * @return the svc MifarePlusSL3 temp data
	 */
	public SvcMifarePlusSL3Data enable(Tag tech) {
		// The data constructor presets FAILURE. A path that neither succeeds nor throws, such as
		// mifarePlus being null after release(), reports that FAILURE.
		SvcMifarePlusSL3Data plusdata = new SvcMifarePlusSL3Data();
		plusdata.dataType = SvcMifarePlusSL3Data.DataType.ERROR_DATA;
		try {
			// A second enable() is refused even for a different Tag. Call disable() first to
			// switch tags.
			if (plusConnected)
				plusdata.result = SvcMifarePlusSL3Result.ALREADY_ENABLED;
			else
			{
				if (mifarePlus != null) {
					mifarePlus.connect(tech);
					// Set only after connect() returns, so a failed connect leaves the instance
					// unconnected and enable() can be retried.
					plusConnected = true;
					plusdata.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}
		} catch (MifarePlusException e) {
			plusdata = mifarePlusExceptionHandler(e, plusdata);
		} catch (Exception e) {
			plusdata = mifarePlusExceptionHandler(e, plusdata);
		}
		return plusdata;
	}

	/**
	 * Disable instance for a specific TAG.
	 *
	 * @return the svc MifarePlusSL3 temp data
	 */
	public SvcMifarePlusSL3Data disable() 
	{
		SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
		tempData.dataType = SvcMifarePlusSL3Data.DataType.ERROR_DATA;
		try 
		{
			// Disabling twice reports NOT_ENABLED rather than closing again.
			if (!plusConnected)
				tempData.result = SvcMifarePlusSL3Result.NOT_ENABLED;
			else 
			{
				if (mifarePlus != null) 
				{
					mifarePlus.close();
					// Cleared only when close() returns. On a MifarePlusException the flag stays
					// set and the session is still treated as open.
					plusConnected = false;
					tempData.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}
		} 
		catch (MifarePlusException e) 
		{
			tempData = mifarePlusExceptionHandler(e, tempData);
		} 
		catch (IOException e) {
			plusConnected = false;
			tempData = mifarePlusExceptionHandler(e, tempData);
		}
		return tempData;
	}

	/**
	 * Performs the First Authentication.
	 *
	 * @param keyBlockNum the key block num
	 * @param keyData the SAM key
	 * @param samDiverseParams the SAM diversification parameters
	 * @param pcdCap2 the pcd cap2
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data firstAuthentication(int keyBlockNum, SvcSamKey keyData, byte[] samDiverseParams, byte[] pcdCap2) 
	{
		SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
		// FIRST_AUTH is set before the call so that, on SUCCESS, the returned bytes are written
		// when this object is parceled. On any other result only the header fields are written.
		tempData.dataType = SvcMifarePlusSL3Data.DataType.FIRST_AUTH;
		try
		{
			if (!plusConnected) {
				tempData.result = SvcMifarePlusSL3Result.NOT_ENABLED;
			} else
			{
				if (mifarePlus != null)
				{
					// keyData is dereferenced here, and a NullPointerException is not among the
					// caught exceptions. The SAM key is built afresh on each call from the
					// caller's key number and version.
					MifarePlus.SamKey samKey = new MifarePlus.SamKey(Objects.requireNonNull(mifarePlus));
					samKey.mKeyNum = keyData.keyNum;
					samKey.mKeyVer = keyData.keyVer;
					// Block numbers are narrowed to short, keeping the low 16 bits. For example,
					// 65537 becomes 1, so out-of-range numbers are not rejected at this level.
					byte byteData[] = mifarePlus.firstAuthentication((short)keyBlockNum,samKey, samDiverseParams, pcdCap2);
					tempData.byteData = byteData;
					tempData.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}

		} catch (MifarePlusException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		} catch (IOException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		}

		return tempData;
	}

	/**
	 * Performs the Following Authentication.
	 *
	 * @param keyBlockNo the key block no
	 * @param keyData the key data
	 * @param samDiverseParams the SAM diversification parameters
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data followingAuthentication(int keyBlockNo, SvcSamKey keyData, byte[] samDiverseParams) 
	{
		SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
		// This operation has no payload, so the type stays ERROR_DATA even on SUCCESS. Only the
		// result and the message are parceled, as in the other operations that use ERROR_DATA.
		tempData.dataType = SvcMifarePlusSL3Data.DataType.ERROR_DATA;
		try 
		{
			if (!plusConnected) 
			{
				tempData.result = SvcMifarePlusSL3Result.NOT_ENABLED;
			} 
			else 
			{
				if (mifarePlus != null) {
					MifarePlus.SamKey samKey = new MifarePlus.SamKey(Objects.requireNonNull(mifarePlus));
					samKey.mKeyNum = keyData.keyNum;
					samKey.mKeyVer = keyData.keyVer;
					mifarePlus.followingAuthentication((short)keyBlockNo,samKey, samDiverseParams);
					tempData.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}
		} catch (MifarePlusException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		} catch (IOException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		}

		return tempData;
	}

	/** It Resets all Authentications.
	 *
	 * @return mifarePlusSL3Data
	 */
	public SvcMifarePlusSL3Data resetAuthentication() {
		SvcMifarePlusSL3Data mifarePlusSL3Data = new SvcMifarePlusSL3Data();
		mifarePlusSL3Data.dataType = SvcMifarePlusSL3Data.DataType.ERROR_DATA;
		try {
			if (!plusConnected) {
				mifarePlusSL3Data.result = SvcMifarePlusSL3Result.NOT_ENABLED;
			} else {
				if (mifarePlus != null) {
					// plusConnected is left unchanged, so the same tag can be authenticated again
					// without another enable().
					mifarePlus.resetAuthentication();
					mifarePlusSL3Data.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}
		} catch (MifarePlusException e) {
			mifarePlusSL3Data = mifarePlusExceptionHandler(e, mifarePlusSL3Data);
		} catch (IOException e) {
			mifarePlusSL3Data = mifarePlusExceptionHandler(e, mifarePlusSL3Data);
		}
		return mifarePlusSL3Data;
	}

	/**
	 * to determine whether the contents of sector are actually a value block.
	 *
	 * @param isMacOnResponse If the value is true then mac is calculated on response.Mifare
	 *                        write is done on encrypted channel.
	 * @param blockNo         the number of the block to perform the operation.
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data isValueBlock(boolean isMacOnResponse, int blockNo) {
		SvcMifarePlusSL3Data mifarePlusSL3Data = new SvcMifarePlusSL3Data();
		// IS_VALUE_BLOCK is set so that the boolean answer is written when parceled on SUCCESS.
		mifarePlusSL3Data.dataType = SvcMifarePlusSL3Data.DataType.IS_VALUE_BLOCK;
		try {
			if (!plusConnected) {
				mifarePlusSL3Data.result = SvcMifarePlusSL3Result.NOT_ENABLED;
			} else {
				if (mifarePlus != null) {
					mifarePlusSL3Data.isValueBlock = mifarePlus.isValueBlock(isMacOnResponse,(short)blockNo);
					mifarePlusSL3Data.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}
		} catch (MifarePlusException e) {
			mifarePlusSL3Data = mifarePlusExceptionHandler(e, mifarePlusSL3Data);
		} catch (IOException e) {
			mifarePlusSL3Data = mifarePlusExceptionHandler(e, mifarePlusSL3Data);
		}
		return mifarePlusSL3Data;
	}

	/**
	 * Reads the data block and returns its value.
	 *
	 * @param isEncrypted     If the value is true then the mifare read will be
	 *                        performed on an encrypted channel.
	 * @param isMacOnCmd      If the true then, specifies that mac is calculated on
	 *                        the data to be send.
	 * @param isMacOnResponse If the value is true then mac is calculated on response.
	 *                        Mifare read will be performed on an encrypted channel.
	 * @param blockNo         the no of the block to perform the operation.
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data readValue(boolean isEncrypted, boolean isMacOnCmd, boolean isMacOnResponse, int blockNo) 
	{
			SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
			// READ_VALUE is set so that intData is written when parceled on SUCCESS.
			tempData.dataType = SvcMifarePlusSL3Data.DataType.READ_VALUE;
			try 
			{
				if (!plusConnected) 
				{
					tempData.result = SvcMifarePlusSL3Result.NOT_ENABLED;
				} 
				else 
				{
					if(mifarePlus != null)
					{
						int value = mifarePlus.readValue(isEncrypted, isMacOnCmd, isMacOnResponse, (short)blockNo);
						tempData.intData = value;
						tempData.result = SvcMifarePlusSL3Result.SUCCESS;
					}
				}
			} 
			catch (MifarePlusException e) {
				tempData = mifarePlusExceptionHandler(e, tempData);
			} 
			catch (IOException e) {
				tempData = mifarePlusExceptionHandler(e, tempData);
			}
			return tempData;
	}

	/**
	 * Initializes the data block with the value passed and formats into a value
	 * block.
	 * @param isEncrypted     If the value is true then the mifare write will be
	 *                        performed on an encrypted channel.
	 * @param isMacOnResponse If the value is true then mac is calculated on
	 *                        response.Mifare write will be performed on an encrypted
	 *                        channel.
	 * @param blockNo         the no of the block to perform the operation.
	 * @param initValue       initial value to be written.
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data writeValue(boolean isEncrypted, boolean isMacOnResponse, int blockNo, int initValue)
	{
		SvcMifarePlusSL3Data mifarePlusSL3Data = new SvcMifarePlusSL3Data();
		mifarePlusSL3Data.dataType = SvcMifarePlusSL3Data.DataType.ERROR_DATA;
		try {
			if (!plusConnected) {
				mifarePlusSL3Data.result = SvcMifarePlusSL3Result.NOT_ENABLED;
			} else {
				if (mifarePlus != null) {
					mifarePlus.writeValue(isEncrypted, isMacOnResponse, (short)blockNo, initValue);
					mifarePlusSL3Data.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}
		} catch (MifarePlusException e) {
			mifarePlusSL3Data = mifarePlusExceptionHandler(e, mifarePlusSL3Data);
		} catch (IOException e) {
			mifarePlusSL3Data = mifarePlusExceptionHandler(e, mifarePlusSL3Data);
		}
		return mifarePlusSL3Data;
	}

	/**
	 * Increment the value.
	 * @param ismacOnResponse If the value is true then mac is calculated on
	 *                        response.Mifare increment will be performed in encrypted
	 *                        channel.
	 * @param blockNo         the no of the block to perform the operation.
	 * @param incrValue       value to be incremented.
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data increment(boolean ismacOnResponse, int blockNo, int incrValue)
	{
			SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
			tempData.dataType = SvcMifarePlusSL3Data.DataType.ERROR_DATA;
			try
			{
				if (!plusConnected)
				{
					tempData.result = SvcMifarePlusSL3Result.NOT_ENABLED;
				}
				else
				{
					if (mifarePlus != null) {
						mifarePlus.increment(ismacOnResponse, (short)blockNo, incrValue);
						tempData.result = SvcMifarePlusSL3Result.SUCCESS;
					}
				}

			} catch (MifarePlusException e) {
				tempData = mifarePlusExceptionHandler(e, tempData);
			} catch (IOException e) {
				tempData = mifarePlusExceptionHandler(e, tempData);
			}
			return tempData;
	}

	/**
	 * Decrement the value.
	 * @param ismacOnResponse If the value is true then mac is calculated on
	 *                        response.Mifare decrement will be performed on an encrypted
	 *                        channel.
	 * @param blockNo         the no of the block to perform the operation.
	 * @param decrValue       value to be decremented.
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data decrement(boolean ismacOnResponse, int blockNo, int decrValue)
	{
			SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
			tempData.dataType = SvcMifarePlusSL3Data.DataType.ERROR_DATA;
			try
			{
				if (!plusConnected)
				{
					tempData.result = SvcMifarePlusSL3Result.NOT_ENABLED;
				}
				else
				{
					if (mifarePlus != null)
					{
						mifarePlus.decrement(ismacOnResponse, (short)blockNo, decrValue);
						tempData.result = SvcMifarePlusSL3Result.SUCCESS;
					}
				}
			} catch (MifarePlusException e) {
				tempData = mifarePlusExceptionHandler(e, tempData);
			} catch (IOException e) {
				tempData = mifarePlusExceptionHandler(e, tempData);
			}
			return tempData;
	}

	/**
	 * Transfers the value into the block.
	 * @param isMacOnResponse If the value is true then mac is calculated on
	 *                        response.Mifare decrement will be performed on an encrypted
	 *                        channel.
	 * @param blockNo         the no of the block to perform the operation.
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data transfer(boolean isMacOnResponse, int blockNo)
	{
		SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
		tempData.dataType = SvcMifarePlusSL3Data.DataType.ERROR_DATA;
		try
		{
			if (!plusConnected)
			{
				tempData.result = SvcMifarePlusSL3Result.NOT_ENABLED;
			}
			else
			{
				if (mifarePlus != null) {
					mifarePlus.transfer(isMacOnResponse, (short)blockNo);
					tempData.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}
		} catch (MifarePlusException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		} catch (IOException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		}
		return tempData;
	}

	/**
	 * Reads the data block.
	 * @param isEncrypted     If the value is true then the mifare read will be
	 *                        performed on an encrypted channel.
	 * @param isMacOnCmd      If the value is true then mac is calculated on the
	 *                        command.
	 * @param isMacVerified   If the value is true, then verifies the mac of the
	 *                        response which is received.
	 * @param blockNo         the no of the block to perform the operation.
	 * @param blockCount      the count of the number of blocks.
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data readBlock(boolean isEncrypted, boolean isMacOnCmd, boolean isMacVerified, int blockNo, int blockCount)
	{
		SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
		// READ_BLOCK is set so that the returned bytes are written when parceled on SUCCESS.
		tempData.dataType = SvcMifarePlusSL3Data.DataType.READ_BLOCK;
		try
		{
			if (!plusConnected)
			{
				tempData.result = SvcMifarePlusSL3Result.NOT_ENABLED;
			}
			else
			{
				if (mifarePlus != null) {
					// blockCount is narrowed to short in the same way as blockNo.
					byte byteData[] = mifarePlus.read(isEncrypted, isMacOnCmd, isMacVerified, (short)blockNo, (short)blockCount);
					tempData.byteData = byteData;
					tempData.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}
		} catch (MifarePlusException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		} catch (IOException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		}
		return tempData;
	}

	/**
	 * Writes the contents of written data to a data block.
	 * @param isEncrypted     If the value is true then the mifare write will be
	 *                        performed on an encrypted channel.
	 * @param isMacOnResponse If the value is true then mac is calculated on response.
	 * @param blockNo         The no of the block to perform the operation.
	 * @param blockData       the data to be written.
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data writeBlock(boolean isEncrypted, boolean isMacOnResponse, int blockNo, byte[] blockData) 
	{
		SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
		tempData.dataType = SvcMifarePlusSL3Data.DataType.ERROR_DATA;
		try
		{
			if (!plusConnected)
			{
				tempData.result = SvcMifarePlusSL3Result.NOT_ENABLED;
			}
			else
			{
				if (mifarePlus != null) {
					mifarePlus.write(isEncrypted, isMacOnResponse, (short)blockNo, blockData);
					tempData.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}
		} catch (MifarePlusException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		} catch (IOException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		}
		return tempData;
	}

	/**
	 * Move the contents of block into the internal data register.
	 * @param isMacOnResponse If the value is true then mac is calculated on response.
	 * @param blockNo         The no of the block to perform the operation.
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data restore(boolean isMacOnResponse, int blockNo)
	{
		SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
		tempData.dataType = SvcMifarePlusSL3Data.DataType.ERROR_DATA;
		try
		{
			if (!plusConnected)
			{
				tempData.result = SvcMifarePlusSL3Result.NOT_ENABLED;
			}
			else
			{
				if (mifarePlus != null) {
					mifarePlus.restore(isMacOnResponse, (short)blockNo);
					tempData.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}
		} catch (MifarePlusException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		} catch (IOException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		}
		return tempData;
	}

	/**
	 * Swaps the contents of the blocks passed with an intermediate internal block,
	 * then the contents of the destination block are incremented and written into
	 * internal intermediate block. After succesful increment the contents of the
	 * source block are incremented and written to the internal intermediate block.
	 * @param isMacOnResponse If the value is true then mac is calculated on response
	 *                        with an internal block.
	 * @param blockNo         the no of the block to perform the operation.
	 * @param destinationNo   the destination Block No.
	 * @param incrValue       the value to be incremented.
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data incrementTransfer(boolean isMacOnResponse, int blockNo, int destinationNo, int incrValue)
	{
		SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
		tempData.dataType = SvcMifarePlusSL3Data.DataType.ERROR_DATA;
		try
		{
			if (!plusConnected)
			{
				tempData.result = SvcMifarePlusSL3Result.NOT_ENABLED;
			}
			else
			{
				if (mifarePlus != null)
				{
					// Both block numbers are narrowed to short, while the increment is passed as a
					// full int.
					mifarePlus.incrementTransfer(isMacOnResponse, (short)blockNo, (short)destinationNo, incrValue);
					tempData.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}
		} catch (MifarePlusException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		} catch (IOException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		}
		return tempData;
	}

	/**
	 * Swaps the contents of the blocks passed with an intermediate internal block,
	 * then the contents of the destination block are decremented and written into
	 * internal intermediate block. After successful decrement the contents of the
	 * source block are decremented and written to the internal intermediate block.
	 * @param isMacOnResponse If the value is true then mac is calculated on response
	 *                        with an internal block.
	 * @param blockNo         the no of the block to perform the operation.
	 * @param destinationNo   the destination Block No.
	 * @param decrValue       the value to be decremented.
	 * @return the svc mifare plus SL3 temp data
	 */
	public SvcMifarePlusSL3Data decrementTransfer(boolean isMacOnResponse, int blockNo, int destinationNo, int decrValue)
	{
		SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
		tempData.dataType = SvcMifarePlusSL3Data.DataType.ERROR_DATA;
		try
		{
			if (!plusConnected)
			{
				tempData.result = SvcMifarePlusSL3Result.NOT_ENABLED;
			}
			else
			{
				if (mifarePlus != null)
				{
					mifarePlus.decrementTransfer(isMacOnResponse, (short)blockNo, (short)destinationNo, decrValue);
					tempData.result = SvcMifarePlusSL3Result.SUCCESS;
				}
			}
		} catch (MifarePlusException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		} catch (IOException e) {
			tempData = mifarePlusExceptionHandler(e, tempData);
		}
		return tempData;
	}

	/**
	 * Returns whether the MifarePlus connection is enabled.
	 *
	 * @return MifarePlus connection status.
	 */
	public boolean isEnabled()
	{
		// The answer depends only on plusConnected, because both branches store the same value and
		// the data object built here is not returned. After release() this can still report true.
		SvcMifarePlusSL3Data tempData = new SvcMifarePlusSL3Data();
		tempData.dataType = SvcMifarePlusSL3Data.DataType.IS_ENABLED;
		if (mifarePlus!=null && plusConnected) {
			tempData.isEnabled = plusConnected;
		} else {
			tempData.isEnabled = plusConnected;
		}
		tempData.result = SvcMifarePlusSL3Result.SUCCESS;

		return tempData.isEnabled;
	}
	
	/**
	 * Mifare plus exception handler.
	 *
	 * @param e        MifarePlusException or IOException which comes in try catch
	 * @param mifData SvcMifarePlusSL3Data
	 * @return the svc MifarePlusSL3 temp data
	 */
	private SvcMifarePlusSL3Data mifarePlusExceptionHandler(Exception e, SvcMifarePlusSL3Data mifData) {
		e.printStackTrace();
		// An IOException is treated as loss of the tag and ends the session.
		if (e instanceof IOException) {
			mifData.result = SvcMifarePlusSL3Result.TAG_LOST;
			mifData.errorMessage = e.getMessage();
		
			// The data returned by disable() is discarded. The flag is then cleared
			// unconditionally, so later calls report NOT_ENABLED even if close() failed with a
			// MifarePlusException.
			disable();
			plusConnected = false;
		} 
		else if (e instanceof MifarePlusException)
		{
			// A MifarePlusException has its code mapped to a result. A code with no matching
			// constant yields UNDEFINED carrying the raw code. Other exceptions keep the preset result.
			mifData.result = SvcMifarePlusSL3Result.getResult(((MifarePlusException) e).getErrorCode());
			mifData.errorMessage = ((MifarePlusException) e).getMessage();
		}
		return mifData;
	}

	/**
	 * Release the handle of MifarePlusService.
	 */
	public void release() 
	{
			// An open connection is closed first, which clears plusConnected.
			disable();
			mifarePlus = null;
	}
}
