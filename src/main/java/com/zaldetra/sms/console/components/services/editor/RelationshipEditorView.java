/*
 * Provides one modal dialog, owned by the application frame, for creating or changing a single
 * relationship between two components, a provider and a consumer. Callers get it through
 * getInstance, set the provider and then the consumer, and open it. setConsumer runs
 * updateRelationships, which rejects unwritable or identical components, looks for an existing
 * relationship in either direction, and fills the relationship combo with it plus the kinds the
 * allow cache permits for the two classes. Picking a combo entry fills the state, status weight
 * and description fields, and OK or Apply turns the form into RelationshipToken objects that the
 * editor model creates, edits or replaces. Static combo indices carry the user's last choices from
 * one opening to the next, and the direction combo swaps the two roles in place.
 */
package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMORelationship;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.SmrAllow;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.IconCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.SmrAllowCache;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The dialog is a shared singleton, so all per-edit state (_provider, _consumer, _smoR,
 * relationFlipped) lives in fields that each new pair overwrites or that reset clears.
 */
public class RelationshipEditorView extends JDialog
{
    // dialog size
    private static final int EDITOR_WIDTH  = 325;
    /**
     * These fixed bounds are applied by centerEditor on every setVisible call, after pack has
     * sized the dialog to its preferred size at construction.
     */
    private static final int EDITOR_HEIGHT = 350;
    
    /**
     * populateStateCombo leaves this state out unless the current relationship is already in it,
     * so a new relationship cannot be given this state from the dialog.
     */
    private static final String SUSPENDED = "SUSPENDED";
    
    // layout
    private static final int MARGIN = 15;
    
    
    // resource bundle nodes
    private static final String BUNDLE_NAME       = "editor";

    // title
    private static final String KEY_TITLE       = "title";

    // resource bundle components    
    private static final String KEY_PROVIDER_LABEL = "provider_label";
    private static final String KEY_CONSUMER_LABEL = "consumer_label";
    private static final String KEY_WINDESC_LABEL = "windesc_label";
    private static final String KEY_RELATIONSHIP_LABEL = "relationship_label";
    private static final String KEY_STATE_LABEL = "state_label";
    private static final String KEY_DESC_LABEL = "description_label";
    private static final String KEY_STATUSWEIGHT_LABEL = "statusweight_label";
    private static final String KEY_OK_BTN     = "ok_button";
    private static final String KEY_APPLY_BTN  = "apply_button";
    private static final String KEY_CANCEL_BTN = "cancel_button";
    //
    private static final String KEY_CANNOT_RELATE_TITLE       = "cannot_relate_title";
    private static final String KEY_CANNOT_RELATE_TYPES       = "cannot_relate_types_msg";
    private static final String KEY_CANNOT_RELATE_SAME       = "cannot_relate_same";
    private static final String KEY_CANNOT_RELATE_DIFFERENT_CELL = "cannot_relate_different_cell";
    private static final String KEY_NO_PROVIDER_ACCESS = "no_provider_access";
    private static final String KEY_NO_CONSUMER_ACCESS = "no_consumer_access";
    
    // icons
    private static final String DIRECTION_UP_ICON_FILE    = "rel_direction.gif";
    /**
     * These two icons are the only items in the direction combo, and selecting either one swaps
     * the provider and consumer roles.
     */
    private static final String DIRECTION_DOWN_ICON_FILE    = "rel_directiondown.gif";

    //state
    private static volatile RelationshipEditorView _singleton;
    /**
     * Loaded once in the static block, so getInstance and the constructor can read the text before
     * any instance exists.
     */
    private static ResourceBundle         _bundle;
    private static final ConfigurationCoordinator _config;
    /**
     * These are the remembered relationship and state combo positions. They are static, so with
     * the singleton they survive between openings and across different component pairs.
     * setVisible, updateRelationships and selectRelationship write them, and updateRelationships
     * and selectRelationship read them to preselect entries.
     */
    private static int _lastRelateIndex = 0;
    private static int _lastStateIndex = 0;

    private static ImageIcon _directionUpIcon;
    private static ImageIcon _directionDownIcon;
    /**
     * Set when the direction combo swaps the roles, so that applyChanges replaces the relationship
     * instead of editing it. It is cleared only when the direction combo reports no selection.
     */
    private boolean relationFlipped = false;

    /**
     * Runs once at class load, before getInstance can create the dialog, so the icons are ready
     * when the constructor fills the direction combo.
     */
    static
    {
        _bundle      = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
        _config      = SingletonFactory.getConfigInstance();
        ResourceCoordinator resCoord = SingletonFactory.getResourceInstance();

        _directionUpIcon = resCoord.getImageResource(DIRECTION_UP_ICON_FILE);
        _directionDownIcon = resCoord.getImageResource(DIRECTION_DOWN_ICON_FILE);

    }
    //   members
    private RelationshipEditorModel _editorModel;
    
    /**
     * If either of these is null, setVisible(true) returns without showing the dialog, and
     * updateRelationships and applyChanges return early.
     */
    private SMOComponent _provider = null;
    private SMOComponent _consumer = null;
    /**
     * Holds the existing relationship found for the current pair in either direction, or null when
     * applyChanges must create one. RelateComboBoxEntry.toString and populateStateCombo also read
     * it.
     */
    private SMORelationship _smoR = null;
    
    private JLabel _provLbl;
    private JLabel _consLbl;
    private JLabel provTitleLbl;
	private JLabel consTitleLbl;
    private JLabel windescTitleLbl;
    private JComboBox _relateCombo;
    private JComboBox _stateCombo;
    private JComboBox _dirCombo;
    private JTextField _descTxtField;
    private JTextField _statusWeightTxtField;
    private String modOwner;
    /**
     * Raw values of the state enumeration from the first connected cell, taken before the
     * SUSPENDED filter.
     */
    private String[] _stateEnums;
    /**
     * True only while a Cancel close is in progress, so that setVisible(false) does not save the
     * combo positions.
     */
    private boolean blCancelPressed = false;
    /**
     * Matched as a substring of relate combo labels when choosing a default entry, so any label
     * that contains it counts.
     */
    private static final  String DEFAULT_PROPOGATION_MODEL = "DIRECT";
    /**
     * Preferred state for a new relationship when the state enumeration contains it.
     */
    private static final  String DEFAULT_RELATIONSHIP_STATUS = "ACTIVE";

    /**
     * Builds the dialog lazily with double-checked locking on the volatile field, and moduleOwner
     * reaches the constructor only on the first call. Every call then restores the title and
     * passes the given owner to both the view and its editor model, so the most recent caller's
     * owner is used for later model operations.
     */
    public static RelationshipEditorView getInstance(String moduleOwner)
    {
        if( _singleton == null )
        {
            synchronized(RelationshipEditorView.class)
            {
                if( _singleton == null )
                {
                	_singleton = new RelationshipEditorView(moduleOwner);
                }
            }
        }
        
        _singleton.setTitle(_bundle.getString(KEY_TITLE));
        _singleton.modOwner = moduleOwner;
        _singleton._editorModel.setModuleOwner(moduleOwner);
        return _singleton;
    }
    
    /**
     * Clearing both components means setVisible(true) does nothing until setProvider and
     * setConsumer are called again.
     */
    public void reset()
    {
        invalidateSMOs();
        setTitle(_bundle.getString(KEY_TITLE));
    }
    
    /**
     * Builds the whole form once, and later openings only change its contents. It is called only
     * from getInstance and relies on _bundle already being loaded by the static block.
     */
    private RelationshipEditorView(String moduleOwner)
    {

        super(Framework.getInstance().getApplicationFrame(),_bundle.getString(KEY_TITLE), true);
        modOwner = moduleOwner;
        _editorModel = new RelationshipEditorModel(moduleOwner);
        /* Provider - Consumer Panel */        
        provTitleLbl = new JLabel(_bundle.getString(KEY_PROVIDER_LABEL));
        consTitleLbl = new JLabel(_bundle.getString(KEY_CONSUMER_LABEL));
        windescTitleLbl = new JLabel(_bundle.getString(KEY_WINDESC_LABEL));
        windescTitleLbl.setForeground(Color.black);
        consTitleLbl.setForeground(Color.black);
        _consLbl = new JLabel();
        _consLbl.setForeground(Color.black);
        _consLbl.setBackground(Color.white);
        provTitleLbl.setForeground(Color.black);
        _provLbl = new JLabel();
        _provLbl.setForeground(Color.black);
        _provLbl.setBackground(Color.white);
        // The direction combo starts with no selection, so nothing is swapped until the user picks
        // an icon.
        _dirCombo = new JComboBox();
        _dirCombo.setModel(new ComparableSortComboBoxModel());
        _dirCombo.setBackground(Color.white);        
        ((ComparableSortComboBoxModel)_dirCombo.getModel()).insertElementAt(_directionDownIcon, 0);
        ((ComparableSortComboBoxModel)_dirCombo.getModel()).insertElementAt(_directionUpIcon, 1);       
        _dirCombo.setMaximumSize(new Dimension(60,40));
        _dirCombo.setSelectedIndex(-1);

        _dirCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Every action event that carries a selection swaps the two components and their
                // title labels, so picking an icon twice swaps twice. The name labels stay where
                // they are; only the title texts trade places. updateRelationships then looks up
                // the relationship for the new orientation.
                if(_dirCombo.getSelectedIndex() != -1)
                {
                	SMOComponent provider = _provider;
                	_provider = _consumer;
                	_consumer = provider;
                	String provLabel = provTitleLbl.getText();
                	provTitleLbl.setText(consTitleLbl.getText());
                	consTitleLbl.setText(provLabel);
                	relationFlipped = true;  
                	updateRelationships();
                }
                else
                {
                	_dirCombo.setSelectedItem(_directionUpIcon);
                	// With no selection, which setVisible sets on every call, the title texts come
                	// back from the bundle and relationFlipped is cleared.
                	provTitleLbl.setText(_bundle.getString(KEY_PROVIDER_LABEL));
                	consTitleLbl.setText(_bundle.getString(KEY_CONSUMER_LABEL));
                	relationFlipped = false;
                }
            }
        });
        
        /* Relationship Panel */
        JLabel relateTitleLbl = new JLabel(_bundle.getString(KEY_RELATIONSHIP_LABEL));
        relateTitleLbl.setForeground(Color.black);
        _relateCombo = new JComboBox();
        _relateCombo.setBackground(Color.white);
        _stateCombo = new JComboBox();
        _stateCombo.setModel(new ComparableSortComboBoxModel());
        _stateCombo.setBackground(Color.white);
        JPanel r2Pnl = new JPanel();
        r2Pnl.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        r2Pnl.add(_relateCombo);
        r2Pnl.add(_stateCombo);
		
		// Filled here while _smoR is still null, so SUSPENDED is left out; updateRelationships
		// refills the combo for each pair.
		populateStateCombo();
        
        // Any selection change made through the relate combo, including the setSelectedIndex call
        // in updateRelationships, refreshes the detail fields through selectRelationship.
        _relateCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectRelationship();                                            
            }
        });

        
        JLabel statusWeightLbl = new JLabel(_bundle.getString(KEY_STATUSWEIGHT_LABEL));
		statusWeightLbl.setForeground(Color.black);
        // Both text fields use PlainDocument2, which refuses any insert that would take the text
        // past 256 characters.
        _statusWeightTxtField = new JTextField(new PlainDocument2(256), "", 30);

        JLabel descLbl = new JLabel(_bundle.getString(KEY_DESC_LABEL));
        descLbl.setForeground(Color.black);
        _descTxtField = new JTextField(new PlainDocument2(256), "", 30); 

        GridBagPanel detailsPnl = new GridBagPanel();
        detailsPnl.setInsets(0, MARGIN, 5, 5);
        detailsPnl.addFilledComponent( windescTitleLbl, 0, 0, 50, 1, GridBagConstraints.HORIZONTAL);
        detailsPnl.setInsets(0, MARGIN, 0, 0);
        detailsPnl.addAnchoredComponent( consTitleLbl, 1, 0, 1, 1, GridBagConstraints.NORTHWEST);
        detailsPnl.setInsets(0, 0, 0, 5);
        detailsPnl.addAnchoredComponent( _consLbl, 1, 1, 1, 1, GridBagConstraints.NORTHWEST);        
        detailsPnl.setInsets(0, 0, 0, 5);
        detailsPnl.addAnchoredComponent( _dirCombo, 2, 1, 1, 1, GridBagConstraints.NORTHWEST);        
        detailsPnl.setInsets(0, MARGIN, 0, 0);
        detailsPnl.addAnchoredComponent( provTitleLbl, 3, 0, 1, 1, GridBagConstraints.NORTHWEST);
        detailsPnl.setInsets(0, 0, 0, 5);
        detailsPnl.addAnchoredComponent( _provLbl, 3, 1, 1, 1, GridBagConstraints.NORTHWEST);
        detailsPnl.setInsets(40, MARGIN, 0, 5);     
        detailsPnl.addFilledComponent( relateTitleLbl, 4, 0, 50, 1, GridBagConstraints.HORIZONTAL);
        detailsPnl.setInsets(0, MARGIN, 5, 5);
        detailsPnl.addAnchoredComponent( r2Pnl, 5, 0, 50, 1, GridBagConstraints.NORTHWEST);
        detailsPnl.setInsets(MARGIN, MARGIN, 0, 5);
        detailsPnl.addAnchoredComponent( statusWeightLbl, 6, 0, 50, 1, GridBagConstraints.NORTHWEST);
        detailsPnl.setInsets(0, MARGIN, 0, 5);
        detailsPnl.addAnchoredComponent( _statusWeightTxtField, 7, 0, 50, 1, GridBagConstraints.NORTHWEST);
        detailsPnl.setInsets(MARGIN, MARGIN, 0, 5);
        detailsPnl.addAnchoredComponent( descLbl, 8, 0, 50, 1, GridBagConstraints.NORTHWEST);
        detailsPnl.setInsets(0, MARGIN, 5, 5);
        detailsPnl.addAnchoredComponent( _descTxtField, 9, 0, 50, 1, GridBagConstraints.NORTHWEST);
        
        // Buttons
        JPanel southPnl = new JPanel();
        southPnl.setLayout(new FlowLayout(FlowLayout.CENTER));
        JButton okBtn = new JButton(_bundle.getString(KEY_OK_BTN));
        JButton applyBtn  = new JButton(_bundle.getString(KEY_APPLY_BTN));
        JButton cancelBtn= new JButton(_bundle.getString(KEY_CANCEL_BTN));
        southPnl.add(okBtn);
        southPnl.add(applyBtn);
        southPnl.add(cancelBtn);
        
        // OK applies first and then closes with blCancelPressed false, so setVisible(false) stores
        // the current combo positions for the next opening.
        okBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                applyChanges();
                blCancelPressed = false;
                setVisible(false);
            }
        });
        
        // Apply saves without closing. applyChanges refreshes the form only when it changed an
        // existing relationship, not after a create.
        applyBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                applyChanges();
            }
        });
        
        // The flag is set before closing, so setVisible(false) keeps the positions stored earlier
        // instead of the ones on screen.
        cancelBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
            	blCancelPressed = true;
            	setVisible(false);
            }
        });
        JPanel mainPnl = new JPanel();
        mainPnl.setLayout(new BorderLayout());
        mainPnl.add(detailsPnl, BorderLayout.CENTER);
        mainPnl.add(southPnl,BorderLayout.SOUTH);
        detailsPnl.setBorder(BorderFactory.createEtchedBorder());
        
        // pack below replaces these bounds, and setVisible applies them again on each call.
        centerEditor();
        
        // add scroll bar in case of small screen resolution.
        JScrollPane scrollPane = new JScrollPane(mainPnl);
        scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);
		// Seeds the remembered state position from the freshly filled state combo.
		_lastStateIndex = _stateCombo.getSelectedIndex();

        pack();
    }
    
    /**
     * The provider must not be null, because its name slot is read for both the label text and the
     * tooltip. This setter does not refresh the relationship list, so it must be called before
     * setConsumer, whose updateRelationships needs both ends set.
     */
    public void setProvider(SMOComponent provider)
    {
        _provider = provider;
        _provLbl.setText(_provider.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
        _provLbl.setToolTipText(_provider.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
        _provLbl.setIcon(IconCache.getInstance().getIconAt16x16(_provider));
    }
    
    public SMOComponent getProvider()
    {
        return _provider;
    }
    
    /**
     * Also rebuilds the relationship and state combos for the pair. If updateRelationships rejects
     * the pair, both components are cleared, although the labels keep showing their names.
     */
    public void setConsumer(SMOComponent consumer)
    {
        _consumer  = consumer;
        _consLbl.setText(_consumer.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
        _consLbl.setToolTipText(_consumer.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
        _consLbl.setIcon(IconCache.getInstance().getIconAt16x16(_consumer));
        updateRelationships();
    }
    
    public SMOComponent getConsumer()
    {
        return _consumer;
    }
    
    /**
     * Opening and closing both recentre the dialog and clear the direction combo's selection,
     * which reaches the direction listener's no-selection branch. Opening is refused without any
     * message when either component is missing, for example after updateRelationships rejected the
     * pair.
     */
    public void setVisible( boolean state )
    {   // true when being forced open, false when being closed (from within or anywhere else)
    	if (state)
    	{
	    	blCancelPressed = false;
	    	// recalc last combo indices in case we are reopening current editor after being closed
	    	_lastRelateIndex = _relateCombo.getSelectedIndex();
	    	_lastStateIndex = _stateCombo.getSelectedIndex();
    	}

    	// The positions are recorded above before this check, so even a refused opening overwrites
    	// them.
    	if (state && !verifyUI())
    		return;
    		
    	if (!state && !blCancelPressed)
    	{	// being closed; store combo ids for next time the editor is opened (between connections)
    		_lastRelateIndex = _relateCombo.getSelectedIndex();
	    	_lastStateIndex = _stateCombo.getSelectedIndex();
    	}
    	
    	centerEditor();
    	_dirCombo.setSelectedIndex(-1);
    	_dirCombo.setFocusable( true );
    	_dirCombo.requestFocusInWindow();
    	super.setVisible(state);
    }

    public void populateStateCombo()
	{      
		// the state values come from the state enumeration of the first connected cell;
		// SUSPENDED is only offered when the existing relationship is already suspended
        ComparableSortComboBoxModel model = (ComparableSortComboBoxModel)_stateCombo.getModel();
        model.removeAllElements();
        // Only the first connected cell is consulted. With no connected cell the combo stays
        // empty, and a CellNotRegisteredException from the lookup also leaves it empty, because it
        // is thrown before any value is added.
        Iterator i = CellCache.getInstance().getConnectedCells();
        if (i.hasNext())
        {
            CellIdentifier ci = (CellIdentifier)i.next();
            EnumerationType enumType = null;
            try
            {
                ComparableSortComboBoxModel smodel = (ComparableSortComboBoxModel)_stateCombo.getModel();
                enumType = McKbCache.getInstance().getEnumType(ci,Constants.STATE_ENUMERATION);
                _stateEnums = enumType.getEnumValues();
                for (int j = 0; j < _stateEnums.length; j++)
                {

                	// Example: values ACTIVE, SUSPENDED and INACTIVE with _smoR null give ACTIVE
                	// and INACTIVE, while a _smoR whose state slot is SUSPENDED lets all three
                	// through.
                	if(!(_stateEnums[j].equals(SUSPENDED)) || (_smoR!=null && _smoR.getSlot(Constants.SMO_RELATIONSHIP_STATE_SLOT).equals(SUSPENDED)))
                	{
                		model.addElement(_stateEnums[j]);
                	}
                }
            } catch (CellNotRegisteredException e) {
            }
        }


	}
    
    /**
     * Example: on a 1280x1024 screen the dialog is placed at x = (1280 - 325) / 2 = 477 after
     * integer division and y = (1024 - 350) / 2 = 337, with a size of 325x350.
     */
    private void centerEditor()
    {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((d.width - EDITOR_WIDTH)/2, (d.height - EDITOR_HEIGHT)/2, EDITOR_WIDTH, EDITOR_HEIGHT);
    }

    
    private boolean verifyUI()
    {
    	return (_provider != null && _consumer != null);
    }
    
    private void invalidateSMOs()
    {
        _provider = null;
        _consumer = null;
    }
    
    /**
     * Checks the pair, then rebuilds both combos and the detail fields from cached data. The
     * checks run in this order: provider writable, consumer writable, then not the same component
     * by UDID slot. Each rejection shows an information message and clears both components, which
     * also blocks the next setVisible(true).
     */
    private void updateRelationships()
    {
        if ( _provider == null || _consumer == null )
            return;

        if (!_provider.isWritable())
        {
    		JOptionPane.showMessageDialog(null, _bundle.getString(KEY_NO_PROVIDER_ACCESS), 
        		_bundle.getString(KEY_CANNOT_RELATE_TITLE), JOptionPane.INFORMATION_MESSAGE);
        	invalidateSMOs();
        	return;
        }
        
        if (!_consumer.isWritable())
        {
    		JOptionPane.showMessageDialog(null, _bundle.getString(KEY_NO_CONSUMER_ACCESS), 
        		_bundle.getString(KEY_CANNOT_RELATE_TITLE), JOptionPane.INFORMATION_MESSAGE);
        	invalidateSMOs();
        	return;
        }
               
        if ( _provider.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT).equals(_consumer.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT)) )
        {   // someone tried to drop an object onto itself... return
            JOptionPane.showMessageDialog(null, _bundle.getString(KEY_CANNOT_RELATE_SAME), 
            		_bundle.getString(KEY_CANNOT_RELATE_TITLE), JOptionPane.INFORMATION_MESSAGE);
            invalidateSMOs();
            return;
        }
        
        // The arguments follow the current roles, so after a direction swap the cell and the two
        // class slots are passed in reverse.
        String cellName = _provider.getCellName();
        String provType = _provider.getSlot(Constants.CLASS_SLOT_NAME);
        String consType = _consumer.getSlot(Constants.CLASS_SLOT_NAME);
        
        LinkedList allowed = SmrAllowCache.getInstance().getSmrAllow(cellName,provType,consType);
        
        // create a new model based on possible / allowed smrs
        ComparableSortComboBoxModel model = new ComparableSortComboBoxModel();
        
        // see if a relationship exists between the two components - need to check both hierarchies        
        String id =  _editorModel.getRelationshipID(_provider, _consumer);
        // Looks up provider to consumer first, read from the consumer's cell. The reverse pair,
        // read from the provider's cell, is tried only when the first lookup finds no id.
        if (id != null) {
        	// a relationship exists between parent and child
	        _smoR = SMOCache.getInstance().getSMORelationship(_consumer.getCellName(),id);
        }
        else {
        	// check to see if relationship exists between respective child and parent in the two hierarchies
            id =  _editorModel.getRelationshipID(_consumer, _provider);
            if (id != null) {
                _smoR = SMOCache.getInstance().getSMORelationship(_provider.getCellName(),id);
            }
            else {
            	// no relationship exists
            	_smoR = null;
            }
        }

        RelateComboBoxEntry smorComboEntry = null;
                
        // if we found a relationship, add to the relate combo
        if (_smoR != null)
        {
            // The existing relationship goes in first, so its entry is already present when the
            // allowed kinds are filtered against it.
            smorComboEntry = new RelateComboBoxEntry(_smoR);
            model.addElementUniquely(smorComboEntry); 
        }
        
        // if we found an allowed relationship add to the relate combo
        if (allowed != null) 
        {
            Iterator i = allowed.iterator();
            SmrAllow sa;
            
            while (i.hasNext())
            {
                sa = (SmrAllow)i.next();
                // dont add the smr_allow if there is already an existing smo_relationship that is the same class
                if ((_smoR != null) && sa.getSlot(Constants.SMR_ALLOW_RELATIONSHIP_SLOT).equals(_smoR.getSlot(Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL)))
                    continue;
                                    
                // getIndexOf relies on RelateComboBoxEntry.equals, which compares the wrapped
                // objects, so an SmrAllow that is already listed is not added twice.
                RelateComboBoxEntry entry = new RelateComboBoxEntry(sa);
                // add smrallow only if the similar object doesnt exist in the combo.
                if(model.getIndexOf(entry) < 0)
                model.addElement(entry);
            }    
        }
        
        // set the combo's model
        _relateCombo.setModel(model);
		// Captured after the new relate model is set, so it reflects the state combo as the
		// previous pair left it.
		_lastStateIndex = _stateCombo.getSelectedIndex();

        if (smorComboEntry != null)
        {   // set the relate combo with the smo_relationship at the top if one was found
            model.setSelectedItem(smorComboEntry);
        }
        else
        {   // reselect whatever is at the same index (if possible), which should retain the users selection
        	// if the entry at that index is not a DIRECT one, prefer the first DIRECT entry instead
        	int ndx = (_relateCombo.getItemCount() > _lastRelateIndex) ? _lastRelateIndex : -1;
        	// Worked case: with labels X, Y and DIRECT and _lastRelateIndex 1, index 2 is
        	// selected, because Y lacks the substring. With _lastRelateIndex 3, ndx is -1 and no
        	// index is set. If no label contains DIRECT, the remembered index is kept.
        	if (ndx>=0)
        	{
	        	String strTemp = (((RelateComboBoxEntry)_relateCombo.getItemAt(ndx)).toString());
	        	
	        	if((null != strTemp) && (strTemp.indexOf(DEFAULT_PROPOGATION_MODEL) == -1))
	        	{                                
	        		int iItemCount = _relateCombo.getItemCount();
	        		for(int iIndex1 = 0; iIndex1 < iItemCount; iIndex1++)
	        		{                
	        			strTemp = (((RelateComboBoxEntry)_relateCombo.getItemAt(iIndex1)).toString());
	        			if(strTemp.indexOf(DEFAULT_PROPOGATION_MODEL) >= 0)
	        			{
	        				ndx = iIndex1;
	        				break;
	        			}
	        		}
	        	}
        		// This selection fires the relate combo's action listener, so selectRelationship
        		// fills the description and status weight from the chosen entry.
        		_relateCombo.setSelectedIndex(ndx);
        	}
        }

        // An existing relationship overrides what selectRelationship filled in. The state combo is
        // refilled, keeping SUSPENDED when that is its state, and the relationship's own state,
        // description and status weight are shown.
        if (_smoR != null)
        {
            populateStateCombo();
            ComparableSortComboBoxModel smodel = (ComparableSortComboBoxModel)_stateCombo.getModel();
            smodel.setSelectedItem(_smoR.getSlot(Constants.SMO_RELATIONSHIP_STATE_SLOT));
            _descTxtField.setText(_smoR.getSlot(Constants.SMO_RELATIONSHIP_DESCRIPTION_SLOT));
            _descTxtField.setCaretPosition(0);
            _statusWeightTxtField.setText(_smoR.getSlot(Constants.SMO_RELATIONSHIP_STATUSWEIGHT_SLOT));
        }
        else
        {
        	
        	populateStateCombo();
        	// for a new relationship select the ACTIVE state if it exists,
        	// otherwise the first state.
        	   int iStateIndex = 0;
        	   // iStateIndex defaults to 0. When nothing is selected after refilling, the scan is
        	   // skipped and index 0 is used. Example: items X and ACTIVE with X selected give
        	   // index 1.
        	   String strTemp = (String)_stateCombo.getSelectedItem();
        	               	
        	   if((null != strTemp) && (strTemp.equals(DEFAULT_RELATIONSHIP_STATUS) == false))
        	   {                                
        	         int iItemCount = _stateCombo.getItemCount();
        	         for(int iIndex1 = 0; iIndex1 < iItemCount; iIndex1++)
        	         {                
        	                    strTemp = (String)_stateCombo.getItemAt(iIndex1);
        	                    if(strTemp.equals(DEFAULT_RELATIONSHIP_STATUS) == true)
        	                    {
        	                          iStateIndex = iIndex1;
        	                          break;
        	                    }
        	         }
        	    }
        	   // The guard avoids calling setSelectedIndex(0) on an empty combo, which JComboBox
        	   // rejects with an exception.
        	   if (_stateCombo.getItemCount() > 0)
        	   {
        	       _stateCombo.setSelectedIndex(iStateIndex);
        	   }
        }
    }
    
    /**
     * Copies the chosen entry's details into the form. An allowed kind gets its description, the
     * default status weight and the remembered state position. An existing relationship shows its
     * own values, and its state's position becomes the remembered one, or -1 when that state is
     * not in the combo.
     */
    private void selectRelationship()
    {
        RelateComboBoxEntry entry = (RelateComboBoxEntry)_relateCombo.getSelectedItem();
        
        if ( entry != null )
        {
            ComparableSortComboBoxModel model = (ComparableSortComboBoxModel)_stateCombo.getModel();
            
            Object data = entry.getData();
            if (data instanceof SmrAllow)
            {
                _descTxtField.setText(((SmrAllow)data).getSlot(Constants.SMR_ALLOW_DESCRIPTION_SLOT));
                _descTxtField.setCaretPosition(0);
                _statusWeightTxtField.setText(Constants.SMO_RELATIONSHIP_DEFAULT_STATUSWEIGHT);
                // A remembered position of -1 clears the state selection.
                _stateCombo.setSelectedIndex(_lastStateIndex);
            }
            else if (data instanceof SMORelationship)
            {
                _descTxtField.setText(((SMORelationship)data).getSlot(Constants.SMO_RELATIONSHIP_DESCRIPTION_SLOT));
                _descTxtField.setCaretPosition(0);
                _statusWeightTxtField.setText(((SMORelationship)data).getSlot(Constants.SMO_RELATIONSHIP_STATUSWEIGHT_SLOT));
                String state = ((SMORelationship)data).getSlot(Constants.SMO_RELATIONSHIP_STATE_SLOT);
                model.setSelectedItem(state);
                _lastStateIndex = model.getIndexOf(state); 
            }    
        }
    }
    
	/**
	 * Builds a RelationshipToken from the form for the current roles. Without an existing
	 * relationship the token is created. Otherwise a second token describing the stored
	 * relationship is built, and the model either edits it or removes it and creates the new one;
	 * only this second path refreshes the form.
	 */
	private void applyChanges()
	{
        RelateComboBoxEntry entry = (RelateComboBoxEntry)_relateCombo.getSelectedItem();
        if (entry == null)
            return;
        Object data = entry.getData();
        // Stays empty when the entry holds neither type.
        String relatetype = "";        
        if (data instanceof SMORelationship)
        {
            relatetype = ((SMORelationship)data).getSlot(Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL);
        }
        else if (data instanceof SmrAllow)
        {
            relatetype = ((SmrAllow)data).getSlot(Constants.SMR_ALLOW_RELATIONSHIP_SLOT);
        }
        if ( (_provider == null) || (_consumer == null) )
            return;
	
		RelationshipToken newToken = new RelationshipToken();
		newToken.setProvider(_provider);
		newToken.setConsumer(_consumer);
		newToken.setName(relatetype);
		newToken.setState((String)_stateCombo.getSelectedItem());
		newToken.setDescription(_descTxtField.getText());
		newToken.setStatusWeight(_statusWeightTxtField.getText());
		
		if (_smoR == null)
		{
			// there is no existing smoR, so add one
            _editorModel.createRelationship(newToken);
		}
		else
		{
		    // there is an existing smoR
            RelationshipToken oldToken = new RelationshipToken();
            
            // The stored consumer id decides the old token's orientation. When it matches the
            // current consumer the roles are kept; otherwise, for example after a swap, they are
            // reversed so the old token matches what was stored.
            String consid = _smoR.getSlot("consumer_id");
            if ( consid.equals(_consumer.getId()) )
            {
            	oldToken.setProvider(_provider);
                oldToken.setConsumer(_consumer);   
            }
            else
            {
            	oldToken.setProvider(_consumer);
                oldToken.setConsumer(_provider);               
            }
            
            oldToken.setHandle(_smoR.getSlot(Constants.DATA_ID_SLOT));
            oldToken.setName(_smoR.getSlot(Constants.CLASS_SLOT_NAME));
            oldToken.setState(_smoR.getSlot(Constants.SMO_RELATIONSHIP_STATE_SLOT));
            oldToken.setDescription(_smoR.getSlot(Constants.SMO_RELATIONSHIP_DESCRIPTION_SLOT));
            oldToken.setStatusWeight(_smoR.getSlot(Constants.SMO_RELATIONSHIP_STATUSWEIGHT_SLOT));
            
            
            // An edit is used only when the chosen kind equals the stored class slot and the roles
            // were not swapped; any other change goes through remove and create.
            if( (relatetype.equals(_smoR.getSlot(Constants.CLASS_SLOT_NAME))) &&
            	!relationFlipped )
            { // only state or description changes so just fire an edit
            	_editorModel.editRelationship(oldToken, newToken);
            }
            else
            {// a class change happened. so deleting the old relationship and creating a new one.
            	_editorModel.removeRelationship(oldToken);
                _editorModel.createRelationship(newToken);      
                
            }	
        		// Marks the cached relationship dirty before the refresh, which looks the
        		// relationship up again for the current roles.
        		_smoR.setDirty(true);
        		updateRelationships();		
		}      
	}
	
	/**
	 * Wraps either an allowed kind or an existing SMORelationship so that both can share the
	 * relate combo. Its text, equality and ordering all come from the wrapped object.
	 */
	private class RelateComboBoxEntry implements Comparable
	{
	    private Object _data;
	    
	    public RelateComboBoxEntry(SmrAllow allow)
	    {
	        _data = allow;
	    }
	    
	    public RelateComboBoxEntry(SMORelationship relationship)
	    {
	        _data = relationship;
	    }
	    
	    public Object getData()
	    {
	        return _data;
	    }
	    
	    /**
	     * An existing relationship shows NULL for the null class and its propagation model
	     * otherwise, with a '*' prefix when its class slot matches the outer _smoR's. The prefix
	     * is worked out on each call, so it follows _smoR as that field changes. Example:
	     * propagation model DIRECT with the same class as _smoR shows *DIRECT. Other data shows
	     * its own toString.
	     */
	    public String toString()
	    {	
	        String str = "";
	        
	        if (_data instanceof SMORelationship)
	        {
	            String clz = "";
	            if(((SMORelationship)_data).getSlot(Constants.CLASS_SLOT_NAME).equals(Constants.SMO_RELATIONSHIP_NULL_CLASS))
	            {
	            	clz = "NULL";
	            }
	            else
	            {
	            	clz = ((SMORelationship)_data).getSlot(Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL);
	            }
	            
	            if (_smoR!=null && ((SMORelationship)_data).getSlot(Constants.CLASS_SLOT_NAME).equals(_smoR.getSlot(Constants.CLASS_SLOT_NAME)))
	                str = "*"+clz;
	            else
	                str = clz;
	                
	        }
	        else
	        {
	            str = _data.toString();
	        }
	        
	        return str;
	    }
	    
	    /**
	     * Equal only to another entry whose wrapped object equals this one's; getIndexOf in
	     * updateRelationships depends on this.
	     */
	    public boolean equals(Object o)
	    {
	        boolean eq = false;
	        
	        if (o instanceof RelationshipEditorView.RelateComboBoxEntry)
	        {
	            RelateComboBoxEntry rcbe = (RelateComboBoxEntry)o;
	            eq = rcbe.getData().equals(_data);
	        }
	        
	        return eq;
	    }
	    
	    /**
	     * Compares this entry's key, which is the propagation model for a relationship and the
	     * wrapped text otherwise, with the other object's toString. A starred label on the other
	     * side is therefore compared including its '*'.
	     */
	    public int compareTo(Object o)
	    {	        
	        int c = -1;	        
	        String compTo = "";
	        
            if (_data instanceof SMORelationship)
            {
                compTo = ((SMORelationship)_data).getSlot(Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL);                
            }
            else
            {
	            compTo = _data.toString();
            }
            
            c = compTo.compareTo(o.toString());
	        	            
	        return c;
	    }	    
	}
    
    /**
     * Caps a text field's content. A null insert is ignored, -1 means no limit, and an insert that
     * would pass the cap is dropped whole rather than cut. Example: with 250 characters present
     * and a cap of 256, pasting 10 characters inserts nothing because 260 > 256, while pasting 6
     * succeeds.
     */
    private class PlainDocument2 extends PlainDocument
    {
    	int maxlength = 0;
    	
    	public PlainDocument2(int maxlength)
    	{
    		this.maxlength = maxlength;
    	}
    
    	public void insertString(int offset, String str,  AttributeSet a) throws BadLocationException {
    		if (str == null) {
    			return;
    		}
    		if (maxlength == -1 || this.getLength() + str.length() <= maxlength) {
    			super.insertString(offset, str, a);
    		}
    	}

    }; 

}
