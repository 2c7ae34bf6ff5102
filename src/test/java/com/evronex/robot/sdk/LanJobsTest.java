package com.evronex.robot.sdk;

import com.evronex.robot.sdk.model.ActionInfo;
import com.evronex.robot.sdk.model.ActionType;
import com.evronex.robot.sdk.model.AppMode;
import com.evronex.robot.sdk.model.ConnectInfo;
import com.evronex.robot.sdk.model.EmergencyType;
import com.evronex.robot.sdk.model.StateInfo;
import org.junit.Test;
import standin.StandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.evronex.robot.sdk.StandInSupport.*;
import static org.junit.Assert.*;

/** Straight to a robot (LAN): the robot's own server at the IP that ConnectInfo gives. */
public class LanJobsTest {

    @Test
    public void connectsByIpAndTalksOverTheRobotChannel() throws Exception {
        // the SDK reaches a LAN robot on port 18090
        StandIn standIn = start(18090);
        AXRobot robot = new AXRobot(APP_ID, SECRET, AppMode.LAN_APP);
        assertTrue(robot.init());
        assertTrue(robot.connectRobot(new ConnectInfo(null, 15, "127.0.0.1")));
        // the robot's id comes with its first state
        assertEquals(ROBOT, robot.getRobotId());
        assertEquals(ROBOT, robot.getState().robotId);

        List<StateInfo> states = new CopyOnWriteArrayList<>();
        List<ActionInfo> actions = new CopyOnWriteArrayList<>();
        robot.subscribeRealState(states::add);
        robot.subscribeTaskState(actions::add);

        assertTrue(robot.setEmergency(EmergencyType.Stop));
        await("a state with the emergency stop", () -> !states.isEmpty() && states.get(states.size() - 1).isEmergencyStop);
        assertTrue(robot.setEmergency(EmergencyType.Start));
        assertFalse(standIn.state(ROBOT).getBooleanValue("isEmergencyStop"));

        // task actions come over the robot channel
        assertTrue(robot.startTask(task(pose(0.5f, 0))));
        await("the task to end", () -> !actions.isEmpty() && actions.get(actions.size() - 1).actType == ActionType.TaskEnd);
        assertEquals(ActionType.TaskStart, actions.get(0).actType);
        standIn.stop();
    }
}
