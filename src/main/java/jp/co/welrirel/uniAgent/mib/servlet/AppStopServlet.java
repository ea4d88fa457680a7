/*
 * Handles POST requests to /stop by reading a JSON body, taking globalDeviceId, and queueing a
 * stop command on the mib agent app that the AgentAppStore singleton holds for it. No instance is
 * ever created, started or removed here. If none exists, the command is dropped. The response is
 * not written, so outcomes appear only in the log.
 */
package jp.co.welrirel.uniAgent.mib.servlet;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.ServletException;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.stream.Collectors;

import jp.co.welrirel.uniAgent.mib.AppConstants;
import jp.co.welrirel.uniAgent.mib.agent.AgentAppParam;
import jp.co.welrirel.uniAgent.mib.agent.AgentAppStore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@WebServlet(urlPatterns = {"/stop","/stop/"})
public class AppStopServlet extends HttpServlet {

    private static final long serialVersionUID = -8509674213238787310L;

    private static final Logger log = LogManager.getLogger(AppStopServlet.class);

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        log.info("Request: " + request.getRequestURL());

        var jsonRequest = request.getReader().lines().collect(Collectors.joining(System.lineSeparator()));
        var mapper = new ObjectMapper();
        // Malformed JSON throws an IOException here, before validation.
        var node = mapper.readTree(jsonRequest);
        var globalDeviceId = node.at("/globalDeviceId");

        // As in start, a missing, non-text or "" id ends the request, while whitespace-only ids
        // pass.
        if(globalDeviceId.textValue() == null || globalDeviceId.textValue().isEmpty()) {
            log.error("globalDeviceId is null.");
            return;
        }

        // The param is built before the lookup and is unused if no instance exists.
        // launcherGlobalDeviceId is not set.
        var param = AgentAppParam.builder()
                                 .command(AppConstants.AgentAppCmd.stop)
                                 .iotAccessSecret("")
                                 .build();

        var agentAppStore = AgentAppStore.getInstance();
        // This is a read-only lookup, so an unknown device gets no instance.
        var optAgentApp = agentAppStore.getAgentApp(globalDeviceId.textValue());
        if(optAgentApp.isPresent()) {
            log.info("AgentAppControler instance is exists. globalDeviceId[" + globalDeviceId.textValue() + "]");
            var agentApp = optAgentApp.get();
            agentApp.addQueue(param);
            log.info("Added the stop command to the queue.");
        } else {
            log.info("AgentAppControler instance is not exists. globalDeviceId[" + globalDeviceId.textValue() + "]");
        }
    }
}
