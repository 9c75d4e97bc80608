package com.zaldetra.sms.util.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Holds one shared DocumentBuilder, used for parsing byte arrays and for creating empty DOM
 * documents. Unlike the copies in the map tree and meta-collector beans, which log through their
 * own component's debug module, this one needs no component and serves the framework from start.
 */
public class XMLCoordinator {

    private static XMLCoordinator _coordinator = null;
    private DocumentBuilder _builder = null;

    public static synchronized XMLCoordinator getInstance()
    {
        if ( _coordinator == null )
        {
            _coordinator = new XMLCoordinator();
        }
        return _coordinator;
    }

    /**
     * Returns null when the bytes are not well-formed XML; callers check for null.
     */
    public synchronized Document getDocument( byte[] data )
    {
        try
        {
            return _builder.parse( new ByteArrayInputStream( data ) );
        }
        catch ( IOException ioe )
        {
            System.err.println( "XMLCoordinator: " + ioe.getLocalizedMessage() );
            return null;
        }
        catch ( SAXException se )
        {
            System.err.println( "XMLCoordinator: " + se.getLocalizedMessage() );
            return null;
        }
    }

    /**
     * Creates an empty document.
     */
    public synchronized Document getDocument()
    {
        return _builder.newDocument();
    }

    private XMLCoordinator()
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Keep external entities and DTDs out of parsed documents
        disableFeature( factory, "http://xml.org/sax/features/external-general-entities" );
        disableFeature( factory, "http://xml.org/sax/features/external-parameter-entities" );
        disableFeature( factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd" );
        try
        {
            _builder = factory.newDocumentBuilder();
        }
        catch ( ParserConfigurationException pce )
        {
            throw new IllegalStateException( pce.getLocalizedMessage() );
        }
    }

    private static void disableFeature( DocumentBuilderFactory factory, String feature )
    {
        try
        {
            factory.setFeature( feature, false );
        }
        catch ( ParserConfigurationException pce )
        {
            // Parser does not know the feature; keep its default.
        }
    }
}
