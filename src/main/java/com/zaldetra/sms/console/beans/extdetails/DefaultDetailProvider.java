/*
 * Shows chosen slots of one MC object as rows of label and read-only value in a scrolling Swing
 * panel, with a description line and a help button. setContextConfig builds one row per configured
 * slot into three index-aligned lists: label strings, label components and value components.
 * setMcObject then sets the labels, marking key slots, and calls refresh, which writes each slot's
 * formatted value. A listener on the McKbCache singleton re-runs refresh when the KB configuration
 * changes, until destruct removes it. copy puts the shown values on the system clipboard as
 * name=value lines.
 */
package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.KbConfigListener;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.components.administration.actions.HelpContextAction;
import com.zaldetra.sms.util.gui.GridBagPanel;
import com.zaldetra.sms.util.gui.NonEditableValueField;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * Provides context details of a Mc Object.
 */
public class DefaultDetailProvider
    extends AbstractDetailProvider
    implements IDetailProvider
{

    private JLabel _descLbl;
    /**
     * Value components, label components and label strings are parallel lists, one entry per
     * configured slot in config order; the loops below walk them together and assume equal
     * lengths.
     */
    private ArrayList _slotValueFields;
    private ArrayList _slotLabelFields;
    private ArrayList _slotLabelStrings;
    private GridBagPanel _contextPnl;
    private GridBagPanel _slotsPnl;
    private KbConfigListener _kbConfigListener;

    /**
     * Static fonts taken from the look and feel when the class loads; the bold variant marks key
     * slots.
     */
    static final private Font _labelFont = UIManager.getFont("Label.font");
    static final private Font _boldFont = _labelFont.deriveFont(Font.BOLD);

    public DefaultDetailProvider() {
    GridBagPanel centerPnl = new GridBagPanel(5, 0, 0, 0);
    // The base class's mouse listener is attached to every panel and value field so a click
    // anywhere in the view reaches it.
    centerPnl.addMouseListener(getMouseListener());

    _slotValueFields = new ArrayList();
        _slotLabelFields = new ArrayList();
    _slotLabelStrings = new ArrayList();
    _contextPnl = new GridBagPanel();
        _contextPnl.addMouseListener(getMouseListener());

    _slotsPnl = new GridBagPanel();
    _slotsPnl.addMouseListener(getMouseListener());
    _slotsPnl.setBorder(BorderFactory.createEtchedBorder());

    _contextPnl.setInsets(10,7,10,7);
    _contextPnl.addFilledComponent(_slotsPnl, 1, 1, 2, 1, GridBagConstraints.HORIZONTAL);

    // Putting the slot panel at NORTH of a BorderLayout gives it only its preferred height, so
    // rows stay packed at the top of the scroll viewport instead of stretching.
    JPanel scrollPanePnl = new JPanel(new BorderLayout());
    scrollPanePnl.addMouseListener(getMouseListener());
    scrollPanePnl.add(_contextPnl, BorderLayout.NORTH);
    JScrollPane scrollPane = new JScrollPane(scrollPanePnl);
    scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));

    centerPnl.addFilledComponent(scrollPane, 1, 1, 3, 2, GridBagConstraints.BOTH);

    _descLbl = new JLabel(INFO_ICON, JLabel.LEFT);
    _descLbl.setFont(new Font("Dialog", 0, 12));

    centerPnl.setInsets(0, 5, 0, 5);
    centerPnl.addFilledComponent(_descLbl, 3, 1, 2, 1, GridBagConstraints.HORIZONTAL);

    _strHelpId = "Default_Details_Provider.";
    // getString throws MissingResourceException if the "extdetails" bundle lacks the "help" key.
    ResourceBundle bundle = ExtDetailsSingletonFactory.getI18NInstance().getResource("extdetails");
    HELP = bundle.getString("help");
    _helpButton = new JButton(HELP);
    _helpButton.addActionListener(new ActionListener(){
        // A new HelpContextAction is made per click and reads _strHelpId at that moment, so a
        // later change to the id takes effect.
        public void actionPerformed(ActionEvent ae){
        HelpContextAction hca = new HelpContextAction();
        hca.setHelpId(_strHelpId);
        hca.actionPerformed(ae);
        }
    });
    centerPnl.addFilledComponent(_helpButton, 3, 3, 1, 1, GridBagConstraints.HORIZONTAL);

    setLayout(new BorderLayout());
    add(centerPnl);

    // Re-reads slot values whenever the KB configuration changes; the singleton keeps this
    // listener, and through it this panel, until destruct removes it.
    _kbConfigListener = new KbConfigListener() {
        public void configChanged(EventObject e) {
        refresh();
        }
    };
    McKbCache.getInstance().addKbConfigListener(_kbConfigListener);
    }

    public void destruct() {
    // The listener is removed first so no refresh runs against the lists after they are nulled;
    // the panel cannot be reused after this.
    McKbCache.getInstance().removeKbConfigListener(_kbConfigListener);
    _slotLabelFields.clear();
    _slotLabelStrings.clear();
    _slotValueFields.clear();
    _slotValueFields = null;
    _slotLabelFields = null;
    _slotLabelStrings = null;
    super.destruct();
    }

    /** Sets the long description associated to this detail provider
     *  and shows it in the description label.
     *
     * @param desc The long description
     */
    public void setLongDescription(String desc) {
    super.setLongDescription(desc);
    // Shows the value the base class stores, read back through getLongDescription, not the raw
    // argument.
    _descLbl.setText(getLongDescription());
    }

    // -------------------------------------------------------------------------
    // methods
    // -------------------------------------------------------------------------

    /** Sets a new MC object. The context configuration will be used for showing
     *  some slots of the MC object.
     *
     * @param mcObject
     */
    synchronized public boolean setMcObject(IMcObject mcObject)
    {
    // The base class's result is passed through unchanged on every path.
    boolean show = super.setMcObject(mcObject);

    // With no object or no class there is nothing to show, so every row is blanked and refresh is
    // skipped.
    if(mcObject == null || mcObject.getMcClass() == null) {
        for(Iterator iter = _slotValueFields.iterator();iter.hasNext();) {
        JTextComponent comp = (JTextComponent)iter.next();
        comp.setText("");
        }
        for(Iterator iter = _slotLabelFields.iterator();iter.hasNext();) {
        JLabel slotLabel = (JLabel)iter.next();
        slotLabel.setText("");
        }
        return show;
    }

    // Unless _setLabel is set, setLabelString may replace the label strings, which start as the
    // raw slot names.
    if(!_setLabel)
        setLabelString(mcObject, (ArrayList)getContextSlots(), _slotLabelStrings);
    // refresh runs before the label loop; it also resets every tooltip, so the loop below only
    // needs to set tooltips, never clear them.
    refresh();

    McClass mcClass = mcObject.getMcClass();

    // The label iterators are advanced without hasNext, so getContextSlots must match the rows
    // built by setContextConfig or next throws NoSuchElementException.
    Iterator slotNameIter = getContextSlots().iterator();
    Iterator slotLabelFieldIter = _slotLabelFields.iterator();
    Iterator slotLabelStrIter = _slotLabelStrings.iterator();
    while(slotNameIter.hasNext()) {

        String slotName = (String)slotNameIter.next();

        JLabel slotLabelField = (JLabel)slotLabelFieldIter.next();
        String labelString = (String)slotLabelStrIter.next();

        McSlot mcSlot = mcClass.getSlotByName(slotName);
        // Key slots get a "* " prefix and bold font, e.g. label "id" shows as "* id"; other slots
        // revert to the plain font, since labels are reused across objects.
        if(mcSlot != null && mcSlot.getIsKey()) {
        slotLabelField.setText("* " + labelString); //$NON-NLS-1$
        slotLabelField.setFont(_boldFont);
        } else {
        slotLabelField.setText(labelString);
        slotLabelField.setFont(_labelFont);
        }

        if(McKbCache.getInstance().kbToolTip() && 
                !labelString.equals(slotName)) {
        slotLabelField.setToolTipText(slotName);
        }
    }

    return show;
    }

    /** Refresh the view by updating the displayed attributes according to the current MC object
     *
     */

    private void refresh()
    {
    // Uses the object kept by the base class; a config change before any object is set does
    // nothing.
    if(_mcObject == null)
        return;
    
    Iterator slotNameIter = getContextSlots().iterator();
    Iterator slotLabelFieldIter = _slotLabelFields.iterator();
    Iterator slotLabelStrIter = _slotLabelStrings.iterator();
    Iterator slotValueFieldIter = _slotValueFields.iterator();
    while(slotNameIter.hasNext()) {

        String slotName = (String)slotNameIter.next();
        JLabel slotLabelField = (JLabel)slotLabelFieldIter.next();
        String slotLabelString= (String)slotLabelStrIter.next();
        JTextComponent slotValueField = (JTextComponent)slotValueFieldIter.next();

        String tip = null;
        if(McKbCache.getInstance().kbToolTip() && 
            !slotLabelString.equals(slotName)) {
        tip = slotName;
        }
        // Assigning null clears a stale tooltip when the tooltip option is off or the label equals
        // the slot name.
        slotLabelField.setToolTipText(tip);

        String slotValue = _mcObject.getFormattedSlotValueByName(slotName);

            // setText replaces the whole document, so it is called only when the text differs,
            // sparing unchanged fields needless updates.
            if(!slotValueField.getText().equals(slotValue)) {
        slotValueField.setText(slotValue);
        }
    }
    }

    //-----------------------------------------------------------------------------

    /**
     * Sets the context configuration and builds a label and a value field for each configured slot.
     */

    public void setContextConfig(Object config)
    {
    // Old rows are dropped before the base stores the new config, so repeated calls rebuild rather
    // than append.
    _slotsPnl.removeAll();
    _slotLabelStrings.clear();
    _slotLabelFields.clear();
    _slotValueFields.clear();
    super.setContextConfig(config);

    // The config must be a LinkedList of ProviderContextConfig; any other type fails with
    // ClassCastException.
    int slotNbr = ((LinkedList)config).size();
    int i = 1;

    for(Iterator iter = ((LinkedList)config).iterator(); iter.hasNext();) {
        // Only the last row gets a bottom inset of 2, e.g. with three slots rows 1 and 2 get 0 and
        // row 3 gets 2, leaving a gap above the etched border.
        if(i==slotNbr)
        _slotsPnl.setInsets(1, 4, 2, 4);
        else
        _slotsPnl.setInsets(1, 4, 0, 4);

      String slotName = ((ProviderContextConfig)iter.next()).getName();

        _slotLabelStrings.add(slotName);

        // name label
        JLabel slotLabelField = new JLabel(slotName);
        _slotLabelFields.add(slotLabelField);
        // Row index i starts at 1; the label is anchored to the north-east so it lines up with the
        // top of a multi-line value.
        _slotsPnl.addAnchoredComponent(slotLabelField, i, 1, GridBagConstraints.NORTHEAST);

        // value field (can be one of two primary types - text field or text area).
        JTextComponent slotValComp = new NonEditableValueField();
        // The "msg" slot gets a wrapping, non-editable text area styled like a label instead of a
        // single-line field, so long text stays readable.
        if(slotName.equals("msg")){ //$NON-NLS-1$
        JTextArea area = new JTextArea();
        area.setBorder(new EmptyBorder(0, 0, 0, 0));
        area.setBackground(UIManager.getColor("Panel.background")); //$NON-NLS-1$
        area.setFont(UIManager.getFont("Label.font")); //$NON-NLS-1$
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        slotValComp = area;
        }
        slotValComp.addMouseListener(getMouseListener());
        _slotValueFields.add(slotValComp);
        _slotsPnl.addFilledComponent(slotValComp, i, 2, 2, 1, GridBagConstraints.HORIZONTAL);
    
        i++;
    }

    // Components changed after the panel may already be shown, so layout and painting are forced.
    this.revalidate();
    this.repaint();
    }


    //-----------------------------------------------------------------------------
    
    /** Copies the details of the current MC object
     *
     */

    public void copy()
    {
    StringBuffer buf = new StringBuffer();

    ((List)_config).iterator();
    // Stops when either list runs out and writes slot names, not display labels, e.g. slots "msg"
    // and "id" yield "msg=hello\nid=42\n".
    Iterator namesIter = getContextSlots().iterator();
    Iterator valueFieldsIter = _slotValueFields.iterator();
    while(namesIter.hasNext() && valueFieldsIter.hasNext()) {
        String slotName = (String)namesIter.next();
        JTextComponent valueField = (JTextComponent)valueFieldsIter.next();
        
        buf.append(slotName).append("=").append(valueField.getText()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    
    StringSelection sel = new StringSelection(buf.toString());
    // The selection is also passed as its own clipboard owner.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
    }

    public boolean isCopyEnabled()
    {
    // Copy is offered whatever the state, even with no object, when copy places an empty string or
    // empty values.
    return true;
    }

}
