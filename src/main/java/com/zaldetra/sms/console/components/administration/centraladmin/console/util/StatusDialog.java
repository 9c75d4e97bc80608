/*
 * Shows a dialog with a name label, a status label, a scrollable details text area and an Ok
 * button, stacked in one GridBag column. Callers set the texts through the setters and then call
 * showMe, which packs the window to its contents and makes it visible. Ok only hides the dialog,
 * while the window's close button disposes of it.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class StatusDialog extends JDialog implements ActionListener
{

    // Constants - BEGIN
    private static final String STATUS_DIALOG_TITLE_KEY = "status.dialog.title";

    private static final String STATUS_DIALOG_NAME_LABEL_KEY = "status.dialog.name.label";

    private static final String STATUS_DIALOG_STATUS_LABEL_KEY = "status.dialog.status.label";

    // Constants - END

    private JLabel _lblName = null;

    private JLabel _lblStatus = null;

    private JTextArea _txtStatusDetails = null;

    private JButton _btnOk = null;

    /**
     * Placeholder texts shown until the setters replace them.
     */
    private String strName = "NAME : ";

    private String strStatus = "STATUS : ";

    private String strTitle = "TEST";

    private String strStatusDetails = "DEMO";

    public StatusDialog()
    {
        setTitle(strTitle);

        // pack in showMe overrides this, sizing the dialog to the preferred sizes of its contents.
        setSize(new Dimension(200, 200));

        Container conPane = getContentPane();

        // Set gridbag layout.
        GridBagLayout grdLayout = new GridBagLayout();
        conPane.setLayout(grdLayout);

        // Generic label grid bag constraints.
        GridBagConstraints grdCon = new GridBagConstraints();

        // Name label.
        _lblName = new JLabel(strName);
        grdCon.gridx = 0;
        grdCon.gridy = 0;
        // These insets stay on the shared constraints for the next two rows, until the button row
        // replaces them.
        grdCon.insets = new Insets(3, 3, 3, 3);
        grdCon.anchor = GridBagConstraints.WEST;
        conPane.add(_lblName, grdCon);

        // Status label.
        _lblStatus = new JLabel(strStatus);
        grdCon.gridx = 0;
        grdCon.gridy = 1;
        grdCon.anchor = GridBagConstraints.WEST;
        // The fill and weight set here carry over to later rows; the name label in row 0 was added
        // before them and does not stretch.
        grdCon.fill = GridBagConstraints.HORIZONTAL;
        grdCon.weightx = 1.0;
        conPane.add(_lblStatus, grdCon);

        // Status details text.
        _txtStatusDetails = new JTextArea(10, 50);
        JScrollPane jsrPane = new JScrollPane(_txtStatusDetails);
        jsrPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jsrPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        Border brdLine = BorderFactory.createLineBorder(Color.BLACK, 1);

        _txtStatusDetails.setBorder(brdLine);

        grdCon.gridx = 0;
        grdCon.gridy = 2;
        grdCon.anchor = GridBagConstraints.CENTER;
        grdCon.fill = GridBagConstraints.BOTH;
        grdCon.weightx = 1.0;
        // Only this row has vertical weight, so extra height on resize goes to the details area.
        grdCon.weighty = 1.0;
        conPane.add(jsrPane, grdCon);

        // Button.
        _btnOk = new JButton("Ok");
        grdCon.gridx = 0;
        grdCon.gridy = 3;
        grdCon.anchor = GridBagConstraints.CENTER;
        grdCon.insets = new Insets(10, 10, 10, 10);
        // Resetting fill and weights keeps the button at its natural size and centred, instead of
        // stretching like the text area above it.
        grdCon.fill = GridBagConstraints.NONE;
        grdCon.weightx = 0;
        grdCon.weighty = 0;
        conPane.add(_btnOk, grdCon);
        _btnOk.addActionListener(this);

        // Set the operation for the close button.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public void showMe()
    {
        Toolkit tlk = Toolkit.getDefaultToolkit();

        tlk.getScreenSize();

        // Packing before setVisible makes the window appear at its laid-out size.
        this.pack();
        setVisible(true);
    }

    public void actionPerformed(
        final ActionEvent e)
    {
        // Hiding keeps the dialog and its texts, so showMe can show it again.
        if (e.getSource().equals(_btnOk))
            setVisible(false);
    }

    /**
     * Replaces the whole label text, including the "NAME : " prefix set at construction.
     */
    public void setNameLabel(final String strName)
    {
        _lblName.setText(strName);
    }

    public void setStatusLabel(final String strStatus)
    {
        _lblStatus.setText(strStatus);
    }

    public void setTitleLabel(final String strTitle)
    {
        setTitle(strTitle);
    }

    /**
     * Fills the details text area.
     */
    public void setStatusDetails(final String strTitle)
    {
        _txtStatusDetails.setText(strTitle);
    }

    /**
     * Standalone demo that builds and shows the dialog with fixed texts.
     */
    public static void main(String[] args)
    {
        StatusDialog stDia = new StatusDialog();
        stDia.setName("NAME :");
        stDia.setStatusLabel("STATUS : ");
        stDia.setTitleLabel("DEMO");
        stDia.showMe();
    }

}
