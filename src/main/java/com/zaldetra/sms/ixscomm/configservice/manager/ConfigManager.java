package com.zaldetra.sms.ixscomm.configservice.manager;

import com.zaldetra.sms.ixscomm.util.env.PathFinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads the XML configuration files of the IXS. A relative file name is looked up in the
 * configuration directory (PathFinder).
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public Document readXMLFile(String xmlFile) throws Exception {
        File f = locate(xmlFile);
        return readXMLFile(xmlFile, f.getParentFile().toURI().toString());
    }

    /**
     * @param baseUri the URI relative references inside the document are resolved against
     */
    public Document readXMLFile(String xmlFile, String baseUri) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        InputStream in = new FileInputStream(locate(xmlFile));
        try {
            return builder.parse(in, baseUri);
        } finally {
            in.close();
        }
    }

    private File locate(String xmlFile) {
        File f = new File(xmlFile);
        if (!f.isAbsolute()) {
            f = new File(PathFinder.getInstance().getConfigDir(), xmlFile);
        }
        return f;
    }
}
