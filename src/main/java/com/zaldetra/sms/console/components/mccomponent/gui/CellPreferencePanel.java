/*
 * Lets a user arrange Impact Manager cells into named groups: a group name field with add, remove
 * and rename buttons, a selection panel holding a tree of groups, cells and backup cells next to a
 * list of ungrouped cells, a status line, and a property panel that can be shown or hidden. Mouse,
 * key and document listeners keep the buttons' enabled states in step with the current selection
 * and the editable flag, and each selection pushes the chosen group wrapper or cell data into the
 * property panel through workingObj. Cell data arrives over the component bus: updateSelectedCells
 * requests "produce_mcell_dir", the reply is parsed into CellDataType beans and stored as
 * available cells on the shared MCCompDataSite, and a "GetCellConfig" request follows. save walks
 * the tree back into CellGroupWrapper lists for the data site, turning a cell with a child node
 * into an HA identifier with one backup. A daemon thread restores the status line a few seconds
 * after each message.
 */
package com.zaldetra.sms.console.components.mccomponent.gui;

import com.zaldetra.sms.console.components.mccomponent.CellConfigHashMap;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.CellGroupWrapper;
import com.zaldetra.sms.console.components.mccomponent.MCCompDataSite;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.MCConstants;
import com.zaldetra.sms.console.components.mccomponent.RemotePropertyEditor;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.BackupCellIdentifier;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The main GUI place where users define Impact Manager list and its properties.
 * 
 * @see com.zaldetra.sms.console.components.mccomponent.gui.CellSelectionPanel
 * @see com.zaldetra.sms.console.components.mccomponent.gui.CellPropertyPanel
 * 
 */
public class CellPreferencePanel extends AbstractComponentPanel implements ActionListener {

	// Action command of the advanced button
	protected static final String EXPAND_ACTION_COMMAND = "expand";
	// Action command of the basic button
	protected static final String COLLAPSE_ACTION_COMMAND = "collapse";

	// Host/port separators (IPv6 and normal)
	public static final String IPV6_HOST_PORT_SEPARATOR = "/";
	/**
	 * Used when a host/port field has no "/"; the parsers check for "/" first because an IPv6 host
	 * holds colons of its own, and only then split at the first ":".
	 */
	public static final String NORMAL_HOST_PORT_SEPARATOR = ":";

    // ComponentBus consumer
    private ICBDataConsumer _cellConfigConsumer;
    
    /**
     * Listens on "produce_login_state"; it records the user name that is stamped onto parsed cells
     * and clears the available cells on logout.
     */
    private ICBDataConsumer _changedLoginStateConsumer;

	private static final String DEFAULT_TITLE = "Impact Managers";
	/**
	 * Builds every button, label, menu item and titled border here by key; reset and the listeners
	 * also look up "selectButton" and "deselectButton" through it by key instead of holding their
	 * own references.
	 */
	private MCCompVisualComponentFactory visualFactory;
	
	private JTextField groupFld;
	private JButton addBtn;
	private JButton removeBtn;
	/**
	 * Renames the selected group; the document listener enables it only while a group node chosen
	 * by mouse is focused and the typed name differs from that group's name.
	 */
	private JButton setGroupChangeBtn;

	/**
	 * Holds the group tree and the list of ungrouped cells; the mouse listener ml is attached to
	 * both in init.
	 */
	private CellSelectionPanel _selectPanel;
	private CellPropertyPanel _propertyPanel;
	/**
	 * Stays empty, and so takes no height, until the expand button adds _propertyPanel to it.
	 */
	private JPanel propertyPanelHolder;
	private JLabel statusLbl;

	private JButton expandCollapseBtn;
	
	private MCCompDataSite dataSite;
	
	private JPopupMenu popup;
	private JMenuItem deleteMenuItem;
	private JMenuItem addMenuItem;
	private JMenuItem editMenuItem;
	private String deleteMenuItemText;
	private String editMenuItemText;
	
	/**
	 * These start empty and are overwritten from the resource bundle in the constructor; any that
	 * come after a failed lookup stay empty.
	 */
	private String EXPAND = "";
	private String COLLAPSE = "";
	private String DELETE_CONFIRM_TITLE = "";
	private String DELETE_CONFIRM_MSG = "";
	private String CHANGE_CONFIRM_TITLE = "";
	private String CHANGE_CONFIRM_MSG = "";
	private String NO_GROUP_NAME_MSG = "";

	private ResourceBundle bundle;
	/**
	 * Delay in milliseconds that the status handler waits before it restores the status line.
	 */
	private long msgDisplayTime = 5000;
	private CellGroup selectedGroup;

	/**
	 * The object shown in the property panel: a CellGroupWrapper for a group node, the data site's
	 * cell for a cell node or list entry, or null when nothing applies; save and the listeners
	 * pass it to resetCellProperty and populate.
	 */
	private Object workingObj;
	private boolean editable; // Indicates whether this panel is editable by the current user role
	
	/**
	 * Shown in the status line while the panel is read-only, and put back by the status handler
	 * once a message has timed out.
	 */
	private String aclMsg;
	
	/**
	 * Name of the group whose name was last loaded into groupFld; the key and document listeners
	 * compare typed text against it to tell a new name from the current one, and the rename uses
	 * it as the old name.
	 */
	private String selGroup;
	/**
	 * Set true only when the mouse selects a group node and cleared by other selections and by
	 * setAclAccessEditable; it gates the rename button.
	 */
	private boolean isGroupNodeFocused;
	
	/**
	 * Empty until a login event supplies a name; each parsed CellDataType gets it through
	 * setUserName.
	 */
	private String _currentUser = "";

	// Cells parsed from the last cell directory data
	Vector cellCache = null;
	
	/**
	 * Constructor.
	 */
	public CellPreferencePanel() {

		// The default title is passed at once and replaced by the localized one through setName
		// further down.
		super(DEFAULT_TITLE);
		visualFactory = new MCCompVisualComponentFactory();
		setPreferredSize(new Dimension(300, 520));

		//The dialog message load from resource bundle
		bundle = MCCompSingletonFactory.getI18NInstance().getResource("resource");
		// Stays null if any lookup before or at "config.impact.managers" throws, which sends the
		// panel back to DEFAULT_TITLE.
		String title = null;
		// All lookups share one try block, so a failure stops the rest: if
		// "deleteGroupConfirm.title" is missing, DELETE_CONFIRM_TITLE and every later label keep
		// their empty default and the title falls back as well.
		try {
			EXPAND = bundle.getString("expandCollapseButton.advanced");
			COLLAPSE = bundle.getString("expandCollapseButton.basic");
			DELETE_CONFIRM_TITLE = bundle.getString("deleteGroupConfirm.title");
			DELETE_CONFIRM_MSG = bundle.getString("deleteGroupConfirm.msg");
			CHANGE_CONFIRM_TITLE = bundle.getString("changeGroupConfirm.title");
			CHANGE_CONFIRM_MSG = bundle.getString("changeGroupConfirm.msg");
			NO_GROUP_NAME_MSG = MsgUtil.formatMessage("BMC-BIX010118I");
			aclMsg = MsgUtil.formatMessage("BMC-BIX010111I");
			title = bundle.getString("config.impact.managers");
		} catch (Exception ex) {
		}
		if (title == null || title.length() <= 0)
			title = DEFAULT_TITLE;

		super.setName(title);
		
		// init must run after the bundle is read, because it sets the expand button text from
		// EXPAND, and before buildPanel and setAclAccessEditable, which both use the components it
		// creates.
		init();
		setLayout(new BorderLayout());
		add(buildPanel(), BorderLayout.CENTER);

		// Answers "GetPropertyEditor" requests on the bus with editors built around this panel's
		// cells and groups.
		MCCompSingletonFactory.getComponentBusInstance().addProducer(new RemotePropertyEditorProducer(), "GetPropertyEditor");
		// Make the panel readonly
        setAclAccessEditable(false);

        // Handles the reply to updateSelectedCells; it is registered on "produce_mcell_dir" only
        // for the length of one request and then removes itself.
        _cellDataConsumer = new ICBDataConsumer() {
        	@Override
        	public void dataAvailable(IComponentBusEvent cbe) {
                // Reacts only to an event whose source is this consumer instance, so events for
                // other consumers of the same type are ignored.
                if (this == cbe.getSource()) {
                	String cellData = "";
                	cellData = (String) ((MccsResponseData) cbe.getData()).getData();
                	
                	// The assignment both refreshes cellCache and hands the same vector to the
                	// data site, so the "GetCellConfig" reply below can store it again.
                	MCCompSingletonFactory.getMCCompDataSiteInstance().setAvailableCells(cellCache = parseDataIPV6Complieat(cellData));
                	
                	// Chains a second request: the config consumer is added, asked for data, and
                	// removes itself when its reply comes.
                	Framework.getInstance().getComponentBus().addConsumer(_cellConfigConsumer, "GetCellConfig");
                    Framework.getInstance().getComponentBus().fireDataRequest(_cellConfigConsumer, "GetCellConfig");	
                    
                	Framework.getInstance().getComponentBus().removeConsumer(this, "produce_mcell_dir");
                }
                   	
        	}

            // Turns tokenized directory text into beans, one per line, with tabs and colons as the
            // only field separators; on a read error it logs and returns null instead of a partial
            // list.
            private Vector parseData(String data) {
            	cellCache = new Vector();
            	
            	// Converts the text with the platform default charset before it is tokenized again
            	// as characters.
            	StreamTokenizer tok = new StreamTokenizer(new InputStreamReader(new ByteArrayInputStream(data.getBytes())));
                tok.resetSyntax(); // reset the state of the tokanizer
                tok.ordinaryChars(48, 57); // turn off the number parsing
                tok.ordinaryChars(97, 122); // turn off the alphabet parsing
                tok.ordinaryChars(65, 90); // turn off the alphabet parsing
                tok.ordinaryChars(44,44); // turn off comma
                tok.ordinaryChars(45,45); // turn off the -
                tok.ordinaryChars(95,95); // turn off the _
                tok.ordinaryChars(60,60); // turn off the <
                tok.ordinaryChars(62,62); // turn off the >
                
                // register the words characters
                tok.wordChars(48, 57);
                tok.wordChars(97, 122);
                tok.wordChars(65, 90);
                tok.wordChars(44,44);
                tok.wordChars(45,45);
                tok.wordChars(95,95);
                tok.wordChars(46, 46); //add full stop char
                tok.wordChars(60,60); //add the <
                tok.wordChars(62,62); //add the >
                // After resetSyntax every character is ordinary, so only ":" and tab split fields;
                // a space, for instance, comes back as a one-character token that still advances
                // cnt.
                tok.whitespaceChars(58, 58); // treat the : as separator
                tok.whitespaceChars(9, 9); // treat the tabs as separator
                // Line ends are returned as TT_EOL tokens so the inner loop below can end one
                // record per line.
                tok.eolIsSignificant(true);
                
                try {
                	int tokenType;
                	while ((tokenType = tok.nextToken()) != StreamTokenizer.TT_EOF) {

                    	String patternName = null;
                    	String cellName = null;
                    	String encryptKey = null;
                    	String priHost = null;
                    	String priPort = null;
                    	String failHost = null;
                    	String failPort = null;
                    	
                    	String envStr = null;
                    	// position of the token in the line
                    	int cnt = 0;
                    	// cnt counts every token on the line, words and single-character tokens
                    	// alike, and picks the field from its position: 0 pattern, 1 cell name, 2
                    	// key, 3 and 4 primary host and port, 5 and 6 failover host and port, 7
                    	// environment.
                    	while (tokenType != StreamTokenizer.TT_EOL && tokenType != StreamTokenizer.TT_EOF) {
                            if (tokenType == StreamTokenizer.TT_WORD) {
                                switch (cnt) {
                                    case 0:
                                    	String tmpStr = tok.sval;
                                    	// The pattern name is the text after the first dot, kept
                                    	// only if the dot is not the first character: "mc.ha"
                                    	// gives "ha", while "ha" or ".ha" leaves patternName null.
                                    	if (tmpStr != null && tmpStr.indexOf(".") > 0)
                                    		patternName = tmpStr.substring(tmpStr.indexOf(".")+1);
                                        break;
                                    case 1:
                                        cellName = tok.sval;
                                        break;
                                    case 2:
                                    	encryptKey = tok.sval;
                                        break;
                                    case 3:
                                        priHost = tok.sval;
                                        break;
                                    case 4:
                                        priPort = tok.sval;
                                        break;
                                    case 5:
                                        failHost = tok.sval;
                                        break;
                                    case 6:
                                        failPort = tok.sval;
                                        break;
                                    case 7:
                                	    envStr =  tok.sval;
                                	    break;
                                    default:
                                    	break;
                                }
                            }
                            tokenType = tok.nextToken();
                            cnt++;
                    	}
                    	
                        CellDataType bean = null;
                        
                        // A failover host of "NULL" or a port of "0" means no failover: the line
                        // "mc.ha\tcellA\tkey\thost1:1828\tNULL:0" yields a bean with primary host1
                        // and 1828 and null failover host and port.
                        if (failHost == null || failHost.equals("NULL") || failPort == null || failPort.equals("0")) {
                        	bean = new CellDataType(cellName, encryptKey, priHost, priPort, null, null, patternName);
                        } else {
                        	bean = new CellDataType(cellName, encryptKey, priHost, priPort, failHost, failPort, patternName);
                        }
                        
                        bean.setUserName(_currentUser);

                        cellCache.add(bean);
                    }
                } catch (IOException e) {
                	// On failure the whole cache is dropped and null is returned.
                	MCCompSingletonFactory.getDebugInstance().debugItException("Cannot parse Impact Manager preference.", e, 3);
                	cellCache = null;
                }

        		return cellCache;
            }

            // Splits the text into lines and each line into space- or tab-separated fields: type,
            // cell name, key, primary host/port, failover host/port and environment; lines that
            // are blank, have fewer than six fields or hold a malformed host/port are logged and
            // skipped.
            private Vector parseDataIPV6Complieat(String data) {
            	Vector cells = new Vector();
            	// Null or blank input gives an empty vector, never null.
            	if (data == null || data.trim().length() <= 0)
            		return cells;

            	// Splitting on "\n" alone is enough for Windows line ends too, since trim removes
            	// a trailing "\r".
            	StringTokenizer lines = new StringTokenizer(data, "\n");
            	while (lines.hasMoreTokens()) {
            		String line = lines.nextToken().trim();
            		MCCompSingletonFactory.getDebugInstance().debugIt("parseDataIPV6Complieat..Line to parse=" + line, 1);
            		if (line.length() <= 0)
            			continue;

            		StringTokenizer tokens = new StringTokenizer(line, " \t");
            		// A line with five fields is skipped; fields after the sixth are never read.
            		if (tokens.countTokens() < 6) {
            			MCCompSingletonFactory.getDebugInstance().debugIt(
            					"parseDataIPV6Complieat..Number of tokens are not matched. Ignoring line=" + line, 2);
            			continue;
            		}

            		String cellType = tokens.nextToken().trim();
            		// The limit of 2 splits only at the first dot: "mc.ha" becomes "ha", "a.b.c"
            		// becomes "b.c", and a type with no dot stays as it is.
            		String[] typeParts = cellType.split("\\.", 2);
            		if (typeParts.length > 1)
            			cellType = typeParts[1];
            		String cellName = tokens.nextToken().trim();
            		String encryptKey = tokens.nextToken().trim();
            		String primaryServerInfo = tokens.nextToken().trim();
            		String failoverServerInfo = tokens.nextToken().trim();
            		String envStr = tokens.nextToken().trim();

            		// IPv6 addresses use "/" between host and port
            		int index = -1;
            		// With "fe80::1/1828" the "/" wins and gives host "fe80::1" and port "1828";
            		// "host1:1828" has no "/" and splits at the first colon.
            		if (primaryServerInfo.contains(IPV6_HOST_PORT_SEPARATOR))
            			index = primaryServerInfo.indexOf(IPV6_HOST_PORT_SEPARATOR);
            		else
            			index = primaryServerInfo.indexOf(NORMAL_HOST_PORT_SEPARATOR);

            		// Rejects a field with no separator (index -1), one that starts with it
            		// (":1828", index 0) or ends with it ("host1:", index at the last character).
            		if (index <= 0 || index == primaryServerInfo.length() - 1) {
            			MCCompSingletonFactory.getDebugInstance().debugIt(
            					"parseDataIPV6Complieat..Primary host/port is in wrong format. Ignoring line=" + line, 2);
            			continue;
            		}

            		String priHost = primaryServerInfo.substring(0, index);
            		// "null" or "<null>" in any case stands for no host, so "null:0" gives a null
            		// host with port "0".
            		if (priHost.equalsIgnoreCase("null") || priHost.equalsIgnoreCase("<null>"))
            			priHost = null;
            		String priPort = primaryServerInfo.substring(index + 1);

            		// Same split and checks as for the primary field; index is reused.
            		if (failoverServerInfo.contains(IPV6_HOST_PORT_SEPARATOR))
            			index = failoverServerInfo.indexOf(IPV6_HOST_PORT_SEPARATOR);
            		else
            			index = failoverServerInfo.indexOf(NORMAL_HOST_PORT_SEPARATOR);

            		if (index <= 0 || index == failoverServerInfo.length() - 1) {
            			MCCompSingletonFactory.getDebugInstance().debugIt(
            					"parseDataIPV6Complieat..Failover host/port is in wrong format. Ignoring line=" + line, 2);
            			continue;
            		}

            		String failHost = failoverServerInfo.substring(0, index);
            		if (failHost.equalsIgnoreCase("null") || failHost.equalsIgnoreCase("<null>"))
            			failHost = null;
            		String failPort = failoverServerInfo.substring(index + 1);

            		MCCompSingletonFactory.getDebugInstance().debugIt("Cell Details got From IAS===CellName=" + cellName
            				+ ", Type=" + cellType + ", Primary Host=" + priHost + ", Primary Port=" + priPort
            				+ ", Failover Host=" + failHost + ", Failover Port=" + failPort
            				+ ", Environment=" + envStr, 1);

            		// Unlike parseData, the failover port is kept as written even when the host
            		// was null.
            		CellDataType bean = new CellDataType(cellName, encryptKey, priHost, priPort, failHost, failPort, cellType);
            		bean.setUserName(_currentUser);
            		cells.add(bean);
            	}
            	return cells;
            }
        };
        
        // Answers the follow-up "GetCellConfig" request by storing cellCache as the available
        // cells again, then removes itself so each refresh handles one reply.
        _cellConfigConsumer = new ICBDataConsumer() {
        	@Override
        	public void dataAvailable(IComponentBusEvent cbe) {
                if (cbe.getSource() == this) {
                	String data = (String) ((MccsResponseData) cbe.getData()).getData();
                	MCCompSingletonFactory.getMCCompDataSiteInstance().setAvailableCells(cellCache);
                	Framework.getInstance().getComponentBus().removeConsumer(this, "GetCellConfig");
                }
        	}
        };
        
        // Registered only for "produce_login_state"; the "ServerSwitched" branch runs only if such
        // an event reaches this consumer.
        _changedLoginStateConsumer = new ICBDataConsumer() {
            @Override
            public void dataAvailable(IComponentBusEvent cbe) {
            	Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
            	// The first element is read before the size check, so the event data must be a
            	// vector with a Boolean in position 0.
            	boolean loggedIn = ((Boolean) data.get(0)).booleanValue();
            	String type = cbe.getDataType();
            	if (type.equals("produce_login_state")) {
            		// A second element carries the user name and is taken only when loggedIn is
            		// true; a vector of one element is treated as a logout and clears the data
            		// site's available cells.
            		if (data.size() > 1) {
            			if (loggedIn) {
            				// login
            				_currentUser = (String) data.get(1);
            		        
            			}
            		} else {
            			// logout - clear the cell preference
            			System.out.println("logout");
            			MCCompSingletonFactory.getMCCompDataSiteInstance().setAvailableCells(null);
            		}
            	} else if (type.equals("ServerSwitched")) {
            		// Keeps the current data site contents when the server changes.
            		MCCompSingletonFactory.getMCCompDataSiteInstance().save();
            	}
            }
        };
        Framework.getInstance().getComponentBus().addConsumer(_changedLoginStateConsumer, "produce_login_state");
		
	}
	
    private ICBDataConsumer _cellDataConsumer;	
	/**
	 * Make the panel editable or readonly by the current user role and policy
	 * @param b	Sets the "true" if it's editable; otherwise, set "false".
	 */
	public void setAclAccessEditable(boolean b) {

		// Applies the editable flag to the group field, all three group buttons and both child
		// panels, and shows aclMsg while read-only; the flag is read again by the listeners and
		// the status handler.
		editable = b;
		
		if(editable)
		{
			showStatusMessage(null);
		}else
		{
			showStatusMessage(aclMsg);
		}

		// The child panels must already exist, which is why the constructor calls this only after
		// init.
		_selectPanel.setAclAccessEditable(editable);
		_propertyPanel.setAclAccessEditable(editable);
		
		groupFld.setEnabled(editable);
		addBtn.setEnabled(editable);
		removeBtn.setEnabled(editable);
		setGroupChangeBtn.setEnabled(editable);

		// Any earlier group focus is dropped, so the rename button waits for a fresh group
		// selection.
		isGroupNodeFocused = false;
	}

	/**
	 * Initializes data and corresponding GUI controls 
	 * on this panel.
	 */
	private void init(){
		
		// Creates and wires the group field, buttons, child panels, status label and popup menu;
		// layout happens later in buildPanel.
		isGroupNodeFocused = false;
		groupFld = new JTextField();
		groupFld.addFocusListener( new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
			}
		});
		
		groupFld.addKeyListener( new KeyAdapter() {
			public void keyPressed(KeyEvent e) {

				int keyCode = e.getKeyCode();

				// Tab moves focus straight to the add button.
				if(keyCode == KeyEvent.VK_TAB)
					CellPreferencePanel.this.addBtn.requestFocus();
				
				// Enter adds a group named by the field, but only for a non-empty name that
				// differs from the selected group's and only when editable.
				if(keyCode == KeyEvent.VK_ENTER)
				{
					String grp = groupFld.getText();
					if(grp == null || grp.equals(""))
						return;

					//If the new group name is not the same as the current group name and the current user role is editable
					//then add a group with the new name

					if(editable && (!grp.equals(selGroup)))
					{
						//Add cell group with the new name
						addCellGroup();
					}
				}
			}
		});

		// Runs on every insert or removal, including those caused by setText in resetGroupFld and
		// deleteCellGroup, so callers that set the buttons afterwards must do so after the text
		// change.
		groupFld.getDocument().addDocumentListener(
                new DocumentListener() {
                
                    public void insertUpdate(DocumentEvent e) { 
                    	update(); 
                    }
                
                    public void removeUpdate(DocumentEvent e) { 
                    	update(); 
                    }
                
                    public void changedUpdate(DocumentEvent e) { 
                    }
                    
                    private void update() {
                    	final String grpName = groupFld.getText();
                    	// A blank or spaces-only name disables add and rename; remove keeps its
                    	// state.
                    	if (grpName == null || grpName.trim().length() == 0) {
                    		//Group name cannot be blank
                    		addBtn.setEnabled(false);
                    		setGroupChangeBtn.setEnabled(false);
                    	}
                    	else{
                            // Text equal to selGroup leaves all buttons as they are; any other
                            // name enables add, enables rename only with a focused group node, and
                            // disables remove.
                            if(!grpName.equals(selGroup))
                            {
                        		//Group name is available and not the same as the current Group name, so enable the buttons
	                    		addBtn.setEnabled(true & editable);
	                    		if(isGroupNodeFocused)
	                    		{
	                    			setGroupChangeBtn.setEnabled(true & editable);
	                    		}
	                    		//The "Remove" button does not apply to a changed name
	                    		removeBtn.setEnabled(false);
                            }
                    	}
                    }
                });

		addBtn = visualFactory.getButton("addButton");
		addBtn.addActionListener(this);

		removeBtn = visualFactory.getButton("removeButton");
		removeBtn.addActionListener(this);

		setGroupChangeBtn = visualFactory.getButton("setGroupChangeButton");
		// Disabled at start; only the document listener enables it.
		setGroupChangeBtn.setEnabled(false);
		setGroupChangeBtn.addActionListener(this);

		// The selection panel gets this panel as its owner.
		_selectPanel = new CellSelectionPanel(this, visualFactory);
		_propertyPanel = new CellPropertyPanel(visualFactory);
		
		//Temporarily store _propertPanel in a empty place holder.
		propertyPanelHolder = new JPanel();
		propertyPanelHolder.setLayout(new BorderLayout());

		// Starts in the "expand" state: expand icon, EXPAND text and action command "expand",
		// which actionPerformed swaps on each click.
		expandCollapseBtn = visualFactory.getButton("expandCollapseButton");
		expandCollapseBtn.setBorder(null);
		expandCollapseBtn.setBounds(0, 0, 0, 0);
		expandCollapseBtn.setActionCommand(EXPAND_ACTION_COMMAND);
		// Style 0 is Font.PLAIN.
		expandCollapseBtn.setFont(new Font("Dialog", 0, 10));
		expandCollapseBtn.setText(EXPAND);
		expandCollapseBtn.addActionListener(this);
		expandCollapseBtn.setIcon(MCConstants.EXPAND_ICON);

		statusLbl = new JLabel(MCConstants.INFO_ICON, SwingConstants.LEFT);
		statusLbl.setForeground(Color.black);
		statusLbl.setFont(new Font("Dialog", 0, 11));

		// ml is a field initializer, so it already exists here; field initializers run before the
		// constructor body that calls init.
		_selectPanel.getCellTree().addMouseListener(ml);
		_selectPanel.getCellList().addMouseListener(ml);

		// Cached here and used by every later method, so all reads and writes go to the factory's
		// single data site.
		dataSite = MCCompSingletonFactory.getMCCompDataSiteInstance();

		popup = new JPopupMenu();
		addMenuItem = visualFactory.getMenuItem("addMenuItem");
		editMenuItem = visualFactory.getMenuItem("editMenuItem");
		deleteMenuItem = visualFactory.getMenuItem("deleteMenuItem");

		// Keeps the menu items' initial labels.
		deleteMenuItemText = deleteMenuItem.getText();
		editMenuItemText = editMenuItem.getText();
		
		addMenuItem.addActionListener(this);
		editMenuItem.addActionListener(this);
		deleteMenuItem.addActionListener(this);

		popup.add(addMenuItem);
		popup.add(editMenuItem);
		popup.add(deleteMenuItem);

	}
	
	/**
	 * Hands the vector to the list model; a null vector also empties the group name field.
	 */
	public void populateList(Vector vt) {

		CellListModel cellModel = (CellListModel) _selectPanel.getCellList().getModel();
		
		cellModel.populateList(vt);

		if (vt == null)
			groupFld.setText(null);		
	}

	/**
	 * Rebuilds the group tree from the given selected-cell data.
	 */
	public void populateTree(Vector vt) {
		_selectPanel.getCellTree().populate(vt);
		_selectPanel.getCellTree().getSelectionPath();
	}

	/**
	 * Refills the list with available cells minus those under the given group: each child cell and
	 * its first child (a backup) are removed, and a group with no children shows every available
	 * cell.
	 */
	private void repopulateList(DefaultMutableTreeNode node) {

		if (node == null)
			return;

		// A node whose user object equals selectedGroup leaves the list unchanged.
		if (node.getUserObject().equals(selectedGroup))
			return;

		if (node.getChildCount() == 0) {
			populateList(dataSite.getAvailableCells());
			return;
		}

		Vector vt = dataSite.getAvailableCells();
		Enumeration nodeEnum = node.children();
		while (nodeEnum.hasMoreElements()) {

            DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodeEnum.nextElement();
            // Removes from the vector returned by getAvailableCells itself, not from a copy made
            // here.
            vt.remove(child.getUserObject());
            try
            {
            	// getFirstChild throws NoSuchElementException for a cell without a backup, which
            	// is caught and ignored.
            	vt.remove(((DefaultMutableTreeNode)child.getFirstChild()).getUserObject());
            }catch(NoSuchElementException nsee)
            {
            	
            }
        }
		
		populateList(vt);
	}

	/**
	 * Stacks the group panel, selection panel, status line and property holder in one column;
	 * gridwidth REMAINDER puts each component on its own row.
	 */
	private JPanel buildPanel() {

		JPanel groupPanel = buildCellGroupPanel();
		JPanel panel = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		panel.setLayout(grid);

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 10, 5, 10);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 0;
		c.gridheight = 1;
		// Only the selection panel below gets weighty 1, so extra height goes to it while the
		// other rows keep their preferred height.
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(groupPanel, c);
		panel.add(groupPanel);
		
		c.insets = new Insets(2, 10, 1, 10);
	
		//allow the _selectPanel to take all the vertical space.
		c.weighty = 1;
		// The setSize call below gives the panel a size before the first layout pass.
		grid.setConstraints(_selectPanel, c);
		panel.add(_selectPanel);
		_selectPanel.setSize(_selectPanel.getPreferredSize()); // in case

		JPanel statusPanel = buildStatusPanel();

		//Don't take any vertical space
		c.weighty = 0;
		// weighty is still 0, so the status row and the holder added next take no extra height.
		grid.setConstraints(statusPanel, c);
		panel.add(statusPanel);

		//Set the _propertyPanel's height to 0
		grid.setConstraints(propertyPanelHolder, c);
		panel.add(propertyPanelHolder);

		return panel;

	}
	
	/**
	 * Puts the status label and the expand/collapse button on one row; the label's weightx of 1
	 * takes the spare width and pushes the button to the right edge.
	 */
	private JPanel buildStatusPanel() {

		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 2, 0, 2);

		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(grid);

		c.weightx = 1;
		// RELATIVE makes the label next to last in its row; REMAINDER then ends the row with the
		// button.
		c.gridwidth = GridBagConstraints.RELATIVE;
		grid.setConstraints(statusLbl, c);
		statusPanel.add(statusLbl);

		c.weightx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(expandCollapseBtn, c);
		statusPanel.add(expandCollapseBtn);

		return statusPanel;
	}

	/**
	 * Lays out the label and name field, then wraps them with the right-aligned add, remove and
	 * rename buttons in a titled etched border.
	 */
	private JPanel buildCellGroupPanel() {

		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 2, 2, 2);

		JLabel groupLbl = visualFactory.getLabel("groupLabel");
		JPanel panel = new JPanel();
		
		JPanel groupPanel = new JPanel();
		groupPanel.setLayout(grid);
		
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		grid.setConstraints(groupLbl, c);
		groupPanel.add(groupLbl);

		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(groupFld, c);
		groupPanel.add(groupFld);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		buttonPanel.add(addBtn);
		buttonPanel.add(removeBtn);
		buttonPanel.add(setGroupChangeBtn);

		panel.setLayout(grid);
		TitledBorder border = visualFactory.getTitledBorder("cellGroupBorder", BorderFactory.createEtchedBorder());
		
		panel.setBorder(border);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.RELATIVE;
		grid.setConstraints(groupPanel, c);
		panel.add(groupPanel);

		c.weightx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(buttonPanel, c);
		panel.add(buttonPanel);

		return panel;
	}

	/**
	 * A null or empty name shows NO_GROUP_NAME_MSG and returns false without touching the tree;
	 * otherwise the tree's result is returned.
	 */
	private boolean addCellGroup(String groupName) {

		if (groupName == null  || groupName.equals("")) {
			showStatusMessage(NO_GROUP_NAME_MSG);
			return false;
		} else
			return _selectPanel.getCellTree().addCellGroup(groupName);
	}

	/**
	 * Deletes the named group from the tree, moves the returned entries back to the cell list and
	 * clears the name field; a null result means nothing was removed and returns false.
	 */
	private boolean deleteCellGroup(String groupName) {

		Object[] obj = _selectPanel.getCellTree().removeCellGroup(groupName);
		if (obj != null) {
			_selectPanel.getCellList().addCellIdentifier(obj);
			groupFld.setText("");
			return true;
		}
		return false;
	}

	//Change the group name in the cell tree
	private boolean changeCellGroupName(String oldGrpName, String newGrpName) {
		// The result is passed on unchanged; on false actionPerformed returns focus to the name
		// field.
		return _selectPanel.getCellTree().changeCellGroupName(oldGrpName, newGrpName);
	}
	
	/**
	 * On success the field's name now belongs to a group, so add and rename are disabled and
	 * remove enabled when editable; on failure focus returns to the field for correction.
	 */
	private void addCellGroup()
	{
		if (addCellGroup(groupFld.getText())) {
			addBtn.setEnabled(false);
			setGroupChangeBtn.setEnabled(false);
			removeBtn.setEnabled(true & editable);
		} else
			groupFld.requestFocus();
	}
	
	/**
	 * Dispatches on the event source; the popup menu items only set button states, while the group
	 * buttons ask for a confirmation before changing the tree.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object obj = evt.getSource();
		if (obj == addBtn) {

			// Create a new group
			addCellGroup();

		} else if (obj == removeBtn) {

			String groupName = groupFld.getText();
			// Any answer other than YES, including closing the dialog, leaves the group in place.
			int confirm = deleteCellGroupConfirmation(groupName);

			if (confirm == JOptionPane.YES_OPTION)
				if (deleteCellGroup(groupFld.getText()))
					removeBtn.setEnabled(false);

		} else if (obj == setGroupChangeBtn) {

			String groupName = groupFld.getText();
			// The dialog shows both the old name in selGroup and the new name from the field
			// before the rename.
			int confirm = changeCellGroupConfirmation(groupName);

			if (confirm == JOptionPane.YES_OPTION)
				if (changeCellGroupName(selGroup, groupFld.getText())) {

					addBtn.setEnabled(false);
					setGroupChangeBtn.setEnabled(false);
					removeBtn.setEnabled(true & editable);

				} else
					groupFld.requestFocus();

		} else if (obj == deleteMenuItem) {
			// Delete from the menu only arms the remove button; the deletion itself waits for
			// removeBtn and its confirmation.
			removeBtn.setEnabled(true & editable);
			addBtn.setEnabled(false);
			setGroupChangeBtn.setEnabled(false);
		} else if (obj == addMenuItem) {
			// Clearing the text fires the document listener, which disables add for the blank
			// name, so add is enabled again afterwards for the name to be typed.
			groupFld.setText("");
			groupFld.requestFocus();
			addBtn.setEnabled(true & editable);
			removeBtn.setEnabled(false);
			setGroupChangeBtn.setEnabled(false);
		} else if (obj == editMenuItem) {
			// Edit only turns off add and remove; rename stays as the document listener left it.
			addBtn.setEnabled(false);
			removeBtn.setEnabled(false);
		} else if (obj == expandCollapseBtn) {

			// The action command holds the current state: "expand" shows the property panel and
			// switches to "collapse", and "collapse" hides it again.
			if (expandCollapseBtn.getActionCommand().equals(EXPAND_ACTION_COMMAND)) {

				expandCollapseBtn.setActionCommand(COLLAPSE_ACTION_COMMAND);
				expandCollapseBtn.setIcon(MCConstants.COLLAPSE_ICON);
				expandCollapseBtn.setText(COLLAPSE);

				expandAndCollapse(_propertyPanel);

			} else if (expandCollapseBtn.getActionCommand().equals(COLLAPSE_ACTION_COMMAND)) {

				expandCollapseBtn.setActionCommand(EXPAND_ACTION_COMMAND);
				expandCollapseBtn.setIcon(MCConstants.EXPAND_ICON);
				expandCollapseBtn.setText(EXPAND);
				
				expandAndCollapse(null);

			}
		}
	}

	private int deleteCellGroupConfirmation(String groupName) {

		String msg = MessageFormat.format(DELETE_CONFIRM_MSG, new Object[] { groupName });
		return JOptionPane.showConfirmDialog(this, msg, DELETE_CONFIRM_TITLE, JOptionPane.YES_NO_OPTION);
	}

	/**
	 * {0} in the message is the current group name and {1} the new one.
	 */
	private int changeCellGroupConfirmation(String groupName) {

		String msg = MessageFormat.format(CHANGE_CONFIRM_MSG, new Object[] { selGroup, groupName });
		return JOptionPane.showConfirmDialog(this, msg, CHANGE_CONFIRM_TITLE, JOptionPane.YES_NO_OPTION);
	}
	
	/**
	 * A null panel removes _propertyPanel from the holder, which shrinks back to zero height; any
	 * other panel is added and sized to its preferred size.
	 */
	private void expandAndCollapse(JPanel panel) {
		
		if(panel == null)
		{
			//Collapse
			propertyPanelHolder.remove(_propertyPanel);
		}else
		{
			//Expand
			propertyPanelHolder.add(panel);
			panel.setSize(panel.getPreferredSize());
		}

		// Both the holder and this panel are revalidated and repainted so the column layout picks
		// up the new height.
		propertyPanelHolder.revalidate();
		propertyPanelHolder.repaint();
		revalidate();
		repaint();
	}

	/**
	 * Gathers the identifiers below a group node, placing a cell's first child before the cell: a
	 * group with cellA (backup cellB) and cellC gives [cellB, cellA, cellC]; any further children
	 * of a cell are ignored.
	 */
	private Vector getCellIdentifiers(DefaultMutableTreeNode node) 
	{

		Vector identifiers = new Vector();
		Enumeration nodeEnum = node.children();
		DefaultMutableTreeNode child;
		DefaultMutableTreeNode greatChild;

		while (nodeEnum.hasMoreElements()) {
			
			child = (DefaultMutableTreeNode) nodeEnum.nextElement();
			
            if (child.getChildCount() != 0) {
            	greatChild = (DefaultMutableTreeNode) child.getFirstChild();
            	identifiers.add(greatChild.getUserObject());
            	greatChild = null;
            }
            
			identifiers.add(child.getUserObject());
			
            child = null;
		}
		
		nodeEnum = null;

		return identifiers;
	}
	
	/**
	 * Gathers selected cells.
	 * 
	 */
    public void updateSelectedCells()
    {
        // Registers the directory consumer and requests "produce_mcell_dir"; the reply handler
        // then requests "GetCellConfig" and both consumers remove themselves once answered.
        if (null != _cellDataConsumer) {
            Framework.getInstance().getComponentBus().addConsumer(_cellDataConsumer, "produce_mcell_dir");
            Framework.getInstance().getComponentBus().fireDataRequest(_cellDataConsumer, "produce_mcell_dir");
        }
    }

	/**
	 * Adds all available cells to the selected list.
	 * 
	 * @param availableCells
	 *            The available cells.
	 */
	public void addAllAvailableCells(Vector availableCells)
	{
		// Puts every given cell into the first group the key iterator yields, with fixed
		// connection flags and that group's network settings, keeps the other groups' current
		// members, saves the result and refreshes the cells from the bus.
		LinkedList theList = new LinkedList();
		CellConfigHashMap cellGroupHashMap = dataSite.getAvailableCellGroups();

		CellGroupWrapper wrapper;
		CellGroup cellGroup;
		CellIdentifier ident;
		CellDataType cell;
		Vector cellVect;

		// The choice of default group depends on the iteration order of the keys returned by
		// getAvailableCellGroups.
		Iterator it = cellGroupHashMap.getKeys().iterator();
		Iterator iter;
		boolean isFirstGroup = true;
		while (it.hasNext()) {

			wrapper = (CellGroupWrapper) it.next();
			cellGroup = (CellGroup) cellGroupHashMap.get(wrapper);

			//Set the first Cell Group to default Cell Group
			if (true == isFirstGroup) {
				// Runs once, for the first wrapper only; isFirstGroup is cleared at the end of
				// this block.
				cellVect = new Vector();
				iter = availableCells.iterator();
				CellIdentifier adminCell = dataSite.getCentralAdminCell();

				while (iter.hasNext()) {

					ident = (CellIdentifier) iter.next();
					// The central admin cell is never placed in the default group.
					if (null != adminCell && adminCell.equals(ident)) {
						continue;
					}
					// Identifiers the data site has no cell for are skipped, so they do not end up
					// in the group.
					cell = dataSite.getCell(ident);
					if (null != cell) {
						cell.setAutoConnectEnabled(true);
						cell.setAutoSwitchEnabled(false);
						cell.setEncryptionEnabled(true);
						// Local address, port range, polling, reconnect and timeout settings are
						// copied from the default group's wrapper onto each cell it receives.
						cell.setLocalIPAddress(wrapper.getLocalIPAddress());
						cell.setMaxPortNumber(wrapper.getMaxPortNumber());
						cell.setMinPortNumber(wrapper.getMinPortNumber());
						cell.setPollFrequency(wrapper.getPollFrequency());
						cell.setReconnectAttempts(wrapper.getReconnectAttempts());
						cell.setReconnectFrequency(wrapper.getReconnectFrequency());
						cell.setTimeout(wrapper.getTimeout());
						cellVect.add(ident);
					}
				}
				// The default group's members are replaced entirely by the cells collected above,
				// and the group is marked auto-connect.
				wrapper.setCellIdentifiers(cellVect);
				wrapper.setAutoConnectEnabled(true);

				isFirstGroup = false;
			} else {
				// Keep the cell identifiers the other groups already have
				Vector l_vec_identifiers = cellGroup.getCellIdentifiers();
				// A group with no members keeps whatever identifiers its wrapper already holds;
				// one with members gets a fresh vector holding the same identifiers.
				if (l_vec_identifiers.size() > 0) {
					CellIdentifier l_celliden;
					cellVect = new Vector();
					iter = l_vec_identifiers.iterator();
					while (iter.hasNext()) {
						l_celliden = (CellIdentifier) iter.next();
						cellVect.add(l_celliden);
					}
					wrapper.setCellIdentifiers(cellVect);
				}
			}
			theList.add(wrapper);
		}

        // Every wrapper, changed or not, goes into the saved list.
        dataSite.save(theList);

        // Asks the bus for the cell directory again after saving.
        updateSelectedCells();		
	}

	/**
	 * Saves current cell list (tree) in the preference data site.
	 */
	public void save() {

		// Re-populates the property panel with the working object and disables the group buttons
		// before the tree is read.
		resetCellProperty(workingObj);

		LinkedList theList = new LinkedList();
		CellGroup group;
		CellGroupWrapper theWrapper;
		CellIdentifier ident;
		
		DefaultTreeModel theModel = (DefaultTreeModel) _selectPanel.getCellTree().getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) theModel.getRoot();
		Enumeration rootEnum = root.children();
		Enumeration childEnum;
				
		DefaultMutableTreeNode cellNode;
		DefaultMutableTreeNode groupNode;
		DefaultMutableTreeNode backupNode;
		CellIdentifier backupCell;
		HACellIdentifier highCell;
		Vector cellVect;
		
		// Each top-level node is a group whose user object is a CellGroup; its wrapper is looked
		// up in the data site and given the identifiers rebuilt below.
		while (rootEnum.hasMoreElements()) {

			groupNode = (DefaultMutableTreeNode) rootEnum.nextElement();
			group = (CellGroup) groupNode.getUserObject();
			theWrapper = dataSite.getCellGroupWrapper(group);
			
			childEnum = groupNode.children();
			cellVect = new Vector();
			while (childEnum.hasMoreElements()) {
				
				cellNode = (DefaultMutableTreeNode) childEnum.nextElement();
				ident = (CellIdentifier) cellNode.getUserObject();

				// A cell node with a child is saved as an HA identifier with its first child as
				// backup; only that first child is used.
				if (cellNode.getChildCount() != 0) {
					
					highCell = null;
					// An identifier that is already an HACellIdentifier is reused as is; a plain
					// one is rebuilt from its identifier string.
					if(ident instanceof HACellIdentifier)
						highCell = (HACellIdentifier) ident;
					else
						highCell = new HACellIdentifier(ident.getIdentifier());
					ident = null;
					
					backupNode = (DefaultMutableTreeNode) cellNode.getFirstChild();
					backupCell = (CellIdentifier) backupNode.getUserObject();
					// A backup that is not yet a BackupCellIdentifier is wrapped in a new one from
					// its identifier string.
					if(backupCell instanceof BackupCellIdentifier)
						highCell.addBackupCell(backupCell);
					else
					{
						highCell.addBackupCell(new BackupCellIdentifier(backupCell.getIdentifier()));
						backupCell = null;
					}
					
					cellVect.add(highCell);
					
				} else {

					// A BackupCellIdentifier left without a parent cell is stored as a plain
					// CellIdentifier; any other identifier is stored unchanged.
					if(ident instanceof BackupCellIdentifier)
					{
						cellVect.add(new CellIdentifier(ident.getIdentifier()));
						ident = null;
					}else
						cellVect.add(ident);
				}
			}

			// The wrapper's members are replaced by the tree's current contents, so cells removed
			// in the tree drop out of the saved group.
			theWrapper.setCellIdentifiers(cellVect);
			theList.add(theWrapper);
			
		}

		dataSite.save(theList);
	}

	/**
	 * @param editor
	 */
	public void save(RemotePropertyEditor editor) {

		//Just save , do not overwrite the already saved HA data from CellPropertyPanel

		dataSite.save();

	}

	/**
	 * @param editor
	 */
	public void reset(RemotePropertyEditor editor) {
		// The editor argument is not used; the data site is reset as a whole.
		dataSite.reset();
	}

	/**
	 * Resets panel data with new preference data site.
	 */
	public void reset() {
		
		// Clears the property panel and rebuilds tree and list from the data site's selected and
		// available cells before calling reset on the data site.
		resetCellProperty(null);
		populateTree(dataSite.getSelectedCells());
		populateList(dataSite.getAvailableCells());
		dataSite.reset();
		resetGroupFld("", false);
		// Nothing is selected after a reset, so both transfer buttons start disabled.
		visualFactory.getButton("deselectButton").setEnabled(false);
		visualFactory.getButton("selectButton").setEnabled(false);	
		
		//Reset the button states of the selection panel
		_selectPanel.resetGUI();
	}

	/**
	 * Sets the name field and selGroup to the same text, with null taken as empty, so the document
	 * listener treats the loaded name as unchanged.
	 */
	private void resetGroupFld(String groupText, boolean bEnabled) {
		
		String text = groupText;
		if(text == null)
			text = "";
		// setText fires the document listener while selGroup still holds the old name, which may
		// enable add and disable remove; the lines after it decide the final states.
		groupFld.setText(text);
		selGroup = text;
		groupFld.setEnabled(editable);
		// Set after the text change so it overrides what the document listener did; remove is
		// enabled only when asked for and the panel is editable.
		removeBtn.setEnabled(bEnabled & editable);
	}
	
	/**
	 * Shows the given object in the property panel; null clears it.
	 */
	protected void resetCellProperty(Object obj) {
		
		_propertyPanel.populate(obj);
		
		//The group buttons are enabled again only by edits of the group name
		addBtn.setEnabled(false);
		removeBtn.setEnabled(false);
		setGroupChangeBtn.setEnabled(false);
	}

	/**
	 * Handles releases on the tree and on the list: a tree node's depth picks what is shown (0
	 * root, 1 group, 2 cell, 3 backup of a cell) and which transfer buttons apply.
	 */
	MouseListener ml = new MouseAdapter() {

		public void mouseReleased(MouseEvent e) {

			Object source = e.getSource();
			CellGroup group = null;
			CellIdentifier identifier = null;
			
			if (source instanceof JTree) {

				TreePath selPath = ((JTree) source).getPathForLocation(e.getX(), e.getY());
				DefaultMutableTreeNode node = null;
				// A click outside any tree row clears workingObj only when neither the list nor
				// the tree has a selection; otherwise the earlier object stays shown.
				if (selPath != null) {             
					node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
				} else if (_selectPanel.getCellList().getSelectedIndices().length == 0 
						&& ((JTree) source).getSelectionPaths() == null) {
					workingObj = null;
				}
				// The root shows all available cells in the list and clears the property panel.
				if (node != null && node.getLevel() == 0) {
					CellPreferencePanel.this.populateList(CellPreferencePanel.this.dataSite.getAvailableCells());
					workingObj = null;
					visualFactory.getButton("deselectButton").setEnabled(false);	
					visualFactory.getButton("selectButton").setEnabled(false);
					isGroupNodeFocused = false;
				} else if (node != null && node.getLevel() == 1) {

					// A group's wrapper is refreshed with the identifiers currently under its node
					// before it is shown, so the property panel sees the tree's current members.
					group = (CellGroup) node.getUserObject();
					CellGroupWrapper wrapper = dataSite.getCellGroupWrapper(group);
					wrapper.setCellIdentifiers(getCellIdentifiers(node));
					workingObj = wrapper;
					
					//The current panel is readonly if the current user role does not have write authorization 
					//on this panel
					resetGroupFld(group.getName(), true);
					// Set after resetGroupFld, since the document listener it triggers reads this
					// flag to decide on the rename button.
					isGroupNodeFocused = true;
					
					visualFactory.getButton("deselectButton").setEnabled(false);	
					// Select is enabled only when a list entry is also selected and the panel is
					// editable.
					if(CellPreferencePanel.this._selectPanel.getCellList().getSelectedIndex() > -1)
						visualFactory.getButton("selectButton").setEnabled(true & editable);
				} else if (node != null && node.getLevel() == 2) {
					
					resetGroupFld("", false);
					isGroupNodeFocused = false;
					// A cell with a backup child cannot take another cell, so select stays off; a
					// leaf cell needs exactly one list entry selected.
					identifier = (CellIdentifier) node.getUserObject();

					//set the object so it can be populated into the CellPropertyPanel
					workingObj = dataSite.getCell(identifier.getIdentifier());
					visualFactory.getButton("deselectButton").setEnabled(true & editable);	
					if (node.getChildCount() > 0) {
						visualFactory.getButton("selectButton").setEnabled(false);	
						
					}else
					{
						int[] indices = CellPreferencePanel.this._selectPanel.getCellList().getSelectedIndices();
						if (indices.length != 1)
							visualFactory.getButton("selectButton").setEnabled(false);
						else
							visualFactory.getButton("selectButton").setEnabled(true & editable);	
					}
				} else if (node != null && node.getLevel() == 3) {
					
					// A backup node can be deselected but never receive a cell.
					resetGroupFld("", false);
					isGroupNodeFocused = false;
					identifier = (CellIdentifier) node.getUserObject();
					workingObj = dataSite.getCell(identifier.getIdentifier());
					visualFactory.getButton("deselectButton").setEnabled(true & editable);	
					visualFactory.getButton("selectButton").setEnabled(false);	
				}
				
				//Display the selected object in the CellPropertyPanel
				_propertyPanel.populate(workingObj);

				// The document listener may have enabled these during resetGroupFld, so both are
				// turned off after every tree click.
				addBtn.setEnabled(false);
				setGroupChangeBtn.setEnabled(false);
			} else if (source instanceof JList) {

				// locationToIndex gives the nearest row even below the last one, so only indices
				// outside the model's range end the handler.
				int index = ((JList) source).locationToIndex(e.getPoint());
				if (index < 0
						|| index >= ((JList) source).getModel().getSize())
					return;

				// The list model holds CellIdentifier entries; the data site's cell for it becomes
				// the working object.
				identifier = (CellIdentifier) (((JList) source).getModel())
						.getElementAt(index);

				//set the object so it can be populated into the CellPropertyPanel
				workingObj = identifier == null ? null : dataSite
						.getCell(identifier.getIdentifier());

				//Display the selected object in the CellPropertyPanel
				_propertyPanel.populate(workingObj);

				addBtn.setEnabled(false);
				setGroupChangeBtn.setEnabled(false);
				
				// Select is enabled only with exactly one tree path selected that ends at a group,
				// or at a leaf cell while exactly one list entry is selected; for example, one
				// group path and any list selection enables it when editable.
				TreePath[] paths = _selectPanel.getCellTree().getSelectionPaths();
				if (paths == null)
					visualFactory.getButton("selectButton").setEnabled(false);
				else if (paths.length != 1)
					visualFactory.getButton("selectButton").setEnabled(false);
				else {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
					if (node == null) {
						visualFactory.getButton("selectButton").setEnabled(false);
						return;
					} else if (node.getLevel() == 0)
						visualFactory.getButton("selectButton").setEnabled(false);
					else if (node.getLevel() == 1)							
						visualFactory.getButton("selectButton").setEnabled(true & editable);	
					else if (node.getLevel() == 2) {
						if (node.getChildCount() > 0)							
							visualFactory.getButton("selectButton").setEnabled(false);
						else {
							int[] indices = CellPreferencePanel.this._selectPanel.getCellList().getSelectedIndices();
							if (indices.length != 1)
								visualFactory.getButton("selectButton").setEnabled(false);
							else
								visualFactory.getButton("selectButton").setEnabled(true & editable);
							indices = null;
						}
					} else if (node.getLevel() == 3)							
						visualFactory.getButton("selectButton").setEnabled(false);
				}
			}
		}
	};
	
	/**
	 * Shows the cell at the list's anchor index in the property panel and recomputes the select
	 * button with the same rules as a list click.
	 */
	ListSelectionListener lsl =  new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // An anchor of -1 (no selection) or past the end of the model stops here with nothing
            // changed.
            int index = CellPreferencePanel.this._selectPanel.getCellList().getAnchorSelectionIndex();
            if (index < 0) 
                return;
            
            if ( index >= CellPreferencePanel.this._selectPanel.getCellList().getModel().getSize() )
            	return;
            
            CellListModel model = (CellListModel) CellPreferencePanel.this._selectPanel.getCellList().getModel();
            CellIdentifier identifier = (CellIdentifier)model.get(index);

            //set the object so it can be populated into the CellPropertyPanel
            workingObj = identifier == null ? null : dataSite.getCell(identifier.getIdentifier());

			//Display the selected object in the CellPropertyPanel
			_propertyPanel.populate(workingObj);

			addBtn.setEnabled(false);
			setGroupChangeBtn.setEnabled(false);
	        
	        // Same decision as in the list branch of ml.
	        TreePath[] paths = CellPreferencePanel.this._selectPanel.getCellTree().getSelectionPaths();
	        if (paths == null)
	        	visualFactory.getButton("selectButton").setEnabled(false);
	        else if (paths.length != 1)
	        	visualFactory.getButton("selectButton").setEnabled(false);
	        else {
	        	DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
				if (node == null) {
					visualFactory.getButton("selectButton").setEnabled(false);
					return;
				} else if (node.getLevel() == 0)
					visualFactory.getButton("selectButton").setEnabled(false);
				else if (node.getLevel() == 1)							
					visualFactory.getButton("selectButton").setEnabled(true & editable);	
				else if (node.getLevel() == 2) {
					if (node.getChildCount() > 0)							
						visualFactory.getButton("selectButton").setEnabled(false);
					else {
						int[] indices = CellPreferencePanel.this._selectPanel.getCellList().getSelectedIndices();
						if (indices.length != 1)
							visualFactory.getButton("selectButton").setEnabled(false);
						else
							visualFactory.getButton("selectButton").setEnabled(true & editable);
						indices = null;
					}
				} else if (node.getLevel() == 3)							
					visualFactory.getButton("selectButton").setEnabled(false);
	        }
        }
    };
	
	/**
	 * Applies a tree selection change with the same depth rules as ml, but reads the new lead path
	 * instead of a click position.
	 */
	TreeSelectionListener tsl =  new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent e) {

			CellGroup group = null;
			CellIdentifier identifier = null;

			// A null lead path, as when the selection is cleared, empties the property panel.
			TreePath selPath = e.getNewLeadSelectionPath();
			DefaultMutableTreeNode node = null;
			if (selPath != null) {             
				node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
			} else {

				workingObj = null;

			}
			if (node != null && node.getLevel() == 0) {
				CellPreferencePanel.this.populateList(CellPreferencePanel.this.dataSite.getAvailableCells());
				workingObj = null;
				visualFactory.getButton("deselectButton").setEnabled(false);	
				visualFactory.getButton("selectButton").setEnabled(false);
			} else if (node != null && node.getLevel() == 1) {

				group = (CellGroup) node.getUserObject();
				CellGroupWrapper wrapper = dataSite.getCellGroupWrapper(group);
				wrapper.setCellIdentifiers(getCellIdentifiers(node));
				workingObj = wrapper;
				
				// Unlike ml, the name is set directly and remove enabled without touching
				// isGroupNodeFocused.
				groupFld.setText(group.getName());
				selGroup = group.getName();
         		
				//The current panel is readonly if the current user role does not have write authorization 
				//on this panel
				groupFld.setEnabled(true & editable);
				removeBtn.setEnabled(true & editable);
				
				visualFactory.getButton("deselectButton").setEnabled(false);	
				if(CellPreferencePanel.this._selectPanel.getCellList().getSelectedIndex() > -1)
					visualFactory.getButton("selectButton").setEnabled(true & editable);
			} else if (node != null && node.getLevel() == 2) {


				identifier = (CellIdentifier) node.getUserObject();

				//set the object so it can be populated into the CellPropertyPanel
				workingObj = dataSite.getCell(identifier.getIdentifier());
				visualFactory.getButton("deselectButton").setEnabled(true & editable);	
				if (node.getChildCount() > 0) {
					visualFactory.getButton("selectButton").setEnabled(false);	
					
				}else
				{
					int[] indices = CellPreferencePanel.this._selectPanel.getCellList().getSelectedIndices();
					if (indices.length != 1)
						visualFactory.getButton("selectButton").setEnabled(false);
					else
						visualFactory.getButton("selectButton").setEnabled(true & editable);	
				}
				
			} else if (node != null && node.getLevel() == 3) {
								
				identifier = (CellIdentifier) node.getUserObject();
				workingObj = dataSite.getCell(identifier.getIdentifier());
				visualFactory.getButton("deselectButton").setEnabled(true & editable);	
				visualFactory.getButton("selectButton").setEnabled(false);	
			}

			//Display the selected object in the CellPropertyPanel
			_propertyPanel.populate(workingObj);

			addBtn.setEnabled(false);
			setGroupChangeBtn.setEnabled(false);
		}
	};

	/**
	 * Shows the message and restarts the status handler's timer, so the text is replaced by null
	 * or aclMsg after about msgDisplayTime.
	 */
	protected void showStatusMessage(String msg) {

		statusLbl.setText(msg);
		msgHandler.startHandling();				
	}

	/**
	 * Fills the pattern first: "{0} saved" with {"g1"} shows "g1 saved".
	 */
	protected void showStatusMessage(String msg, Object[] args) {

		String message = MessageFormat.format(msg, args);
		showStatusMessage(message);				
	}
	
	/**
	 * A field initializer, so the thread exists and is started before the constructor body calls
	 * setAclAccessEditable.
	 */
	private MessageStatusHandler msgHandler = new MessageStatusHandler();
	/**
	 * Daemon thread that waits while suspended, and once woken sleeps msgDisplayTime, restores the
	 * status line and suspends again; a new message during the sleep interrupts it and starts the
	 * wait over.
	 */
	class MessageStatusHandler extends Thread {

		private boolean isSuspended;
		private boolean isInterrupted;

		private MessageStatusHandler() {

			// Starts suspended, so it blocks in wait until the first message arrives; as a daemon
			// it does not keep the JVM running.
			isSuspended = true;
			isInterrupted = false;
			this.setDaemon(true);
			
			try { this.setPriority(Thread.MIN_PRIORITY); }
			catch (Exception e){}
			
			// Started from its own constructor, during field initialization of the panel.
			this.start();
		}

		public void run() {

			while(true) {

		        try {

					// Blocks until startHandling clears isSuspended and notifies.
					synchronized (this) {
			        	while(isSuspended)
	                        wait();
					}
		        	
		        	// A set flag means a message has just started; the flag is cleared and the
		        	// sleep below runs before the status line is restored on the next pass.
		        	if(isInterrupted) {
		        		isInterrupted = false;
		        	} else {
		        		if(editable)
		        		{
		        			statusLbl.setText(null);
		        		}else
		        		{
		        			statusLbl.setText(aclMsg);
		        		}
			        	isSuspended = true;
		        	}
		        	
		        	// With msgDisplayTime 5000 a message stays about 5 seconds: the first pass
		        	// only clears the flag and sleeps, and the second pass restores the label and
		        	// suspends.
		        	Thread.sleep(msgDisplayTime);

		        } catch (Exception e) {
		        	
		        	// An interrupt from startHandling lands here; setting the flag makes the next
		        	// pass skip the restore and sleep the full delay again.
		        	isInterrupted = true;
		        }
			}
		}

		/**
		 * Wakes a suspended handler with the start flag set, or interrupts a running one so its
		 * timer begins again.
		 */
		public synchronized void startHandling() {

			if(isSuspended) {
				
                isSuspended = false;
                isInterrupted = true;
                this.notify();
                
            } else 
                this.interrupt();
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	private class RemotePropertyEditorProducer implements ICBDataProducer {

		/**
		 * Only "GetPropertyEditor" requests carrying a CellIdentifier or a CellGroup get a reply;
		 * any other type or payload is left unanswered.
		 */
		@Override
		public void dataRequest(IComponentBusEvent cbe) 
		{
			if(cbe.getDataType().equalsIgnoreCase("GetPropertyEditor"))
			{
				// The request data picks the editor's target: the data site's cell for an
				// identifier, or the group's wrapper for a group, each built with the current
				// editable flag.
				Object obj = cbe.getData();
				
				if(obj instanceof CellIdentifier)
				{
					CellIdentifier identifier = (CellIdentifier) obj;
					RemotePropertyEditor editor = new RemotePropertyEditor(CellPreferencePanel.this, 
							dataSite.getCell(identifier.getIdentifier()), editable);
					// The original request data is the event's first argument, so the requester
					// can match the reply to its request.
					CBDataAvailableEvent theEvt = new CBDataAvailableEvent(cbe.getData(), "GetPropertyEditor", editor);
					MCCompSingletonFactory.getComponentBusInstance().fireDataAvailable(theEvt, "GetPropertyEditor");
				}else if(obj instanceof CellGroup)
				{
					CellGroup theGroup = (CellGroup) obj;
					RemotePropertyEditor editor = new RemotePropertyEditor(CellPreferencePanel.this, 
							dataSite.getCellGroupWrapper(theGroup), editable);
					CBDataAvailableEvent theEvt = new CBDataAvailableEvent(cbe.getData(), "GetPropertyEditor", editor);
					MCCompSingletonFactory.getComponentBusInstance().fireDataAvailable(theEvt, "GetPropertyEditor");
				}
			}
		}
		
	}	
	
}
