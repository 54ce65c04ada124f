/*
 * Wraps one scstackapi Smartcard, created lazily on the first connect and released by close, and
 * turns its SmartcardException error codes into SvcSmartcardException results. The methods return
 * SvcSmartcardResult integer values, and checkSmartCardPresence needs connect to have created the
 * instance first.
 */
package com.symbol.emdk.emdkservice.smartcard;

import android.content.Context;
import android.util.Log;

import com.android.scstackapi.Smartcard;
import com.android.scstackapi.SmartcardException;
import com.symbol.emdk.emdkservice.mifaresam.SvcMifareSam;

public class svcSmartcard {

    private final String TAG = SvcMifareSam.class.getSimpleName();
    private Context context = null;
    private Smartcard smartcard = null;

    public svcSmartcard(Context context) {
        this.context = context;
    }


    public int connect(int protocolType) throws SvcSmartcardException {
        if(smartcard == null){
            // Only the first connect after construction or after a successful close creates the
            // instance; later calls reuse it.
            smartcard = new Smartcard(context);
            Log.i("Excecuted Multiple times", "");
        }

        try {
            // protocolType is an index into SmartCardProtocolType.values(), so 0 selects the first
            // declared protocol.
            smartcard.connect(Smartcard.SmartCardProtocolType.values()[protocolType]);
        } catch (SmartcardException ee) {
            ee.printStackTrace();
            throw new SvcSmartcardException(SvcSmartcardResult.getSmartcardResult(ee.errorCode));
        }
        return SvcSmartcardResult.SUCCESS.getValue();
    }

    public int close() throws SvcSmartcardException {
        // The instance is dropped only after a successful close, so a failed close leaves it in
        // place for another try; with no instance, the method returns INVALID_OBJECT instead of
        // throwing.
        if (smartcard != null) {
            try {
                smartcard.close();
                 int retValue = SvcSmartcardResult.SUCCESS.getValue();
                 smartcard = null;
                 return retValue;
            }catch(SmartcardException ee){
                ee.printStackTrace();
                throw new SvcSmartcardException(SvcSmartcardResult.getSmartcardResult(ee.errorCode));
            }
         }else{
            return SvcSmartcardResult.INVALID_OBJECT.getValue();
         }
    }


    public int checkSmartCardPresence() throws SvcSmartcardException {
        if(smartcard == null){
            throw new SvcSmartcardException(SvcSmartcardResult.INVALID_OBJECT);
        }
        try{
            if(smartcard.checkSmartCardPresence()){
                return SvcSmartcardResult.SUCCESS.getValue();
            }else{
                // A present card yields SUCCESS's value, and an absent card yields the literal 1.
                return 1;
            }
        }catch (SmartcardException ee){
            ee.printStackTrace();
            throw new SvcSmartcardException(SvcSmartcardResult.getSmartcardResult(ee.errorCode));
        }

    }
}
