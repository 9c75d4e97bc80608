package com.zaldetra.sms.ixscomm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sms.ixscomm.util.props.DefaultPropertyManager;
import com.zaldetra.sms.ixscomm.util.props.Properties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The two audit loggers' mains write one sample record each into the files that the audit settings
 * name (the settings are read from the *.properties files of the IXS configuration folder).
 */
public class AuditLoggerTest {

    @Test
    public void mainsWriteTheSampleRecordToTheConfiguredFiles() throws Exception {
        File home = Files.createTempDirectory("ias").toFile();
        if (System.getProperty("ias.home") == null) {
            // keeps the folders the IXS settings create at first use out of the working folder
            System.setProperty("ias.home", home.getPath());
        }
        File conf = new File(home, "conf");
        conf.mkdirs();
        File audit = new File(home, "Audit0.log");
        File appAudit = new File(home, "AppAudit0.log");
        String settings = "com.zaldetra.sms.ixscomm.util.auditLogEnable=true\n"
            + "com.zaldetra.sms.ixscomm.util.auditLogFilename=" + new File(home, "Audit%g.log").getPath() + "\n"
            + "com.zaldetra.sms.ixs.appAuditLogEnable=true\n"
            + "com.zaldetra.sms.ixs.appAuditLogFilename=" + new File(home, "AppAudit%g.log").getPath() + "\n";
        Files.write(new File(conf, "audit.properties").toPath(), settings.getBytes(StandardCharsets.UTF_8));

        Properties before = Properties.getInstance();
        DefaultPropertyManager manager = new DefaultPropertyManager();
        manager.setBaseDir(conf.getPath());
        manager.reset();
        Properties.createNewInstance(manager, Properties.DEFAULT_PROPERTIES_NAME);
        try {
            AuditLogger.main(new String[0]);
            ApplicationAuditLogger.main(new String[0]);
        } finally {
            if (before != null) {
                Properties.createNewInstance(before.getManager(), Properties.DEFAULT_PROPERTIES_NAME);
            }
        }

        String record = "ixsuser superuser superexeuser subType :object xmlActionId ";
        String line = new String(Files.readAllBytes(audit.toPath()), StandardCharsets.UTF_8);
        // "<date> INFO <record>"
        assertTrue(line, line.endsWith(" INFO " + record + "\n"));
        assertEquals(" " + record + "\n", new String(Files.readAllBytes(appAudit.toPath()), StandardCharsets.UTF_8));
    }
}
