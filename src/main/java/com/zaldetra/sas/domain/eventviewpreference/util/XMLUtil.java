package com.zaldetra.sas.domain.eventviewpreference.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parsing and printing of the preference XML.
 */
public class XMLUtil
{
	/**
	 * Parses the text into a document; a parse error is printed and gives null.
	 */
	public static Document createDocument(String xml)
	{
		InputSource is = new InputSource(new StringReader(xml));
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		factory.setIgnoringElementContentWhitespace(true);
		try
		{
			// Keep the parser from resolving external entities and DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builder = factory.newDocumentBuilder();
			doc = builder.parse(is);
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * Prints the node as XML text, preceded by an XML declaration; an error gives null.
	 */
	public static String convertNodeToString(Node node)
	{
		StringWriter writer = new StringWriter();
		try
		{
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(writer));
		}
		catch (TransformerException e)
		{
			e.printStackTrace();
			return null;
		}
		return writer.toString();
	}
}
