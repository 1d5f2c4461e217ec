/*
 * Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk.logger): an error code
 * and message. The stand-in gives one only when showInterstitial is called with no ad ready.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
