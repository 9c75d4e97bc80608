/*
 * Converts actions listed in a local directory into XML action resources held by a
 * ResourceCoordinator. convert reads the .load file to find .mrl files, and parseLocalAction turns
 * each matching line into a LocalAction with its program bytes and arguments.
 * doLocalActionConversion writes one <name>.xml resource per .mrl file, adds entries to the
 * LocalActions.xml resource and copies program files into ABDIR. A one-byte marker resource
 * written after success makes later calls return at once.
 */
package com.zaldetra.sms.console.beans.eventop.actionconverter;

import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.xml.XMLCoordinator;
import com.zaldetra.sms.util.xml.XMLOutputter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LocalActionConverter
{

	private static final String LOCAL_ACTIONS_FILE = "LocalActions.xml";
	private static final String SEP = File.separator;
	/**
	 * Marker resource; a non-empty value means the conversion already ran.
	 */
	private static final String TESTFILE = "convertion.cfm";
	/**
	 * Directory built from the econsole_home system property plus etc and event_op, ending with a
	 * separator; program files are written here and ActionDef targets point here.
	 */
	private static final String ABDIR =
		System.getProperty("econsole_home")
			+ SEP
			+ "etc"
			
			+ SEP
			
			+ "event_op"
			+ SEP;

	/**
	 * method to convert the local console actions back to remote 
	 * resource action in XML format.
	 */
	public void convert(String actionDir, ResourceCoordinator resource)
	{

		File dirFile = new File(actionDir);

		if (!dirFile.exists())
		{
			return;
		}

		// The marker check comes first so a completed conversion is not repeated; the directory
		// and the .load file must also exist.
		byte[] test = resource.getFileResource(TESTFILE);

		if (test.length > 0)
		{
			return;
		}
		HashMap map = new HashMap();

		FileReader reader = null;

		File loadFile = new File(dirFile, ".load");

		if (!loadFile.exists())
		{
			return;
		}

		try
		{
			reader = new FileReader(loadFile);
		}
		catch (FileNotFoundException e)
		{
			System.out.println(e);
		}

		BufferedReader buf = new BufferedReader(reader);

		try
		{

			String temp = null;

			while (true)
			{
				temp = buf.readLine();
				if (temp == null)
				{
					break;
				}

				// Each non-blank line of .load, trimmed, is a base name: for a line "tools" the
				// file tools.mrl in the same directory is parsed. A name whose file is missing or
				// yields no actions is left out of the map.
				String fileName = temp.trim();

				if (fileName.equals(""))
				{
					continue;
				}

				File actionFile = new File(dirFile, fileName + ".mrl");

				if (actionFile.exists())
				{
					LinkedList actionList = parseLocalAction(dirFile, actionFile);

					if (actionList.size() > 0)
					{
						map.put(fileName, actionList);
					}

				}
			}

		}
		catch (IOException e)
		{
		}

		try
		{
			buf.close();
			reader.close();
		}
		catch (IOException e)
		{
		}

		// Nothing parsed leaves the marker unset, so a later call tries again.
		if (map.size() == 0)
		{
			return;
		}

		if (!doLocalActionConversion(map, resource))
		{
			return;
		}
		// Set only after doLocalActionConversion returns true, so a failed script write leaves the
		// conversion to be retried.
		resource.setFileResource(TESTFILE, new byte[1]);
	}

	private LinkedList parseLocalAction(File dir, File actionFile)
	{
		LinkedList list = new LinkedList();

		FileReader reader = null;

		try
		{
			reader = new FileReader(actionFile);
		}
		catch (FileNotFoundException e)
		{}

		BufferedReader buf = new BufferedReader(reader);

		try
		{
			String temp = null;

			StringTokenizer tok = null;

			LocalAction obj = null;

			ActionProgram prog = null;

			while (true)
			{
				// Only lines starting with "action" and ending with "END" are parsed; the
				// first-token test below also drops lines such as "actions ...", whose first word
				// is longer.
				temp = buf.readLine();

				if (temp == null)
				{
					break;
				}
				/* --------------------------------------------
				 * Command Syntax:
				 * 	action <idstring> <script> [args] ... END
				 * --------------------------------------------
				 */

				if (temp.startsWith("action") && temp.endsWith("END"))
				{
					// The id and program come from the text before the last '[', or from the whole
					// line when it has no argument list. The arguments lie between the last '[' and
					// the last ']'.
					String part_1 = temp.lastIndexOf("[") < 0 ? temp : temp.substring(0, temp.lastIndexOf("["));

					// Example: for action "Ping" ping.sh [host, port] END the tokens are action,
					// "Ping" and ping.sh, and the arguments are host and port. Without brackets,
					// as in action Ping ping.sh END, the trailing END is never read and no
					// arguments are added.
					tok = new StringTokenizer(part_1.trim());

					String keyWord = tok.nextToken().trim();

					if (!keyWord.equals("action"))
					{
						continue;
					}

					String name = tok.nextToken().trim();

					// A leading single or double quote strips the first and last character, so
					// "Ping" becomes Ping.
					if (name.startsWith("\"") || name.startsWith("'"))
					{
						name = name.substring(1, name.length() - 1);
					}
					obj = new LocalAction(name);

					String progName = tok.nextToken();

					prog = new ActionProgram(progName);

					obj.setActionProgram(prog);

					File progFile = new File(dir, progName);

					// The program file is looked up in the action directory and read whole into
					// the ActionProgram; a missing file or read error leaves content null, so no
					// script is written for it later.
					if (progFile.exists())
					{
						try
						{
							RandomAccessFile rf = new RandomAccessFile(progFile, "r");
							long length = rf.length();

							byte[] data = new byte[(int) length];
							rf.readFully(data);
							prog.setContent(data);
							rf.close();
						}
						catch (IOException e)
						{}

					}
					String part_2 = temp.lastIndexOf("[") < 0 ? "" :
						temp.substring(temp.lastIndexOf("[") + 1, temp.lastIndexOf("]"));

					// Arguments are split on commas and trimmed; StringTokenizer returns no empty
					// pieces between adjacent commas.
					tok = new StringTokenizer(part_2.trim(), ",");

					while (tok.hasMoreTokens())
					{
						obj.addArgument(tok.nextToken().trim());
					}
					list.add(obj);
				}
			}
		}
		catch (IOException e)
		{}

		try
		{
			buf.close();
			reader.close();
		}
		catch (IOException e)
		{
		}

		return list;
	}

	/**
	 * @return false when a script file could not be written; the conversion stops there
	 */
	private boolean doLocalActionConversion(HashMap map, ResourceCoordinator resource)
	{

		// The existing LocalActions.xml resource is parsed and new Action elements are appended to
		// its root, while each map key gets a fresh Actions document.
		byte[] locActData = resource.getFileResource(LOCAL_ACTIONS_FILE);
		XMLOutputter outputter = new XMLOutputter();

		Document actionDoc = null;

		actionDoc = XMLCoordinator.getInstance().getDocument(locActData);

		Element localRoot = actionDoc.getDocumentElement();

		Iterator it = map.keySet().iterator();
		Object key = null;
		LinkedList list = null;

		while (it.hasNext())
		{
			key = it.next();
			list = (LinkedList) (map.get(key));

			Document newDoc = XMLCoordinator.getInstance().getDocument();

			Element actionRoot = newDoc.createElement("Actions");

			newDoc.appendChild(actionRoot);

			Iterator actIt = list.iterator();
			LocalAction act = null;

			while (actIt.hasNext())
			{
				act = (LocalAction) (actIt.next());

				//update local Action resource

				Element actionElm = actionDoc.createElement("Action");

				// Each action gets an Action entry in LocalActions.xml pointing at <key>.xml. In
				// that file it also gets an ActionDef with id and label both set to the action id,
				// type executable, and the program path under ABDIR as target.
				actionElm.setAttribute("location", key.toString() + ".xml");
				actionElm.setAttribute("id", act.getID());

				localRoot.appendChild(actionElm);

				//send command program to the econsole_home/etc/event_op directory

				Element actDefElem = newDoc.createElement("ActionDef");

				actDefElem.setAttribute("id", act.getID());
				actDefElem.setAttribute("label", act.getID());
				actDefElem.setAttribute("type", "executable");

				ActionProgram prog = act.getActionProgram();

				actDefElem.setAttribute("target", ABDIR + prog.getName());

				byte[] scriptData = prog.getContent();

				if (scriptData != null)
				{
					// A write failure returns false at once; <key>.xml resources stored for
					// earlier keys remain, but LocalActions.xml is not saved and the marker is not
					// set.
					File scriptFile = new File(ABDIR, prog.getName());

					try
					{
						FileOutputStream stream = new FileOutputStream(scriptFile);
						try
						{
							stream.write(scriptData);
						}
						finally
						{
							stream.close();
						}

					}
					catch (IOException e)
					{
						return false;
					}

				}

				//create argument resources;

				LinkedList args = act.getArgument();

				Iterator argIt = args.iterator();

				while (argIt.hasNext())
				{

					Element argElm = newDoc.createElement("Argument");

					// Each argument becomes an Argument element with the argument text as label,
					// in parse order.
					argElm.setAttribute("label", (argIt.next()).toString());
					actDefElem.appendChild(argElm);
				}
				actionRoot.appendChild(actDefElem);
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			try
			{

				outputter.output(newDoc, out);

			}
			catch (IOException e)
			{
			}

			// The per-key document is stored even if serialising it throws, in which case out
			// holds whatever was written before the exception.
			resource.setFileResource((key.toString()) + ".xml", out.toByteArray());

		}
		ByteArrayOutputStream outs = new ByteArrayOutputStream();

		try
		{

			outputter.output(actionDoc, outs);

		}
		catch (IOException e)
		{
		}

		resource.setFileResource(LOCAL_ACTIONS_FILE, outs.toByteArray());
		return true;
	}

}
