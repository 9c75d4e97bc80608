/*
 * A modal export dialog that collects four settings: a file format (three formats named from the
 * resource bundle), a slot range (all or visible slots), a flag that filters out slots that can't
 * be imported, and a target file path. The constructor builds the controls, attaches the listeners
 * and then restores the last choices from the container's configuration site. From then on,
 * FileFormatListener, ButtonListener, FileBrowserListener and MyDocumentListener keep the controls
 * consistent with each other. Callers read the result through the getters, call ok() to check and
 * create the file, and can persist the choices with saveConfiguration(). Calling destruct()
 * detaches the listeners.
 */
package com.zaldetra.sms.console.beans.exportutility;

import com.zaldetra.sms.console.beans.util.gui.AbstractOkCancelDialog;
import com.zaldetra.sms.console.components.administration.actions.HelpContextAction;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.gui.ExtensionFilter;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ExportDialog extends AbstractOkCancelDialog
{
  private final String HELP_ACTION = "Help";
  private final String HELP_KEY = "help";
  /**
   * Help topic id given to HelpContextAction when the Help button is pressed.
   */
  private String _strHelpId = "Export_Dialog";
  /**
   * Localized Help button label, read from the bundle before buildGUI() creates the button.
   */
  private String HELP;
  private JButton _helpButton;
  
  protected static final String DIALOG_RESOURCE = "dialog";
  protected static final String TITLE_KEY = "default_title";
  protected static final String DEFAULT_FILE_NAME_KEY = "default_file_name";
  
  protected static final String TO_FILE_KEY = "to.file.label";
  
  protected static final String FILE_FORMAT_KEY = "file.format.label";
  protected static final String BAROC_FORMAT_KEY = "baroc.format";
  protected static final String BAROC_EXTENSION_KEY = "baroc.extension";
  protected static final String BAROC_DESCRIPTION_KEY = "baroc.description";
  protected static final String XML_FORMAT_KEY = "xml.format";
  protected static final String XML_EXTENSION_KEY = "xml.extension";
  protected static final String XML_DESCRIPTION_KEY = "xml.description";
  protected static final String CSV_FORMAT_KEY = "csv.format";
  protected static final String CSV_EXTENSION_KEY = "csv.extension";
  protected static final String CSV_DESCRIPTION_KEY = "csv.description";
  
  protected static final String ALL_SLOTS_KEY = "all.slots.text";
  protected static final String VISIBLE_SLOTS_KEY = "visible.slots.text";
  
  protected static final String FORMATTED_DATA_KEY = "formatted.data.text";
  protected static final String RAW_DATA_KEY = "raw.data.text";

  protected static final String FILTER_IMPORTING_KEY = "filter.for.importing.text";
  
  protected static final String FILEBROWSER_TITLE_KEY = "fileBrowser.title";
  protected static final String FILEBROWSER_TOOLTIP_KEY = "fileBrowser.tooltip";
  protected static final String FILEBROWSER_APPROVE_KEY = "fileBrowser.approve";
  
  protected static final String FILE_MSG_KEY = "file.msg";
  protected static final String REPLACE_MSG_KEY = "replace.msg";
  protected static final String DIR1_MSG_KEY = "dir1.msg";
  protected static final String DIR2_MSG_KEY = "dir2.msg";
  
  /**
   * The same preference key is written by every dialog id, so the last saved format becomes the
   * default for all export dialogs.
   */
  protected static final String FILE_FORMAT_CONFIG_KEY = "export_file_format";
  /**
   * Index in the getFileFormat() scheme (0 = baroc, 1 = xml, 2 = csv), so CSV is used when no
   * valid value is saved.
   */
  protected static final int DEFAULT_FILE_FORMAT = 2;
  
  protected static final String SLOT_RANGE_CONFIG_KEY = "export_slot_range";
  
  protected static final String FILTER_CONFIG_KEY = "export_importable";
  
  /**
   * Prefix only: the dialog id is appended, so each dialog remembers its own path, while format,
   * range and filter are shared.
   */
  protected static final String FILE_PATH_CONFIG_KEY = "export_file_path_for_";

  protected String _barocFormat;
  protected String _xmlFormat;
  protected String _csvFormat;
    
  protected String _title;
  protected String _defaultFileName;
  
  protected JComboBox _fileFormatCB;
  protected JRadioButton _allSlotButton;
  protected JRadioButton _visibleSlotButton;
  protected JCheckBox _filterBox;
  protected JTextField _fileField = null;
  protected JButton _fileBrowserButton;
  
  protected JFileChooser _fileChooser;
  protected ExtensionFilter _barocFileFilter;
  protected ExtensionFilter _xmlFileFilter;
  protected ExtensionFilter _csvFileFilter;
  /**
   * Filter for the currently selected format. The file chooser and the extension handling in the
   * listeners, ok() and setInitialState() all read it, and it is replaced whenever the format
   * changes.
   */
  protected ExtensionFilter _extensionFilter;

  // Bundle and listeners. They are released in destruct().
  private ResourceBundle _bundle;
  private FileFormatListener _fileFormatListener;
  private MyDocumentListener _myDocListener;
  private FileBrowserListener _fileBrowserListener;
  private ButtonListener _buttonListener;
    
  private IPluggableComponentContainer _container;
  private String _dialogId;

  /**
   * Constructor.
   */
  public ExportDialog(IPluggableComponentContainer container,
                      I18NCoordinator i18NCoord,
                      String id,
                      String title,
                      String defaultFileName)
  {
    _container = container;

    // Must be loaded first, because the title, default file name, help label and every control
    // label come from this bundle.
    _bundle = i18NCoord.getResource(DIALOG_RESOURCE);
    
    _dialogId = id;

    // Default title set up.
    if (title != null)
      _title = title;
    else
      _title = _bundle.getString(TITLE_KEY);
    setTitle(_title);

    // Default file name set up.
    if (defaultFileName != null)
      _defaultFileName = defaultFileName;
    else
      _defaultFileName = _bundle.getString(DEFAULT_FILE_NAME_KEY);

    // The order matters: buildGUI() reads HELP and _defaultFileName, and the listeners below need
    // the controls that buildGUI() creates.
    HELP = _bundle.getString(HELP_KEY);
    buildGUI();

    // Setup listeners
    _fileFormatListener = new FileFormatListener();
    _fileFormatCB.addItemListener(_fileFormatListener);
    
    _myDocListener = new MyDocumentListener();
    _fileField.getDocument().addDocumentListener(_myDocListener);
    
    _fileBrowserListener = new FileBrowserListener();
    _fileBrowserButton.addActionListener(_fileBrowserListener);
    
    _buttonListener = new ButtonListener();
    // The radio buttons are not in a ButtonGroup, so ButtonListener alone keeps exactly one of
    // them selected.
    _allSlotButton.addActionListener(_buttonListener);
    _visibleSlotButton.addActionListener(_buttonListener);
    
    // Set the initial state of the dialog, based on the preference file
    setInitialState();
  }

  /**
   * Clean up listeners.
   */
  public void destruct()
  {
    // Detaches every listener added in the constructor, so stale events can't reach a dialog that
    // has been destroyed.
    _fileFormatCB.removeItemListener(_fileFormatListener);
    _fileFormatListener = null;

    _fileField.getDocument().removeDocumentListener(_myDocListener);
    _myDocListener = null;

    _fileBrowserButton.removeActionListener(_fileBrowserListener);
    _fileBrowserListener = null;
    
    _allSlotButton.removeActionListener(_buttonListener);
    _visibleSlotButton.removeActionListener(_buttonListener);
    _buttonListener = null;
    
    _bundle = null;
    removeAll();
  }

  /**
   *  Return the constant indicating which data format has been selected.
   */
  public int getDataFormat()
  {
    // Uses a different code scheme from getFileFormat(): baroc and xml both give 0, csv gives 1,
    // and an unmatched item gives -1.
    String selectedFormat = (String)_fileFormatCB.getSelectedItem();
    int result = -1;
    
    if (selectedFormat.equals(_barocFormat))
      result = 0;
    else if (selectedFormat.equals(_xmlFormat))
      result = 0;
    else if (selectedFormat.equals(_csvFormat))
      result = 1;

    return result;
  }  

  /**
   *  Return the constant indicating which slot range
   *  has been selected. 
   */
  public int getSlotRange()
  {
    // 0 means all slots and 1 means visible slots. The result is -1 only if neither button is
    // selected.
    int result = -1;
    
    if (_allSlotButton.isSelected())
      result = 0;
    else if (_visibleSlotButton.isSelected())
      result = 1;

    return result;
  }  

  public void setSlotRange(int range)
  {
    // Any value other than 0 or 1 leaves both buttons unchanged.
    if (range == 0)
    {
      _allSlotButton.setSelected(true);
      _visibleSlotButton.setSelected(false);
    }
    else if (range == 1)
    {
      _allSlotButton.setSelected(false);
      _visibleSlotButton.setSelected(true);
    }
  }
  
  /**
   * Return the constant indicating which file format
   * has been selected.
   */
  public int getFileFormat()
  {
    // Compares the displayed text against the localized names stored in buildGUI(). For example,
    // selecting the CSV entry gives 2, the value that saveConfiguration() stores.
    String selectedFormat = (String)_fileFormatCB.getSelectedItem();
    int result = -1;

    if (selectedFormat.equals(_barocFormat))
      result = 0;
    else if (selectedFormat.equals(_xmlFormat))
      result = 1;
    else if (selectedFormat.equals(_csvFormat))
      result = 2;

    return result;
  }

  public void setFileFormat(int format)
  {
    // Remove all the choosable filter
    _fileChooser.resetChoosableFileFilters();
    
    if (format == 0)
    {
      // If this changes the selection, FileFormatListener fires and also resets the slot range,
      // the filter box and the file extension.
      _fileFormatCB.setSelectedItem(_barocFormat);
      _extensionFilter = _barocFileFilter;
    }
    else if (format == 1)
    {
      _fileFormatCB.setSelectedItem(_xmlFormat);
      _extensionFilter = _xmlFileFilter;
    }
    else if (format == 2)
    {
      _fileFormatCB.setSelectedItem(_csvFormat);
      _extensionFilter = _csvFileFilter;
    }
    
    // Add a choosable filter to _fileChooser
    _fileChooser.addChoosableFileFilter(_extensionFilter);
  }

  /**
   * Return true if the non importable slots must be filtered out.
   */
  public boolean filterOutNonParsableSlot()
  {
    return _filterBox.isSelected();
  }
  
  
  public void setFilterOutNonParsableSlot(boolean enable)
  {
    // Turning the flag on always enables the box. Turning it off greys the box out only while
    // visible slots is the range; otherwise its enabled state is left as it was.
    _filterBox.setSelected(enable);
    if (enable) {
      _filterBox.setEnabled(true);
    } else if (getSlotRange() == 1) {
      _filterBox.setEnabled(false);
    }
  }
  
  /**
   * Return the path of the file
   */
  public String getFilePath()
  {
    // The path is trimmed, so a field holding only spaces counts as empty for the OK button.
    if (_fileField.getText() != null)
      return _fileField.getText().trim();
    else
      return null;
  }

  public void setFilePath(String path)
  {
    _fileField.setText(path);
  }
  
  
  public void saveConfiguration()
  {
    // Stores every value as a string. setInitialState() parses these strings back and falls back
    // to defaults when they don't parse.
    ConfigurationCoordinator config = new ConfigurationCoordinator(
                                 _container.getConfigurationSite());
  
    // Save the file format
    config.setConfParam(FILE_FORMAT_CONFIG_KEY,
                        Integer.toString(getFileFormat()));

    // Save the slot range
    config.setConfParam(SLOT_RANGE_CONFIG_KEY,
                        Integer.toString(getSlotRange()));

    // Save the Filter option
    Boolean enable = new Boolean(_filterBox.isSelected());                    
    config.setConfParam(FILTER_CONFIG_KEY, enable.toString());

    // Save the file path
    config.setConfParam(FILE_PATH_CONFIG_KEY + _dialogId, _fileField.getText());
  }
  
  /**
   * Returns true only when the target either already exists and is writable after the user agrees
   * to replace it, or has just been created empty.
   */
  public boolean ok()
  {
    File yourFile, newFile;
    String selectedValueText;
    String msg;
    int selectedValue;
    
    // Exists and is a directory ?
    yourFile = new File(getFilePath());
    // When the path names an existing directory, the user is asked whether to export into it under
    // the default name. For example, "C:\out" with extension csv becomes "C:\out\<default
    // name>.csv".
    if (yourFile.exists() && yourFile.isDirectory())
    {
      selectedValueText = _defaultFileName + "." + _extensionFilter.getExtension();
      msg = getFilePath() + " " + _bundle.getString(DIR1_MSG_KEY) + " " + selectedValueText
          + " " + _bundle.getString(DIR2_MSG_KEY);
      selectedValue = JOptionPane.showConfirmDialog(getOwner(), msg, _title, JOptionPane.YES_NO_OPTION);
      // 1 is JOptionPane.NO_OPTION; only that answer returns false here.
      if (selectedValue == 1) // No
        return false;
      
      yourFile = new File(getFilePath() + File.separator + selectedValueText);
    }

    // If file exists ?
    if (yourFile.exists())
    {
      msg = _bundle.getString(FILE_MSG_KEY) + " " + getFilePath() + " " +
                _bundle.getString(REPLACE_MSG_KEY);
      selectedValue = JOptionPane.showConfirmDialog(getOwner(), msg, _title, JOptionPane.YES_NO_OPTION);
      // A No answer to the replace question returns false before any write check is made.
      if (selectedValue == 1) // No
          return false;

      // if not writable, so output error message
      if (!yourFile.canWrite())
      {
        JOptionPane.showMessageDialog(getOwner(),
          MsgUtil.formatMessage("BMC-BIX010101E",
            new Object[]{ getFilePath() } ),
          _title, JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    else
    {
      try
      {
        // Creates the file empty, so a bad directory or missing permission is reported now rather
        // than during the export.
        yourFile.createNewFile();
      }
      catch(IOException e)
      {
        JOptionPane.showMessageDialog(getOwner(),
          MsgUtil.formatMessage("BMC-BIX010100E", new Object[] { getFilePath() } ),
          _title, JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    
    return true;
  }

  //--------------------------------------------------------------------------
  // Private methods
  //--------------------------------------------------------------------------

  /**
   * Construct the GUI of the Export dialog.
   */
  private void buildGUI()
  {     
    // The Help button opens the context help for _strHelpId through a new HelpContextAction on
    // each press.
    _helpButton = new JButton(HELP);
    _helpButton.setActionCommand(HELP_ACTION);
    _helpButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        HelpContextAction hca = new HelpContextAction ();
        hca.setHelpId(_strHelpId);
        hca.actionPerformed(ae);
      }
    });
    
    _allSlotButton = new JRadioButton(_bundle.getString(ALL_SLOTS_KEY));
    _visibleSlotButton = new JRadioButton(_bundle.getString(VISIBLE_SLOTS_KEY));
    _filterBox = new JCheckBox(_bundle.getString(FILTER_IMPORTING_KEY));
    
    JLabel fileFormatLabel = new JLabel(_bundle.getString(FILE_FORMAT_KEY));
        
    _barocFormat = _bundle.getString(BAROC_FORMAT_KEY);
    _xmlFormat = _bundle.getString(XML_FORMAT_KEY);
    _csvFormat = _bundle.getString(CSV_FORMAT_KEY);
    // The combo box lists the three localized names in this order, matching the indexes 0..2 used
    // by getFileFormat() and setFileFormat().
    String[] fileFormats = { _barocFormat, _xmlFormat, _csvFormat };
    _fileFormatCB = new JComboBox(fileFormats);

    // Set up filter
    _barocFileFilter = new ExtensionFilter(_bundle.getString(BAROC_EXTENSION_KEY),
                                           _bundle.getString(BAROC_EXTENSION_KEY));
    _xmlFileFilter = new ExtensionFilter(_bundle.getString(XML_DESCRIPTION_KEY),
                                         _bundle.getString(XML_EXTENSION_KEY));
    _csvFileFilter = new ExtensionFilter(_bundle.getString(CSV_DESCRIPTION_KEY),
                                        _bundle.getString(CSV_EXTENSION_KEY));
    // Set the default file filter
    _extensionFilter = _barocFileFilter;                                         

    JLabel toFileLabel = new JLabel(_bundle.getString(TO_FILE_KEY));
    _fileChooser = new JFileChooser();
    // Set the filter to the file chooser as a choosable filter
    _fileChooser.addChoosableFileFilter(_extensionFilter);

    // Default titles set up for the file chooser: fileBrowser.title
    _fileChooser.setDialogTitle(_bundle.getString(FILEBROWSER_TITLE_KEY));
    _fileChooser.setApproveButtonText(_bundle.getString(FILEBROWSER_APPROVE_KEY));
    
    // Set up the default filename
    File currentDir = _fileChooser.getCurrentDirectory();
    _fileField = new JTextField();
    // The first default path is the chooser's current directory plus the default name and the
    // baroc extension; setInitialState() then rewrites the extension.
    File file = new File(currentDir, _defaultFileName + "." + _extensionFilter.getExtension());
    _fileField.setText(file.getAbsolutePath());

    _fileBrowserButton = new JButton("...");
    _fileBrowserButton.setToolTipText(_bundle.getString(FILEBROWSER_TOOLTIP_KEY));
    _fileBrowserButton.setMargin(new Insets(0, 0, 0, 0));
    // Gives the "..." button the text field's height, so both sit on one even row.
    Dimension d =
      new Dimension((int) _fileBrowserButton.getPreferredSize().getWidth(),
                    (int) _fileField.getPreferredSize().getHeight());
    _fileBrowserButton.setPreferredSize(d);

    /**
     * add to the dialog.
     */
    GridBagPanel pane = new GridBagPanel();
    getContentPane().add(pane);
    
    // file format
    pane.addAnchoredComponent(fileFormatLabel, 1, 1, GridBagConstraints.EAST);
    pane.addFilledComponent(_fileFormatCB, 1, 2, 3, 1,
                GridBagConstraints.HORIZONTAL);
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(0, 0, 0, 0);
    c.weightx = 1.0;
    c.weighty = 0.0;
    // Visible slots sits on the left and all slots on the right, with the filter box below them.
    c.gridx = 0; c.gridy = 0; buttonPanel.add(_visibleSlotButton, c);
    c.gridx = 1; c.gridy = 0; buttonPanel.add(_allSlotButton, c);
    c.gridx = 0; c.gridy = 1; buttonPanel.add(_filterBox, c);
    pane.addFilledComponent(buttonPanel, 2, 2, 3, 1,
          GridBagConstraints.HORIZONTAL);

    // file path
    GridBagPanel fileControl = new GridBagPanel(0, 0, 0, 0);
    fileControl.addFilledComponent(_fileField, 1, 1, 2, 1,
                  GridBagConstraints.HORIZONTAL);
    fileControl.addComponent(_fileBrowserButton, 1, 4);
    pane.addAnchoredComponent(toFileLabel, 3, 1, GridBagConstraints.EAST);
    pane.addFilledComponent(fileControl, 3, 2, 3, 1,
                            GridBagConstraints.HORIZONTAL);

    // Buttons OK / Cancel  
    pane.addComponent(_okButton, 4, 2);
    pane.addComponent(_cancelButton, 4, 3);

    // The rows hold, in order: the format, the slot and filter options, the file path, and the OK,
    // Cancel and Help buttons.
    pane.addFilledComponent(_helpButton, 4, 4, GridBagConstraints.EAST);
  }
  
  private class FileFormatListener implements ItemListener
  {
    public void itemStateChanged(ItemEvent e)
    {
      // Finds the old extension before _extensionFilter is replaced. For example,
      // "C:\out\events.baroc" gives 13, the index where ".baroc" starts.
      int extBegin = getFilePath().lastIndexOf("." + _extensionFilter.getExtension());

      // Identifying selected item
      String selectedFormat = (String)_fileFormatCB.getSelectedItem();
      
      // Remove all the choosable filter
      _fileChooser.resetChoosableFileFilters();
      
      // Each format sets its own defaults. Baroc uses all slots with the filter on, XML uses all
      // slots with the filter off, and CSV uses visible slots with the filter off and disabled.
      if (selectedFormat.equals(_barocFormat))
      {
        // Baroc file
        _extensionFilter = _barocFileFilter;
        _allSlotButton.setSelected(true);
        _visibleSlotButton.setSelected(false);
        _filterBox.setEnabled(true);
        _filterBox.setSelected(true);
      }
      else if (selectedFormat.equals(_xmlFormat))
      {
        // XML file
        _extensionFilter = _xmlFileFilter; 
        _allSlotButton.setSelected(true);
        _visibleSlotButton.setSelected(false);
        _filterBox.setEnabled(true);
        _filterBox.setSelected(false);
      }
      else if (selectedFormat.equals(_csvFormat))
      {
        // CSV file
        _extensionFilter = _csvFileFilter;
        _allSlotButton.setSelected(false);
        _visibleSlotButton.setSelected(true);
        _filterBox.setSelected(false);
        _filterBox.setEnabled(false);
      }
      
      // Add a choosable filter to _fileChooser
      _fileChooser.addChoosableFileFilter(_extensionFilter);

      // Change the extension of the output file if there is one choosed
      if (extBegin > -1)
        _fileField.setText(getFilePath().substring(0, extBegin) + "." + _extensionFilter.getExtension());
    }
  }

  private class ButtonListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // Without a ButtonGroup, clicking a selected radio button deselects it, so each branch
      // selects the other button to keep exactly one range chosen.
      if (e.getSource() == _allSlotButton)
      {
        if (_allSlotButton.isSelected())
        {
          _visibleSlotButton.setSelected(false);
          _filterBox.setEnabled(true);
        }
        else
        {
          // Selecting visible slots always clears the filter flag and disables the box, so the
          // filter is offered only with all slots.
          _visibleSlotButton.setSelected(true);
          _filterBox.setEnabled(false);
          _filterBox.setSelected(false);
        }
      }
      else if (e.getSource() == _visibleSlotButton)
      {
        if (_visibleSlotButton.isSelected())
        {
          _allSlotButton.setSelected(false);
          _filterBox.setEnabled(false);
          _filterBox.setSelected(false);
        }
        else
        {
          _allSlotButton.setSelected(true);
          _filterBox.setEnabled(true);
        }
      }
    }
  }

  private class MyDocumentListener implements DocumentListener
  {
    public void insertUpdate(DocumentEvent e)
    {
      okSetEnabled();
    }

    public void removeUpdate(DocumentEvent e)
    {
      okSetEnabled();
    }
    
    public void changedUpdate(DocumentEvent e)
    {
      // nothing to do
    }

    private void okSetEnabled()
    {
      // OK is enabled exactly when the trimmed path is non-empty, and this is checked again on
      // every insertion or removal.
      if (getFilePath() != null && !getFilePath().equals(""))
      {
        _okButton.setEnabled(true);
      }
      else
      {
        _okButton.setEnabled(false);
      }
    }
  }

  /**
   * Listener of the file browser button
   */
  private class FileBrowserListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // Setup the _fileChooser with the current result file
      File file = new File(getFilePath());
      // If the field holds a directory, the chooser opens inside it; otherwise it opens with that
      // file preselected.
      if (file.isDirectory())
        _fileChooser.setCurrentDirectory(file);
      else
        _fileChooser.setSelectedFile(file);
      
      // Start it
      int returnVal = _fileChooser.showOpenDialog(ExportDialog.this);
      if (returnVal == JFileChooser.APPROVE_OPTION)
      {
        String fileName = _fileChooser.getSelectedFile().getAbsolutePath();

        // The extension is added only while the chooser's active filter is the dialog's own one,
        // not when another filter such as all files is chosen.
        if (_fileChooser.getFileFilter() == _extensionFilter)
        {
          if (!_extensionFilter.getExtension().equals(ExtensionFilter.getExtension(fileName)))
          {
            // This avoids a doubled dot. For example, with extension csv, "report." becomes
            // "report.csv" and "report" also becomes "report.csv".
            if (fileName.endsWith("."))
              fileName = fileName + _extensionFilter.getExtension();
            else
              fileName = fileName + "." + _extensionFilter.getExtension();
          }
        }
          
        _fileField.setText(fileName);
      }
    }
  }

  /**
   * Set the initial state according to the saved choices
   * of previous dialog
   */
  private void setInitialState()
  {
    // The format must be restored first: setFileFormat() can fire FileFormatListener, which
    // overwrites the slot range and filter box, so those are restored after it.
    ConfigurationCoordinator config = new ConfigurationCoordinator(
                                              _container.getConfigurationSite());

    // File format
    String param = config.getConfParam(FILE_FORMAT_CONFIG_KEY, Integer.toString(DEFAULT_FILE_FORMAT));
    int fileFormat = -1;
    try
    {
      fileFormat = Integer.parseInt(param);
    }
    catch (NumberFormatException nfe)
    {
      fileFormat = DEFAULT_FILE_FORMAT;
    }    
    // An unparsable saved value falls back to 2 (CSV). A parsable value outside 0..2 is still
    // passed on and keeps the baroc filter chosen in buildGUI().
    setFileFormat(fileFormat);

    // Slot range
    param = config.getConfParam(SLOT_RANGE_CONFIG_KEY, null);
    int slotRange = -1;
    if (param == null)
    {
      // With no saved range, the default follows the format, so CSV (2) gives visible slots (1).
      slotRange = getDefaultSlotRange(fileFormat);
    }
    else
    {
      try
      {
        slotRange = Integer.parseInt(param);
      }
      catch (NumberFormatException nfe)
      {
        slotRange = getDefaultSlotRange(fileFormat);
      }
    }    
    setSlotRange(slotRange);

    // Filter
    param = config.getConfParam(FILTER_CONFIG_KEY, null);
    if (param != null)
    {
      // Any saved text other than "true" turns the filter off. This runs after setSlotRange(), so
      // the enabled check inside sees the restored range.
      setFilterOutNonParsableSlot(param.equals("true"));
    }
    else
    {
      // With no saved flag, only baroc (0) turns the filter on. An out-of-range format leaves the
      // box as the format listener or buildGUI() set it.
      if (fileFormat == 0)
        setFilterOutNonParsableSlot(true);
      else if (fileFormat == 1)
        setFilterOutNonParsableSlot(false);
      else if (fileFormat == 2)
        setFilterOutNonParsableSlot(false);
    }

    // File path
    param = config.getConfParam(FILE_PATH_CONFIG_KEY + _dialogId, _fileField.getText());
    // Unlike FileFormatListener, this looks for the last dot of any kind, not a specific old
    // extension.
    int extBegin = param.lastIndexOf(".");
    // Keeps everything up to and including the last dot and appends the current format's
    // extension. For example, "D:\out\events.baroc" with extension "csv" becomes
    // "D:\out\events.csv". A path without a dot is kept as it is.
    if (extBegin > -1)
      param = param.substring(0, extBegin + 1) + _extensionFilter.getExtension();
    // This overwrites any extension rewrite that the format listener made, because the saved path
    // takes precedence.
    setFilePath(param);
  }
  
  /**
   * Return the default slot range according to a file format. 
   */
  private int getDefaultSlotRange(int fileFormat)
  {
    // Formats outside 0..2 fall back to 0, all slots.
    int slotRange = 0;

    if (fileFormat == 0)
      slotRange = 0;
    else if (fileFormat == 1)
      slotRange = 0;
    else if (fileFormat == 2)
      slotRange = 1;

    return slotRange;
  }
}
