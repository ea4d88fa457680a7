/*
 * Drives the launcher app over HTTP through the shared TestServer and inspects its AgentAppStore
 * singleton. The server and store persist across test classes, so each test uses device ids of its
 * own.
 */
package jp.co.welrirel.uniAgent.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.co.welrirel.uniAgent.TestServer;
import jp.co.welrirel.uniAgent.launcher.agent.AgentAppStore;

import org.junit.jupiter.api.Test;

class LauncherAgentTest {

    private final AgentAppStore store = AgentAppStore.getInstance();

    private static String start(String globalDeviceId) {
        return "{\"globalDeviceId\":\"" + globalDeviceId
                + "\",\"iotAccessSecret\":\"secret\",\"launcherGlobalDeviceId\":\"launcher-1\"}";
    }

    @Test
    void startKeepsOneAgentPerDeviceAndStopRemovesIt() throws Exception {
        TestServer.post("/launcher/start", start("L1"));
        TestServer.post("/launcher/start", start("L2"));
        var first = store.getAgentApp("L1").orElseThrow();
        assertTrue(store.getAgentApp("L2").isPresent());

        // A second start for L1 keeps the stored instance, since registration does not replace an
        // existing entry.
        TestServer.post("/launcher/start", start("L1"));
        assertSame(first, store.getAgentApp("L1").orElseThrow());

        assertEquals(200, TestServer.post("/launcher/stop", "{\"globalDeviceId\":\"L1\"}"));
        // The stop is handled on the agent's own thread, so removal is awaited rather than
        // asserted at once.
        TestServer.await(() -> store.getAgentApp("L1").isEmpty());
        assertTrue(store.getAgentApp("L2").isPresent());

        // Stopping a device that has no agent still answers 200.
        assertEquals(200, TestServer.post("/launcher/stop/", "{\"globalDeviceId\":\"L1\"}"));
        TestServer.post("/launcher/start", start("L1"));
        assertNotSame(first, store.getAgentApp("L1").orElseThrow());
    }

    @Test
    void emptyGlobalDeviceIdRegistersNothing() throws Exception {
        // An empty id is answered with 200 but never stored.
        assertEquals(200, TestServer.post("/launcher/start", start("")));
        assertEquals(200, TestServer.post("/launcher/stop", "{}"));
        assertTrue(store.getAgentApp("").isEmpty());
    }
}
