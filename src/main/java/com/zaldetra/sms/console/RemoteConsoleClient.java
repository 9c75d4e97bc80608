/*
 * Command-line client that sends a script to a remote console over RMI. With two arguments it
 * takes host and script; with none it prompts for both on standard input; any other count prints
 * usage and exits. The script is opened as a URL, or as a file path when the string is not a URL,
 * and read line by line into one string. It then looks up the remote object, asks whether this
 * machine's host name may run scripts, and calls executeMacro. Every System.exit call uses status
 * 1.
 */
package com.zaldetra.sms.console;

import com.zaldetra.sms.console.framework.RemoteConsole;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.ConnectException;
import java.rmi.Naming;

public class RemoteConsoleClient
{
    public static void main(String[] args)
    {
        // local proxy for server(RMI object to execute scripts
        RemoteConsole rc;
        // print usage message and exit if wrong #operands
        if (args.length > 0 && args.length != 2) {
            System.err.println("Usage:  java RemoteConsoleClient <host-name> <script name>");
            System.exit(1);
        }

        String host = null;
        String scriptFile = null;
        if (args.length == 0) {
            StringBuffer hostBuf = new StringBuffer();
            StringBuffer scriptBuf = new StringBuffer();
            try {
                System.out.print("host name>");
                BufferedInputStream hostIn = new BufferedInputStream(System.in);

                // read() returns -1 at end of input; casting both sides to char gives the same
                // value, so end of input ends the loop like a line break.
                char ch = (char) hostIn.read();
                while (true) {
                    if (ch == '\r' || ch == '\n' || ch == (char) -1)
                        break;

                    hostBuf.append(ch);
                    ch = (char) hostIn.read();
                }
                host = hostBuf.toString();

                System.out.print("script file>");

                // Reads the next line from the same buffered stream with the same terminators.
                ch = (char) hostIn.read();
                while (true) {
                    if (ch == '\r' || ch == '\n' || ch == (char) -1)
                        break;

                    scriptBuf.append(ch);
                    ch = (char) hostIn.read();
                }
                scriptFile = scriptBuf.toString();

                hostIn.close();
            } catch (IOException e) {
                System.exit(1);
            }
        } else {
            host = args[0]; // server name to run scripts
            scriptFile = args[1]; // script file/URL to execute
        }

        Reader reader = null;

        try {
            URL url = new URL(scriptFile);
            InputStream is = url.openStream();

            reader = new InputStreamReader(is);
        } catch (MalformedURLException mfex) {
            // not a URL, try to use it as a file pathname
            reader = null;
        } catch (IOException ioex) {
            // cannot open my script URL, so exit
            System.out.println("cannot open url: " + scriptFile);
            System.exit(1);
        }

        if (reader == null) {
            // not a URL, try to use it as a file pathname
            File file = new File(scriptFile);

            if (!file.exists()) {
                System.err.println("Cannot find script: " + scriptFile);
                System.exit(1);
            }

            // A directory passes exists() but fails isFile().
            if (!file.isFile()) {
                System.err.println(scriptFile + " is not a java script file.");
                System.exit(1);
            }

            try {
                reader = new FileReader(file);
            } catch (FileNotFoundException fne) {
                // The file exists but cannot be opened, e.g. it is not readable
                System.err.println("Cannot open script: " + scriptFile);
                System.exit(1);
            }
        }

        // read script file into a String named "script"
        StringBuffer script = new StringBuffer();
        try {
            BufferedReader in = new BufferedReader(reader);
            String txt = null;
            // readLine strips terminators and each line gets "\n" back, so two lines "a" and "b"
            // become "a\nb\n".
            while ((txt = in.readLine()) != null) {
                script.append(txt);
                script.append("\n");
            }
        } catch (IOException e) {
            System.err.println("Error in reading script: " + scriptFile);
            System.exit(1);
        }

        // Only an empty source gives length zero; a source of blank lines does not, since each
        // adds a newline.
        if (script.length() == 0) {
            System.err.println("Nothing read from script: " + scriptFile);
            System.exit(1);
        }

        // An empty host, e.g. from pressing Enter at the prompt, is caught only after the script
        // has been read.
        if (host.length() == 0) {
            System.err.println("Invalid host name: " + host);
            System.exit(1);
        }

        // ask the server to execute our script
        String localHost = "";
        try {
            // If the name can't be resolved or looked up, localHost stays empty and that is what
            // the server is asked about.
            localHost = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException uhe) {} catch (SecurityException se) {}

        String port = System.getProperty("remote_server_port", "1099");
        StringBuffer url = new StringBuffer("rmi://");
        url.append(host);
        if (!port.equals("1099")) {
            url.append(":");
            url.append(port);
        }
        url.append("/");
        url.append(System.getProperty("mc_console_remote_object_name", "console_remote_object"));
        try {
            rc = (RemoteConsole) Naming.lookup(url.toString());
            // The server decides access from the client's host name alone.
            boolean isAllowed = rc.isAccessAllowed(localHost);
            if (!isAllowed) {
                System.out.println("Access denied by server:" + host
                        + ", please enable server " + host + " to accept remote access.");
                System.exit(1);
            }
            rc.executeMacro(script.toString());
            System.out.println("Java Script:\n " + script.toString());
            System.out.println(scriptFile + " executed!");
        } catch (ConnectException ce) {
            System.out.println("Connection refused. Please check Console Remote Server Status.");
            System.exit(1);
        } catch (Exception e) {
            System.err.println("Error in executing script: " + scriptFile);
            System.exit(1);
        }
    }
}
