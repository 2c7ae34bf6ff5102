/*
 * Holds one WsClient at a time, built from the stored URL plus a token query parameter when a
 * token is set. connect stores the URL, sets running and opens the socket; close clears running
 * and closes the current socket, which makes any later reconnect return at once. The static
 * accessors give other classes in the package the URL, listener, interval and running flag.
 * reconnect calls the listener with event 5 and then opens a new socket only if the task is still
 * running and nobody replaced the socket during that callback.
 */
package com.evronex.robot.sdk.util;

import org.java_websocket.drafts.Draft_6455;

import java.net.URI;

/**
 * One WebSocket channel that keeps itself open: after a close it waits the reconnect
 * interval, tells its listener (event 5) and opens the channel again.
 */
class PollingTask {
    private WsClient socket;
    private EventListener listener;
    /**
     * Seconds, 10 by default; this class only stores the value and returns it through
     * getRetryDelaySeconds, and never waits on it itself.
     */
    private long reconnectInterval = 10;
    private String token;
    private String url;
    /**
     * Volatile, so a close on one thread is seen by reconnect running on another.
     */
    private volatile boolean running = false;

    final void setListener(EventListener listener) {
        this.listener = listener;
    }

    final void setReconnectInterval(long seconds) {
        this.reconnectInterval = seconds;
    }

    final void setToken(String token) {
        this.token = token;
    }

    final void connect(String url) {
        this.url = url;
        this.running = true;
        open();
    }

    /**
     * Opens only when there is no socket or it is not open; a socket that is already open keeps
     * the old token until it is next reopened.
     */
    final void startWith(String token) {
        this.token = token;
        if (socket == null || !socket.isOpen()) {
            open();
        }
    }

    final void send(String text) {
        // Reads the field once, so an open on another thread cannot swap the socket between the
        // check and the send; the text is dropped when no socket is open.
        WsClient current = socket;
        if (current != null && current.isOpen()) {
            current.send(text);
        }
    }

    final void close() {
        running = false;
        closeSocket(this);
    }

    private synchronized void open() {
        String address = HashUtil.isEmptyOrNull(token) ? url : url + "?token=" + token;
        socket = new WsClient(this, URI.create(address), new Draft_6455());
        socket.connect();
    }

    static boolean isRunning(PollingTask task) {
        return task.running;
    }

    static void closeSocket(PollingTask task) {
        if (task.socket != null) {
            task.socket.close();
        }
    }

    static String getUrl(PollingTask task) {
        return task.url;
    }

    static EventListener getListener(PollingTask task) {
        return task.listener;
    }

    static long getRetryDelaySeconds(PollingTask task) {
        return task.reconnectInterval;
    }

    static void reconnect(PollingTask task) {
        if (!task.running) {
            return;
        }
        // Notes the socket before the callback, because the listener may itself start a new socket
        // and a second open must then be skipped.
        WsClient closed = task.socket;
        if (task.listener != null) {
            task.listener.onEvent(5, null);
        }
        // Running is checked again because the listener may have called close during event 5.
        if (task.running && task.socket == closed) {
            task.open();
        }
    }
}
