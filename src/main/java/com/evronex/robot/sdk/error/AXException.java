/*
 * Checked exception that carries an integer error code next to its message; getCode returns the
 * code given at construction.
 */
package com.evronex.robot.sdk.error;

public class AXException extends Exception {

    protected static boolean interceptor;

    private int code;

    public AXException(int code, String message) {
        super(message);
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
