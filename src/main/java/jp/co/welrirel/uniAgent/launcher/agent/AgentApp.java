/*
 * Each instance owns an unbounded queue and one thread that takes AgentAppParam commands one at a
 * time, in the order addQueue received them from any thread. A start command is only logged. A
 * stop command removes this instance from AgentAppStore and ends the thread, so anything queued
 * after it is never taken.
 */
package jp.co.welrirel.uniAgent.launcher.agent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// The controller of one device's agent: a worker thread that takes the queued commands in order
public class AgentApp implements Runnable {

    private static final Logger log = LogManager.getLogger(AgentApp.class);

    private final String globalDeviceId;

    private final BlockingQueue<AgentAppParam> queue = new LinkedBlockingQueue<>();

    public AgentApp(String globalDeviceId) {
        this.globalDeviceId = globalDeviceId;
    }

    public void startAgentApp() {
        // Start once: each call adds another thread on the same queue, and commands would no
        // longer run in order.
        new Thread(this, "AgentApp-" + globalDeviceId).start();
    }

    public void addQueue(AgentAppParam param) {
        queue.add(param);
    }

    @Override
    public void run() {
        try {
            while (true) {
                var param = queue.take();
                switch (param.getCommand()) {
                    case start:
                        log.info("AgentApp started. globalDeviceId[" + globalDeviceId
                                + "] launcherGlobalDeviceId[" + param.getLauncherGlobalDeviceId() + "]");
                        break;
                    case stop:
                        // Passing this removes the entry only while it still maps to this
                        // instance.
                        AgentAppStore.getInstance().removeAgentApp(globalDeviceId, this);
                        log.info("AgentApp stopped. globalDeviceId[" + globalDeviceId + "]");
                        return;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
