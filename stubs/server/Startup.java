/*
 * Server replacement, start-up group: reachability (ping) and the access token that every JSON
 * call carries. Part of the stand-in for the app's own web services (StubServer).
 */
package server;

import java.util.UUID;

final class Startup {

    private Startup() {
    }

    static void register(StubServer server) {
        server.xml("ping", request -> "");
        server.xml("get-access-token", request -> {
            String token = UUID.randomUUID().toString();
            server.tokens.put(token, String.valueOf(request.clientNumber()));
            return "<access-token>" + token + "</access-token><expires-in>3600</expires-in>";
        });
    }
}
