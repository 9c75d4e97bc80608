/*
 * Writes one LdapConfiguration to a temporary XML file with LdapConfMgr and checks that the
 * password does not appear in plain form. It then reads the file back through a fresh LdapConfMgr
 * and expects the same alias, password and port, with the result still valid.
 */
package com.zaldetra.sms.util.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The LDAP settings file: written and read back, the connection password kept encrypted.
 */
public class LdapConfMgrTest {

    @Test
    public void settingsRoundTripWithThePasswordEncrypted() throws Exception {
        File f = File.createTempFile("ldap", ".xml");
        f.deleteOnExit();
        LdapConfiguration conf = new LdapConfiguration("corp");
        conf.setHost("ldap.example.org");
        conf.setPort(389);
        conf.setVersion(3);
        conf.setConnectionUserName("cn=reader,dc=example,dc=org");
        conf.setConnectionPassword("S3cret!");
        conf.setBaseDn("dc=example,dc=org");
        new LdapConfMgr(f).write(Arrays.asList(conf));

        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        assertFalse(text.contains("S3cret!"));
        assertTrue(text.contains("encrypted=\"true\""));

        // A separate LdapConfMgr does the reading, so every value checked below has to come from
        // the file and not from the writer instance.
        List<LdapConfiguration> back = new LdapConfMgr(f).read();
        assertEquals(1, back.size());
        assertEquals("corp", back.get(0).getAlias());
        assertEquals("S3cret!", back.get(0).getConnectionPassword());
        assertEquals(389, back.get(0).getPort());
        // valid() must still hold after the round trip, so whatever fields it checks survive being
        // written and read.
        assertTrue(back.get(0).valid());
    }
}
