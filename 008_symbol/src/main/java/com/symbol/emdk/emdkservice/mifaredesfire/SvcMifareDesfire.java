/*
 * Adapts one MifareDesfire library object to service calls that each return a fresh
 * SvcMifareDesfireData instead of throwing. Every card operation first checks the shared
 * desfireConnected flag; while it is false the call returns NOT_ENABLED and never reaches the
 * card. enable() sets the flag. disable(), release(), a TAG_LOST result and a SmartcardException
 * in authenticate() clear it. Integer arguments for library enums are used as ordinal indexes into
 * values(). MifareDesfireExceptions pass through mifareDesExceptionHandler, which maps the hex
 * status code to a result and message.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.content.Context;
import android.nfc.Tag;
import android.util.Log;

import com.android.scstackapi.SmartcardException;
import com.valrobex.securemw.mifaredesfire.MifareDesfire;
import com.valrobex.securemw.mifaredesfire.MifareDesfireException;
import com.symbol.emdk.emdkservice.mifaresam.SvcSamDiverseParams;
import com.symbol.emdk.emdkservice.mifaresam.SvcSamKey;
import com.symbol.emdk.emdkservice.smartcard.SvcSmartcardResult;

import java.util.Arrays;

/**
 * One wrapper drives at most one card connection at a time, and desfireConnected tracks it.
 */
public class SvcMifareDesfire {

    private final String TAG = SvcMifareDesfire.class.getSimpleName();
    /**
     * The context is used here only to construct the library instance.
     */
    private Context context = null;
    private MifareDesfire mifareDesfire = null;
    /**
     * Starts false, so every card call returns NOT_ENABLED until enable() succeeds; it reflects
     * what this class last learned, not a live query of the card.
     */
    private boolean desfireConnected;

    /**
     * Creates the library instance at once; mifareDesfire is always null at this point, so the
     * check always passes.
     */
    public SvcMifareDesfire(Context context) {
        this.context = context;
        if(null == mifareDesfire)
            mifareDesfire = new MifareDesfire(this.context);
    }

    /**
     * A second call while connected returns ALREADY_ENABLED without reconnecting. dataType stays
     * ERROR_DATA even on success, since no payload is returned. After release() the instance is
     * null and the flag false, so neither branch runs and result keeps the default that
     * SvcMifareDesfireData gives it.
     */
    public SvcMifareDesfireData enable(Tag tag){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.ERROR_DATA;
        if(desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.ALREADY_ENABLED;
        }
        else if(mifareDesfire!= null){
            try{
                mifareDesfire.connect(tag);
                // Set only after connect returns, so a failed connect leaves the flag false.
                desfireConnected = true;
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            }
            catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * If close throws, the flag stays true unless the mapped result is TAG_LOST, so a later
     * disable() can try again.
     */
    public SvcMifareDesfireData disable(){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.ERROR_DATA;
        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if(mifareDesfire!=null){
            try{
                mifareDesfire.close();
                desfireConnected = false;
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            }
            catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * The connection check comes before the key check, so a disconnected call with a null key gets
     * NOT_ENABLED, not INVALID_VALUE. cardkeyType is an ordinal into AuthenticateType.values(), so
     * 0 picks the first constant. A value outside that range throws ArrayIndexOutOfBoundsException
     * out of this method, because only the two library exception types are caught.
     */
    public SvcMifareDesfireData authenticate(int cardkeyType, int cardkeyNumber, SvcSamKey samkey, SvcSamDiverseParams samDiversifyParam) {
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.ERROR_DATA;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else  if(samkey==null){
            Log.d(TAG, "Sam key is invalid in Desfire authentication" );
            mifareDesfireData.result = SvcMifareDesfireResult.INVALID_VALUE;
        }
        else if(mifareDesfire != null) {
            MifareDesfire.SamDiverseParams params = null;
            // Only the key number and version are copied from the service key into the library key
            // object.
            MifareDesfire.SamKey key = new MifareDesfire.SamKey(mifareDesfire);
            key.mKeyNum = samkey.keyNum;
            key.mKeyVer = samkey.keyVer;
            // Without diversification, params stays null and is passed to the library as null.
            // setSamDiverseParams runs outside the try, so a null diverseInput throws
            // NullPointerException to the caller.
            if(samDiversifyParam != null) {
                params = setSamDiverseParams(samDiversifyParam);
            }
            try {
                mifareDesfire.authenticate(MifareDesfire.AuthenticateType.values()[cardkeyType],cardkeyNumber,key,params);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            } catch (SmartcardException e) {
                desfireConnected = false;
                e.printStackTrace();
                mifareDesfireData.smartCardResult = SvcSmartcardResult.getSmartcardResult(e.errorCode);
                mifareDesfireData.errorMessage = e.msg;
            }
        }
        return mifareDesfireData;
    }

    /**
     * dataType is APP_IDS on every path, failures included, so callers must check result before
     * using intArrData.
     */
    public SvcMifareDesfireData getApplicationIDs(){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.APP_IDS;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                // The library's raw bytes are converted by NFCUtils.byteArrayToIntArray with the
                // APPLICATIONIDs type.
                mifareDesfireData.intArrData = NFCUtils.byteArrayToIntArray(mifareDesfire.getApplicationIDs(),NFCUtils.Type.APPLICATIONIDs);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * applicationID goes straight to the library, with no range check in this method.
     */
    public  SvcMifareDesfireData selectApplication(int applicationID){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.ERROR_DATA;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfire.selectApplication(applicationID);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }

        return mifareDesfireData;
    }

    /**
     * result starts at FAILURE and an empty info object is attached first. If the library returns
     * null, the caller gets FAILURE with that empty object rather than a null field. Each of the
     * three helpers builds its own sub-object, so their order does not matter.
     */
    public SvcMifareDesfireData getDesfireCardVersionInfo() {
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.CARD_VERSION;
        mifareDesfireData.svcDesfireCardVersionInfo = new SvcDesfireCardVersionInfo();
        mifareDesfireData.result = SvcMifareDesfireResult.FAILURE;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                MifareDesfire.CardVersionInfo desfireCardVersionInfo = mifareDesfire.getCardVersion();
                if (null != desfireCardVersionInfo) {
                    setHardwareInfo(desfireCardVersionInfo, mifareDesfireData.svcDesfireCardVersionInfo);
                    setSoftwareInfo(desfireCardVersionInfo, mifareDesfireData.svcDesfireCardVersionInfo);
                    setManufatureInfo(desfireCardVersionInfo, mifareDesfireData.svcDesfireCardVersionInfo);
                    mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
                }
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * The library's int is stored unchanged in intData.
     */
    public SvcMifareDesfireData getValue(byte fileNumber){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.GET_VALUE;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfireData.intData = mifareDesfire.getValue(fileNumber);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * creditType indexes CreditType.values() and fileCommMode indexes
     * FileCommSettingsType.values(), so fileCommMode 1 picks the second constant. Out-of-range
     * values throw ArrayIndexOutOfBoundsException to the caller.
     */
    public SvcMifareDesfireData credit(int creditType,byte creditFileNumber,int fileCommMode,int creditValue){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.ERROR_DATA;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfire.credit(MifareDesfire.CreditType.values()[creditType],creditFileNumber,MifareDesfire.FileCommSettingsType.values()[fileCommMode],creditValue);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return  mifareDesfireData;
    }

    /**
     * Uses the same fileCommMode ordinal mapping as credit, without a credit type.
     */
    public SvcMifareDesfireData debit(byte debitFileNumber,int fileCommMode,int debitValue){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.ERROR_DATA;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfire.debit(debitFileNumber,MifareDesfire.FileCommSettingsType.values()[fileCommMode],debitValue);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * Only the library call and the result mapping happen here; no state in this class changes on
     * commit.
     */
    public SvcMifareDesfireData commitTransaction(){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.ERROR_DATA;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfire.commitTransaction();
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * Mirrors commitTransaction, calling the library's abortTransaction instead.
     */
    public SvcMifareDesfireData abortTransaction(){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.ERROR_DATA;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfire.abortTransaction();
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * fileIDType is an ordinal into FileIDType.values(). It is evaluated first inside the log
     * call, so an out-of-range value throws there before anything else changes.
     */
    public SvcMifareDesfireData getFileIDs(int fileIDType){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.FILE_IDS;
        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                Log.d(TAG, "fileIDType"+ MifareDesfire.FileIDType.values()[fileIDType]);
                // Stores the chosen type in a static NFCUtils field before the conversion call.
                // Being static, it is shared by every user of NFCUtils, and the last getFileIDs
                // call sets it.
                NFCUtils.fileIDType = MifareDesfire.FileIDType.values()[fileIDType];
                mifareDesfireData.intArrData = NFCUtils.byteArrayToIntArray(mifareDesfire.getFileIDs(MifareDesfire.FileIDType.values()[fileIDType]),NFCUtils.Type.FILEIDS);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * The library's byte array is stored as byteData with no copy or length check in this method.
     */
    public SvcMifareDesfireData readData(byte fileNumber,int fileCommMode,int readByteOffset,int readByteSize){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.READ_DATA;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfireData.byteData = mifareDesfire.readDataFile(fileNumber,MifareDesfire.FileCommSettingsType.values()[fileCommMode],readByteOffset,readByteSize);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            }
            catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return mifareDesfireData;
    }

    /**
     * recordOffset and recordsToBeRead pass through unchanged. Errors are handled as in readData,
     * including the catch-all that leaves result unset.
     */
    public  SvcMifareDesfireData readRecord(byte recordFileNumber,int fileCommMode,int recordOffset,int recordsToBeRead){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.READ_RECORD;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfireData.byteData = mifareDesfire.readRecord(recordFileNumber,MifareDesfire.FileCommSettingsType.values()[fileCommMode],recordOffset,recordsToBeRead);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            }
            catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return  mifareDesfireData;
    }

    /**
     * Unlike the read methods there is no catch-all here, so a bad fileCommMode ordinal throws to
     * the caller.
     */
    public SvcMifareDesfireData writeData(byte fileNumber,int fileCommMode,int writeOffset,byte[] writeDataBuffer){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.ERROR_DATA;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfire.writeDataFile(fileNumber,MifareDesfire.FileCommSettingsType.values()[fileCommMode],writeOffset,writeDataBuffer);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            }
            catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * recordSize is passed alongside the buffer; this method does not compare it with
     * writeRecordBuffer.length.
     */
    public SvcMifareDesfireData writeRecord(byte recordFileNumber,int fileCommMode,int recordOffset,int recordSize,byte[] writeRecordBuffer){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.ERROR_DATA;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfire.writeRecord(recordFileNumber,MifareDesfire.FileCommSettingsType.values()[fileCommMode],recordOffset,recordSize,writeRecordBuffer);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;

            }
            catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * Delegates to the library's clearRecord for the given record file.
     */
    public SvcMifareDesfireData resetRecord(byte recordFileNumber){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.ERROR_DATA;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfire.clearRecord(recordFileNumber);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
            }
            catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * An empty SvcDesfireFileSettings is attached first, so fileSettings is non-null on every
     * path. If the library returns null, that empty object stays and result is not set here.
     */
    public SvcMifareDesfireData getFileSettings(byte fileNumber)
    {
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.fileSettings = new SvcDesfireFileSettings();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.FILE_SETTINGS;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                MifareDesfire.FileSettings fileSettings = mifareDesfire.getFileSettings(fileNumber);
                if (null != fileSettings) {
                    // Replaces the placeholder with an object built from the library's settings.
                    mifareDesfireData.fileSettings = new SvcDesfireFileSettings(fileSettings);
                    mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
                }
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * Follows the same pattern as getFileSettings: an empty placeholder is attached first, and
     * result is left unset when the library returns null.
     */
    public SvcMifareDesfireData getKeySettings() {
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.keySettings = new SvcDesfireKeySettings();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.KEY_SETTINGS;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                MifareDesfire.KeySettings keySettings = mifareDesfire.getKeySettings();
                if (null != keySettings) {
                    mifareDesfireData.keySettings = new SvcDesfireKeySettings(keySettings);
                    mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
                }
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * The output array has exactly dfNames.length entries, each wrapped one to one, so an empty
     * array from the library gives a zero-length array and SUCCESS. A null answer leaves both
     * dfnames and result unset.
     */
    public SvcMifareDesfireData getDFNames(){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.DFNAMES;
        if (!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                MifareDesfire.DFNames[] dfNames = mifareDesfire.getDFNames();
                if (dfNames != null) {
                    mifareDesfireData.dfnames = new SvcDesfireDFNames[dfNames.length];
                    for (int i = 0; i < dfNames.length; i++) {
                        mifareDesfireData.dfnames[i] = new SvcDesfireDFNames(dfNames[i]);
                    }
                    mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;
                }
            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return mifareDesfireData;
    }

    /**
     * The library's int is stored unchanged in intData.
     */
    public SvcMifareDesfireData getFreeMemory(){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.FREE_MEM;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfireData.intData = mifareDesfire.getFreeMemory();
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;

            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * keyNumber goes to the library unchanged, and its int answer is stored in intData.
     */
    public SvcMifareDesfireData getKeyVersion(byte keyNumber){
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.KEY_VER;

        if(!desfireConnected) {
            mifareDesfireData.result = SvcMifareDesfireResult.NOT_ENABLED;
        }
        else if (mifareDesfire != null) {
            try {
                mifareDesfireData.intData = mifareDesfire.getKeyVersion(keyNumber);
                mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;

            } catch (MifareDesfireException e) {
                mifareDesfireData = mifareDesExceptionHandler(e, mifareDesfireData);
            }
        }
        return mifareDesfireData;
    }

    /**
     * Both branches assign the value of desfireConnected, so the return always equals the flag.
     * The temporary data object is built and then discarded, and there is no card traffic.
     */
    public boolean isEnabled() {
        SvcMifareDesfireData mifareDesfireData = new SvcMifareDesfireData();
        mifareDesfireData.dataType = SvcMifareDesfireData.DataType.IS_ENABLED;
        if(mifareDesfire!= null && desfireConnected){
            mifareDesfireData.isEnabled = true;
        }
        else{
            mifareDesfireData.isEnabled = desfireConnected;
        }
        mifareDesfireData.result = SvcMifareDesfireResult.SUCCESS;

        return mifareDesfireData.isEnabled;
    }

    /**
     * Byte.toString gives signed decimal, so a byte above 0x7F prints as negative. For example,
     * hwType 1 and hwSubType 2 give "1.2", and a version byte of 0x81 gives "-127". storageSize is
     * copied as its raw value.
     */
    private void setHardwareInfo(MifareDesfire.CardVersionInfo cardVersionInfo, SvcDesfireCardVersionInfo svcCardVersionInfo) {

        svcCardVersionInfo.hardwareInfo = new SvcDesfireHardwareInfo();
        svcCardVersionInfo.hardwareInfo.vendorId = Byte.toString(cardVersionInfo.hwVendorID) ;
        svcCardVersionInfo.hardwareInfo.type = Byte.toString(cardVersionInfo.hwType) + "."+ Byte.toString(cardVersionInfo.hwSubType) ;
        svcCardVersionInfo.hardwareInfo.version = Byte.toString(cardVersionInfo.hwMajorVersion) + "."+ Byte.toString(cardVersionInfo.hwMinorVersion) ;
        svcCardVersionInfo.hardwareInfo.storageSize = cardVersionInfo.hwStorageSize ;
        svcCardVersionInfo.hardwareInfo.protocol = Byte.toString(cardVersionInfo.hwProtocol) ;
    }

    /**
     * Uses the same layout as setHardwareInfo, reading the sw fields.
     */
    private void setSoftwareInfo(MifareDesfire.CardVersionInfo cardVersionInfo, SvcDesfireCardVersionInfo svcCardVersionInfo) {
        svcCardVersionInfo.softwareInfo = new SvcDesfireSoftwareInfo();
        svcCardVersionInfo.softwareInfo.vendorId = Byte.toString(cardVersionInfo.swVendorID) ;
        svcCardVersionInfo.softwareInfo.type = Byte.toString(cardVersionInfo.swType) + "."+ Byte.toString(cardVersionInfo.swSubType) ;
        svcCardVersionInfo.softwareInfo.version = Byte.toString(cardVersionInfo.swMajorVersion) + "."+ Byte.toString(cardVersionInfo.swMinorVersion) ;
        svcCardVersionInfo.softwareInfo.storageSize = cardVersionInfo.swStorageSize ;
        svcCardVersionInfo.softwareInfo.protocol = Byte.toString(cardVersionInfo.swProtocol) ;
    }

    /**
     * uid and batchNo arrays go through NFCUtils.bytesToHex, while week and year use signed
     * decimal, so a weekProd of 12 becomes "12".
     */
    private void setManufatureInfo(MifareDesfire.CardVersionInfo cardVersionInfo, SvcDesfireCardVersionInfo svcCardVersionInfo) {
        svcCardVersionInfo.manufacturerInfo = new SvcDesfireManufacturerInfo();
        svcCardVersionInfo.manufacturerInfo.uid = NFCUtils.bytesToHex(cardVersionInfo.uid) ;
        svcCardVersionInfo.manufacturerInfo.batchNo = NFCUtils.bytesToHex(cardVersionInfo.batchNo) ;
        svcCardVersionInfo.manufacturerInfo.productionWeek = Byte.toString(cardVersionInfo.weekProd) ;
        svcCardVersionInfo.manufacturerInfo.productionYear = Byte.toString(cardVersionInfo.yearProd);
    }

    /**
     * statusCode is a String parsed in base 16 (for example "1F" becomes 31) before NFCUtils maps
     * it to a result. A non-hex or null statusCode makes Integer.valueOf throw
     * NumberFormatException out of the calling method. The handler changes and returns the same
     * object, so the caller's dataType is kept.
     */
    private SvcMifareDesfireData mifareDesExceptionHandler(MifareDesfireException e, SvcMifareDesfireData mifareDesfireData) {
        e.printStackTrace();
        mifareDesfireData.result = NFCUtils.getDesfireResult(Integer.valueOf(e.statusCode,16));
        mifareDesfireData.errorMessage = e.msg;
        // Only TAG_LOST drops the flag; other card errors keep the connection open for further
        // calls.
        if(mifareDesfireData.result.equals(SvcMifareDesfireResult.TAG_LOST)) {
            desfireConnected = false;
        }
        return mifareDesfireData;

    }

    /**
     * Each boolean becomes 1 or 0 in the library field. diverseInput is copied at full length, so
     * later changes to the caller's array do not reach the library object. A null diverseInput
     * throws NullPointerException.
     */
    private MifareDesfire.SamDiverseParams setSamDiverseParams(SvcSamDiverseParams samDiversifyParam) {
        MifareDesfire.SamDiverseParams params = new MifareDesfire.SamDiverseParams(mifareDesfire);
        if(samDiversifyParam.diverseMode)
            params.mDiverseMode = 1;
        else
            params.mDiverseMode = 0;
        if(samDiversifyParam.tdeaEncRounds)
            params.m2K3DESEncRounds = 1;
        else
            params.m2K3DESEncRounds = 0;
        params.mDiverseInput = Arrays.copyOf(samDiversifyParam.diverseInput, samDiversifyParam.diverseInput.length);
        return params;
    }

    /**
     * Close errors are only printed, and the flag and instance are cleared either way. Nothing
     * recreates mifareDesfire afterwards, so every later card call on this wrapper returns
     * NOT_ENABLED and enable() no longer connects.
     */
    public void release(){
        // release() closes an open card connection and clears desfireConnected before dropping
        // the library instance.
        if(desfireConnected && mifareDesfire != null){
            try{
                mifareDesfire.close();
            }
            catch (MifareDesfireException e) {
                e.printStackTrace();
            }
        }
        desfireConnected = false;
        mifareDesfire = null;
    }

}
