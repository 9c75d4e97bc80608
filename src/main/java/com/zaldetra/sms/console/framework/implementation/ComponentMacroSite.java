package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.AbstractMacroSite;
import com.zaldetra.sms.console.framework.ConsoleMacro;
import com.zaldetra.sms.console.framework.ConsoleMacroImpl;
import com.zaldetra.sms.console.framework.ConsoleTrigger;
import com.zaldetra.sms.console.framework.II18NSite;
import com.zaldetra.sms.console.framework.IStatusbarSite;
import com.zaldetra.sms.console.framework.JSException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

/**
 * Default implementation of the component macro site. Scripts are loaded from
 * a URL or a file, and problems while loading are reported on the status bar.
 */
public class ComponentMacroSite extends AbstractMacroSite {

	/**
	 * JScript interpreter used to evaluate and execute the macro text.
	 */
	private ComponentJSInterpreter interpreter;

	private static final String RESOURCE_FILE_NAME = "misc";
	private static final String INVALID_SCRIPT_FILENAME = "invalid.script.filename";
	private static final String CANNOT_OPEN_URL = "cannot.open.url";
	private static final String SCRIPT_FILE_DOESNT_EXIST = "script.file.doesnt.exist";
	private static final String ERROR_READING_SCRIPT = "error.reading.script";

	/**
	 * Constructor for the ComponentMacroSite.
	 */
	public ComponentMacroSite() {
		super();
	}

	/**
	 * Creates the script interpreter.
	 */
	public synchronized void init() {
		this.interpreter = new ComponentJSInterpreter();
	}

	/**
	 * Loads a script from a URL or a file and adds it as a macro.
	 * 
	 * @param loc
	 */
	public void loadMacro(String loc) {
		Framework framework = Framework.getInstance();
		II18NSite i18NSite = framework.getI18NSite();
		IStatusbarSite statusBarSite = framework.getStatusbarSite();
		ResourceBundle frmwrkBundle = i18NSite
				.getFrameworkResource(RESOURCE_FILE_NAME);

		if (loc == null || loc.equals("")) {
			statusBarSite.showStatus(frmwrkBundle
					.getString(INVALID_SCRIPT_FILENAME)
					+ " " + loc);
			return;
		}

		// The location is tried as a URL first and then as a file path.
		Reader in = null;

		/*
		 * First, try and open this location as a url (http://somewhere...)
		 */
		try {
			URL url = new URL(loc);
			InputStream is = url.openStream();
			in = new InputStreamReader(is);
		} catch (MalformedURLException mfex) {
			/*
			 * Not a URL, try a file name below
			 */
			in = null;
		} catch (IOException ioex) {
			/*
			 * Looks like a URL but we couldn't open it.
			 */
			statusBarSite.showStatus(frmwrkBundle.getString(CANNOT_OPEN_URL)
					+ " " + loc);
			// A well-formed URL that cannot be opened is reported. It is not retried as a file.
			return;
		}

		if (in == null) {
			/*
			 * OK, it wasn't a URL, try it as a file name
			 */
			try {
				File file = new File(loc);
				// Only an existing regular file is read. A directory is reported as an invalid
				// name. The absolute path becomes the macro name.
				if (file.exists()) {
					if (file.isFile()) {
						in = new FileReader(file);
						readScript(in, file.getAbsolutePath());
						return;
					} else {
						statusBarSite.showStatus(frmwrkBundle
								.getString(INVALID_SCRIPT_FILENAME)
								+ " " + loc);
						return;
					}
				} else {
					statusBarSite.showStatus(frmwrkBundle
							.getString(SCRIPT_FILE_DOESNT_EXIST)
							+ " " + loc);
					return;
				}
			} catch (Exception e) {
				statusBarSite.showStatus(frmwrkBundle
						.getString(ERROR_READING_SCRIPT)
						+ " " + loc);
				return;
			}
		}
		readScript(in, loc);
	}

	/**
	 * Reads the whole script and adds it as a macro under the given name.
	 * 
	 * @param reader
	 */
	private void readScript(Reader reader, String fileName) {
		try {
			BufferedReader in = new BufferedReader(reader);
			StringBuffer buf = new StringBuffer();
			String txt = null;
			// Each line gets a newline added, including the last one. On an IOException nothing is
			// added and the error is printed and shown on the status bar.
			while ((txt = in.readLine()) != null) {
				buf.append(txt);
				buf.append("\n");
			}
			addMacro(new ConsoleMacroImpl(fileName, buf.toString()));
		} catch (IOException e) {
			System.out.println(e);
			Framework framework = Framework.getInstance();
			framework.getStatusbarSite().showStatus(framework.getI18NSite()
					.getFrameworkResource(RESOURCE_FILE_NAME)
					.getString(ERROR_READING_SCRIPT) + " " + fileName);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Executes the macro, always! This means that it will be executed whether
	 * it is enabled, visible or anything else.
	 * 
	 * @param macro
	 */
	public synchronized void executeMacro(ConsoleMacro macro) {
		// The loop runs once. A script error, or a null text or interpreter before init(), ends
		// the call silently. Methods share the lock, so one evaluation runs at a time per site.
		while (true) {
			try {
				String txt = macro.getMacroText();
				interpreter.evaluate(txt);
			} catch (JSException jsex) {
				break;
			} catch (NullPointerException npe) {
				break;
			}
			break;
		}
	}

	/**
	 * 
	 * @param trigger
	 */
	public void executeMacro(ConsoleTrigger trigger) {
		// Macros run in list order. A trigger with no macros does nothing.
		LinkedList list = (LinkedList) trigger_macros.get(trigger);
		if (list == null) {
			return;
		}
		Iterator it = list.iterator();
		while (it.hasNext()) {
			executeMacro((ConsoleMacro) it.next());
		}
	}

	/**
	 * 
	 * @param triggerName
	 */
	public void executeMacro(String triggerName) {
		ConsoleTrigger trigger = (ConsoleTrigger) this.triggers.get(triggerName);
		// An unknown trigger name does nothing.
		if (trigger == null) {
			return;
		}
		executeMacro(trigger);
	}

}
