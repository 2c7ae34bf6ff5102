/*
 * Copies the scanner's current targets into a reused list, then probes each one through the
 * scanner with a shared cutoff time. Any exception ends the run quietly, and the list is cleared
 * afterwards.
 */
package com.evronex.robot.sdk.util;

import java.util.ArrayList;

class ProbeTask implements Runnable {
    private ProbeScanner scanner;
    private ArrayList<ProbeTarget> targets;

    ProbeTask(ProbeScanner scanner) {
        this.scanner = scanner;
        this.targets = new ArrayList<>();
    }

    @Override
    public void run() {
        boolean stopEarly = Frame.enabled;
        this.targets.clear();
        try {
            this.targets.addAll(this.scanner.targets());
            // The cutoff is now minus 1.5 times the scanner's ping nanos, so 2,000,000,000 ns puts
            // it 3,000,000,000 ns back.
            long deadline = (long) (((double) System.nanoTime()) - (((double) ProbeScanner.getPingNanos(this.scanner)) * 1.5d));
            for (ProbeTarget server : this.targets) {
                ProbeScanner.probe(this.scanner, server, deadline);
                if (stopEarly) {
                    return;
                }
            }
        } catch (Exception e) {
        }
        this.targets.clear();
    }
}
