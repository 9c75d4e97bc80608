/*
 * Wraps one namespace-aware DOM DocumentBuilder, built in the constructor, and uses it to turn XML
 * bytes, a stream or a string into Documents, or to create an empty Document. Each parsed document
 * is passed through DomUtil.normalizeDocument from its root element before it is returned. Parse
 * and I/O failures are swallowed, and the caller gets null instead. The String overload encodes
 * its argument as UTF-8 and delegates to the byte overload.
 */
package com.zaldetra.sms.console.beans.mappage.model;

import com.zaldetra.sms.console.beans.mappage.SingletonFactory;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.i18n.I18NUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLCoordinator {
  
  protected static DebugCoordinator _debug =  SingletonFactory.getDebugInstance();
  
  private XMLCoordinator _coordinator = null;
  /**
   * Both are set only by the constructor; if factory setup throws, they stay null.
   */
  private DocumentBuilderFactory _factory = null;
  private DocumentBuilder _builder = null;

  /**
   * Instance method: each XMLCoordinator lazily creates and keeps its own separate coordinator on
   * the first call and returns that one afterwards.
   */
  public XMLCoordinator getInstance(){
    if (_coordinator == null) {
      _coordinator = new XMLCoordinator();
    }
    return _coordinator;
  }
  
  public Document getDocument(byte[] data){
    Document doc = null;
    _debug.debugIt("in XMLCoordinator getDocument(byte[] data) datais:" +data, 
           "MapPageModel",
           3);
    try {
      doc = _builder.parse(new ByteArrayInputStream(data));
      // Normalization runs only after a successful parse; any exception skips it and returns null.
      DomUtil.normalizeDocument(doc.getDocumentElement());
    }
    catch (IOException ioe) {
      return null;
    }
    catch (SAXException se) {
      return null;
    }
    return doc;
  }

  /**
   * Failures are caught and ignored, leaving doc null, so the caller sees null for an unreadable
   * stream.
   */
  public Document getDocument(InputStream in){
    Document doc = null;
    try {
      doc = _builder.parse(in);
      DomUtil.normalizeDocument(doc.getDocumentElement());
    }
    catch (IOException ioe) {
    }
    catch (SAXException se) {
    }
    return doc;
  }

  /**
   * The argument is treated as XML text itself: it is converted to UTF-8 bytes through
   * I18NUtil.getBytes and parsed. Null or empty input returns null without parsing.
   */
  public Document getDocument(String _xmlURL){
    Document doc = null;
    if (_xmlURL == null || _xmlURL.equals("")) {
      return doc;
    }
    else {
      byte[] inputXml = I18NUtil.getBytes(_xmlURL, "UTF-8");
      if (null != inputXml) {
        doc = getDocument(inputXml);
      }
    }
    return doc;
  }

  /**
   * Creates a new, empty Document from the same builder, for building XML from scratch.
   */
  public Document getDocument(){
    return _builder.newDocument();
  }
  
  /**
   * The three setFeature calls share one try, so if one feature is unsupported, the ones after it
   * are skipped. The builder is still created afterwards.
   */
  public XMLCoordinator() {
    try {
      _factory = DocumentBuilderFactory.newInstance();
      _factory.setNamespaceAware(true);
      // keep the parser from fetching external entities and DTDs
      try {
        _factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        _factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        _factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch (ParserConfigurationException unsupported) {
      }
      _builder = _factory.newDocumentBuilder();
    }
    catch (FactoryConfigurationError fce) {
    }
    catch (ParserConfigurationException pce) {
    }
  }
}
