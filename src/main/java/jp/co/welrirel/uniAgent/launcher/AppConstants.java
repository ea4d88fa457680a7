/*
 * Commands the launcher AgentApp's run loop switches on: start and stop.
 */
package jp.co.welrirel.uniAgent.launcher;

public class AppConstants {

    public enum AgentAppCmd {
        start,
        stop
    }
}
