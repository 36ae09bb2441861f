package com.dorvetec.data.common.network;

/**
 * A failed server or data call, with a message for the user.
 */
public class ExThrowable extends Exception {

    public ExThrowable(String message) {
        super(message);
    }
}
