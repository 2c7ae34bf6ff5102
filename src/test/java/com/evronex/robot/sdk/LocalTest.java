package com.evronex.robot.sdk;

import com.evronex.robot.sdk.model.AppMode;
import com.evronex.robot.sdk.model.ConnectInfo;
import com.evronex.robot.sdk.model.StateInfo;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.StandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.evronex.robot.sdk.StandInSupport.*;
import static org.junit.Assert.*;

/** The app mode with a server URL (LOCAL), the debug log files, and destroy, last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocalTest {

    private static int port;
    private static StandIn standIn;
    private static AXRobot robot;
    /**
     * Copy-on-write, so the SDK can append states while the test thread reads the list.
     */
    private static final List<StateInfo> states = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void connect() throws Exception {
        port = freePort();
        standIn = start(port);
        robot = new AXRobot(APP_ID, SECRET, AppMode.LOCAL_APP, "http://127.0.0.1:" + port);
        assertTrue(robot.init());
        // reconnect a second after a channel closes
        assertTrue(robot.connectRobot(new ConnectInfo(null, 15, null, 1)));
        robot.subscribeRealState(states::add);
    }

    @Test
    public void channelsReopenAfterTheServerRestarts() throws Exception {
        // Stopping the server closes the channels; starting again on the same port lets the
        // 1-second reconnect find it.
        standIn.stop();
        standIn = start(port);
        // The pause lets any states from the old server arrive before the count is taken, so
        // growth after it comes from the restarted server.
        Thread.sleep(600);
        int seen = states.size();
        await("a state from the restarted server", () -> states.size() > seen);
    }

    @Test
    public void connectsThroughTheServerUrl() throws Exception {
        assertEquals(ROBOT, robot.getRobotId());
        await("a state", () -> !states.isEmpty());
    }

    @Test
    public void debugModeWritesEncryptedDailyLogs() throws Exception {
        // the SDK logs under its working directory, here the build's
        File dir = new File("evronex-robot-logs");
        // Two older logs are planted: the one for 2020-01-02 should be packed into a .gz file, and
        // the one for 2020-01-01 is dated back so that it counts as past a week.
        dir.mkdirs();
        File older = new File(dir, "2020-01-02.log");
        File expired = new File(dir, "2020-01-01.log");
        Files.write(older.toPath(), "older entry".getBytes(StandardCharsets.UTF_8));
        Files.write(expired.toPath(), "expired entry".getBytes(StandardCharsets.UTF_8));
        // 8 × 24 × 3600 × 1000 = 691,200,000 ms, that is 8 days back.
        assertTrue(expired.setLastModified(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        File today = new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
        // Deleted so that the request below writes the day's first entry.
        today.delete();

        AXRobot.setDebugMode(true);
        // The request only serves to produce log entries, and it must still succeed with code 200.
        assertEquals(200, robot.getAreaList().getIntValue("code"));
        AXRobot.setDebugMode(false);

        // The entry is written off the test thread, so the file is polled until it has content.
        await("today's log", () -> today.length() > 0);
        // the writer thread ends when idle, so it keeps no app from exiting
        await("the log writer to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("pool-") && !t.isDaemon()));
        for (String line : Files.readAllLines(today.toPath(), StandardCharsets.UTF_8)) {
            // Every line may hold only base64 characters and spaces, so no plain text reaches the
            // file.
            assertTrue(line, line.matches("[A-Za-z0-9+/= ]+"));
        }
        // the day's first entry packs older days and drops those past a week
        assertTrue(new File(dir, "2020-01-02.log.gz").isFile());
        assertFalse(older.exists());
        assertFalse(expired.exists());
    }

    @Test
    public void destroyClosesTheChannels() throws Exception {
        robot.destroy();
        // Waits 600 ms for states already on their way, then checks that 1.5 s, longer than the
        // 1-second reconnect, brings no new state, so the channels were closed and not reopened.
        Thread.sleep(600);
        int seen = states.size();
        Thread.sleep(1500);
        assertEquals(seen, states.size());
    }
}
