package com.zaldetra.sms.console.beans.util.gui;

import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Modal dialog with Ok and Cancel buttons of equal size. The buttons are created here but not
 * added to any container.
 */
public abstract class AbstractOkCancelDialog extends JDialog {
    public final static int RC_OK = 0;
    public final static int RC_CANCEL = 1;
    private final static String OK_BUTTON = "ok.button";
    private final static String CANCEL_BUTTON = "cancel.button";
    /** The label of the OK button */
    protected static String _okLabel = null;
    /** The label of the cancel button */
    protected static String _cancelLabel = null;
    /** The default label of the OK button */
    private static String _okDefaultLabel = "Ok";
    /** The default label of the cancel button */
    private static String _cancelDefaultLabel = "Cancel";
    /** The Ok button */
    protected final JButton _okButton;
    /** The Cancel button */
    protected final JButton _cancelButton;
    /** The object that implements ISetReturnCode and is able to receive the
     * return code */
    private ISetReturnCode _iSetReturnCode;

    /**
     * AbstractOkCancelDialog constructor that uses the default BMCJFrame
     */
    public AbstractOkCancelDialog() {
        this(new BMCJFrame());
    }

    /**
     * AbstractOkCancelDialog constructor that takes the Parent as argument.
     *
     * @param ownerFrame The parent of this dialog box.
     */
    public AbstractOkCancelDialog(final JFrame ownerFrame ) {
        super(ownerFrame, true);
        setLocationRelativeTo( ownerFrame );

        // The labels are static and shared by all instances. setResources must run before a dialog
        // is built for that dialog to show the bundle's labels. Once the labels are set, the
        // defaults are not applied again.
        if (_okLabel == null)
            _okLabel = _okDefaultLabel;
        if (_cancelLabel == null)
            _cancelLabel = _cancelDefaultLabel;

        _okButton = new JButton( _okLabel );
        _cancelButton = new JButton( _cancelLabel );

        _okButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                performOk();
            }
        } );
        _cancelButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                performCancel();
            }
        } );

        // Both buttons get the larger preferred width and the larger preferred height. For
        // example, widths of 40 and 60 give both buttons 60.
        int cancelWidth = _cancelButton.getPreferredSize().width;
        int okWidth = _okButton.getPreferredSize().width;
        final int width = cancelWidth > okWidth ? cancelWidth : okWidth;

        int cancelHeight = _cancelButton.getPreferredSize().height;
        int okHeight = _okButton.getPreferredSize().height;
        final int height = cancelHeight > okHeight ? cancelHeight : okHeight;

        _okButton.setPreferredSize( new Dimension( width, height ) );
        _cancelButton.setPreferredSize( new Dimension( width, height ) );

        // Pressing Enter in the dialog activates Ok through the root pane's default button.
        this.getRootPane().setDefaultButton(_okButton);
    }

    /**
     * AbstractOkCancelDialog constructor that takes the Parent and dialog title
     * as argument.
     *
     * @param ownerFrame The parent of this dialog box.
     * @param title The title for this dialog. Can be a String that is not tranlated.
     */
    public AbstractOkCancelDialog( final JFrame ownerFrame, final String title ) {
        this( ownerFrame );
        setTitle( title );
    }

    /**
     * Lets the method that triggers the creation of this AbstractOkCancelDialog
     * define the object to receive the return code.
     *
     * @param iSetReturnCode The ISetReturnCode (interface) of the object to
     * set the return code in.
     */
    public void setISetReturnCode( final ISetReturnCode iSetReturnCode ) {
        _iSetReturnCode = iSetReturnCode;
    }

    /**
     * Returns the ISetReturnCode (interface) of the object to get the return
     * code from.
     *
     * @return ISetReturnCode (interface) of the object to set the return code in
     */
    public ISetReturnCode getISetReturnCode() {
        return _iSetReturnCode;
    }

    /**
     * Sets the resources for this class to the ResouceBundle
     *
     * @param dialogResource To pick up the resources strings from.
     */
    public static void setResources(ResourceBundle dialogResource) {
        // ResourceBundle.getString throws MissingResourceException for an absent key. If only
        // cancel.button is missing, the Ok label has already changed when the exception is thrown.
        _okLabel = dialogResource.getString(OK_BUTTON);
        _cancelLabel = dialogResource.getString(CANCEL_BUTTON);
    }

    /**
     * Method for pushing the Ok button. <br>
     * To be overridden by the creators of dialogs.
     */
    public void performOk() {
        // If ok() returns false the dialog stays open and no return code is sent.
        if (!ok()) return;
        if (_iSetReturnCode != null)
            _iSetReturnCode.setReturnCode(RC_OK);
        // The receiver gets RC_OK before dispose() runs.
        dispose();
    }

    /**
     * Method for pushing the Cancel button. <br>
     * To be overridden by the creators of dialogs.
     */
    public void performCancel() {
        // If cancel() returns false the dialog stays open and no return code is sent.
        if (!cancel()) return;
        if (_iSetReturnCode != null)
            _iSetReturnCode.setReturnCode(RC_CANCEL);
        dispose();
    }

    /**
     * Method for ok processing. <br>
     * Can be overridden by the creators of dialogs.
     *
     * @return <tt>true</tt> to continue, <tt>false</tt> if further action is required.
     */
    public boolean ok() {
        return true;
    }

    /**
     * Method for cancel processing. <br>
     * Can be overridden by the creators of dialogs.
     *
     * @return <tt>true</tt> to continue, <tt>false</tt> if further action is required.
     */
    public boolean cancel() {
        return true;
    }
}
