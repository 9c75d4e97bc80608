package com.zaldetra.sms.console.beans.util.gui;

/**
 * Common interface for all objects that want to be reachable for
 * an <tt>AbstractOkCancelDialog</tt>. <br>
 * It just has the method to set the return code of the dialog.
 * <br>
 * @see AbstractOkCancelDialog
 */
public interface ISetReturnCode {
    /**
     * Sets the opening dialogs return code to the return code of the <tt>AbstractOkCancelDialog</tt>
     *
     * @param returnCode To be used to determine if the user hit Ok button (<tt>AbstractOkCancelDialog.RC_OK</tt>)
     * or the Cancel button (<tt>AbstractOkCancelDialog.RC_CANCEL</tt>)
     */
    public void setReturnCode(int returnCode);
}
