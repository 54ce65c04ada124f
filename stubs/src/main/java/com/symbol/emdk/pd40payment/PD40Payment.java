// Stand-in for the device's PD40 payment terminal driver (com.symbol.emdk.pd40payment), used by 008_symbol's payment feature.
// One terminal is shared by all instances. A start or a test plays the customer with present(...) (card, PIN, menu choice, tip):
// each asynchronous request takes the next such input and answers through the data listener; with none waiting it answers
// TIMED_OUT. Settings, EMV tags, date and battery threshold are kept and read back.
package com.symbol.emdk.pd40payment;

import com.symbol.emdk.paymentframework.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PD40Payment implements IPaymentFramework {
    private static final ArrayDeque<PaymentData> customer = new ArrayDeque<PaymentData>();
    private static InterfaceConfig interfaceConfig = new InterfaceConfig();
    private static PaymentConfig config = new PaymentConfig();
    private static final Map<String, String> emvTags = new HashMap<String, String>();
    private static String openedBy = "";
    private static String dateTime;
    private static int lowBatteryThreshold = 10;
    /** Battery level of the terminal in percent. */
    public static int batteryLevel = 80;

    private DataListener listener;
    private boolean keypadEnabled;

    /** Input of this stand-in: the customer's next action (a CardData, PinData, MenuData or AdditionalData answer
     * tagged with the request it answers, e.g. READCARDDATA). */
    public static synchronized void present(PaymentData input) {
        customer.add(input);
    }

    /** For starts and tests: a terminal as it comes out of the box. */
    public static synchronized void reset() {
        customer.clear();
        interfaceConfig = new InterfaceConfig();
        config = new PaymentConfig();
        emvTags.clear();
        openedBy = "";
        dateTime = null;
        lowBatteryThreshold = 10;
        batteryLevel = 80;
    }

    public boolean isOpened() { return openedBy.length() != 0; }

    /**
     * Both version getters give a fixed "1.0" in this stub, where the real driver reports the
     * versions of the application and firmware on the connected terminal.
     */
    public String getApplicationVersion() { return "1.0"; }

    public String getFirmwareVersion() { return "1.0"; }

    public void initialize(InterfaceConfig c) throws PaymentException {
        if (c == null) throw new PaymentException(PaymentResults.NULL_POINTER);
        if ((c.deviceName == null || c.deviceName.isEmpty()) && (c.macAddress == null || c.macAddress.isEmpty()))
            throw new PaymentException(PaymentResults.INVALID_CONFIGURATION);
        interfaceConfig = c;
    }

    public void open(String applicationName, int securityMode) throws PaymentException {
        synchronized (PD40Payment.class) {
            if (isOpened() && !openedBy.equals(applicationName) && !interfaceConfig.forceEnable)
                throw new PaymentException(PaymentResults.DEVICE_IN_USE);
            if (isOpened() && openedBy.equals(applicationName))
                throw new PaymentException(PaymentResults.ALREADY_ENABLED);
            openedBy = applicationName == null ? "?" : applicationName;
        }
    }

    public void close() throws PaymentException {
        if (!isOpened()) throw new PaymentException(PaymentResults.ALREADY_CLOSED);
        openedBy = "";
    }

    public PaymentResults enableKeypad(int timeOut, boolean disableTimer) {
        if (!isOpened()) return PaymentResults.DEVICE_NOT_ENABLED;
        keypadEnabled = true;
        return PaymentResults.SUCCESS;
    }

    public PaymentResults disableKeypad() {
        if (!isOpened()) return PaymentResults.DEVICE_NOT_ENABLED;
        keypadEnabled = false;
        return PaymentResults.SUCCESS;
    }

    public PaymentResults readCardData(double amount, double otherAmount, int readMode, ReadCardMessage message, int timeOut) {
        return readCardData(amount, otherAmount, readMode, timeOut);
    }

    /**
     * Only the amount is checked and timeOut is ignored here: the answer comes at once, either
     * from the queued customer input or as TIMED_OUT. The real driver waits on the terminal for a
     * card for up to timeOut.
     */
    public PaymentResults readCardData(double amount, double otherAmount, int readMode, int timeOut) {
        if (amount < 0) return PaymentResults.INVALID_VALUE;
        return answer(PaymentDataType.READCARDDATA);
    }

    public PaymentResults promptPin(String accountNumber, int minLength, int maxLength, boolean optional, int timeOut, PromptPinMessage message) {
        return promptPin(accountNumber, minLength, maxLength, optional, timeOut);
    }

    public PaymentResults promptPin(String accountNumber, int minLength, int maxLength, boolean optional, int timeOut) {
        if (minLength < 4 || maxLength > 12 || minLength > maxLength) return PaymentResults.INVALID_PIN_LENGTH;
        return answer(PaymentDataType.PROMPTPIN);
    }

    public PaymentResults promptMenu(String line1, String line2, String choice1, String choice2, String choice3, String choice4, int timeOut) {
        return answer(PaymentDataType.PROMPTMENU);
    }

    public PaymentResults promptAdditionalInfo(double amount, int langCode, boolean promptForTip, boolean cashBack, double surcharge, int timeOut) {
        return answer(PaymentDataType.PROMPTADDITIONALINFO);
    }

    public PaymentResults promptMessage(String line1, String line2, String line3, String line4, boolean userConfirmation, int timeOut) {
        if (!userConfirmation) return isOpened() ? PaymentResults.SUCCESS : PaymentResults.DEVICE_NOT_ENABLED;
        return answer(PaymentDataType.PROMPTMESSAGE);
    }

    public PaymentResults abort() {
        return isOpened() ? PaymentResults.SUCCESS : PaymentResults.DEVICE_NOT_ENABLED;
    }

    public PaymentData getBatteryLevel() {
        BatteryData d = new BatteryData(isOpened() ? PaymentResults.SUCCESS : PaymentResults.DEVICE_NOT_ENABLED, PaymentDataType.BATTERYDATA);
        d.mvalue = batteryLevel;
        return d;
    }

    /** The MAC block: the data's CRC-32 under the terminal's key slot, as 8 hex digits. */
    public PaymentData createMac(String macData) {
        if (!isOpened()) return new MacData(PaymentResults.DEVICE_NOT_ENABLED, PaymentDataType.CREATEMAC);
        if (macData == null || macData.isEmpty()) return new MacData(PaymentResults.INVALID_DATA_LENGTH, PaymentDataType.CREATEMAC);
        MacData d = new MacData(PaymentResults.SUCCESS, PaymentDataType.CREATEMAC);
        d.macBlock = mac(macData);
        return d;
    }

    public PaymentResults validateMac(String macBlock, int langCode, String tpkKey, String takKey, String message1, String message2, String macData) {
        if (!isOpened()) return PaymentResults.DEVICE_NOT_ENABLED;
        PaymentData d = new PaymentData(mac(macData).equalsIgnoreCase(macBlock) ? PaymentResults.SUCCESS : PaymentResults.MAC_VALIDATION_ERROR,
                PaymentDataType.VALIDATEMAC);
        deliver(d);
        return PaymentResults.SUCCESS;
    }

    public PaymentResults completeOnlineEmv(int hostDecision, boolean displayResult, List<TagData> emvData) {
        if (!isOpened()) return PaymentResults.DEVICE_NOT_ENABLED;
        EmvData d = new EmvData(hostDecision == 0 ? PaymentResults.SUCCESS : PaymentResults.EMV_TRANSACTION_DENIED, PaymentDataType.COMPLETEONLINEEMV);
        d.tags.addAll(emvData);
        deliver(d);
        return PaymentResults.SUCCESS;
    }

    /** Answers the tags asked for with the values set for them (tags never set are left out). */
    public PaymentResults getEmvTags(List<String> tags) {
        if (!isOpened()) return PaymentResults.DEVICE_NOT_ENABLED;
        EmvData d = new EmvData(PaymentResults.SUCCESS, PaymentDataType.GETEMVTAG);
        synchronized (PD40Payment.class) {
            for (String tag : tags) {
                String value = emvTags.get(tag.toUpperCase(Locale.ROOT));
                if (value != null) d.tags.add(new TagData(tag + value, tag, value.length() / 2, value));
            }
        }
        deliver(d);
        return PaymentResults.SUCCESS;
    }

    /** Each entry is TLV text: tag (e.g. 9F02), two hex digits of length, value. */
    public PaymentResults setEmvTags(List<String> tagValues) {
        if (!isOpened()) return PaymentResults.DEVICE_NOT_ENABLED;
        for (String tlv : tagValues) {
            int tagLen = (Integer.parseInt(tlv.substring(0, 2), 16) & 0x1F) == 0x1F ? 4 : 2;
            if (tlv.length() < tagLen + 2) return PaymentResults.TLV_DATA_ERROR;
            int len = Integer.parseInt(tlv.substring(tagLen, tagLen + 2), 16);
            if (tlv.length() != tagLen + 2 + 2 * len) return PaymentResults.TLV_DATA_ERROR;
            synchronized (PD40Payment.class) {
                emvTags.put(tlv.substring(0, tagLen).toUpperCase(Locale.ROOT), tlv.substring(tagLen + 2));
            }
        }
        return PaymentResults.SUCCESS;
    }

    public PaymentResults authorizeCard(double amount, double otherAmount, int merchantDecision, List<String> tags, boolean displayResult,
            boolean pinTryExceeded, boolean displayAmount, boolean displayAppExpired, int timeOut) {
        if (!isOpened()) return PaymentResults.DEVICE_NOT_ENABLED;
        AuthorizeCardData d = new AuthorizeCardData(merchantDecision == 2 ? PaymentResults.EMV_TRANSACTION_DENIED : PaymentResults.SUCCESS,
                PaymentDataType.AUTHORIZECARD);
        synchronized (PD40Payment.class) {
            for (String tag : tags) {
                String value = emvTags.get(tag.toUpperCase(Locale.ROOT));
                if (value != null) d.tags.add(new TagData(tag + value, tag, value.length() / 2, value));
            }
        }
        deliver(d);
        return PaymentResults.SUCCESS;
    }

    public PaymentData getLowBatteryThreshhold() {
        BatteryData d = new BatteryData(isOpened() ? PaymentResults.SUCCESS : PaymentResults.DEVICE_NOT_ENABLED, PaymentDataType.BATTERYDATA);
        d.mvalue = lowBatteryThreshold;
        return d;
    }

    public PaymentResults setLowBatteryThreshold(int threshold, String message) {
        if (!isOpened()) return PaymentResults.DEVICE_NOT_ENABLED;
        if (threshold < 0 || threshold > 100) return PaymentResults.INVALID_VALUE;
        lowBatteryThreshold = threshold;
        return PaymentResults.SUCCESS;
    }

    public void setConfig(PaymentConfig c) throws PaymentException {
        if (!isOpened()) throw new PaymentException(PaymentResults.DEVICE_NOT_ENABLED);
        if (c.dataEncryptionType < 0 || c.dataEncryptionType > 4) throw new PaymentException(PaymentResults.UNSUPPORTED_ENCRYPTION_TYPE);
        config = c;
    }

    public PaymentConfig getConfig() {
        PaymentConfig c = new PaymentConfig();
        PaymentConfig k = config;
        c.idleMessage = k.idleMessage;
        c.sleepModeTimeout = k.sleepModeTimeout;
        c.dataEncryptionKeySlot = k.dataEncryptionKeySlot;
        c.dataEncryptionType = k.dataEncryptionType;
        c.getAllEncryptedData = k.getAllEncryptedData;
        c.maskFirstDigits = k.maskFirstDigits;
        c.languageCode = k.languageCode;
        c.enableSwipeOnNoAID = k.enableSwipeOnNoAID;
        c.enableBTDiscoverableMode = k.enableBTDiscoverableMode;
        c.mResult = isOpened() ? PaymentResults.SUCCESS : PaymentResults.DEVICE_NOT_ENABLED;
        return c;
    }

    public InterfaceConfig getInterfaceConfig() throws PaymentException {
        return interfaceConfig;
    }

    public PaymentResults setInterfaceConfig(InterfaceConfig c) {
        interfaceConfig = c;
        return PaymentResults.SUCCESS;
    }

    public PaymentResults removeCard(String message1, String message2) {
        return isOpened() ? PaymentResults.SUCCESS : PaymentResults.DEVICE_NOT_ENABLED;
    }

    /**
     * This stub only checks that the path names an existing file, while the real driver loads that
     * file into the terminal.
     */
    public PaymentResults downloadFile(int downloadType, String fileLocation) {
        if (!isOpened()) return PaymentResults.DEVICE_NOT_ENABLED;
        return fileLocation != null && new File(fileLocation).isFile() ? PaymentResults.SUCCESS : PaymentResults.UPDATE_FILE_WRITE_ERROR;
    }

    public PaymentResults downloadFile(int downloadType, byte[] file) {
        if (!isOpened()) return PaymentResults.DEVICE_NOT_ENABLED;
        return file != null && file.length > 0 ? PaymentResults.SUCCESS : PaymentResults.INVALID_DATA_LENGTH;
    }

    /** yyMMddHHmmss */
    public void setDateTime(String d) throws PaymentException {
        if (!isOpened()) throw new PaymentException(PaymentResults.DEVICE_NOT_ENABLED);
        if (d == null || !d.matches("\\d{12}")) throw new PaymentException(PaymentResults.INVALID_VALUE);
        dateTime = d;
    }

    public PaymentData getDateTime() {
        DateTimeInfo d = new DateTimeInfo(isOpened() ? PaymentResults.SUCCESS : PaymentResults.DEVICE_NOT_ENABLED, PaymentDataType.DATEINFO);
        d.dateTime = dateTime != null ? dateTime : new SimpleDateFormat("yyMMddHHmmss", Locale.ROOT).format(new Date());
        return d;
    }

    public String isPaymentDeviceInUse() {
        return openedBy;
    }

    public void setOnDataListener(DataListener l) {
        listener = l;
    }

    /** Takes the customer's next input of the kind asked for; without one the request times out. */
    private PaymentResults answer(PaymentDataType type) {
        if (!isOpened()) return PaymentResults.DEVICE_NOT_ENABLED;
        PaymentData in;
        synchronized (PD40Payment.class) {
            in = customer.peek();
            if (in != null && in.getDataType() == type) customer.poll();
            else in = null;
        }
        if (in == null) in = new PaymentData(PaymentResults.TIMED_OUT, type);
        deliver(in);
        return PaymentResults.SUCCESS;
    }

    private void deliver(final PaymentData d) {
        final DataListener l = listener;
        if (l == null) return;
        new Thread(new Runnable() {
            public void run() { l.onData(d); }
        }, "PD40Payment").start();
    }

    private static String mac(String data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update((config.dataEncryptionKeySlot + ":" + data).getBytes());
        return String.format("%08X", crc.getValue());
    }
}
