/*
 * Stand-in (stubs/) for the remote-host work of the administration server (IXS), a server of the
 * product's maker that cannot be had: fetching and saving component files and running remote
 * actions on the hosts of managed components. The stand-in reaches only this machine: a host
 * name or address of this machine is served with local files and a local shell, run as the
 * server's own user; any other host is refused.
 */
package standin.adminserver;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class RemoteHost {

    private RemoteHost() {
    }

    static boolean isLocal(String host) {
        try {
            InetAddress addr = InetAddress.getByName(host);
            return addr.isLoopbackAddress() || NetworkInterface.getByInetAddress(addr) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static void checkLocal(String host, String id) throws Directory.Failure {
        if (!isLocal(host)) {
            throw new Directory.Failure(id, "host " + host + " cannot be reached from this server");
        }
    }

    /**
     * Copies path/name of the host into the server's data and returns the sub path it lies in,
     * for the client to read with GetFile.
     */
    static String fetch(File home, String host, String path, String name, String ixsUser) throws Exception {
        checkLocal(host, "BMC-BSW000910E");
        File source = new File(path, name);
        if (!source.isFile()) {
            throw new Directory.Failure("BMC-BSW000910E", source.getPath());
        }
        String sub = "admin/tmp/get/" + ixsUser;
        File dir = new File(home, sub);
        dir.mkdirs();
        Files.copy(source.toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return sub;
    }

    /** Copies the file the client left in the server's data (sourceSub/name) to path/name of the host. */
    static void save(File home, String host, String path, String name, String sourceSub) throws Exception {
        checkLocal(host, "BMC-BSW000911E");
        File source = new File(new File(home, sourceSub), name);
        if (!source.isFile()) {
            throw new Directory.Failure("BMC-BSW000911E", source.getPath());
        }
        File dest = new File(path);
        if (!dest.isDirectory()) {
            throw new Directory.Failure("BMC-BSW000911E", path);
        }
        Files.copy(source.toPath(), new File(dest, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Runs the task of an action file: the task whose id is the action id (in the action file
     * named by the context, else admin/actions/<action>.xml), its "cmd" parameter with ${name}
     * replaced by the parameters sent. Returns {return code, output}.
     */
    static String[] execute(File home, String host, String context, String action, Map<String, String> params)
        throws Exception {
        checkLocal(host, "BMC-BSW000912E");
        File file = new File(home, context.startsWith("data/") ? context.substring(5) : context);
        if (!file.isFile()) {
            file = new File(home, "admin/actions/" + action + ".xml");
        }
        if (!file.isFile()) {
            throw new Directory.Failure("BMC-BSW000902E", context);
        }
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = f.newDocumentBuilder().parse(file);
        NodeList tasks = doc.getElementsByTagName("task");
        Element task = null;
        for (int i = 0; i < tasks.getLength(); i++) {
            Element t = (Element) tasks.item(i);
            if (t.getAttribute("id").equals(action)
                || (tasks.getLength() == 1 && doc.getDocumentElement().getAttribute("name").equals(action))) {
                task = t;
            }
        }
        if (task == null) {
            throw new Directory.Failure("BMC-BSW000912E", "no task " + action + " in " + file.getName());
        }
        String cmd = null;
        NodeList ps = task.getElementsByTagName("param");
        for (int i = 0; i < ps.getLength(); i++) {
            Element p = (Element) ps.item(i);
            if (p.getAttribute("name").equals("cmd")) {
                cmd = p.getTextContent().trim();
            }
        }
        if (cmd == null) {
            throw new Directory.Failure("BMC-BSW000912E", "task " + action + " has no command");
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            cmd = cmd.replace("${" + e.getKey() + "}", e.getValue());
        }
        int timeout = 60;
        try {
            timeout = Integer.parseInt(task.getAttribute("timeout"));
        } catch (NumberFormatException e) {
            // default
        }
        File log = File.createTempFile("action", ".out");
        try {
            Process p = new ProcessBuilder("/bin/sh", "-c", cmd).redirectErrorStream(true)
                .redirectOutput(log).start();
            p.getOutputStream().close();
            boolean done = p.waitFor(timeout, TimeUnit.SECONDS);
            if (!done) {
                p.destroyForcibly();
            }
            String output = new String(Files.readAllBytes(log.toPath()), "UTF-8");
            return done ? new String[] {String.valueOf(p.exitValue()), output}
                : new String[] {"-1", output + "\n(timed out after " + timeout + " s)"};
        } finally {
            log.delete();
        }
    }
}
