package com.zaldetra.sms.console.beans.eventvieweditor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToolBar;

// ****************************************************************************
// * This class is the abstract class of all dialogs                          *
// ****************************************************************************
public abstract class AbstractEditor extends JDialog{

	/**
	 * Static, so setUserName changes the name seen by every editor instance.
	 */
	protected static String _userName = null;
	/**
	 * Static, so one data source is shared by all editors.
	 */
	protected static IDataSource _dataSource = null;
	protected JToolBar _bar = null;
	//ok and cancel buttons for all dialogs
       	protected JButton _okButton;
    	protected JButton _cancelButton;




    	//used to store all reference nodes
   	protected Vector _referenceNodes = new Vector();

    	//Constructor
	public AbstractEditor(Frame owner, boolean modal){
		super(owner,modal);
	}
	public AbstractEditor(Dialog owner, boolean modal){
		super(owner,modal);
	}

	protected boolean _firstTime;

	public static void setDataSource(IDataSource dx){
		_dataSource = dx;
	}

	//get the user who is currently logged in...
	public String getUserName(){
		return _userName;
	}

	public static void setUserName(String user){
		_userName = user;
	}

	//note this method only updates data from GUI components to editor's internal data structures
	public abstract void writeOutData();

	//just read out data from the persistent
	public abstract void readInData()throws Exception;

	public abstract void cacheInData();

	public abstract void cacheOutData();

	//some initialization or parameter passing phase will go into this method...
	public abstract void showMe();

	protected abstract void writeData2Disk();




    	/**
    	 * Vector.contains compares with equals, so matching follows MyTreeNode.equals rather than
    	 * identity.
    	 */
    	public boolean isNodeExisted(MyTreeNode node){
        	if (_referenceNodes.contains(node))
            		return true;
       	 	else
            		return false;
    	}


    	/**
    	 * Puts the toolbar at the north and the OK/Cancel panel at the south. No listeners are
    	 * added to the buttons here.
    	 */
    	protected void buildGUI(){

       	 	ResourceBundle bundle = EventViewSingletonFactory.getI18NInstance().getResource("abstracteditor");

       		_bar = new JToolBar();
        	getContentPane().add(_bar,BorderLayout.NORTH);

        	_okButton = new JButton(bundle.getString("ok.button"));
        	_okButton.setName("ok");

        	_cancelButton = new JButton(bundle.getString("cancel.button"));
        	_cancelButton.setName("cancel");


  		JPanel btnPanel = new JPanel();
  		btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
  		btnPanel.setBorder(BorderFactory.createEmptyBorder(20,0,20,0));
  		btnPanel.add(_okButton);
  		btnPanel.add(_cancelButton);

  		getContentPane().add(btnPanel, BorderLayout.SOUTH);


		// Layout must run before the cancel button's size is read; before pack its width and
		// height are zero.
		pack();
		validate();

		// give the ok button the same size as the cancel button
		int w = _cancelButton.getWidth();
		int h = _cancelButton.getHeight();

		// The OK button takes the laid-out cancel size, so both match whatever length the
		// localized labels have.
		_okButton.setPreferredSize(new Dimension(w,h));
 		_okButton.revalidate();

        	//To totally disable all dialogs' close button...
        	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);


	}

	/**
	 * Paints a button's border only while the mouse is over it. The event source must be an
	 * AbstractButton, or the cast throws ClassCastException.
	 */
	protected class ButtonMouseAdapter extends MouseAdapter{
		public void mouseEntered(MouseEvent e){
			AbstractButton btn = (AbstractButton)e.getSource();
			btn.setBorderPainted(true);
		}

		public void mouseExited(MouseEvent e){
			AbstractButton btn = (AbstractButton)e.getSource();
			btn.setBorderPainted(false);
		}
	}
}
