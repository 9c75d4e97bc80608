/*
 * Adds a CI component-selection query panel to the base policy editor and passes the base editor's
 * lifecycle calls through to it. The query panel is built in the constructor. Mode changes,
 * validation, saving and object binding each combine the panel's result with the base editor's,
 * and saving or validation stops at the first failure.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.IMcObject;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class CIBasedPolicyEditor extends BasePolicyEditor {
	
	private final String CI_SELECTOR_SLOT = "ci_selector";
	private String CI_QUERY_PANEL_NAME_KEY = "ci_query_panel_name";
	private String CI_QUERY_PANEL_NAME ="Component selection Criteria";
    CIQueryPanel ciQueryPanel;
	public CIBasedPolicyEditor() {
		super();
		initCIQueryPanel();
	}
	
	private void initCIQueryPanel() {
		// The query panel sits inside a left-aligned FlowLayout panel with an etched titled
		// border, so it lines up with the other selector groups; the wrapper takes grid row 7 and
		// spans the inner panel width.
		ciQueryPanel = new CIQueryPanel(this);
		//creating a new panel to house Query selector panel which is a pbj_selector to 
		//show the value fields so as to look like other pbj_selector menus 
		CI_QUERY_PANEL_NAME = getI18NString(CI_QUERY_PANEL_NAME_KEY);
		JPanel ciQueryFlowLayoutPanel = new JPanel();
		((FlowLayout) ciQueryFlowLayoutPanel.getLayout()).setAlignment(FlowLayout.LEFT);
		Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), CI_QUERY_PANEL_NAME);
		ciQueryFlowLayoutPanel.setBorder(border);
		ciQueryFlowLayoutPanel.add(ciQueryPanel);
		getBasePanel().addComponent(ciQueryFlowLayoutPanel, 7, 0, getInnerPanelWidth(), 1, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL);
		
	}
	
	protected void changeMode(){
		super.changeMode();
		isReadOnlyMode();
		// The query panel is switched to the same mode the base editor just set.
		ciQueryPanel.setMode(getMode());
	}
	
	protected boolean isCIPolicyReadOnlyMode(){
		
		return super.isReadOnlyMode();
	}

	protected boolean isValidData() {
		// Short-circuit order: base validation runs only if the query panel's data is valid.
		return ciQueryPanel.isValidData() && super.isValidData();
	}
    
	protected boolean saveData(){
		if( _mcObject != null ) {
			boolean isQuerySaved = ciQueryPanel.saveData(_mcObject);
			// If the query panel fails to save, the base save is skipped and false is returned.
			return isQuerySaved && super.saveData();
		}
		// Without a bound object only the base save runs.
		return super.saveData();
	}
	
	 public boolean setMcObject(IMcObject mcObject) {
		 
		 boolean bSuccess =super.setMcObject(mcObject);
		 
		 if ( false == bSuccess ) {
			 return bSuccess;
		 }
		 
		 // The query panel is bound only after the base editor has accepted the object.
		 ciQueryPanel.setMcObject(mcObject);  
		 
		 return bSuccess;
	   }
}
