package com.symbol.emdk.emdkservice.serialcomm;

/**
 * 
 * The SerialCommException class represents the exception. Serial communication
 * APIs throw this exception in case of any failure.
 * 
 *
 */
public class SerialCommException extends Exception {

    /**
     * Stays null when built through the no-argument or message-only constructor, so getResult()
     * can return null.
     */
    SerialCommResults results;

    SerialCommException() {

    }

    SerialCommException(SerialCommResults results) {
        super(SerialCommResults.getErrorDescription(results));
        this.results = results;
    }

    /**
     * Writes the code and message onto the shared enum constant itself, so every holder of that
     * constant sees them.
     */
    SerialCommException(SerialCommResults results, int errorCode,
            String message) {
        super(message);
        this.results = results;
        this.results.setValue(errorCode, message);
    }

    /**
     * Stores an empty description, so getDescription() on the constant falls back to the default
     * text.
     */
    SerialCommException(SerialCommResults results, int errorCode) {
        super(SerialCommResults.getErrorDescription(results));
        this.results = results;
        this.results.setValue(errorCode, "");
    }

    /**
     * Constructs a new SerialCommException with the specified detail message.
     * 
     * @param message tells about the detail.
     */
    SerialCommException(String message) {
        super(message);
    }

    /**
     * Gets the error or success codes and its description.
     * 
     * @return SerialCommResults error or success codes and its related
     *         description.
     */
    public SerialCommResults getResult() {
        return results;
    }

}
