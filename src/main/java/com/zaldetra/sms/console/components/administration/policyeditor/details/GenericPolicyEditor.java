/*
 * Shows one of two child views for a policy object and swaps them by mode. In read-only mode it
 * shows a PolicyClassDetailProvider. In add, edit or copy mode it shows a PolicyObjectEditor
 * prepared with initAdd, initUpdate or initAdd with the object. Both children receive each new
 * policy object before the base class does, and changeMode then attaches the matching view to a
 * BorderLayout panel. Saving goes through the object editor and teardown through both children,
 * each before the base class.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.IMcObject;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JComponent;
import javax.swing.JPanel;

public final class GenericPolicyEditor extends BasePolicyEditor {
        
    // ////////////////////////////////////////////////////////////////////////////
    //
    // Private fields
    //
    // ////////////////////////////////////////////////////////////////////////////
    
    private PolicyClassDetailProvider _policyClassDetailProvider;
    
    private PolicyObjectEditor _policyObjectEditor;
    
    private JPanel _layoutPanel;
    
    // ////////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    // ////////////////////////////////////////////////////////////////////////////
    
    public GenericPolicyEditor() {
        super();
        _strHelpId = "GenericPolicyEditor";
        init();
    }
    
    // ////////////////////////////////////////////////////////////////////////////
    //
    // Private methods
    //
    // ////////////////////////////////////////////////////////////////////////////
    
    /**
     *  Initializes the Panel and the various Components
     */
    private void init() {
        initUI();
        changeMode();
    }
    
    /**
     * Initializes the GUI interface of the Tab and all the various fields
     */
    private void initUI() {
        _policyObjectEditor = new PolicyObjectEditor();
        _policyClassDetailProvider = new PolicyClassDetailProvider();
        _layoutPanel = new JPanel();
        java.awt.BorderLayout borderLayout = new java.awt.BorderLayout();
        borderLayout.setHgap(0);
        _layoutPanel.setLayout(borderLayout);
        // Both children share this panel; changeMode keeps at most one of them in its center.
        getBasePanel().addComponent(_layoutPanel, 7, 0, 9, 10, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    }
    
    // ////////////////////////////////////////////////////////////////////////////
    //
    // Public methods
    //
    // ////////////////////////////////////////////////////////////////////////////
    
    public synchronized void destruct() {
        _policyClassDetailProvider.destruct();
        _policyObjectEditor.destruct();
        super.destruct();
    }
    
    /**
     * The children get the object, and the editor also the cell and class, before the base call;
     * changeMode then re-runs only for a non-null object, so the matching view is attached and
     * initialized against it.
     */
    public final synchronized boolean setMcObject(IMcObject mcObject) {
        if (null != mcObject) {
            _policyObjectEditor.setMcObject(mcObject);
            _policyObjectEditor.init(getCellId(), mcObject.getMcClass());
            _policyClassDetailProvider.setMcObject(mcObject);
        }
        boolean result = super.setMcObject(mcObject);
        if (null != mcObject) {
            changeMode();
        }
        return result;
    }
    
    // Invoked by BasePolicyEditor when a mode change has occurred - perform housekeeping
    // actions.
    
    protected final void changeMode() {
        JComponent comp;
        JComponent theOtherComp = null;
        comp = null;
        super.changeMode();
        // Read-only is checked first, so it wins over any other mode; edit and copy need a policy
        // object, and with none, comp stays null and the layout is left unchanged.
        if (isReadOnlyMode()) {
            comp = _policyClassDetailProvider;
            theOtherComp = _policyObjectEditor;
        } else if (isAddMode()) {
            comp = _policyObjectEditor;
            theOtherComp = _policyClassDetailProvider;
            _policyObjectEditor.initAdd();
        } else if (isEditMode() && (null != _mcObject)) {
            comp = _policyObjectEditor;
            theOtherComp = _policyClassDetailProvider;
            _policyObjectEditor.initUpdate(_mcObject);
        } else if (isCopyMode() && (null != _mcObject)) {
            comp = _policyObjectEditor;
            theOtherComp = _policyClassDetailProvider;
            _policyObjectEditor.initAdd(_mcObject);
        }
        // The other view is removed if attached, and the chosen one is added only if absent, so
        // repeated calls never attach it twice; invalidate and revalidate make the panel lay out
        // the new child.
        if (null != comp) {
            if (_layoutPanel.isAncestorOf(theOtherComp)) {
                _layoutPanel.remove(theOtherComp);
            }
            if (!_layoutPanel.isAncestorOf(comp)) {
                _layoutPanel.add(comp, BorderLayout.CENTER);
                comp.invalidate();
                revalidate();
            }
        }
    }
         
    // Saves data to the object. 
    //
    
    protected final boolean saveData() {
        // The child editor's own result is not used; the value returned is the base class's.
        _policyObjectEditor.saveData();
        return super.saveData();
    }
    
}
