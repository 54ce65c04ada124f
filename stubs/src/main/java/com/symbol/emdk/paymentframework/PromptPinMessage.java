// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** Text the payment device shows while it waits. */
public class PromptPinMessage {
    public String messageTitle = "";
    public Screen1 screen1 = new Screen1();

    public static class Screen1 {
        public String message1 = "";
        public String message2 = "";
    }
}
