/*
 * Lists the outcome codes of scan-and-pair and scanner operations, each with a readable message.
 * Every constant overrides toString, so printing a constant or concatenating it gives the message
 * rather than the identifier. Use name(), or valueOf with the identifier, when the code itself is
 * needed.
 */
package com.symbol.emdk.emdkservice.scanandpair;

public enum ScanAndPairResults {


    /**
     * A constant with its own body is an instance of an anonymous subclass, so its getClass() is
     * not ScanAndPairResults.class. Use getDeclaringClass() when comparing enum types.
     */
    SUCCESS
    {
        @Override
        public String toString()
        {
            return "Operation success";
        }
    },
    /**
     * BluetoothOperations holds this value as its result before any broadcast arrives.
     */
    FAILURE
    {
        @Override
        public String toString()
        {
            return "Operation Failed.";
        }
    },
    INVALID_OBJECT
    {
        @Override
        public String toString()
        {
            return "Object is not valid";
        }
    },
    INVALID_CONFIG
    {
        @Override
        public String toString()
        {
            return "Invalid Scan And Pair Configuration";
        }
    },
    INVALID_BLUETOOTH_DEVICE_INFO
    {
        @Override
        public String toString()
        {
            return "Invalid bluetooth address/name supplied";
        }
    },
    /**
     * setPin returns this both when the PIN is refused and when the reflective call fails.
     */
    INVALID_PAIRING_PIN
    {
        @Override
        public String toString()
        {
            return "Invalid authentication pin supplied";
        }
    },
    BLUETOOTH_NOT_ENABLED
    {
        @Override
        public String toString()
        {
            return "Bluetooth Not Enabled";
        }
    },
    BLUETOOTH_DEVICE_DISCOVERY_FAILED
    {
        @Override
        public String toString()
        {
            return "Unable to find the bluetooth device";
        }
    },
    BLUETOOTH_SERVICE_DISCOVERY_FAILED
    {
        @Override
        public String toString()
        {
            return "Unable to perform bluetooth service discovery";
        }
    },
    DEVICE_NOT_PAIRED
    {
        @Override
        public String toString()
        {
            return "Device is not paired. So cannot unpair it";
        }
    },
    DEVICE_ALREADY_PAIRED
    {
        @Override
        public String toString()
        {
            return "Device is already paired. So cannot pair it again";
        }
    },
    /**
     * BluetoothOperations records this for a request from another device, for a bond ending in
     * BOND_NONE, and for any exception while handling a broadcast.
     */
    DEVICE_PAIRING_FAILED
    {
        @Override
        public String toString()
        {
            return "Unable to pair the device";
        }
    },
    DEVICE_UNPAIRING_FAILED
    {
        @Override
        public String toString()
        {
            return "Unable to unpair the device";
        }
    },
    PAIRING_TIMEDOUT
    {
        @Override
        public String toString()
        {
            return "Bluetooth pairing timed out";
        }
    },
    SCANNER_INIT_FAILURE
    {
        @Override
        public String toString()
        {
            return "Unable to open the scanner";
        }
    },
    SCANNER_UNINT_FAILED
    {
        @Override
        public String toString()
        {
            return "Unable to close the scanner";
        }
    },
    SCANNER_NOT_SUPPORTED
    {
        @Override
        public String toString()
        {
            return "Scanner is not supported";
        }
    },
    SCANNER_IN_USE
    {
        @Override
        public String toString()
        {
            return "Scanner is busy or in use";
        }
    },
    INVALID_SCANNED_DATA
    {
        @Override
        public String toString()
        {
            return "Invalid scanned data";
        }
    },
    SCANNER_READ_FAILED
    {
        @Override
        public String toString()
        {
            return "Error in scanner while reading barcode";
        }
    },
    PREVIOUS_COMMAND_PENDING
    {
        @Override
        public String toString()
        {
            return "Previously requested command is in progress, wait for it to complete.";
        }
    },
    INPROGRESS
    {
        @Override
        public String toString()
        {
            return "Operation in progress..";
        }
    };


    /**
     * Returns the constant's overridden message. A null argument throws NullPointerException
     * instead of returning a default text.
     */
    public static String getErrorDescription(ScanAndPairResults errorCode)
    {
        return errorCode.toString();
    }


}
