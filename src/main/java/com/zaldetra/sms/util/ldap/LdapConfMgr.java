package com.zaldetra.sms.util.ldap;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the LDAP settings file: one ldap element per configuration under a root
 * element, the connection password stored encrypted. Also tests a configuration's connection.
 */
public class LdapConfMgr {
	private static final String CLASS_NAME = LdapConfMgr.class.getName();
	private static final Logger _logger = Logger.getLogger( CLASS_NAME );

	private static final String ROOT = "ldapConfigurations";
	private static final String LDAP = "ldap";

	/**
	 * Outcome of a connection test. The message takes the test's info strings as its
	 * arguments: the alias, then the server or the error.
	 */
	public enum TEST_STATUS {
		SUCCESS("Connection to LDAP server {1} for {0} succeeded."),
		FAILURE("Connection to LDAP server for {0} failed: {1}"),
		INVALID_CONFIGURATION("LDAP configuration {0} is not valid: {1}");

		private final String _pattern;

		TEST_STATUS(String pattern) {
			_pattern = pattern;
		}

		public String getMsg(String[] info) {
			return MessageFormat.format(_pattern, (Object[]) info);
		}
	}

	private final File _file;

	public LdapConfMgr(File file) {
		_file = file;
	}

	/**
	 * @return the configurations of the file, none if it does not exist
	 */
	public List<LdapConfiguration> read() throws IOException, DecryptionException {
		List<LdapConfiguration> confs = new ArrayList<LdapConfiguration>();
		if (!_file.isFile()) {
			return confs;
		}
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(_file);
		} catch (Exception e) {
			throw new IOException("Cannot read LDAP settings " + _file + ": " + e);
		}
		NodeList list = doc.getElementsByTagName(LDAP);
		for (int i = 0; i < list.getLength(); i++) {
			confs.add(new LdapConfiguration(list.item(i)));
		}
		_logger.debug("read " + confs.size() + " LDAP configurations from " + _file);
		return confs;
	}

	public void write(List<LdapConfiguration> confs) throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(ROOT);
			doc.appendChild(root);
			for (LdapConfiguration conf : confs) {
				Node n = conf.getNode(doc);
				root.appendChild(n);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(_file));
		} catch (Exception e) {
			throw new IOException("Cannot write LDAP settings " + _file + ": " + e);
		}
	}

	/**
	 * Connects to the configuration's server with its connection user.
	 */
	public static LdapTestResult test(LdapConfiguration conf) {
		if (!conf.valid()) {
			return new LdapTestResult(new String[] {conf.getAlias(), conf.getValidationErrors().toString()},
					TEST_STATUS.INVALID_CONFIGURATION);
		}
		try {
			DirContext ctx = LdapUtil.createDirContext(conf, LdapUtil.SIMPLE_AUTH_LEVEL);
			ctx.close();
			return new LdapTestResult(new String[] {conf.getAlias(), conf.getHost() + ":" + conf.getPort()},
					TEST_STATUS.SUCCESS);
		} catch (NamingException e) {
			return new LdapTestResult(new String[] {conf.getAlias(), String.valueOf(e.getExplanation())},
					TEST_STATUS.FAILURE, e);
		}
	}
}
