package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.beans.exportutility.ExportUtility;

import java.util.List;

/**
 * This class extends the generic data export facilities of <code>ExportUtility</code>
 * to offer functionality for policy lists.
 *
 */
public class PolicyListExport extends ExportUtility {
    
//  String Resource Property Keys.
    
    public static final String EXPORTDLG_TITLE_KEY  = "title";
    public static final String DEFAULT_FILENAME_KEY = "fileName.default";
    
    
//  Data members
    
    private static final String EXPORT_DIALOG_ID = "data";
    
    private final String _title;
    private final String _defaultFileName;
    
    /**
     * Holds the pane between showExportDialog and prepareExport. Both methods are synchronized on
     * this instance.
     */
    private Object _arg;
    
    
//  Methods
    
    /**
     * Creates a new <code>PolicyListExport</code> instance.
     * @param title The title to display for the pane
     * @param defaultFileName The default export file name to use
     */
    public PolicyListExport(String title, String defaultFileName) {
        _title = title;
        _defaultFileName = defaultFileName;
    }
    
    /**
     * Shows the data export dialog for a given pane.
     * @param arg The pane in which to export data
     * @throws java.lang.ClassCastException if <code>arg</code> is not an instance of <code>PolicyListPane</code>
     */
    public synchronized void showExportDialog(Object arg) {
        _arg = arg;
        super.showExportDialog(EXPORT_DIALOG_ID, _title, _defaultFileName);
    }

    public synchronized void prepareExport(final int slotRange,
                                           final int fileFormat,
                                           final int dataFormat,
                                           final boolean filterOutNonParsableSlot,
                                           final String filePath) {
        // The pane is captured in a final local before the thread starts, so a later
        // showExportDialog cannot change which pane this export reads. A non-PolicyListPane
        // argument fails here with ClassCastException.
        final PolicyListPane dataListPane = (PolicyListPane) _arg;
        
        Runnable service = new Runnable() {
            public void run() {
                // willExport and doneExport bracket the export on the worker thread.
                dataListPane.willExport();
                
                // A slotRange of 0 passes null slot names. Any other range passes the slot names
                // of the pane's McClass.
                if (slotRange == 0) {
                    PolicyListExport.this.export(dataListPane.getSelectedPoliciesWithSelectors(), slotRange, null, fileFormat, 
                                                                                dataFormat, filterOutNonParsableSlot, filePath);
                } else {
                    // Other slot ranges export with the class slot names.
                    PolicyListExport.this.export(dataListPane.getSelectedPoliciesWithSelectors(),
                                                 slotRange,
                                                 dataListPane.getMcClass().getSlotNames(),
                                                 fileFormat,
                                                 dataFormat,
                                                 filterOutNonParsableSlot,
                                                 filePath);
                }
                
                dataListPane.doneExport();
            }
        };
        // The export runs on its own thread, so the synchronized lock covers only the setup, not
        // the export itself.
        new Thread(service).start();
    }
}
