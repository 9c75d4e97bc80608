package com.zaldetra.sms.console.beans.metacollectors;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * <P>
 * A simple wrapper to <code>javax.xml.parsers.DocumentBuilderFactory</code> & <code>javax.xml.parsers.DocumentBuilder</code>  
 * 
 */
public class XMLCoordinator {

    private static XMLCoordinator _coordinator = null;
    private DocumentBuilderFactory _factory = null;
    private DocumentBuilder _builder = null;

    /**
     * One parser wrapper is shared by all callers; the first call builds the factory and builder.
     */
    public static XMLCoordinator getInstance() {
        if ( _coordinator == null ) {
            _coordinator = new XMLCoordinator();
        }

        return _coordinator;
    }

    /**
     * Generates a <code>Document</code> object from a given byte array.
     *
     * @param data the XML as a <code>byte</code> array <code>byte[]</code>
     * @return a XML document <code>Document</code>
     */
    public Document getDocument( byte[] data ) {
        try {
            // On a read or parse error this logs at level 3 and returns null, so callers must
            // check for null.
            return _builder.parse( new ByteArrayInputStream( data ) );
        }
        catch ( IOException ioe ) {
            SingletonFactory.getDebugInstance().debugIt( "Exception caught: " + ioe.getLocalizedMessage() + ": eMetaCol-XMLCoordinator.java", 3 );
            return null;
        }
        catch ( SAXException se ) {
            SingletonFactory.getDebugInstance().debugIt( "Exception caught: " + se.getLocalizedMessage() + ": eMetaCol-XMLCoordinator.java", 3 );
            return null;
        }
    }
    
    /**
     * Generates a new <code>Document</code> object.
     * 
     * @return the <code>Document</code> object
     */
    public Document getDocument() {
        // Builds an empty document with no root element.
        return _builder.newDocument();
    }

    private XMLCoordinator() {
        try {
            _factory = DocumentBuilderFactory.newInstance();
            // keep the parser from resolving external entities and DTDs
            try {
                _factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                _factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                _factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            }
            catch ( ParserConfigurationException ignored ) {
                // features not supported by this parser; continue with its defaults
            }
            _factory.setExpandEntityReferences( false );
            // The builder is created after all factory settings, because it picks up the factory's
            // configuration when it is built.
            _builder = _factory.newDocumentBuilder();
        }
        catch ( FactoryConfigurationError fce ) {
            // If either error is caught here, _builder stays null and both getDocument methods
            // then fail on their first call.
            SingletonFactory.getDebugInstance().debugIt( "Exception caught: " + fce.getLocalizedMessage() + ": eMetaCol-XMLCoordinator.java", 3 );
        }
        catch ( ParserConfigurationException pce ) {
            SingletonFactory.getDebugInstance().debugIt( "Exception caught: " + pce.getLocalizedMessage() + ": eMetaCol-XMLCoordinator.java", 3 );
        }
    }
}
