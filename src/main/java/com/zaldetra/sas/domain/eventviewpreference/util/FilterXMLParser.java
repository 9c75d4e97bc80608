/*
 * Turns a filter definition in LogicTable XML into a where clause and an options clause, returned
 * in a map under XMLConstants.WHERE and XMLConstants.OPTIONS. A SAX handler walks the elements.
 * Each task supplies a slot name, an operation and a value, operation elements between tasks join
 * them, and group elements wrap their contents in bracket symbols. An agelimit operation sends its
 * value to the options clause instead. The string entry point reuses one lazily built parser and
 * handler under a class-wide lock, relying on the handler starting fresh clauses at each
 * LogicTable start; the stream entry point builds both anew on each call.
 */
package com.zaldetra.sas.domain.eventviewpreference.util;

import com.zaldetra.sas.domain.ParseException;

import java.io.InputStream;
import java.io.StringReader;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FilterXMLParser
{
	/**
	 * Parses a sample filter; traced through the handler, the where clause printed is "severity
	 * :equals CRITICAL OR (severity :equals MINOR AND status :equals ACK )" and the options clause
	 * is empty.
	 */
	public static void main(String[] args)
	{
		String xmlString = "<LogicTable><task><slotname>severity</slotname><operation><![CDATA[:equals]]></operation><slotvalue>CRITICAL</slotvalue></task><operation><![CDATA[OR]]></operation><group bracketType=\"(\"><task><slotname>severity</slotname><operation><![CDATA[:equals]]></operation><slotvalue>MINOR</slotvalue></task><operation><![CDATA[AND]]></operation><task><slotname>status</slotname><operation><![CDATA[:equals]]></operation><slotvalue>ACK</slotvalue></task></group></LogicTable>";
		try
		{
			Map<String, String> parsedFilterCondition = FilterXMLParser.parseFilterXML(xmlString);
			System.out.println("ParsedFilterCondition -\n where : " + parsedFilterCondition.get(XMLConstants.WHERE) + " \n options : " + parsedFilterCondition.get(XMLConstants.OPTIONS));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Created on the first getInstance call and kept while the class is loaded; its parser and
	 * handler are shared by every string parse.
	 */
	private static FilterXMLParser _instance = null;

	/**
	 * Handler reused across string parses; its clause buffers hold the last parse's result until
	 * the next LogicTable start replaces them.
	 */
	private FilterXMLHandler dh = null;

	private SAXParser saxParser = null;

	private FilterXMLParser() throws Exception
	{
		dh = new FilterXMLHandler();
		SAXParserFactory factory = null;
		try
		{
			// Asks for the JDK's internal Xerces factory by class name; if it cannot be loaded,
			// the catch below falls back to the default factory lookup.
			factory = SAXParserFactory.newInstance("com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", FilterXMLParser.class.getClass().getClassLoader());
		}
		catch (FactoryConfigurationError err)
		{
			factory = SAXParserFactory.newInstance();
		}
		// Features must be set before newSAXParser, because a parser takes the factory's settings
		// when it is created; if the factory rejects a feature, the exception leaves the
		// constructor.
		disableExternalEntities(factory);
		saxParser = factory.newSAXParser();
	}

	// Keeps the parser from resolving external entities and DTDs
	private static void disableExternalEntities(SAXParserFactory factory) throws Exception
	{
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	/**
	 * Both static synchronized methods lock the class object, so parseFilterXML can call this
	 * while already holding that lock.
	 */
	public static synchronized FilterXMLParser getInstance() throws Exception
	{
		if (_instance == null)
		{
			_instance = new FilterXMLParser();
		}
		return _instance;
	}

	/**
	 * Holding the class lock for the whole call keeps two threads from driving the shared handler
	 * at once; any failure, including one while building the instance, becomes a ParseException
	 * whose message carries the input text.
	 */
	public static synchronized Map<String, String> parseFilterXML(String filterXMLString) throws ParseException
	{

		InputSource is = new InputSource(new StringReader(filterXMLString));
		FilterXMLParser currInst = null;
		try
		{
			currInst = FilterXMLParser.getInstance();
			currInst.saxParser.parse(is, currInst.dh);
		}
		catch (Exception e)
		{
			ParseException n = new ParseException("Exception while parsing filterXML " + filterXMLString);
			throw n;
		}

		// The clauses are read from the handler before the lock is released, so another parse
		// cannot overwrite them first.
		Map<String, String> clause = new HashMap<String, String>();
		clause.put(XMLConstants.WHERE, currInst.dh.getWhereClause());
		clause.put(XMLConstants.OPTIONS, currInst.dh.getOptionsClause());
		return clause;
	}

	/**
	 * Not synchronized: it builds its own factory, parser and handler on each call, so it shares
	 * nothing with the string variant, and failures surface as an unchecked RuntimeException
	 * carrying the cause.
	 */
	public static Map<String, String> parseFilterXML(InputStream is)
	{
		FilterXMLHandler dh = new FilterXMLHandler();
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			disableExternalEntities(factory);
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(is, dh);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Exception while parsing filterXML", e);
		}

		Map<String, String> clause = new HashMap<String, String>();
		clause.put(XMLConstants.WHERE, dh.getWhereClause());
		clause.put(XMLConstants.OPTIONS, dh.getOptionsClause());
		return clause;
	}

	/**
	 * Builds both clauses as SAX events arrive; its fields carry the pending slot name, operation
	 * and flags from one event to the next, so element order in the XML decides the text produced.
	 */
	static class FilterXMLHandler extends DefaultHandler
	{
		/**
		 * Maps the last character of a group's bracketType to the closing symbol appended when
		 * that group ends.
		 */
		private static Map<String, String> groupSymbols = new HashMap<String, String>();

		private static String OPERATION = "operation";

		private static String SLOTNAME = "slotname";

		private static String SLOTVALUE = "slotvalue";

		private static String GROUP = "group";

		private static String TASK = "task";

		private static String LOGICTABLE = "LogicTable";

		private StringBuffer whereClause = new StringBuffer();

		private StringBuffer optionsClause = new StringBuffer();

		private String startSymbol = "";

		/**
		 * Opening symbols of the groups still open, innermost on top, so nested groups close in
		 * reverse order.
		 */
		private Stack<String> symbols = new Stack<String>();

		private String currentElement = null;

		private String currentSlotName = null;

		private String currentOperation = null;

		/**
		 * Holds a connective such as OR or AND, read outside a task, until the next task's
		 * operation writes it ahead of that task's slot name.
		 */
		private String priorOperation = null;

		private String currentSlotValue = null;

		/**
		 * True from an agelimit operation until the end of its task, sending that task's slot
		 * value to optionsClause.
		 */
		private boolean isOptionsClause = false;

		/**
		 * Collects character data for the current element, which the parser may deliver across
		 * several calls.
		 */
		private StringBuffer text = new StringBuffer();

		static
		{
			groupSymbols.put("(", ")");
			groupSymbols.put("{", "}");
			groupSymbols.put("[", "]");
			groupSymbols.put("<", ">");
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
		{
			currentElement = qName;
			// Clearing here drops whitespace gathered for an enclosing element such as task, so
			// only the innermost element's text is handled.
			text.setLength(0);
			if (qName.equals(FilterXMLHandler.GROUP) && attributes.getLength() > 0)
			{
				// Takes the first attribute, whatever its name; any pending connective is written
				// first, so OR followed by a "(" group gives " OR (".
				startSymbol = attributes.getValue(0);
				if (currentOperation != null)
				{
					whereClause.append(" " + currentOperation);
					currentOperation = null;
					priorOperation = null;
				}
				whereClause.append(" " + startSymbol);
				symbols.push(startSymbol);
			}
			// A new LogicTable starts the clauses and pending state afresh, which lets the shared
			// handler be reused across parses.
			if (qName.equals(FilterXMLHandler.LOGICTABLE))
			{
				whereClause = new StringBuffer();
				optionsClause = new StringBuffer();
				currentElement = null;
				currentSlotName = null;
				currentOperation = null;
				priorOperation = null;
				currentSlotValue = null;
				isOptionsClause = false;
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException
		{
			// Text can come in several chunks; it is handled whole when its element ends.
			if (currentElement != null && text.length() > 0)
			{
				handleText(text.toString());
			}
			currentElement = null;
			if (qName.equals(FilterXMLHandler.GROUP))
			{

				String tEndSymbol = null;
				try
				{
					String calcStartSymbol = null;
					// If no group is open, pop throws and the catch below ignores it, so nothing
					// is written.
					String startSymbol = symbols.pop();
					if (startSymbol != null && !startSymbol.equals(""))
					{
						// Only the last character picks the closer: a bracketType of "NOT ("
						// closes with ")", while a symbol with no entry in groupSymbols closes
						// with nothing.
						calcStartSymbol = startSymbol.substring(startSymbol.length() - 1);
						tEndSymbol = groupSymbols.get(calcStartSymbol);
						if (tEndSymbol != null)
						{
							whereClause.append(" " + tEndSymbol);
						}
					}
				}
				catch (EmptyStackException e)
				{
				}
			}
			else if (qName.equals(FilterXMLHandler.TASK))
			{
				// Ending a task clears the slot name, so an operation read before the next slot
				// name is treated as a connective.
				isOptionsClause = false;
				currentSlotName = null;
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException
		{
			// Text arriving when no element is current, such as whitespace after an end tag, is
			// dropped.
			if (currentElement == null)
			{
				return;
			}
			text.append(ch, start, length);
		}

		private void handleText(String chars)
		{
			if (currentElement.equals(FilterXMLHandler.OPERATION))
			{
				currentOperation = chars.trim();
				// Compared ignoring case; the agelimit text itself is written to neither clause.
				if (currentOperation.equalsIgnoreCase(XMLConstants.AGE_LIMIT))
				{
					// Set the optionsClause flag here and exit
					isOptionsClause = true;
					return;
				}
				// With no slot name yet, this operation sits between tasks or before a group.
				if (currentSlotName == null)
				{
					// To handle situation like <operation><![CDATA[NOT]]></operation>
					priorOperation = currentOperation;
					return;
				}
				// With prior AND, slot status and :equals, this appends " AND status :equals";
				// without a prior connective the text is appended with no leading space.
				if (priorOperation != null)
				{
					// Append the prior operation to the clause
					whereClause.append(" " + priorOperation + " " + currentSlotName + " " + currentOperation);
					priorOperation = null;
				}
				else
				{
					whereClause.append(currentSlotName + " " + currentOperation);
				}

			}
			else if (currentElement.equals(FilterXMLHandler.SLOTNAME))
			{
				currentSlotName = chars.trim();
			}
			else if (currentElement.equals(FilterXMLHandler.SLOTVALUE))
			{
				currentSlotValue = chars.trim();
				// Each value clears currentOperation, so a following group start does not write it
				// again as a connective.
				if (isOptionsClause)
				{
					optionsClause.append(" agelimit = " + currentSlotValue);
					currentOperation = null;
					// Until the control reaches next tag which is task end tag - presume that the
					// value is for the option clause.
				}
				else
				{
					whereClause.append(" " + currentSlotValue);
					currentOperation = null;
				}
			}
		}

		public String getWhereClause()
		{
			return whereClause.toString();
		}

		public String getOptionsClause()
		{
			return optionsClause.toString();
		}
	}
}
