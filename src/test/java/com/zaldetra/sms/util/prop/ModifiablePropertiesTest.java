/*
 * Encrypts a value in a child JVM whose default charset differs from this one, then decrypts it
 * here with ModifiableProperties, so the result must not depend on the machine's default charset.
 */
package com.zaldetra.sms.util.prop;

import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;
import java.nio.file.Paths;

import org.junit.Test;

public class ModifiablePropertiesTest {

    /** Prints its argument encrypted, in a JVM of the test's choosing. */
    public static void main(String[] args) {
        System.out.print(new ModifiableProperties().encrypt(args[0]));
    }

    @Test
    public void aValueEncryptedOnAMachineWithAnotherDefaultCharsetIsDecrypted() throws Exception {
        // Picks whichever of UTF-8 and ISO-8859-1 is not the current default, so the child always
        // runs under the other one.
        String other = "UTF-8".equals(Charset.defaultCharset().name()) ? "ISO-8859-1" : "UTF-8";
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=" + other, "-cp", System.getProperty("java.class.path"),
                ModifiablePropertiesTest.class.getName(), "secret").start();
        // ISO-8859-1 maps each byte to exactly one char, so the child's output reaches decrypt
        // byte for byte.
        String encrypted = new String(p.getInputStream().readAllBytes(), "ISO-8859-1");
        // The output is read before waitFor so the child cannot stall on a full output pipe.
        p.waitFor();
        assertEquals("secret", new ModifiableProperties().decrypt(encrypted));
    }
}
