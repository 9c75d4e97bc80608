/*
 * Shows a modal confirmation with name, status, a wrapped details area, a question line, a
 * caller-labelled action button and Cancel. The caller sets the texts through the set...Label
 * methods, then calls showMe, which blocks until the dialog is hidden and returns dialogResult.
 * actionPerformed sets 1 for the action button and -1 for any other source. If the window is
 * closed from the title bar, the result stays at its initial 0.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class ConfirmDialog extends JDialog implements ActionListener
{
    private static final String CONFIRM_DIALOG_TITLE_KEY = "confirm.dialog.title";
    private static final String CONFIRM_DIALOG_NAME_LABEL_KEY = "confirm.dialog.name.label";
    private static final String CONFIRM_DIALOG_CONFIRM_LABEL_KEY = "confirm.dialog.confirm.label";
    
    private JLabel _lblName = null;
    private JLabel _lblStatus = null;
    private JLabel _lblStatusDetails = null;
    private JTextArea _lblStatusDetailsArea = null;
    private JLabel _lblConfirm = null;
    private JButton _btnStop = null;
    private JButton _btnCancel = null;
    /**
     * Initial label texts, shown until the setters replace them.
     */
    private String strName = "NAME : ";
    private String strStatus = "STATUS : ";
    private String strTitle = "TEST";
    private String strStatusDetails = "DEMO";
    /**
     * 1 means the action button was pressed, -1 means Cancel, and 0 means the dialog was closed
     * without a button.
     */
    public int dialogResult = 0;   // By default this is NOT confirmed

    /**
     * Constructor
     * @param parent
     * @param sButtonLabel
     */
    public ConfirmDialog(JFrame parent, String sButtonLabel)
    {
        // Modal, so setVisible(true) in showMe blocks until actionPerformed hides the dialog.
        super(parent,true);
        
        //set the title of the dialog
        this.setTitle(strTitle);
        // pack() in showMe later resizes the dialog to its components' preferred sizes.
        this.setSize(new Dimension(400, 200));

        // get the content pane of this dialog
        Container conPane = getContentPane();        
        // set the layout of this dialog
        GridBagLayout grdLayout = new GridBagLayout();
        conPane.setLayout(grdLayout);
        // create new constraint
        GridBagConstraints grdCon = new GridBagConstraints();
        
        //create label for name
        _lblName = new JLabel(strName);
    	// The same constraints object is reused for every row; only gridy and the anchor or insets
    	// change between adds.
    	grdCon.gridx = 0;
		grdCon.gridy = 0;
		grdCon.insets = new Insets(3,3,3,3);
		grdCon.anchor = GridBagConstraints.WEST;
		grdCon.gridwidth = 2;
        conPane.add( _lblName, grdCon );
        
        //create label for status
        _lblStatus = new JLabel(strStatus);
    	grdCon.gridx = 0;
		grdCon.gridy = 1;
		grdCon.insets = new Insets(3,3,3,3);
		grdCon.anchor = GridBagConstraints.WEST;
		grdCon.gridwidth = 2;
        conPane.add( _lblStatus, grdCon );
        
        // create label for status details
        _lblStatusDetailsArea = new JTextArea(5,40);
        _lblStatusDetailsArea.setLineWrap(true);
        _lblStatusDetailsArea.setWrapStyleWord(true); 
        _lblStatusDetailsArea.setBorder(new EmptyBorder(0,0,0,0));
        _lblStatusDetailsArea.setEditable(false);
        _lblStatusDetailsArea.setBackground(this.getBackground());
    	grdCon.gridx = 0;
		grdCon.gridy = 2;
		grdCon.insets = new Insets(3,3,3,3);
		grdCon.anchor = GridBagConstraints.WEST;
		grdCon.gridwidth = 2;
		JScrollPane jsrPane=new JScrollPane(_lblStatusDetailsArea);
		jsrPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// With both scrollbars off, the scroll pane adds no scrolling.
		jsrPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        conPane.add( jsrPane, grdCon );
        
        // create label to confirm/question
        _lblConfirm = new JLabel();
    	grdCon.gridx = 0;
		grdCon.gridy = 3;
		grdCon.insets = new Insets(3,3,3,3);
		grdCon.anchor = GridBagConstraints.WEST;
		grdCon.gridwidth = 2;
        conPane.add( _lblConfirm, grdCon );
        
        // create stop and cancel buttons
        _btnStop = new JButton( sButtonLabel );
        // Both buttons share this dialog as their listener, and actionPerformed tells them apart
        // by event source.
        _btnStop.addActionListener( this );
        _btnCancel = new JButton( "Cancel" );
        _btnCancel.addActionListener( this );
        JPanel btnPanel = new JPanel();
        btnPanel.add( _btnStop );
        btnPanel.add( _btnCancel );
        
        // add btnPanel        
        grdCon.gridx = 0;
		grdCon.gridy = 4;
		grdCon.anchor = GridBagConstraints.CENTER;
		// The 50-pixel top inset separates the buttons from the text rows above.
		grdCon.insets = new Insets(50, 10, 10, 10);
		grdCon.gridwidth = 2;
        conPane.add(btnPanel, grdCon);
        
        // Closing from the title bar disposes the dialog without calling actionPerformed, so
        // dialogResult keeps its value.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Method to display this dialog
     */
    public int showMe()
    {   
        // size the dialog to fit the existing components and center it on the application frame
        Toolkit tlk = Toolkit.getDefaultToolkit();
        tlk.getScreenSize();
        // Centred relative to the application frame from Framework.
        this.setLocationRelativeTo(Framework.getInstance().getApplicationFrame());
        this.pack();
        this.setVisible(true);
        // Read after the modal dialog returns from setVisible.
        return dialogResult;
    }

    /**
     * Implementation of ActionListener interface.
     * Records which button was pressed and hides the dialog.
     */
	public void actionPerformed(ActionEvent e) {
		// Only the action button yields 1; every other source, that is Cancel, yields -1.
		if (e.getSource().equals(this._btnStop)) {
			dialogResult = 1;
		} else {
			dialogResult = -1;
		}
		// Hiding ends the modal block in showMe; the dialog is hidden but not disposed.
		this.setVisible(false);
	}
    
    public void setNameLabel(String strName){
    	_lblName.setText(strName);
    }
    
    public void setStatusLabel(String strStatus){
    	_lblStatus.setText(strStatus);
    }
    
    public void setStatusDetailsLabel(String strStatusDetails){
    	_lblStatusDetailsArea.setText(strStatusDetails);
    }
	
    public void setConfirmLabel(String strConfirm){
    	_lblConfirm.setText(strConfirm);
    }
    
    public void setTitleLabel(String strTitle){
    	this.setTitle(strTitle);
    }
    
    /**
     * A stand-alone demo with a null parent; showMe still needs Framework's application frame to
     * position the dialog.
     */
    public static void main(String args[]){
    	ConfirmDialog stDia = new ConfirmDialog(null,  "Stop");
    	stDia.setTitleLabel("DEMO");
    	stDia.setName("NAME :");
    	stDia.setStatusLabel("STATUS : ");
    	stDia.setStatusDetailsLabel("This action will stop the functioning of the above component.");
    	stDia.setConfirmLabel("Are you sure you want to stop?");
    	stDia.showMe();
    }

}
