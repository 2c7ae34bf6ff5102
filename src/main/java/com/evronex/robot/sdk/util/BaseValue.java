package com.evronex.robot.sdk.util;

/**
 * The base of the values a handshake carries.
 */
public abstract class BaseValue {
}
