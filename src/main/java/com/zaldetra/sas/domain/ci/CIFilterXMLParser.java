/*
 * Turns filter XML made of task elements into a list of DataSearchCriteria with a SAX parser, one
 * criteria per task. Inside a task, slotname sets the attribute name, operation sets the operator,
 * and each slotvalue appends one value in document order. Both parse methods turn off external
 * entities and DTD loading on their factory before creating the parser. main runs the String
 * version on a sample.
 */
package com.zaldetra.sas.domain.ci;

import com.zaldetra.sas.domain.datacache.DataSearchCriteria;
import com.zaldetra.sas.domain.eventviewpreference.util.FilterXMLParser;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.naming.directory.InvalidAttributesException;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CIFilterXMLParser {
	/**
	 * For this sample the result is one criteria with name Name, operator equal from the CDATA
	 * text, and values "" and "q".
	 */
	public static void main(String arg[]) {
		String xmlString = "<LogicTable>" +
				"<task>" +
				"<slotname>Name</slotname>" +
				"<operation><![CDATA[equal]]></operation>" +
				"<slotvalue></slotvalue>" +
				"<slotvalue>q</slotvalue>" +
				"</task>" +
				"</LogicTable>";
		try {
			parseFilterXML(xmlString);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the named JDK-internal factory first and falls back to the default factory if that
	 * one cannot be configured. Any failure, including a SAXException raised by the handler, is
	 * rethrown wrapped, with the whole input XML in its message.
	 */
	public static List<DataSearchCriteria> parseFilterXML(String filterXMLString) throws Exception {
		InputSource is = new InputSource(new StringReader(filterXMLString));
		CIFilterXMLHandler dh = new CIFilterXMLHandler();
		try {
			SAXParserFactory factory = null;
			try {
				factory = SAXParserFactory.newInstance("com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl",
						FilterXMLParser.class.getClass().getClassLoader());
			} catch (FactoryConfigurationError err) {
				factory = SAXParserFactory.newInstance();
			}
			disableExternalEntities(factory);
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(is, dh);
		} catch (Exception e) {
			Exception n = new Exception("Exception while parsing filterXML " + filterXMLString, e);
			throw n;
		}
		return dh.getDataSearchCriteria();
	}

	/**
	 * Uses the default factory directly and lets parser and I/O exceptions through unwrapped,
	 * unlike the String version.
	 */
	public static List<DataSearchCriteria> parseFilterXML(InputStream is) throws Exception {
		CIFilterXMLHandler dh = new CIFilterXMLHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		disableExternalEntities(factory);
		SAXParser saxParser = factory.newSAXParser();
		saxParser.parse(is, dh);
		return dh.getDataSearchCriteria();
	}

	// Keeps filter XML from resolving external entities or loading external DTDs
	private static void disableExternalEntities(SAXParserFactory factory) {
		// All three features are set in one try block, so if one is unsupported, the ones after it
		// are not set either.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			// the parser does not support these features
		}
	}

	static class CIFilterXMLHandler extends DefaultHandler {
		private List<DataSearchCriteria> searchCritList = new ArrayList<DataSearchCriteria>();
		/**
		 * Criteria for the task being read. It is null until the first task starts, so slotname,
		 * operation and slotvalue must appear inside a task.
		 */
		private DataSearchCriteria dsc = null;

		private CharArrayWriter mContents = new CharArrayWriter();

		/**
		 * The text buffer is emptied when a slotname, operation or slotvalue starts, so each of
		 * them sees only its own text.
		 */
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			if (qName.equals("task")) {
				dsc = new DataSearchCriteria();
			}

			if (qName.equals("slotname") || qName.equals("operation") || qName.equals("slotvalue")) {
				mContents.reset();
			}
		}

		public List<DataSearchCriteria> getDataSearchCriteria() {
			return searchCritList;
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (qName.equals("group")) {
			}
			if (qName.equals("slotname") || qName.equals("operation")) {
				String value = mContents.toString().trim();
				// Whitespace-only text, such as indentation between tags, is ignored.
				if (!value.equals("")) {
					// An InvalidAttributesException from either setter is wrapped in SAXException
					// so it can leave through the parser.
					try {
						if (qName.equals("slotname")) {
							dsc.setAttributeName(value);
						} else {
							dsc.setOperator(value);
						}
					} catch (InvalidAttributesException e) {
						throw new SAXException(e);
					}
				}
			}
			// The value is trimmed; a slotvalue with no non-blank text is stored as "", so it still
			// takes a position.
			if (qName.equals("slotvalue")) {
				setValue(mContents.toString().trim());
			}
			if (qName.equals("task")) {
				// The criteria is added when its task closes. A task with no child elements still
				// yields a criteria with nothing set.
				searchCritList.add(dsc);
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {

			// Text may arrive in several callbacks, so the chunks are collected here and handled
			// when the element ends.
			mContents.write(ch, start, length);
		}

		private void setValue(String value) {
			// Casts the current attribute value to ArrayList, so a value set some other way must
			// be an ArrayList or null. A null or empty list is replaced by a new one holding this
			// value; otherwise the value is appended, so values a then b give [a, b].
			ArrayList<String> slotValueList = (ArrayList) dsc.getAttributeValue();
			if (slotValueList == null || slotValueList.size() == 0) {
				slotValueList = new ArrayList<String>();
				slotValueList.add(value);
				dsc.setAttributeValue(slotValueList);
			} else {
				slotValueList.add(value);
				dsc.setAttributeValue(slotValueList);
			}
		}
	}
}
