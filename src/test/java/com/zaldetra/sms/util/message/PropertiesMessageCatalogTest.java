/*
 * Checks that a PropertiesMessageCatalog built on a directory gives Locale.ROOT a bundle that
 * leaves out the keys of language files such as msgs_fr.properties.
 */
package com.zaldetra.sms.util.message;

import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.Test;

public class PropertiesMessageCatalogTest {

    @Test
    public void theBaseMessagesOfADirectoryLeaveOutTheLanguageFiles() throws Exception {
        Path dir = Files.createTempDirectory("msgs");
        Files.write(dir.resolve("msgs.properties"), "greeting=Hello\n".getBytes("ISO-8859-1"));
        Files.write(dir.resolve("msgs_fr.properties"), "farewell=Au revoir\n".getBytes("ISO-8859-1"));
        PropertiesMessageCatalog catalog = new PropertiesMessageCatalog(dir.toFile());
        // farewell exists only in the French file, so finding it here would mean that file was
        // merged into the base bundle.
        assertFalse(catalog.getResourceBundle(Locale.ROOT).containsKey("farewell"));
    }
}
