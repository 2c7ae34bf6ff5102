package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.TreeSet;

/**
 * Stand-in (stubs/, not the real robot): one simulated robot of the stand-in cloud. It keeps its
 * pose, motion, devices and task, changes them by the commands it gets and moves on each tick.
 */
final class Robot {
    static final int GO_TO = 14, ARRIVE = 16, TASK_START = 1000, TASK_END = 1001;
    private static final int MOVE = 1, HOME = 2, SHELF = 3, TASK = 4;

    final String deviceId;
    final boolean online;
    private final StandIn cloud;

    String areaId;
    double x, y, yaw, battery, speed, maxSpeed = 0.5, locQuality = 100, jackProgress, jackTarget;
    boolean manual, emergency, goingHome;
    final JSONArray errors;

    private double linear, angular;
    private long lastVelocityAt;
    private double[] goal;
    private int goalKind, shelfJack;

    int sprayer, volume, mapVersion;
    final TreeSet<Integer> doors = new TreeSet<>();
    JSONObject lightBelt = new JSONObject();
    JSONObject config = new JSONObject();

    Task task;

    Robot(StandIn cloud, JSONObject item) {
        this.cloud = cloud;
        deviceId = item.getString("deviceId");
        online = item.getBooleanValue("isOnline");
        areaId = item.getString("areaId");
        x = item.getDoubleValue("x");
        y = item.getDoubleValue("y");
        battery = item.getDoubleValue("battery");
        errors = item.getJSONArray("errors");
        config.put("skipPointDelay", item.getIntValue("skipPointDelay"));
    }

    /** Applies one command; false when the robot does not take it (then it is not acked). */
    boolean command(String name, JSONObject p, long now) {
        switch (name) {
            case "move":
                return move(p.getIntValue("type"), p.getIntValue("percent") * p.getIntValue("repeat") / 100.0);
            case "velocity":
                linear = p.getDoubleValue("linear");
                angular = p.getDoubleValue("angular");
                lastVelocityAt = now;
                goal = null;
                return true;
            case "moveTo":
                return setGoal(p, MOVE);
            case "goHome":
                goingHome = setGoal(p, HOME);
                return goingHome;
            case "moveToShelf":
                shelfJack = p.getIntValue("jackType");
                return setGoal(p, SHELF);
            case "setEmergency":
                emergency = p.getIntValue("type") == 0;
                return true;
            case "resetPose":
                if (cloud.area(p.getString("areaId")) == null) {
                    return false;
                }
                areaId = p.getString("areaId");
                x = p.getDoubleValue("x");
                y = p.getDoubleValue("y");
                yaw = p.getDoubleValue("yaw");
                locQuality = 100;
                return true;
            case "updateMap":
                mapVersion++;
                return true;
            case "startGlobalPos":
                locQuality = 100;
                return true;
            case "restartRobot":
                if (task != null) {
                    endTask(false);
                }
                goal = null;
                lastVelocityAt = 0;
                manual = false;
                emergency = false;
                goingHome = false;
                locQuality = 0;
                return true;
            case "setSprayer":
                sprayer = p.getIntValue("value");
                return true;
            case "openBoxDoor":
            case "closeBoxDoor":
                for (Object door : p.getJSONArray("doors")) {
                    if (name.startsWith("open")) {
                        doors.add((Integer) door);
                    } else {
                        doors.remove(door);
                    }
                }
                return true;
            case "openLightBelt":
                lightBelt = new JSONObject();
                lightBelt.put("serialType", p.getIntValue("serialType"));
                lightBelt.put("color", p.getIntValue("color"));
                lightBelt.put("indexs", p.getJSONArray("indexs"));
                return true;
            case "closeLightBelt":
                lightBelt = new JSONObject();
                return true;
            case "setVolume":
                volume = p.getIntValue("value");
                return true;
            case "setSpeed":
                maxSpeed = p.getDoubleValue("value");
                return true;
            case "setJack":
                jackTarget = p.getIntValue("type") == 0 ? 100 : 0;
                return true;
            case "updateConfig":
                config.putAll(p);
                return true;
            case "pauseTask":
                return task != null && task.status.equals("running") && task.setStatus("paused");
            case "resumeTask":
                return task != null && task.status.equals("paused") && task.setStatus("running");
            case "continueTask":
                if (task == null) {
                    return false;
                }
                if (task.waitUntil > 0) {
                    task.waitUntil = now;
                }
                return task.setStatus("running");
            case "cancelTask":
                if (task == null) {
                    return false;
                }
                endTask(false);
                return true;
            default:
                return false;
        }
    }

    private boolean move(int type, double steps) {
        switch (type) {
            case 0:
                goal = null;
                lastVelocityAt = 0;
                return true;
            case 1:
            case 2:
                double d = (type == 1 ? 0.1 : -0.1) * steps;
                x += d * Math.cos(yaw);
                y += d * Math.sin(yaw);
                return true;
            case 3:
            case 4:
                yaw += (type == 3 ? 0.1 : -0.1) * steps;
                return true;
            case 5:
            case 6:
                manual = type == 6;
                return true;
            default:
                return false;
        }
    }

    private boolean setGoal(JSONObject p, int kind) {
        if (emergency) {
            return false;
        }
        goal = new double[]{p.getDoubleValue("x"), p.getDoubleValue("y")};
        goalKind = kind;
        return true;
    }

    /** Starts (or restarts) a task from its first point. */
    void startTask(Task t, long now) {
        task = t;
        t.index = -1;
        t.reached = 0;
        t.runs = 0;
        t.duration = 0;
        t.mileage = 0;
        t.status = "running";
        cloud.action(this, TASK_START, t.ref());
        nextPoint(now);
    }

    private void nextPoint(long now) {
        JSONArray points = task.points;
        int i = nextIndex();
        if (i >= points.size()) {
            task.runs++;
            if (task.runs < task.runNum) {
                task.index = -1;
                nextPoint(now);
            } else {
                endTask(true);
            }
            return;
        }
        task.index = i;
        task.waitUntil = 0;
        JSONObject point = points.getJSONObject(i);
        goal = new double[]{point.getDoubleValue("x"), point.getDoubleValue("y")};
        goalKind = TASK;
        cloud.action(this, GO_TO, task.at());
    }

    /** The next point after the current one that is not marked passed, or the point count. */
    private int nextIndex() {
        int i = task.index + 1;
        while (i < task.points.size() && task.points.getJSONObject(i).getBooleanValue("isPass")) {
            i++;
        }
        return i;
    }

    /** Skips the point the robot is heading for once the task marks it passed. */
    void stationsUpdated(long now) {
        if (task != null && task.waitUntil == 0 && task.index >= 0
                && task.points.getJSONObject(task.index).getBooleanValue("isPass")) {
            nextPoint(now);
        }
    }

    private void endTask(boolean finished) {
        task.status = finished ? "finished" : "cancelled";
        goal = null;
        speed = 0;
        cloud.pushState(this);
        JSONObject data = task.ref();
        data.put("isFinish", finished);
        data.put("isCancel", !finished);
        task = null;
        cloud.action(this, TASK_END, data);
    }

    void tick(double dt, long now) {
        boolean running = task != null && task.status.equals("running");
        if (running) {
            task.duration += (long) (dt * 1000);
        }
        speed = 0;
        if (emergency) {
            return;
        }
        jackProgress = jackProgress < jackTarget ? Math.min(jackTarget, jackProgress + 50 * dt)
                : Math.max(jackTarget, jackProgress - 50 * dt);
        if (now - lastVelocityAt < 500) {
            yaw += angular * dt;
            step(linear * dt);
            speed = Math.abs(linear);
        } else if (goal != null && (goalKind != TASK || running)) {
            double dx = goal[0] - x, dy = goal[1] - y, left = Math.hypot(dx, dy), d = Math.min(left, maxSpeed * dt);
            yaw = Math.atan2(dy, dx);
            step(d);
            if (running) {
                task.mileage += d;
            }
            speed = maxSpeed;
            if (left - d < 1e-6) {
                arrive(now);
            }
        } else if (running && task.waitUntil > 0 && now >= task.waitUntil) {
            nextPoint(now);
        }
    }

    private void step(double d) {
        x += d * Math.cos(yaw);
        y += d * Math.sin(yaw);
    }

    private void arrive(long now) {
        int kind = goalKind;
        goal = null;
        if (kind == HOME) {
            goingHome = false;
        } else if (kind == SHELF) {
            jackTarget = shelfJack == 0 ? 100 : 0;
        } else if (kind == TASK) {
            task.reached++;
            cloud.action(this, ARRIVE, task.at());
            // no wait at the task's last point
            if (nextIndex() >= task.points.size() && task.runs + 1 >= task.runNum) {
                nextPoint(now);
            } else {
                task.waitUntil = now + config.getIntValue("skipPointDelay") * 1000L;
            }
        }
    }

    JSONObject state(boolean plainErrors) {
        JSONObject s = new JSONObject();
        s.put("x", x);
        s.put("y", y);
        s.put("yaw", yaw);
        s.put("areaId", areaId);
        s.put("battery", battery);
        s.put("speed", speed);
        JSONArray errorList = new JSONArray();
        for (Object code : errors) {
            JSONObject error = new JSONObject();
            error.put("code", code);
            errorList.add(plainErrors ? code : error);
        }
        s.put("errors", errorList);
        s.put("isTasking", task != null && (task.status.equals("running") || task.status.equals("paused")));
        if (task != null) {
            s.put("taskObj", task.toJson());
        }
        s.put("moveState", speed > 0 ? "moving" : "idle");
        s.put("isManualMode", manual);
        s.put("isEmergencyStop", emergency);
        s.put("isGoHome", goingHome);
        s.put("locQuality", locQuality);
        s.put("jackProgress", jackProgress);
        JSONObject devices = new JSONObject();
        devices.put("sprayer", sprayer);
        devices.put("doors", doors);
        devices.put("lightBelt", lightBelt);
        devices.put("volume", volume);
        devices.put("maxSpeed", maxSpeed);
        devices.put("mapVersion", mapVersion);
        devices.put("config", config);
        s.put("devices", devices);
        return s;
    }

    /** A task as the stand-in cloud keeps it. */
    static final class Task {
        final String taskId, deviceId, name;
        final JSONArray points;
        final int runNum, taskType;
        String status = "created";
        int index = -1, reached, runs;
        long duration, waitUntil;
        double mileage;

        Task(String taskId, String deviceId, JSONObject info, JSONArray points) {
            this.taskId = taskId;
            this.deviceId = deviceId;
            this.name = info.getString("name");
            this.runNum = Math.max(1, info.getIntValue("runNum"));
            this.taskType = info.getIntValue("taskType");
            this.points = points;
        }

        boolean setStatus(String value) {
            status = value;
            return true;
        }

        JSONObject ref() {
            JSONObject data = new JSONObject();
            data.put("taskId", taskId);
            data.put("name", name);
            return data;
        }

        JSONObject at() {
            JSONObject data = ref();
            data.put("index", index);
            data.put("target", target());
            return data;
        }

        private JSONObject target() {
            JSONObject point = points.getJSONObject(Math.max(index, 0));
            JSONObject target = new JSONObject();
            target.put("x", point.getDoubleValue("x"));
            target.put("y", point.getDoubleValue("y"));
            target.put("name", point.getString("name"));
            return target;
        }

        JSONObject toJson() {
            JSONObject t = ref();
            t.put("deviceId", deviceId);
            t.put("status", status);
            t.put("isFinish", status.equals("finished"));
            t.put("isPaused", status.equals("paused"));
            t.put("isCancel", status.equals("cancelled"));
            t.put("hasRunNum", reached);
            t.put("totalNum", points.size());
            t.put("runNum", runNum);
            t.put("taskType", taskType);
            t.put("duration", duration);
            t.put("mileage", mileage);
            t.put("target", target());
            t.put("points", points);
            return t;
        }
    }
}
