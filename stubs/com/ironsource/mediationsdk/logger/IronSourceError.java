// Stand-in for the IronSource mediation SDK's IronSourceError: code and message.
package com.ironsource.mediationsdk.logger;

/**
 * Only toString gives the code and message; the SDK's getErrorCode() and getErrorMessage() are
 * absent.
 */
public class IronSourceError {
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "IronSourceError " + code + ": " + message;
    }
}
