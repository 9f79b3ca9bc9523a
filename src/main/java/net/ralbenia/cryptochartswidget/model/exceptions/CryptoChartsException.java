/*
 * Checked exception that carries a cause, a message and an error category. The cause and message
 * go both to the standard Exception chain and to private fields, and the category can be changed
 * after construction.
 */
package net.ralbenia.cryptochartswidget.model.exceptions;

public class CryptoChartsException extends Exception {

    private Exception exception;

    private String message;

    private CryptoChartsErrorType errorType;

    public CryptoChartsException(Exception exception, String message, CryptoChartsErrorType errorType) {
        super(message, exception);
        this.exception = exception;
        this.message = message;
        this.errorType = errorType;
    }

    public CryptoChartsErrorType getErrorType() {
        return this.errorType;
    }

    public void setErrorType(CryptoChartsErrorType errorType) {
        this.errorType = errorType;
    }

    public enum CryptoChartsErrorType {
        NETWORK_ERROR,
        UNKNOWN_ERROR
    }
}
