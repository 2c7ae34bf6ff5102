import com.evronex.robot.sdk.AXRobot;
import com.evronex.robot.sdk.model.ActionType;
import com.evronex.robot.sdk.model.ConnectInfo;
import com.evronex.robot.sdk.model.Pose;
import com.evronex.robot.sdk.model.TaskInfo;
import com.evronex.robot.sdk.model.TaskPoint;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A short example: connect to a robot through a (private) robot cloud, watch its state and task
 * actions, drive it a little and send it along two points.
 * Arguments: [server URL] [app id] [app secret], by default the stand-in of stubs/.
 */
public class RobotExample {

    public static void main(String[] args) throws Exception {
        String server = args.length > 0 ? args[0] : "http://127.0.0.1:18090";
        String appId = args.length > 1 ? args[1] : "demo-app";
        String secret = args.length > 2 ? args[2] : "demo-secret";

        AXRobot robot = new AXRobot(appId, server, secret);
        robot.init();
        robot.connectRobot(new ConnectInfo(null, 20, null)); // the first online robot
        System.out.println("connected to " + robot.getRobotId() + " with SDK " + robot.getVersion());

        final CountDownLatch taskEnd = new CountDownLatch(1);
        robot.subscribeRealState(state -> System.out.println("state: " + state));
        robot.subscribeTaskState(action -> {
            System.out.println("task action: " + action);
            if (action.actType == ActionType.TaskEnd) {
                taskEnd.countDown();
            }
        });

        // drive forward and turn for a second
        robot.beginControl();
        robot.motionControl(0.3f, 0.5f);
        Thread.sleep(1000);
        robot.endControl();

        TaskInfo task = new TaskInfo();
        task.pts = new Vector<>();
        task.pts.add(point(1.0f, 0.5f));
        task.pts.add(point(0.0f, 0.0f));
        System.out.println("task started: " + robot.startTask(task));
        taskEnd.await(60, TimeUnit.SECONDS);
        System.out.println("last state: " + robot.getState());

        robot.destroy();
        System.exit(0);
    }

    private static TaskPoint point(float x, float y) {
        TaskPoint point = new TaskPoint();
        point.pose = new Pose();
        point.pose.x = x;
        point.pose.y = y;
        return point;
    }
}
