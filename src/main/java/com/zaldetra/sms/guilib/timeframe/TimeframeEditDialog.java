package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The code to create and manage a time frame edit dialog.
 */
class TimeframeEditDialog extends JDialog {

    /**
     * Possible values for the button pressed.
     */
    static final int BUTTON_NONE = 0;
    static final int BUTTON_SAVE = 1;
    static final int BUTTON_CANCEL = 2;
    static final int BUTTON_DELETE = 3;
    static final int BUTTON_CLOSE = 4;

    /**
     * Stays BUTTON_NONE until exitDialog runs. If initGui returns early for an uneditable time
     * frame, getButtonPressed reports BUTTON_NONE.
     */
    private int _buttonPressed = BUTTON_NONE;
    private final TimeframeListPanel _listPanel;
    private final TimeframeSupport _support;
    private final ResourceBundle _bundle;
    private final TimeframeObject _tfo;
    private final TimeframeData _tfd;
    private final boolean _isNew;
    private final String _originalName;
    private TimeframePanel _tfp;
    private JButton _saveButton, _cancelButton, _deleteButton, _helpButton;
    /**
     * These are static, so every edit dialog shares them. A null size means no dialog has exited
     * yet, and the packed size is kept.
     */
    private static Dimension _windowSize = null;
    /**
     * Starting location, used until the first dialog exits and stores its own.
     */
    private static Point _windowLocation = new Point(250, 340);
    private TimeframeActionListener _actionListener;
    private TimeframeWindowAdapter _windowListener;

    /**
     * Constructor.
     */
    TimeframeEditDialog(JDialog dlg, TimeframeListPanel listPanel,
        TimeframeObject tfo, boolean isNew)
    {
        // The dialog is modal, so setVisible(true) blocks the caller until exitDialog hides it.
        // After that the caller can read getButtonPressed and getTimeframeData.
        super(dlg, true);
        _listPanel = listPanel;
        _support = listPanel.getSupport();
        _bundle = _support.getResourceBundle();

        _tfo = tfo;
        // Edits collect in this copy. This dialog writes back into tfo only through writeIcal,
        // after a save passes validation and the name check.
        _tfd = new TimeframeData(tfo);
        _isNew = isNew;
        // The name is captured before any editing. This lets checkNameConflict tell a renamed time
        // frame from one that keeps its name.
        _originalName = tfo.getName();

        initGui();
    }

    /**
     * Constructor.
     */
    TimeframeEditDialog(JFrame frame, TimeframeListPanel listPanel,
        TimeframeObject tfo, boolean isNew)
    {
        super(frame, true);
        _listPanel = listPanel;
        _support = listPanel.getSupport();
        _bundle = _support.getResourceBundle();

        _tfo = tfo;
        _tfd = new TimeframeData(tfo);
        _isNew = isNew;
        _originalName = tfo.getName();

        initGui();
    }

    /**
     * Constructor.
     */
    TimeframeEditDialog(TimeframeListPanel listPanel,
        TimeframeObject tfo, boolean isNew)
    {
        // The cast picks JDialog's JFrame-owner constructor. A bare null would be ambiguous
        // between the owner overloads.
        super((JFrame)null, true);
        _listPanel = listPanel;
        _support = listPanel.getSupport();
        _bundle = _support.getResourceBundle();

        _tfo = tfo;
        _tfd = new TimeframeData(tfo);
        _isNew = isNew;
        _originalName = tfo.getName();

        initGui();
    }

    /**
     * Initalize the GUI.
     */
    private void initGui() {
        // If this time frame is not editable, show the dialog and return.
        if (!_tfd.isValid()) {
            // On this path no panel, buttons or window listener are built, so _tfp stays null and
            // the dialog has no content.
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(this,
                _bundle.getString("msg.uneditableTimeframe"),
                _bundle.getString("title.edit.dialog"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        if ( _isNew ) {
            setTitle(_bundle.getString("title.new.dialog"));
        } else {
            setTitle(_bundle.getString("title.edit.dialog"));
        }
        // The close box does nothing by itself. TimeframeWindowAdapter sends it through
        // exitDialog, so BUTTON_CLOSE is recorded and the size and location are saved.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setLocation(_windowLocation);

        _tfp = new TimeframePanel(_support, _tfo, _tfd, _isNew);

        // Create the scroll pane and add the data entry panel to it so
        // the contents will scroll if too large for the visible area.
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(_tfp);

        // Create the buttons panel.
        JPanel buttonPanel = initButtons();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
        TimeframePanel.normalizeSize(Arrays.asList(buttonPanel.getComponents()));

        // Add window event listener.
        _windowListener = new TimeframeWindowAdapter();
        // A remembered size from an earlier dialog is applied after pack and replaces the packed
        // size.
        addWindowListener(_windowListener);

        // If the window was previously shown, restore its size.
        if ( _windowSize != null )
            setSize(_windowSize);
    }

    /**
     * Initalize the button panel.
     */
    private JPanel initButtons() {
        _actionListener = new TimeframeActionListener();

        // Create the button panel.
        JPanel buttonPanel = new JPanel();

        // Create the save button.
        _saveButton = new JButton();
        _saveButton.setText(_bundle.getString("button.save"));
        _saveButton.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        _saveButton.setPreferredSize(TimeframePanel.DEFAULT_BUTTON_SIZE);
        _saveButton.setActionCommand("button.save");
        _saveButton.addActionListener(_actionListener);
        buttonPanel.add(_saveButton);

        // Create the cancel button.
        _cancelButton = new JButton();
        _cancelButton.setText(_bundle.getString("button.cancel"));
        _cancelButton.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        _cancelButton.setPreferredSize(TimeframePanel.DEFAULT_BUTTON_SIZE);
        _cancelButton.setActionCommand("button.cancel");
        _cancelButton.addActionListener(_actionListener);
        buttonPanel.add(_cancelButton);

        // Create the delete button.
        _deleteButton = new JButton();
        _deleteButton.setText(_bundle.getString("button.delete"));
        _deleteButton.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        _deleteButton.setPreferredSize(TimeframePanel.DEFAULT_BUTTON_SIZE);
        _deleteButton.setActionCommand("button.delete");
        _deleteButton.addActionListener(_actionListener);
        buttonPanel.add(_deleteButton);

        // Create the help button.
        _helpButton = new JButton();
        _helpButton.setText(_bundle.getString("button.help"));
        _helpButton.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        _helpButton.setPreferredSize(TimeframePanel.DEFAULT_BUTTON_SIZE);
        _helpButton.setActionCommand("button.help");
        _helpButton.addActionListener(_actionListener);
        buttonPanel.add(_helpButton);

        return buttonPanel;
    }

    /**
     * Validate data.
     * @return true if all the data is valid
     */
    private boolean validateData() {
        boolean ok = _tfp.validateData();

        // If data wasn't valid ...
        if ( !ok ) {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(this,
                _tfp.getErrorMessage(),
                _bundle.getString("title.edit.dialog"),
                JOptionPane.ERROR_MESSAGE);
            // Focus moves to the control that the panel's validateData marked as wrong.
            _tfp.getErrorControl().requestFocus();
        }
        return ok;
    }

    /**
     * Exit the dialog.
     */
    private void exitDialog(int buttonPressed) {
        // Set before setVisible(false). Hiding a modal dialog resumes the caller, which then reads
        // this value.
        _buttonPressed = buttonPressed;

        // Remember the window's size and location between runs.
        _windowSize = getSize();
        // Saved on every exit, including cancel, delete and the close box.
        _windowLocation = getLocation();

        setVisible(false);
        // The object stays usable after dispose, so getButtonPressed and getTimeframeData still
        // return this run's results.
        dispose();
    }

    /**
     * Return the button pressed to close this dialog.
     * @see #BUTTON_NONE
     * @see #BUTTON_SAVE
     * @see #BUTTON_CANCEL
     * @see #BUTTON_DELETE
     * @see #BUTTON_CLOSE
     */
    int getButtonPressed() {
        return _buttonPressed;
    }

    /**
     * Convenience method - mode is IX?
     */
    private boolean isIX() {
        return _support.getMode() == TimeframeSupport.MODE_APPL_IX;
    }

    /**
     * Convenience method - mode is SME?
     */
    private boolean isSME() {
        return _support.getMode() == TimeframeSupport.MODE_APPL_SME;
    }

    /**
     * Inner class to provide an action handler for this dialog's controls.
     */
    private class TimeframeActionListener implements ActionListener {

        /**
         * Empty constructor.
         */
        public TimeframeActionListener() {}

        /**
         * Action event handler.
         * @param event The action event
         */
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if ( object == _saveButton ) {
                // Validate data - return if data invalid.
                if ( validateData() ) {
                    // Controls must be read into _tfd before checkNameConflict, which takes the
                    // new name from _tfd. If validation or the conflict check fails, the dialog
                    // stays open and tfo is not written here.
                    _tfp.readControls(_tfd);
                    if ( checkNameConflict() ) {
                        _tfd.writeIcal(_tfo);
                        exitDialog(BUTTON_SAVE);
                    }
                }
            }
            else if ( object == _cancelButton ) {
                exitDialog(BUTTON_CANCEL);
            }
            else if ( object == _deleteButton ) {
                // Delete closes the dialog only when checkDelete agrees. The caller acts on
                // BUTTON_DELETE.
                if ( checkDelete() ) {
                    exitDialog(BUTTON_DELETE);
                }
            }
            else if ( object == _helpButton ) {
                System.out.println("Time Frame Edit Dialog.");
            }
        }

    }

    /**
     * Inner class to provide a window adaper for the window listener.
     */
    private class TimeframeWindowAdapter extends WindowAdapter {

        /**
         * Empty constructor.
         */
        public TimeframeWindowAdapter() {}

        /**
         * Handler for window closing event.
         * @param event The window event
         */
        @Override
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();

            // Only closing events for this dialog are handled.
            if ( object == TimeframeEditDialog.this ) {
                exitDialog(BUTTON_CLOSE);
            }
        }

    }

    /**
     * Confirm delete.
     * Call the list panel's confirmDelete method since the confirm message
     * must be the same in both places.
     */
    private boolean checkDelete() {
        boolean doDelete = true;
        // A new time frame is dropped without asking. Only an existing one goes through the list
        // panel's confirmation.
        if ( !_isNew ) {
            doDelete = _listPanel.confirmDelete(
                Arrays.asList(new TimeframeObject[] { _tfo }));
        }
        return doDelete;
    }

    /**
     * Check for name conflict.
     */
    private boolean checkNameConflict() {
        boolean doSave = true;
        String newName = _tfd.getName();
        // A conflict needs a changed name that already exists in the list, so keeping the original
        // name never conflicts. The comparison uses equals and is case-sensitive.
        if (!newName.equals(_originalName) &&
            _listPanel.timeframeExists(newName))
        {
            // Only MODE_APPL_SME refuses the name outright. Any other mode value takes the
            // overwrite path.
            if ( isSME() ) {
                // SME forces user to choose another name.
                JOptionPane.showMessageDialog(TimeframeEditDialog.this,
                    _bundle.getString("msg.name.conflict"),
                    _bundle.getString("tooltip.new"),
                    JOptionPane.ERROR_MESSAGE);
                doSave = false;
            } else {
                // IX allows user to overwrite the existing time frame.
                int reply = JOptionPane.showConfirmDialog(
                    TimeframeEditDialog.this,
                    _bundle.getString("msg.name.conflict"),
                    _bundle.getString("tooltip.new"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
                // Closing the confirm box returns CLOSED_OPTION, which counts as no.
                doSave = (reply == JOptionPane.YES_OPTION);
            }
        }
        if ( !doSave ) {
            // The name field is selected so the user can type a different name at once.
            _tfp.selectName();
        }
        return doSave;
    }

    /**
     * Return the timeframe data object.
     */
    public TimeframeData getTimeframeData() {
        // This is the same instance that readControls fills. Read it after the dialog has closed.
        return _tfd;
    }

}
