/*
 * Routes console requests to remote cells. Each public method first resolves a CellIdentifier to a
 * CellDataType through getCellData, which asks the singleton data site from
 * MCCompSingletonFactory. If nothing is found, the call is dropped quietly, and value getters
 * return a fallback such as -1 or false. A resolved request goes to the one CommunicationInterface
 * obtained in the constructor, and most query methods then start the ProcessIndicatorHandler
 * indicator. The constructor must run first: it reads a list of message bundle names from a load
 * file, builds the message catalog from them, and stores the interface that every later call uses.
 */
package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.cellcomm.CommunicationInterface;
import com.zaldetra.sms.cellcomm.event.CellEventListener;
import com.zaldetra.sms.cellcomm.exception.CellConnectionException;
import com.zaldetra.sms.cellcomm.exception.NoCellException;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;
import com.zaldetra.sms.util.debug.BeanDebugger;
import com.zaldetra.sms.util.message.MessageCatalog;
import com.zaldetra.sms.util.message.ResourceBundleMessageCatalog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * CellMaster
 * 
 * All its methods simply funnel commands to the CommunicationInterface
 * class (which has the same methods defined)
 */
public class CellMaster {
   /**
    * Resource path read in the constructor through the framework resource site; its text is parsed
    * line by line by getBundleListFromStream into bundle names.
    */
   private static final String CELL_MESSAGES_LOAD_FILE = "lib/lang/cell_messages.load";
   /**
    * A line counts as a comment only when this character is its very first character; a line that
    * starts with spaces before it is kept as a name.
    */
   private static final char   COMMENT_MARKER          = '#';
   /**
    * Only this character ends a line; a carriage return before it stays in the buffer until trim
    * removes it.
    */
   private static final char   NEWLINE                 = '\n';

  /**
   * Assigned once by the constructor and used by nearly every forwarding method; the poll
   * frequency methods bypass it and work on CellDataType directly.
   */
  private CommunicationInterface ci = null;


  /**
   * This is the constructor for CellMaster
   */
  public CellMaster() {
    // Stays null if reading the load file throws, and is then passed to
    // ResourceBundleMessageCatalog as it is.
    ResourceBundle bundle = null;

    try {

      // The stream comes from the framework's resource site, so the framework singleton must be
      // set up before a CellMaster is built.
      InputStream inputStream = Framework.getInstance().getResourceSite()
          .getStreamResource(CELL_MESSAGES_LOAD_FILE);
      // The whole file is parsed before the stream is closed, because parsing reads it to the end.
      List resourceNames = getBundleListFromStream(inputStream);
      inputStream.close();

      // The I18N site receives the bundle names in file order and returns one ResourceBundle built
      // from them.
      bundle = Framework.getInstance().getI18NSite().getResource(resourceNames);

    } catch (IOException e) {
      // Only IOException is handled; it is printed, and construction goes on to create the catalog
      // and interface anyway.
      e.printStackTrace();
    }

    MessageCatalog msgCat = new ResourceBundleMessageCatalog(bundle);
    // The interface is requested for the console client type, with the catalog built above.
    ci = CommunicationInterface.getInstance(CommunicationInterface.CONSOLE_CLIENT, msgCat);
  }


  /**
   * The single lookup used by every public method: a null result means the data site has no cell
   * for this identifier, and each caller checks for it before doing anything.
   */
  private CellDataType getCellData(CellIdentifier iden) {
    CellDataType type = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(iden);

    return type;
  }


  /**
   * A static call, so the debugger is set on the CommunicationInterface class rather than on this
   * instance's ci field.
   */
  public void setCellCommunicationDebugger(BeanDebugger debug) {
    CommunicationInterface.setDebugger(debug);
  }


  /**
   * Answered by the data site directly; neither ci nor the cell cache is involved.
   */
  public Vector getAvailableCells() {
    return MCCompSingletonFactory.getMCCompDataSiteInstance().getAvailableCells();
  }


  public void connect(CellDataRequester req) {
    // The requester's connection status is read before anything else and decides below which cell
    // is contacted.
    int conStatus = req.getConnectionStatus();
    CellDataType cellType = getCellData(req.getCellIdentifier());

    // An identifier the data site does not know ends the call with no connection attempt and no
    // error.
    if (null == cellType) {
      return;
    }

    String cellName = cellType.getCellName();

    // The cache is keyed by cell name, so the name from the data site links the two stores.
    IMcCell cell = McCellCache.getInstance().getCellByName(cellName);

    // A cell missing from the cache goes on to connect; a cached cell goes on only when its status
    // equals MCCELLSTATUS_DISCONNECTED, so a second connect on a live cell does nothing.
    if (cell != null) {
      if (!(cell.getStatus()).equals(McCellCache.MCCELLSTATUS_DISCONNECTED)) {
        return;
      }
    }

    // For status 15, a connection is made only when the cell data has auto-switch enabled;
    // otherwise nothing happens.
    if (conStatus == 15) {
      // The same identifier is looked up a second time; it gives the same entry as cellType unless
      // the data site changed in between.
      CellDataType type = getCellData(req.getCellIdentifier());

      if (type != null) {
        if (type.isAutoSwitchEnabled()) {
          ci.connect(type, req);
        }
      }
    } else if ((conStatus == 11)
        || (conStatus == 14)) {
      // connect to the backup cell of the HA pair
      HACellIdentifier haIden = (HACellIdentifier) req.getCellIdentifier();
      // For statuses 11 and 14 the identifier must be a HACellIdentifier, or the cast above throws
      // ClassCastException. The backup cell's own data entry is used, and nothing is connected if
      // the data site does not know the backup.
      CellDataType type = getCellData(haIden.getBackupCell());

      if (type != null) {
        ci.connect(type, req);
      }

      haIden = null;

    } else {
      // Every other status connects to the primary cell named by the requester's identifier, with
      // no auto-switch check.
      CellDataType type = getCellData(req.getCellIdentifier());

      if (type != null) {
        ci.connect(type, req);
      }
    }
  }


  public void disconnect(CellIdentifier ident) {
    // An unknown identifier is ignored; no disconnect is sent.
    CellDataType type = getCellData(ident);
    if (type != null) {
      ci.disconnect(type);
    }
  }


  public void closeCell(CellIdentifier ident) {
    // Same pattern as disconnect: unknown identifiers are ignored.
    CellDataType type = getCellData(ident);
    if (type != null) {
      ci.closeCell(type);
    }
  }


  /**
   * Synchronized on this CellMaster, so adding and removing listeners through this object happen
   * one at a time. Note the argument order is the reverse of the ci call.
   */
  public synchronized void addCellEventListener(CellEventListener listener, String queryType) {
    ci.addCellEventListener(queryType, listener);
  }


  public synchronized void removeCellEventListener(String queryType, CellEventListener listener) {
    // Removes one listener registered for the given query type.
    ci.removeCellEventListener(queryType, listener);
  }


  public synchronized void removeCellEventListener(String queryType) {
    // Overload that takes only the query type and passes it to ci with no listener.
    ci.removeCellEventListener(queryType);
  }


  public boolean isCellAvailable(CellIdentifier ident) {
    // True only means the data site has an entry for the identifier; it says nothing about whether
    // a connection is open.
    CellDataType type = getCellData(ident);

    if (type == null) {
      return false;
    }

    return true;
  }


  public boolean getCellStatus(CellIdentifier ident) {
    CellDataType type = getCellData(ident);
    if (type != null) {
      // Both an unknown cell and a false answer from ci give false, so a caller cannot tell them
      // apart.
      return ci.getCellStatus(type);
    } else {
      return false;
    }
  }


  public void closeQuery(CellDataRequester req, Vector args) throws NoCellException,
                                                            CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());

    if (type != null) {
      // If ci throws NoCellException or CellConnectionException, the exception leaves this method
      // before the indicator is started; the same order holds in the other query methods below,
      // except setCellDisplaySize.
      ci.closeQuery(type, req, args);
      // Started only after the request was handed over without an exception, and only for a known
      // cell.
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void addNote(CellDataRequester req, Vector args) throws NoCellException,
                                                         CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());

    if (type != null) {
      // Same lookup, forward, and indicator order as closeQuery; args is passed through unchanged.
      ci.addNote(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getNotesCount(CellDataRequester req, Vector args) throws NoCellException,
                                                               CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // The Vector of query parameters is not inspected here; its contents are whatever ci expects
      // for this request.
      ci.getNotesCount(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getNotes(CellDataRequester req, Vector args) throws NoCellException,
                                                          CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern; an unknown cell means no request and no indicator.
      ci.getNotes(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void setNote(CellDataRequester req, Vector args) throws NoCellException,
                                                         CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Forwarded with the requester so that ci can send results back to it.
      ci.setNote(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void addOperation(CellDataRequester req, Vector args) throws NoCellException,
                                                              CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern as the note methods above.
      ci.addOperation(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getOperationsCount(CellDataRequester req, Vector args) throws NoCellException,
                                                                    CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern; the result reaches the requester through ci, not
      // through a return value.
      ci.getOperationsCount(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getOperations(CellDataRequester req, Vector args) throws NoCellException,
                                                               CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern as getOperationsCount.
      ci.getOperations(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void setOperation(CellDataRequester req, Vector args) throws NoCellException,
                                                              CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern; the indicator starts only after ci accepts the call.
      ci.setOperation(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getActions(CellDataRequester req, Vector args) throws NoCellException,
                                                            CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern; args is passed through unchanged.
      ci.getActions(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getEventActions(CellDataRequester req, Vector args) throws NoCellException,
                                                                 CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    // A fixed handle name passed to ci together with the caller's args; the caller cannot choose
    // it.
    String eventHandle = "eventHandle";
    if (type != null) {
      // Unlike getActions, this call adds the handle name as an extra argument before args.
      ci.getEventActions(type, req, eventHandle, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getDataActions(CellDataRequester req, Vector args) throws NoCellException,
                                                                       CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    // The data-side counterpart of the event handle above, also fixed.
    String dataHandle = "dataHandle";
    if (type != null) {
      ci.getDataActions(type, req, dataHandle, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * Takes no args; only the requester's identifier and the requester itself are passed on.
   */
  public void getChangedSeverities(CellDataRequester req) throws NoCellException,
                                                         CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      ci.getChangedSeverities(type, req);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getChangedSolutions(CellDataRequester req, Vector args) throws NoCellException,
                                                                     CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getChangedSolutions(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * No args: only the requester is passed along with the resolved cell.
   */
  public void getClasses(CellDataRequester req) throws NoCellException, CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      ci.getClasses(type, req);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * No args, like getClasses.
   */
  public void getCollectors(CellDataRequester req) throws NoCellException, CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      ci.getCollectors(type, req);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getEnums(CellDataRequester req, Vector args) throws NoCellException,
                                                          CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getEnums(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getEventDescription(CellDataRequester req, Vector args) throws NoCellException,
                                                                     CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getEventDescription(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getEventIdentifier(CellDataRequester req, Vector args) throws NoCellException,
                                                                     CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getEventIdentifier(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getRecordSlotValues(CellDataRequester req, Vector args) throws NoCellException,
                                                                     CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getRecordSlotValues(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * No args; only the resolved cell and the requester are passed on.
   */
  public void getRoles(CellDataRequester req) throws NoCellException, CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      ci.getRoles(type, req);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getSelections(CellDataRequester req, Vector args) throws NoCellException,
                                                               CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getSelections(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getSeverities(CellDataRequester req, Vector args) throws NoCellException,
                                                               CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getSeverities(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getSlots(CellDataRequester req, Vector args) throws NoCellException,
                                                          CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getSlots(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getDataSlots(CellDataRequester req, Vector args) throws NoCellException,
                                                              CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getDataSlots(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getSolutions(CellDataRequester req, Vector args) throws NoCellException,
                                                              CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getSolutions(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void modifyEvent(CellDataRequester req, Vector args) throws NoCellException,
                                                             CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern; an unknown cell means no change is sent.
      ci.modifyEvent(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void sendEvent(CellDataRequester req, Vector args) throws NoCellException,
                                                           CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern; an unknown cell means no event is sent.
      ci.sendEvent(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void performAction(CellDataRequester req, Vector args) throws NoCellException,
                                                               CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern as performDataAction.
      ci.performAction(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void performDataAction(CellDataRequester req, Vector args) throws NoCellException,
                                                                  CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern as performAction.
      ci.performDataAction(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void refreshQuery(CellDataRequester req, Vector args) throws NoCellException,
                                                              CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.refreshQuery(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void setCellPropagation(CellDataRequester req, Vector args) throws NoCellException,
                                                                   CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.setCellPropagation(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void setCellDisplaySize(CellDataRequester req, Vector args) throws NoCellException,
                                                                   CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    if (type != null) {
      // Here the indicator starts before the call, so it is already running if ci throws; every
      // other query method starts it afterwards.
      ProcessIndicatorHandler.startIndicator();
      ci.setCellDisplaySize(type, req, args);
    }
  }


  public void setCellEventGenerationEnabled(CellDataRequester req, Vector args)
    throws NoCellException, CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());

    if (type != null) {
      // Back to the usual order: forward first, then the indicator.
      ci.setCellEventGenerationEnabled(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void setCellTickInterval(CellDataRequester req, Vector args) throws NoCellException,
                                                                     CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());

    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.setCellTickInterval(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * No args; the cell and the requester are enough for ci.
   */
  public void shutDownCell(CellDataRequester req) throws NoCellException, CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());

    if (type != null) {
      ci.shutDownCell(type, req);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * Same argument shape as shutDownCell.
   */
  public void stopCell(CellDataRequester req) throws NoCellException, CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());

    if (type != null) {
      ci.stopCell(type, req);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getDataSelections(CellDataRequester req, Vector args) throws NoCellException,
                                                                   CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());

    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getDataSelections(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getDataClassSlots(CellDataRequester req, Vector args) throws NoCellException,
                                                                   CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());

    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getDataClassSlots(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void reloadConfigCategory(CellDataRequester req, Vector args) throws NoCellException,
                                                                      CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());

    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.reloadConfigCategory(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * @param req   - A CellDataRequester for the query.
   * @param args  - A vector of query parameters.
   */
  public void getDataSolutions(CellDataRequester req, Vector args ) throws NoCellException,
                                                                  CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());

    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getDataSolutions(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void refreshDataQuery( CellDataRequester req, Vector args ) throws NoCellException,
                                                                    CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());

    if (type != null) {
      // Same resolve-then-forward pattern as refreshQuery.
      ci.refreshDataQuery(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }

  }

  /**
   * This method is used to close a data query and is sent to the CommunicationInterface.
   * 
   * @param  req   CellDataRequester that is responsible for the query.
   * @param  args  Variable arguments needed to close the query.
   */
  public void closeDataQuery(CellDataRequester req, Vector args) 
                throws NoCellException, CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());

    if (type != null) {
      // Same resolve-then-forward pattern as closeQuery.
      ci.closeDataQuery(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void addDataItems(CellDataRequester req, Vector args) throws NoCellException,
                                                                  CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern; this and the following item methods differ only in
      // which ci method they call.
      ci.addDataItems(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void deleteDataItems(CellDataRequester req, Vector args) throws NoCellException,
                                                                  CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.deleteDataItems(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void deleteEventItems(CellDataRequester req, Vector args) throws NoCellException,
                                                                  CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.deleteEventItems(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void modifyDataItems(CellDataRequester req, Vector args) throws NoCellException,
                                                                  CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.modifyDataItems(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * No args; only the requester is passed on.
   */
  public void listCollectorDefinition(CellDataRequester req) throws NoCellException,
                                                            CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      ci.listCollectorDefinition(type, req);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * Same argument shape as listCollectorDefinition.
   */
  public void listCollectorChange(CellDataRequester req) throws NoCellException,
                                                         CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      ci.listCollectorChange(type, req);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void listRoleNames(CellDataRequester req, Vector args) throws NoCellException,
                                                              CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.listRoleNames(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void listClassSlots(CellDataRequester req, Vector args) throws NoCellException,
                                                                CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.listClassSlots(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * This method is used to add query to retrieve the Enumerations records
   * from the remote cell.
   *
   * @param  req   CellDataRequester for the query
   * @param  args  The Vector contains query parameters
   */
  public void listEnumerations(CellDataRequester req, Vector args)   
                           throws NoCellException, CellConnectionException {

      CellDataType type = getCellData(req.getCellIdentifier());
    
      if (type != null) {
          // Same resolve-then-forward pattern with args.
          ci.listEnumerations(type, req, args);
          ProcessIndicatorHandler.startIndicator();
      }
  }


  /**
   * This method is used to add query to retrieve the specific Enumerations
   * from the remote cell.
   *
   * @param  req   CellDataRequester for the query
   * @param  args  The Vector contains query parameters
   */
  public void listSpecificEnumeration(CellDataRequester req, Vector args)   
                           throws NoCellException, CellConnectionException {

      CellDataType type = getCellData(req.getCellIdentifier());
    
      if (type != null) {
          // Same resolve-then-forward pattern with args.
          ci.listSpecificEnumeration(type, req, args);
          ProcessIndicatorHandler.startIndicator();
      }
  }


  public void listCollectorOID(CellDataRequester req, Vector args) throws NoCellException,
                                                                  CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.listCollectorOID(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void listPerformResult(CellDataRequester req, Vector args) throws NoCellException,
                                                                 CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.listPerformResult(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * No args, like startCell and stopCell.
   */
  public void pauseCell(CellDataRequester req) throws NoCellException, CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      ci.pauseCell(type, req);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * No args; an unknown cell means nothing is sent.
   */
  public void startCell(CellDataRequester req) throws NoCellException, CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      ci.startCell(type, req);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void reportMemoryStatistics(CellDataRequester req) throws NoCellException,
                                                           CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // No args; the indicator starts after the request is handed over.
      ci.reportMemoryStatistics(type, req);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * Returns -1 for an unknown identifier; any other value comes from ci. Unlike the query methods,
   * this starts no indicator.
   */
  public int getCommunicationProtocol(CellIdentifier iden) throws NoCellException,
                                                           CellConnectionException {
    CellDataType type = getCellData(iden);
    
    if (type != null) {
      return ci.getCommunicationProtocol(type);
    } else {
      return -1;
    }
  }


  /**
   * @param req A CellDataRequester for the query.
   * @param args A vector of query parameters.
   */
  public void retrieveComponentGraph(CellDataRequester req, Vector args ) throws NoCellException,
                                                       CellConnectionException {

      CellDataType type = getCellData(req.getCellIdentifier());

      if (type != null) {
          // Same resolve-then-forward pattern with args.
          ci.retrieveComponentGraph( type, req, args );
          ProcessIndicatorHandler.startIndicator();
      }
  }


  /**
   * This method is used to retrieve a list of the components names that can be monitored.
   *
   * @param req A CellDataRequester for the query.
   * @param args A vector of query parameters.
   */
  public void retrieveComponents( CellDataRequester req, Vector args )
                throws NoCellException, CellConnectionException {

      CellDataType type = getCellData(req.getCellIdentifier());

      if (type != null) {
          // Same resolve-then-forward pattern with args.
          ci.retrieveComponents(type, req, args );
          ProcessIndicatorHandler.startIndicator();
      }
  }


  /**
   * @param req   A CellDataRequester for the query.
   * @param args  A vector of query parameters.
   */
  public void retrieveComponentSlots( CellDataRequester req, Vector args ) throws NoCellException,
                                                           CellConnectionException {
      CellDataType type = getCellData(req.getCellIdentifier());

      if (type != null) {
          // Same resolve-then-forward pattern with args.
          ci.retrieveComponentSlots(type, req, args);
          ProcessIndicatorHandler.startIndicator();
      }
  }


  public void getInfo(CellDataRequester req, Vector args) throws NoCellException, CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getInfo(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getEventPermission(CellDataRequester req, Vector args) throws NoCellException,
                                                                    CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getEventPermission(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void controlCellMetrics(CellDataRequester req, Vector args) throws NoCellException,
                                                                    CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
        // Same resolve-then-forward pattern with args.
        ci.controlCellMetrics(type, req, args);
        ProcessIndicatorHandler.startIndicator();
    }
  }


  public void controlTrace(CellDataRequester req, Vector args) throws NoCellException,
                                                              CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.controlTrace(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * No args; only the resolved cell and the requester are passed on.
   */
  public void cellStatbld(CellDataRequester req) throws NoCellException, CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      ci.cellStatbld(type, req);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getPriorityCounters(CellDataRequester req, Vector args) throws NoCellException,
                                                                     CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getPriorityCounters(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  public void getPriorityCounterChange(CellDataRequester req, Vector args) throws NoCellException,
                                                                     CellConnectionException {
    CellDataType type = getCellData(req.getCellIdentifier());
    
    if (type != null) {
      // Same resolve-then-forward pattern with args.
      ci.getPriorityCounterChange(type, req, args);
      ProcessIndicatorHandler.startIndicator();
    }
  }


  /**
   * This method is used to set the Heartbeat interval for the remote Cell.
   *
   * @param  ident          Identifier of the remote Cell.
   * @param  interval       Heartbeat Interval.
   */
  public void setHeartbeatInterval(CellIdentifier ident, int interval) {
    // The configuration setters from here on start no indicator and pass only the cell data and
    // the value; an unknown identifier makes each of them do nothing.
    CellDataType type = getCellData(ident);
    if (type != null) {
      ci.setHeartbeatInterval(type, interval);
    }
  }


  public void setEncryptEnabled(CellIdentifier ident, boolean flag) {
    CellDataType type = getCellData(ident);
    
    if (type != null) {
      // The flag is passed unchanged; the matching getter is isEncryptEnabled.
      ci.setEncryptEnabled(type, flag);
    }
  }


  public void setTimeout(CellIdentifier ident, int timeout) {
    CellDataType type = getCellData(ident);
    if (type != null) {
      // The timeout value is passed on unchanged, with no range check here.
      ci.setTimeout(type, timeout);
    }
  }


  public void setReconnectAttempts(CellIdentifier ident, int num) {
    CellDataType type = getCellData(ident);
    if (type != null) {
      // The count is passed unchanged; getReconnectAttempts returns -1 for an unknown cell, so -1
      // from that getter is ambiguous if ci can also return it.
      ci.setReconnectAttempts(type, num);
    }
  }


  public void setPollFrequency(CellIdentifier ident, int freq) {
    CellDataType type = getCellData(ident);
    if (type != null) {
      // Stored straight on the CellDataType, not through ci, so it takes effect in the data site
      // entry that later lookups return.
      type.setPollFrequency(freq);
    }
  }


  public void setMinPortNumber(CellIdentifier ident, int port) {
    CellDataType type = getCellData(ident);
    
    if (type != null) {
      // Passed on unchanged; this class does not check the order against setMaxPortNumber.
      ci.setMinPortNumber(type, port);
    }
  }


  public void setMaxPortNumber(CellIdentifier ident, int port) {
    CellDataType type = getCellData(ident);
    
    if (type != null) {
      // Passed on unchanged, like the minimum port.
      ci.setMaxPortNumber(type, port);
    }
  }


  public void setLocalIPAddress(CellIdentifier ident, String ip) {
    CellDataType type = getCellData(ident);
    if (type != null) {
      // The address string is forwarded as given, with no parsing here.
      ci.setLocalIPAddress(type, ip);
    }
  }


  public int getReconnectAttempts(CellIdentifier ident) {
    CellDataType type = getCellData(ident);
    if (type != null) {
      return ci.getReconnectAttempts(type);
    } else {
      // -1 is the fallback for an unknown identifier.
      return -1;
    }
  }


  public int getTimeoutValue(CellIdentifier ident) {
    CellDataType type = getCellData(ident);
    if (type != null) {
      return ci.getTimeoutValue(type);
    } else {
      // Same -1 fallback as getReconnectAttempts.
      return -1;
    }
  }


  public long getPollFrequency(CellIdentifier ident) {
    CellDataType type = getCellData(ident);
    if (type != null) {
      // Read back from the CellDataType that setPollFrequency writes to; the int stored there is
      // returned widened to long.
      return type.getPollFrequency();
    } else {
      return -1;
    }
  }


  public int getMinPortNumber(CellIdentifier ident) {
    CellDataType type = getCellData(ident);
    if (type != null) {
      return ci.getMinPortNumber(type);
    } else {
      // Same -1 fallback for an unknown identifier.
      return -1;
    }
  }


  public int getMaxPortNumber(CellIdentifier ident) {
    CellDataType type = getCellData(ident);
    if (type != null) {
      return ci.getMaxPortNumber(type);
    } else {
      // Same -1 fallback for an unknown identifier.
      return -1;
    }
  }


  public String getLocalIPAddress(CellIdentifier ident) {
    CellDataType type = getCellData(ident);
    if (type != null) {
      return ci.getLocalIPAddress(type);
    } else {
      // An unknown identifier gives a non-null string rather than null.
      return "";
    }
  }


  public boolean isEncryptEnabled(CellIdentifier ident) {
    CellDataType type = getCellData(ident);
    
    if (type != null) {
      return ci.isEncryptEnabled(type);
    }
    
    // An unknown cell reports encryption as off.
    return false;
  }


  /**
   * Reads the stream one character at a time and returns the non-comment, non-blank lines trimmed,
   * in file order; duplicates are kept. For example, "# c\nmsgA\n  msgB \r\n\n" gives [msgA,
   * msgB]. The reader is not closed here; the constructor closes the stream.
   */
  private List getBundleListFromStream( InputStream inputStream ) throws IOException {
     int             readInput        = 0;

     String                    bundleName  = null;
     StringBuffer              bundleNameBuffer = null;
     List                      bundleList  = new ArrayList();

     // Decoded as UTF-8 whatever the platform's default charset is.
     InputStreamReader inputReader = new InputStreamReader(inputStream, "UTF-8");

     // Each pass of this loop begins with the first character of a line already read.
     while ( (readInput = inputReader.read()) != -1 ) {
        // If we have a "#", then it is a comment and
        // thus we shall ignore the string starting with
        // it. We then move to another line and continue.
        if ( (char)readInput == COMMENT_MARKER ) {
           // Skips to the newline; continue then makes the outer read fetch the first character of
           // the next line.
           while ( readInput != -1 && (char)readInput != NEWLINE ) {
              readInput = inputReader.read();
           }
           continue;
        }

        // A new buffer for each line, so names never run together.
        bundleNameBuffer = new StringBuffer();

        // The first character, already read by the outer loop, is appended first, so it is not
        // lost; a last line with no newline ends at -1 and is still collected.
        while ( readInput != -1 && (char)readInput != NEWLINE ) {
           bundleNameBuffer.append((char)readInput);
           readInput = inputReader.read();
        }

        // trim drops leading and trailing spaces and the carriage return of a CRLF line, so "
        // msgB \r" becomes msgB.
        bundleName = bundleNameBuffer.toString().trim();
        // A blank or whitespace-only line trims to nothing and is skipped; an empty line reaches
        // here with no characters read.
        if ( ! bundleName.equals("") ) {
           bundleList.add(bundleName);
        } 
     }

     return bundleList;
  }
}
