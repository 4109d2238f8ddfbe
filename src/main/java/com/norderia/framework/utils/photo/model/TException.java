/*
 * A checked exception whose message comes from a TExceptionType's string value, which is also kept
 * as the detailMessage field.
 */
package com.norderia.framework.utils.photo.model;

@SuppressWarnings("unused")
public class TException extends Exception {

    String detailMessage;

    public TException(TExceptionType type) {

        super(type.getStringValue());
        detailMessage = type.getStringValue();
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
