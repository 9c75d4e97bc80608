/*
 * Stand-in (stubs/) for the administration server (IXS) of the product's maker, which cannot be
 * had. Its own process, listening on 127.0.0.1, speaking the protocol of ixscomm/client: messages
 * encrypted with ixscomm.util.Encryptor and ended by <ETX>, the default key until logon and a
 * session key after it, BNF tags with backtick-quoted arguments, check sums on data, errors as
 * serialized MessageInfo. It keeps groups, roles, cells and credential records under
 * <server home>/ixs/ and its users in the user directory of the host platform,
 * <admin home>/pronet/custom/conf/users.conf (Directory), and reads and writes the product's files
 * under <server home>.
 *
 * Start: java standin.adminserver.AdminServer <admin home> [port] [backup host:port,...]
 *   <admin home>/server is the server home. The port defaults to the console's setting
 *   jserver_comm_port (system property, else <admin home>/etc/ix.properties), else 3084.
 */
package standin.adminserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class AdminServer {

    /** Settings of the server itself, in <server home>/ixs/server.properties. */
    static final String SETTINGS = "server.properties";

    final File home;
    final Directory directory;
    final Properties settings = new Properties();
    final List<String> backups;
    private final int requestedPort;
    private ServerSocket listener;
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());

    /**
     * @param home    the server home: product files, and the server's own data in ixs/
     * @param port    the port to listen on, 0 for a free one
     * @param backups the servers the clients may fail over to, as host:port
     */
    public AdminServer(File home, int port, List<String> backups) throws IOException {
        this.home = home;
        this.requestedPort = port;
        this.backups = backups;
        this.directory = new Directory(new File(home, "ixs"),
            new File(home.getAbsoluteFile().getParentFile(), "pronet/custom/conf/" + Directory.USERS));
        reinit();
    }

    /** Reads the settings and the directory again (what <ReinitServer> asks for). */
    synchronized void reinit() throws IOException {
        settings.clear();
        File f = new File(new File(home, "ixs"), SETTINGS);
        if (f.exists()) {
            InputStream in = new FileInputStream(f);
            try {
                settings.load(in);
            } finally {
                in.close();
            }
        }
        directory.load(settings.getProperty("account", "BMCIXS"));
    }

    public synchronized void start() throws IOException {
        listener = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "AdminServer-" + listener.getLocalPort());
        t.start();
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    /** Closes the listener and every connection. */
    public void stop() {
        try {
            listener.close();
        } catch (IOException e) {
            // already closed
        }
        synchronized (sockets) {
            for (Socket s : sockets) {
                try {
                    s.close();
                } catch (IOException e) {
                    // already closed
                }
            }
            sockets.clear();
        }
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                final Socket s = listener.accept();
                sockets.add(s);
                // accept() still hands over a connection that came while stop() closed the
                // listener; stop() may have closed the others before it was added
                if (listener.isClosed()) {
                    s.close();
                    break;
                }
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        try {
                            new Session(AdminServer.this, s).run();
                        } finally {
                            sockets.remove(s);
                        }
                    }
                }, "AdminServer-session-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // listener closed
            }
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: AdminServer <admin home> [port] [backup host:port,...]");
            System.exit(2);
        }
        File adminHome = new File(args[0]);
        String port = args.length > 1 ? args[1] : System.getProperty("jserver_comm_port");
        if (port == null) {
            Properties ix = new Properties();
            File f = new File(adminHome, "etc/ix.properties");
            if (f.exists()) {
                InputStream in = new FileInputStream(f);
                try {
                    ix.load(in);
                } finally {
                    in.close();
                }
            }
            port = ix.getProperty("jserver_comm_port", "3084");
        }
        List<String> backups = new ArrayList<String>();
        if (args.length > 2) {
            backups.addAll(Directory.list(args[2]));
        }
        AdminServer server = new AdminServer(new File(adminHome, "server"), Integer.parseInt(port.trim()), backups);
        server.start();
        System.out.println("Administration server stand-in listening on 127.0.0.1:" + server.getPort()
            + ", data in " + server.home.getAbsolutePath());
    }
}
