/*
 * One shared factory instance; getAgentApp returns a new, unstarted and unstored AgentApp on every
 * call.
 */
package jp.co.welrirel.uniAgent.mib.agent;

public class AgentAppFactory {

    private static final AgentAppFactory factory = new AgentAppFactory();

    public static AgentAppFactory getFactory() {
        return factory;
    }

    public AgentApp getAgentApp(String globalDeviceId) {
        return new AgentApp(globalDeviceId);
    }
}
