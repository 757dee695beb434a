/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a device
 * description that is not valid. Unchecked here, as the app's callers build devices without a
 * throws clause.
 */
package org.fourthline.cling.model;

public class ValidationException extends RuntimeException {

    public ValidationException(String message) {
        super(message);
    }
}
