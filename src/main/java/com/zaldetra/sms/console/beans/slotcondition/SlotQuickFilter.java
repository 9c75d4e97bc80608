/*
 * A small panel that pairs a toggle button with an arrow button: the arrow opens a
 * SlotConditionEditor dialog just below it, and the toggle switches the accepted condition on and
 * off. When the editor accepts a condition, or the toggle is pressed while one is held, the
 * editor's cell condition and class are sent to the ISlotQuickFilter. Switching the toggle off
 * sends null with the panel's own class. The editor is built on the first arrow click and then
 * reused, and _slotCondition records whether it holds an accepted condition.
 */
package com.zaldetra.sms.console.beans.slotcondition;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.console.beans.util.gui.ISetReturnCode;
import com.zaldetra.sms.util.gui.GridBagPanel;
import com.zaldetra.sms.util.gui.InfoField;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * The quick filter toggle button with its slot condition editor.
 */
public class SlotQuickFilter extends GridBagPanel
{
    /**
     * Resource bundle that contains the strings for this class
     */
    protected static final String RESOURCE_NAME = "QuickFilter";

    private static final String TOOLTIP = "quick_filter_tooltip";
    /**
     * Tooltip text for the toggle; it stays null when the bundle lookup fails, and the toggle then
     * has no tooltip.
     */
    private static String _toolTip;
    private static ImageIcon _slotQuickFilterIcon;
    private static ImageIcon _downArrowIcon;

    private final JToggleButton _slotQuickFilterToggleButton;
    private final JButton _slotQuickFilterEditButton;
    private ActionListener _slotQuickFilterEditButtonActionListener;
    private ActionListener _slotQuickFilterToggleButtonListener;
    private SlotConditionEditor _slotConditionEditor;
    /**
     * True once the editor has reported an accepted condition; deselect and a class change that
     * unsets the editor's condition clear it.
     */
    private boolean _slotCondition;
    private ISlotQuickFilter _iSlotQuickFilter;
    private int _protocolVersion;
    private McClass _mcClass;

    /**
     * Initializes the static variables of the class.
     *
     * @param bundle
     */
    public static void setResources(ResourceBundle bundle)
    {
        // getString throws when the key or bundle is missing; the exception is swallowed so setup
        // goes on without a tooltip.
        try
        {
            _toolTip = bundle.getString(TOOLTIP);
        }
        catch(Exception e)
        {
            _toolTip = null;
        }
    }

    /**
     * Constructor
     *
     * @param iSlotQuickFilter
     * @param protocolVersion
     * @param mcClass
     */
    public SlotQuickFilter(ISlotQuickFilter iSlotQuickFilter, int protocolVersion, McClass mcClass)
    {
        // The class is stored after the two-argument constructor runs; this is safe because the
        // editor is only built on the first arrow click and reads _mcClass then.
        this(iSlotQuickFilter, protocolVersion);
        _mcClass = mcClass;
    }

    /**
     * Constructor
     *
     * @param iSlotQuickFilter
     * @param protocolVersion
     */
    public SlotQuickFilter(ISlotQuickFilter iSlotQuickFilter, int protocolVersion)
    {
        super(0,0,0,0);

        _iSlotQuickFilter = iSlotQuickFilter;;
        _protocolVersion = protocolVersion;

        _slotQuickFilterToggleButton = new JToggleButton(_slotQuickFilterIcon);
        _slotQuickFilterToggleButton.setMargin(new Insets(0, 0, 0, 0));
        _slotQuickFilterToggleButton.setFont(InfoField.getInfoButtonFont());
        _slotQuickFilterToggleButton.setToolTipText(_toolTip);

        _slotQuickFilterEditButton = new JButton(_downArrowIcon);
        // The arrow button keeps its icon's width but takes the toggle's preferred height so the
        // two line up, and all three size setters pin that size. setDownArrowIcon must have been
        // called beforehand, or this dereference fails.
        Dimension d = new Dimension(_downArrowIcon.getIconWidth(), (int)_slotQuickFilterToggleButton.getPreferredSize().getHeight());
        _slotQuickFilterEditButton.setPreferredSize(d);
        _slotQuickFilterEditButton.setMinimumSize(d);
        _slotQuickFilterEditButton.setMaximumSize(d);
        _slotQuickFilterEditButton.setFocusPainted(false);

        addComponent(_slotQuickFilterToggleButton, 1, 1);
        addComponent(_slotQuickFilterEditButton, 1, 2);

        _slotCondition = false;

        _slotQuickFilterEditButtonActionListener = new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // The editor is built once, with the class current at that moment; later class
                // changes reach it through setMcClass.
                if (_slotConditionEditor == null)
                {
                    _slotConditionEditor = new SlotConditionEditor(_mcClass);
                    _slotConditionEditor.setISetReturnCode(
                        new ISetReturnCode()
                        {
                            public void setReturnCode(int rc)
                            {
                                // 1: the dialog was cancelled
                                if (rc == 1)
                                    return;
                                // Any other code counts as acceptance: the toggle shows the
                                // condition text in place of its icon, and the listener receives
                                // the new condition.
                                _slotCondition = true;
                                _slotQuickFilterToggleButton.setSelected(true);
                                _slotQuickFilterToggleButton.setIcon(null);
                                _slotQuickFilterToggleButton.setText(_slotConditionEditor.getFormattedCondition());
                                _iSlotQuickFilter.setSlotQuickFilter(_slotConditionEditor.getCellCondition(_protocolVersion), _slotConditionEditor.getMcClass());
                            }
                        }
                    );
                }

                // pack runs first so that getWidth returns the final dialog width. The dialog's
                // right edge then lines up with the arrow button's right edge, and its top sits
                // just below the button. Example: button at x=500 with width 12 and a dialog 300
                // wide gives x=212.
                _slotConditionEditor.pack();
                Point invokerOrigin = _slotQuickFilterEditButton.getLocationOnScreen();
                double x = invokerOrigin.getX() - _slotConditionEditor.getWidth() + _slotQuickFilterEditButton.getWidth();
                double y = invokerOrigin.getY() + _slotQuickFilterEditButton.getHeight();
                _slotConditionEditor.setLocation((int)x, (int)y);
                _slotConditionEditor.setVisible(true);
            }
        };

        _slotQuickFilterEditButton.addActionListener(_slotQuickFilterEditButtonActionListener);

        _slotQuickFilterToggleButtonListener = new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // Swing has already flipped the selection by the time this listener runs, so
                // isSelected gives the new state.
                if (_slotQuickFilterToggleButton.isSelected())
                {
                    if (_slotCondition)
                    {
                        _slotQuickFilterToggleButton.setIcon(null);
                        _slotQuickFilterToggleButton.setText(_slotConditionEditor.getFormattedCondition());
                        _iSlotQuickFilter.setSlotQuickFilter(_slotConditionEditor.getCellCondition(_protocolVersion), _slotConditionEditor.getMcClass());
                    }
                    else
                    {
                        // With no condition yet, the click is undone and the arrow click is
                        // simulated to open the editor; the toggle becomes selected only when the
                        // editor reports acceptance.
                        _slotQuickFilterToggleButton.setSelected(false);
                        _slotQuickFilterToggleButton.setText(null);
                        _slotQuickFilterToggleButton.setIcon(_slotQuickFilterIcon);
                        _slotQuickFilterEditButton.doClick();
                    }
                }
                else
                {
                    _slotQuickFilterToggleButton.setText(null);
                    _slotQuickFilterToggleButton.setIcon(_slotQuickFilterIcon);
                    // Clearing sends a null condition along with the panel's class, not the
                    // editor's class.
                    _iSlotQuickFilter.setSlotQuickFilter(null, _mcClass);
                }
            }
        };

        _slotQuickFilterToggleButton.addActionListener(_slotQuickFilterToggleButtonListener);
    }

    /**
     * Sets the object notified when the quick filter changes.
     *
     * @param iSlotQuickFilter
     */
    public void setAction(ISlotQuickFilter iSlotQuickFilter)
    {
        _iSlotQuickFilter = iSlotQuickFilter;
    }

    /**
     * Sets the class
     *
     * @return true, if the slotQuickFilter changed, false otherwise
     */
    public boolean setMcClass(McClass mcClass)
    {
        // The check compares references, so passing the same instance does nothing. Without an
        // editor, only the field changes. If the editor reports that it dropped its condition, the
        // result of deselect is returned, which is true only if the toggle was on.
        if (_mcClass != mcClass)
        {
            _mcClass = mcClass;
            if (_slotConditionEditor != null)
            {
                boolean unsetCondition = _slotConditionEditor.setMcClass(_mcClass);
                if (unsetCondition)
                {
                    _slotCondition = false;
                    return deselect();
                }
            }
        }
        return false;
    }

    /**
     * Deselects the quick filter
     *
     * @return boolean true if condition changed
     */
    public boolean deselect()
    {
        // Only an active toggle is reset. The ISlotQuickFilter is not called here; true just
        // reports that the toggle went from on to off.
        if (_slotQuickFilterToggleButton.isSelected())
        {
            _slotCondition = false;
            _slotQuickFilterToggleButton.setSelected(false);
            _slotQuickFilterToggleButton.setText(null);
            _slotQuickFilterToggleButton.setIcon(_slotQuickFilterIcon);
            return true;
        }
        return false;
    }

    public Dimension getPreferredSizeToggleButton()
    {
        return _slotQuickFilterToggleButton.getPreferredSize();
    }

    public void destruct()
    {
        // Both listeners are detached first, so clicks arriving after teardown no longer reach the
        // editor or the nulled listener target.
        _slotQuickFilterEditButton.removeActionListener(_slotQuickFilterEditButtonActionListener);
        _slotQuickFilterEditButtonActionListener = null;
        _slotQuickFilterToggleButton.removeActionListener(_slotQuickFilterToggleButtonListener);
        _slotQuickFilterToggleButtonListener = null;
        if (_slotConditionEditor != null)
        {
            _slotConditionEditor.destruct();
            _slotConditionEditor.removeAll();
            _slotConditionEditor = null;
        }
        removeAll();
        _iSlotQuickFilter = null;
    }

    /**
     * The icon is shared by all instances and must be set before construction. Later changes show
     * up only when a toggle resets its icon.
     */
    public static void setSlotQuickFilterIcon(ImageIcon slotQuickFilterIcon)
    {
        _slotQuickFilterIcon = slotQuickFilterIcon;
    }

    public static void setDownArrowIcon(ImageIcon downArrowIcon)
    {
        _downArrowIcon = downArrowIcon;
    }

    /**
     * Only the two buttons change; super.setEnabled is not called, so the panel's own enabled flag
     * is left as it was.
     */
    public void setEnabled(boolean enabled)
    {
        _slotQuickFilterToggleButton.setEnabled(enabled);
        _slotQuickFilterEditButton.setEnabled(enabled);
    }
}
