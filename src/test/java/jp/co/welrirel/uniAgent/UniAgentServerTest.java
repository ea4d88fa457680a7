/*
 * Posts one start to each context and checks that the device lands only in that app's own
 * AgentAppStore, though both packages use the same simple class names.
 */
package jp.co.welrirel.uniAgent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UniAgentServerTest {

    @Test
    void eachContextReachesItsOwnServlet() throws Exception {
        var launcherStore = jp.co.welrirel.uniAgent.launcher.agent.AgentAppStore.getInstance();
        var mibStore = jp.co.welrirel.uniAgent.mib.agent.AgentAppStore.getInstance();

        assertEquals(200, TestServer.post("/launcher/start", "{\"globalDeviceId\":\"server-L\"}"));
        // The trailing slash must still reach the start servlet and return 200.
        assertEquals(200, TestServer.post("/mib/start/", "{\"globalDeviceId\":\"server-M\"}"));

        assertTrue(launcherStore.getAgentApp("server-L").isPresent());
        assertFalse(mibStore.getAgentApp("server-L").isPresent());
        assertTrue(mibStore.getAgentApp("server-M").isPresent());
        assertFalse(launcherStore.getAgentApp("server-M").isPresent());
    }
}
