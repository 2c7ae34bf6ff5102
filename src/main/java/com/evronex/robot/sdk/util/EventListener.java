package com.evronex.robot.sdk.util;

/**
 * Events of one channel: 0 open, 1 text, 2 error, 3 closed, 4 binary, 5 about to reconnect.
 */
interface EventListener {

    void onEvent(int type, Object payload);
}
