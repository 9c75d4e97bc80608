package com.zaldetra.sms.console.beans.eventvieweditor;

import javax.swing.JButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * This abstract mediator is used to be combined with a few sub-classes
 * to simplify some of these sub-classes
 *
 */
public abstract class AbstractMediator implements IMediator{

    /**
     * Must be set before closeWindowEvent runs, which dereferences it.
     */
    protected AbstractEditor theEditor = null;

    protected JButton okButton = null;
    protected JButton cancelButton = null;



    /* this flag is used by closeWindowEvent to determine if user changed something
       since loading phase */
    protected boolean _isChanged = false;

    //set to false whenever the data changes
    protected boolean _isSaved = false;

    /**
     * Set through setMccsSwitched. closeWindowEvent writes to disk only when it is true.
     */
    protected boolean _mccsSwitched = false;


    public abstract void register(Object object);

    public abstract void initialState();


	/* some data modification actions will cause the flag _isChanged to be true
	    and the flag _isSaved to false. When the editor is closed with unsaved
	    changes and the MCCS was switched, the cached data is written to disk. */
    protected void closeWindowEvent(){
        // The dialog is hidden in every case. Data is written only if it changed, is unsaved, and
        // the MCCS was switched.
        theEditor.setVisible(false);
        if (_isChanged && !_isSaved){
            theEditor.setVisible(false);
            if (_mccsSwitched){
               /*cacheInData is used here rather than readInData: readInData refreshes
                * the screen from persistent data, while cacheInData synchs up the
                * screen with the internal Editor cache data structure...
                */
                theEditor.cacheInData();
                // Runs after cacheInData so the disk receives the cached state. initialState then
                // resets the mediator.
                theEditor.writeData2Disk();
                initialState();
            }
        }
    }



    /**
     * Passing false clears only _isChanged and leaves _isSaved as it was.
     */
    protected void fireIsChangeEvent(boolean changed){
        _isChanged = changed;
        if (_isChanged)
            _isSaved = false;
    }

    protected void setMccsSwitched(boolean flag){
        _mccsSwitched = flag;
    }

    protected abstract void textChanged(DocumentEvent e);




    protected class MyDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
    	    textChanged(e);
        }

    	public void removeUpdate(DocumentEvent e) {
            textChanged(e);
	    }

	    /**
	     * Attribute-only changes are ignored. Only inserts and removals count as text changes.
	     */
	    public void changedUpdate(DocumentEvent e) {
    	}
    }



}
