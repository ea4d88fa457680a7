/*
 * Commands the MIB AgentApp's run loop switches on: start and stop.
 */
package jp.co.welrirel.uniAgent.mib;

public class AppConstants {

    public enum AgentAppCmd {
        start,
        stop
    }
}
