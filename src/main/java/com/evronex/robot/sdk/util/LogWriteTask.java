/*
 * Holds a logger, a text and an exception so that FileLogger.writeEntry can write them later, on
 * whichever thread runs this task.
 */
package com.evronex.robot.sdk.util;

class LogWriteTask implements Runnable {
    private FileLogger logger;
    private String data;
    private Exception error;

    LogWriteTask(FileLogger logger, String data, Exception error) {
        this.logger = logger;
        this.data = data;
        this.error = error;
    }

    @Override
    public void run() {
        FileLogger.writeEntry(logger, data, error);
    }
}
