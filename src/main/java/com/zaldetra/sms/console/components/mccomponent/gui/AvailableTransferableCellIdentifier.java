/*
 * Transferable that carries the array of values dragged out of a cell list. Receivers asking for
 * AVAILABLE_CELL_IDENT_DATA_FLAVOR get the array itself, while those asking for plain text get a
 * string rendering of it.
 */
package com.zaldetra.sms.console.components.mccomponent.gui;

import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.dnd.AbstractTransferable;

import java.awt.datatransfer.DataFlavor;

public class AvailableTransferableCellIdentifier extends AbstractTransferable {
    
    public static final DataFlavor AVAILABLE_CELL_IDENT_DATA_FLAVOR = 
	new DataFlavor(AvailableTransferableCellIdentifier.class, "AvailableTransferableCellIdentifier Flavor");
    
    
    private static DataFlavor[] myFlavor = {AVAILABLE_CELL_IDENT_DATA_FLAVOR, DataFlavor.stringFlavor,  };
    private CellIdentifier identifier;
    private Object[] obj;
    
    public AvailableTransferableCellIdentifier(Object[] obj) {
        
	super(myFlavor);
        this.obj = obj;
    }

    public Object getTransferData(DataFlavor flavor){
        // Flavors are compared by reference, so only the shared constants match; the string flavor
        // returns the elements as text.
        if(flavor == AVAILABLE_CELL_IDENT_DATA_FLAVOR) {
            return obj;
        } else if(flavor == DataFlavor.stringFlavor && obj != null){
            // For two elements a and b, Arrays.toString gives "[a, b]", using each element's
            // toString.
            return java.util.Arrays.toString(obj); 
        }
        // Unknown flavors, or the text flavor with a null array, yield null instead of throwing
        // UnsupportedFlavorException.
        return null;
    }
    
        
    public Object getWrapped() {
        return null;
    }
}
