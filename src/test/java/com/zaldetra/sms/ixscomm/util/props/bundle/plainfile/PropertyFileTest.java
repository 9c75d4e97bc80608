package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * PropertyFile's main parses the file it is given and reports the parse result: OK, WARNING with the
 * duplicated keys, or ERROR with the lines it cannot read.
 */
public class PropertyFileTest {

    private static String report(String content) throws Exception {
        File f = File.createTempFile("plain", ".properties");
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            PropertyFile.main(new String[] { f.getPath() });
        } finally {
            System.setOut(out);
        }
        return buf.toString().replace(System.getProperty("line.separator"), "\n");
    }

    @Test
    public void mainReportsTheParseResult() throws Exception {
        assertEquals("file:\tOK\n", report("# settings\nhost = 127.0.0.1\nlist = a, \\\n   b\n\n%TOKEN%\n"));
        assertEquals("file:\tWARNING\n\tcontains duplicate keys: [port]\n", report("port=1\nport=2\n"));
        assertEquals("file:\tERROR\n\tcontains unknown entries: [@pragma x]\n", report("a=1\n@pragma x\n"));
    }
}
