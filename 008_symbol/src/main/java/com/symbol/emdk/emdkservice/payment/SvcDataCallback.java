/*
 * Bridges the payment framework's DataListener to the service's clients for one SvcPaymentDevice.
 * onData maps the framework result and data type onto the service enums by ordinal. Only on
 * success does it copy the fields of whichever PaymentData subclass arrived into the matching Svc
 * holder. The finished SvcPaymentData goes to each callback in the device's dataListenerCallbacks,
 * and a callback that fails is only logged.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.RemoteException;
import android.util.Log;

import com.symbol.emdk.paymentframework.AdditionalData;
import com.symbol.emdk.paymentframework.AuthorizeCardData;
import com.symbol.emdk.paymentframework.CardData;
import com.symbol.emdk.paymentframework.DataListener;
import com.symbol.emdk.paymentframework.EmvData;
import com.symbol.emdk.paymentframework.MenuData;
import com.symbol.emdk.paymentframework.PaymentData;
import com.symbol.emdk.paymentframework.PinData;
import com.symbol.emdk.paymentframework.TagData;

/**
 * The payment framework's data listener of one device: turns each result the device reports into
 * an SvcPaymentData and hands it to every client data listener of that device.
 */
class SvcDataCallback implements DataListener {
    private final String TAG = SvcDataCallback.class.getSimpleName();
    SvcPaymentDevice paymentDevice;

    SvcDataCallback(SvcPaymentDevice paymentDevice) {
        this.paymentDevice = paymentDevice;
    }

    @Override
    public void onData(PaymentData paymentData) {
        SvcPaymentData data = new SvcPaymentData();
        // Mapping by ordinal needs both pairs of enums to list their constants in the same order;
        // for example, the framework's third result constant becomes the third SvcPaymentResults
        // constant.
        data.result = SvcPaymentResults.values()[paymentData.getResult().ordinal()];
        data.dataType = SvcPaymentData.DataType.values()[paymentData.getDataType().ordinal()];
        // On any other result no holder is created, so the client gets only the result and data
        // type, and the detail holders stay as SvcPaymentData leaves them by default.
        if (data.result == SvcPaymentResults.SUCCESS) {
            // At most one branch runs; a PaymentData of none of these types gets no holder.
            if (paymentData instanceof CardData) {
                CardData cardData = (CardData) paymentData;
                data.cardData = new SvcCardData();
                data.cardData.accountNumber = cardData.accountNumber;
                data.cardData.cardHolderName = cardData.cardHolderName;
                data.cardData.expiryDate = cardData.expiryDate;
                data.cardData.track1Data = cardData.track1Data;
                data.cardData.track2Data = cardData.track2Data;
                data.cardData.readMode = cardData.readMode;
            } else if (paymentData instanceof PinData) {
                PinData pinData = (PinData) paymentData;
                data.pinData = new SvcPinData();
                data.pinData.pinBlockString = pinData.pinBlock;
                data.pinData.serialNumber = pinData.keySerialNumber;
                data.pinData.pinEntered = pinData.pinEntered;
            } else if (paymentData instanceof MenuData) {
                data.menuData = new SvcMenuData();
                data.menuData.selectedItem = ((MenuData) paymentData).selectedItem;
            } else if (paymentData instanceof AdditionalData) {
                AdditionalData additionalData = (AdditionalData) paymentData;
                data.additonalData = new SvcAdditionalData();
                data.additonalData.tip = additionalData.tip;
                data.additonalData.cashBack = additionalData.cashBack;
                // The framework field surcharge lands in surchargeIndicator; the names differ, but
                // the value is passed across unchanged.
                data.additonalData.surchargeIndicator = additionalData.surcharge;
            } else if (paymentData instanceof AuthorizeCardData) {
                AuthorizeCardData authorizeCardData = (AuthorizeCardData) paymentData;
                data.authorizeCardData = new SvcAuthorizeCardData();
                data.authorizeCardData.pinBlockString = authorizeCardData.pinBlock;
                data.authorizeCardData.keySerialNumber = authorizeCardData.keySerialNumber;
                // Each tag is turned into a new SvcTagData and appended, so the list keeps the
                // framework's tag order.
                for (TagData tagData : authorizeCardData.tags) {
                    data.authorizeCardData.mEmvTagData.add(toSvcTagData(tagData));
                }
            } else if (paymentData instanceof EmvData) {
                data.emvData = new SvcEmvData();
                for (TagData tagData : ((EmvData) paymentData).tags) {
                    data.emvData.emvTagData.add(toSvcTagData(tagData));
                }
            }
        }
        // A null list means there is no one to send to, but the data object has still been built
        // above.
        if (paymentDevice.dataListenerCallbacks != null) {
            for (ISvcPaymentDataCallback callback : paymentDevice.dataListenerCallbacks) {
                try {
                    callback.onData(data);
                } catch (RemoteException e) {
                    Log.d(TAG, "Caught exception : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Shared by the AuthorizeCardData and EmvData branches so that both copy tags the same way:
     * raw TLV, tag, length and value.
     */
    private static SvcTagData toSvcTagData(TagData tagData) {
        SvcTagData svcTagData = new SvcTagData();
        svcTagData.tlvRawData = tagData.tlvRawData;
        svcTagData.tag = tagData.tag;
        svcTagData.length = tagData.length;
        svcTagData.value = tagData.value;
        return svcTagData;
    }
}
