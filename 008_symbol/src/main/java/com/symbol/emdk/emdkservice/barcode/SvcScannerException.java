package com.symbol.emdk.emdkservice.barcode;

/**
 * Thrown by the barcode classes with the ScannerResults code of the failure; getResult hands it
 * back to the catcher.
 */
public class SvcScannerException extends Exception {
    private static final long serialVersionUID = 1L;

    ScannerResults scannerResult;

    SvcScannerException(ScannerResults result) {
        super(ScannerResults.getErrorDescription(result));
        this.scannerResult = result;
    }

    SvcScannerException(ScannerResults result, int errorCode, String message) {
        super(message);
        this.scannerResult = result;
    }

    public ScannerResults getResult() {
        return scannerResult;
    }
}
