/*
 * Tests strings against an entry, exposes the entry's value and hands out copies of itself.
 */
package com.evronex.robot.sdk.util;

public interface ListMatcher {

    boolean matchesEntry(String test);

    String getValue();

    ListMatcher copy();
}
