package com.evronex.robot.sdk;

import com.alibaba.fastjson.JSON;
import com.evronex.robot.sdk.model.Pose;
import com.evronex.robot.sdk.model.TaskInfo;
import com.evronex.robot.sdk.model.TaskPoint;
import standin.StandIn;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** Starts the stand-in of stubs/ on loopback for a test class, and waits for what it shows. */
final class StandInSupport {

    /** The first online robot, and an offline one, in the stand-in's data file. */
    static final String ROBOT = "AX-1001";
    static final String OFFLINE_ROBOT = "AX-1003";
    static final String APP_ID = "demo-app";
    static final String SECRET = "demo-secret";

    static StandIn start(int port) throws IOException {
        return new StandIn(port, JSON.parseObject(StandIn.defaultData())).begin(true);
    }

    static int freePort() throws IOException {
        // Binding port 0 lets the OS pick a free port; the socket is closed again before the port
        // is returned.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // For example, a condition that becomes true after 300 ms returns at about the seventh
        // check, and one that never becomes true fails a little after 20 s, since the deadline is
        // only checked between 50 ms sleeps.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, so this ends the loop.
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    static Pose pose(float x, float y) {
        Pose pose = new Pose();
        pose.x = x;
        pose.y = y;
        return pose;
    }

    /**
     * Points follow the order of the poses; with no poses the list is empty, which createTask
     * refuses with ERROR_35001.
     */
    static TaskInfo task(Pose... poses) {
        TaskInfo task = new TaskInfo();
        task.pts = new Vector<>();
        for (Pose pose : poses) {
            TaskPoint point = new TaskPoint();
            point.pose = pose;
            task.pts.add(point);
        }
        return task;
    }
}
