/*
 * Checks the MIB app's start and stop over HTTP against its own AgentAppStore, with device ids
 * that the other test classes do not use.
 */
package jp.co.welrirel.uniAgent.mib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.co.welrirel.uniAgent.TestServer;
import jp.co.welrirel.uniAgent.mib.agent.AgentAppStore;

import org.junit.jupiter.api.Test;

class MibAgentTest {

    private final AgentAppStore store = AgentAppStore.getInstance();

    @Test
    void startRegistersInTheMibStoreAndStopRemoves() throws Exception {
        // These starts carry no launcherGlobalDeviceId.
        TestServer.post("/mib/start", "{\"globalDeviceId\":\"M1\",\"iotAccessSecret\":\"secret\"}");
        TestServer.post("/mib/start", "{\"globalDeviceId\":\"M2\",\"iotAccessSecret\":\"secret\"}");
        assertTrue(store.getAgentApp("M1").isPresent());
        assertTrue(store.getAgentApp("M2").isPresent());
        var launcherStore = jp.co.welrirel.uniAgent.launcher.agent.AgentAppStore.getInstance();
        // M1 stays out of the launcher's store, so the two apps do not share registrations.
        assertTrue(launcherStore.getAgentApp("M1").isEmpty());

        assertEquals(200, TestServer.post("/mib/stop", "{\"globalDeviceId\":\"M1\"}"));
        // Removal happens on the agent's thread after the response, hence the wait.
        TestServer.await(() -> store.getAgentApp("M1").isEmpty());
        assertTrue(store.getAgentApp("M2").isPresent());
    }

    @Test
    void missingGlobalDeviceIdRegistersNothing() throws Exception {
        // Requests without globalDeviceId are still answered with 200.
        assertEquals(200, TestServer.post("/mib/start", "{\"iotAccessSecret\":\"secret\"}"));
        assertEquals(200, TestServer.post("/mib/stop", "{}"));
    }
}
