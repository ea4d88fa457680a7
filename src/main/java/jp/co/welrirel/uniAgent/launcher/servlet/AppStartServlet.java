/*
 * Handles POST requests to /start by reading a JSON body, taking the globalDeviceId,
 * iotAccessSecret and launcherGlobalDeviceId fields, and queueing a start command on the agent app
 * kept for that device. Across requests, state lives in the AgentAppStore singleton. A new agent
 * app from AgentAppFactory is offered to the store, and it is started only when the store returns
 * no existing one. The command is queued after that choice, so it reaches whichever instance the
 * store keeps. Nothing is written to the response on any path, so outcomes show only in the log.
 */
package jp.co.welrirel.uniAgent.launcher.servlet;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.ServletException;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.stream.Collectors;

import jp.co.welrirel.uniAgent.launcher.AppConstants;
import jp.co.welrirel.uniAgent.launcher.agent.AgentAppFactory;
import jp.co.welrirel.uniAgent.launcher.agent.AgentAppParam;
import jp.co.welrirel.uniAgent.launcher.agent.AgentAppStore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@WebServlet(urlPatterns = {"/start","/start/"})
public class AppStartServlet extends HttpServlet {

    private static final long serialVersionUID = 2778710655710155506L;

    private static final Logger log = LogManager.getLogger(AppStartServlet.class);

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        log.info("Request: " + request.getRequestURL());

        // The whole body is read and its lines are joined with the platform separator. Raw line
        // breaks can only fall between JSON tokens, so the joining does not change the parsed
        // value.
        var jsonRequest = request.getReader().lines().collect(Collectors.joining(System.lineSeparator()));
        var mapper = new ObjectMapper();
        // Malformed JSON makes readTree throw a JsonProcessingException, which is an IOException,
        // so it leaves doPost before anything is logged or queued.
        var node = mapper.readTree(jsonRequest);

        // A JSON Pointer lookup that finds nothing returns a MissingNode rather than null, so
        // textValue() can be called safely. That call yields null for missing or non-string
        // values; for example, {"globalDeviceId": 42} gives null and is rejected below.
        var globalDeviceId = node.at("/globalDeviceId");
        var iotAccessSecret = node.at("/iotAccessSecret");
        var launcherGlobalDeviceId = node.at("/launcherGlobalDeviceId");

        log.info("globalDeviceId: " + globalDeviceId);
        // The secret itself is never written to the log
        log.info("iotAccessSecret: " + (iotAccessSecret.textValue() != null ? "****" : null));
        log.info("launcherGlobalDeviceId: " + launcherGlobalDeviceId);

        // Only null and "" are rejected. An id of " " passes and is used as a store key.
        if(globalDeviceId.textValue() == null || globalDeviceId.textValue().isEmpty()) {
            log.error("globalDeviceId is null.");
            return;
        }

        var agentAppStore = AgentAppStore.getInstance();
        // The secret and the launcher id are passed through as found, so either may be null when
        // absent or not a string.
        var param = AgentAppParam.builder()
                                .command(AppConstants.AgentAppCmd.start)
                                .iotAccessSecret(iotAccessSecret.textValue())
                                .launcherGlobalDeviceId(launcherGlobalDeviceId.textValue())
                                .build();
        // A fresh instance is built before the code knows whether the device already has one.
        var agentApp = AgentAppFactory.getFactory().getAgentApp(globalDeviceId.textValue());
        var optAgentApp = agentAppStore.addAgentApp(globalDeviceId.textValue(), agentApp);
        // When the store returns an existing instance, that one replaces the factory's instance,
        // which is dropped without ever being started.
        if(optAgentApp.isPresent()) {
            agentApp = optAgentApp.get();
            log.info("AgentApp is exists. globalDeviceId[" + globalDeviceId.textValue() + "]");
        } else {
            agentApp.startAgentApp();
            log.info("Create AgentApp instance. globalDeviceId[" + globalDeviceId.textValue() + "]");
        }
        // This runs on both branches, so a repeated start still queues another start command on
        // the running instance.
        agentApp.addQueue(param);
        log.info("Added the start command to the queue.");
    }
}
