package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import fi.iki.elonen.NanoWSD;

import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in (stubs/, not the real service): plays the robot cloud (WAN) and the robots' own
 * servers (LAN/LOCAL) for the SDK, on one loopback port, from a small data file of its own.
 * <p>
 * HTTP answers are {"code":200,"data":...} or another code with "msg". A request or channel that
 * carries a token (the X-Access-Token header, the ?token= of a channel) must carry one that this
 * stand-in issued and that has not run out; one without a token is taken as made to a robot's own
 * server. Channels end in robot/&lt;id&gt;, cloud/&lt;id&gt; or task/&lt;id&gt; (robot/null is the
 * robot this server plays in LAN: the first online one). Every robot moves on a 100 ms tick and its
 * state goes to its robot channels every 500 ms.
 * <p>
 * Run: {@code main [port] [data file]}, default port 18090 and the data file standin/standin.json.
 */
public final class StandIn extends NanoWSD {

    private static final Pattern CHANNEL = Pattern.compile(".*(robot|cloud|task)/([^/?]+)$");

    private final JSONObject data;
    private final Map<String, Robot> robots = new LinkedHashMap<>();
    private final Map<String, Robot.Task> tasks = new HashMap<>();
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, Long> sessionTokens = new HashMap<>();
    private final List<Channel> channels = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stand-in tick");
        thread.setDaemon(true);
        return thread;
    });
    private long ticks;

    public StandIn(int port, JSONObject data) {
        super("127.0.0.1", port);
        this.data = data;
        for (Object item : data.getJSONArray("robots")) {
            Robot robot = new Robot(this, (JSONObject) item);
            robots.put(robot.deviceId, robot);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        String text = args.length > 1 ? new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)
                : defaultData();
        new StandIn(port, JSON.parseObject(text)).begin(false);
        System.out.println("stand-in robot cloud on http://127.0.0.1:" + port + "/ (Ctrl+C stops it)");
    }

    public static String defaultData() throws IOException {
        try (Scanner in = new Scanner(StandIn.class.getResourceAsStream("standin.json"), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Starts serving and ticking, with no socket read timeout (a channel may only receive). */
    public StandIn begin(boolean daemon) throws IOException {
        start(0, daemon);
        ticker.scheduleAtFixedRate(this::tick, 100, 100, TimeUnit.MILLISECONDS);
        return this;
    }

    @Override
    public void stop() {
        ticker.shutdownNow();
        super.stop();
    }

    /** A robot's state as its HTTP state endpoint gives it, with its devices. */
    public synchronized JSONObject state(String deviceId) {
        return robots.get(deviceId).state(true);
    }

    synchronized JSONObject area(String areaId) {
        for (Object item : data.getJSONArray("areas")) {
            if (((JSONObject) item).getString("areaId").equals(areaId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private synchronized void tick() {
        long now = System.currentTimeMillis();
        ticks++;
        for (Robot robot : robots.values()) {
            if (robot.online) {
                robot.tick(0.1, now);
                if (ticks % 5 == 0) {
                    pushState(robot);
                }
            }
        }
    }

    void pushState(Robot robot) {
        JSONObject message = new JSONObject();
        message.put("deviceId", robot.deviceId);
        message.put("timestamp", System.currentTimeMillis());
        message.put("state", robot.state(false));
        send(robot, "robot", "state_report", message);
    }

    /** Sends an action to the robot's task channels, or where it has none, to its robot channels. */
    void action(Robot robot, int type, JSONObject actionData) {
        JSONObject action = new JSONObject();
        action.put("type", type);
        action.put("data", actionData);
        JSONObject message = new JSONObject();
        message.put("deviceId", robot.deviceId);
        message.put("action", action);
        if (!send(robot, "task", null, message)) {
            send(robot, "robot", "task_action", message);
        }
    }

    private boolean send(Robot robot, String kind, String subscription, JSONObject message) {
        boolean sent = false;
        for (Channel channel : channels) {
            if (kind.equals(channel.kind) && robot.deviceId.equals(channel.deviceId)
                    && (channel.subscriptions.isEmpty() || channel.subscriptions.contains(subscription))) {
                sent |= channel.sendText(message.toJSONString());
            }
        }
        return sent;
    }

    private static boolean valid(Map<String, Long> tokens, String token) {
        Long expiry = tokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (isWebsocketRequested(session)) {
            List<String> token = session.getParameters().get("token");
            synchronized (this) {
                if (token != null && !valid(sessionTokens, token.get(0))) {
                    return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/plain", "bad session token");
                }
            }
        }
        return super.serve(session);
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        Matcher m = CHANNEL.matcher(handshake.getUri());
        if (!m.matches()) {
            return new Channel(handshake, null, null);
        }
        String id = m.group(2);
        if (id.equals("null")) {
            id = lanRobot();
        }
        return new Channel(handshake, m.group(1), id);
    }

    private synchronized String lanRobot() {
        for (Robot robot : robots.values()) {
            if (robot.online) {
                return robot.deviceId;
            }
        }
        return null;
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        JSONObject reply;
        try {
            String length = session.getHeaders().get("content-length");
            byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
            new DataInputStream(session.getInputStream()).readFully(body);
            JSONObject request = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            String uri = session.getUri();
            String path = uri.substring(Math.max(0, uri.indexOf("api/")));
            synchronized (this) {
                reply = route(session.getMethod().name(), path, request, session.getHeaders().get("x-access-token"));
            }
        } catch (Exception e) {
            reply = fail(400, "bad request: " + e.getMessage());
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", reply.toJSONString());
    }

    private JSONObject route(String method, String path, JSONObject req, String accessToken) throws Exception {
        String[] part = path.split("/");
        if (path.equals("api/token/fetch")) {
            return fetchToken(req);
        }
        if (accessToken != null && !valid(accessTokens, accessToken)) {
            return fail(401, "access token unknown or expired");
        }
        if (method.equals("GET")) {
            if (part.length == 4 && part[1].equals("robot")) {
                Robot robot = robots.get(part[2]);
                if (robot == null || !robot.online) {
                    return fail(404, "no online robot " + part[2]);
                }
                if (part[3].equals("state")) {
                    JSONObject state = robot.state(true);
                    state.put("timestamp", System.currentTimeMillis());
                    return ok(state);
                }
                return ok(robot.task == null ? null : robot.task.toJson());
            }
            if (part.length == 4 && path.startsWith("api/poi/info/")) {
                for (Object poi : data.getJSONArray("pois")) {
                    if (((JSONObject) poi).getString("id").equals(part[3])) {
                        return ok(poi);
                    }
                }
                return fail(404, "no poi " + part[3]);
            }
            if (part.length == 3 && part[1].equals("task")) {
                Robot.Task task = tasks.get(part[2]);
                return task == null ? fail(404, "no task " + part[2]) : ok(task.toJson());
            }
            return fail(404, "no such path " + path);
        }
        if (path.equals("api/robot/list")) {
            String id = req.getString("deviceId");
            JSONArray list = new JSONArray();
            for (Robot robot : robots.values()) {
                if (id == null || id.equals(robot.deviceId)) {
                    JSONObject item = new JSONObject();
                    item.put("deviceId", robot.deviceId);
                    item.put("isOnline", robot.online);
                    list.add(item);
                }
            }
            JSONObject result = new JSONObject();
            result.put("robots", list);
            return ok(result);
        }
        Robot robot = robots.get(req.getString("deviceId"));
        if (robot == null) {
            return fail(404, "unknown robot " + req.getString("deviceId"));
        }
        switch (path) {
            case "api/areas/list":
            case "api/areas/effective/list":
                JSONArray areas = new JSONArray();
                for (Object area : data.getJSONArray("areas")) {
                    if (!req.containsKey("effective")
                            || ((JSONObject) area).getBooleanValue("effective") == req.getBooleanValue("effective")) {
                        areas.add(area);
                    }
                }
                return ok(areas);
            case "api/poi/list":
                return ok(poiPage(req));
            case "api/task/create":
                return createTask(robot, req);
            default:
                break;
        }
        Robot.Task task = tasks.get(req.getString("taskId"));
        if (task == null || !task.deviceId.equals(robot.deviceId)) {
            return fail(404, "no task " + req.getString("taskId") + " for " + robot.deviceId);
        }
        long now = System.currentTimeMillis();
        switch (path) {
            case "api/task/execute":
            case "api/task/restart":
                if (!robot.online || robot.task != null && robot.task != task) {
                    return fail(409, "robot " + robot.deviceId + " is offline or busy");
                }
                if (path.endsWith("execute") && !task.status.equals("created")) {
                    return fail(409, "task " + task.taskId + " was already executed");
                }
                robot.startTask(task, now);
                return ok(task.ref());
            case "api/task/update":
                for (Object item : req.getJSONArray("stations")) {
                    JSONObject station = (JSONObject) item;
                    int index = station.getIntValue("index");
                    if (index < 0 || index >= task.points.size()) {
                        return fail(400, "no station " + index + " in task " + task.taskId);
                    }
                    task.points.getJSONObject(index).put("isPass", station.getBooleanValue("isPass"));
                }
                robot.stationsUpdated(now);
                return ok(task.toJson());
            default:
                return fail(404, "no such path " + path);
        }
    }

    private JSONObject fetchToken(JSONObject req) throws Exception {
        String appId = req.getString("appId");
        String expected = md5(appId + req.getLongValue("timestamp") + data.getString("appSecret"));
        if (!data.getString("appId").equals(appId) || !expected.equals(req.getString("sign"))) {
            return fail(401, "app id or sign does not match");
        }
        long ttl = data.getLongValue("tokenTtl");
        long expiry = System.currentTimeMillis() + ttl * 1000;
        JSONObject result = new JSONObject();
        result.put("sessionToken", UUID.randomUUID().toString());
        result.put("accessToken", UUID.randomUUID().toString());
        result.put("ttl", ttl);
        sessionTokens.put(result.getString("sessionToken"), expiry);
        accessTokens.put(result.getString("accessToken"), expiry);
        return ok(result);
    }

    private JSONObject poiPage(JSONObject req) {
        List<Object> found = new ArrayList<>();
        for (Object item : data.getJSONArray("pois")) {
            JSONObject poi = (JSONObject) item;
            if ((!req.containsKey("type") || poi.getIntValue("type") == req.getIntValue("type"))
                    && (!req.containsKey("areaId") || poi.getString("areaId").equals(req.getString("areaId")))
                    && (!req.containsKey("businessId") || poi.getString("businessId").equals(req.getString("businessId")))) {
                found.add(poi);
            }
        }
        JSONObject page = req.getJSONObject("page");
        int size = page == null || page.getIntValue("pageSize") <= 0 ? found.size() : page.getIntValue("pageSize");
        int num = page == null ? 1 : Math.max(1, page.getIntValue("pageNum"));
        int from = Math.min(found.size(), (num - 1) * size);
        JSONObject result = new JSONObject();
        result.put("total", found.size());
        result.put("pageNum", num);
        result.put("pageSize", size);
        result.put("list", found.subList(from, Math.min(found.size(), from + size)));
        return result;
    }

    private JSONObject createTask(Robot robot, JSONObject req) {
        JSONArray pts = req.getJSONArray("pts");
        if (pts == null || pts.isEmpty()) {
            return fail(400, "a task needs points");
        }
        JSONArray points = new JSONArray();
        for (Object item : pts) {
            JSONObject pt = (JSONObject) item;
            JSONObject pose = pt.getJSONObject("pose");
            if (pose == null) {
                return fail(400, "a task point needs a pose");
            }
            JSONObject point = new JSONObject();
            point.put("x", pose.getDoubleValue("x"));
            point.put("y", pose.getDoubleValue("y"));
            point.put("areaId", pt.getString("areaId"));
            point.put("name", pt.getJSONObject("ext") == null ? null : pt.getJSONObject("ext").getString("name"));
            point.put("isPass", false);
            points.add(point);
        }
        Robot.Task task = new Robot.Task(UUID.randomUUID().toString(), robot.deviceId, req, points);
        tasks.put(task.taskId, task);
        return ok(task.ref());
    }

    private static JSONObject ok(Object value) {
        JSONObject reply = new JSONObject();
        reply.put("code", 200);
        reply.put("data", value);
        return reply;
    }

    private static JSONObject fail(int code, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** One WebSocket channel: state and actions go out, commands come in and are acked here. */
    private final class Channel extends WebSocket {
        final String kind;
        final String deviceId;
        final Set<String> subscriptions = ConcurrentHashMap.newKeySet();

        Channel(IHTTPSession handshake, String kind, String deviceId) {
            super(handshake);
            this.kind = kind;
            this.deviceId = deviceId;
        }

        boolean sendText(String text) {
            try {
                send(text);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onOpen() {
            if (kind == null || deviceId == null) {
                try {
                    close(WebSocketFrame.CloseCode.PolicyViolation, "no such channel", false);
                } catch (IOException ignored) {
                }
                return;
            }
            channels.add(this);
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            channels.remove(this);
        }

        @Override
        protected void onMessage(WebSocketFrame frame) {
            JSONObject message = JSON.parseObject(frame.getTextPayload());
            if (message.containsKey("subscription")) {
                subscriptions.add(message.getString("subscription"));
                return;
            }
            String command = message.getString("command");
            boolean taken;
            synchronized (StandIn.this) {
                Robot robot = robots.get(message.getString("deviceId"));
                JSONObject params = message.getJSONObject("params");
                taken = command != null && robot != null && robot.online
                        && robot.command(command, params == null ? new JSONObject() : params, System.currentTimeMillis());
            }
            if (taken && message.getBooleanValue("needAck")) {
                JSONObject ack = new JSONObject();
                ack.put("deviceId", message.getString("deviceId"));
                ack.put("ack", command);
                ack.put("requestId", message.getString("requestId"));
                sendText(ack.toJSONString());
            }
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
            channels.remove(this);
        }
    }
}
