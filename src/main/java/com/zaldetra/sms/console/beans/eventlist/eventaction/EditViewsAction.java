/*
 * Swing action that opens the event view editor. The constructor reads the action's label and
 * descriptions from the "actions" resource bundle, creates the action disabled and takes the
 * shared editor instance. Firing the action shows that editor, and destruct releases the shared
 * instance before the base class tears the action down.
 */
package com.zaldetra.sms.console.beans.eventlist.eventaction;

import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.beans.eventvieweditor.EventViewEditor;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Action for Edit View.
 * 
 */
public class EditViewsAction extends AbstractConsoleAction {

	/**
	 * Shared editor, fetched once at construction; every firing shows this same instance.
	 */
	private final EventViewEditor _editor;

	/**
	 * Constructor.
	 *
	 * @param name The name of this action.
	 * @param icon The icon displayed on buttons or menu Items.
	 */
	public EditViewsAction(String name, Icon icon) {
		super(name, icon);

		_internalName = EelActionParams.EDIT_VIEWS_INTERNAL_NAME;
		final ResourceBundle bundle =
			SingletonFactory.getI18NInstance().getResource("actions");

		putValue(Action.NAME,
				 bundle.getString(EelActionParams.EDIT_VIEWS_NAME));
		putValue(Action.SHORT_DESCRIPTION,
				 bundle.getString(EelActionParams.EDIT_VIEWS_SHORT_DESCRIPTION));
		putValue(Action.LONG_DESCRIPTION,
				 bundle.getString(EelActionParams.EDIT_VIEWS_LONG_DESCRIPTION));

		// Created disabled; the checkEnableStandard override below does not change this state.
		setEnabled(false);
        _editor = EventViewEditor.getInstance();
	}

	protected void fireAction(final ActionEvent ae) {
		_editor.showMe();
	}

    /**
     * Intended to be Overridden as necessary.
     *
     */
    protected void checkEnableStandard(){
    }

    /**
     * Releases the shared editor before the base class destruct runs.
     */
    public void destruct() {
        EventViewEditor.destructInstance();
        super.destruct();
    }




}
