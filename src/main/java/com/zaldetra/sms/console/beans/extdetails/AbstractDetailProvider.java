package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IFormatter;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.components.administration.actions.HelpContextAction;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.BarocListParser;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.NonEditableValueField;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class AbstractDetailProvider extends JPanel implements IDetailProvider, Constants
{
    protected String _strHelpId = "Basic_Policy_Editor";
    protected final String HELP_ACTION = "Help";
    protected String HELP;
    protected JButton _helpButton;
    protected final String HELP_KEY = "help";
    public ImageIcon INFO_ICON = ExtDetailsSingletonFactory.getResourceInstance().getImageResource("info.gif");
    
    private static final String WIN_ID = "Windows";
    private static final String WIN_PATH = "rundll32";
    private static final String WIN_FLAG = "url.dll,FileProtocolHandler";
    private static final String UNIX_PATH = "netscape";
    private static final String UNIX_FLAG = "-remote openURL";
    private static final String UNIX_CMD = "sdtwebclient";
    private static final String FIREFOX = "firefox";
    private static final String MOZILLA = "mozilla";
    private static final String NETSCAPE = "netscape";
    private static final String OPERA = "opera";
    public String mc_tool_uri_value;

	/**
	 * maps slot names (Strings) to HTML formatters (IFormatters).
	 * <p>
	 * Defined in the static initialization block below.
	 */
	public static HashMap _htmlFormatters = new HashMap();

	/**
	 * maps slot names (Strings) to plain text formatters (IFormatters).
	 * <p>
	 * Defined in the static initialization block below.
	 */
	public static HashMap _plainFormatters = new HashMap();

    protected static String _defaultFontName;  

    /**
	 * This is the name of the DetailProvider element.
	 */
	protected String _name = "";

	/**
	 * The context configuration object. This is the information that was parsed
	 * from the DetailProvider element in the configuration.
	 */
	protected Object _config;

	/**
	 * Used to parse the context configuration from it's XML fragment. If none
	 * has been set, an instance of the default {@link IContextConfigParser}
	 * implementation is created by getContextConfigParser().
	 */
	protected IContextConfigParser _contextConfigParser;

	/**
	 * Flag indicating whether _contextConfigParser has been set to the default
	 * parser.
	 */
	private boolean _defaultContextConfig;

	/**
	 * Indicates the context config slots. This should be populated by the
	 * specific DetailProvider implementations during their parsing, and
	 * subsequently used to construct the default context configuration.
	 */
	protected ArrayList _contextSlots;

	/**
	 * Specifies context restriction information if the context restrict
	 * attribute is present on the Details element. Otherwise, this field is set
	 * to null.
	 */
	protected ProviderContextRestriction _contextRestrict;

	/**
	 * The DisplayName is used to display the related information user.
	 */
	protected String _displayName = "";

	/**
	 * The ShortDescription is used to display the short information for user.
	 */
	protected String _shortDescription = "";

	/**
	 * The LongDescription is used t0 display the long information for user.
	 */
	protected String _longDescription = "";

	/**
	 * locale specific message for "by" (like the first word in "by Fred")
	 */
	protected static String _byString;

	/**
	 * locale specific message for the display of notes authors
	 */
	protected static String _notesAuthorMessage;

	/**
	 * locale specific message for the display of operations authors and policy
	 * names
	 */
	protected static String _operationsAuthorMessage;

	/**
	 * locale specific message for the "policy" keyword in operations parsing
	 * (for example: the "policy" in the operations string "by user
	 * <b>policy</b>=Dog_n_pony policies")
	 */
	protected static String _policyString;

	/**
	 * The underling McObject
	 */
	protected IMcObject _mcObject;
	private MouseListener _mouseListener;
	
    /* support for dynamic textLabels - if needed */
    protected boolean _setLabel = false;
   

	/**
	 * The global XML Bundle.
	 */
	protected static ResourceBundle _globalXmlBundle;

	static
	{
        _defaultFontName = UIManager.getFont("Label.font").getFontName(); 

        // Outside a console (the policy editors' test mains) no ExtendedDetails has given the
        // factory its container: take the framework's sites, found from admin_home.
        if (!ExtDetailsSingletonFactory.isInitialized())
        {
            if (System.getProperty("framework_home") == null && System.getProperty("admin_home") != null)
            {
                System.setProperty("framework_home", System.getProperty("admin_home"));
            }
            ExtDetailsSingletonFactory.init(Framework.getInstance(), new IConsoleComponent()
            {
                public String getID()
                {
                    return Constants.COMPONENT_ID;
                }

                public String getName()
                {
                    return Constants.COMPONENT_ID;
                }
            });
        }

        _globalXmlBundle = ExtDetailsSingletonFactory.getI18NInstance().getResource("global_xml");

		IFormatter notesHtmlFormatter = new IFormatter()
		{
			public String format(String notesString)
			{
				if (notesString == null)
				{
					return "";
				}
				StringBuffer sb = new StringBuffer();
				BarocListParser iter = new BarocListParser(notesString);
				while (iter.hasNext())
				{
					sb.append("<b>");

					long millis = Long.decode(iter.next()).longValue();
					millis *= 1000;

					sb.append(McKbCache.getInstance().getDateFormat().format(new Date(millis)));

					String author = iter.next();
					sb.append(" " + MessageFormat.format(_notesAuthorMessage, new Object[] { author }));
					sb.append("</b>");
					sb.append("<br>");
					String msg = iter.next();

					// to preserve the character <
					msg = msg.replaceAll("<", "&lt;");

					sb.append(msg);
					if (iter.hasNext())
					{
						sb.append("<br><br>");
					}
				}
				return sb.toString();
			}
		};
		_htmlFormatters.put("mc_notes", notesHtmlFormatter);

		IFormatter notesPlainFormatter = new IFormatter()
		{
			public String format(String notesString)
			{
				if (notesString == null)
				{
					return "";
				}
				StringBuffer sb = new StringBuffer();
				BarocListParser iter = new BarocListParser(notesString);
				while (iter.hasNext())
				{
					long millis = Long.decode(iter.next()).longValue();
					millis *= 1000;

					sb.append(McKbCache.getInstance().getDateFormat().format(new Date(millis)));

					String author = iter.next();
					sb.append(" " + MessageFormat.format(_notesAuthorMessage, new Object[] { author }));
					sb.append("\n");
					String msg = iter.next();
					sb.append(msg);
					sb.append("\n");
					if (iter.hasNext())
					{
						sb.append("\n");
					}
				}
				return sb.toString();
			}
		};
		_plainFormatters.put("mc_notes", notesPlainFormatter);

		IFormatter operationsHtmlFormatter = new IFormatter()
		{
			public String format(String operationsString)
			{
				if (operationsString == null)
				{
					return "";
				}
				StringBuffer sb = new StringBuffer();
				BarocListParser iter = new BarocListParser(operationsString);
				while (iter.hasNext())
				{
					sb.append("<b>");

					long millis = Long.decode(iter.next()).longValue();
					millis *= 1000;

					sb.append(McKbCache.getInstance().getDateFormat().format(new Date(millis)));

					String author = iter.next();
					String policy = iter.next();
					sb.append(" " + MessageFormat.format(_operationsAuthorMessage, new Object[] { author }));
					if (!policy.equals(""))
					{
						sb.append(" (");
						sb.append(_policyString);
						sb.append(" ");
						sb.append(policy);
						sb.append(")");
					}
					sb.append("</b>");
					sb.append("<br>");
					String action = iter.next();
					sb.append(action);
					sb.append(" ");
					String args = iter.next();
					sb.append(args);
					if (iter.hasNext())
					{
						sb.append("<br><br>");
					}
				}
				return sb.toString();
			}
		};
		_htmlFormatters.put("mc_operations", operationsHtmlFormatter);

		IFormatter operationsPlainFormatter = new IFormatter()
		{
			public String format(String operationsString)
			{
				if (operationsString == null)
				{
					return "";
				}

				StringBuffer sb = new StringBuffer();
				BarocListParser iter = new BarocListParser(operationsString);
				while (iter.hasNext())
				{
					long millis = Long.decode(iter.next()).longValue();
					millis *= 1000;

					sb.append(McKbCache.getInstance().getDateFormat().format(new Date(millis)));

					String author = iter.next();
					String policy = iter.next();
					sb.append(" "
							+ MessageFormat.format(_operationsAuthorMessage, new Object[] { author }));
					if (!policy.equals(""))
					{
						sb.append(" (");
						sb.append(policy);
						sb.append(")");
					}

					sb.append("\n");
					String action = iter.next();
					sb.append(action);
					sb.append(" ");
					String args = iter.next();
					sb.append(args);
					sb.append("\n");
					if (iter.hasNext())
					{
						sb.append("\n");
					}
				}
				return sb.toString();
			}
		};
		_plainFormatters.put("mc_operations", operationsPlainFormatter);

		// Formatter for mc_notification_history.
		IFormatter notificationsHtmlFormatter = new IFormatter()
		{
			public String format(String notificationsString)
			{
				if (notificationsString == null || notificationsString.equals("[]"))
				{
					return new String("");
				}

				//
				// NotificationString is a list of entries. It's intent is to
				// record the time and text of all notifications sent to this
				// object.
				// The format for an entry is:
				//
				// date time text
				//
				// ... where date and time are separated by a space, so entry is
				// parsed into 3 tuples, separated by one space, respectively.
				//
				ArrayList notifications = (ArrayList) StringUtilities.parseBarocList(notificationsString);
				int numEntries = notifications.size();
				StringBuffer sb = new StringBuffer();
				for (int x = 0; x < numEntries; ++x)
				{
					String notifyEntry = (String) notifications.get(x);
					String[] notifyTokens = notifyEntry.split(" ", 3);
					String date = notifyTokens[0];
					String time = notifyTokens[1];
					String update = notifyTokens[2];
					sb.append("<b>");
					sb.append(date);
					sb.append(" ");
					sb.append(time);
					sb.append("</b>");
					sb.append(" ");
					sb.append(update);
					if (x < numEntries - 1)
					{
						sb.append("<br><br>");
					}
				}
				return sb.toString();
			}

		};
		_htmlFormatters.put("mc_notification_history", notificationsHtmlFormatter);

		IFormatter notificationsPlainFormatter = new IFormatter()
		{
			public String format(String notificationsString)
			{
				if (notificationsString == null || notificationsString.equals("[]"))
				{
					return new String("");
				}
				ArrayList notifications = (ArrayList) StringUtilities.parseBarocList(notificationsString);
				int numEntries = notifications.size();
				StringBuffer sb = new StringBuffer();
				for (int x = 0; x < numEntries; ++x)
				{
					String notifyEntry = (String) notifications.get(x);
					sb.append(notifyEntry);
					sb.append("\n");
					if (x < numEntries - 1)
					{
						sb.append("\n");
					}
				}
				return sb.toString();
			}

		};
		_plainFormatters.put("mc_notification_history", notificationsPlainFormatter);

	}

	/** ************************** IDetailProvider interface support * */

	/**
	 * Returns the name for this DetailProvider, as read from the name attribute
	 * of its Detail element. This is used to lookup the display names, short
	 * and long descriptions in the context language property file.
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Set the element name for this detail provider.
	 */
	public void setName(String name)
	{
		_name = name;
	}

	public void reset()
	{
	}

	public String getDisplayName()
	{
		return _displayName;
	}

	public void setDisplayName(String name)
	{
		_displayName = name;
	}

	public JComponent getDisplayNameComponent()
	{
		return null;
	}

	public String getShortDescription()
	{
		return _shortDescription;
	}

	public void setShortDescription(String desc)
	{
		_shortDescription = desc;
	}

	public void setShortDescription(String descFormat, Vector args)
	{
		_shortDescription = completeString(descFormat, args);
	}

	public String getLongDescription()
	{
		return _longDescription;
	}

	public void setLongDescription(String desc)
	{
		_longDescription = desc;
	}

	public void setLongDescription(String descFormat, Vector args)
	{
		_longDescription = completeString(descFormat, args);
	}

	public void setContextConfig(Object config)
	{
		_config = config;
	}

	public Object getContextConfig()
	{
		return _config;
	}

	public List getContextSlots()
	{
		return _contextSlots;
	}

	public void addContextSlot(String name)
	{
		_contextSlots.add(name);
	}

	public void addContextSlots(List names)
	{
		_contextSlots.addAll(names);
	}
	
	public void clearContextSlots() {
		_contextSlots.clear();
	}

	public void setContextConfigParser(IContextConfigParser parser)
	{
		_defaultContextConfig = false;
		_contextConfigParser = parser;
	}

	public IContextConfigParser getContextConfigParser()
	{
		if (_contextConfigParser == null)
		{
			_defaultContextConfig = true;
			_contextConfigParser = new IContextConfigParser()
			{
				public Object parse(org.w3c.dom.Node contextConfigNode)
				{
					LinkedList config = new LinkedList();

					if (contextConfigNode == null)
					{
						return config;
					}
					NodeList nodes = contextConfigNode.getChildNodes();
					int len = nodes.getLength();
					for (int i = 0; i < len; i++)
					{
						org.w3c.dom.Node tstNode = nodes.item(i);
						if ((tstNode != null) && (tstNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
								&& (tstNode.getNodeName().equals("param")))
						{
							Element lmnt = (Element) tstNode;
							String name = lmnt.getAttribute("name").trim();
							addContextSlot(name);
							NodeList txtNodes = tstNode.getChildNodes();
							int theLen = txtNodes.getLength();
							if (theLen == 0)
							{
								config.add(new ProviderContextConfig(name));
							}
							else
							{
								for (int j = 0; j < theLen; j++)
								{
									org.w3c.dom.Node txt = txtNodes.item(j);
									if (txt.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
									{
										config.add(new ProviderContextConfig(name, txt.getNodeValue().trim()));
									}
								}
							}
						}
					}
					return config;
				}
			};

		}
		return _contextConfigParser;
	}

	/**
	 * Stores the McObject. Returns false if there is no McObject to display.
	 */
	public synchronized boolean setMcObject(IMcObject mcObject)
	{
		_mcObject = mcObject;

		/*
		 * The client can define which slots to process/handle/display (i.e.
		 * the context config). This means like the OperationsEditor,
		 * DetailsPanel does not necessary have to display an mcObject at all.
		 */
		if ((_mcObject == null) && getName().equals("RemainingDetails"))
        {
			return false; 
        }

		return true;
	}

	public IMcObject getMcObject()
	{
		return _mcObject;
	}

	/** ************************** Public methods for updating * */

	/**
	 * Default empty implementation.
	 */
	public void setMcSlotValue(String slotName, String slotValue)
	{
		// do nothing
	}

	/**
	 * Determines what we clear up here.
	 */
	public synchronized void destruct()
	{
		if ((_config != null) && (_config instanceof List))
		{
			((List) _config).clear();
		}
		
        removeMouseListener(_mouseListener);
		_contextSlots.clear();
		_config = null;
		_mcObject = null;
		_longDescription = null;
		_shortDescription = null;
		_displayName = null;
		_name = null;
		_contextConfigParser = null;
		removeAll();
	}

	private String completeString(String format, Vector args)
	{
		StringBuffer sb = new StringBuffer();
		StringReader sr = new StringReader(format);
		try
		{
			// get next character on Reader
			int i = sr.read();

			while (i != -1)
			{
				if ((char) i != '%')
				{
					sb.append((char) i);
					i = sr.read();
				}
				else
				{
					// read past % character, do we have more data left on
					// Reader ?
					StringBuffer sbPosition = new StringBuffer();
					i = sr.read();
					if ((char) i == '%')
					{
						sb.append((char) i);
						i = sr.read();
					}
					else
					{
						// we have reached the end of the string, do nothing
						// otherwise we encountered a special % character
						// coming up next is the argument number
						while (i != -1 && Character.isDigit((char) i))
						{
							// store in temporary buffer
							sbPosition.append((char) i);
							// get next character
							i = sr.read();
						}

						// figure out if the position is valid
						String sPosition = sbPosition.toString();
						if (!sPosition.equals(""))
						{
							try
							{
								int position = Integer.parseInt(sPosition);

								// positions are 1-based
								if (position > 0 && position <= args.size())
								{
									sb.append(args.get(position - 1));
								}
							}
							catch (NumberFormatException nfe)
							{
								System.out.println("Should not occur.");
							}
						}
					}
				}
			}

		}
		catch (IOException e)
		{
			System.out.println("IOException while parsing msgFormat");
		}

		return sb.toString();
	}

	/**
	 * Implement copy.
	 */
	public void copy()
	{
		System.out.println("copy extended details data...");
	}

	/**
	 * Is it enabled to copy? Return false by default
	 */
	public boolean isCopyEnabled()
	{
		return false;
	}

	/**
	 * Return mouse listener of panel.
	 * 
	 */
	public MouseListener getMouseListener()
	{
		return _mouseListener;
	}

	/** ************************** Constructors * */
	/**
	 * Onerous to write a default constructor with good Javadoc.
	 */
	public AbstractDetailProvider()
	{
		_strHelpId = "Abstract_Detail_Provider";

		_contextConfigParser = null;
		_contextSlots = new ArrayList();
		/*
		 * Set up a popup so we can copy detail panel data.
		 */
		final JPopupMenu popup = new JPopupMenu();
		JMenuItem copy = new JMenuItem(ExtDetailsSingletonFactory.getI18NInstance().getResource("extdetails")
				.getString("copy_key"));

		copy.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				copy();
			}

		});
		popup.add(copy);
		_mouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 1)
				{
					if ((e.isPopupTrigger() || (e.getModifiers() == InputEvent.BUTTON3_MASK))
							&& isCopyEnabled())
						popup.show(e.getComponent(), e.getX(), e.getY());
					if ((e.getModifiers() == InputEvent.BUTTON1_MASK)&&((e.getSource() instanceof NonEditableValueField)))
					{
						NonEditableValueField textField =(NonEditableValueField)e.getSource();
						String text=textField.getText();
						if (text.endsWith("launch in browser")){
							if (getURLvalue().length() > 0){
								
							displayURL(getURLvalue());
							}
							else
							{
							    JOptionPane.showMessageDialog(null, "URL not Found",
                                        "Error", JOptionPane.ERROR_MESSAGE);
					

							}
								}
					}
				}
			}
			
			 public void mouseEntered(MouseEvent e) {
                 if((e.getSource() instanceof NonEditableValueField)){
                     NonEditableValueField textField =(NonEditableValueField)e.getSource();
                     String text=textField.getText();
                     if (text.endsWith("launch in browser")){
                         e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                 }
                 }
             }
             public void mouseExited(MouseEvent e) {
                e.getComponent().setCursor(Cursor.getDefaultCursor());
                
             }
		};
		addMouseListener(_mouseListener);
		ResourceBundle bundle = ExtDetailsSingletonFactory.getI18NInstance().getResource("extdetails");
		AbstractDetailProvider._notesAuthorMessage = bundle.getString("notes_author_message");
		AbstractDetailProvider._operationsAuthorMessage = bundle.getString("operations_author_message");
		AbstractDetailProvider._policyString = bundle.getString("policy_tag");

	}
	
	

	/**
	 * Constructor that sets a custom context config parser.
	 * 
	 * @param contextConfigParser
	 *            - New custom parser.
	 */
	public AbstractDetailProvider(IContextConfigParser contextConfigParser)
	{
		this();
		setContextConfigParser(contextConfigParser);
	}

	/**
	 * @see IDetailProvider#setContextRestrict()
	 */
	public void setContextRestrict(ProviderContextRestriction contextRestrict)
	{
		_contextRestrict = contextRestrict;
	}

	/**
	 * Returns the ProviderContextRestriction object for this IDetailProvider.
	 * 
	 * @return
	 */
	public ProviderContextRestriction getContextRestrict()
	{
		return _contextRestrict;
	}
    public void setURLvalue(String url)
    {
        mc_tool_uri_value= url;
   
   	}
       public String getURLvalue()
    {
           String uriValue ;
           if (mc_tool_uri_value != null)
        	   uriValue= mc_tool_uri_value;
           else
        	   uriValue="";
           return uriValue;
    }
       // brings up a browser
       
       public  static void displayURL(String url){
    	       boolean windows = isWindowsPlatform();
    	       String cmd = null;
    	       try{
    		   if (windows){
    		       // cmd = 'rundll32 url.dll,FileProtocolHandler http://...'
    		       cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
    		       Runtime.getRuntime().exec(new String[] { WIN_PATH, WIN_FLAG, url });
    		   }
    		   else{
				   // look for the first installed browser from the list
				   try {
					   String[] browsers = {FIREFOX, MOZILLA, NETSCAPE, OPERA};
					   
					   	String browser = null;
					   	Process p=null;
                       String exitValue="";
                       String MATCH_VALUE="";

					   	
					   	for (int count = 0; count < browsers.length && browser == null; count++){
					       p=Runtime.getRuntime().exec(new String[] { "which", browsers[count]});
					       
					       MATCH_VALUE = "no " + browsers[count] + " " + "in";
					       
					       p.waitFor();
					       BufferedReader err = new BufferedReader(new InputStreamReader(p.getInputStream()));
						   String lineErr = null;
						   StringBuffer sb = new StringBuffer();
						  
						   while((lineErr = err.readLine()) != null){
							sb.append(lineErr);
						   }
						   err.close();
						   p.getErrorStream().close();
						   p.getOutputStream().close();
						   exitValue = sb.toString();
                           
						   if (exitValue.length() > 0 && exitValue.indexOf(MATCH_VALUE) == -1){
							browser = browsers[count];
						   }
					   }
					  	
					   	if (browser == null) 
						    throw new  Exception("Could not find web browser configured");
					   	
					   	Runtime.getRuntime().exec(new String[] { browser, url });

				} catch (InterruptedException x) {
					
					 JOptionPane.showMessageDialog(null, 
				                "Error bringing up browser " + x);
					
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null,e.getMessage());
							   
							  }
    		   }
    	       }
    	       catch (IOException x){
    		   // couldn't exec browser
    		   System.err.println("Could not invoke browser, command =" + cmd);

    		   System.err.println("Caught: " + x);
    	       }
    }

    /**
     * Try to determine whether this application is running under Windows or some
     * other platform by examing the "os.name" property.
     *
     */
    public  static boolean isWindowsPlatform()
    {
	    String os = System.getProperty("os.name");
	    if ( os != null && os.startsWith(WIN_ID))
		return true;
	    else
		return false;
        }
    
    /**
     * Replaces the label strings of the given slots with their display
     * names from the context class.
     * 
     * @param mcObject
     *            The McObject whose context class is used.
     * @param slotNames
     *            The slot names whose labels are to be set.
     * @param slotLabelStrings
     *            The label strings, updated in place.
     */
    protected void setLabelString(IMcObject mcObject,
                                         ArrayList slotNames,
                                         ArrayList slotLabelStrings)
    {
        McClass contextClass = getContextClass(mcObject);
        if (contextClass != null)
        {
            Iterator nameIter = slotNames.iterator();
            Iterator labelStrIter = slotLabelStrings.iterator();
            String slotName, xmlLabelString, labelString;
            while (nameIter.hasNext())
            {
                slotName = (String) nameIter.next();
                xmlLabelString = (String) labelStrIter.next();
                labelString = getLabelString(slotName, contextClass);
                if ((labelString == null) &&
                    ((xmlLabelString == null) || (xmlLabelString.length() == 0)))
                {
                    /*
                     * could not get a display name and none provided in xml
                     */
                    labelString = slotName;
                }
                if (labelString != null)
                {
                    int index = slotLabelStrings.indexOf(xmlLabelString);
                    slotLabelStrings.set(index, labelString);
                }
            }
            _setLabel = true;
        }
    }  

    protected String getLabelString(String slotName, McClass contextClass)
    {
        String labelString = slotName;
        McSlot contextMcSlot = contextClass.getSlotByName(slotName);
        if (contextMcSlot != null)
        {
            labelString = contextMcSlot.getResourceString();
        }
        else
        {
            labelString = McKbCache.getInstance().getResourceString(slotName,
                    slotName);
        }
        return labelString;
    }
        protected McClass getContextClass(IMcObject mcObject)
    {
        McClass contextClass = null;
        CellIdentifier cellId = mcObject.getCellId();
        String contextRestrictClass = _contextRestrict.getRestrictionClassName();
        try
        {
            contextClass = McKbCache.getInstance().getClassByName(cellId,
                    contextRestrictClass);
        }
        catch (CellNotRegisteredException e)
        {
            /*
             * Do nothing, contextClass defaults to null.
             */
        }
        
        return contextClass;      
    }
    
    protected void showHelp(ActionEvent ae) {
		HelpContextAction hca = new HelpContextAction();
		hca.setHelpId(_strHelpId);
		hca.actionPerformed(ae);
	}
}
