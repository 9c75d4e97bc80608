/*
 * Turns a W3C DOM document into UTF-8 XML text. output(OutputStream) wraps the stream in a UTF-8
 * writer and passes it to output(Writer), which writes the declaration and any doctype, then hands
 * each top-level node to writeNode. writeNode picks the form by node type, and writeElement
 * recurses through it with the depth raised by one. The line breaks from newLine and the
 * whitespace skipping in isIgnorable depend only on the newlines flag. The flags are read while
 * writing, so set them before calling output.
 */
package com.zaldetra.sms.util.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes a W3C DOM document as UTF-8 XML text. With the default constructor the document is
 * written as it is; with an indent and newlines each element starts on its own line, indented by
 * its depth, and whitespace-only text between elements is dropped (so a document read and
 * written again keeps its layout). Empty elements are written as &lt;a/&gt;, or as &lt;a&gt;&lt;/a&gt;
 * after setExpandEmptyElements(true).
 */
public class XMLOutputter {

    private static final String ENCODING = "UTF-8";

    private String _indent = null;
    private boolean _newlines = false;
    private boolean _expandEmptyElements = false;

    public XMLOutputter()
    {
    }

    public XMLOutputter( String indent, boolean newlines )
    {
        _indent = indent;
        _newlines = newlines;
    }

    public void setExpandEmptyElements( boolean expand )
    {
        _expandEmptyElements = expand;
    }

    public void output( Document doc, OutputStream out ) throws IOException
    {
        // output(Writer) flushes but never closes, so the caller's stream stays open and receives
        // every buffered byte.
        Writer w = new OutputStreamWriter( out, ENCODING );
        output( doc, w );
    }

    public void output( Document doc, Writer out ) throws IOException
    {
        // The declaration always names UTF-8, even when the caller's Writer uses another encoding.
        out.write( "<?xml version=\"1.0\" encoding=\"" + ENCODING + "\"?>" );
        out.write( "\n" );
        NodeList children = doc.getChildNodes();
        for ( int i = 0; i < children.getLength(); i++ )
        {
            Node n = children.item( i );
            // A public id is written together with the system id; a system id alone gives SYSTEM;
            // with neither, only the name is written.
            if ( n.getNodeType() == Node.DOCUMENT_TYPE_NODE )
            {
                DocumentType dt = (DocumentType) n;
                out.write( "<!DOCTYPE " + dt.getName() );
                if ( dt.getPublicId() != null )
                    out.write( " PUBLIC \"" + dt.getPublicId() + "\" \"" + dt.getSystemId() + "\"" );
                else if ( dt.getSystemId() != null )
                    out.write( " SYSTEM \"" + dt.getSystemId() + "\"" );
                out.write( ">\n" );
            }
            else if ( n.getNodeType() != Node.TEXT_NODE )
            {
                writeNode( n, out, 0 );
                out.write( "\n" );
            }
        }
        out.flush();
    }

    /**
     * The indent string has no effect unless newlines is set.
     */
    private boolean pretty()
    {
        return _newlines;
    }

    private void newLine( Writer out, int depth ) throws IOException
    {
        if ( !pretty() )
            return;
        out.write( "\n" );
        // With indent "  " at depth 2, this writes a newline followed by four spaces.
        if ( _indent != null )
            for ( int i = 0; i < depth; i++ )
                out.write( _indent );
    }

    /**
     * Any node type not listed here, such as an attribute or a whole document, writes nothing.
     */
    private void writeNode( Node n, Writer out, int depth ) throws IOException
    {
        switch ( n.getNodeType() )
        {
            case Node.ELEMENT_NODE:
                writeElement( (Element) n, out, depth );
                break;
            case Node.TEXT_NODE:
                out.write( escape( n.getNodeValue(), false ) );
                break;
            case Node.CDATA_SECTION_NODE:
                out.write( "<![CDATA[" + n.getNodeValue() + "]]>" );
                break;
            case Node.COMMENT_NODE:
                out.write( "<!--" + n.getNodeValue() + "-->" );
                break;
            case Node.PROCESSING_INSTRUCTION_NODE:
                out.write( "<?" + n.getNodeName() + " " + n.getNodeValue() + "?>" );
                break;
            case Node.ENTITY_REFERENCE_NODE:
                out.write( "&" + n.getNodeName() + ";" );
                break;
            default:
                break;
        }
    }

    private void writeElement( Element e, Writer out, int depth ) throws IOException
    {
        out.write( "<" + e.getTagName() );
        NamedNodeMap attrs = e.getAttributes();
        for ( int i = 0; i < attrs.getLength(); i++ )
        {
            Attr a = (Attr) attrs.item( i );
            out.write( " " + a.getName() + "=\"" + escape( a.getValue(), true ) + "\"" );
        }

        NodeList children = e.getChildNodes();
        // The first pass decides the form: if every child is ignorable whitespace the element is
        // empty, and any child other than text, CDATA or an entity reference turns on line breaks.
        boolean hasElements = false;
        boolean hasContent = false;
        for ( int i = 0; i < children.getLength(); i++ )
        {
            Node c = children.item( i );
            if ( isIgnorable( c ) )
                continue;
            hasContent = true;
            if ( c.getNodeType() != Node.TEXT_NODE && c.getNodeType() != Node.CDATA_SECTION_NODE
                 && c.getNodeType() != Node.ENTITY_REFERENCE_NODE )
                hasElements = true;
        }

        if ( !hasContent )
        {
            out.write( _expandEmptyElements ? "></" + e.getTagName() + ">" : "/>" );
            return;
        }
        out.write( ">" );
        for ( int i = 0; i < children.getLength(); i++ )
        {
            Node c = children.item( i );
            if ( isIgnorable( c ) )
                continue;
            // Text is kept on the line of its element; child elements start on their own lines.
            if ( hasElements && c.getNodeType() != Node.TEXT_NODE )
                newLine( out, depth + 1 );
            // Example with newlines and indent "  " at depth 0: <p> holding text "hi" and an empty
            // <b> becomes "<p>hi", a newline, "  <b/>", a newline, and "</p>".
            writeNode( c, out, depth + 1 );
        }
        if ( hasElements )
            newLine( out, depth );
        out.write( "</" + e.getTagName() + ">" );
    }

    /**
     * In the indented form, whitespace-only text is layout and is replaced by the new layout.
     */
    private boolean isIgnorable( Node n )
    {
        // trim() removes every character up to the space, so text made only of tabs, line breaks
        // and spaces counts as layout.
        return pretty() && n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0;
    }

    /**
     * In attribute values, quotes, newlines and tabs become character references so that a parser
     * reading them back does not change them; a carriage return is escaped everywhere.
     */
    private static String escape( String s, boolean attribute )
    {
        StringBuffer sb = new StringBuffer( s.length() );
        for ( int i = 0; i < s.length(); i++ )
        {
            char ch = s.charAt( i );
            switch ( ch )
            {
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '&': sb.append( "&amp;" ); break;
                case '"': sb.append( attribute ? "&quot;" : "\"" ); break;
                case '\n': sb.append( attribute ? "&#10;" : "\n" ); break;
                case '\r': sb.append( "&#13;" ); break;
                case '\t': sb.append( attribute ? "&#9;" : "\t" ); break;
                default: sb.append( ch );
            }
        }
        return sb.toString();
    }
}
