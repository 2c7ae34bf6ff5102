/*
 * Holds one string value that callers can read and replace.
 */
package com.evronex.robot.sdk.util;

public interface ValueHolder {

    void setValue(String newValue);

    String getValue();
}
