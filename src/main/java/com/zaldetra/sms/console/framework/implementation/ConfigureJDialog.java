/*
 * Modal dialog that shows configuration panels as tabs above OK, Apply and Cancel buttons, and
 * leaves applying to the configuration site. The constructor reads the button labels and a warning
 * text from the framework's misc bundle into static fields before the buttons are built. OK and
 * Apply are enabled only while the MCCS channel reports a login, rechecked each time the dialog is
 * activated. Both ask for confirmation when logged in without groups added; Cancel only hides the
 * dialog.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ConfigureJDialog extends JDialog {
    protected JTabbedPane _configPane = null;
    private String _title = null;
    private AbstractConfigurationSite _configSite = null;

    JButton ok = null;

    JButton apply = null;

    JButton cancel = null;

    private Framework _framework;

    /**
     * These are static, so every construction overwrites them for all instances from the current
     * bundle.
     */
    public static String OK_BUTTON = null;

    public static String APPLY_BUTTON = null;

    public static String CANCEL_BUTTON = null;

    public static String EMPTY_CELL_GROUP_WARNING_MSG = null;

    /**
     * Initializes the modal dialog with the tabbed configuration pane and the
     * ok, apply and cancel buttons.
     * 
     * @param parentFrame
     * @param title
     * @param configSite
     */
    public ConfigureJDialog(Frame parentFrame, String title, AbstractConfigurationSite configSite) {
        super(parentFrame, title, true);
        _title = title;
        _configSite = configSite;

        _configPane = new JTabbedPane();

        // Initialize Locale specific strings.
        _framework = Framework.getInstance();
        AbstractI18NSite i18n = (AbstractI18NSite) _framework.getI18NSite();

        ResourceBundle miscBundle = i18n.getFrameworkResource("misc");

        // These must be set before buildConfigureJDialog, which uses them as button labels; a
        // missing key makes getString throw MissingResourceException.
        OK_BUTTON = miscBundle.getString("ok.button");
        APPLY_BUTTON = miscBundle.getString("apply.button");
        CANCEL_BUTTON = miscBundle.getString("cancel.button");
        EMPTY_CELL_GROUP_WARNING_MSG = miscBundle.getString("empty.cell.group.warning.msg");
        // build it
        buildConfigureJDialog();

        // The enabled state is recomputed on every activation, so a login or logout shows the next
        // time the dialog is activated.
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent we) {
                MccsChannel mc = MccsSingletonFactory.getChannelInstance();

                if (!mc.isLoggedIn()) {
                    if (null != ok)
                        ok.setEnabled(false);
                    if (null != apply)
                        apply.setEnabled(false);
                }
                else {
                    if (null != ok)
                        ok.setEnabled(true);
                    if (null != apply)
                        apply.setEnabled(true);
                }
            }
        });
    }

    /**
     * @param configPanel
     */
    public void selectPanel(JPanel configPanel) {
        // JTabbedPane throws IllegalArgumentException when the panel is not one of its tabs.
        _configPane.setSelectedComponent(configPanel);
    }

    /**
     * Adds the tabbed pane and the buttons.
     */
    private void buildConfigureJDialog() {

        getContentPane().setLayout(new BorderLayout());
        // These are default bounds, which ConfigurationSite.init and showConfigGui later override.
        setBounds(100, 100, 400, 400); // set the default size

        getContentPane().add(_configPane, BorderLayout.CENTER);

        ok = new JButton(OK_BUTTON);
        apply = new JButton(APPLY_BUTTON);
        cancel = new JButton(CANCEL_BUTTON);

        JPanel btnPnl = new JPanel();

        btnPnl.add(ok);
        btnPnl.add(apply);
        btnPnl.add(cancel);
        getContentPane().add(btnPnl, BorderLayout.SOUTH);

        // Pressing Enter in the dialog triggers OK, which goes through the same confirmation as a
        // click.
        getRootPane().setDefaultButton(ok); // set default button

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okActionPerformed(e);
            }
        });

        apply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyActionPerformed(e);
            }
        });

        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelActionPerformed(e);
            }
        });
    }

    protected void addNewTab(String name, JPanel jpnl) {
        _configPane.addTab(name, jpnl);
    }

    /**
     * The tab is found by the same JPanel instance that was passed to addNewTab.
     */
    protected void removeTab(JPanel jpnl) {
        _configPane.remove(jpnl);
    }

    /**
     * OK hides the dialog only after changes were confirmed and applied; answering No keeps it
     * open with nothing saved.
     */
    private void okActionPerformed(ActionEvent e) {
        if (getChangeConfirmation()) {
            applyChanges();
            setVisible(false);
        }
    }

    private void applyActionPerformed(ActionEvent e) {
        if (getChangeConfirmation()) {
            applyChanges();
        }
    }

    /**
     * The panes put their values in the configuration first, then it is saved.
     */
    private void applyChanges() {
        _configSite.propertyChangeListener();
        _configSite.saveConfiguration();
    }

    /**
     * Returns false only when logged in, groups were not added successfully and the user answers
     * No. Closing the warning returns CLOSED_OPTION, which counts as yes.
     */
    private boolean getChangeConfirmation() {
        boolean bcellSelected = true;

        int nRet;
        if (true == Framework.getInstance().bLoginState) {
            if (false == Framework.getInstance().bGroupsAddedSucc) {
                nRet = JOptionPane.showConfirmDialog(this, EMPTY_CELL_GROUP_WARNING_MSG, _title, JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                if (JOptionPane.NO_OPTION == nRet) {
                    bcellSelected = false;
                }
            }
        }

        return bcellSelected;
    }

    /**
     * Hides without applying; values already saved by an earlier Apply stay saved.
     */
    private void cancelActionPerformed(ActionEvent e) {
        setVisible(false);
    }

}
