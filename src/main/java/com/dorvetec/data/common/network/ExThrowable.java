package com.dorvetec.data.common.network;

/**
 * A failed server or data call, with a message for the user and, for a server's refusal, its
 * HTTP status (0 otherwise).
 */
public class ExThrowable extends Exception {

    private final int code;

    public ExThrowable(String message) {
        this(0, message);
    }

    public ExThrowable(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
