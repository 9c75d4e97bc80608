/*
 * Writes a list of IMcObject instances to a file as XML, BAROC text or CSV, and opens a dialog
 * whose OK result is passed to prepareExport. The static init must run before any export or dialog
 * call, because it sets the shared container, debug, status bar and i18n fields that these methods
 * read. The export overloads pick a format method from fileFormat. The overloads that take a List
 * copy it into a Vector, and those without slot names pass null. In each format method, slotRange
 * chooses between every slot of each object and the caller's slot names. I/O failures are logged
 * and shown on the status bar, not thrown.
 */
package com.zaldetra.sms.console.beans.exportutility;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.util.gui.ISetReturnCode;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.II18NSite;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.xml.XMLCoordinator;
import com.zaldetra.sms.util.xml.XMLOutputter;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Registered with the console as a bean with a fixed ID and name. All collaborators are static, so
 * every instance shares the state set by the last init call.
 */
public class ExportUtility implements IConsoleBean {
    public static final String COMPONENT_NAME = "Export Utility";
    public static final String COMPONENT_ID = "ExportUtility";
    public static final String EVENT_XML_ELEMENT = "IMPACT_EVENT";
    public static final String DATA_XML_ELEMENT = "IMPACT_DATA";

    /**
     * Values for the fileFormat argument of export. Any other value makes export do nothing and
     * create no file.
     */
    public static final int BAROC_FORMAT = 0;
    public static final int XML_FORMAT = 1;
    public static final int CSV_FORMAT = 2;

    /**
     * Values for slotRange. Each format method ignores any other value, so the output has no
     * object data.
     */
    public static final int ALL_SLOTS = 0;
    public static final int VISIBLE_SLOTS = 1;

    /**
     * Values for dataFormat. These are passed unchanged to each object's toXmlElement,
     * toBarocString or toCsvString.
     */
    public static final int RAW_DATA = 0;
    public static final int FORMATTED_DATA = 1;    

    /**
     * Set only by init and shared by all instances. They stay null until init runs, so dialog,
     * export and bundle calls made earlier fail.
     */
    protected static IPluggableComponentContainer _container = null;
    protected static DebugCoordinator _debug = null;
    protected static StatusbarCoordinator _statusBar = null;
    protected static II18NSite _i18NSite = null;

    /**
     * Cached on first use by getUtilityBundle and shared across instances. It is never reset, so a
     * later init does not reload it.
     */
    private static ResourceBundle _bundle = null;
    private static final String UTILITY_RESOURCE = "utility";   

    public ExportUtility() {
    }
    
    /**
     * Must be called with a non-null container before any other method that reads the static
     * fields.
     */
    public static void init(IPluggableComponentContainer container) {
        _container = container;
        _debug = new DebugCoordinator(COMPONENT_ID, _container.getDebugSite());
        _statusBar = new StatusbarCoordinator(_container.getStatusbarSite()); 
        _i18NSite = _container.getI18NSite();
    }

    public String getID() {
        return COMPONENT_ID;
    }
    
    public String getName() {
        return COMPONENT_NAME;
    }

    /**
     * Loads the "utility" bundle through the i18n site on the first call and returns the cached
     * bundle after that. This needs init to have set _i18NSite.
     */
    private ResourceBundle getUtilityBundle() {
    	if (_bundle != null) {
			return _bundle;
		}else {
			_bundle = _i18NSite.getResource(this, UTILITY_RESOURCE);
			return _bundle;
		}
	}

    /**
     * Passes null for both the title and the proposed file name.
     */
    public void showExportDialog(String componentID) {
        showExportDialog(componentID, null, null);
    }

	/**
	 * Show the Export Dialog
     *
	 * @param componentID	the id of the client bean
	 * @param dialogTitle	the title of the dialog
	 * @param exportFileName	the default target file name proposed to the user at startup
	 */
    public void showExportDialog(
            String componentID,
            String dialogTitle,
            String exportFileName) {
                
        // Each call builds a new dialog and its own return-code handler, so nothing is shared
        // between open dialogs.
        final I18NCoordinator i18NCoord = new I18NCoordinator(this, _container.getI18NSite());
        final ExportDialog exportDialog = new ExportDialog(_container, i18NCoord, componentID, dialogTitle, exportFileName);
        final MySetReturnCode myReturnCode = new MySetReturnCode(exportDialog);
        // The handler must be attached before the dialog is shown, because the user's OK or cancel
        // reaches this class only through it.
        exportDialog.setISetReturnCode(myReturnCode);
        // On close, both objects drop their references so the dialog and handler do not keep each
        // other reachable.
        exportDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exportDialog.destruct();
                myReturnCode.destruct();
            }
        });
        // pack sizes the window to its contents before it is made visible.
        exportDialog.pack();
        exportDialog.setVisible(true);
    }

    public void export(
            List mcObjects, 
            int slotRange, 
            Vector slotNames, 
            int fileFormat, 
            int dataFormat, 
            boolean filterOutNonParsableSlot, 
            String filePath) {
        
        // The checks are mutually exclusive. An unknown format falls through every branch, so no
        // file is opened.
        if (fileFormat == XML_FORMAT)
            exportXmlFormat(mcObjects, slotRange, slotNames, dataFormat, filterOutNonParsableSlot, filePath);
        else if (fileFormat == BAROC_FORMAT)
            exportBarocFormat(mcObjects, slotRange, slotNames, dataFormat, filterOutNonParsableSlot, filePath);
        else if (fileFormat == CSV_FORMAT)
            exportCsvFormat(mcObjects, slotRange, slotNames, dataFormat, filterOutNonParsableSlot, filePath);
    }

    public void export(
            List mcObjects, 
            int slotRange, 
            int fileFormat, 
            int dataFormat, 
            boolean filterOutNonParsableSlot, 
            String filePath) {
                
        // A bare null matches the Vector overload rather than the List one, because Vector is the
        // more specific type. This avoids copying a null list.
        export(mcObjects, slotRange, null, fileFormat, dataFormat, filterOutNonParsableSlot, filePath);
    }

    public void export(
            List mcObjects, 
            int slotRange, 
            List slotNames, 
            int fileFormat, 
            int dataFormat, 
            boolean filterOutNonParsableSlot, 
            String filePath) {

        // slotNames must be non-null: the Vector copy constructor throws NullPointerException on
        // null.
        export(mcObjects, slotRange, new Vector(slotNames), fileFormat, dataFormat, filterOutNonParsableSlot, filePath);
    }

    public void exportXmlFormat(
            List mcObjects, 
            int slotRange,
            Vector slotNames,
            int dataFormat, 
            boolean filterOutNonParsableSlot,
            String filePath) {
                
        // The document comes from the XMLCoordinator singleton. A root element with a version
        // attribute is always added, even when there are no objects.
        Document doc = XMLCoordinator.getInstance().getDocument();
        getUtilityBundle(); 
        Element rootElement = doc.createElement("BMC_Impact_Manager");
        rootElement.setAttribute("version", "1.0");
        doc.appendChild(rootElement);
        // A null or empty list still writes a file that holds only the root element.
        if (mcObjects != null && !mcObjects.isEmpty()) {
            Element instancesElement = null;
            // The wrapper element is chosen only from the first object's class. In a mixed list,
            // every object is nested under that one element.
            IMcObject mcObject = (IMcObject) mcObjects.get(0);
            // model type 0 denotes events
            if (mcObject.getMcClass().getModelType() == 0)
                instancesElement = doc.createElement(EVENT_XML_ELEMENT);
            else {
                instancesElement = doc.createElement(DATA_XML_ELEMENT);
            }
            rootElement.appendChild(instancesElement);
            // With ALL_SLOTS each object serialises all its slots. With VISIBLE_SLOTS the
            // slotNames vector is passed through and may be null when it came from the overloads
            // without slot names.
            if (slotRange == ALL_SLOTS) {
                Iterator iter = mcObjects.iterator();
                while (iter.hasNext()) {
                    IMcObject object = (IMcObject) iter.next();
                    instancesElement.appendChild(object.toXmlElement(doc, dataFormat, filterOutNonParsableSlot));
                }
            } else if (slotRange == VISIBLE_SLOTS) {
                Iterator iter = mcObjects.iterator();
                while (iter.hasNext()) {
                    IMcObject object = (IMcObject) iter.next();
                    instancesElement.appendChild(object.toXmlElement(doc, dataFormat, filterOutNonParsableSlot, slotNames));
                }
            }
        }                    

        // out is declared outside the try so the finally block can close it however the write
        // ends.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            XMLOutputter xmlout = new XMLOutputter("   ", true);
            xmlout.setExpandEmptyElements(true);
            xmlout.output(doc, out);        	
        } catch (FileNotFoundException e) {
            _debug.debugIt(
                    "Export file " + filePath + " not found.", COMPONENT_ID, 3);            
            _statusBar.showStatus(MsgUtil.formatMessage(
                        "BMC-BIX010104E", new Object[] { filePath }));
        } catch (IOException e) {
            _debug.debugIt("I/O error on export file " + filePath, COMPONENT_ID, 3);            
            _statusBar.showStatus(MsgUtil.formatMessage(
                    "BMC-BIX010105E", new Object[] { filePath }));
        } finally {
            // out stays null if opening failed, and then there is nothing to close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do once the export is over
                }
            }
        }
    }

    public void exportXmlFormat(
            List mcObjects, 
            int slotRange,
            int dataFormat, 
            boolean filterOutNonParsableSlot,
            String filePath) {
        
        // Passes null, which selects the Vector overload.
        exportXmlFormat(mcObjects, slotRange, null, dataFormat, filterOutNonParsableSlot, filePath);
    }

    public void exportXmlFormat(
            List mcObjects, 
            int slotRange,
            List slotNames,
            int dataFormat, 
            boolean filterOutNonParsableSlot,
            String filePath) {
        
            // slotNames must be non-null, since it is copied into a Vector.
            exportXmlFormat(mcObjects, slotRange, new Vector(slotNames), dataFormat, filterOutNonParsableSlot, filePath);
    }

    /**
     * Unlike the XML export, mcObjects must be non-null because it is iterated directly. An empty
     * list produces an empty file.
     */
    public void exportBarocFormat(
            List mcObjects,
            int slotRange, 
            Vector slotNames,
            int dataFormat,
            boolean filterOutNonParsableSlot,
            String filePath) {
                
        // Loads the bundle into the shared cache. The returned value is not used here.
        getUtilityBundle(); 
        try {            
            // The inner try/finally closes the writer after a failed write, and the outer catch
            // reports failures from opening, writing and closing alike.
            FileWriter fileWriter = new FileWriter(filePath);
            try {

            // Each object is written as one line: its BAROC string followed by a newline.
            if (slotRange == ALL_SLOTS) {
                Iterator iter = mcObjects.iterator();
                while (iter.hasNext()) {
                    IMcObject object = (IMcObject) iter.next();
                    fileWriter.write(object.toBarocString(dataFormat, filterOutNonParsableSlot));
                    fileWriter.write("\n");
                }
            } else if (slotRange == VISIBLE_SLOTS) {
                Iterator iter = mcObjects.iterator();
                while (iter.hasNext()) {
                    IMcObject object = (IMcObject) iter.next();
                    fileWriter.write(object.toBarocString(dataFormat, filterOutNonParsableSlot, slotNames));
                    fileWriter.write("\n");
                }
            }
            // The writer is flushed before the finally block closes it.
            fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        } catch (IOException e) {
            _debug.debugIt(
                "Export file " + filePath + " not found or some I/O error.", COMPONENT_ID, 3);            
            _statusBar.showStatus(MsgUtil.formatMessage(
                "BMC-BIX010106E", new Object[] { filePath }));
        }
    }
              
    public void exportBarocFormat(
            List mcObjects,
            int slotRange,
            int dataFormat,
            boolean filterOutNonParsableSlot,
            String filePath) {
                
        // Passes null, which resolves to the Vector overload.
        exportBarocFormat(mcObjects, slotRange, null, dataFormat, filterOutNonParsableSlot, filePath);
    }

    public void exportBarocFormat(
            List mcObjects,
            int slotRange,
            List slotNames,
            int dataFormat,
            boolean filterOutNonParsableSlot,
            String filePath) {
                
        // slotNames must be non-null for the Vector copy.
        exportBarocFormat(mcObjects, slotRange, new Vector(slotNames), dataFormat, filterOutNonParsableSlot, filePath);            
    }

    /**
     * Writes a header of slot names, then one line per object built with that same list of names.
     * mcObjects must be non-null.
     */
    public void exportCsvFormat(
            List mcObjects,
            int slotRange,
            Vector slotNames,
            int dataFormat,
            boolean filterOutNonParsableSlot,
            String filePath) {
                
        getUtilityBundle();
        try {
            FileWriter fileWriter = new FileWriter(filePath);
            try {
            // The KB cache decides, together with the parsed flag, whether a slot passes the
            // filter.
            McKbCache kbCache = McKbCache.getInstance();                        
            // Builds the header as the union of slot names over the distinct classes in the list,
            // in first-seen order. Example: class A has CLASS and x, class B has CLASS and y, so
            // the union is CLASS, x, y.
            if (slotRange == ALL_SLOTS) {
                Vector classNames = new Vector();
                Vector allSlotNames = new Vector();
                Iterator iter = mcObjects.iterator();
                while (iter.hasNext()) {                                        
                    IMcObject obj = (IMcObject) iter.next();
                    String className = obj.getMcClass().getName();
                    // Each class's slots are scanned only once, even when many objects share that
                    // class.
                    if (!classNames.contains(className)) {
                        classNames.addElement(className);                        
                        Iterator iterator = obj.getMcClass().getSlots().iterator();
                        while (iterator.hasNext()) {
                            McSlot slot = (McSlot) iterator.next(); 
                            String slotName = slot.getName();                                                                          
                            if (filterOutNonParsableSlot) {
                                // With the filter on, a slot is kept if it is parsed and is an
                                // import slot. CLASS is always kept. The contains check stops a
                                // slot shared by several classes from being listed twice.
                                if (((slot.getIsParsed() && kbCache.getIsImportSlot(slot))  
                                     || slotName.equals("CLASS")) 
                                     && !allSlotNames.contains(slotName)) {
                                         allSlotNames.addElement(slotName);
                                }
                            } else {
                                if (!allSlotNames.contains(slotName)) {
                                    allSlotNames.addElement(slotName);
                                }
                            }
                        }                        
                    }
                }
                // Joins the names with commas and no trailing comma. Example: with 3 names, commas
                // follow indices 0 and 1 only, giving "CLASS,x,y". Names are not quoted.
                StringBuffer sb = new StringBuffer();
                int size = allSlotNames.size();
                for (int i = 0; i < size; i++) {                    
                    sb.append(allSlotNames.elementAt(i));
                    if (i != (size - 1)) {
                        sb.append(",");                        
                    }
                }
                fileWriter.write(sb.toString());
                fileWriter.write("\n");                            
                                                                    
                Iterator iter1 = mcObjects.iterator();
                while (iter1.hasNext()) {                
                    IMcObject obj = (IMcObject) iter1.next();
                    // Every row is built against the full union, so each object is asked for the
                    // same columns in the same order as the header.
                    fileWriter.write(obj.toCsvString(dataFormat, filterOutNonParsableSlot, allSlotNames));
                    fileWriter.write("\n");
                }
            } else if (slotRange == VISIBLE_SLOTS) {
                // Stays null when the filter is off, and the caller's list is then used as-is.
                Vector filteredSlotNames = null;
                if (filterOutNonParsableSlot) {
                    filteredSlotNames = new Vector();
                    // The visible-slot filter looks each slot up in the first object's class, then
                    // in later objects' classes. The list must be non-empty, and every name must
                    // resolve in some object's class, because the slot is dereferenced without a check.
                    int size = slotNames.size();
                    for (int i = 0; i < size; i++) {
                        String slotName = (String) slotNames.elementAt(i);
                        McSlot slot = null;
                        // Stops at the first object whose class defines the slot, so classes later
                        // in the list are consulted only when earlier ones lack the name.
                        for (int j = 0; slot == null && j < mcObjects.size(); j++) {
                            slot = ((IMcObject) mcObjects.get(j)).getMcClass().getSlotByName(slotName);
                        }
                        if ((slot.getIsParsed() && kbCache.getIsImportSlot(slot)) || slotName.equals("CLASS")) {                                        
                            filteredSlotNames.addElement((String) slotNames.elementAt(i));
                        }
                    }
                }
                // Without the filter, slotNames is used directly and must be non-null here, since
                // its size is read.
                if (filteredSlotNames == null) {
                    filteredSlotNames = slotNames;
                }
                // The header is built the same way as in the ALL_SLOTS branch, but from the
                // filtered visible list.
                StringBuffer sb = new StringBuffer();
                int size = filteredSlotNames.size();
                for (int i = 0; i < size; i++) {                    
                    sb.append(filteredSlotNames.elementAt(i));
                    if (i != (size - 1))
                        sb.append(",");
                }
                fileWriter.write(sb.toString());
                fileWriter.write("\n");                            
	
                Iterator iter = mcObjects.iterator();
                while (iter.hasNext()) {                
                    IMcObject obj = (IMcObject) iter.next();
                    // Rows use the filtered list, so their columns match the header just written.
                    fileWriter.write(obj.toCsvString(dataFormat, filterOutNonParsableSlot, filteredSlotNames));
                    fileWriter.write("\n");
                }
            }
            fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        } catch (IOException e) {
            _debug.debugIt("ExportFile " + filePath + " not found or some I/O error.", COMPONENT_ID, 3);    
            _statusBar.showStatus(MsgUtil.formatMessage(
                "BMC-BIX010106E", new Object[] { filePath }));
        }
    }

    public void exportCsvFormat(
            List mcObjects, 
            int slotRange,
            int dataFormat,
            boolean filterOutNonParsableSlot,
            String filePath) {
        
        // Passes null, which selects the Vector overload. A VISIBLE_SLOTS call then reaches
        // slotNames.size() on null.
        exportCsvFormat(mcObjects, slotRange, null, dataFormat, filterOutNonParsableSlot, filePath);
    }

    public void exportCsvFormat(
            List mcObjects, 
            int slotRange,
            List slotNames,
            int dataFormat,
            boolean filterOutNonParsableSlot,
            String filePath) {
        
        // slotNames must be non-null for the Vector copy.
        exportCsvFormat(mcObjects, slotRange, new Vector(slotNames), dataFormat, filterOutNonParsableSlot, filePath);
    }

    /**
     * Called with the dialog settings when the user confirms the export dialog.
     */
    public void prepareExport(
            int slotSelection,
            int fileFormat,
            int dataFormat,
            boolean filterValue,
            String path) {
        // to be implemented by concrete user
    }
    
    /**
     * Connects the dialog's result code to this instance's prepareExport. As an inner class, it
     * calls the enclosing instance's override.
     */
    private class MySetReturnCode implements ISetReturnCode {
        ExportDialog _dialog;

        public MySetReturnCode(ExportDialog dialog) {
            _dialog = dialog;
        }

        /**
         * After destruct, an OK result would dereference a null dialog, so no result should arrive
         * after the window has closed.
         */
        public void destruct() {
            _dialog = null;
        }

        /**
         * Codes other than 0 and 1 are ignored.
         */
        public void setReturnCode(int rc) {
            // 1 = cancel, 0 = ok
            if (rc == 1) {
                return;
            } else if (rc == 0) {
                // The configuration is saved before the values are read and handed on. The five
                // getters supply slotRange, fileFormat, dataFormat, the filter flag and the target
                // path, in prepareExport's parameter order.
                _dialog.saveConfiguration();
                // prepare the export to file
                prepareExport(_dialog.getSlotRange(), _dialog.getFileFormat(), 
                              _dialog.getDataFormat(), _dialog.filterOutNonParsableSlot(), 
                              _dialog.getFilePath());
            }
        }
    }    
}
