/*
 * Wires the event-class format editor's named buttons, labels, slot boxes, text pane and slot
 * panel into one hub so that their events drive each other. Each register overload picks out a
 * widget by its component name and attaches listeners, and those listeners call back into the
 * editor, the shared text pane and the slot panel. The group, delete, move, insert and
 * expression-select actions set a changed flag, which the window-closing handler reads to decide
 * whether to ask before saving or cancelling. destruct detaches listeners and drops references
 * once the editor is finished with.
 */
package com.zaldetra.sms.console.beans.ecfeditor;

import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.console.beans.classchooser.ClassChooserDialog;
import com.zaldetra.sms.console.beans.eventvieweditor.AbstractMediator;
import com.zaldetra.sms.console.beans.util.gui.SlotComboBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * Reacts to various events in the EventClass format editor
 */

public class EcfEditorMediator
extends AbstractMediator
implements IECFEditorParams
{
	private EcfEditor _theEditor = null;
	/**
	 * Set by markAsChanged from the editing actions and cleared only by initialState; the close
	 * handler asks for confirmation only while it is true.
	 */
	private boolean _isChanged = false;
	/**
	 * Event class chosen so far; setEventClass compares by identity, so passing the same object
	 * again leaves the field and tooltip untouched.
	 */
	private IMcClass _mcClass = null;
	
	public EcfEditorMediator(EcfEditor editor){
		super();
		_theEditor = editor;
		_theEditor.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				if(_isChanged){
					// The dialog offers yes, no and cancel; closing it without a choice returns a
					// value that none of the branches below match, so nothing is done.
					int n = EcfConfirmCoordinator.getConfirmDialog(_theEditor);
					// Cancel returns without calling editOK or editCancel, which leaves the editor
					// and its unsaved edits open.
					if(n == JOptionPane.CANCEL_OPTION){
						return;
					}else if( n == JOptionPane.NO_OPTION ){
						_theEditor.editCancel();
					}else if( n == JOptionPane.YES_OPTION ){
						_theEditor.editOK();
					}
				}else{
					// With no edits since initialState, closing cancels without asking.
					_theEditor.editCancel();
				}
			}
		});
	}

	/**
	 * Marks the current content as unchanged, so a close right after this does not prompt.
	 */
	public void initialState(){
		_isChanged = false;
	}

	public void register(Object colleague){}

	private JButton _chooseEventButton = null;
	private JButton _editTextButton = null;
	private IUButton _updateInsertTextButton = null;
	private JButton _groupTextButton = null;
	private JButton _deleteTextButton = null;
	private JButton _moveRgtTextButton = null;
	private JButton _moveLftTextButton = null;
	private SlotComboBox _slotBox = null;
	private JLabel _slotBoxLabel = null;
	private SlotComboBox _slotBox2 = null;
	private JLabel _slotBox2Label = null;
	private JTextField _eventClassField = null;
	private JLabel _eventClassLabel = null;
	private ECETextPane _textPane = null;

	public void register(ECETextPane item){
		item.setMediator(this);
		_textPane = item;
	}
	
	public void isEmptyAction( com.zaldetra.sms.console.beans.ecfeditor.ECETextPane item){
		_theEditor.textPaneIsEmpty();
	}

	public void register(JButton item){
		// Buttons are told apart only by component name, compared ignoring case, so every button
		// passed here needs a name set; a name that matches no branch is accepted but gets no
		// listener.
		if(item.getName().equalsIgnoreCase("eventclass"))
		{
			_chooseEventButton = item;
			_chooseEventButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					ClassChooserDialog ecd = _theEditor.getClassDialog();
					if(ecd != null){
						String cellId = ecd.getSelectedCell().toString();
						IMcClass base = _theEditor.getBasedOn();
						// Restricts the chooser to the selected cell, the class the format is
						// based on and the class chosen so far, then shows it.
						ecd.setRestrictedMode(cellId,base,_mcClass);
						ecd.setVisible(true);
					}
				}
			});
		}else if (item.getName().equalsIgnoreCase("ECExprText")){
			// Every expression button shares one lazily created ECInsertExprAction, so clicking
			// any of them updates the same edit, delete, group and move buttons.
			item.addActionListener(getInsertExprAction());
			item.addMouseListener(new MouseAdapter() {
			    public void mouseClicked(MouseEvent me) {
			        if (me.getClickCount()>1) {
			          // A double-click acts as a press of the edit button, so the edit button must
			          // be registered before the user can click here.
			          _editTextButton.doClick();
			        }
			    }
			});
			// Runs the select logic at once for the new button, and that logic touches the edit,
			// delete, group, move and insert/update buttons and the text pane, so all of those
			// must be registered before any expression button.
			insertExprAction(item);
		}else if (item.getName().equalsIgnoreCase("ECParenText")){
			item.addActionListener(getDeselectAction());
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					_editTextButton.setEnabled(false);
					_deleteTextButton.setEnabled(true);
					_groupTextButton.setEnabled(true);
					gotoInsertState();
				}
			});
			// Disables both move buttons straight away, so they must already be registered when a
			// parenthesis button arrives.
			deselectAction();
		}else if (item.getName().equalsIgnoreCase("Edit.Button")){
			_editTextButton = item;
			_editTextButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Puts the insert/update button into update mode so its next press replaces
					// the selected expression; if a slot panel is present, it is loaded with the
					// selection.
					_updateInsertTextButton.setToUpdate();
					if(_slotPanel != null)
						_slotPanel.editExpression(_theEditor.getSelection());
				}
			});
		}else if (item.getName().equalsIgnoreCase("Group.Button")){
			_groupTextButton = item;
			_groupTextButton.addActionListener(new ECGroupAction());
		}else if (item.getName().equalsIgnoreCase("Delete.Button")){
			_deleteTextButton = item;
			_deleteTextButton.addActionListener(new ECDeleteAction());
		}else if (item.getName().equalsIgnoreCase("MoveRight.Button")){
			_moveRgtTextButton = item;
			_moveRgtTextButton.addActionListener(new ECMoveRightAction());
		}else if (item.getName().equalsIgnoreCase("MoveLeft.Button")){
			_moveLftTextButton = item;
			_moveLftTextButton.addActionListener(new ECMoveLeftAction());
		}else if (item.getName().equalsIgnoreCase("EC.OK")){
			okButton = item;
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					_theEditor.editOK();
				}
			});
		}else if (item.getName().equalsIgnoreCase("EC.Cancel")){
			cancelButton = item;
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					_theEditor.editCancel();
				}
			});
		}
	}

	public void register(JTextField item) {
		_eventClassField = item;
		_eventClassField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("eventClassField action");
			}
		});
	}

	public void register(JLabel item){
		if (item.getName().equalsIgnoreCase("eventclasslbl")) {
			_eventClassLabel = item;
		} else if (item.getName().equalsIgnoreCase("EC.SlotLabel")){
			_slotBoxLabel = item;
		} else if (item.getName().equalsIgnoreCase("EC.RelVarLabel")){
			_slotBox2Label = item;
		}
	}

	public void register(SlotComboBox item){
		if (item.getName().equalsIgnoreCase("EC.SlotBox"))
		{
			_slotBox = item;
			_slotBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Keeps the label's tooltip in step with the slot picked in the matching box;
					// the label may still be null if it was never registered, which
					// setSlotBoxLabel tolerates.
					setSlotBoxLabel(_slotBoxLabel, _slotBox);
				}
			});
		}
		else if (item.getName().equalsIgnoreCase("EC.SlotBox2"))
		{
			_slotBox2 = item;
			_slotBox2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSlotBoxLabel(_slotBox2Label, _slotBox2);
				}
			});
		}
	} 

	public void register(ECETextPane.VJButton item){
		EcfEditor.debugPrint("VJ Mediator register " + item);
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				gotoInsertState();
			}
		});
	}

	public void register(IUButton item){
		AbstractAction act = new ECInsertAction();
		// The action's name is taken from the button text at this moment; ECInsertAction later
		// compares each event's command to it to choose between insert and update.
		act.putValue(Action.NAME,item.getText());
		_updateInsertTextButton = item;
		_updateInsertTextButton.addActionListener(act);
	}

	private ECESlotPanel _slotPanel = null;

	public void register(ECESlotPanel item){
		_slotPanel = item;
	}

	protected void textChanged(DocumentEvent e){}

	private void markAsChanged(){
		_isChanged = true;
	}

	protected void closeWindowEvent(){
		_theEditor.setVisible(false);
	}

	private class ECInsertAction
	extends AbstractAction
	{
		String enabled = null;
		public ECInsertAction(){super();}
		public ECInsertAction(String name, Icon icon){super(name, icon);}
		public void actionPerformed(ActionEvent e){
			String slotText = "No slot text present";
			ECSlotExpression slotExpr = getSlotExpr();
			ECETextPane tp = _theEditor.getTextPane();
			// With no expression from the slot panel nothing is changed and the flag stays as it
			// was; getSlotExpr reads _slotPanel directly, so the slot panel must be registered
			// before this button is pressed.
			if(slotExpr != null){
				markAsChanged();
				slotText = slotExpr.toString();
				// An event whose command equals the stored name inserts the slot panel's
				// expression as a new one; any other command replaces the selected expression.
				if(e.getActionCommand().equals(getValue(Action.NAME)))
					tp.insertText(slotExpr);
				else
					tp.updateExpr(slotExpr);
			}
			EcfEditor.debugPrint("source: " + e.getActionCommand());
			EcfEditor.debugPrint(slotText);
		}
		private ECSlotExpression getSlotExpr(){
			return _slotPanel.getSlotExpression();
		}
	}

	private void gotoInsertState(){
		// The slot panel is optional here, but the insert/update button is not, and it is always
		// put back into insert mode.
		if(_slotPanel != null)
			_slotPanel.endEdit();
		_updateInsertTextButton.setToInsert();
	}
	
	private void stayInEditState(){
		// Like gotoInsertState, but passes false to endEdit and leaves the button in update mode.
		if(_slotPanel != null)
			_slotPanel.endEdit(false);
		_updateInsertTextButton.setToUpdate();
	}
	
	private class ECGroupAction
	extends AbstractAction
	{
		String enabled = null;
		public ECGroupAction(){super();}
		public ECGroupAction(String name, Icon icon){super(name, icon);}
		public void actionPerformed(ActionEvent e){
			markAsChanged();
			gotoInsertState();
			ECETextPane tp = _theEditor.getTextPane();
			// Grouping leaves nothing selected for editing, so the edit button is disabled after
			// the group is inserted.
			tp.insertGroup();
			_editTextButton.setEnabled(false);
		}
	}
	
	private class ECDeleteAction
	extends AbstractAction
	{
		String enabled = null;
		public ECDeleteAction(){super();}
		public ECDeleteAction(String name, Icon icon){super(name, icon);}
		public void actionPerformed(ActionEvent e){
			markAsChanged();
			gotoInsertState();
			ECETextPane tp = _theEditor.getTextPane();
			// After deletion the selection is gone, so delete, edit and group all stay disabled
			// until an expression is selected again.
			tp.deleteSelection();
			_deleteTextButton.setEnabled(false);
			_editTextButton.setEnabled(false);
			_groupTextButton.setEnabled(false);
		}
	}
	
	private class ECMoveLeftAction
	extends AbstractAction
	{
		String enabled = null;
		public ECMoveLeftAction(){super();}
		public ECMoveLeftAction(String name, Icon icon){super(name, icon);}
		public void actionPerformed(ActionEvent e){
			markAsChanged();
			gotoInsertState();
			ECETextPane tp = _theEditor.getTextPane();
			// The move returns the moved component, and the registered text pane then judges from
			// it whether each direction is still allowed.
			java.awt.Component c = tp.selectionMoveLeft();
			_moveRgtTextButton.setEnabled(_textPane.moveRgtOK(c));
			_moveLftTextButton.setEnabled(_textPane.moveLftOK(c));
		}
	}
	
	private class ECMoveRightAction
	extends AbstractAction
	{
		String enabled = null;
		public ECMoveRightAction(){super();}
		public ECMoveRightAction(String name, Icon icon){super(name, icon);}
		public void actionPerformed(ActionEvent e){
			markAsChanged();
			gotoInsertState();
			ECETextPane tp = _theEditor.getTextPane();
			java.awt.Component c = tp.selectionMoveRight();
			_moveRgtTextButton.setEnabled(_textPane.moveRgtOK(c));
			_moveLftTextButton.setEnabled(_textPane.moveLftOK(c));
		}
	}

	private ECInsertExprAction _insertExprAction = null;
	
	protected void insertExprAction(java.awt.Component c){
		getInsertExprAction().insertExprAction(c);
	}
	private ECInsertExprAction getInsertExprAction(){
		// Created once on first use and reused, so registration and every expression button's
		// listener act on the same instance.
		if(_insertExprAction == null)
			_insertExprAction = new ECInsertExprAction();
		return _insertExprAction;
	}
		
	private class ECInsertExprAction
	extends AbstractAction
	{
		public ECInsertExprAction(){super();}
		public ECInsertExprAction(String name, Icon icon){super(name, icon);}
		public void actionPerformed(ActionEvent e){
			// The event source is the expression button that was pressed, and it decides which
			// move directions are offered.
			insertExprAction((java.awt.Component)e.getSource());
		}
		public void insertExprAction(java.awt.Component c){
			markAsChanged();
			_editTextButton.setEnabled(true);
			_deleteTextButton.setEnabled(true);
			_groupTextButton.setEnabled(true);
			gotoInsertState();
			_moveRgtTextButton.setEnabled(_textPane.moveRgtOK(c));
			_moveLftTextButton.setEnabled(_textPane.moveLftOK(c));
		}
	}

	private ECDeselectAction _deselectAction = null;
	
	protected void deselectAction(){
		getDeselectAction().deselectAction();
	}
	private ECDeselectAction getDeselectAction(){
		if(_deselectAction == null)
			_deselectAction = new ECDeselectAction();
		return _deselectAction;
	}
	
	private class ECDeselectAction
	extends AbstractAction
	{
		String enabled = null;
		public ECDeselectAction(){super();}
		public ECDeselectAction(String name, Icon icon){super(name, icon);}
		public void actionPerformed(ActionEvent e){
			deselectAction();
		}
		public void deselectAction(){
			_moveRgtTextButton.setEnabled(false);
			_moveLftTextButton.setEnabled(false);
		}
	}

	public void eventClassIsReady(IMcClass mcClass){
		setEventClass(mcClass);
	}

	void setEventClass(IMcClass mcClass){
		if(_mcClass != mcClass){
			_mcClass = mcClass;
			// mcClass must be non-null whenever it differs from the current class, since its
			// display string is read without a check.
			_eventClassField.setText(mcClass.getResourceString());
			setEventClassLabelToolTip(mcClass);
		}
	}

	IMcClass getBasedOn(){
		return _theEditor.getBasedOn();
	}

	IMcClass getEventClass(){
		return _mcClass;
	}

	private void setEventClassLabelToolTip(IMcClass mcClass) {
		String toolTip = null;
		if(mcClass != null){
			String displayName = mcClass.getResourceString();
			String name = mcClass.getName();
			// The tooltip shows the internal name only when it differs from the display string;
			// when they are equal the tooltip is null, which clears any earlier one.
			if(!name.equals(displayName))
				toolTip = name;
		}
		if(_eventClassLabel != null)
			_eventClassLabel.setToolTipText(toolTip);
	}

	private void setSlotBoxLabel(JLabel label, SlotComboBox comboBox){
		// An index of -1 means nothing is selected, and the label then keeps whatever tooltip it
		// had.
		if(label != null && comboBox != null && comboBox.getSelectedIndex() != -1)
			label.setToolTipText(comboBox.getSelectedSlotToolTip());
	}
	
        /** 
         * The destructor... Null out all the values used by this class
         */  
	public synchronized void destruct(){
            // Detaches only the first action listener of each button; buttons that were never
            // registered are null and skipped.
            removeButtonListeners(_chooseEventButton);
            removeButtonListeners(_editTextButton);
            removeButtonListeners(_updateInsertTextButton);
            removeButtonListeners(_groupTextButton);
            removeButtonListeners(_deleteTextButton);
            removeButtonListeners(_moveRgtTextButton);
            removeButtonListeners(_moveLftTextButton);

            _slotBox = null;
            _slotBoxLabel = null;
            _slotBox2 = null;
            _slotBox2Label = null;
            _eventClassField = null;
            _eventClassLabel = null;
            _slotPanel = null;
            _textPane = null;

            // Only the first window listener found on the editor is removed.
            WindowListener[] _windowListeners = _theEditor.getWindowListeners();
            if(_windowListeners.length > 0) {
                _theEditor.removeWindowListener(_windowListeners[0]);
            }
            _theEditor = null;    
	}



	/* Utility method to remove the first action listener of a JButton
	 */
        private JButton removeButtonListeners(JButton jb) 
	{
		// Null buttons are returned unchanged; a non-null button is expected to carry at least one
		// action listener, since index 0 is read directly.
		if(jb != null) {
                    ActionListener[] actions = jb.getActionListeners();
                    jb.removeActionListener(actions[0]);
		}
		return jb;
	}
}
