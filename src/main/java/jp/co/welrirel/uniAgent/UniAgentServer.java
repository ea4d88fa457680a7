/*
 * Runs both agent web apps in one process: main gives an embedded Tomcat a fresh temporary base
 * directory and the port from the system property port (8080 when unset). It registers each app's
 * start and stop servlets in a context of its own, then starts the server and blocks.
 */
package jp.co.welrirel.uniAgent;

import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;

import java.nio.file.Files;

import org.apache.catalina.startup.Tomcat;

// Starts the launcher (/launcher) and the MIB agent (/mib) web apps in an embedded Tomcat
public class UniAgentServer {

    public static void main(String[] args) throws Exception {
        var tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("uniAgent").toString());
        tomcat.setPort(Integer.getInteger("port", 8080));
        // Creates the default HTTP connector on the port set above, so the server listens once
        // started.
        tomcat.getConnector();
        addApp(tomcat, "/launcher", jp.co.welrirel.uniAgent.launcher.servlet.AppStartServlet.class,
                jp.co.welrirel.uniAgent.launcher.servlet.AppStopServlet.class);
        addApp(tomcat, "/mib", jp.co.welrirel.uniAgent.mib.servlet.AppStartServlet.class,
                jp.co.welrirel.uniAgent.mib.servlet.AppStopServlet.class);
        tomcat.start();
        tomcat.getServer().await();
    }

    @SafeVarargs
    private static void addApp(Tomcat tomcat, String path, Class<? extends HttpServlet>... servlets)
            throws ReflectiveOperationException {
        var context = tomcat.addContext(path, null);
        for (var servlet : servlets) {
            Tomcat.addServlet(context, servlet.getName(), servlet.getDeclaredConstructor().newInstance());
            // Mappings come from each class's @WebServlet urlPatterns, so every class passed here
            // must carry that annotation.
            for (var urlPattern : servlet.getAnnotation(WebServlet.class).urlPatterns()) {
                context.addServletMappingDecoded(urlPattern, servlet.getName());
            }
        }
    }
}
