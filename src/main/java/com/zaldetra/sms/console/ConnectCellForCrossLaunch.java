package com.zaldetra.sms.console;

import com.zaldetra.sms.console.components.mccomponent.ConnectToCellScriptable;

/*
 *  Class to provide a method to open the connection to a cell
 *  by delegating to ConnectToCellScriptable.
 *
 */

public class ConnectCellForCrossLaunch extends ConnectToCellScriptable {

    /**
     * Method to initiate the connection workflow for a cell.
     *
     * @param cell A String, representing the name of the cell, to connect to.
     *
     * @return A boolean indicating if properly connected to the cell, or not.
     */
    @Override
    public boolean connect(String cell) {

        // Adds no behaviour: the result, and any exception, come straight from
        // ConnectToCellScriptable.connect for the given cell name.
        return super.connect(cell);
    }

}
