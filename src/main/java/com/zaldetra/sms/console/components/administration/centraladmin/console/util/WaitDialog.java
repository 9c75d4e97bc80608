/*
 * Shows a modeless progress dialog owned by a frame. One label per string in a Vector sits above a
 * read-only text area that collects progress lines, and an Ok button below hides the dialog. The
 * Ok label comes from a resource bundle that a static block loads once through the I18N
 * coordinator. Callers append lines with addProgressText while the dialog is open and can toggle
 * Ok with enableOkButton. showMe centres the dialog on the application frame before showing it.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class WaitDialog extends JDialog
{

    private String fileToRequest;

    /**
     * Also the root pane's default button, so Enter triggers it while the dialog has focus.
     */
    protected JButton _okButton = new JButton();

    protected Container contentPane;

    JTextArea _txtareaProgress = new JTextArea();

    private static final String BUNDLE_NAME = "centraladmin_waitdialog";

    private static final String OK_BUTTON_LABEL = "ok_button_label";

    private static ResourceBundle _searchBundle;

    /**
     * Runs once, when the class is first initialised and before any constructor, so every dialog
     * shares one bundle.
     */
    static
    {
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();

        _searchBundle = i18n.getResource(BUNDLE_NAME);
    }

    public void setFileToRequest(
        final String file)
    {
        fileToRequest = file;
    }

    public WaitDialog(
        final JFrame parent,
        final String title,
        final Vector guiobjects,
        final String strprogressText)
    {
        // false makes the dialog modeless, so setVisible returns at once and the caller can keep
        // feeding progress text.
        super(parent, title, false);

        getRootPane().setDefaultButton(_okButton);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(_okButton);

        contentPane = getContentPane();
        JPanel controlspanels = new JPanel();
        Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

        GridBagLayout gridbag1 = new GridBagLayout();
        GridBagConstraints c1 = new GridBagConstraints();

        // Declared outside the loop so that the row after the last label is still known once the
        // loop ends.
        int i;
        // Each element must be a String or the cast throws ClassCastException; element i goes in
        // grid row i.
        for (i = 0; i < guiobjects.size(); i++)
        {
            JLabel label = new JLabel((String) guiobjects.get(i));
            // With an empty vector this line never runs, so the panel keeps JPanel's default
            // FlowLayout and the constraints set below have no effect.
            controlspanels.setLayout(gridbag1);
            controlspanels.setBorder(emptyBorder);
            label.setForeground(Color.black);
            c1.fill = GridBagConstraints.HORIZONTAL;
            c1.anchor = GridBagConstraints.NORTHWEST;
            c1.insets = new Insets(5, 5, 5, 5); // 5-pixel margins on all sides
            c1.gridy = i;
            c1.weightx = 1.0;
            c1.gridx = 0;
            gridbag1.setConstraints(label, c1);
            controlspanels.add(label);
        }

        // progress text area goes in the row below the last label
        JScrollPane scrollpane = new JScrollPane(_txtareaProgress);
        c1.fill = GridBagConstraints.BOTH;
        c1.anchor = GridBagConstraints.NORTHWEST;
        // Only this row gets vertical weight, so extra height goes to the progress area.
        c1.weighty = 1.0;
        // With three labels in rows 0 to 2, i is 3 here, and the text area takes row 3.
        c1.gridy = i;
        c1.weightx = 1.0;
        c1.gridx = 0;
        gridbag1.setConstraints(scrollpane, c1);
        controlspanels.add(scrollpane);

        contentPane.add(controlspanels, BorderLayout.CENTER);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        _okButton.setEnabled(true);
        _okButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(
                final ActionEvent e)
            {
                WaitDialog.this.setVisible(false);
            }
        });

        // A missing key makes ResourceBundle.getString throw MissingResourceException.
        _okButton.setText(_searchBundle.getString(OK_BUTTON_LABEL));

        String I18NProgressText = null;
        if (null != strprogressText)
        {
            try
            {
                // Encodes to UTF-8 and decodes straight back, so for ordinary text the result
                // equals the input; if UTF-8 were unsupported, the trace is printed and the area
                // gets null text.
                I18NProgressText = new String(strprogressText.getBytes("UTF-8"), "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            _txtareaProgress.setText(I18NProgressText);
        }

        // Text reaches the area only through the constructor and addProgressText, never by typing.
        _txtareaProgress.setEditable(false);
        _txtareaProgress.setRows(6);
        _txtareaProgress.setColumns(35);
        // Uses the dialog's background colour instead of the look-and-feel text background.
        _txtareaProgress.setBackground(getBackground());

        emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

        // This fixed size is the size shown, since pack is never called.
        setSize(new Dimension(650, 400));
    }

    /**
     * Each call appends the given text plus a newline to the end of the area.
     */
    public void addProgressText(
        final String str_progress_text)
    {
        String l_str_utf8_progresstext = null;
        if (null != str_progress_text)
        {
            l_str_utf8_progresstext = str_progress_text;
        }

        //  display status
        _txtareaProgress.append(l_str_utf8_progresstext + "\n");

    }

    public void showMe()
    {
        // Centres over the application frame, which may differ from the parent passed to the
        // constructor.
        setLocationRelativeTo(Framework.getInstance().getApplicationFrame());
        setVisible(true);
    }

    public void enableOkButton(
        final boolean state)
    {
        _okButton.setEnabled(state);
    }

}
