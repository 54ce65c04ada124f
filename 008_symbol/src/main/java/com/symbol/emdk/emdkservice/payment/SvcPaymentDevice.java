/*
 * Wraps one payment terminal behind service-level types. Each public operation copies its Svc*
 * arguments into the payment framework's own types and calls the PD40Payment object created in the
 * package constructor. It then converts the framework's result back by matching enum positions.
 * Most prompt and read calls first require at least one registered data listener, because their
 * outcomes arrive later through the private SvcDataCallback that addDataListener installs on the
 * framework. The expected order is addDataListener, then enable, then operations, then disable or
 * release; release also nulls the framework, listener and device-info references and removes the
 * device from its manager's list.
 */
package com.symbol.emdk.emdkservice.payment;

import android.content.Context;
import android.util.Log;

import com.symbol.emdk.paymentframework.BatteryData;
import com.symbol.emdk.paymentframework.DateTimeInfo;
import com.symbol.emdk.paymentframework.IPaymentFramework;
import com.symbol.emdk.paymentframework.InterfaceConfig;
import com.symbol.emdk.paymentframework.MacData;
import com.symbol.emdk.paymentframework.PaymentConfig;
import com.symbol.emdk.paymentframework.PaymentData;
import com.symbol.emdk.paymentframework.PaymentException;
import com.symbol.emdk.paymentframework.PaymentResults;
import com.symbol.emdk.paymentframework.PromptPinMessage;
import com.symbol.emdk.paymentframework.ReadCardMessage;
import com.symbol.emdk.paymentframework.TagData;
import com.symbol.emdk.pd40payment.PD40Payment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

	/**
	 * 		Class used to define a Payment device. Once a reference to this class is obtained, any of the functionality of the class can be used. 
	 * 		e.g. reading/parsing tag data, getting/setting config, doing transactions etc.
	 */
public class SvcPaymentDevice
{
	private final String TAG = SvcPaymentDevice.class.getSimpleName();
	
	
    
    /**
     * Owning manager, used only by release to drop this device from the manager's createdDevices
     * collection; it stays null when the public no-argument constructor is used, and release then
     * skips that removal.
     */
    SvcPaymentManager paymentManager = null;
    
    /**
     * Define the security mode used to open the payment class.
     */
    int securityMode = 0;
    
    /**
     * List of registered ISvcPaymentDataCallback objects from which we will remove the private data notification if all other listeners have been removed from this List. 
     * This scenario would occur when removeDataListener is called.
     */
    List<ISvcPaymentDataCallback> dataListenerCallbacks = null;
    
    /**
     * class that holds the device configuration
     */
    public PaymentDeviceConfig deviceConfig = new PaymentDeviceConfig();
    
    /**
     * SvcDataCallback object that registers/unregisters to the payment framework
     */
    private SvcDataCallback dataCallbackPrivate ;
    
    /**
     * Reference to the java Payment framework itself
     */
    IPaymentFramework payment = null;
    
    
    /**
     * Contains device information for the payment obecjt
     */
    SvcDeviceInfo deviceInfo;
    
    /**
     * Application context from the user's application.
     */
    Context context;

    /**
     * Each constant carries an explicit id read through getValue; here the ids happen to equal the
     * ordinals.
     */
    public enum CardEncodeType {
        ISO_ABA(0),
        NON_ISO_ABA(1);
        int id = 0;
        CardEncodeType(int id) {this.id = id;}
        int getValue()          {return id;}
    }

    /**
     * Only the position of each constant matters: completeOnlineEmv sends hostDecision.ordinal(),
     * so HOST_AUTHORIZED is 0, HOST_DECLINE 1 and CONNECT_FAILED 2, and inserting or reordering
     * constants changes what the framework receives.
     */
    public enum HostDecision {
        HOST_AUTHORIZED,
        HOST_DECLINE,
        CONNECT_FAILED
    }

    public enum MerchantDecision {
        REQUEST_TC,
        FORCE_ONLINE,
        FORCE_DECLINE
    }
    /**
     * The ids are not all ordinals: ALL has id 255 but ordinal 4, so getValue() and ordinal() are
     * not interchangeable when producing the int readMode that readCardData passes straight
     * through.
     */
    public enum ReadMode {
        SWIPE(0),
        INSERT(1),
        TOUCH(2),
        MANUAL(3),
        ALL(255);
        int id = 0;
        ReadMode(int id) {this.id = id;}
        int getValue()          {return id;}
    }
    /**
     * setConfig sends dataEncryptionType.ordinal() and getConfig rebuilds it with values()[int],
     * so the ids 0 to 4 only agree with what travels because they equal the ordinals; a framework
     * value of 5 or more makes getConfig throw ArrayIndexOutOfBoundsException.
     */
    public enum DataEncryptionType
    {
        NONE(0),
        TRIPLE_DES(1),
        AES(2),
        RSA_1024(3),
        RSA_2048(4);

        int id = 0;
        DataEncryptionType(int id) {this.id = id;}
        int getValue()          {return id;}
    }

    public  interface DataListener {
        void onData(final SvcPaymentData result);
    }

    /**
     * Inner, non-static class, so an instance always belongs to an enclosing SvcPaymentDevice; -1
     * and the empty string are simply the starting values of its fields.
     */
    public class PaymentDeviceConfig
    {
        public int sleepModeTimeout = -1;
        public String idleMessage = "";
    }

    /**
     * Leaves deviceInfo, context, paymentManager and payment all null, so only the package
     * constructor yields a device whose operations reach a framework object.
     */
    public SvcPaymentDevice()
    {
    }
    /**
     * Each device gets its own PD40Payment here, but nothing is initialized or opened until enable
     * runs.
     */
    SvcPaymentDevice(SvcDeviceInfo deviceInfo,Context context,SvcPaymentManager paymenPaymentManager)
    {
        this.deviceInfo = deviceInfo;
        this.context = context;
        this.paymentManager=paymenPaymentManager;
        payment = new PD40Payment();
    }

    /**
     * Checks if the device is enabled or not
     *
     * @return true value if the device is enabled and false otherwise
     */
    public boolean isEnabled() {
        // Delegates to the framework's isOpened, so the answer follows enable's open and disable's
        // close rather than any flag kept in this class.
        return payment.isOpened();
    }
    /**
     * Gets the device information, refreshing its application and firmware versions from the payment framework.
     * @return the payment specific information of this device.
     */
    public SvcDeviceInfo getDeviceInfo() {
        // After release both payment and deviceInfo are null, so the guard skips the refresh and
        // null is returned; otherwise both version strings are re-read from the framework on every
        // call.
        if (payment != null) {
            deviceInfo.applicationVersion = payment.getApplicationVersion();
            deviceInfo.firmwareVersion = payment.getFirmwareVersion();
        }

        return deviceInfo;
    }

    /**
     * Enables the device. This will enable the initiatiation of transactions with this interface card.
     * Once this is enabled, any of the functionality implemented in this class can be used. 
     * A data listener, which is registered via the {@link SvcPaymentDevice#addDataListener(ISvcPaymentDataCallback)} 
     * method, must be added first before enabling the device.
     * 
     * @param macAddress mac address
     * @param deviceName deviceName
     * @param forceEnable forceEnable maps to accept call if interface is engaged in other call
     * @param applicationName application name
     * @throws SvcPaymentException if no data listener is registered or the payment framework fails to open the device
     */
    public void enable( String macAddress,
                               String deviceName, boolean forceEnable,
                               String applicationName
    ) throws SvcPaymentException
    {
        // The listener list exists only while at least one listener is registered, because
        // removeDataListener sets it back to null when it empties, so a null check is the whole
        // "no listener" test.
        if(dataListenerCallbacks == null)
        {
            throw new SvcPaymentException(SvcPaymentResults.NO_DATA_LISTENER);
        }
        InterfaceConfig config = new InterfaceConfig();
        config.deviceName = deviceName;
        config.macAddress = macAddress;
        config.forceEnable = forceEnable;
        try {
            // initialize hands the device name, MAC address and forceEnable choice to the
            // framework before open is called with the application name and the securityMode
            // field, which is 0 unless changed elsewhere.
            payment.initialize(config);
            payment.open(applicationName, securityMode);
        }
        catch (PaymentException e) {
            e.printStackTrace();
            // Conversion is by position: the framework PaymentResults ordinal indexes
            // SvcPaymentResults.values(), so the two enums must declare their results in the same
            // order; for example the third framework constant becomes the third Svc constant.
            throw new SvcPaymentException(SvcPaymentResults.values()[e.getResult().ordinal()]);
        }
    }

    /**
     * Closes the device. This function will return one of the SvcPaymentResults values.
     * @return the SvcPaymentResults value of this operation
     * @throws SvcPaymentException exception */
    public SvcPaymentResults disable() throws SvcPaymentException {
        // Starting at SUCCESS means a device whose payment reference is already null, as after
        // release, reports success without calling close.
        SvcPaymentResults result = SvcPaymentResults.SUCCESS;

        try {
            if (payment != null) {
                payment.close();
            }
        } catch (PaymentException e) {
            e.printStackTrace();
            // Close failures are returned as a mapped result here and are not rethrown, even
            // though the method declares SvcPaymentException.
            result = SvcPaymentResults.values()[e.getResult().ordinal()];
        }

        return result;
    }

    /**
     * This function will enable the pinpads keypad with no timeout period.
     * @return the SvcPaymentResults results of this command
     */
    public SvcPaymentResults enableKeypad() {

        // The untimed form passes timeout 0 with the flag true, while the overload below passes
        // its timeout with the flag false.
        PaymentResults ret = payment.enableKeypad(0, true);

        return SvcPaymentResults.values()[ret.ordinal()];
    }

    public SvcPaymentResults enableKeypad(int timeOut) {
        PaymentResults ret = payment.enableKeypad(timeOut, false);
        return SvcPaymentResults.values()[ret.ordinal()];
    }

    public SvcPaymentResults disableKeypad() {
        PaymentResults ret = payment.disableKeypad();
        return SvcPaymentResults.values()[ret.ordinal()];
    }

    public SvcPaymentResults readCardData(double amount, double otherAmount, int readMode, int readTimeOut, final SvcReadCardMessage readCardMessage) {
        SvcPaymentResults results;
        // Same listener requirement as enable, but reported as a NO_DATA_LISTENER result instead
        // of an exception, and the framework is not called at all.
        if(dataListenerCallbacks == null)
        {
            results = SvcPaymentResults.NO_DATA_LISTENER;
        }
        else
        {
            // Only the title and the two lines of screen1 are copied into the framework message;
            // any other content of readCardMessage is not forwarded.
            ReadCardMessage pmtReadCardMsg = new ReadCardMessage();
            pmtReadCardMsg.messageTitle  = readCardMessage.messageTitle;
            pmtReadCardMsg.screen1.message1 = readCardMessage.screen1.message1;
            pmtReadCardMsg.screen1.message2 = readCardMessage.screen1.message2;
            // readMode goes through unchanged, e.g. ReadMode.ALL.getValue() sends 255 and
            // ReadMode.TOUCH.getValue() sends 2.
            PaymentResults ret = payment.readCardData(amount, otherAmount, readMode, pmtReadCardMsg, readTimeOut);
            results = SvcPaymentResults.values()[ret.ordinal()];
        }
        return results;
    }

    public SvcPaymentResults readCardData(double amount, double otherAmount, int readMode, int readTimeOut) {
        SvcPaymentResults results;
        if(dataListenerCallbacks == null)
        {
            results = SvcPaymentResults.NO_DATA_LISTENER;
        }
        else
        {
            PaymentResults ret = payment.readCardData(amount, otherAmount, readMode, readTimeOut);
            results = SvcPaymentResults.values()[ret.ordinal()];
        }
        return results;
    }

    public SvcPaymentResults promptPin(String accountNumber, int minPinLength, int maxPinLength, boolean isPinOptional, int readTimeOut, final SvcPromptPinMessage promptPinMessage)
    {
        SvcPaymentResults results;
        if(dataListenerCallbacks == null)
        {
            results = SvcPaymentResults.NO_DATA_LISTENER;
        }
        else
        {
            // As in readCardData, only the title and screen1's two lines reach the framework's
            // PromptPinMessage.
            PromptPinMessage promptPinMsg = new PromptPinMessage();
            promptPinMsg.messageTitle = promptPinMessage.messageTitle;
            promptPinMsg.screen1.message1 = promptPinMessage.screen1.message1;
            promptPinMsg.screen1.message2 = promptPinMessage.screen1.message2;
            PaymentResults ret = payment.promptPin(accountNumber, minPinLength, maxPinLength, isPinOptional, readTimeOut, promptPinMsg);
            results = SvcPaymentResults.values()[ret.ordinal()];
        }
        return results;
    }

    public SvcPaymentResults promptPin(String accountNumber, int minPinLength, int maxPinLength, boolean isPinOptional, int readTimeOut) {
        SvcPaymentResults results;
        if(dataListenerCallbacks == null)
        {
            results = SvcPaymentResults.NO_DATA_LISTENER;
        }
        else
        {
            PaymentResults ret = payment.promptPin(accountNumber, minPinLength, maxPinLength, isPinOptional, readTimeOut);
            results = SvcPaymentResults.values()[ret.ordinal()];
        }
        return results;
    }

    /**
     * Like the other prompts, the menu result arrives through the registered listener, so the same
     * gate applies and NO_DATA_LISTENER is returned without touching the framework.
     */
    public SvcPaymentResults promptMenu(String messageLine1, String messageLine2, String choice1, String choice2, String choice3, String choice4, int timeOut) {
        SvcPaymentResults results;
        if(dataListenerCallbacks == null)
        {
            results = SvcPaymentResults.NO_DATA_LISTENER;
        }
        else
        {
            PaymentResults ret = payment.promptMenu(messageLine1, messageLine2, choice1, choice2, choice3, choice4, timeOut);
            results = SvcPaymentResults.values()[ret.ordinal()];
        }
        return results;
    }

    public SvcPaymentResults promptAdditionalInfo(final double amount, int langCode, boolean promptForTip, boolean cashBack, double surcharge, int timeOut) {
        SvcPaymentResults results;
        if(dataListenerCallbacks == null)
        {
            results = SvcPaymentResults.NO_DATA_LISTENER;
        }
        else
        {
            PaymentResults ret = payment.promptAdditionalInfo(amount, langCode, promptForTip, cashBack, surcharge, timeOut);
            results = SvcPaymentResults.values()[ret.ordinal()];
        }
        return results;
    }

    public SvcPaymentResults promptMessage(String messageLine1, String messageLine2, String messageLine3, String messageLine4, Boolean getUserConfirmation, int timeout) {
        SvcPaymentResults results;
        if(dataListenerCallbacks == null)
        {
            results = SvcPaymentResults.NO_DATA_LISTENER;
        }
        else
        {
            PaymentResults ret = payment.promptMessage(messageLine1, messageLine2, messageLine3, messageLine4, getUserConfirmation, timeout);
            results = SvcPaymentResults.values()[ret.ordinal()];
        }
        return results;
    }

    /**
     * abort has no listener gate, so it is sent to the framework even when no listener is
     * registered.
     */
    public  SvcPaymentResults abort() {
        PaymentResults ret = payment.abort();
        return SvcPaymentResults.values()[ret.ordinal()];
    }

    /**
     * This command returns the payment specific value for this command. This function will return value of
     * type {@link SvcPaymentData} when this command executes successfully. The SvcPaymentData::result field holds
     * the command result code.
     * @return the SvcPaymentData value of this operation
     */
    public SvcPaymentData getBatteryLevel() {

        // The framework returns a general PaymentData whose result is mapped first; the object is
        // treated as BatteryData only after that check.
        PaymentData paymentData = payment.getBatteryLevel();
        SvcPaymentData data = new SvcPaymentData();
        data.result = SvcPaymentResults.values()[paymentData.getResult().ordinal()];
        data.dataType = SvcPaymentData.DataType.BATTERYDATA;
        // The cast and copy happen only on SUCCESS; for any other result batteryData is left
        // unfilled, so callers must check data.result before reading it.
        if (data.result == SvcPaymentResults.SUCCESS) {
            BatteryData batteryData = (BatteryData) paymentData;
            data.batteryData = new SvcBatteryData();
            data.batteryData.batteryValue = batteryData.mvalue;
        }
        return data;
    }

    /**
     * This command creates a MAC on the data entered and returns the payment specific value for this command.
     * This function will return value of type {@link SvcPaymentData} when this command executes successfully.
     * The SvcPaymentData::result field holds the command result code.
     * @param u8MacData - data on which MAC is required.
     * @return the SvcPaymentData value of this operation
     */
    public SvcPaymentData createMac(final String u8MacData) {

        // No listener gate here: the MAC is returned directly in the result object rather than
        // through the listener.
        PaymentData paymentData = payment.createMac(u8MacData);
        SvcPaymentData data = new SvcPaymentData();
        data.result = SvcPaymentResults.values()[paymentData.getResult().ordinal()];
        data.dataType = SvcPaymentData.DataType.CREATEMAC;
        // macBlock is copied only when the mapped result is SUCCESS, the same pattern as the
        // battery calls.
        if (data.result == SvcPaymentResults.SUCCESS) {
            MacData macData = (MacData) paymentData;
            data.macData = new SvcMacData();
            data.macData.macBlock = macData.macBlock;
        }
        return data;
    }

    /**
     * Unlike createMac, validation goes through the listener gate, so it returns NO_DATA_LISTENER
     * when no listener is registered.
     */
    public SvcPaymentResults validateMac(String u8MacBlock, int langCode, String u8TpkKey, String u8TakKey, String message1, String message2, final String u8MacData) {
        SvcPaymentResults results;
        if(dataListenerCallbacks == null)
        {
            results = SvcPaymentResults.NO_DATA_LISTENER;
        }
        else
        {
            PaymentResults ret = payment.validateMac(u8MacBlock, langCode, u8TpkKey, u8TakKey, message1, message2, u8MacData);
            results = SvcPaymentResults.values()[ret.ordinal()];
        }
        return results;
    }

    public SvcPaymentResults completeOnlineEmv(HostDecision hostDecision, boolean displayResult, final List<SvcTagData> emvData) {
        SvcPaymentResults results;
        if(dataListenerCallbacks == null) {
            results = SvcPaymentResults.NO_DATA_LISTENER;
        }
        else {
            // Each SvcTagData becomes a framework TagData built from its raw TLV bytes, tag,
            // length and value, keeping list order; an empty list sends an empty tag list.
            List<TagData> emvDataVal =  new ArrayList<TagData>();
            for (SvcTagData data:emvData) {
                TagData tlvData = new TagData(data.tlvRawData, data.tag, data.length, data.value);
                emvDataVal.add(tlvData);
            }
            // hostDecision travels as its ordinal (see HostDecision), while the converted tags go
            // as the framework list built above.
            PaymentResults ret = payment.completeOnlineEmv(hostDecision.ordinal(), displayResult, emvDataVal);
            results = SvcPaymentResults.values()[ret.ordinal()];
        }
        return results;
    }

    /**
     * The EMV tag calls, authorizeCard and the battery threshold calls pass through without the
     * listener check and map the result by position.
     */
    public SvcPaymentResults getEmvTags(final List<String> emvTags)
    {
        PaymentResults ret = payment.getEmvTags(emvTags);
        return SvcPaymentResults.values()[ret.ordinal()];
    }

    public SvcPaymentResults setEmvTags(final List<String> emvTagValues)
    {
        PaymentResults ret = payment.setEmvTags(emvTagValues);
        return SvcPaymentResults.values()[ret.ordinal()];
    }

    public SvcPaymentResults authorizeCard(double amount, double otherAmount, int merchatDecision, List<String> tags, boolean displayResult, boolean pinTryExceedStatus, boolean displayAmount, boolean displayAppExpired, int timeOut )
    {
        PaymentResults ret = payment.authorizeCard(amount, otherAmount, merchatDecision, tags, displayResult, pinTryExceedStatus, displayAmount, displayAppExpired, timeOut);
        return SvcPaymentResults.values()[ret.ordinal()];
    }

    /**
     * This command returns the payment specific value for this command. This function will return value of
     * type {@link SvcPaymentData} when this command executes successfully. The SvcPaymentData::result field holds
     * the command result code.
     * @return the SvcPaymentData value of this operation
     */
    public  SvcPaymentData getLowBatteryThreshold() {
        // Same shape as getBatteryLevel and also tagged BATTERYDATA, so dataType does not tell the
        // threshold from the level; batteryValue here holds the threshold.
        PaymentData paymentData = payment.getLowBatteryThreshhold();
        SvcPaymentData data = new SvcPaymentData();
        data.result = SvcPaymentResults.values()[paymentData.getResult().ordinal()];
        data.dataType = SvcPaymentData.DataType.BATTERYDATA;
        if (data.result == SvcPaymentResults.SUCCESS) {
            BatteryData batteryData = (BatteryData) paymentData;
            data.batteryData = new SvcBatteryData();
            data.batteryData.batteryValue = batteryData.mvalue;
        }
        return data;
    }

    public SvcPaymentResults setLowBatteryThreshold(int lowThreshold, final String lowBatterMessage) {
        PaymentResults ret = payment.setLowBatteryThreshold(lowThreshold, lowBatterMessage);
        return SvcPaymentResults.values()[ret.ordinal()];
    }

    public SvcPaymentResults doTransaction(final String passCode)
    {
        return SvcPaymentResults.FEATURE_NOT_SUPPORTED;
    }

    public void setConfig(SvcPaymentConfig svcPaymentConfig) throws SvcPaymentException{
        // Every field is copied one to one except dataEncryptionType, which is sent as its ordinal
        // (see DataEncryptionType).
        PaymentConfig PmtCfg = new PaymentConfig();
        PmtCfg.idleMessage = svcPaymentConfig.idleMessage;
        PmtCfg.sleepModeTimeout = svcPaymentConfig.sleepModeTimeout;
        PmtCfg.dataEncryptionKeySlot = svcPaymentConfig.dataEncryptionKeySlot;
        PmtCfg.dataEncryptionType = svcPaymentConfig.dataEncryptionType.ordinal();
        PmtCfg.getAllEncryptedData = svcPaymentConfig.getAllEncryptedData;
        PmtCfg.maskFirstDigits = svcPaymentConfig.maskFirstDigits;
        PmtCfg.languageCode = svcPaymentConfig.languageCode;
        PmtCfg.enableSwipeOnNoAID = svcPaymentConfig.enableSwipeOnNoAID;
        PmtCfg.enableBTDiscoverableMode = svcPaymentConfig.enableBTDiscoverableMode;
        try {
            payment.setConfig(PmtCfg);
        }
        catch (PaymentException e) {
            e.printStackTrace();
            // A framework rejection of the configuration is rethrown with the position-matched
            // result, unlike disable and setDateTime, which return it.
            throw new SvcPaymentException(SvcPaymentResults.values()[e.getResult().ordinal()]);
        }
    }

    public SvcPaymentConfig getConfig()
    {
        SvcPaymentConfig svcConfigdata = new SvcPaymentConfig();
        PaymentConfig config = payment.getConfig();
        // The result is mapped, but the fields below are copied whatever it is, so callers should
        // check result before trusting them.
        svcConfigdata.result = SvcPaymentResults.values()[config.getmResult().ordinal()];

        svcConfigdata.idleMessage = config.idleMessage;
        svcConfigdata.sleepModeTimeout = config.sleepModeTimeout;
        svcConfigdata.dataEncryptionKeySlot = config.dataEncryptionKeySlot;
        svcConfigdata.dataEncryptionType = DataEncryptionType.values()[config.dataEncryptionType];
        svcConfigdata.getAllEncryptedData = config.getAllEncryptedData;
        svcConfigdata.maskFirstDigits = config.maskFirstDigits;
        svcConfigdata.languageCode = config.languageCode;
        svcConfigdata.enableSwipeOnNoAID = config.enableSwipeOnNoAID;
        svcConfigdata.enableBTDiscoverableMode = config.enableBTDiscoverableMode;
        return svcConfigdata;
    }

    public SvcInterfaceConfig getInterfaceConfig() throws SvcPaymentException {
        SvcInterfaceConfig config = new SvcInterfaceConfig();
        try {
            // A framework failure here is thrown as SvcPaymentException, while getConfig reports
            // failure only through its result field.
            InterfaceConfig iConfig = payment.getInterfaceConfig();
            config.deviceName = iConfig.deviceName;
            config.macAddress = iConfig.macAddress;
            config.forceEnable = iConfig.forceEnable;
        }
        catch (PaymentException e) {
            e.printStackTrace();
            throw new SvcPaymentException(SvcPaymentResults.values()[e.getResult().ordinal()]);
        }
        return config;
    }

    public SvcPaymentResults setInterfaceConfig(final SvcInterfaceConfig svcInterfaceConfig) {
        SvcPaymentResults results;
        // Null gives NULL_POINTER; a config is refused only when both name and MAC are empty, so a
        // blank name with a MAC set, or the reverse, is accepted.
        if (svcInterfaceConfig == null) {
            results = SvcPaymentResults.NULL_POINTER;
        } else if (svcInterfaceConfig.deviceName.isEmpty() && svcInterfaceConfig.macAddress.isEmpty()) {
            results = SvcPaymentResults.INVALID_CONFIGURATION;
        } else {
            InterfaceConfig config = new InterfaceConfig();
            config.deviceName = svcInterfaceConfig.deviceName;
            config.macAddress = svcInterfaceConfig.macAddress;
            config.forceEnable = svcInterfaceConfig.forceEnable;
            // The framework call's outcome is not inspected; SUCCESS follows whenever it returns
            // without throwing.
            payment.setInterfaceConfig(config);
            results = SvcPaymentResults.SUCCESS;
        }
        return results;
    }

    public SvcPaymentResults removeCard(String message1, String message2)
    {
        PaymentResults ret = payment.removeCard(message1, message2);
        return SvcPaymentResults.values()[ret.ordinal()];
    }

    public SvcPaymentResults downloadFile(int downloadtype, String filelocation)
    {
        PaymentResults ret = payment.downloadFile(downloadtype, filelocation);
        return SvcPaymentResults.values()[ret.ordinal()];
    }

    public SvcPaymentResults downloadBuffer(int downloadtype, byte[] file)
    {
        // Byte content goes to the framework's downloadFile overload taking byte[], while
        // downloadFile above passes a file location string.
        PaymentResults ret = payment.downloadFile(downloadtype, file);
        return SvcPaymentResults.values()[ret.ordinal()];
    }

    public SvcPaymentResults setDateTime(String dateTime) throws SvcPaymentException{
        SvcPaymentResults result = SvcPaymentResults.SUCCESS;
        try {
            // Failures become the returned result, as in disable, rather than an exception.
            payment.setDateTime(dateTime);
        }
        catch (PaymentException e) {
            e.printStackTrace();
            result = SvcPaymentResults.values()[e.getResult().ordinal()];
        }

        return result;
    }

    public SvcPaymentData getDateTime()
    {

        PaymentData paymentData = payment.getDateTime();
        SvcPaymentData data = new SvcPaymentData();
        data.result = SvcPaymentResults.values()[paymentData.getResult().ordinal()];
        data.dataType = SvcPaymentData.DataType.DATEINFO;
        // dateTime is copied from the DateTimeInfo only on SUCCESS.
        if (data.result == SvcPaymentResults.SUCCESS)
        {
            DateTimeInfo dateInfo = (DateTimeInfo) paymentData;
            data.dateTimeInfo = new SvcDateTime();
            data.dateTimeInfo.dateTime = dateInfo.dateTime;
        }
        return data;
    }

    public String isPaymentDeviceInUse(int deviceType)
    {
        return payment.isPaymentDeviceInUse();
    }

    /**
     * Release all the resources associated with this device so that the device is available to be recreated again. This will first disable
     * it if necessary, remove it from the Payment Manager list and drop the listeners, device information and payment framework references.
     */
    public void release() throws SvcPaymentException
    {
        // disable the device first if it is still enabled
        try
        {
            // A failing disable is only logged, so the rest of the teardown always runs.
            if (this.isEnabled())
                disable();
        }
        catch (SvcPaymentException ex)
        {
            Log.d(TAG, "Caught exception : " + ex.getMessage());
        }
        // finally remove this device from Payment Manager list.
        if (paymentManager != null && paymentManager.createdDevices != null)
            paymentManager.createdDevices.remove(Integer.valueOf(deviceInfo.deviceIndex));

        if (dataListenerCallbacks != null)
        {
            // Clearing and nulling the list makes every listener gate report NO_DATA_LISTENER from
            // now on.
            dataListenerCallbacks.clear();
            dataListenerCallbacks = null;
        }

        dataCallbackPrivate = null;
        deviceInfo = null;
        // With payment null, disable skips close and getDeviceInfo returns the null deviceInfo.
        payment = null;
    }

    /**
     * Adds an ISvcPaymentDataCallback to this device so that PaymentData objects will be delivered to this callback for processing.
     * @param dataCallback  The ISvcPaymentDataCallback object to receive the Payment data
     */

    public void addDataListener(final ISvcPaymentDataCallback dataCallback)
    {
        // Created lazily; CopyOnWriteArrayList gives iterators a snapshot, so listeners can be
        // added or removed while the list is being walked. Adding the same callback twice stores
        // it twice.
        if (dataListenerCallbacks == null) {
            dataListenerCallbacks = new CopyOnWriteArrayList<ISvcPaymentDataCallback>();
        }
        dataListenerCallbacks.add(dataCallback);
        // Runs on every add and reuses the existing private callback, so repeated adds set the
        // same object on the framework again.
        registerDataNotification();
    }

    /**
     * Removes an ISvcPaymentDataCallback from this device so that it will no longer receive PaymentData objects.
     * If this is the last listener to be removed, then the internal-private payment data listener object {@link SvcDataCallback} will also be removed.
     * @param dataCallback  The ISvcPaymentDataCallback object to remove
     */
    public void removeDataListener(final ISvcPaymentDataCallback dataCallback)
    {
        if (dataListenerCallbacks != null)
        {
            dataListenerCallbacks.remove(dataCallback);

            // Emptying the list returns it to null, the state every gate checks, and detaches the
            // private callback from the framework before dropping it; removing a callback that was
            // never added leaves a non-empty list unchanged.
            if (dataListenerCallbacks.size() == 0)
            {
                dataListenerCallbacks = null;
                payment.setOnDataListener(null);
                // unRegisterDataNotification drops the reference only once the list is null, so it
                // must follow the nulling above.
                unRegisterDataNotification();
            }
        }
    }

    /**
     * Registers the internal-private payment data listener object {@link SvcDataCallback} with the payment framework.
     */

    void registerDataNotification()
    {
        // Does nothing while no listener is registered, so the framework never gets a callback
        // with nobody to receive its data.
        if (dataListenerCallbacks != null) {
            if(dataCallbackPrivate == null)
                dataCallbackPrivate = new SvcDataCallback(this);

            payment.setOnDataListener(dataCallbackPrivate);
        }
    }

    /**
     * Drops the internal-private payment data listener object {@link SvcDataCallback} once no listeners are left.
     */
    void unRegisterDataNotification()
    {
        // Only the local reference is cleared; detaching from the framework is done separately by
        // removeDataListener.
        if (dataCallbackPrivate != null && dataListenerCallbacks == null)      {
            dataCallbackPrivate = null;
        }
    }
}
