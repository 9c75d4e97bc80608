package com.zaldetra.sms.console.components.mccomponent.producers;

import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;

import java.util.Vector;

/**
 * This producer processes a component bus request to connect to a Cell.  The
 * controller must specify the Cell they want to connect to through this component
 * bus request.  The connect request is sent to the Cell.  A request to switch
 * back to the primary cell disconnects the backup cell and connects the primary.
 */
public class Connect extends CellResponseListener {

    /**
     * The second constructor argument is null, and no cell event listener is registered here.
     */
    public Connect() {
        super( "Connect", null );
    }

    /**
     * Synchronized, so connect and switch requests are handled one at a time. The data may be a
     * single CellIdentifier or a Vector of them.
     */
    public synchronized void dataRequest( IComponentBusEvent cbe ) {
        if (cbe.getDataType().equalsIgnoreCase("Connect")) {
            Object scr = cbe.getData();
            if (scr instanceof Vector) {

                Vector cells = (Vector)scr;

                // Each cell gets its own requester, and all of them share this bus event's request
                // id. An empty Vector sends nothing but is still logged.
                for (int i = 0; i < cells.size(); i++) {

                    _cellMaster.connect(new CellDataRequester(cbe.getSource(),
                                                              cbe.getId(),
                                                              (CellIdentifier)cells.get(i)));
                }

                cells = null;
            } else {
                _cellMaster.connect(new CellDataRequester(cbe.getSource(),
                                                          cbe.getId(),
                                                          (CellIdentifier)scr));
            }

            MCCompSingletonFactory.getDebugInstance().
                    debugIt("Request "+cbe.getId()+" to Cell "+scr+" sent.",
                            1);
        } else if (cbe.getDataType().equalsIgnoreCase(
                "SwitchToPrimarycell")) {
            // A cell that is already connected is left as it is.
            CellIdentifier iden = (CellIdentifier)cbe.getData();
            //if the cell is already connected then dont connect again.
            if (_cellMaster.getCellStatus(iden))
                return;
            
            // Only an HACellIdentifier is acted on; any other identifier is dropped silently after
            // the status check.
            if(iden instanceof HACellIdentifier){
            	//Disconnecting the Backup cell
            	_cellMaster.disconnect(((HACellIdentifier)iden).getBackupCell());
            	//Trying to connect to the Primary cell
            	CellDataRequester req= new CellDataRequester(cbe.getSource(), cbe.getId(), iden);
                MCCompSingletonFactory.getDebugInstance().
                debugIt("Trying to switch back to primary cell "+cbe.getData(),
                        1);
                // The requester is marked with status 12 before connecting; the plain Connect path
                // never sets a status.
                req.setConnectionStatus(12);
                _cellMaster.connect(req);
                
            }
            
        }

    }


}
