/*
 * Loops until stop is called, the controller reports itself disabled, or the thread is
 * interrupted, and calls MotionController.flushVelocity on each pass.
 */
package com.evronex.robot.sdk.util;

/**
 * Repeats the last velocity about every 100 ms while manual control is on.
 */
class VelocityTask implements Runnable {
    private MotionController controller;
    /**
     * Volatile, so a stop from another thread is seen at the loop's next check.
     */
    private volatile boolean stopped = false;

    VelocityTask(MotionController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        while (!stopped && MotionController.isEnabled(controller)) {
            MotionController.flushVelocity(controller);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the loop at once.
                return;
            }
        }
    }

    final void stop() {
        stopped = true;
    }
}
