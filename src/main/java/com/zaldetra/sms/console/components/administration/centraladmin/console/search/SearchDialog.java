/*
 * Wraps an IMOSearch panel in a search dialog with OK and Cancel buttons, and records the
 * component the user picked in the inherited _selectedSMO field. OK copies the search panel's
 * selection into that field and disposes the dialog only when something is selected. Cancel
 * disposes the dialog, calls destruct on the search panel, and clears both the field and the
 * result list. Calling setVisible, to show or hide, also resets the field, so a caller must read
 * the selection before the next setVisible call.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.search;

import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;


public class SearchDialog extends com.zaldetra.sms.console.components.services.search.SearchDialog
{
	private static final String ID = "smc_search_dialog";
	
	/**
	 * Returned by getDefaultSize(): a 250 by 400 rectangle at origin 0,0.
	 */
	private static final Rectangle DEFAULT_SZ = new Rectangle(0, 0, 250, 400);
	
	private static final String BUNDLE_NAME  = "centraladmin_search_dialog";
	
	private static final String KEY_TITLE 		   = "title";
	private static final String KEY_OK   		   = "ok_button";
	private static final String KEY_CANCEL 		   = "cancel_button";
	private static final String COMP_SEL_MSG 	   = "comp_sel_msg";
	private static final String INFO_TITLE 		   = "info_title";
	
	/**
	 * Loaded once per class; the title, button texts and the no-selection message are all looked
	 * up in this bundle by the key constants above.
	 */
	private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
	
	private IMOSearch _smoSearch;
	
	public SearchDialog()
	{
		super(_bundle.getString(KEY_TITLE), ID);
		
		_smoSearch = new IMOSearch();
		
		getContentPane().setLayout(new BorderLayout());
		
		getContentPane().add(_smoSearch, BorderLayout.CENTER);
		
		JPanel sPan = new JPanel();
		sPan.setLayout(new FlowLayout(FlowLayout.CENTER));
		JButton ok = new JButton(_bundle.getString(KEY_OK));
		JButton cancel = new JButton(_bundle.getString(KEY_CANCEL));
		
		sPan.add(ok);
		sPan.add(cancel);
		
		getContentPane().add(sPan, BorderLayout.SOUTH);
		
		ok.addActionListener(
							 new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ok();
			}
		});
		
		cancel.addActionListener(
								 new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close();
			}
		});	
		
		
	}
	
	public void setPopupEnabled(boolean b)
	{
		_smoSearch.setPopupEnabled(b);
	}
	
	public void lockCell( String cellName )
	{
		this._smoSearch.lockCell(cellName);
	}

	public void unlockCell()
	{
		this._smoSearch.unlockCell();
	}
	
	/**
	 * Clears the inherited selection on every show or hide, so a result from an earlier search is
	 * not seen by the next one.
	 */
	public void setVisible(boolean visible)
	{
		_selectedSMO = null;
		super.setVisible(visible);
	}
	
	protected Rectangle getDefaultSize()
	{
		return DEFAULT_SZ;
	}
	
	protected void close()
	{
		dispose();
		// Unlike ok(), this path also calls destruct on the search panel and leaves the selection
		// null, so a caller sees no result.
		_smoSearch.destruct();
		_selectedSMO = null;
		_smoSearch.clearResultList();
	}
	
	private void ok()
	{
		_selectedSMO = _smoSearch.getSelectedSMO();
		
		// With nothing selected the dialog stays open and only an information message is shown;
		// the early return skips dispose.
		if (null == _selectedSMO)
		{
			JOptionPane.showMessageDialog(this,
										  _bundle.getString(COMP_SEL_MSG),
										  _bundle.getString(INFO_TITLE),										  
										  JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// The chosen component stays in _selectedSMO after disposing; only the result list is
		// cleared.
		dispose();
		_smoSearch.clearResultList();
	}
	
}
