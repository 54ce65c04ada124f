package com.symbol.emdk.emdkservice.simulscan;

/**
 * An exception carrying a SimulScanResults code.
 */
public class SvcSimulScanException extends Exception {
    private static final long serialVersionUID = 287621210333024277L;

    SimulScanResults readerResult = SimulScanResults.UNDEFINED;

    /**
     * This constructor is used to initialize the exception with a specific error
     * code.
     *
     * @param result object containing error code to be associated with this exception.
     */
    public SvcSimulScanException(SimulScanResults result) {
        // The message is the standard description looked up for the result code.
        super(SimulScanResults.getErrorDescription(result));
        this.readerResult = result;
    }

    /**
     * The caller's description becomes the message. The given result is stored as
     * readerResult.
     */
    public SvcSimulScanException(SimulScanResults result, String description) {
        super(description);
        this.readerResult = result;
    }

    /**
     * Retrieve the SSDC result associated with this exception.
     *
     * @return The SimulScanResults is returned.
     */
    public SimulScanResults getResult() {
        return readerResult;
    }
}
