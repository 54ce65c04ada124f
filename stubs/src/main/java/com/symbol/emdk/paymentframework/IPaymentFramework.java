// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

import java.util.List;

/** A payment device: connection, prompts and card reads (answered through the DataListener), MAC, EMV, battery, settings. */
public interface IPaymentFramework {
    boolean isOpened();
    String getApplicationVersion();
    String getFirmwareVersion();
    void initialize(InterfaceConfig config) throws PaymentException;
    void open(String applicationName, int securityMode) throws PaymentException;
    void close() throws PaymentException;
    PaymentResults enableKeypad(int timeOut, boolean disableTimer);
    PaymentResults disableKeypad();
    PaymentResults readCardData(double amount, double otherAmount, int readMode, ReadCardMessage message, int timeOut);
    PaymentResults readCardData(double amount, double otherAmount, int readMode, int timeOut);
    PaymentResults promptPin(String accountNumber, int minLength, int maxLength, boolean optional, int timeOut, PromptPinMessage message);
    PaymentResults promptPin(String accountNumber, int minLength, int maxLength, boolean optional, int timeOut);
    PaymentResults promptMenu(String line1, String line2, String choice1, String choice2, String choice3, String choice4, int timeOut);
    PaymentResults promptAdditionalInfo(double amount, int langCode, boolean promptForTip, boolean cashBack, double surcharge, int timeOut);
    PaymentResults promptMessage(String line1, String line2, String line3, String line4, boolean userConfirmation, int timeOut);
    PaymentResults abort();
    PaymentData getBatteryLevel();
    PaymentData createMac(String macData);
    PaymentResults validateMac(String macBlock, int langCode, String tpkKey, String takKey, String message1, String message2, String macData);
    PaymentResults completeOnlineEmv(int hostDecision, boolean displayResult, List<TagData> emvData);
    PaymentResults getEmvTags(List<String> tags);
    PaymentResults setEmvTags(List<String> tagValues);
    PaymentResults authorizeCard(double amount, double otherAmount, int merchantDecision, List<String> tags, boolean displayResult,
            boolean pinTryExceeded, boolean displayAmount, boolean displayAppExpired, int timeOut);
    PaymentData getLowBatteryThreshhold();
    PaymentResults setLowBatteryThreshold(int threshold, String message);
    void setConfig(PaymentConfig config) throws PaymentException;
    PaymentConfig getConfig();
    InterfaceConfig getInterfaceConfig() throws PaymentException;
    PaymentResults setInterfaceConfig(InterfaceConfig config);
    PaymentResults removeCard(String message1, String message2);
    PaymentResults downloadFile(int downloadType, String fileLocation);
    PaymentResults downloadFile(int downloadType, byte[] file);
    void setDateTime(String dateTime) throws PaymentException;
    PaymentData getDateTime();
    String isPaymentDeviceInUse();
    void setOnDataListener(DataListener listener);
}
