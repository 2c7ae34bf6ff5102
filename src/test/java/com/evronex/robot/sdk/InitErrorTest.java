package com.evronex.robot.sdk;

import com.evronex.robot.sdk.error.AXConnectException;
import com.evronex.robot.sdk.error.AXInitException;
import com.evronex.robot.sdk.model.AppMode;
import com.evronex.robot.sdk.model.ConnectInfo;
import org.junit.Test;

import static com.evronex.robot.sdk.StandInSupport.*;
import static org.junit.Assert.*;

/** Init refused: an unknown mode, connect before init, a wrong secret. */
public class InitErrorTest {

    @Test
    public void refusedInit() throws Exception {
        int port = freePort();
        start(port);
        try {
            // The cast picks the constructor that takes a mode and no server URL; a null mode must
            // be refused in init with 33001.
            new AXRobot(APP_ID, SECRET, (AppMode) null).init();
            fail("init without a mode");
        } catch (AXInitException e) {
            assertEquals(33001, e.getCode());
        }

        // Connecting before init is refused with 34006 before the wrong secret is ever tried; init
        // then rejects the secret with 33000.
        AXRobot robot = new AXRobot(APP_ID, "http://127.0.0.1:" + port, "wrong-secret");
        try {
            robot.connectRobot(new ConnectInfo(null, 15, null));
            fail("connected before init");
        } catch (AXConnectException e) {
            assertEquals(34006, e.getCode());
        }
        try {
            robot.init();
            fail("init with a wrong secret");
        } catch (AXInitException e) {
            assertEquals(33000, e.getCode());
        }
    }
}
