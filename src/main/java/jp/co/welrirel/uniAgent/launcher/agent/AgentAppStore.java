package jp.co.welrirel.uniAgent.launcher.agent;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

// The agent of each globalDeviceId
public class AgentAppStore {

    private static final AgentAppStore instance = new AgentAppStore();

    private final Map<String, AgentApp> agentApps = new ConcurrentHashMap<>();

    public static AgentAppStore getInstance() {
        return instance;
    }

    // Stores the agent unless one is already stored, and returns the one that was already there
    public Optional<AgentApp> addAgentApp(String globalDeviceId, AgentApp agentApp) {
        return Optional.ofNullable(agentApps.putIfAbsent(globalDeviceId, agentApp));
    }

    public Optional<AgentApp> getAgentApp(String globalDeviceId) {
        return Optional.ofNullable(agentApps.get(globalDeviceId));
    }

    public void removeAgentApp(String globalDeviceId, AgentApp agentApp) {
        agentApps.remove(globalDeviceId, agentApp);
    }
}
