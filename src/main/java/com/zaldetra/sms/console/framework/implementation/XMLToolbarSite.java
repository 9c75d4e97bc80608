/*
 * Builds Swing toolbars for console components from a toolbar.xml resource. init loads and parses
 * the XML into per-component ordered lists of action and separator entries, keyed by component id.
 * Components register ConsoleActions by internal name, as buttons, toggle buttons and drop-downs,
 * or register custom buttons per requester. A build walks a component's list, looks each entry's
 * action up by internal name, and adds a button or a labelled combo box, then appends any custom
 * buttons after a separator. Login-state events on the component bus set _enableToolbar and clear
 * the toolbar when it is false, which gates componentVisible and the one-argument
 * appendComponentToolBar.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IResourceSite;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.action.ConsoleToggleAction;
import com.zaldetra.sms.console.framework.action.ToggleFacade;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBResponseData;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.xml.XMLCoordinator;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Toolbar site that builds component toolbars from the toolbar.xml resource.
 * The addButton method adds the given Console Action to the Actions Map, keyed by
 * the internal_name assigned to the Console Action within the toolbar.xml file.
 */
public class XMLToolbarSite extends AbstractToolbarSite {

    /**
     * Fetched in init as a resource of the "framework" pseudo-component, not of the component
     * whose toolbar is built.
     */
    private static final String         XML_FILENAME = "toolbar.xml";
    /**
     * Common and Component are the root's child tags that choose the key of a list. action and
     * separator are their child tags; any other child tag puts a null entry in the list, which
     * buildComponentToolbar passes over.
     */
    private static final String         TAG_COMMON = "Common";
    private static final String         TAG_COMPONENT = "Component";
    private static final String         TAG_ACTION = "action";
    private static final String         TAG_SEPARATOR = "separator";

    private static final String         ATTR_ID = "id";
    private static final String         ATTR_INTERNAL_NAME = "internal_name";
    private static final String         ATTR_TYPE = "type";
    private static final String         ATTR_SHOWICON = "show_icon";
    private static final String         ATTR_SHOWNAME = "show_name";
    private static final String         ATTR_SHOWTIP = "show_tip";
    private static final String         ATTR_TOGGLE = "toggle";

    /**
     * Key under which the Common element's list is stored; that list is built only when a caller
     * passes this id as the component.
     */
    private static final String         COMMON_COMPONENT_ID = "common";

    private IResourceSite                   _resSite;

    /**
     * Component id to LinkedList of ToolbarElement in document order, filled by parseXML; a
     * repeated id replaces the earlier list.
     */
    private Map                             _componentMap;
    /**
     * Internal name to ConsoleAction; registering the same internal name again replaces the
     * earlier action.
     */
    private Map                             _actionMap;
    /**
     * ConsoleAction to the button made for it; every new button is stored, but one is reused only
     * when createButtonForAction is called with useCache true.
     */
    private Map                             _btnMap;
    /**
     * Requester id to LinkedList of custom ConsoleActions shown after the XML-defined entries.
     */
    private Map                             _cstmMap;
    /**
     * One hover listener shared by every created button.
     */
    private ButtonMouseAdapter              _btnMouseAdapter;

    /**
     * Drop-down item lists keyed by internal name; the selection map below uses the same key.
     */
    private Map                             _dropDownListMap;
    private Map                             _selectedIndropDownListMap;
    /**
     * Unlike the two maps above, this one is keyed by the ConsoleAction object, so lookups need
     * the same action instance that built the combo box.
     */
    private Map                             _dropDownComboBoxMap;      // combo boxes keyed by action

    /**
     * Starts true; the login-state consumer in init overwrites it.
     */
    private boolean                         _enableToolbar = true;

    /**
     * Each map is wrapped by Collections.synchronizedMap, so single map operations are
     * synchronized.
     */
    public XMLToolbarSite() {
        _componentMap = Collections.synchronizedMap( new HashMap() );
        _actionMap = Collections.synchronizedMap( new HashMap() );
        _btnMap = Collections.synchronizedMap( new HashMap() );
        _cstmMap = Collections.synchronizedMap( new HashMap() );
        _btnMouseAdapter = new ButtonMouseAdapter();

        _dropDownListMap = Collections.synchronizedMap( new HashMap() );
        _selectedIndropDownListMap = Collections.synchronizedMap( new HashMap() );
        _dropDownComboBoxMap = Collections.synchronizedMap( new HashMap() );
    }

    /**
     * Returns the live map rather than a copy, so changes made by a caller affect later builds.
     */
    public Map getActionMap() {
        return _actionMap;
    }

    /**
     * Loads the toolbar description and listens for login state changes.
     */
    public void init() {
        super.init();

        // Throwaway component with id "framework" under which the resource site looks up
        // toolbar.xml.
        IConsoleComponent tmpComp = new IConsoleComponent() {
            public String getID() { return "framework"; }
            public String getName() { return "Framework"; }
        };
        _resSite = Framework.getInstance().getResourceSite();
        byte[] xml =
            _resSite.getFileResource( tmpComp, XML_FILENAME );
        // A parse failure is only printed. _componentMap then stays empty or partly filled, and
        // builds for components without a list add nothing.
        try {
            parseXML( xml );
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The event payload is either MccsResponseData or an ICBResponseData; either one wraps a
        // Vector whose first element is the Boolean login state.
        ICBDataConsumer conToolBar = new ICBDataConsumer() {
            public void dataAvailable( IComponentBusEvent cbe ) {
                Vector data = null;

                Object objTemp = cbe.getData();
                if ( objTemp instanceof MccsResponseData ) {
                    data = (Vector)((MccsResponseData)objTemp).getData();
                }
                else { // instance of ICBResponseData
                    ICBResponseData  ird = (ICBResponseData)cbe.getData();
                    data = (Vector)ird.getData();
                }

                // False empties the toolbar at once. True does not rebuild; the next
                // componentVisible or createComponentToolBar call does.
                _enableToolbar = (boolean)(Boolean)data.get(0);
                if ( !_enableToolbar ) {
                    _toolBar.removeAll();
                    _toolBar.revalidate();
                    _toolBar.repaint();
                }
            }
        };
        // The same consumer is registered under two event names, so either producer drives
        // _enableToolbar.
        Framework.getInstance().getComponentBus().addConsumer(conToolBar,
                "produce_login_state");
        Framework.getInstance().getComponentBus().addConsumer(conToolBar,
                "http_produce_data_login_state");
    }

    /**
     * Only registers the action; the toolbar shows it after the next build for a component whose
     * XML list names it.
     */
    public void addButton( String requestor, ConsoleAction action ) {
        _actionMap.put( action.getInternalName(), action );
    }

    /**
     * With a non-null list the selection is reset to the list's first item; with a null list only
     * the action is registered.
     */
    public void addDropDown( String requestor, ConsoleAction action, List list ) {
        _actionMap.put( action.getInternalName(), action );

        if ( null != list ) {
            _dropDownListMap.put( action.getInternalName(), list );
            _selectedIndropDownListMap.remove( action.getInternalName() );
            _selectedIndropDownListMap.put( action.getInternalName(), list.get( 0 ) );
        }
    }

    /**
     * Replaces the item list and resets the selection to the first item, or clears it for an empty
     * list. If a combo box exists for this action object it is refilled in alphabetical order.
     * Example: list [b, a] stores b as the selection, then the combo shows a, b with b selected.
     */
    public void loadDropDown( String requestor, ConsoleAction action, List list, boolean refresh ) {
        if ( null != _dropDownListMap.get( action.getInternalName() ) ) {
            _dropDownListMap.remove( action.getInternalName() );
        }
        _dropDownListMap.put( action.getInternalName(), list );
        _selectedIndropDownListMap.remove( action.getInternalName() );

        if ( 0 < list.size() ) {
            _selectedIndropDownListMap.put( action.getInternalName(), list.get( 0 ) );
        }

        JComboBox cb = (JComboBox) _dropDownComboBoxMap.get( action );
        if ( null != cb ) {
            cb.removeAllItems();

            if ( null != list ) {
                if ( 0 < list.size() ) {
                    list = StringUtilities.toAlphabaticOrder( list );

                    for ( int i = 0; i < list.size(); ++i ) {
                        cb.addItem( list.get( i ) );
                    }

                    // Selects the item stored as the selection for this action above.
                    cb.setSelectedItem( _selectedIndropDownListMap.get( action.getInternalName() ) );
                }
            }
        }

        // Without refresh only the existing combo box changes; with it the shared toolbar is
        // rebuilt for requestor.
        if ( refresh ) {
            rebuildComponentToolbar( _toolBar, requestor, _actionMap );
        }
    }

    /**
     * Forgets the item list and the combo mapping and empties the combo box; the stored selection
     * is kept, and the combo stays on the toolbar until the next rebuild.
     */
    public void unloadDropDown( String requestor, ConsoleAction action ) {
        if ( null != _dropDownListMap.get( action.getInternalName() ) ) {
            _dropDownListMap.remove( action.getInternalName() );
        }
        JComboBox cb = (JComboBox) _dropDownComboBoxMap.get( action );
        if ( null != _dropDownComboBoxMap.get( action ) ) {
            _dropDownComboBoxMap.remove( action );
        }

        if ( null != cb ) {
            cb.removeAllItems();
        }
    }

    /**
     * The selection is stored even when no combo box exists yet, so the next build of the combo
     * box selects it.
     */
    public void setSelectedInDropDown( ConsoleAction action, String requestor, String selectedItem ) {
        _selectedIndropDownListMap.remove( action.getInternalName() );
        _selectedIndropDownListMap.put( action.getInternalName(), selectedItem );

        JComboBox cb = (JComboBox) _dropDownComboBoxMap.get( action );
        if ( null != cb ) {
            cb.setSelectedItem( selectedItem );
        }
    }

    /**
     * Whether the button toggles comes from the XML toggle attribute of the entry with this
     * internal name, not from this call.
     */
    public void addToggleButton( String requestor, ConsoleToggleAction action ) {
        _actionMap.put( action.getInternalName(), action );
    }

    /**
     * Creates the requester's list on first use, keeps duplicates, and rebuilds the shared toolbar
     * at once.
     */
    public void addCustomButton( String requestor, ConsoleAction action ) {
        LinkedList lst = (LinkedList)_cstmMap.get( requestor );
        if ( lst == null ) {
            lst = new LinkedList();
            _cstmMap.put( requestor, lst );
        }

        lst.add( action );
        rebuildComponentToolbar( _toolBar, requestor, _actionMap );
    }

    /**
     * Detaches the hover listener and drops the cached button, so the next build makes a new one.
     * The button stays on any toolbar that holds it.
     */
    public void removeButtonFromCache( ConsoleAction consoleAction ) {
        if ( _btnMap.containsKey( consoleAction ) ) {
            AbstractButton btn = (AbstractButton)_btnMap.get( consoleAction );
            btn.removeMouseListener( _btnMouseAdapter );
            _btnMap.remove( consoleAction );
        }
    }

    public void removeAll( String requestor ) {

    }
    
    public void removeButton( String requestor, String name ) {
    }

    /**
     * LinkedList.remove drops the first matching entry; the toolbar is rebuilt even when the
     * requester had no list.
     */
    public void removeCustomButton( String requestor, ConsoleAction action ) {
        LinkedList lst = (LinkedList)_cstmMap.get( requestor );
        if ( lst != null ) {   // if there are items to remove
            lst.remove( action );
        }
        rebuildComponentToolbar( _toolBar, requestor, _actionMap );
    }

    /**
     * Only hides the toolbar; its contents and all maps are kept.
     */
    public void destructToolbar() {
        _toolBar.setVisible( false );
    }

    public void disableToolbarVisibility() {
        _toolBar.setVisible( false );
    }

    public void enableToolbarVisibility() {
        _toolBar.setVisible( true );
    }

    public void addSeparator( String requestor ) {
    }

    /**
     * Rebuilds only when the component becomes visible while the toolbar is enabled; hiding leaves
     * the contents as they are.
     */
    public void componentVisible ( boolean state, String componentId ) {
        if ( state && _enableToolbar ) {
            rebuildComponentToolbar( _toolBar, componentId, _actionMap );
        }
    }

    /**
     * Appends without clearing, adding a separator only when the toolbar already holds components,
     * so several requesters can share one toolbar.
     */
    public void appendComponentToolBar( String requester ) {
        if ( _enableToolbar ) {
            if ( _toolBar.getComponentCount() > 0 ) {
                _toolBar.addSeparator();
            }
            buildComponentToolbar( _toolBar, requester, _actionMap );
        }
    }

    /**
     * Unlike the one-argument form, this ignores _enableToolbar.
     */
    public void appendComponentToolBar( JToolBar toolBar, String requester ) {
        if ( toolBar.getComponentCount() > 0 ) {
            toolBar.addSeparator();
        }
        buildComponentToolbar( toolBar, requester, _actionMap );
    }

    /**
     * The createComponentToolBar forms always clear and rebuild, ignoring _enableToolbar; the
     * three-argument form looks actions up in the caller's map.
     */
    public void createComponentToolBar( String componentId ) {
        rebuildComponentToolbar( _toolBar, componentId, _actionMap );
    }

    public void createComponentToolBar( JToolBar toolBar, String componentId ) {
        rebuildComponentToolbar( toolBar, componentId, _actionMap );
    }

    public void createComponentToolBar( JToolBar toolBar, String componentId, Map actions ) {
        rebuildComponentToolbar( toolBar, componentId, actions );
    }

    /**
     * Synchronized on the site. It clears, builds, then applies the current look and feel to the
     * new child components.
     */
    private synchronized void rebuildComponentToolbar( JToolBar toolbar, String component, Map actions ) {
        toolbar.removeAll();
        buildComponentToolbar( toolbar, component, actions );
        SwingUtilities.updateComponentTreeUI( toolbar );
    }

    /**
     * Returns at once for an unknown component id. An entry whose internal name has no registered
     * action adds nothing; a "dropdown" type yields a labelled combo box and any other type yields
     * a button.
     */
    private synchronized void buildComponentToolbar( JToolBar toolbar, String component, Map actions ) {
        if ( !_componentMap.containsKey( component ) ) return;

        LinkedList compLst = (LinkedList)_componentMap.get( component );
        Iterator i = compLst.iterator();
        while( i.hasNext() ) {
            ToolbarElement lmnt = (ToolbarElement)i.next();
            if ( lmnt instanceof ToolbarAction ) {
                String type = ((ToolbarAction)lmnt).getType();
                if ( type != null && type.equals( "dropdown" ) ) {
                    ConsoleAction action = (ConsoleAction)actions.get( ((ToolbarAction)lmnt).getInternalName() );
                    if ( action != null ) {
                        JPanel cbPanel = createComboBoxForAction( (ToolbarAction)lmnt, action, false );
                        if ( null != cbPanel ) {
                            toolbar.add( cbPanel );
                        }
                        else {
                            continue;   // could not build the element, go on
                        }
                    }
                }
                else {
                    ConsoleAction action = (ConsoleAction)actions.get( ((ToolbarAction)lmnt).getInternalName() );
                    if ( action != null ) {
                        AbstractButton btn = createButtonForAction( (ToolbarAction)lmnt, action, false );
                        if ( null != btn ) {
                            // Naming each button with its internal name lets callers find it by
                            // getName.
                            btn.setName( action.getInternalName() );//setting the name of the button as action name.
                            toolbar.add( btn );
                        }
                        else {
                            continue;   // could not build the element, go on
                        }
                    }
                }
            }
            else if ( lmnt instanceof SeparatorElement ) {
                // No separator is added to an empty toolbar. Two separators can end up adjacent
                // when the actions between them are not registered.
                if ( toolbar.getComponentCount() > 0 ) {
                    toolbar.addSeparator();
                }
            }
        }

        // Custom buttons come after a separator, which is added whenever the requester's list is
        // non-empty. Each entry is looked up by internal name, falling back to the custom action
        // itself, and shows its icon and tooltip but no text. useCache true reuses the button made
        // by an earlier build.
        if ( _cstmMap.containsKey( component ) ) {
            LinkedList cLst = (LinkedList)_cstmMap.get( component );
            Iterator customIt = cLst.iterator();
            if ( customIt.hasNext() ) {
                toolbar.addSeparator();
                while ( customIt.hasNext() ) {
                    ConsoleAction act = (ConsoleAction)customIt.next();
                    if ( act != null ) {
                        ConsoleAction action = (ConsoleAction)actions.get( act.getInternalName() );
                        if ( action == null ) {
                            action = act;
                        }
                        ToolbarAction tmpLmnt =
                            new ToolbarAction( action.getInternalName(),
                                        true, false, true, false, null );
                        tmpLmnt.setConsoleAction( action );
                        AbstractButton btn = createButtonForAction( tmpLmnt, action, true );
                        if ( null != btn ) {
                            btn.setName( action.getInternalName() );//setting the name of the button as action name.
                            toolbar.add( btn );
                        }
                        else {
                            System.out.println(
                                "Could not create toolbar element for action: "
                                + tmpLmnt.getInternalName() );
                        }
                    }
                }
            }
        }
        // Lays out and repaints the toolbar after children were added.
        toolbar.revalidate();
        toolbar.repaint();
    }

    /**
     * Fills the combo box in stored list order, unsorted unlike loadDropDown, and selects the item
     * equal to the stored selection. The combo box is registered for later refills only when the
     * list is non-empty. The ConsoleAction listens to the combo box, so a selection change fires
     * the action.
     */
    private JPanel createComboBoxForAction( ToolbarAction action,
            ConsoleAction consoleAction, boolean useCache ) {
        JPanel panel = null;
        if ( consoleAction == null ) return panel;
        JLabel label = new JLabel();
        JComboBox cb = new JComboBox();
        panel = new JPanel();
        panel.setLayout( new FlowLayout() );
        panel.add( label );
        panel.add( cb );

        List list = (List) _dropDownListMap.get( action.getInternalName() );
        label.setText( (String)consoleAction.getValue( Action.NAME ) );

        String selectedItem = (String) _selectedIndropDownListMap.get( action.getInternalName() );

        if ( null != list && 0 < list.size() ) {
            for ( int i = 0; i < list.size(); ++i ) {
                String item = (String) list.get( i );
                cb.addItem( item );

                if ( selectedItem.equals( item ) ) {
                    cb.setSelectedItem( item );
                }
            }
            _dropDownComboBoxMap.put( consoleAction, cb );
        }

        cb.addActionListener( consoleAction );

        return panel;
    }

    /**
     * A toggle entry casts the action to ConsoleToggleAction, so an XML toggle="true" entry needs
     * a toggle action registered. The show flags strip the icon, text or tooltip that the Action
     * set on the new button. The border starts painted only for a selected toggle; the hover
     * adapter handles it afterwards.
     */
    private AbstractButton createButtonForAction( ToolbarAction action,
            ConsoleAction consoleAction, boolean useCache ) {
        AbstractButton btn = null;
        if ( consoleAction == null ) return btn;
        if ( useCache && _btnMap.containsKey( consoleAction ) ) {
            btn = (AbstractButton) _btnMap.get( consoleAction );
        }
        else {
            if ( action.isToggle() ) {
                ConsoleToggleAction ta = (ConsoleToggleAction)consoleAction;
                btn = new JToggleButton( consoleAction );
                btn.setSelected( ta.isSelected() );
                // The facade repaints the border when the action changes the selection state.
                ta.setToggleFacade( new ToolbarToggleFacade( (JToggleButton)btn ) );
                btn.setMargin( new Insets( 0, 0, 0, 0 ) );
            }
            else {
                btn = new JButton( consoleAction );
                btn.setMargin( new Insets( 0, 0, 0, 0 ) );
            }
            if ( !action.isShowIcon() ) {
                btn.setIcon( null );
            }
            if ( !action.isShowName() ) {
                btn.setText( "" );
            }
            if ( !action.isShowTip() ) {
                btn.setToolTipText( null );
            }
            btn.addMouseListener( _btnMouseAdapter );
            _btnMap.put( consoleAction, btn );
            if ( btn instanceof JToggleButton && ((JToggleButton)btn).isSelected() ) {
                btn.setBorderPainted( true );
            }
            else {
                btn.setBorderPainted( false );
            }
        }

        return btn;
    }

    /**
     * Reads only the root's direct element children. A child tag other than Common or Component is
     * still stored, under the empty id. Example: a Component with id "alarms" holding an action
     * and a separator maps "alarms" to [ToolbarAction, SeparatorElement].
     */
    private void parseXML( byte[] xml ) throws Exception {
        XMLCoordinator coord = XMLCoordinator.getInstance();
        Document doc = coord.getDocument( xml );
        Element rootEl = doc.getDocumentElement();

        Node topNode = rootEl;
        NodeList nl = topNode.getChildNodes();
        int sz = nl.getLength();
        if ( sz > 0 ) {
            for ( int i=0; i < sz; i++ ) {
                Node n = nl.item(i);
                if ( n.getNodeType() == Node.ELEMENT_NODE ) {
                    LinkedList l = createComponentElements( n );
                    String compId = "";

                    Element lmnt = (Element)n;
                    String tag = lmnt.getTagName();
                    if ( tag.equals( TAG_COMMON ) ) {
                        compId = COMMON_COMPONENT_ID;
                    }
                    else if ( tag.equals( TAG_COMPONENT ) ) {
                        compId = lmnt.getAttribute( ATTR_ID );
                    }

                    _componentMap.put( compId, l );
                }
            }
        }
    }

    /**
     * Throws for a non-element node; text and comment children are skipped and each child element
     * becomes one list entry.
     */
    private LinkedList createComponentElements( Node w3cNode ) throws Exception {
        if ( w3cNode.getNodeType() != Node.ELEMENT_NODE )
            throw new Exception( "Can node handle node type: " + w3cNode
                    + "\nnode type:" + w3cNode.getNodeType() );

        LinkedList componentElements = new LinkedList();

        NodeList nl = w3cNode.getChildNodes();
        int sz = nl.getLength();
        if ( sz > 0 ) {
            for ( int i=0; i < sz; i++ ) {
                Node n = nl.item(i);
                if ( n.getNodeType() == Node.ELEMENT_NODE ) {
                    componentElements.add( createToolbarElement( n ) );
                }
            }
        }

        return componentElements;
    }

    /**
     * This method returns a representation of the given node, an action or
     * separator element of the toolbar description.
     * @param w3cNode a W3C node.
     * @return ToolbarElement, or null for an unknown tag
     */
    public ToolbarElement createToolbarElement( Node w3cNode ) throws Exception {
        ToolbarElement toolbarLmnt = null;

        Element lmnt = (Element)w3cNode;
        String tag = lmnt.getTagName();
        if ( tag.equals( TAG_ACTION ) ) {
            String intName      = lmnt.getAttribute( ATTR_INTERNAL_NAME );
            String type         = lmnt.getAttribute( ATTR_TYPE );
            // Boolean(String) yields true only for "true", case ignored; any other value, or an
            // absent attribute, reads as false.
            boolean showIcn     = new Boolean( lmnt.getAttribute( ATTR_SHOWICON ) ).booleanValue();
            boolean showName    = new Boolean( lmnt.getAttribute( ATTR_SHOWNAME ) ).booleanValue();
            boolean showTip     = new Boolean( lmnt.getAttribute( ATTR_SHOWTIP ) ).booleanValue();
            boolean toggle      = new Boolean( lmnt.getAttribute( ATTR_TOGGLE ) ).booleanValue();

            toolbarLmnt = new ToolbarAction( intName, showIcn, showName, showTip, toggle, type );
        }
        else if ( tag.equals( TAG_SEPARATOR ) ) {
            toolbarLmnt = new SeparatorElement();
        }

        return toolbarLmnt;
    }

    /**
     * Marker type for the entries in a component's list; buildComponentToolbar tells them apart
     * with instanceof.
     */
    private interface ToolbarElement {
    }

    private class SeparatorElement implements ToolbarElement {
    }

    /**
     * Display settings of one action entry, taken from the XML or built in code for custom
     * buttons; _consoleAction is set only for the custom ones.
     */
    private class ToolbarAction implements ToolbarElement {
        private String _internalName = "";
        private boolean _showIcon = true;
        private boolean _showName = false;
        private boolean _showTip = true;
        private boolean _toggle = false;
        private ConsoleAction _consoleAction = null;
        private String _type = null;

        public ToolbarAction( String internalName, boolean showIcon,
                            boolean showName, boolean showTip, boolean toggle, String type ) {
            _internalName = internalName;
            _showIcon = showIcon;
            _showName = showName;
            _showTip = showTip;
            _toggle = toggle;
            _type = type;
        }

        public String getInternalName() {
            return _internalName;
        }

        public String getType() {
            return _type;
        }

        public boolean isShowIcon() {
            return _showIcon;
        }

        public boolean isShowName() {
            return _showName;
        }

        public boolean isShowTip() {
            return _showTip;
        }

        public boolean isToggle() {
            return _toggle;
        }

        public ConsoleAction getConsoleAction() {
            return _consoleAction;
        }

        public void setConsoleAction( ConsoleAction consoleAction ) {
            this._consoleAction = consoleAction;
        }
    }

    /**
     * Hover effect. On enter the border is painted if the button's action is enabled and the
     * button is not a selected toggle; on exit it is cleared on the same toggle condition, so a
     * selected toggle keeps its border. The cast requires every source to be an AbstractButton
     * with an Action, which every button made here has.
     */
    private class ButtonMouseAdapter extends MouseAdapter {
        public void mouseEntered( MouseEvent e ) {
            AbstractButton src = (AbstractButton)e.getSource();
            if ( src.getAction().isEnabled() ) {
                if ( !( src instanceof JToggleButton ) || !((JToggleButton)src).isSelected() ) {
                    src.setBorderPainted( true );
                }
            }
        }

        public void mouseExited( MouseEvent e ) {
            AbstractButton src = (AbstractButton)e.getSource();
            if ( !( src instanceof JToggleButton ) || !((JToggleButton)src).isSelected() ) {
                src.setBorderPainted( false );
            }
        }
    }

    /**
     * Returns the stored list object itself, or null when no list is registered for the internal
     * name.
     */
    public List getDropDown( ConsoleAction action ) {
        if ( null != _dropDownListMap.get( action.getInternalName() ) ) {
            return (List) _dropDownListMap.get( action.getInternalName() );
        }

        return null;
    }

    /**
     * Keeps a toolbar toggle's border in step with its selection when the selection is changed
     * through the facade rather than by hover.
     */
    private class ToolbarToggleFacade extends ToggleFacade {

        public ToolbarToggleFacade( JToggleButton button ) {
            super( button );
        }

        /**
         * Set the selected state of the button and paint its border
         * only while it is selected.
         * @param selected true to select; false to de-select.
         */
        public void setSelected( boolean selected ) {
            // The border is set after the selection changes, so it matches the new state.
            super.setSelected( selected );

            if ( selected ) {
                _button.setBorderPainted( true );
            }
            else {
                _button.setBorderPainted( false );
            }
        }
    }
}
