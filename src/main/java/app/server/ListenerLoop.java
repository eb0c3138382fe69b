package app.server;

import java.net.ServerSocket;
import java.net.Socket;

public class ListenerLoop implements Runnable {
    /** The server over which the loop runs. */
    public final LocalHttpServer server;

    /**
     * Creates the server loop.
     *
     * @param server The server whose socket is accepted from.
     */
    public ListenerLoop(final LocalHttpServer server) {
        this.server = server;
    }

    /**
     * Maintains a connection loop.
     */
    public void run() {
        try {
            // Ends when the server socket is closed or set to null; close() also makes a blocked
            // accept() throw and leave the loop.
            while (this.server.serverSocket != null && !this.server.serverSocket.isClosed()) {
                final Socket socket = this.server.serverSocket.accept();

                try {
                    // Errors from one client are swallowed so the next connection is still
                    // accepted; the socket is closed either way.
                    server.handleClient(socket);
                } catch (Throwable t) {
                    // ignore
                } finally {
                    try {
                        socket.close();
                    } catch (Throwable t) {
                        // ignore
                    }
                }
            }
        } catch (Throwable t) {
            // ignore
        }
        // To stop the server, call close() on the server socket
    }
}
