/*
 * A modal Swing dialog that edits one map's entry in the shared Maps.xml: its name, description,
 * development or production status, and the roles allowed to read and write it. showMe builds the
 * role check boxes on first use, reads Maps.xml through IXSUtil, and finds the child element whose
 * directory attribute matches the selected tree node. It then fills the fields and boxes from that
 * element, and the dialog is shown only if the document could be read. The check box listeners
 * keep write implying read, and the status radio buttons lock the write boxes and description
 * while production is selected. On OK, saveMapsDom edits the DOM in place and writes it back,
 * changeMapDom renames the map's own document if the name differs, and the tree receives a list
 * describing the new state.
 */
package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.AclUtilities;
import com.zaldetra.sms.util.gui.GuiUtil;
import com.zaldetra.sms.util.i18n.I18NUtil;
import com.zaldetra.sms.util.xml.XMLOutputter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.StringWriter;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance can be shown more than once: the role check boxes persist between showMe calls,
 * while the map element, stored roles and ACL roles are refreshed on every call.
 */
public class MapPropertiesEditor extends JDialog 
{
	// Resource Bundle message codes for Map Properties Editor
	protected static ResourceBundle _bundle = null;
	
	/**
	 * Keys looked up in the "message" bundle held in _bundle; each needs a matching entry there or
	 * getString fails when the GUI is built.
	 */
	public static final String TITLE                  = "mapproperties.title";
	public static final String LABEL_NAME             = "mapproperties.label.Name";
	public static final String LABEL_DESC             = "mapproperties.label.Description";
	public static final String LABEL_STATUS           = "mapproperties.label.Status";
	public static final String BORDERTITLE_PROP       = "mapproperties.bordertitle.Properties";
	public static final String BORDERTITLE_PERM       = "mapproperties.bordertitle.Permissions";
	public static final String BUTTON_TEXT_OK         = "mapproperties.button.text.OK";
	public static final String BUTTON_TEXT_CANCEL     = "mapproperties.button.text.Cancel";
	public static final String RADIOBUTTON_TEXT_INDEV = "mapproperties.radiobutton.text.InDev";
	public static final String RADIOBUTTON_TEXT_INPROD= "mapproperties.radiobutton.text.InProd";
	public static final String LABEL_READ             = "mapproperties.label.Read";
	public static final String LABEL_WRITE            = "mapproperties.label.Write";
	
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelButton = new JPanel();
    JPanel jPanelMain = new JPanel();
    GridBagLayout gridBagLayoutMain = new GridBagLayout();
    JPanel jPanelProperties = new JPanel();
    GridBagLayout gridBagLayoutProperties = new GridBagLayout();
    TitledBorder titledBorderProperties;
    TitledBorder titledBorderPermissions;
    JPanel jPanelPermissions = new JPanel();
    JScrollPane jScrollPaneRole = new JScrollPane();
    JPanel jPanelRead = new JPanel();
    JPanel jPanelWrite = new JPanel();
    JPanel jPanelPermsnLabel = new JPanel();
    GridBagLayout gridBagLayoutPermissions = new GridBagLayout();
    TitledBorder titledBorderWrite;
    JButton jButtonOk = new JButton();
    JButton jButtonCancel = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    TitledBorder titledBorderDesc;
    JTextField jTextFieldDesc = new JTextField();
    JTextField jTextFieldName = new JTextField();
    JRadioButton jRadioButtonDev = new JRadioButton();
    JRadioButton jRadioButtonProd = new JRadioButton();
    JLabel jLabelName;
    JLabel jLabelDesc;
    JLabel jLabelStatus;
    GridBagLayout gridBagLayoutRead = new GridBagLayout();
    GridBagLayout gridBagLayoutWrite = new GridBagLayout();
    GridBagLayout gridBagLayoutLabels = new GridBagLayout();
    /**
     * Holds role name strings, not check boxes: the Role texts found under the map's Read element
     * when the dialog was filled, used by saveMapsDom to decide which Role elements to add or
     * remove.
     */
    ArrayList arReadCheckBoxes = new ArrayList();
    /**
     * Role name strings found under the map's Write element at load time, playing the same part
     * for the write pass of saveMapsDom.
     */
    ArrayList arWriteCheckBoxes = new ArrayList();
    /**
     * Parsed Maps.xml, replaced on every read; null after a failed read, which keeps showMe from
     * displaying the dialog.
     */
    private Document _mapsdocument = null;
    /**
     * Directory of the selected node, matched case-insensitively against each entry's directory
     * attribute and passed to MapXmlUtil when the name changes.
     */
    private String sMapDir = "";
    private ConsoleMapTree _econMapTree;
    private MapTreeNode _selectedTreeNode;
    private Element _mapselement;
    /**
     * Name attribute as loaded; the OK handler compares the edited name against it to decide
     * whether changeMapDom runs.
     */
    private String sMapName = "";
    /**
     * True until createReadWriteCheckBoxes has built the role rows; resetCreateRoleFlag sets it
     * again so the next showMe rebuilds them.
     */
    private boolean bCreateRoles = true;
    /**
     * Roles returned by the tree for the add-map action, reloaded in each showMe; their write
     * boxes, and their read boxes when a Write element exists, are forced checked and disabled.
     */
    private Vector writeAclRoles = null;
    /**
     * Action command of the production radio button; RadioListener takes the production branch
     * only for this exact string.
     */
    private static final String PRO_COMMAND = "pro";
    /**
     * Set by saveMapsDom when Maps.xml could not be written.
     */
    private boolean bSaveFailed = false;
    
    /**
     * Modal to the application frame. The bundle must be loaded before buildGUI because every
     * label and the title are read from it, and buildActions then wires the text, button and close
     * listeners.
     */
    protected MapPropertiesEditor(ConsoleMapTree econMapTree,
    								IPluggableComponent plugComponent,
									IPluggableComponentContainer componentContainer ) {
		super(Framework.getInstance().getApplicationFrame(), true);
    	_econMapTree = econMapTree;
    	
    	// _bundle is static, so each construction reassigns the bundle shared by all instances.
    	_bundle = SingletonFactory.getI18NInstance().getResource("message");
    	buildGUI();
        buildActions();
    }
    
    /**
     * Makes the next showMe discard the current role rows and rebuild them from the tree's current
     * role map.
     */
    protected void resetCreateRoleFlag(){
    	bCreateRoles = true;
    }
    
    public void showMe() {
    	
    	// Size is set first because the centering below reads getWidth and getHeight.
    	setSize(new Dimension(410, 440));        
        JFrame parent = Framework.getInstance().getApplicationFrame();
        Point location = parent.getLocation();
        Dimension size = parent.getSize();
        // Centers on the application frame: for a frame at (100, 50) sized 1000x800 and a 410x440
        // dialog, x = 100 + 500 - 205 = 395 and y = 50 + 400 - 220 = 230.
        setLocation((int) location.getX() + ((size.width/2) - (this.getWidth()/2)),
        			(int) location.getY() + ((size.height/2) - (this.getHeight()/2)));
        if (bCreateRoles) {
        	createReadWriteCheckBoxes();
        }
        // Loaded before initDialog because the read/write update methods and the write-box
        // enabling loop all consult it.
        writeAclRoles = _econMapTree.getACLRolesForAddMapAction();
        initDialog();
        // initDialog reads Maps.xml into _mapsdocument; a null result means there was nothing to
        // edit, so the dialog stays hidden.
        if (_mapsdocument != null) {
        	setVisible(true);
        }
    }
    
    private void initDialog(){
    	
    	// The last selected path component is cast to MapTreeNode, so a map node must be selected
    	// when showMe is called.
    	_selectedTreeNode = (MapTreeNode)_econMapTree.getTree().getLastSelectedPathComponent(); 
    	sMapDir = _selectedTreeNode.getOriginalMapDirectory();
    	// Cleared first so an element from a previous showing is never edited when no entry
    	// matches this time.
    	_mapselement = null;
    	// On a failed read the method returns before any field, box or button state is touched.
    	Document _doc = readMapsDomModel();
    	if (_doc == null) {
    		return;
    	}
    	Element _root = _doc.getDocumentElement();
    	NodeList nodeList = _root.getChildNodes();
		Node node = null;
    	String sStatus = null;
        String sDesc = null;
        String sDirectory = null;
    	// Only direct children of the root are examined, and the first element whose directory
    	// equals sMapDir ignoring case wins, so "maps/Sales" matches "MAPS/sales".
    	for (int i = 0; i < nodeList.getLength(); i++) {
    		node = nodeList.item(i);
    		if (node.getNodeType() == Node.ELEMENT_NODE) {	
    			Element _element = (Element) node;
    			sDirectory = _element.getAttribute("directory");
    			if (sMapDir.equalsIgnoreCase(sDirectory)) {
    				_mapselement = _element;
    				break;
    			}
    		}
    	}  
    	
    	// With no matching entry the text fields and boxes keep whatever they showed before; only
    	// the write-box enabling and OK reset below still run.
    	if (_mapselement != null) {
    		sDesc = _mapselement.getAttribute("desc");
    		jTextFieldDesc.setText(sDesc);
    		sMapName = _mapselement.getAttribute("name");
    		jTextFieldName.setText(sMapName);
    		sStatus = _mapselement.getAttribute("status");
    		// Any status other than PRODUCTION in any case, including an absent attribute that DOM
    		// returns as an empty string, is shown as development.
    		if ("PRODUCTION".equalsIgnoreCase(sStatus)) {
    			jRadioButtonProd.setSelected(true);
    			jTextFieldDesc.setEnabled(false);
    		}
    		else {
    			jRadioButtonDev.setSelected(true);
    			jTextFieldDesc.setEnabled(true);
    		}
    		
    		updateCheckBoxes(_mapselement);
    	}
    	
        // Write boxes follow the same rule RadioListener applies: disabled for ACL and full-access
        // roles, otherwise enabled only while development is selected.
        for (int i = 0; i < jPanelWrite.getComponentCount(); i++) {
            Component comp = jPanelWrite.getComponent(i);
    	    if (comp instanceof JCheckBox) {
    	    	JCheckBox chkbox = (JCheckBox) comp;  	    	
    	    	if (containsInArrayList(writeAclRoles, chkbox.getName())
						|| AclUtilities.hasFullAccess(chkbox.getName())) {
    	    		chkbox.setEnabled(false);
    	    	} else {
	    	    	chkbox.setEnabled(jRadioButtonDev.isSelected());
    	    	}
    	    }
    	}
        
        // Must come last: setText on the name field and setSelected on the boxes above fire
        // listeners that call updateOkButton, so without this OK would start enabled before any
        // user edit.
        jButtonOk.setEnabled(false);
    }
    
    /**
     * Walks the children of a Map or Rights element, descending into Rights and handing Read and
     * Write elements to the matching update method; other tags are ignored.
     */
    private void updateCheckBoxes(Element element){

    	if (element.getTagName() == "Map" || element.getTagName() == "Rights") {
    		NodeList nodeList = element.getChildNodes();
    		Node node = null;
    		for (int i = 0; i < nodeList.getLength(); i++) {
    			node = nodeList.item(i);
    			if (node.getNodeType() == Node.ELEMENT_NODE) {	
    				Element _element = (Element) node;
    				if (_element.getTagName() == "Rights") {
    					updateCheckBoxes(_element);
    				}
    				else if (_element.getTagName() == "Read") {
    					updateReadRoles(_element);
    				}
    				else if (_element.getTagName() == "Write") {
    					updateWriteRoles(_element);
    				}
    			}
    		}
    	}
    }
    
    private void updateReadRoles(Element element){
    	// Cleared on entry so roles of a previously shown map do not mix with this one's.
    	arReadCheckBoxes.clear();
    	if (element.getTagName() == "Read") {
    		NodeList nodeList = element.getChildNodes();
    		Node node = null;
    		Node node1;
    		for (int i = 0; i < nodeList.getLength(); i++) {
    			node = nodeList.item(i);
    			if (node.getNodeType() == Node.ELEMENT_NODE) {	
    				Element _element = (Element) node;
    				if (_element.getTagName() == "Role") {
    					// The Role's first child is taken as its text; the value is stored
    					// untrimmed, and containsInArrayList trims when comparing.
    					node1 = node.getFirstChild();
    					arReadCheckBoxes.add(node1.getNodeValue());
    				}
    			}
    		}
    		String roleName;
    		// Boxes are matched by their name, which holds the role id, not by the displayed
    		// label; a read box is checked if the role was stored or has full access.
    		for (int i = 0; i < jPanelRead.getComponentCount(); i++) {
    			Component comp = jPanelRead.getComponent(i);
    			if (comp instanceof JCheckBox) {
    				JCheckBox chkbox = (JCheckBox) comp;
    				roleName = chkbox.getName();
    				
    				if (containsInArrayList(arReadCheckBoxes, roleName)
								|| AclUtilities.hasFullAccess(roleName)) {    			
    					chkbox.setSelected(true);	
    				} else {
        				chkbox.setSelected(false);	    					
    				}    				
    				
    				// ACL write roles also get their read box checked and locked, keeping the rule
    				// that write implies read.
    				if (containsInArrayList(writeAclRoles, roleName)
							|| AclUtilities.hasFullAccess(roleName)) {
    	    			chkbox.setSelected(true);	
    	    			chkbox.setEnabled(false);
    	    	    	}    	    	    	    	
    	   
    			}
    		}    		
    	}
    }
    
    /**
     * Fills arWriteCheckBoxes from the Role children of a Write element and sets each write box
     * from it.
     */
    private void updateWriteRoles(Element element){
    	arWriteCheckBoxes.clear();
    	if (element.getTagName() == "Write") {
    		NodeList nodeList = element.getChildNodes();
    		Node node = null;
    		Node node1;
    		for (int i = 0; i < nodeList.getLength(); i++) {
    			node = nodeList.item(i);
    			if (node.getNodeType() == Node.ELEMENT_NODE) {	
    				Element _element = (Element) node;
    				if (_element.getTagName() == "Role") {
    					node1 = node.getFirstChild();
    					arWriteCheckBoxes.add(node1.getNodeValue());
    				}
    			}
    		}
    		String roleName;
    		for (int i = 0; i < jPanelWrite.getComponentCount(); i++) {
    			Component comp = jPanelWrite.getComponent(i);
    			if (comp instanceof JCheckBox) {
    				JCheckBox chkbox = (JCheckBox) comp;
    	    	    roleName = chkbox.getName();
    				// A write box is checked when the role was stored, is an ACL write role, or
    				// has full access; everything else is cleared.
    				if (containsInArrayList(arWriteCheckBoxes, roleName)
								|| containsInArrayList(writeAclRoles, roleName)
								|| AclUtilities.hasFullAccess(roleName))
    	    			chkbox.setSelected(true);
    				else
    					chkbox.setSelected(false);
    				
    	    	    // ACL roles are locked here as well; full-access boxes were already disabled
    	    	    // when the rows were created.
    	    	    if (containsInArrayList(writeAclRoles, roleName)) {
    	    	    	chkbox.setSelected(true);
    	    	    	chkbox.setEnabled(false);
    	    	    }
    			}
    		}
    	}
    }
    
    /**
     * Linear scan comparing trimmed values ignoring case, so " Admin " matches "admin"; returns
     * false for an empty list. Every element must be a String and both the list and roleName must
     * be non-null.
     */
    private boolean containsInArrayList(AbstractList arList, String roleName){
    	
    	boolean bRet = false;
    	for (Iterator iter = arList.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			element = element.trim();	
			roleName = roleName.trim();
			if(element.equalsIgnoreCase(roleName)) {
				return true;
			}
		}
    	
    	return bRet;
    }
    
	/**
	 * If getFile throws, null is returned. When getFile returns null, the previously parsed
	 * document is returned.
	 */
	private Document readMapsDomModel() {	
        // Fetches the Maps.xml text from the "Map" directory through IXSUtil, then parses it with
        // XMLCoordinator; the javadoc above covers the null cases.
        String strData = "";
        try {
        	strData = IXSUtil.getInstance().getFile("Map","Maps.xml");
        } catch (Exception e) {
            SingletonFactory.getDebugInstance().debugItException("MapPropertiesEditor.readMapsDomModel", e, 3);
            strData = null;
            _mapsdocument = null;
        }
        if (strData != null) {
            // The text is converted to UTF-8 bytes for the parser, and the resulting document
            // replaces _mapsdocument, which saveMapsDom later modifies and writes.
            byte[] data = I18NUtil.getBytes(strData, "UTF-8");
            _mapsdocument = XMLCoordinator.getInstance().getDocument(data);
        } else {
        	SingletonFactory.getDebugInstance().debugIt("EconsoleMapView, IComponentBusEvent.getMapConf, no data found.", 1);
        }
        return _mapsdocument;
	}
        
    /**
     * Used only by main: builds the layout without buildActions and without a map tree, so none of
     * the listeners wired by buildActions are attached.
     */
    private MapPropertiesEditor() {
    	_bundle = SingletonFactory.getI18NInstance().getResource("message");
    	buildGUI();
    }

    /**
     * Lays out the fixed parts of the dialog; the per-role rows are added later by
     * createReadWriteCheckBoxes into jPanelRead and jPanelWrite.
     */
    private void buildGUI() {
    	setTitle(_bundle.getString(TITLE));
    	jLabelName = new JLabel(_bundle.getString(LABEL_NAME));
    	jLabelDesc = new JLabel(_bundle.getString(LABEL_DESC));
    	jLabelStatus = new JLabel(_bundle.getString(LABEL_STATUS));
        titledBorderProperties = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),_bundle.getString(BORDERTITLE_PROP));
        titledBorderPermissions = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),_bundle.getString(BORDERTITLE_PERM));
        getContentPane().setLayout(borderLayout1);
        jPanelButton.setPreferredSize(new Dimension(400, 50));
        jPanelButton.setLayout(flowLayout1);
        jPanelMain.setLayout(gridBagLayoutMain);
        jPanelProperties.setBorder(titledBorderProperties);
        jPanelProperties.setLayout(gridBagLayoutProperties);
        jScrollPaneRole.setBorder(titledBorderPermissions);
        jPanelPermissions.setLayout(gridBagLayoutPermissions);
        jPanelRead.setLayout(gridBagLayoutRead);
        jPanelWrite.setLayout(gridBagLayoutWrite);
        jPanelPermsnLabel.setLayout(gridBagLayoutLabels);
        jButtonOk.setText(_bundle.getString(BUTTON_TEXT_OK));
        jButtonCancel.setText(_bundle.getString(BUTTON_TEXT_CANCEL));
        
        JComponent[] components = {jButtonOk, jButtonCancel};
        GuiUtil.normalizeSize(components);
        
        jTextFieldDesc.setMinimumSize(new Dimension(200, 10));
        jTextFieldDesc.setPreferredSize(new Dimension(200, 10));
        jTextFieldDesc.setText("");
        jTextFieldName.setMinimumSize(new Dimension(75, 10));
        jTextFieldName.setPreferredSize(new Dimension(200, 10));
        jTextFieldName.setText("");
        // The name cannot be typed into, so its document listener fires only when initDialog sets
        // the text.
        jTextFieldName.setEditable(false);
        RadioListener myListener = new RadioListener();
        // The group makes the two radio buttons mutually exclusive, and both share one
        // RadioListener that branches on the action command.
        ButtonGroup group = new ButtonGroup();
        group.add(jRadioButtonDev);
        group.add(jRadioButtonProd);
        jRadioButtonDev.setPreferredSize(new Dimension(150, 25));
        jRadioButtonDev.setHorizontalAlignment(SwingConstants.LEADING);
        jRadioButtonDev.setText(_bundle.getString(RADIOBUTTON_TEXT_INDEV));
        // Any command other than PRO_COMMAND, including this "dev" one, takes the development
        // branch in RadioListener.
        jRadioButtonDev.setActionCommand("dev");
        jRadioButtonDev.addActionListener(myListener);
        
        jRadioButtonProd.setPreferredSize(new Dimension(150, 25));
        jRadioButtonProd.setHorizontalAlignment(SwingConstants.LEADING);
        jRadioButtonProd.setText(_bundle.getString(RADIOBUTTON_TEXT_INPROD));
        jRadioButtonProd.setActionCommand( PRO_COMMAND );
        jRadioButtonProd.addActionListener(myListener);
       
        getContentPane().add(jPanelButton, BorderLayout.SOUTH);
        jPanelButton.add(jButtonOk, null);
        jPanelButton.add(jButtonCancel, null);
        getContentPane().add(jPanelMain, BorderLayout.CENTER);
        // Properties sit at grid (2, 0) and the role scroll pane at (2, 2) with weighty 0.5, so
        // extra vertical space goes to the permissions area.
        jPanelMain.add(jPanelProperties, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 10, 10));

        jPanelProperties.add(jLabelName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 20, 10));

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the field is the last cell in its
        // row and spans to its end.
        jPanelProperties.add(jTextFieldName, new GridBagConstraints(1, 0, 0, 1, 0.0, 0.0
               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 20, 10));
        
        jPanelProperties.add(jLabelDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 20, 10));
 
        jPanelProperties.add(jTextFieldDesc, new GridBagConstraints(1, 1, 0, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 20, 10));

        jPanelProperties.add(jLabelStatus, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 20, 10));
        
        jPanelProperties.add(jRadioButtonDev, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),20, 10));
        
        jPanelProperties.add(jRadioButtonProd, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),20, 10));
        
        jPanelMain.add(jScrollPaneRole, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.5
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),  20, 10));
        
        // The permissions panel is the scroll pane's view so a long role list scrolls; read takes
        // weightx 0.7 and write 0.3 of its width.
        jScrollPaneRole.getViewport().add(jPanelPermissions);
        jPanelPermissions.add(jPanelRead, new GridBagConstraints(0, 0, 1, 1, 0.7, 1
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 20, 20));
        jPanelPermissions.add(jPanelWrite, new GridBagConstraints(1, 0, 1, 1, 0.3, 1
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 20, 20));
        
    }
    
    
    /**
     * Create the check boxes to display the Write and Read roles
     */
    private void createReadWriteCheckBoxes()
    {
    	// Maps each role's display name to its role id; the sorted display names decide row order.
    	HashMap roleDisplayNamesHashMap = _econMapTree.getAllRolesWithDisplayNamesMap();
    	LinkedList roleDisplayNames;
    	String displayName, role;
    	double dWeight = .15;
    	// Both panels are emptied so a rebuild after resetCreateRoleFlag does not duplicate rows.
    	jPanelRead.removeAll();
    	jPanelWrite.removeAll() ;
    	
    	roleDisplayNames = sortRoleDisplayNames(roleDisplayNamesHashMap);
    	
	    // Row 0 holds the headers; in the read panel column 0 holds role names and column 1 the
	    // boxes, while the write panel has only a box column. The role at sorted index 2 goes to
	    // row 3 in both panels, keeping read and write boxes aligned.
	    jPanelRead.add(new JLabel(_bundle.getString(LABEL_READ)), new GridBagConstraints(1, 0, 1, 1, .14, 0
              	,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 5, 5));
	    jPanelWrite.add(new JLabel(_bundle.getString(LABEL_WRITE)), new GridBagConstraints(0, 0, 1, 1, .14, 0
              	,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 5, 5));
	    
	    //create listeners that ensure that Write includes Read permission
	    ReadChkButtonListener readChkButtonListener = new ReadChkButtonListener();
		WriteChkButtonListener writeChkButtonListener = new WriteChkButtonListener();
		
		// create the read and write check boxes.
    	for (int i = 0; i < roleDisplayNames.size(); i++) 
    	{
    		displayName = (String)roleDisplayNames.get(i);
	    	role = (String) roleDisplayNamesHashMap.get(displayName);
	    	
	    	JCheckBox chkboxRead = new JCheckBox();
	    	// Both boxes carry the role id as their name; every lookup in the listeners, updates
	    	// and saveMapsDom relies on this name, not on the label text.
	    	chkboxRead.setName(role); 
	    	
	    	JCheckBox chkboxWrite = new JCheckBox(); 
	    	chkboxWrite.setName(role);
	    	
	    	//Full Access roles get disabled check boxes and no listeners (no action possible)
	    	if(AclUtilities.hasFullAccess(role))
			{
				chkboxRead.setEnabled(false);
				chkboxWrite.setEnabled(false);
			}
	    	else
	    	{
		    	// The same two listener instances are shared by all non-full-access rows.
		    	chkboxRead.addItemListener(readChkButtonListener);
		    	chkboxWrite.addItemListener(writeChkButtonListener);
	    	}
	    	
	    	//show the name of the role
	    	jPanelRead.add(new JLabel(displayName), new GridBagConstraints(0, i + 1, 1, 1, dWeight, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
					new Insets(0, 15, 0, 0), 5, 5));
	    	
	    	jPanelRead.add(chkboxRead, new GridBagConstraints(1, i + 1, 1, 1, dWeight, 0, 
	    		GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
	    		new Insets(0, 0, 0, 0), 5, 5));
	    	
	    	jPanelWrite.add(chkboxWrite, new GridBagConstraints(0, i + 1, 1, 1, dWeight, 0, 
	    		GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
	    		new Insets(0, 0, 0, 0), 5, 5));
    	}
    	
    	// Cleared so later showMe calls reuse these rows until resetCreateRoleFlag is called.
    	bCreateRoles = false;
    	
    }
    
    /**
     * Copies the map's keys into a Vector, sorts it in place with QuickSort ignoring case, and
     * returns the result in that order; every key must be a String.
     */
    private LinkedList sortRoleDisplayNames(HashMap roleDisplayNamesHashMap) 
    {
    	Vector _vector = new Vector(roleDisplayNamesHashMap.keySet());
    	QuickSort qs = new QuickSort();
    	qs.sort(_vector);
    	LinkedList retList = new LinkedList(_vector);
    	
    	return retList;
    	
    }
    
    /**
     * Unchecking a read box unchecks the write box with the same role name, so no role keeps write
     * without read.
     */
    class ReadChkButtonListener implements ItemListener
    {

		/* (non-Javadoc)
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		public void itemStateChanged(ItemEvent event) 
		{
	    	// Runs for every change, including ones made by code, so filling the boxes also
	    	// re-evaluates the OK button.
	    	updateOkButton();
			if (event.getStateChange() == ItemEvent.DESELECTED)
			{
				String sRolePermission = ((JCheckBox ) event.getSource()).getName();
				for (int i = 0; i < jPanelWrite.getComponentCount(); i++) 
				{
					Component comp = jPanelWrite.getComponent(i);
					if (comp instanceof JCheckBox)
					{
						JCheckBox chkbox = (JCheckBox) comp;  
						
				        if (chkbox.getName().equalsIgnoreCase(sRolePermission))
				        {
				        	// Deselecting the write box fires WriteChkButtonListener with
				        	// DESELECTED, which changes no other box, so the two listeners cannot
				        	// loop.
				        	chkbox.setSelected(false);
				        	break;
				        }
					}
				}
			}
			
		}

    }
    
    /**
     * Checking a write box checks the read box with the same role name; unchecking a write box
     * leaves read as it is.
     */
    class WriteChkButtonListener implements ItemListener
    {

		/* (non-Javadoc)
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		public void itemStateChanged(ItemEvent event) 
		{
	    	updateOkButton();
			if (event.getStateChange() == ItemEvent.SELECTED)
			{   
				String sRolePermission = ((JCheckBox ) event.getSource()).getName();
				for (int i = 0; i < jPanelRead.getComponentCount(); i++) 
				{
					Component comp = jPanelRead.getComponent(i);
					if (comp instanceof JCheckBox)
					{
						JCheckBox chkbox = (JCheckBox) comp;  
				        if (chkbox.getName().equalsIgnoreCase(sRolePermission))
				        {
				        	// Selecting the read box fires ReadChkButtonListener with SELECTED,
				        	// which changes nothing further.
				        	chkbox.setSelected(true);
				        	break;
				        }
					}
				}
			}
		}
	}
    
    /**
     * Production disables all write boxes and the description while keeping their selections;
     * development re-enables them, except for ACL and full-access roles. Read boxes are left alone
     * in both cases.
     */
    class RadioListener implements ActionListener {

    	/* (non-Javadoc)
    	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    	 */
    	public void actionPerformed(ActionEvent e) {
    		String theaction = e.getActionCommand();
    	   	if (theaction.equals(PRO_COMMAND)){
    	   		for (int i = 0; i < jPanelWrite.getComponentCount(); i++) {
    	   			Component comp = jPanelWrite.getComponent(i);
    	   			if (comp instanceof JCheckBox){
    	   				JCheckBox chkbox = (JCheckBox) comp;  
    	   				chkbox.setEnabled(false);
    	   			}
    	   		}
    	   		jTextFieldDesc.setEnabled(false);
    	    }
    	   	else  {
    	   		for (int i = 0; i < jPanelWrite.getComponentCount(); i++) {
    	   			Component comp = jPanelWrite.getComponent(i);
    	   			
    	   			if (comp instanceof JCheckBox){
    	   				JCheckBox chkbox = (JCheckBox) comp;  
    	   				
    	   				if (containsInArrayList(writeAclRoles, chkbox.getName())
    								|| AclUtilities.hasFullAccess(chkbox.getName())) {    	    	    	
    	   					chkbox.setEnabled(false);
    	    	    	} else {
    	   					chkbox.setEnabled(true);
    	    	    	}    	    	    	    	    	    	   
    					
    	   			}
    	   		}
    	   		jTextFieldDesc.setEnabled(true);	
    	   	}
    	   	// A status change alone therefore enables OK whenever the name is not empty.
    	   	updateOkButton();
    	}
    }

    /**
     * OK is enabled exactly when the name field is not empty; a name of only spaces still counts
     * as non-empty.
     */
    private void updateOkButton(){
    	if(jTextFieldName.getText().equalsIgnoreCase("")){
			jButtonOk.setEnabled(false);
		}
		else{
			jButtonOk.setEnabled(true);
		}
    }
    
    private void buildActions()
    {                 
        // Closing the window discards the dialog without saving, as Cancel does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        // Any change to the name or description text, including setText from initDialog,
        // re-evaluates the OK button.
        jTextFieldName.getDocument().addDocumentListener(new DocumentListener(){
    		public void changedUpdate(DocumentEvent e) {
    			updateOkButton();
    		}
    		    			
    		public void insertUpdate(DocumentEvent e) {
    			updateOkButton();
    		}
    			
    		public void removeUpdate(DocumentEvent e) {
    			updateOkButton();
    		}
    	});
		
		jTextFieldDesc.getDocument().addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent e) {
				updateOkButton();
			}
    			
			public void insertUpdate(DocumentEvent e) {
				updateOkButton();
			}
    			
			public void removeUpdate(DocumentEvent e) {
				updateOkButton();
			}
    	});
        
        jButtonOk.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {   
            	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
            	// The list starts with the selected node; saveMapsDom appends name, status, read
            	// roles and write roles, giving e.g. [node, "Sales", "DEVELOPMENT", [r1, r2],
            	// [r1]].
            	LinkedList newmap = new  LinkedList();
            	newmap.add(_econMapTree.getTree().findCurrentSelectedNode());
            	saveMapsDom(newmap);
            	// On a failed write the in-memory DOM keeps the edits, but the map's own document
            	// is not renamed and the tree is not notified.
            	if (bSaveFailed) {
            		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            		JOptionPane.showMessageDialog(MapPropertiesEditor.this,
            				"Maps.xml could not be saved.", getTitle(), JOptionPane.ERROR_MESSAGE);
            		dispose();
            		return;
            	}
            	// The comparison ignores case, so a change only in letter case does not rewrite
            	// the map's own document.
            	if(!sMapName.equalsIgnoreCase(jTextFieldName.getText()))
            	   	changeMapDom(jTextFieldName.getText());
            	// The tree is told only after both writes have run.
            	_econMapTree.MapPropertiesChanged(newmap);
            	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	            dispose();
            }});
            
        jButtonCancel.addActionListener(new ActionListener()
            {
             public void actionPerformed(ActionEvent e)
            	{
		           // Nothing in the DOM or on disk is touched; the next showMe rereads Maps.xml
		           // anyway.
		           dispose();
	            };
            });

    }
    /**
     * Loads the document for sMapDir through MapXmlUtil, sets the root's name attribute and saves
     * it back; nothing happens when no document is returned.
     */
    private void changeMapDom(String sChangedName){
    	
    	Document _doc = MapXmlUtil.getInstance().getMapDotXmlDom(sMapDir);
    	if (_doc != null)
    	{
    		Element _root = _doc.getDocumentElement();
    		_root.setAttribute("name",sChangedName);
    		MapXmlUtil.getInstance().saveMapDotXml(_doc, sMapDir);
    	}
    }
    
    /**
     * Returns the first Read child of a Map or Rights element, or the Read inside the first Rights
     * child found; for <Map><Rights><Read/></Rights></Map> that is the nested Read. Returns null
     * when none exists.
     */
    private Element getReadElement(Element element){
    	Element readElement = null;
    	if (element.getTagName() == "Map" || element.getTagName() == "Rights") {
    		NodeList nodeList = element.getChildNodes();
    		Node node = null;
    		for (int i = 0; i < nodeList.getLength(); i++) {
    			node = nodeList.item(i);
    			if (node.getNodeType() == Node.ELEMENT_NODE) {	
    				Element _element = (Element) node;
    				if (_element.getTagName() == "Rights") {
    					return getReadElement(_element);
    				}
    				else if (_element.getTagName() == "Read") {
    					return _element; 
    				}
    			}
    		}
    	}
    	return readElement;
    }
    
    /**
     * Same search as getReadElement, but for the first Write element.
     */
    private Element getWriteElement(Element element){
    	Element writeElement = null;
    	if (element.getTagName() == "Map" || element.getTagName() == "Rights") {
    		NodeList nodeList = element.getChildNodes();
    		Node node = null;
    		for (int i = 0; i < nodeList.getLength(); i++) {
    			node = nodeList.item(i);
    			if (node.getNodeType() == Node.ELEMENT_NODE) {	
    				Element _element = (Element) node;
    				if (_element.getTagName() == "Rights") {
    					return  getWriteElement(_element);
    				}
    				else if (_element.getTagName() == "Write") {
    					return  _element;
    				}
    			}
    		}
    	}
    	
    	return  writeElement;
    }
    
    /**
     * Returns null on every call; saveMapsDom uses the element overload instead.
     */
    private Element getWriteElement(){
    	Element writeElement = null;
    	
		return  writeElement;
    }
    /**
     * Edits _mapselement inside _mapsdocument in place and then writes the whole document. It
     * relies on initDialog having found the element, and on Read and Write elements being present
     * whenever a role must be added or removed there.
     */
    private void saveMapsDom(LinkedList newmap) {
    	
    	// Both elements are located once, before any attribute is changed.
    	Element readElement = getReadElement(_mapselement);
    	Element writeElement = getWriteElement(_mapselement);
    	Element _roleElement;
    	
    	_mapselement.setAttribute("name",jTextFieldName.getText());
    	// Items are appended in a fixed order after the node the caller put first: name, status,
    	// read list, write list.
    	newmap.add(jTextFieldName.getText());
    	_mapselement.setAttribute("desc",jTextFieldDesc.getText());
    	if(jRadioButtonProd.isSelected()){
    		_mapselement.setAttribute("status", "PRODUCTION");
    		newmap.add("PRODUCTION");
    	}
    	else
    	{
    		_mapselement.setAttribute("status", "DEVELOPMENT");
    		newmap.add("DEVELOPMENT");
    	}

    	String roleName;
    	LinkedList readRole = new LinkedList();
    	newmap.add(readRole);

    	// For each read box, a checked role that was not stored gets a new Role element, and an
    	// unchecked role that was stored loses its Role element. With stored [a, b] and checked
    	// {b, c}, c is added, a is removed, b is untouched, and readRole becomes [b, c].
    	for (int i = 0; i < jPanelRead.getComponentCount(); i++) {
        	Component comp = jPanelRead.getComponent(i);
    	    if (comp instanceof JCheckBox) {
    			JCheckBox chkbox = (JCheckBox) comp;
    	    	roleName = chkbox.getName();
    	    	if (chkbox.isSelected())
    	    	{
    	    		readRole.add(roleName);
        			if (!containsInArrayList(arReadCheckBoxes, roleName)) {
	    	    		_roleElement = _mapsdocument.createElement("Role");
	    	    		_roleElement.appendChild(_mapsdocument.createTextNode(roleName));
	    	    		readElement.appendChild(_roleElement);        				
	    	    	}
    	    	}
    	    	else {
    	    		// An unselected role that was stored before is removed from the Read element
            		if(containsInArrayList(arReadCheckBoxes, roleName)){    	    		
        	    		NodeList nodeList = readElement.getChildNodes();
        	    		Node node = null;
        	    		Node node1 = null;
        	    		for (int j = 0; j < nodeList.getLength(); j++) {
        	    			node = nodeList.item(j);
        	    			if (node.getNodeType() == Node.ELEMENT_NODE) {	
        	    				Element _element = (Element) node;
        	    				if (_element.getTagName() == "Role") {
        	    					node1 = node.getFirstChild();
        	    					// Matches like containsInArrayList, trimmed and ignoring case;
        	    					// the break after removing also stops iterating the live
        	    					// NodeList once it has shrunk.
        	    					if(roleName.trim().equalsIgnoreCase(node1.getNodeValue().trim())){
        	    						readElement.removeChild(node);
        	    						break;
        	    					}
        	    				}
        	    			}
        	    		}
            		}    		    	
    	    	}
    	    }
    	}   
    	
    	
    	LinkedList writeRole = new LinkedList();
    	newmap.add(writeRole);
    	// Mirrors the read pass for the Write element, using the roles stored in
    	// arWriteCheckBoxes.
    	for (int i = 0; i < jPanelWrite.getComponentCount(); i++) {
        	Component comp = jPanelWrite.getComponent(i);
    	    if (comp instanceof JCheckBox) {
    			JCheckBox chkbox = (JCheckBox) comp;  
    	    	roleName = chkbox.getName();
    	    	if (chkbox.isSelected())
    	    	{
    	    		writeRole.add(roleName);
        			if (!containsInArrayList(arWriteCheckBoxes, roleName)) {
	    	    		_roleElement = _mapsdocument.createElement("Role");
	    	    		_roleElement.appendChild(_mapsdocument.createTextNode(roleName));
	    	    		writeElement.appendChild(_roleElement);  	
        			}
    	    	}
    	    	else
    	    	{
    	    		// An unselected role that was stored before is removed from the Write element
            		if(containsInArrayList(arWriteCheckBoxes, roleName)){
        	    		NodeList nodeList = writeElement.getChildNodes();
        	    		Node node = null;
        	    		Node node1 = null;
        	    		for (int j = 0; j < nodeList.getLength(); j++) {
        	    			node = nodeList.item(j);
        	    			if (node.getNodeType() == Node.ELEMENT_NODE) {	
        	    				Element _element = (Element) node;
        	    				if (_element.getTagName() == "Role") {
        	    					node1 = node.getFirstChild();
        	    					if(roleName.trim().equalsIgnoreCase(node1.getNodeValue().trim())){
        	    						writeElement.removeChild(node);
        	    						break;
        	    					}
        	    				}
        	    			}
        	    		}
            		}    		    	
    	    	}
    	    }
    	}   
    	
        // The whole Maps.xml document is serialized, not just this map's element.
        XMLOutputter xo = new XMLOutputter("  ",true);
        StringWriter sw = new StringWriter();
        try {
            xo.output(_mapsdocument, sw);
        } catch (IOException e) {}
        
        String sDir = "Map";
        // Reset before each write so an earlier failure does not block a later successful save.
        bSaveFailed = false;
        try {
        	// Write failures are logged and flagged in bSaveFailed, so the tree is not notified.
        	IXSUtil.getInstance().setFile(sDir,"Maps.xml", sw.toString());
        } catch (DirectoryNotFoundException nsde) {
        	// Each of the three caught exception types is logged and flags the failure; any other
        	// unchecked exception propagates out of the OK handler.
        	SingletonFactory.getDebugInstance().debugIt("No Such Directory"+ sDir, 3);
        	bSaveFailed = true;
        } catch (InvalidCksumException ivcse) {
        	SingletonFactory.getDebugInstance().debugItException("MapPropertiesEditor.saveMapsDom", ivcse, 3);
        	bSaveFailed = true;
        } catch (MccsException mccse) {
        	SingletonFactory.getDebugInstance().debugItException("MapPropertiesEditor.saveMapsDom", mccse, 3);
        	bSaveFailed = true;
        }
    }
    
    /**
     * Shows the dialog outside a console. The framework home is copied from the admin_home
     * property, and System.setProperty throws NullPointerException if admin_home is unset.
     */
    public static void main(String[] args) 
	{
    	// outside a console: the framework's sites, found from admin_home
    	System.setProperty("framework_home", System.getProperty("admin_home"));
    	// SingletonFactory must be initialized before construction because the constructor fetches
    	// the I18N resource from it; the private constructor shows an empty layout with no role
    	// rows.
    	SingletonFactory.init(Framework.getInstance(), new IConsoleBean() {
    		public String getID() { return "mapview"; }
    		public String getName() { return "Map View"; }
    	});
    	MapPropertiesEditor editor = new MapPropertiesEditor();
    	editor.setSize(new Dimension(410, 440));
    	editor.setVisible(true);
    	
	}
    
    /**
     * In-place quicksort of a Vector of Strings, ignoring case, using the last element of each
     * range as the pivot.
     */
    class QuickSort {
     
       /** Sorts an entire array  
           During the sort, the startRecord and endRecord
           parameters procide information about array boundaries.
           Even though the quickSort method can sort an entire array,
           outside objects should invoke the sort(array) method.
       */
       public void sort(Vector array) 
       {
          // For an empty vector endRecord is -1 and for one element it is 0; in both cases the
          // range check does nothing.
          sort(array, 0, array.size() - 1);
       }

       /**
           Sorts part of the array
           @param array An array containing the records to be sorted
           @param startRecord The start record index.
           @param endRecord The end record index.
       */
       public void sort(Vector array, int startRecord, int endRecord)
       {
         // The pivot index p is already in its final place, so it is excluded from both recursive
         // halves.
         if (endRecord > startRecord) 
         {  
            //find the partition
            int p = partition(array, startRecord, endRecord);

            //sort those less than the partition element
            sort(array, startRecord, p - 1);

            //sort those greater than the partition element
            sort(array, p + 1, endRecord);
         }
       }

       /**
          Compares two items -- two objects can change the algorithm
          to compare different data types in alternate ways.
          @param first The first item to compare.
          @param second The second item to compare.
          @return A negative number if first is less than
                  second; a zero if first equals second;
                  a positive number if first is greater
                  than second.
       */
       protected int compare(String first, String second) 
       {
         // compareToIgnoreCase makes "beta" and "Beta" equal, so their relative order after
         // sorting is not kept.
         int result = first.compareToIgnoreCase(second);
         return result;
       }

       /**
           Finds and places the partition element into its sorted
           position.
           @param array An array containing the records to be partitioned.
           @param startRecord The start record index.
           @param endRecord The end record index.
           @return The new index of the partition element.
       */
       protected int partition(Vector array, int startRecord, int endRecord)
       {
         // left starts one before the range and right at the pivot, so the pre-increment and
         // pre-decrement scans cover startRecord to endRecord - 1. For ["c", "a", "b"] with pivot
         // "b": left stops at 0 ("c"), right at 1 ("a"), and they swap to ["a", "c", "b"]. Next
         // left stops at 1 and right at 0, so the scans have crossed; swapping positions 1 and 2
         // gives ["a", "b", "c"] and the method returns 1.
         String partitionElement = (String)array.elementAt(endRecord);

         int left = startRecord - 1;
         int right = endRecord;

         for (;;)   // loop indefinitely
         {
           // find the leftmost element that is greater
           // than or equal to the partition element.

           while (compare(partitionElement, (String)array.elementAt(++left)) > 0)
              if (left == endRecord) 
                 break;

           // find the rightmost element that is less than
           // or equal to the partition element, but stop
           // if the search reaches the beginning of the
           // current partition

           while (compare(partitionElement, (String)array.elementAt(--right)) < 0)
              if (right == startRecord) 
                 break;

           // if the pointers have crossed then exit the for
           // loop dropping through to the code just below

           if (left >= right) 
              break;

           // swap the array[left and array[right]

           swap(array, left, right);
         }
         // swap the partition element into its sorted
         // position by swapping the array elements
         // array[left and array[endRecord]

         swap(array, left, endRecord);  

         // The pivot's final index, used by sort to split the range.
         return left;
       }
       /**
        * Exchanges two Vector slots through a temporary, since setElementAt overwrites in place.
        */
       private void swap(Vector array, int i, int j)
       {
          Object temp = array.elementAt(i);
          array.setElementAt(array.elementAt(j),i);
          array.setElementAt(temp,j);
       }
   }  
}
