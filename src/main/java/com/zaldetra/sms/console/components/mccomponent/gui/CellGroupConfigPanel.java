/*
 * Builds a panel framed by a black line border with a centered "Cell Group Configuration" title.
 * It holds a "Group" label beside an editable combo box, plus a right-aligned row of Add and
 * Remove buttons. The constructor calls buildPanel, which runs init to create those components and
 * register this panel as the buttons' action listener before arranging them. Clicks on either
 * button therefore arrive at actionPerformed.
 */
package com.zaldetra.sms.console.components.mccomponent.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class CellGroupConfigPanel extends JPanel implements ActionListener {
    
    private JComboBox groupBtn;
    private JButton addBtn;
    private JButton removeBtn;
    
    protected CellGroupConfigPanel() {
	
	setLayout(new BorderLayout());
	
	JPanel mainPanel = buildPanel();
	
	add(mainPanel, BorderLayout.CENTER);
	
    }
    
    private void init() {
	
	groupBtn = new JComboBox(new DefaultComboBoxModel());
	groupBtn.setEditable(true);
	
	addBtn = new JButton("Add"); //i18n
	addBtn.addActionListener(this);
	
	removeBtn = new JButton("Remove"); //i18n
	removeBtn.addActionListener(this);
	
    }
    
    private JPanel buildButtonPanel() {
	
	JPanel panel = new JPanel();
	
	GridBagLayout grid = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	
	c.fill = GridBagConstraints.BOTH;
	c.insets = new Insets(2,2,2,2);
	
	panel.setLayout(grid);
	
	c.weightx = 1.0D;
	c.gridwidth = 1;
	
	grid.setConstraints(addBtn, c);
	    panel.add(addBtn);
	    
	grid.setConstraints(removeBtn, c);
	panel.add(removeBtn);
	
	return panel;
	
    }
    
    private JPanel buildPanel() {
	
	// The combo box and buttons must exist before they are given constraints and added below, and
	// buildPanel is the only place init is called from.
	init();
	
	JLabel groupLbl = new JLabel("Group"); // i18n
	
	GridBagLayout grid = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	
	c.fill = GridBagConstraints.BOTH;
	c.insets = new Insets(2,2,2,2);
	
	JPanel groupPanel = new JPanel();
	groupPanel.setLayout(grid);
	
	// RELATIVE makes the label the next-to-last cell of its row and REMAINDER gives the combo box
	// the rest. With weightx 0 and then 1, all extra width goes to the combo box.
	c.weightx = 0.0D;
	c.gridwidth = GridBagConstraints.RELATIVE;
	
	grid.setConstraints(groupLbl, c);
	groupPanel.add(groupLbl);
	
	
	c.weightx = 1.0D;
	c.gridwidth = GridBagConstraints.REMAINDER;
	
	grid.setConstraints(groupBtn, c);
	groupPanel.add(groupBtn);
	
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,2,2));
	
	buttonPanel.add(addBtn);
	buttonPanel.add(removeBtn);
	
	JPanel panel = new JPanel();
	// The same GridBagLayout and constraints object are reused here. setConstraints stores a copy
	// of c, so changing c afterwards does not alter components already registered.
	panel.setLayout(grid);
	
	TitledBorder border = new TitledBorder(new LineBorder(Color.black),
	"Cell Group Configuration",TitledBorder.CENTER, TitledBorder.CENTER);
	panel.setBorder(border);
	
	
	c.weightx = 1.0D;
	c.gridwidth = GridBagConstraints.RELATIVE;
	grid.setConstraints(groupPanel, c);
	panel.add(groupPanel);
	
	grid.setConstraints(buttonPanel, c);
	panel.add(buttonPanel);
	
	return panel;
    }
    public void actionPerformed(ActionEvent evt) {
	
	Object obj = evt.getSource();
	if (obj == addBtn) {
	    
	}
	
    }
}
