package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * Starts the stub server once per test sandbox, with the shipped data files, and points the app's
 * weather, directions and places clients at it through their base-URL settings.
 */
public final class StubServers {
    private static HttpServer server;

    private StubServers() {
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = StubServer.start(0, Paths.get("stubs/server/places.tsv"), Paths.get("stubs/server/weather.tsv"));
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("weather.base.url", base);
            System.setProperty("directions.base.url", base);
            System.setProperty("places.base.url", base);
            // Retrofit picks its callback thread from java.vm.name: as on a device, calls answer
            // on the main looper (else on OkHttp's threads, which may not touch views).
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
