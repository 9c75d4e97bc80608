/*
 * Lets the user turn an event age limit on or off and set its value, which the spinner and the
 * focus check hold at or above a minimum read once from a system property. A checkbox gates a
 * whole-number field and a spinner. setAgeLimit loads a value and remembers it, getAgeLimit
 * reports the value only while the box is checked, and isChanged and protocolChanged compare the
 * two. setEditable and the checkbox listener together decide which parts are enabled, and
 * enableAgeLimitEditing adds or removes the framed content. A single optional ActionListener is
 * called with a null event when the checkbox is clicked or a spinner button is pressed.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.util.gui.Spinner;
import com.zaldetra.sms.util.gui.WholeNumberTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultHighlighter;

/**
 * Panel used for Edit operations that allows the user to specify the
 * age limit of the event being edited.
 */
public class AgeLimitPanel
    extends JPanel
{
    public static final String MIN_AGE_PROPERTY = "min_event_age";
    private static final int MIN_AGE_DEFAULT = 5;

    private static int _minAgeLimit;

    /**
     * Runs once at class load. For example, -Dmin_event_age=10 makes 10 the minimum, while a
     * non-numeric value such as "abc" falls back to 5.
     */
    static
    {
        String ageLimit = System.getProperty(MIN_AGE_PROPERTY,
            String.valueOf(MIN_AGE_DEFAULT));
        try
        {
            _minAgeLimit = Integer.parseInt(ageLimit);
        }
        catch (NumberFormatException nfe)
        {
            _minAgeLimit = MIN_AGE_DEFAULT;
        }
    }

    /**
     * Kept apart from this panel so enableAgeLimitEditing can add or remove the whole row at once.
     */
    private JPanel _ageLimitPanel = null;
    private JCheckBox _ageLimitCheckBox;
    private WholeNumberTextField _ageLimitField;
    private Spinner _spinner;
    private JLabel _ageLimitLabel;
    private JLabel _ageUnitLabel;
    /**
     * A 10-pixel empty margin around an etched border that itself has 10-pixel inner padding; it
     * is applied only while editing is enabled.
     */
    private Border _compound;
    private DefaultHighlighter _highlighter;
    private DefaultHighlighter.DefaultHighlightPainter _painter;

    /**
     * Baseline set by setAgeLimit, null when no limit was given, against which isChanged and
     * protocolChanged compare.
     */
    private String _oldAgeLimit = null;
    private boolean _editable;

    /**
     * Holds at most one listener; see addActionListener.
     */
    private ActionListener l = null;

    public AgeLimitPanel()
    {
        setLayout(new FlowLayout(FlowLayout.LEFT));

        ResourceBundle bundle =
            EventViewSingletonFactory.getI18NInstance()
                .getResource("agelimit");

        _ageLimitCheckBox = new JCheckBox(
            bundle.getString("age.limit.check.box"));

        _ageLimitLabel = new JLabel(bundle.getString("age.limit.label"));
        _ageUnitLabel = new JLabel(bundle.getString("age.limit.unit.label"));
        JPanel ageInputPanel = new JPanel();
        _ageLimitField = new WholeNumberTextField(5);
        _spinner = new Spinner();
        ageInputPanel.setLayout(new BorderLayout());
        ageInputPanel.add(_ageLimitField, BorderLayout.WEST);
        ageInputPanel.add(_spinner, BorderLayout.EAST);

        _ageLimitPanel = new JPanel();
        _ageLimitPanel.setLayout(
            new BoxLayout(_ageLimitPanel, BoxLayout.X_AXIS));
        _ageLimitPanel.add(_ageLimitCheckBox);
        _ageLimitPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        _ageLimitPanel.add(_ageLimitLabel);
        _ageLimitPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        _ageLimitPanel.add(ageInputPanel);
        _ageLimitPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        _ageLimitPanel.add(_ageUnitLabel);

        // create a frame for the panel
        Border outside = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        Border empty =  BorderFactory.createEmptyBorder(10, 10, 10, 10);
        Border etch =  BorderFactory.createEtchedBorder();
        Border inside = BorderFactory.createCompoundBorder(etch, empty);
        _compound = BorderFactory.createCompoundBorder(outside, inside);

        // The field, labels and spinner buttons are enabled only when the box is checked and the
        // panel is editable. Checking the box with an empty field fills in the minimum, so
        // getAgeLimit has a value to return.
        _ageLimitCheckBox.addChangeListener(new ChangeListener()
            {
                public void stateChanged (ChangeEvent e)
                {
                    boolean enable = _ageLimitCheckBox.isSelected();
                    _ageLimitField.setEnabled(enable && _editable);
                    _ageLimitLabel.setEnabled(enable && _editable);
                    _ageUnitLabel.setEnabled(enable && _editable);
                    _spinner.getIncrementButton().setEnabled(enable && _editable);
                    _spinner.getDecrementButton().setEnabled(enable && _editable);
                    if(enable)
                    {
                        String text = _ageLimitField.getText();
                        if(text == null || text.length() <= 0)
                        {
                            _ageLimitField.setText(String.valueOf(_minAgeLimit));
                        }
                    }
                }
            });

        // A mouse click is used rather than the change listener, so setSelected calls from
        // setAgeLimit change the box without notifying the listener.
        _ageLimitCheckBox.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if(l != null)
                {
                    l.actionPerformed(null);
                }
            }
        });

        // The listener is notified before the value changes. An empty field is left as is;
        // otherwise the value grows by one with no upper bound, so "7" becomes "8".
        _spinner.getIncrementButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(l != null)
                {
                    l.actionPerformed(null);
                }
                String text = _ageLimitField.getText();
                if(text != null && text.length() > 0)
                {
                    int value = Integer.parseInt(text);
                    value ++;
                    _ageLimitField.setText(String.valueOf(value));
                }
            }
        });

        _spinner.getDecrementButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(l != null)
                {
                    l.actionPerformed(null);
                }
                String text = _ageLimitField.getText();
                if(text != null && text.length() > 0)
                {
                    int value = Integer.parseInt(text);
                    // With a minimum of 5, "6" becomes "5", and pressing again at "5" only beeps.
                    if(value > _minAgeLimit)
                    {
                        value --;
                        _ageLimitField.setText(String.valueOf(value));
                    }
                    else
                    {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
            }
        });

        // highlight the error to indicate user
        _highlighter = new DefaultHighlighter();
        // A null colour makes the painter use the text component's selection colour.
        _painter = new DefaultHighlighter.DefaultHighlightPainter(null);
        _ageLimitField.setHighlighter(_highlighter);
        _ageLimitField.addFocusListener(new FocusListener()
            {
                public void focusGained (FocusEvent e)
                {
                }

                /**
                 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
                 */
                public void focusLost (FocusEvent e)
                {
                    // Temporary focus losses, such as switching windows, are ignored, and a
                    // disabled field is not checked.
                    if (!e.isTemporary())
                    {
                        if(!_ageLimitField.isEnabled()) return;
                        String text = _ageLimitField.getText();

                        // The empty or blank test comes first, so parseInt only sees non-blank
                        // text. With a minimum of 5, "3" beeps, is replaced by "5" and focus is
                        // pulled back.
                        if (text == null || text.trim().length() <= 0 ||
                            Integer.parseInt(text) < _minAgeLimit)
                        {
                            Toolkit.getDefaultToolkit().beep();
                            // Deferred with invokeLater so the focus request runs after the
                            // current focus-lost event has been handled.
                            SwingUtilities.invokeLater(
                                    new FocusGrabber(_ageLimitField));
                            _ageLimitField.setText(String.valueOf(_minAgeLimit));
                            try
                            {
                                // Highlights the first character of the reset value to point the
                                // user at it; any failure to add the highlight is ignored.
                                _highlighter.addHighlight (0, 1, _painter);
                            }
                            catch (Exception ex)
                            {}
                        }
                    }
                }
            });

    }

    public void enableAgeLimitEditing(boolean enable)
    {
        if (enable)
        {
            // The component count check stops repeated enable calls from adding the row and border
            // twice.
            if (getComponentCount() <= 0)
            {
                add(_ageLimitPanel);
                setBorder(_compound);
            }
        }
        else
        {
            removeAll();

            // remove the border
            setBorder(null);
        }
        revalidate();
    }

    public void addActionListener(ActionListener listener)
    {
        // Replaces any earlier listener instead of adding to it.
        l = listener;
    }

    public void removeActionListener(ActionListener listener)
    {
        // Compared by identity, so only the currently held listener can be removed.
        if(l == listener)
        {
            l = null;
        }
    }

    /**
     * A convenience method used to set the various components in this class
     * to be editable (enabled) or false (disabled).
     *
     * @param editable a boolean value specifying if this panel should be
     *          enabled.
     */
    public void setEditable(boolean editable)
    {
        // Stored for the checkbox listener. The field itself is enabled here only while the box is
        // checked.
        _editable = editable;
        _ageLimitCheckBox.setEnabled(editable);
        boolean enable = editable && _ageLimitCheckBox.isSelected();
        _ageLimitField.setEnabled(enable);
        _ageLimitLabel.setEnabled(enable);
        _ageUnitLabel.setEnabled(enable);
        _spinner.getIncrementButton().setEnabled(enable);
        _spinner.getDecrementButton().setEnabled(enable);
    }

    public void setAgeLimit(String limit)
    {
        // Recorded even when null or empty, so a later checked box counts as a change.
        _oldAgeLimit = limit;
        if(limit != null && limit.length() > 0)
        {
            _ageLimitField.setText(limit);
            _ageLimitCheckBox.setSelected(true);
        }
        else
        {
            // When there is no limit the box is unchecked, but the field still shows the minimum
            // so that checking it later starts there.
            _ageLimitCheckBox.setSelected(false);
            _ageLimitField.setText(String.valueOf(_minAgeLimit));
        }
    }

    public String getAgeLimit()
    {
        // Returns null when the box is unchecked or the field is empty, and the field text
        // otherwise.
        if(_ageLimitCheckBox.isSelected())
        {
            String text = _ageLimitField.getText();
            if(text != null && text.length() > 0) return text;
        }
        return null;
    }

    public boolean isChanged()
    {
        String newLimit = getAgeLimit();
        boolean changed = false;

        // Any difference counts: null to "10", "10" to null, and "10" to "12" all return true;
        // "10" to "10" and null to null return false.
        if(_oldAgeLimit == null && newLimit != null)
        {
            changed = true;
        }
        else if(_oldAgeLimit != null && newLimit == null)
        {
            changed = true;
        }
        else if(_oldAgeLimit != null && newLimit != null &&
                !_oldAgeLimit.equals(newLimit))
        {
            changed = true;
        }

        return changed;
    }

    /**
     * Only turning the limit on or off counts here: null to "10" returns true, but "10" to "12"
     * returns false.
     */
    public boolean protocolChanged()
    {
        String newLimit = getAgeLimit();
        boolean changed = false;

        if(_oldAgeLimit == null && newLimit != null)
        {
            changed = true;
        }
        else if(_oldAgeLimit != null && newLimit == null)
        {
            changed = true;
        }

        return changed;
    }

    /**
     * Returns keyboard focus to the given component when run on the event thread.
     */
    private class FocusGrabber implements Runnable
    {
        private JComponent _component;

        public FocusGrabber (JComponent component)
        {
            _component = component;
        }

        public void run()
        {
            _component.grabFocus();
        }
    };


}
