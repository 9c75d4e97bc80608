/*
 * Builds the Swing panel used to set up and run one local action, and shows that action's
 * execution results. The constructor builds three areas. An options area holds feedback
 * suppression, a read-only batch-mode box, and a log-to-file checkbox with a path field and
 * directory browser. A scrolling area holds one input widget per action argument, and a status
 * label sits at the bottom. Argument widgets are kept in a map keyed by display name. execute
 * reads that map to fill each argument's value, check validation patterns and required fields, and
 * pass an ExecutableLocalAction to the LocalActionMgr singleton. A feedback listener registered
 * with that manager rewrites the status label when results for this action arrive, and
 * reloadConfig re-reads the per-action log settings.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.ActionMgr;
import com.zaldetra.sms.console.beans.eventop.ActionPanel;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

import org.apache.regexp.RE;

public class LocalActionPanel extends ActionPanel implements IConfigurationLoadListener
{

    private static final String SUPPRESS_ENABLED_DEF = "false";

    /**
     * Status label status image file
     */
    private static final String STATUS_LABEL_IMG_FILE =
        "information.gif";

    /**
     * Default for the per-action log-to-file flag when the configuration has no entry;
     * Boolean.valueOf turns it into false, so logging starts off.
     */
    private static final String LOG_OUTPUT_TO_FILE_ENABLED_DEF = "false";

    /**
     * Prefix of the configuration key for the log-to-file flag; an underscore and the action id
     * are appended, so action id 7 gives locact_log_to_file_enabled_7.
     */
    private static final String LOG_OUTPUT_TO_FILE_ENABLED_KEY = "locact_log_to_file_enabled";

    /**
     * Prefix of the configuration key holding the log path, suffixed the same way with an
     * underscore and the action id.
     */
    private static final String LOG_FILE_NAME_KEY = "locact_log_file_name";

    /**
     * Local actions resource bundle object
     */
    static private final ResourceBundle _bundle =
        _i18n.getResource("local_actions");

    /**
     * Description panel title key
     */
    static private final String DESC_PNL_TITLE =
        "description_panel_title";

    /**
     * Action description tip text key
     */
    static private final String ACTION_DESC_TIP =
        "action_description_tip";

    /**
     * Suppress notices key
     */
    static private final String SUPPRESS_KEY =
        "suppress_label";

    /**
     * Suppress enabled tip key
     */
    static private final String SUPPRESS_ENABLED_TIP =
        "supress_enabled_tip";

    /**
     * Suppress disabled tip key
     */
    static private final String SUPPRESS_DISABLED_TIP =
        "supress_disabled_tip";

    /**
     * Status label tip key
     */
    static private final String STATUS_LABEL_TIP =
        "status_label_tip";

    /**
     * Required field indicator key
     */
    static private final String REQUIRED_FIELD_INDICATOR =
        "required_field_indicator";

    /**
     * Required field description key
     */
    static private final String REQUIRED_FIELD_DESCRIPTION =
        "required_field_description";

    static private final String BATCHMODE_KEY =
        "batch_mode_key";

    static private final String LOG_OUTPUT_TO_FILE_KEY =
        "log_output_to_file_label";

    static private final String LOG_OUTPUT_TO_FILE_ENABLED_TIP =
        "log_output_to_file_enabled_tip";

    static private final String LOG_OUTPUT_TO_FILE_DISABLED_TIP =
        "log_output_to_file_disabled_tip";

    static private final String BROWSE_TIP =
        "browse_tip";

    static private final String FILE_DESCRIPTION =
        "file_description";

    /**
     * Resource key of the text appended after a required argument's display name when execute
     * finds that argument blank.
     */
    static private final String REQUIRED_STATUS_MSG_KEY =
        "required_status_msg";

    /**
     * Resource key of the generic message, followed by the argument name, shown when a validation
     * pattern does not match or cannot be applied.
     */
    static private final String PATTERN_ERROR_MSG =
        "pattern_error_msg";

    /**
     * Created in the constructor and registered with the LocalActionMgr singleton; it updates the
     * status label only for feedback about this panel's action.
     */
    private FeedbackListener feedbackListener;

    /**
     * Object to maintain custom action data
     */
    private LocalAction _action;

    /**
     * Maps each argument's display name to its input: a JTextField, a JTextArea, a JComboBox, or a
     * LinkedList of toggle buttons for radiobutton-type arguments. buildArgsPanel fills it and
     * execute reads it; a later argument with the same display name replaces the earlier entry.
     */
    private HashMap _argTextComponents;

    /**
     * Supress messages check box
     */
    private JCheckBox _suppress;

    /**
     * Shows the action's batch-mode flag but is disabled, so the user cannot change it from this
     * panel.
     */
    private JCheckBox _batchMode;

    /**
     * Status label
     */
    private JLabel _statusLabel;

    /**
     * Log-to-file switch; its state enables the path field and browse button and is passed to the
     * executable action.
     */
    private JCheckBox _logOutputChk;

    /**
     * Not editable, so its text changes only through the browse dialog, the checkbox listener or
     * reloadConfig.
     */
    private JTextField _logOutputFld;

    private JButton _browser;

    /**
     * File-name part split off the log path by getFeedbackFileDir; starts empty and is read by
     * execute after that call.
     */
    private String _strLogFileName = "";

    /**
     * Builds the info panel - which is a panel that exists atop the
     * description panel that contains the supress feedback checkbox
     *
     * @return infoPanel - The "info panel". Does NOT have a title!
     */
    private JPanel buildInfoPanel()
    {

        // Need a place to put action related stuff:
        StringBuffer sbB =
            new StringBuffer();
        // The description goes into a one-cell HTML table so the label renders it top-aligned; the
        // description text is inserted without escaping, so any markup in it is rendered as HTML.
        sbB.append("" +
                   "<html>" +
                   "<table cellspacing=\"0\" " +
                   "cellpadding=\"0\" " +
                   "border=\"0\">" +
                   "<tr>" +
                   "<td valign=\"top\">"
                   );

        sbB.append("" +
                   _action.getDescription()
                   );

        sbB.append("" +
                   "</td>" +
                   "</tr>" +
                   "</table>" +
                   "</html>"
                   );

        JLabel actionDesc =
            new JLabel(sbB.toString());

        actionDesc.setToolTipText(_bundle.getString(ACTION_DESC_TIP));

        // Layout for description panel:
        GridBagLayout grid =
            new GridBagLayout();
        // One constraints object is reused for every component; GridBagLayout.setConstraints
        // stores a copy, so later field changes only affect components added afterwards.
        GridBagConstraints c =
            new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2, 2, 0, 2);

        JPanel optionsPanel =
            new JPanel();
        optionsPanel.setLayout(grid);

        c.weightx = 0.0;
        c.gridwidth = 1;
        c.weighty = 0.0;
        c.gridheight = 1;

        Dimension chkDim = null;
        // Each row control is forced to this height while keeping its natural preferred width.
        int chkHeight = 20;

        _suppress =
            new JCheckBox(_bundle.getString(SUPPRESS_KEY));

        int chkWidth_1 = (int)_suppress.getPreferredSize().getWidth();

        _suppress.setPreferredSize(new Dimension(chkWidth_1, chkHeight));
        _suppress.setSelected(_action.isFeedbackSuppressed());
        // Put it in place:
        grid.setConstraints(_suppress, c);
        optionsPanel.add(_suppress);

        _batchMode =
            new JCheckBox(_bundle.getString(BATCHMODE_KEY));

        int chkWidth_2 = (int)_batchMode.getPreferredSize().getWidth();

        _batchMode.setPreferredSize(new Dimension(chkWidth_2, chkHeight));
        _batchMode.setSelected(_action.isBatchModeEnabled());
        _batchMode.setEnabled(false);
        c.weightx = 1.0;
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the batch-mode box ends the
        // first row, right after the suppress box.
        c.gridwidth = 0;
        grid.setConstraints(_batchMode, c);
        optionsPanel.add(_batchMode);

        // From the second row on, a bottom inset of 2 is added. This row holds the log checkbox,
        // the path field and the browse button, and the button's REMAINDER width ends the row.
        c.insets = new Insets(2, 2, 2, 2);

        c.weightx = 0.0;
        c.gridwidth = 1;
        _logOutputChk =
            new JCheckBox(_bundle.getString(LOG_OUTPUT_TO_FILE_KEY));
        chkDim = _logOutputChk.getPreferredSize();
        chkDim.setSize(chkDim.getWidth(), chkHeight);

        int chkWidth_3 = (int)_logOutputChk.getPreferredSize().getWidth();

        _logOutputChk.setPreferredSize(new Dimension(chkWidth_3, chkHeight));
        grid.setConstraints(_logOutputChk, c);
        optionsPanel.add(_logOutputChk);

        _logOutputFld =
            new JTextField();
        _logOutputFld.setEditable(false);
        _logOutputFld.setPreferredSize(new Dimension(150, chkHeight));
        // Only the path field takes extra horizontal space in the log row.
        c.weightx = 1.0;
        grid.setConstraints(_logOutputFld, c);
        optionsPanel.add(_logOutputFld);

        _browser =
            new JButton("...");
        _browser.setToolTipText(_bundle.getString(BROWSE_TIP));
        _browser.setPreferredSize(new Dimension(20, chkHeight));
        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(_browser, c);
        optionsPanel.add(_browser);

        // The description row is added only for a non-empty description; gridwidth is still
        // REMAINDER, so it spans the whole width.
        if(!_action.getDescription().equals(""))
        {
            c.weightx = 1.0;
            grid.setConstraints(actionDesc, c);
            optionsPanel.add(actionDesc);
        }

        // The initial log state is read from the configuration under the per-action keys, the same
        // steps reloadConfig repeats later.
        String logOutputConfigKey =
            LOG_OUTPUT_TO_FILE_ENABLED_KEY + "_" + _action.getId();
        String logFileConfigKey = LOG_FILE_NAME_KEY + "_" + _action.getId();

        String enabledStr =
            _config.getConfParam(logOutputConfigKey,
                                 LOG_OUTPUT_TO_FILE_ENABLED_DEF);
        String logFile =
            _config.getConfParam(logFileConfigKey, "");

        // Boolean.valueOf gives true only for the string true in any letter case; anything else,
        // including the false default used when the entry is missing, turns logging off.
        boolean logEnabled = Boolean.valueOf(enabledStr).booleanValue();

        _logOutputChk.setSelected(logEnabled);
        _logOutputFld.setText(logFile);
        // The path field and browse button are enabled only while logging is on.
        _logOutputFld.setEnabled(logEnabled);
        _browser.setEnabled(logEnabled);

        if(logEnabled)
        {
            _logOutputChk.setToolTipText(_bundle.getString(LOG_OUTPUT_TO_FILE_ENABLED_TIP));
        }
        else
        {
            _logOutputChk.setToolTipText(_bundle.getString(LOG_OUTPUT_TO_FILE_DISABLED_TIP));
        }

        /**
         *  handle performed actions for log options with file name
         */
        _logOutputChk.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Selecting the box puts back the path read from the configuration when the panel
                // was built, not a path later reloaded or browsed. Clearing it empties the field,
                // so getFeedbackFileDir then has no path to return.
                if(_logOutputChk.isSelected())
                {
                    _logOutputChk.setToolTipText(_bundle.getString(LOG_OUTPUT_TO_FILE_ENABLED_TIP));
                    _logOutputFld.setText(logFile);
                    _logOutputFld.setEnabled(true);
                    _browser.setEnabled(true);
                }
                else
                {
                    _logOutputChk.setToolTipText(_bundle.getString(LOG_OUTPUT_TO_FILE_DISABLED_TIP));
                    _logOutputFld.setText("");
                    _logOutputFld.setEnabled(false);
                    _browser.setEnabled(false);
                }
            }
        });

        /**
         *  handle the browse button to choose the log location
         */
        _browser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(e.getSource()==_browser)
                {
                    // Only directories can be chosen: the selection mode is DIRECTORIES_ONLY and
                    // the filter also lists only directories.
                    JFileChooser chooser = new JFileChooser();
                    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    chooser.setFileFilter(new FileFilter()
                    {
                        public boolean accept(File f)
                        {
                            if(f.isDirectory())
                            {
                                return true;
                            }
                            return false;
                        }

                        public String getDescription()
                        {
                            return _bundle.getString(FILE_DESCRIPTION);
                        }
                    }
                                         );

                    // The dialog is modal and parented to this panel; cancelling or an error
                    // leaves the field unchanged.
                    int returnVal = chooser.showOpenDialog(LocalActionPanel.this);
                    if(returnVal == JFileChooser.APPROVE_OPTION)
                    {
                        // The absolute path of the chosen directory goes into the field;
                        // getFeedbackFileDir returns such a path whole while it still names an
                        // existing directory.
                        String dir = chooser.getSelectedFile().getAbsolutePath();
                        _logOutputFld.setText(dir);
                    }
                }
            }
        });

        return(optionsPanel);
    }

    /**
     * Creates one labeled widget per action argument, in the order getArguments returns them, and
     * registers each in _argTextComponents. Returns a panel with the scrolling argument area in
     * the center and, when the action has any arguments, a required-field legend below it.
     */
    private JPanel buildArgsPanel()
    {
        JPanel argsPanel =
            new JPanel();

        // Add scroll bars to command arguments panel:
        JScrollPane argScroller =
            new JScrollPane(argsPanel);
        argScroller.setHorizontalScrollBarPolicy(
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Add a new flow layout manager:
        FlowScrollLayout fsl =
            new FlowScrollLayout(argScroller);
        fsl.setAlignment(fsl.LEFT);
        argsPanel.setLayout(fsl);

        // Add external tool name and field to layout. Note, each tool
        // field is associated with an action argument:
        Iterator i = _action.getArguments().iterator();
        while(i.hasNext())
        {
            LocalActionArgument arg =
                (LocalActionArgument)i.next();
            JLabel tcLabel =
                new JLabel();

            StringBuffer sbTC =
                new StringBuffer();

            sbTC.append("" +
                        "<html>" +
                        "<b>"
                        );
            // Required arguments get the localized indicator in front of their bold label, the
            // same indicator the legend at the bottom explains.
            if(arg.isRequired())
            {
                sbTC.append(_bundle.getString(REQUIRED_FIELD_INDICATOR));
                sbTC.append(arg.getDisplayName());
            }
            else
            {
                sbTC.append(arg.getDisplayName());
            }

            sbTC.append("" +
                        "</b>" +
                        "</html>"
                        );
            tcLabel.setText(sbTC.toString());
            tcLabel.setToolTipText(arg.getTip());

            // The type string chooses the widget. For a type other than textfield, textarea,
            // radiobutton or combobox, only the label is built, and nothing is added or
            // registered. execute then finds no entry and sets that argument's value to an empty
            // string.
            if(arg.getType().equals("textfield"))
            {
                // add argument label and field to panel:
                JTextField tf =
                    new JTextField(arg.getDefaultValue(), arg.getFieldSize());
                JPanel fieldPanel =
                    new JPanel();
                fieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                fieldPanel.add(tcLabel);
                fieldPanel.add(tf);
                argsPanel.add(fieldPanel);

                _argTextComponents.put(arg.getDisplayName(), tf);

            }
            else if(arg.getType().equals("textarea"))
            {
                // add argument label and text area to panel:
                JTextArea tA =
                    new JTextArea(arg.getDefaultValue(), arg.getRows(),
                                  arg.getColumns());

                // Text wraps at word boundaries within the area width, and its scroll pane never
                // scrolls horizontally.
                tA.setLineWrap(true);
                tA.setWrapStyleWord(true);

                JScrollPane tAScroller =
                    new JScrollPane(tA);
                tAScroller.setHorizontalScrollBarPolicy(
                                                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                JPanel tAPanel =
                    new JPanel();
                tAPanel.setLayout(new BorderLayout());
                tAPanel.add(tcLabel, BorderLayout.NORTH);
                tAPanel.add(tAScroller, BorderLayout.CENTER);
                argsPanel.add(tAPanel);

                _argTextComponents.put(arg.getDisplayName(), tA);

            }
            else if(arg.getType().equals("radiobutton"))
            {
                LinkedList selVals =
                    arg.getSelectableValue();

                LinkedList btnList =
                    new LinkedList();

                ButtonGroup btnGroup =
                    null;

                // Single-selection arguments get radio buttons joined in one ButtonGroup; with
                // multiple selection enabled, each value becomes an independent checkbox.
                if(!arg.isMultipleSelectionEnabled())
                {
                    btnGroup =
                        new ButtonGroup();
                }

                String defVal =
                    arg.getDefaultValue();

                JPanel btnPnl =
                    new JPanel();
                GridBagLayout gridLayout =
                    new GridBagLayout();
                GridBagConstraints cc =
                    new GridBagConstraints();
                cc.fill = GridBagConstraints.BOTH;
                cc.insets = new Insets(0, 2, 0, 2);
                cc.weightx = 1.0;
                cc.weighty = 0.0;
                cc.gridheight = 1;
                // REMAINDER puts each button on its own row, so the choices stack vertically.
                cc.gridwidth = GridBagConstraints.REMAINDER;

                for(Iterator btnIt = selVals.iterator(); btnIt.hasNext(); )
                {
                    String val =
                        (String)btnIt.next();
                    JToggleButton button =
                        null;

                    if(btnGroup==null)
                    {
                        button =
                            new JCheckBox(val);
                    }
                    else
                    {
                        button =
                            new JRadioButton(val);
                        btnGroup.add(button);
                    }

                    // A button starts selected only when its text equals the default value; with
                    // no match, none is selected.
                    if(val.equals(defVal))
                    {
                        button.setSelected(true);
                    }

                    btnList.add(button);
                    gridLayout.setConstraints(button, cc);
                    btnPnl.add(button);
                }

                JPanel radioPanel =
                    new JPanel();
                radioPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                radioPanel.add(tcLabel);
                radioPanel.add(btnPnl);

                argsPanel.add(radioPanel);

                // The whole button list is registered so execute can collect the text of every
                // selected button.
                _argTextComponents.put(arg.getDisplayName(), btnList);

            }
            else if(arg.getType().equals("combobox"))
            {
                LinkedList selVals =
                    arg.getSelectableValue();
                JComboBox box =
                    new JComboBox(selVals.toArray());
                // For a non-editable JComboBox, a default that is not among the values leaves the
                // selection unchanged, so the first value stays selected.
                box.setSelectedItem(arg.getDefaultValue());

                JPanel boxPanel =
                    new JPanel();
                boxPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                boxPanel.add(tcLabel);
                boxPanel.add(box);

                argsPanel.add(boxPanel);

                _argTextComponents.put(arg.getDisplayName(), box);

            }

        }

        JLabel requiredLabel =
            new JLabel();

        StringBuffer sbR =
            new StringBuffer();
        sbR.append(_bundle.getString(REQUIRED_FIELD_INDICATOR));
        sbR.append(" ");
        sbR.append(_bundle.getString(REQUIRED_FIELD_DESCRIPTION));
        requiredLabel.setText(sbR.toString());

        JPanel pnl =
            new JPanel();
        pnl.setLayout(new BorderLayout());
        pnl.add(argScroller, BorderLayout.CENTER);

        // The legend is shown only when the action has at least one argument.
        if(_action.getArguments().size()>0)
        {
            pnl.add(requiredLabel, BorderLayout.SOUTH);
        }
        return(pnl);
    }

    /**
     * Builds the whole panel for one action, then subscribes it to configuration reloads and
     * execution feedback.
     */
    public LocalActionPanel(LocalAction action)
    {
        // Establish a new action:
        _action =
            action;

        // Created before buildArgsPanel runs, because that method fills it.
        _argTextComponents =
            new HashMap();

        // Build status label ....
        _statusLabel =
            new JLabel(_resource.getImageResource(STATUS_LABEL_IMG_FILE),
                       JLabel.LEFT);
        _statusLabel.setToolTipText(_bundle.getString(STATUS_LABEL_TIP));
        _statusLabel.setFont(new Font("Dialog",
                                      Font.PLAIN,
                                      11
                             ));
        _statusLabel.setForeground(Color.black);

        // Panel-wide layout configurations:
        setLayout(new BorderLayout());

        // The border title is the localized panel title, a space, and the action label.
        setBorder(BorderFactory.createTitledBorder(_bundle.getString(DESC_PNL_TITLE)
                                                   + " " + action.getLabel()));
        // Add info panel, arguments panel, and status label:
        add(buildInfoPanel(), BorderLayout.NORTH);
        // Both builders run before the configuration listener is registered below, so the log
        // controls that reloadConfig updates exist by then.
        add(buildArgsPanel(), BorderLayout.CENTER);
        add(_statusLabel, BorderLayout.SOUTH);

        /**
         * Register local configuration reload listener
         */
        _config.addConfigurationLoadListener(this);
        // Handles three feedback descriptions. For execution_ack and execution_nak, it writes a
        // line per cell event built from the action label, the against text, the event's UEID and
        // the ok or nak text. For target_missing, it shows the event's feedback text unchanged.
        // Other descriptions are ignored.
        feedbackListener =
            new FeedbackListener()
            {
                public void feedback(FeedbackEvent event)
                {
                    // Compared by identity, so feedback for any other LocalAction instance is
                    // ignored, even one with equal contents.
                    if(event.getAction().getLocalAction()!=_action) return;
                    String desc =
                        event.getDescription();
                    if(desc.equals("execution_ack")
                       || desc.equals("execution_nak"))
                    {
                        Object evt =
                            event.getCellEvent();
                        // The cell-event payload is handled as either a single CellEvent or a
                        // LinkedList of them; any other type leaves the label unchanged.
                        if(evt instanceof CellEvent)
                        {
                            StringBuffer buf =
                                new StringBuffer(event.getAction().getLocalAction().getLabel());
                            buf.append(" ");
                            buf.append(_bundle.getString("against"));
                            buf.append(" ");
                            buf.append(((CellEvent)evt).getUEID());
                            buf.append(" ");
                            if(desc.equals("execution_ack"))
                            {
                                buf.append(_bundle.getString("ok_response"));
                            }
                            else
                            {
                                buf.append(_bundle.getString("nak_response"));
                            }

                            _statusLabel.setText(buf.toString());
                        }
                        else if(evt instanceof LinkedList)
                        {
                            // Each event overwrites the label, so after the loop it shows only the
                            // line for the last event in the list; an empty list leaves it
                            // unchanged.
                            for(Iterator it =
                                    ((LinkedList)evt).iterator(); it.hasNext(); )
                            {
                                CellEvent e =
                                    (CellEvent)it.next();

                                StringBuffer buf =
                                    new StringBuffer(event.getAction().getLocalAction().getLabel());
                                buf.append(" ");
                                buf.append(_bundle.getString("against"));
                                buf.append(" ");
                                buf.append(e.getUEID());
                                buf.append(" ");
                                if(desc.equals("execution_ack"))
                                {
                                    buf.append(_bundle.getString("ok_response"));
                                }
                                else
                                {
                                    buf.append(_bundle.getString("nak_response"));
                                }

                                _statusLabel.setText(buf.toString());
                            }
                        }
                    }

                    else if(desc.equals("target_missing"))
                    {
                        _statusLabel.setText(event.getFeedback());
                    }
                }

                // The overload that also carries a destination directory does nothing in this
                // panel.
                public void feedback(FeedbackEvent event, String destDir)
                {
                }

            };

        // Registering with the singleton manager is how execution results from LocalActionMgr
        // reach this panel's status label.
        LocalActionMgr.getInstance().addFeedbackListener(feedbackListener);
    }

    /**
     * Re-reads this action's log flag and path from the configuration and applies them to the
     * checkbox, path field, browse button and tooltip. This replaces whatever the user had chosen,
     * and it relies on the controls that buildInfoPanel created.
     */
    public void reloadConfig()
    {
        // load the options
        String logOutputConfigKey =
            LOG_OUTPUT_TO_FILE_ENABLED_KEY + "_" + _action.getId();
        String logFileConfigKey = LOG_FILE_NAME_KEY + "_" + _action.getId();

        String enabledStr =
            _config.getConfParam(logOutputConfigKey,
                                 LOG_OUTPUT_TO_FILE_ENABLED_DEF);
        String logFile =
            _config.getConfParam(logFileConfigKey, "");

        boolean logEnabled = Boolean.valueOf(enabledStr).booleanValue();

        _logOutputChk.setSelected(logEnabled);
        _logOutputFld.setText(logFile);
        _logOutputFld.setEnabled(logEnabled);
        _browser.setEnabled(logEnabled);

        if(logEnabled)
        {
            _logOutputChk.setToolTipText(_bundle.getString(LOG_OUTPUT_TO_FILE_ENABLED_TIP));
        }
        else
        {
            _logOutputChk.setToolTipText(_bundle.getString(LOG_OUTPUT_TO_FILE_DISABLED_TIP));
        }
    }

    /**
     * Only sets the log checkbox tooltip from the default flag; that flag is false, so the
     * disabled tip is shown, while the checkbox, path field and browse button keep their current
     * state.
     */
    public void loadDefaults()
    {
        boolean logEnabled = Boolean.valueOf(LOG_OUTPUT_TO_FILE_ENABLED_DEF).booleanValue();

        if(logEnabled)
        {
            _logOutputChk.setToolTipText(_bundle.getString(LOG_OUTPUT_TO_FILE_ENABLED_TIP));
        }
        else
        {
            _logOutputChk.setToolTipText(_bundle.getString(LOG_OUTPUT_TO_FILE_DISABLED_TIP));
        }
    }

    /**
     * Puts the given text on the status label as is, then asks Swing to lay out and repaint the
     * panel.
     */
    public void setStatusText(String text)
    {
        StringBuffer sb =
            new StringBuffer();
        sb.append("" +
                  "<html>" +
                  "<b>" +
                  text +
                  "</b>" +
                  "</html>"
                  );
        _statusLabel.setText(text);
        revalidate();
        repaint();

    }

    /**
     * Determines if feedback is to be suppressed for this action
     *
     * @return _suppress.isSelected() - <b>true</b> if feedback is suppressed,
     *         <b>false</b> if not
     */
    public boolean isFeedbackSuppressed()
    {
        // Read live from the checkbox, so execute passes whatever the box shows at that moment.
        return(_suppress.isSelected());
    }

    /**
     * Returns the directory part of the log path, or null when logging is off or the field is
     * empty. A path with no dot, with no separator, or naming an existing directory is treated as a
     * directory and returned whole, and _strLogFileName
     * keeps its previous value. Otherwise the path is split at the last backslash, or else at the
     * last slash. For example, "C:\logs\out.txt" returns "C:\logs" and stores "out.txt" in
     * _strLogFileName.
     */
    public String getFeedbackFileDir()
    {
        if(!_logOutputChk.isSelected())
        {
            return null;
        }

        String file =
            _logOutputFld.getText();

        if(file.equals(""))
        {
            return null;
        }

        if(file.indexOf(".")==-1 || new File(file).isDirectory()
           || (file.indexOf("\\")==-1 && file.indexOf("/")==-1))
        {
            return file;
        }

        int index =
            file.lastIndexOf("\\");
        if(index>-1)
        {
            _strLogFileName = file.substring(index + 1);
            return file.substring(0, index);
        }

        else
        {
            index = file.lastIndexOf("/");
            _strLogFileName = file.substring(index + 1);
            return file.substring(0, index);
        }
    }

    /**
     * Runs the action against the given events. It refuses logging without a path, copies each
     * widget's value into its argument while checking validation patterns, and checks required
     * arguments. It then builds the executable and hands it to LocalActionMgr. On the first
     * failure it returns false and shows the reason in a dialog or the status label; it returns
     * true once the action is handed over.
     */
    public boolean execute(LinkedList evts, ActionMgr mgr)
    {
        // Logging switched on with an empty path is refused with an error dialog before any
        // argument is read.
        if(_logOutputChk.isSelected()&&_logOutputFld.getText().length()<=0)
        {
            JOptionPane.showMessageDialog(
                                          this,
                                          _bundle.getString("no_log_file_msg"),
                                          _bundle.getString("error_title"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }

        for(Iterator i = _action.getArguments().iterator(); i.hasNext(); )
        {
            LocalActionArgument arg =
                (LocalActionArgument)i.next();
            // Looked up by display name, matching how buildArgsPanel registered the widgets; an
            // argument with no entry ends up with an empty value.
            Object obj =
                _argTextComponents.get(arg.getDisplayName());
            String argVal =
                "";
            if(obj instanceof JTextComponent)
            {
                argVal =
                    ((JTextComponent)obj).getText();
                String pattern =
                    arg.getValidationPattern();
                // An empty pattern means the value is not checked.
                if(!pattern.equals(""))
                {
                    try
                    {
                        // match scans from offset 0, so an unanchored pattern accepts any value
                        // that contains a match. If compiling or matching throws, the generic
                        // message is shown and the action is not run.
                        RE r =
                            new RE(pattern);
                        if(!r.match(argVal, 0))
                        {
                            String errMsg =
                                arg.getPatternErrMsg();
                            // The argument's own error text is preferred; otherwise the generic
                            // message is followed by the argument's getName, not its display name.
                            if(errMsg.equals(""))
                            {
                                setStatusText(_bundle.getString(PATTERN_ERROR_MSG) + " " + arg.getName());
                            }
                            else
                            {
                                setStatusText(errMsg);
                            }
                            return false;
                        }

                    }
                    catch(Exception e)
                    {
                        setStatusText(_bundle.getString(PATTERN_ERROR_MSG) + " " + arg.getName());
                        return false;
                    }
                }
            }
            else if(obj instanceof JComboBox)
            {
                // A combo box contributes the string form of its selected item.
                argVal =
                    ((JComboBox)obj).getSelectedItem().toString();
            }
            else if(obj instanceof LinkedList)
            {
                // The texts of the selected buttons are joined in list order with a comma and
                // space: with choices a, b, c and a and c selected, the value is "a, c"; with none
                // selected, it is empty.
                LinkedList list =
                    new LinkedList();
                for(Iterator it =
                        ((LinkedList)obj).iterator(); it.hasNext(); )
                {
                    JToggleButton btn =
                        (JToggleButton)it.next();
                    if(btn.isSelected())
                    {
                        list.add(btn);
                    }
                }
                StringBuffer sb =
                    new StringBuffer();
                int size =
                    list.size();
                for(int j = 0; j<size; j++)
                {
                    JToggleButton btn =
                        (JToggleButton)list.get(j);
                    sb.append(btn.getText());
                    if(j<size - 1)
                    {
                        sb.append(", ");
                    }
                }
                argVal =
                    sb.toString();
            }

            // Values are stored on the argument objects as the loop goes, so if a later argument
            // fails, the earlier ones keep their new values.
            arg.setValue(argVal);
        }

        // A required argument whose trimmed value is empty blocks execution, and the status label
        // names the first such argument.
        if(!LocalActionUtilities.validateLocalAction(_action))
        {
            LocalActionArgument invalArg =
                LocalActionUtilities.getFirstInvalidArgument(_action);
            if(invalArg!=null)
            {
                setStatusText(invalArg.getDisplayName() + " " + _bundle.getString(REQUIRED_STATUS_MSG_KEY));
                return false;
            }
        }

        ExecutableLocalAction executable =
            new ExecutableLocalAction();
        executable.setLocalAction(_action);
        executable.setSupressFeedback(isFeedbackSuppressed());
        // getFeedbackFileDir must run before setUserLogFileFile because it may update
        // _strLogFileName; when the path counts as a directory, the name from an earlier call is
        // passed on.
        executable.setFeedbackFileDir(getFeedbackFileDir());
        executable.setUserLogFileFile(_strLogFileName);
        executable.setUserLogFileOption(_logOutputChk.isSelected());

        LocalActionMgr.getInstance().executeLocalAction(evts, executable);

        return true;
    }

}
