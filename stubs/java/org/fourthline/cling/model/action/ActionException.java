/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: an action the
 * service refused, with its UPnP error code.
 */
package org.fourthline.cling.model.action;

public class ActionException extends Exception {

    private final int errorCode;

    public ActionException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
