package com.zaldetra.sms.console.framework.action;

import javax.swing.ImageIcon;

/**
 * This class provides a toggle state for actions similar to the concept
 * promoted by <code>JToggleButton</code>.  It is abstract, and inherits
 * methods and member objects from <code>AbstractConsoleAction</code>.
 *
 * The state management is handled by <code>ToggleFacade</code>.  The
 * <code>AbstractConsoleToggleAction</code> calls for either
 * <code>isSelected</code> or <code>setSelected</code>, and the
 * <code>ToggleFacade</code> takes care of the
 * details.
 */


abstract public class AbstractConsoleToggleAction extends AbstractConsoleAction
                                                  implements ConsoleToggleAction {

    private ToggleFacade _tf = null;
    private boolean _selected = false;
    /**
     * Creates an <code>AbstractConsoleToggleAction</code>.
     */
    public AbstractConsoleToggleAction(String name, ImageIcon icon) {
        super(name, icon);
    }

    /**
     * Maintains the class of the button this action toggles.
     * Button/menu items can change selected functionality
     * between standard (default) and radio button type
     * selection.
     *
     * @param tf the new <code>ToggleFacade</code>
     */
    public void setToggleFacade(ToggleFacade tf)
    {
        _tf = tf;
        // The new facade takes on the state already held, so a setSelected made before any button
        // was attached is not lost.
        _tf.setSelected(_selected);
    }

    public void setSelected(boolean selected) {
        _selected = selected;

        if (null != _tf) {
            
            _tf.setSelected(selected);
        }
    }

    /**
     * Once a facade is set, the button's own state wins, so a click on the button is seen even
     * though _selected was not updated.
     */
    public boolean isSelected() {
        if (null == _tf) {
            return _selected;
        }
        return _tf.isSelected();
    }
}
