package stubserver;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Test-only: makes the stand-in server refuse the next call of a path, as a failing backend
 * would, then answer it again as before.
 */
public class Outage {
    public static final String REFUSAL = "服务繁忙，请稍后再试";

    public static void refuseOnce(StubServer server, String path) {
        Map<String, StubServer.Handler> routes = ReflectionHelpers.getField(server, "routes");
        synchronized (server) {
            StubServer.Handler handler = routes.get("/api" + path);
            routes.put("/api" + path, call -> {
                routes.put("/api" + path, handler);
                throw new StubServer.Refusal(REFUSAL);
            });
        }
    }
}
