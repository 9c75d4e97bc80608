/*
 * Parses XML byte arrays into DOM documents and creates empty documents, using one lazily created
 * instance that shares a single DocumentBuilder. The constructor creates the factory, turns off
 * the listed parser features, and then creates the builder. Parse failures and setup failures are
 * logged through the debug coordinator, and a failed parse returns null.
 */
package com.zaldetra.sms.console.beans.maptree;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLCoordinator {

    private static XMLCoordinator _coordinator = null;
    private DocumentBuilderFactory _factory = null;
    private DocumentBuilder _builder = null;
    
    public static XMLCoordinator getInstance() 
    {
        if ( _coordinator == null ) 
        {
            _coordinator = new XMLCoordinator();
        }
        return _coordinator;
    }

    /**
     * Returns null on I/O or SAX errors instead of throwing, so callers must check the result; for
     * example, an empty array is not well-formed XML and yields null.
     */
    public Document getDocument( byte[] data )
    {
        try
        {
            return _builder.parse( new ByteArrayInputStream( data ) );
        }
        catch ( IOException ioe )
        {
            SingletonFactory.getDebugInstance().debugIt("Exception caught: " + ioe.getLocalizedMessage(), "eMapView-XMLCoordinator.java", 3);
            return null;
        }
        catch ( SAXException se )
        {
            SingletonFactory.getDebugInstance().debugIt("Exception caught: " + se.getLocalizedMessage(), "eMapView-XMLCoordinator.java", 3);
            return null;
        }
    }
    
    public Document getDocument() 
    {
        return _builder.newDocument();
    }

    private XMLCoordinator() 
    {
        try
        {
            _factory = DocumentBuilderFactory.newInstance();
            // Keep external entities and DTDs out of parsed documents
            disableFeature( "http://xml.org/sax/features/external-general-entities" );
            disableFeature( "http://xml.org/sax/features/external-parameter-entities" );
            disableFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd" );
            // The features are set on the factory before this call, because a builder takes its
            // configuration from the factory when it is created.
            _builder = _factory.newDocumentBuilder();
        }
        catch ( FactoryConfigurationError fce ) 
        {
            // Setup failures are only logged, so getInstance still returns an instance, with
            // _builder left null.
            SingletonFactory.getDebugInstance().debugIt("Exception caught: " + fce.getLocalizedMessage(), "eMapView-XMLCoordinator.java", 3);
        }
        catch ( ParserConfigurationException pce ) 
        {
            SingletonFactory.getDebugInstance().debugIt("Exception caught: " + pce.getLocalizedMessage(), "eMapView-XMLCoordinator.java", 3);
        }
    }

    private void disableFeature( String feature )
    {
        try
        {
            _factory.setFeature( feature, false );
        }
        catch ( ParserConfigurationException pce )
        {
            // Parser does not know the feature; keep its default.
        }
    }
}
