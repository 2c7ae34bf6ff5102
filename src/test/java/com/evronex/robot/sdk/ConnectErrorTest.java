package com.evronex.robot.sdk;

import com.evronex.robot.sdk.error.AXConnectException;
import com.evronex.robot.sdk.error.AXTaskException;
import com.evronex.robot.sdk.model.ConnectInfo;
import org.junit.Test;

import static com.evronex.robot.sdk.StandInSupport.*;
import static org.junit.Assert.*;

/** Connect refused (a short timeout, an unknown robot, an offline one), a task while not connected, then a connect with no info. */
public class ConnectErrorTest {

    private static int connectError(AXRobot robot, ConnectInfo info) {
        try {
            robot.connectRobot(info);
        } catch (AXConnectException e) {
            return e.getCode();
        }
        fail("connected");
        return 0;
    }

    @Test
    public void refusedConnect() throws Exception {
        int port = freePort();
        start(port);
        AXRobot robot = new AXRobot(APP_ID, "http://127.0.0.1:" + port, SECRET);
        assertTrue(robot.init());
        assertEquals(34007, connectError(robot, new ConnectInfo(ROBOT, 14, null)));
        assertEquals(34001, connectError(robot, new ConnectInfo("AX-0000", 15, null)));
        assertEquals(34002, connectError(robot, new ConnectInfo(OFFLINE_ROBOT, 15, null)));
        try {
            robot.createTask(task(pose(1, 1)));
            fail("a task without a robot");
        } catch (AXTaskException e) {
            assertEquals(35000, e.getCode());
        }
        // no connect info: the first online robot, with the default timeouts
        assertTrue(robot.connectRobot(null));
        assertEquals(ROBOT, robot.getRobotId());
    }
}
