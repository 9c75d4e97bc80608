/*
 * Shows usage metrics as a modal dialog with print, save and close actions. The constructor loads
 * the metric map from the back end and stamps the current time, then builds the components, lays
 * them out and sizes the dialog. The same map feeds both the on-screen table and the CSV or TXT
 * files written on save. Printing goes through the table's own print support. A static initializer
 * loads the resource bundle that every label and message reads, and it must finish before any
 * instance is created.
 */
package com.zaldetra.sms.console.beans.util.gui;

import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.gui.ExtensionFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Usage reporting screen. Captures the user actions like Saving the report to csv/txt file, 
 * print report and close.
 */

public class UsageReport extends JDialog 
{
	/** Generic font **/
	private Font _plainFont = null;
	
	/** Sub header **/
	private JLabel _usageReportNameLbl = null;
	
	/** Header label **/
	private JLabel _usageReportLbl = null;
	
	/** Date label **/
	private JLabel _usageReportDateLbl = null;
	
	/** Print button **/
	private JButton _printBtn = null;
	
	/** Save button **/
	private JButton _saveBtn = null;
	
	/** Close button **/
	private JButton _closeBtn = null;
	
	/** Report data table **/
	private JTable _reportTable = null;

	/** current date time **/
	private String _strDateTime = "";
	
	/** report items **/		
	private Map<String,String> _mapReportData = null;
	
	/** Table data model **/
	private ReportTableModel _reportTableModel = null;
	
	/** Output file extension **/
	private String _strFileExtn = null;

	/**
	 * Loaded once in the static initializer; the constructor's super call already reads the title
	 * from it, so it must be set before any instance exists.
	 */
	private static ResourceBundle _searchBundle =null;
	
	/**
	 * Obtained in the static initializer and used there only to register this dialog's debug
	 * module.
	 */
	private static DebugCoordinator _debugCoord = null;
	
	/** 
	 * Resource bundle name.
	 */
	private static final String BUNDLE_NAME = "usage_report";	
	
	/** 
	 * Resource bundle key constant for debug module 
	 */
	private final static String USAGE_REPORT_MODULE = "usage_report_module";
	
	/** 
	 * Key constant for Usage report screen title. 
	 * Must match exactly with a key in the resource bundle
	 **/
	private static final String USAGE_REPORT_TITLE ="usage_report_settings_screen_title";	
	
	/** 
	 * Key constant for print button label. 
	 * Must match exactly with a key in the resource bundle
	 **/
	private static final String PRINT_BTN_LABEL ="print_btn_label";	

	/** 
	 * Key constant for save button label. 
	 * Must match exactly with a key in the resource bundle
	 **/
	private static final String SAVE_BTN_LABEL ="save_btn_label";	
	
	/** 
	 * Key constant for close button label. 
	 * Must match exactly with a key in the resource bundle
	 **/
	private static final String CLOSE_BTN_LABEL ="close_btn_label";	
	
	/** 
	 * Key constant for Report name. 
	 * Must match exactly with a key in the resource bundle
	 **/
	private static final String USAGE_REPORT_NAME ="usage_report_name";	
	
	/** 
	 * Constant for CSV file name extension. 
	 **/
	private static final String CSV_EXTN ="csv";	

	/** 
	 * Constant for TXT file name extension. 
	 **/
	private static final String TXT_EXTN ="txt";
	
	/** 
	 * Key constant for file exists and set to replace confirmation message.
	 * Must match exactly with a key in the resource bundle
	 **/
	private static final String FILE_REPLACE_CONFIRMATION ="file_replace_confirmation";	
	
	/** 
	 * Key constant for Dash symbol.
	 **/
	private static final String DASH ="-";	
	
	/** 
	 *  Constant Print Error message 
	 */
	private final static String USAGE_REPORT_PRINT_FAILED = "usage_report_print_failed";
	
	/** 
	 *  Constant Print description for complete 
	 */
	private final static String USAGE_REPORT_PRINT_COMPLETE = "usage_report_print_complete";	
	
	/** 
	 *  Constant Print description for cancel 
	 */
	private final static String USAGE_REPORT_PRINT_CANCELLED = "usage_report_print_cancelled";
	
	/** 
	 *  Constant Printer not found error message 
	 */
	private final static String USAGE_REPORT_PRINTER_NOT_FOUND = "usage_report_printer_not_found";

	 /**
	  * Runs on class load, before any constructor. ResourceBundle.getString throws
	  * MissingResourceException for an absent key, so a missing module key makes class
	  * initialization fail.
	  */
	 static
	 {
	     I18NCoordinator i18n = SingletonFactory.getI18NInstance();
	     _searchBundle = i18n.getResource(BUNDLE_NAME);
	     _debugCoord = SingletonFactory.getDebugInstance();
	     // The same bundle text is passed as both arguments when the module is registered.
	     _debugCoord.addDebugModule(_searchBundle.getString(USAGE_REPORT_MODULE), _searchBundle.getString(USAGE_REPORT_MODULE));
	 }
		
	/** 
	 * Constructor of UsageReport class
	 */
	public UsageReport()
	{
		// The dialog is modal (third argument true), owned by the application frame and titled
		// from the bundle.
		super(Framework.getInstance().getApplicationFrame(),_searchBundle.getString(USAGE_REPORT_TITLE), true);
		
		// The map and timestamp must be set before initGUIElements, because populateReportTable
		// and the date label read them.
		UsageReportingBackEnd backEnd =  new UsageReportingBackEnd();
		_mapReportData = backEnd.getUsageReportingMetrics();
		_strDateTime = getCurrentTime();
		
		// Components are created before they are laid out; addGUIElements adds these fields to
		// panels, so reversing the two calls would add null components.
		initGUIElements();
		addGUIElements();
		
		// Sizes the dialog to the preferred sizes set during layout, such as the 600x400 report
		// scroll pane.
		pack();
		
	} 
	
	/** 
	 * Initialize GUI elements
	 * 
	 */
	private void initGUIElements()
	{
		// Places the dialog at the top-left corner of the screen instead of centring it on the
		// owner.
		setLocation(0, 0);
		
		// Generic font
		_plainFont = UIManager.getFont("Label.font").deriveFont(Font.PLAIN);
		
		_usageReportNameLbl = new JLabel();
		_usageReportNameLbl.setForeground(Color.black);
		_usageReportNameLbl.setHorizontalAlignment(SwingConstants.LEFT);
		_usageReportNameLbl.setAlignmentX(Component.LEFT_ALIGNMENT);		
		_usageReportNameLbl.setText(_searchBundle.getString(USAGE_REPORT_NAME));
		_usageReportNameLbl.setFont(new Font(UIManager.getFont("Label.font").getFamily(),Font.BOLD, 16));
		
		_usageReportLbl = new JLabel();
		_usageReportLbl.setForeground(Color.black);
		_usageReportLbl.setHorizontalAlignment(SwingConstants.LEFT);
		_usageReportLbl.setAlignmentX(Component.LEFT_ALIGNMENT);		
		_usageReportLbl.setText(_searchBundle.getString(USAGE_REPORT_TITLE));
		_usageReportLbl.setFont(new Font(UIManager.getFont("Label.font").getFamily(),Font.BOLD, 16));
		
		_usageReportDateLbl = new JLabel();
		_usageReportDateLbl.setText(_strDateTime);
		_usageReportDateLbl.setForeground(Color.black);		
		_usageReportDateLbl.setHorizontalAlignment(SwingConstants.LEFT);
		_usageReportDateLbl.setFont(new Font(UIManager.getFont("Label.font").getFamily(),Font.BOLD, 16));
			
		// The model is filled before the table is built so that the table creates its columns from
		// the model. With a null map the model has no columns, which is why the check below guards
		// getColumn(0).
		_reportTableModel = new ReportTableModel();
		populateReportTable();
		
		_reportTable = new ReportTable(_reportTableModel);

		_reportTable.setFocusable(false);
		_reportTable.setShowGrid(true);
		_reportTable.setGridColor(Color.black);
		_reportTable.setBackground(Color.white);
		_reportTable.setRowSelectionAllowed(false);
		_reportTable.setCellSelectionEnabled(false);
		_reportTable.setColumnSelectionAllowed(false);
		_reportTable.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Ten pixels of horizontal spacing pad the cell text away from the black grid lines.
		_reportTable.setIntercellSpacing(new Dimension(10, 1));
		if (_reportTable.getColumnModel().getColumnCount() > 0)
		{
			// Column 0 holds the counts and is capped at 100 pixels, so the description column
			// takes the remaining width.
			_reportTable.getColumnModel().getColumn(0).setMaxWidth(100);
		}
		_reportTable.setBorder(BorderFactory.createLineBorder(Color.black));
		// This 14-point plain font matches the font ReportTable uses to compute its row height.
		_reportTable.setFont(new Font(UIManager.getFont("Label.font").getFamily(), Font.PLAIN, 14));		
		
		// Print button
		_printBtn = new JButton(_searchBundle.getString(PRINT_BTN_LABEL));
		_printBtn.setEnabled(true);
		_printBtn.setFont(_plainFont);
		// All three buttons share this 75x25 preferred size.
		_printBtn.setPreferredSize(new Dimension(75,25));
		_printBtn.setHorizontalAlignment(SwingConstants.CENTER);
		_printBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_printBtn.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				printReport();				
			}
		});
		
		// Save button
		_saveBtn = new JButton(_searchBundle.getString(SAVE_BTN_LABEL));
		_saveBtn.setEnabled(true);
		_saveBtn.setFont(_plainFont);
		_saveBtn.setPreferredSize(new Dimension(75,25));
		_saveBtn.setHorizontalAlignment(SwingConstants.CENTER);
		_saveBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_saveBtn.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				saveReport();				
			}
		});
		
		// Close button
		_closeBtn = new JButton(_searchBundle.getString(CLOSE_BTN_LABEL));
		_closeBtn.setEnabled(true);
		_closeBtn.setFont(_plainFont);
		_closeBtn.setPreferredSize(new Dimension(75,25));
		_closeBtn.setHorizontalAlignment(SwingConstants.CENTER);
		_closeBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_closeBtn.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Hides the dialog and then disposes it to release its native resources; the
				// window-closing handler below does the same for the title-bar close.
				setVisible(false);
				dispose();
			}
		});
		
		addWindowListener(new WindowAdapter()
		{
			/** On close **/
			@Override
		    public void windowClosing(WindowEvent e) 
		    {
		    	setVisible(false);
				dispose();
		    }
		});
	}
	
	/** 
	 * Adds the GUI elements into the panel
	 * 
	 */
	private void addGUIElements()
	{
		// Button panel
		JPanel buttonPnl = new JPanel();
		buttonPnl.add(_printBtn);
		buttonPnl.add(_saveBtn);
		
		// Close button panel
		JPanel closeButtonPnl = new JPanel();
		closeButtonPnl.add(_closeBtn);
		
		// Puts the title and the date on one line with a 30-pixel gap between them.
		Box boxH = Box.createHorizontalBox();
		boxH.add(_usageReportLbl);
		boxH.add(Box.createRigidArea(new Dimension(30, 0)));
		boxH.add(_usageReportDateLbl);
		boxH.setAlignmentX(Component.LEFT_ALIGNMENT);	
		
		Box box = Box.createVerticalBox();
		box.add(_usageReportNameLbl);
		box.add(Box.createRigidArea(new Dimension(0, 5)));
		box.add(boxH);
		box.add(Box.createRigidArea(new Dimension(0, 10)));
		// The table is added straight into the box, not as the view of its own scroll pane, so no
		// column header row is installed; the whole panel scrolls as one.
		box.add(_reportTable);
		box.setAlignmentY(Component.TOP_ALIGNMENT);
		
		JPanel reportPanel = new JPanel();
		reportPanel.setBackground(Color.white);
		reportPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		reportPanel.setLayout(new BoxLayout(reportPanel, BoxLayout.X_AXIS));
		reportPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		reportPanel.add(box);
		reportPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		JScrollPane reportScrollPane = new JScrollPane(reportPanel);
		reportScrollPane.setPreferredSize(new Dimension(600,400));		
		
		// Layout panels
		JLabel dummyLabel = new JLabel();
		JLabel dummyLabel1 = new JLabel();
		JLabel dummyLabel2 = new JLabel();
		
		dummyLabel.setPreferredSize(new Dimension(1,20));
		dummyLabel1.setPreferredSize(new Dimension(20,1));
		dummyLabel2.setPreferredSize(new Dimension(20,1));
		
		// Components panel
		JPanel componentsPnl = new JPanel();
		componentsPnl.setBorder(BorderFactory.createEtchedBorder());
		componentsPnl.setLayout(new BorderLayout());
		componentsPnl.add(dummyLabel, BorderLayout.PAGE_START);
		componentsPnl.add(reportScrollPane, BorderLayout.CENTER);
		componentsPnl.add(dummyLabel1, BorderLayout.LINE_START);
		// Print and Save sit under the report inside the etched panel, while Close sits in a
		// separate panel below it.
		componentsPnl.add(buttonPnl, BorderLayout.PAGE_END);	    
	    componentsPnl.add(dummyLabel2, BorderLayout.LINE_END);
		
		// Container panel
		JPanel containerPnl = new JPanel();       
		containerPnl.setLayout(new BorderLayout());	    
	    containerPnl.add(componentsPnl, BorderLayout.CENTER);
	    containerPnl.add(closeButtonPnl, BorderLayout.PAGE_END);
	    JScrollPane scrollPane = new JScrollPane(containerPnl);
	    scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));	    
	    
	    getContentPane().setLayout(new BorderLayout());
	    getContentPane().add(scrollPane, BorderLayout.CENTER);	    
	}
	
	/** 
	 * Shows the screen
	 *
	 */
	public void showScreen()
    {
    	// Because the dialog is modal, this call blocks the caller until the dialog is hidden.
    	setVisible(true);
    }
		
	/** 
	 * Prints the report
	 * 
	 */
	private void printReport()
	{
		try
		{
			// The title and date are joined with no separator. The result is treated as a
			// MessageFormat pattern, so quotes and braces in the label text are read as pattern
			// syntax.
			String strReportHeader = _usageReportLbl.getText()+_usageReportDateLbl.getText();
	        MessageFormat header = new MessageFormat(strReportHeader);
	        MessageFormat footer = new MessageFormat(_usageReportNameLbl.getText());
	        
	        //Check if printer is available or not.
	        PrintService prSvc = PrintServiceLookup.lookupDefaultPrintService();
			String prNam = null;
	
			// A missing default print service or a blank service name counts as no printer, and
			// the user is told so before any print dialog opens.
			if (null != prSvc)
			{
				prNam = prSvc.getName();
			}
	
			if ((null != prNam) && (prNam.trim().length() > 0))
			{
				// FIT_WIDTH scales the table to the page width, and a print dialog is shown first.
				// The call returns false when the user cancels that dialog, which selects the
				// "cancelled" message.
				boolean complete = _reportTable.print(JTable.PrintMode.FIT_WIDTH, header, footer,
		                true, null, true);
		        if (complete) 
		        {
		        	JOptionPane.showMessageDialog(this,
							_searchBundle.getString(USAGE_REPORT_PRINT_COMPLETE),
							_searchBundle.getString(USAGE_REPORT_TITLE),
							JOptionPane.INFORMATION_MESSAGE);
		        } 
		        else 
		        {
		        	JOptionPane.showMessageDialog(this,
							_searchBundle.getString(USAGE_REPORT_PRINT_CANCELLED),
							_searchBundle.getString(USAGE_REPORT_TITLE),
							JOptionPane.INFORMATION_MESSAGE);
		        }
			}
			else
			{
				JOptionPane.showMessageDialog(this,
						_searchBundle.getString(USAGE_REPORT_PRINTER_NOT_FOUND),
						_searchBundle.getString(USAGE_REPORT_TITLE),
						JOptionPane.INFORMATION_MESSAGE);

				return;
			}			
		}
		catch (PrinterException pe) 
		{
		    // The bundle text is joined directly with the exception message, so any separator has
		    // to be part of the bundle text.
		    JOptionPane.showMessageDialog(this,
		    		_searchBundle.getString(USAGE_REPORT_PRINT_FAILED) + pe.getMessage(),
		    		_searchBundle.getString(USAGE_REPORT_TITLE),
		            JOptionPane.ERROR_MESSAGE);
		}		
	}

	/** 
	 * Saves the current shown report to csv/txt file
	 * 
	 */
	private void saveReport()
	{
		// approveSelection is overridden so the file is written at the moment the user confirms,
		// before the chooser closes.
		JFileChooser chooser = new JFileChooser()
		{
			File file = null; 
			@Override
	        public void approveSelection()
	        {
	            file = getSelectedFile();          
                // The format comes from the chosen filter's description, not from the typed name.
                // "csv" is checked before "txt", and if the description contains neither, nothing
                // is written but the chooser still closes.
                _strFileExtn = getFileFilter().getDescription();
	            if (null != _strFileExtn)
	            {
			        if (_strFileExtn.contains(CSV_EXTN))
			        {
				        // The extension is always appended to the selected path. For example, a
				        // selected path of /tmp/report becomes /tmp/report.csv, and a typed
				        // report.csv becomes report.csv.csv.
				        createCSVFile(file.getAbsolutePath()+"."+CSV_EXTN);
			        }
			        else if (_strFileExtn.contains(TXT_EXTN))
			        {
				        createTXTFile(file.getAbsolutePath()+"."+TXT_EXTN);
			        }
	            }
	            // Closes the chooser with the approve result once writing has finished or failed.
	            super.approveSelection();               
	        }
	    };	
				
		chooser.addChoosableFileFilter(new ExtensionFilter(CSV_EXTN, CSV_EXTN));
		chooser.addChoosableFileFilter(new ExtensionFilter(TXT_EXTN, TXT_EXTN));
		// showSaveDialog returns 0 (APPROVE_OPTION) after a confirmed save. Any other result
		// clears the stored extension; the file, if any, was already written in approveSelection.
		int ret = chooser.showSaveDialog(this);
		if (ret != 0)
		{
			_strFileExtn = "";
			return;
		}
				
	}
	
	/** 
	 * Creates the CSV File with the metric output.
	 * 
	 * @param strFileName - File name
	 */
	private void createCSVFile(String strFileName)
	{
        // Declared outside the try so the catch block can close a writer that was opened before
        // the failure.
        BufferedWriter out = null; 
		try 
		{
			// FileWriter truncates an existing file and writes with the platform default charset.
			out = new BufferedWriter(new FileWriter(strFileName));
			// Output layout is the name line, then "title,date", then a blank line, then one
			// "value,key" line per metric with no trailing newline. For example, {"Logins -
			// Total":"5"} ends with the line "5,Logins - Total".
			out.write(_usageReportNameLbl.getText());

			out.write("\n");
			out.write(_usageReportLbl.getText());
			out.write(",");
			out.write(_usageReportDateLbl.getText());
			out.write("\n");

			// With no data the file holds only the two header lines.
			if (null == _mapReportData)
			{
				out.close();
				return;
			}	
			String strValue = "";
			Set<String> setReportActionKey = _mapReportData.keySet();
			Iterator<String> itData = setReportActionKey.iterator();
			while(itData.hasNext())
			{
				String strKey = itData.next();
				strValue = "";
				// A null value is written as an empty field. Keys are written raw, without the
				// HTML added for the table.
				if(null!=_mapReportData.get(strKey))
				{
					strValue =_mapReportData.get(strKey);
				}
				out.write("\n");
				out.write(strValue);
				out.write(",");
				out.write(strKey);
			}
			out.close();
		} 
		catch (IOException e)
		{
			// A failed write is printed, the writer is closed through closeWriter, and the message
			// is shown in an error dialog.
			e.printStackTrace();
			closeWriter(out);
			JOptionPane.showMessageDialog(this, e.getMessage(),
					_searchBundle.getString(USAGE_REPORT_TITLE), JOptionPane.ERROR_MESSAGE);
		}		
	}
	
	/** 
	 * Creates the TXT File with the metric output.
	 * 
	 * @param strFileName - File name
	 */
	private void createTXTFile(String strFileName)
	{
        BufferedWriter out = null; 
		try 
		{
			// Same layout as the CSV file, with tabs in place of commas.
			out = new BufferedWriter(new FileWriter(strFileName));
			out.write(_usageReportNameLbl.getText());

			out.write("\n");
			out.write(_usageReportLbl.getText()+"\t"+_usageReportDateLbl.getText());
			out.write("\n");
			if (null == _mapReportData)
			{
				out.close();
				return;
			}	
			String strValue = "";
			Set<String> setReportActionKey = _mapReportData.keySet();
			Iterator<String> itData = setReportActionKey.iterator();
			while(itData.hasNext())
			{
				String strKey = itData.next();
				strValue = "";
				if(null!=_mapReportData.get(strKey))
				{
					strValue =_mapReportData.get(strKey);
				}
				out.write("\n");
				out.write(strValue);
				out.write("\t");
				out.write(strKey);
			}
			out.close();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			closeWriter(out);
			JOptionPane.showMessageDialog(this, e.getMessage(),
					_searchBundle.getString(USAGE_REPORT_TITLE), JOptionPane.ERROR_MESSAGE);
		}		
	}
	
	/** 
	 * Closes the writer, if open, ignoring a close failure.
	 * 
	 * @param out - Writer to close
	 */
	private static void closeWriter(BufferedWriter out)
	{
		if (null != out)
		{
			try
			{
				out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/** 
	 * Get the current time.
	 * 
	 * @return Current time 
	 */
	private String getCurrentTime()
	{
		String strDateTime = "";		
		// The timestamp uses the application's configured DateFormat, not a locale default.
		DateFormat _dateFormat = GlobalConfigMediator.getInstance().getDateFormat();
		strDateTime = _dateFormat.format(new Date());
		return strDateTime;
	}	
	
	/**
	 * Read-only model whose column types follow the values stored in row 0.
	 */
	private class ReportTableModel extends DefaultTableModel
	{
		public ReportTableModel()
		{
		}

		@Override
		public Class getColumnClass(int c)
		{
			// Uses the class of the row-0 value, so column 0 reports Integer and gets the numeric
			// renderer, while column 1 reports String. This relies on row 0 existing with non-null
			// cells.
			return getValueAt(0, c).getClass();
		}

		@Override
		public boolean isCellEditable(int row, int col)
		{
			// Every cell is read-only, so the table never starts an editor.
			return false;
		}
	}
	
	/** 
	 * Populates the data in the report table.
	 * 
	 */
	private void populateReportTable()
	{
		// A null map leaves the model with zero rows and zero columns.
		if (null == _mapReportData)
		{
			return;
		}	
		// Rows are sized up front and then filled by index, in the map's iteration order.
		_reportTableModel.setColumnCount(2);
		_reportTableModel.setRowCount(_mapReportData.size());

		String strValue = "";
		int nRow = 0;
		Set<String> setReportActionKey = _mapReportData.keySet();
		Iterator<String> itData = setReportActionKey.iterator();
		while (itData.hasNext())
		{
			String strKey = itData.next();
			strValue = "";
			if (null != _mapReportData.get(strKey))
			{
				strValue = _mapReportData.get(strKey);
			}

			int nValue = 0;
			try 
			{
				// Non-numeric values show as 0. For example, "12" gives 12, while "n/a" or a null
				// value (turned into "") gives 0.
				nValue = Integer.parseInt(strValue);
			} 
			catch (NumberFormatException e)
			{
				nValue = 0;
			}
			strKey = getFormattedString(strKey);
			// The count is stored boxed as an Integer, which is what drives getColumnClass for
			// column 0.
			_reportTableModel.setValueAt(nValue, nRow, 0);
			_reportTableModel.setValueAt(strKey, nRow, 1);
			nRow++;
		}		 	
	}
	
	/** 
	 * Gets the formatted text for display.
	 * 
	 * @param strPlainText
	 * @return Formatted html text
	 */
	private String getFormattedString(String strPlainText)
	{
		String strFormattedText = strPlainText;	

		// Only a dash after the first character splits the key; a dash at index 0 or no dash makes
		// the whole key bold.
		int nIndex = strPlainText.indexOf(DASH);
		if (nIndex > 0)
		{
			// Bolds the text up to and including the dash and skips the one character after it as
			// the separator. For example, "Logins - Total" (dash at 7) becomes "<html><b>Logins
			// -</b> Total</html>". At least one character must follow the dash.
			strFormattedText =
					"<html><b>" + strPlainText.substring(0, nIndex + 1) + "</b> " + strPlainText.substring(nIndex + 2)
							+ "</html>";
		}
		else
		{
			strFormattedText =
					"<html><b>" + strPlainText + "</b>" + "</html>";
		}

		return strFormattedText;
	}	

	/**
	 * Table whose row height always follows the label font rather than any value set through
	 * setRowHeight.
	 */
	private class ReportTable extends JTable
	{
		public ReportTable(ReportTableModel objModel)
		{
			super(objModel);
		}

		/**
		  * Returns the row height, taken from the height of the plain 14pt label font.
		  */
		@Override
		public int getRowHeight()
		{	        
			// The height is recomputed on every call from the 14-point plain label font, matching
			// the table font set in initGUIElements.
			FontMetrics metrics = getFontMetrics(new Font(UIManager.getFont("Label.font").getFamily(), Font.PLAIN, 14)); 	        
		    // The result is clamped to at least 1, since JTable requires a positive row height.
		    return java.lang.Math.max(1,metrics.getHeight());
		}
	}	
}
