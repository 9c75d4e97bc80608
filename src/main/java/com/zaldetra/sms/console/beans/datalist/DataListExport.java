package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.beans.exportutility.ExportUtility;

import java.util.List;

/**
 * DataListExport extends the ExportUtility to perform an export in a separate thread.  See DataListPane and ExportUtility
 */
public class DataListExport extends ExportUtility
{
    /** Constants **/
    public static final String EXPORTDLG_TITLE_KEY = "title";
    public static final String DEFAULT_FILENAME_KEY = "fileName.default";
    /**
     * The dialog id passed to the superclass with the title and default file name.
     */
    private static final String EXPORT_DIALOG_ID = "data";
    
    /** Used to store the argument to pass to prepare */
    private Object _arg;
    
    /** Used to create the export dialog */
    private final String _title;
    private final String _defaultFileName;
    
    /**
     * Construct the DataListExport
     *
     */
    public DataListExport(String title, String defaultFileName)
    {
        _title = title;
        _defaultFileName = defaultFileName;
    }
    
    /**
     * Store the arg and call on the super class to show the export dialog.
     */
    public synchronized void showExportDialog(Object arg)
    {
        // prepareExport casts this stored argument to DataListPane, so it must be one. A null
        // argument fails in the worker thread at willExport().
        _arg = arg;
        super.showExportDialog(EXPORT_DIALOG_ID,_title, _defaultFileName);
    }
    
    /**
     * Run the export.
     */
    @Override
    public synchronized void prepareExport(final int slotRange, final int fileFormat, final int dataFormat, final boolean filterOutNonParsableSlot, final String filePath)
    {
        // The pane is captured before the thread starts, so a later showExportDialog that replaces
        // _arg does not change an export already running.
        final DataListPane dataListPane = (DataListPane)_arg;
        // run the export in a separate thread
        Runnable service = new Runnable()
        {
            @Override
            public void run()
            {
                /** Notify the data list pane that we are going to export */
                dataListPane.willExport();
                // range 0 exports only the selection, without slot names
                if(slotRange == 0)
                {
                    DataListExport.this.export(dataListPane.getSelectedObjects(), slotRange, null, fileFormat, dataFormat, filterOutNonParsableSlot, filePath);
                }
                else
                {
                    // We are exporting all, so pass in the slot names
                    DataListExport.this.export(dataListPane.getSelectedObjects(), slotRange, dataListPane.getMcClass().getSlotNames(), fileFormat, dataFormat, filterOutNonParsableSlot, filePath);
                }
                /** Notify the data list pane that the export has completed */
                dataListPane.doneExport();
            }  
        };
        // The export runs on a new thread. This method returns, and releases its lock, before the
        // export finishes; willExport and doneExport bracket the work on that thread.
        new Thread(service).start();
    }
    
}
