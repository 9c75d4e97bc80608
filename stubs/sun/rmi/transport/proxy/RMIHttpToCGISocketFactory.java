/*
 * Stand-in (stubs/) for the JDK 8 internal sun.rmi.transport.proxy.RMIHttpToCGISocketFactory,
 * removed from the JDK in version 9. The original tunnels RMI calls through HTTP POSTs to the
 * platform server's CGI. This plain stand-in lets the console install it as the RMI socket
 * factory and opens direct TCP connections to the RMI endpoint instead.
 */
package sun.rmi.transport.proxy;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

public class RMIHttpToCGISocketFactory extends RMISocketFactory {

    public Socket createSocket(String host, int port) throws IOException {
        return new Socket(host, port);
    }

    public ServerSocket createServerSocket(int port) throws IOException {
        return new ServerSocket(port);
    }
}
