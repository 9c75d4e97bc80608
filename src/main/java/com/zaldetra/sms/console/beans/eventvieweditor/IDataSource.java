package com.zaldetra.sms.console.beans.eventvieweditor;

/**
 * This class is used to act as an interface for adding listeners and commands.
 * All classes that implement this class should be able to accept listeners
 * that can respond to defined data types and commands that have been defined
 */
public interface IDataSource {
    /**
     * This method is used in conjunction with its corresponding remove method
     * to implement the Model/Listener paradigm
     *
     * @param listener -
     *            a class implementing IDataListener that will receive data when
     *            it arrives at the IDataSource
     * @return void
     * @exception none
     */
    public void addDataListener(IDataListener listener);

    /**
     * This method is used in conjunction with its corresponding add method to
     * implement the Model/Listener paradigm
     *
     * @param listener -
     *            a class implementing IDataListener that will not receive any
     *            more data from this source unless it is added again
     * @return void
     * @exception none
     */
    public void removeDataListener(IDataListener listener);

    /**
     * This method is a request to get the global event view setting.
     *
     */
    public void getGlobalEventView();

    /**
     * This method is a request to get the user event view setting.
     *
     * @param username -
     *            a string containing the name of this user
     */
    public void getUserEventView(String username);

    /**
     * Request for the global filter settings.
     */
    public void getGlobalFilters();

    /**
     * Request for the filter settings of the named user.
     */
    public void getUserFilters(String username);

    /**
     * Request for the global slot order.
     */
    public void getGlobalSlotOrder();

    /**
     * Request for the slot order of the named user.
     */
    public void getUserSlotOrder(String username);

    /**
     * This method is a command to set the global event view setting.
     *
     * @param eventViewData -
     *            a byte array containing the global view setting.
     * @exception none
     */
    public void setGlobalEventView(byte[] eventViewData);

    /**
     * This method is a command to set user event view setting.
     *
     * @param eventViewData -
     *            a byte array containing the user's event view setting.
     * @exception none
     */
    public void setUserEventView(String userName, byte[] eventViewData);

    /**
     * Command to store the global filters, given as a byte array.
     */
    public void setGlobalFilters(byte[] filtersData);

    /**
     * Command to store the named user's filters, given as a byte array.
     */
    public void setUserFilters(String userName, byte[] filtersData);

    /**
     * Command to store the global slot order.
     */
    public void setGlobalSlotOrder(byte[] slotOrderData);

    /**
     * Command to store the named user's slot order.
     */
    public void setUserSlotOrder(String userName, byte[] slotOrderData);
}
