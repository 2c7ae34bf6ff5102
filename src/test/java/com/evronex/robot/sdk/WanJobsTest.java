package com.evronex.robot.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evronex.robot.sdk.error.AXTaskException;
import com.evronex.robot.sdk.model.ActionInfo;
import com.evronex.robot.sdk.model.ActionType;
import com.evronex.robot.sdk.model.ConfigInfo;
import com.evronex.robot.sdk.model.ConnectInfo;
import com.evronex.robot.sdk.model.EmergencyType;
import com.evronex.robot.sdk.model.JackType;
import com.evronex.robot.sdk.model.LightBelt;
import com.evronex.robot.sdk.model.LightColor;
import com.evronex.robot.sdk.model.LightIndex;
import com.evronex.robot.sdk.model.MapPose;
import com.evronex.robot.sdk.model.MotionType;
import com.evronex.robot.sdk.model.PoiType;
import com.evronex.robot.sdk.model.RequestPage;
import com.evronex.robot.sdk.model.RequestParam;
import com.evronex.robot.sdk.model.SerialType;
import com.evronex.robot.sdk.model.StateInfo;
import com.evronex.robot.sdk.model.StationState;
import com.evronex.robot.sdk.model.TaskInfo;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandIn;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.evronex.robot.sdk.StandInSupport.*;
import static org.junit.Assert.*;

/** The jobs over the robot cloud (WAN), against the stand-in as a private server. */
public class WanJobsTest {

    private static StandIn standIn;
    private static AXRobot robot;
    /**
     * Shared by all tests and never cleared; copy-on-write, so the SDK can append while a test
     * reads.
     */
    private static final List<StateInfo> states = new CopyOnWriteArrayList<>();
    private static final List<ActionInfo> actions = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void connect() throws Exception {
        int port = freePort();
        standIn = start(port);
        robot = new AXRobot(APP_ID, "http://127.0.0.1:" + port, SECRET);
        assertTrue(robot.init());
        assertTrue(robot.connectRobot(new ConnectInfo(null, 15, null)));
        robot.subscribeRealState(states::add);
        robot.subscribeTaskState(actions::add);
    }

    private static JSONObject state() {
        return standIn.state(ROBOT);
    }

    private static JSONObject devices() {
        return state().getJSONObject("devices");
    }

    /**
     * Within 1 cm; for example, a robot at (0.995, 0.5) is 0.005 from (1, 0.5), under 0.01, so
     * near returns true.
     */
    private static boolean near(float x, float y) {
        return Math.hypot(state().getDoubleValue("x") - x, state().getDoubleValue("y") - y) < 0.01;
    }

    @Test
    public void initFetchesTokensAndConnectTakesTheFirstOnlineRobot() {
        assertEquals(ROBOT, robot.getRobotId());
        // Three dot-separated numbers, such as 1.2.3.
        assertTrue(robot.getVersion().matches("\\d+\\.\\d+\\.\\d+"));
        // the stand-in answers a request with a token only when it issued that token
        assertEquals(200, robot.getAreaList().getIntValue("code"));
    }

    @Test
    public void subscriptionsDeliverTheRobotsState() throws Exception {
        // The first state may arrive after setup returns, so it is awaited.
        await("a state", () -> !states.isEmpty());
        StateInfo last = states.get(states.size() - 1);
        assertEquals(ROBOT, last.robotId);
        assertEquals(state().getString("areaId"), last.areaId);
        // The robot's error list must reach the SDK unchanged, compared as int arrays.
        assertArrayEquals(state().getJSONArray("errors").toJavaObject(int[].class), last.errors);
    }

    @Test
    public void motionStepsAndVelocityStream() throws Exception {
        double x = state().getDoubleValue("x"), y = state().getDoubleValue("y");
        assertTrue(robot.motionFor(MotionType.Forward));
        // A single step only has to move the robot off its starting point.
        await("a step forward", () -> !near((float) x, (float) y));
        assertTrue(robot.motionFor(MotionType.Manual));
        assertTrue(state().getBooleanValue("isManualMode"));

        robot.beginControl();
        robot.motionControl(0.3f, 0.1f);
        // The threshold of 0.29 lets the float 0.3 pass after it has gone through JSON.
        await("the velocity to move the robot", () -> state().getDoubleValue("speed") > 0.29);
        // the stand-in stops a robot that hears no velocity for 500 ms: the stream keeps it going
        Thread.sleep(1000);
        assertEquals(0.3, state().getDoubleValue("speed"), 0.01);
        robot.endControl();
        // The speed must become exactly 0 after endControl, so nothing is sent after control ends.
        await("the robot to stop once control ends", () -> state().getDoubleValue("speed") == 0);

        assertTrue(robot.motionFor(MotionType.Auto));
        assertFalse(state().getBooleanValue("isManualMode"));
    }

    @Test
    public void emergencyMovesAndJack() throws Exception {
        assertTrue(robot.setEmergency(EmergencyType.Stop));
        assertTrue(state().getBooleanValue("isEmergencyStop"));
        assertTrue(robot.setEmergency(EmergencyType.Start));
        assertFalse(state().getBooleanValue("isEmergencyStop"));

        // The moveTo result is not checked here, so arrival is awaited.
        robot.moveTo(pose(1, 0.5f));
        await("moveTo to arrive", () -> near(1, 0.5f));
        assertTrue(robot.goHome(pose(0, 0)));
        assertTrue(state().getBooleanValue("isGoHome"));
        await("goHome to arrive", () -> near(0, 0) && !state().getBooleanValue("isGoHome"));

        // With JackType.UP the robot drives and then lifts; a jackProgress of 100 means fully up
        // and 0 means fully down.
        robot.moveToShelf(pose(0.5f, 0), JackType.UP);
        await("the shelf to be reached and lifted", () -> near(0.5f, 0) && state().getDoubleValue("jackProgress") == 100);
        assertTrue(robot.setJackAction(JackType.DOWN));
        await("the jack to come down", () -> state().getDoubleValue("jackProgress") == 0);
    }

    @Test
    public void localisationAndMap() throws Exception {
        MapPose pose = new MapPose();
        pose.areaId = "area-2";
        pose.pose = pose(3, 1);
        assertTrue(robot.resetPose(pose));
        assertEquals("area-2", state().getString("areaId"));
        assertTrue(near(3, 1));
        // without an area the pose goes to the area of the last state
        await("a state in area-2", () -> "area-2".equals(states.get(states.size() - 1).areaId));
        MapPose samePlace = new MapPose();
        samePlace.pose = pose(2, 1);
        assertTrue(robot.resetPose(samePlace, false));
        assertEquals("area-2", state().getString("areaId"));
        assertTrue(near(2, 1));
        // A null pose returns false instead of throwing.
        assertFalse(robot.resetPose(null));

        // resetMap puts the robot at the origin (0, 0) of area-1.
        assertTrue(robot.resetMap("area-1"));
        assertEquals("area-1", state().getString("areaId"));
        assertTrue(near(0, 0));
        int version = devices().getIntValue("mapVersion");
        // Each updateMap raises mapVersion by exactly one; for example, 4 becomes 5.
        assertTrue(robot.updateMap());
        assertEquals(version + 1, devices().getIntValue("mapVersion"));

        // A restart drops locQuality to 0, and startGlobalPos raises it to 100.
        assertTrue(robot.restartRobot());
        assertEquals(0, state().getDoubleValue("locQuality"), 0);
        assertTrue(robot.startGlobalPos());
        assertEquals(100, state().getDoubleValue("locQuality"), 0);
    }

    @Test
    public void deviceCommandsAndTheirRanges() {
        assertTrue(robot.openSprayer(3));
        assertEquals(3, devices().getIntValue("sprayer"));
        assertFalse(robot.openSprayer(6));
        assertFalse(robot.openSprayer(0));
        assertEquals(3, devices().getIntValue("sprayer"));
        assertTrue(robot.closeSprayer());
        assertEquals(0, devices().getIntValue("sprayer"));

        // Opening doors 1 and 2 and then closing 1 leaves [2]; an empty array or null is refused.
        assertTrue(robot.openBoxDoor(new int[]{1, 2}));
        assertTrue(robot.closeBoxDoor(new int[]{1}));
        assertEquals("[2]", devices().getJSONArray("doors").toJSONString());
        assertFalse(robot.openBoxDoor(new int[0]));
        assertFalse(robot.closeBoxDoor(null));

        // The serial type set here goes out with the next light-belt command, as the serialType
        // check shows.
        robot.setSerialType(SerialType.CHASSIS);
        LightBelt belt = new LightBelt();
        belt.color = LightColor.Green;
        belt.indexs = new Vector<>();
        belt.indexs.add(new LightIndex(0, 12));
        assertTrue(robot.openLightBelt(belt));
        JSONObject light = devices().getJSONObject("lightBelt");
        assertEquals(LightColor.Green.getColor(), light.getIntValue("color"));
        assertEquals(SerialType.CHASSIS.getType(), light.getIntValue("serialType"));
        // LightIndex(0, 12) appears as num 12 in the first entry of indexs.
        assertEquals(12, light.getJSONArray("indexs").getJSONObject(0).getIntValue("num"));
        assertTrue(robot.closeLightBelt(belt));
        assertTrue(devices().getJSONObject("lightBelt").isEmpty());

        assertTrue(robot.setVolume(7));
        assertEquals(7, devices().getIntValue("volume"));
        assertTrue(robot.setSpeed(0.8f));
        assertFalse(robot.setSpeed(1.5f));
        assertFalse(robot.setSpeed(-0.1f));
        // 0.8 is accepted and 1.5 and -0.1 are refused, so maxSpeed stays 0.8; the 0.001 tolerance
        // covers float rounding.
        assertEquals(0.8, devices().getDoubleValue("maxSpeed"), 0.001);

        // Only lowBattery is set; skipPtDelay is sent too with its ConfigInfo default and is
        // stored under skipPointDelay.
        ConfigInfo config = new ConfigInfo();
        config.lowBattery = 20;
        assertTrue(robot.updateConfigInfo(config));
        assertEquals(20, devices().getJSONObject("config").getIntValue("lowBattery"));
        assertEquals(config.skipPtDelay, devices().getJSONObject("config").getIntValue("skipPointDelay"));
    }

    @Test
    public void queriesAndState() {
        // An empty RequestParam returns every POI on one page, so total equals the list size.
        JSONObject all = robot.getPoiList(new RequestParam()).getJSONObject("data");
        JSONArray list = all.getJSONArray("list");
        assertEquals(all.getIntValue("total"), list.size());

        // The filtered result must be a non-empty proper subset in which every entry has the given
        // type and area; businessId is sent but not checked.
        RequestParam filter = new RequestParam();
        filter.type = PoiType.PrivateRoom.getType();
        filter.areaId = "area-2";
        filter.businessId = "hotel";
        JSONArray rooms = robot.getPoiList(filter).getJSONObject("data").getJSONArray("list");
        assertTrue(rooms.size() > 0 && rooms.size() < list.size());
        for (Object poi : rooms) {
            assertEquals(filter.type, ((JSONObject) poi).getIntValue("type"));
            assertEquals(filter.areaId, ((JSONObject) poi).getString("areaId"));
        }

        // Page 2 of size 2 must equal items 2 and 3 of the full list, so pages count from 1.
        RequestParam paged = new RequestParam();
        paged.page = new RequestPage();
        paged.page.pageNum = 2;
        paged.page.pageSize = 2;
        JSONArray page = robot.getPoiList(paged).getJSONObject("data").getJSONArray("list");
        assertEquals(list.subList(2, 4), page);

        JSONObject first = list.getJSONObject(0);
        // getPoiById must return an object equal to the matching list entry.
        assertEquals(first, robot.getPoiById(first.getString("id")).getJSONObject("data"));

        JSONArray areas = robot.getAreaList().getJSONArray("data");
        // The effective areas must be a non-empty proper subset of all areas, and each must have
        // effective set.
        JSONArray effective = robot.getEffectiveAreaList().getJSONArray("data");
        assertTrue(effective.size() > 0 && effective.size() < areas.size());
        for (Object area : effective) {
            assertTrue(((JSONObject) area).getBooleanValue("effective"));
        }

        StateInfo info = robot.getState();
        assertEquals(ROBOT, info.robotId);
        assertEquals(state().getString("areaId"), info.areaId);
    }

    /**
     * Collects, in arrival order, the types of the actions whose data has this task id; actions
     * from other tests' tasks are skipped.
     */
    private List<ActionType> actionsOf(String taskId) {
        List<ActionType> types = new Vector<>();
        for (ActionInfo action : actions) {
            if (taskId.equals(action.data.getString("taskId"))) {
                types.add(action.actType);
            }
        }
        return types;
    }

    /**
     * The latest action of the given type for the task, or null when none has arrived yet.
     */
    private ActionInfo last(String taskId, ActionType type) {
        ActionInfo found = null;
        for (ActionInfo action : actions) {
            if (action.actType == type && taskId.equals(action.data.getString("taskId"))) {
                found = action;
            }
        }
        return found;
    }

    @Test
    public void taskRunsPointByPoint() throws Exception {
        String taskId = robot.createTask(task(pose(1, 0), pose(0, 0)));
        JSONObject created = robot.getTaskById(taskId).getJSONObject("data");
        // Created but not yet executed: status is created and totalNum is 2, one for each point.
        assertEquals("created", created.getString("status"));
        assertEquals(2, created.getIntValue("totalNum"));

        assertTrue(robot.executeTask(taskId));
        await("the task to end", () -> last(taskId, ActionType.TaskEnd) != null);
        // Each point gives GoTo then Arrive, so two points give TaskStart, GoTo, Arrive, GoTo,
        // Arrive, TaskEnd.
        assertEquals(java.util.Arrays.asList(ActionType.TaskStart, ActionType.GoTo, ActionType.Arrive,
                ActionType.GoTo, ActionType.Arrive, ActionType.TaskEnd), actionsOf(taskId));
        // the end carries the duration and mileage that the state reported
        JSONObject end = last(taskId, ActionType.TaskEnd).data;
        assertTrue(end.getBooleanValue("isFinish"));
        // The leg from (1, 0) back to (0, 0) is 1 m by itself, so the mileage must exceed 0.5.
        assertTrue(end.getLongValue("duration") > 0 && end.getDoubleValue("mileage") > 0.5);
        assertEquals("finished", robot.getTaskById(taskId).getJSONObject("data").getString("status"));
    }

    @Test
    public void taskControls() throws Exception {
        ConfigInfo config = new ConfigInfo();
        // A 60 s delay keeps the robot at each point far longer than the waits below, so the
        // controls can be tested in the middle of the task.
        config.skipPtDelay = 60;
        assertTrue(robot.updateConfigInfo(config));
        assertTrue(robot.startTask(task(pose(0.5f, 0), pose(3, 0), pose(0, 0))));
        // startTask only returns a boolean, so the task id is read from the current task.
        String taskId = robot.getCurrentTask().getJSONObject("data").getString("taskId");

        // it waits at the first point until told to continue
        await("the first point", () -> last(taskId, ActionType.Arrive) != null);
        assertTrue(robot.continueTask());
        // Indexes count from 0, so index 1 is the second point, (3, 0).
        await("the second point's GoTo", () -> last(taskId, ActionType.GoTo).data.getIntValue("index") == 1);

        assertTrue(robot.pauseTask());
        JSONObject paused = state().getJSONObject("taskObj");
        assertTrue(paused.getBooleanValue("isPaused"));
        Thread.sleep(300);
        // The mileage is unchanged after 300 ms, which shows that the pause stopped the robot.
        assertEquals(paused.getDoubleValue("mileage"), state().getJSONObject("taskObj").getDoubleValue("mileage"), 0);
        assertTrue(robot.resumeTask());
        assertFalse(state().getJSONObject("taskObj").getBooleanValue("isPaused"));
        assertTrue(robot.pauseTask());
        // resumeMotion also clears a task pause.
        assertTrue(robot.resumeMotion());
        assertFalse(state().getJSONObject("taskObj").getBooleanValue("isPaused"));

        // passing the second point sends the robot on to the third
        Vector<StationState> stations = new Vector<>();
        stations.add(new StationState(1, true));
        // Marking index 1 as passed must send the robot on to index 2.
        assertTrue(robot.updateTask(taskId, stations));
        await("the third point's GoTo", () -> last(taskId, ActionType.GoTo).data.getIntValue("index") == 2);

        assertTrue(robot.restartTask(taskId));
        // A TaskStart after position 0 in this task's actions means the task started a second
        // time.
        await("a second start", () -> actionsOf(taskId).lastIndexOf(ActionType.TaskStart) > 0);

        assertTrue(robot.cancelTask());
        await("the task to end", () -> last(taskId, ActionType.TaskEnd) != null);
        assertTrue(last(taskId, ActionType.TaskEnd).data.getBooleanValue("isCancel"));
        // After a cancel the end carries isCancel, and the current task comes back without data.
        assertNull(robot.getCurrentTask().get("data"));
        // Set back to 0 so later tests do not wait at their points.
        config.skipPtDelay = 0;
        assertTrue(robot.updateConfigInfo(config));
    }

    /**
     * Returns the code of the AXTaskException that the call throws; a call that returns normally
     * fails the test, so the return of 0 is never reached.
     */
    private static int codeOf(TaskCall call) {
        try {
            call.run();
        } catch (AXTaskException e) {
            return e.getCode();
        }
        fail("no error");
        return 0;
    }

    /**
     * A separate interface is needed because Runnable cannot throw the checked AXTaskException.
     */
    private interface TaskCall {
        void run() throws AXTaskException;
    }

    @Test
    public void taskErrors() throws Exception {
        // An empty TaskInfo has no points, giving 35001, and an empty task id gives 35005; both
        // are refused before any request is sent.
        assertEquals(35001, codeOf(() -> robot.createTask(new TaskInfo())));
        assertEquals(35005, codeOf(() -> robot.executeTask("")));

        // A point without a pose passes the client checks, so the server refuses it and its text
        // leads the message; the error type is 35, the thousands of the task codes.
        TaskInfo noPose = task(pose(1, 1));
        noPose.pts.get(0).pose = null;
        try {
            robot.createTask(noPose);
            fail("created");
        } catch (AXTaskException e) {
            // the server's text comes first
            assertTrue(e.getMessage().startsWith("a task point needs a pose"));
            assertEquals(35, e.getErrorType());
        }

        String taskId = robot.createTask(task(pose(0, 0)));
        Vector<StationState> stations = new Vector<>();
        stations.add(new StationState(5, true));
        // A one-point task has no station with index 5, so the update is refused with 35011.
        assertEquals(35011, codeOf(() -> robot.updateTask(taskId, stations)));
        assertEquals(35012, codeOf(() -> robot.restartTask("no-such-task")));
        assertTrue(robot.executeTask(taskId));
        // Executing an already running task is refused with 35008; the test then waits for that
        // task to end so it does not run into later tests.
        assertEquals(35008, codeOf(() -> robot.executeTask(taskId)));
        await("the one-point task to end", () -> last(taskId, ActionType.TaskEnd) != null);
    }
}
