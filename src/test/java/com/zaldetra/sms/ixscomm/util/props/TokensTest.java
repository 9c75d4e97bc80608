package com.zaldetra.sms.ixscomm.util.props;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Tokens' main lists the unique tokens (lines that hold a lone token) of every file of the given name
 * below the IXS configuration folder; commented tokens and property values are not tokens.
 */
public class TokensTest {

    @Test
    public void mainListsTheUniqueTokensOfTheNamedFiles() throws Exception {
        File home = Files.createTempDirectory("ias").toFile();
        if (System.getProperty("ias.home") == null) {
            // keeps the folders the IXS settings create at first use out of the working folder
            System.setProperty("ias.home", home.getPath());
        }
        File conf = new File(home, "conf");
        new File(conf, "sub").mkdirs();
        Files.write(new File(conf, "tok.properties").toPath(),
            "# tokens\nhost=%HOST%\n%TOKEN_A%\n%TOKEN_B%\n  %TOKEN_A%\n#%COMMENTED%\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(conf, "sub/tok.properties").toPath(), "%TOKEN_C%\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(conf, "other.properties").toPath(), "%OTHER%\n".getBytes(StandardCharsets.UTF_8));

        Properties before = Properties.getInstance();
        DefaultPropertyManager manager = new DefaultPropertyManager();
        manager.setBaseDir(conf.getPath());
        manager.reset();
        Properties.createNewInstance(manager, Properties.DEFAULT_PROPERTIES_NAME);
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            Tokens.main(new String[] { "tok.properties" });
        } finally {
            System.setOut(out);
            if (before != null) {
                Properties.createNewInstance(before.getManager(), Properties.DEFAULT_PROPERTIES_NAME);
            }
        }
        String[] lines = buf.toString().split(System.getProperty("line.separator"));
        assertEquals("tok.properties:", lines[0]);
        // a set, printed in no fixed order
        Set tokens = new TreeSet(Arrays.asList(lines[1].substring(1, lines[1].length() - 1).split(", ")));
        assertEquals("[%TOKEN_A%, %TOKEN_B%, %TOKEN_C%]", tokens.toString());
    }
}
