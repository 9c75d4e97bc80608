/*
 * Runs a modal JDialog whose center is a CardLayout of registered pages, with a Back, Next and
 * Cancel row below. Each page is a WizardPanelDescriptor; registering links it to this wizard, so
 * all pages read and write the one Profile kept here. setCurrentPanel calls the old page's
 * aboutToHidePanel, then the new page's aboutToDisplayPanel, before showing the new card. The
 * button handler works on the current page, so pages are registered and one is made current before
 * showModalDialog.
 */
package com.zaldetra.sms.console.components.dashboard.profile;

import com.zaldetra.sms.console.components.dashboard.SingletonFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog that shows its registered pages one at a time, with Back, Next (Finish on the
 * last page) and Cancel buttons.
 */
public class Wizard implements ActionListener {
    private static final String BUNDLE_NAME = "wizard";

    private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);

    private JDialog _dialog;
    private JPanel _cards = new JPanel(new CardLayout());
    private HashMap _descriptors = new HashMap();
    private WizardPanelDescriptor _current;
    private Profile _profile;
    private JButton _backButton = new JButton(_bundle.getString("back.label"));
    private JButton _nextButton = new JButton(_bundle.getString("next.label"));
    private JButton _cancelButton = new JButton(_bundle.getString("cancel.label"));

    public Wizard() {
        // Whichever window is active when the wizard is created becomes the owner.
        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        _dialog = new JDialog(owner);
        // Being modal, setVisible in showModalDialog blocks until the dialog is disposed.
        _dialog.setModal(true);
        _dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, buttons.getForeground()));
        buttons.add(_backButton);
        buttons.add(_nextButton);
        buttons.add(_cancelButton);
        _backButton.addActionListener(this);
        _nextButton.addActionListener(this);
        _cancelButton.addActionListener(this);

        _dialog.getContentPane().setLayout(new BorderLayout());
        _dialog.getContentPane().add(_cards, BorderLayout.CENTER);
        _dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public JDialog getDialog() {
        return _dialog;
    }

    /** The parent for message boxes shown while the wizard is open. */
    public JDialog getOwner() {
        return _dialog;
    }

    public void registerWizardPanel(Object id, WizardPanelDescriptor descriptor) {
        descriptor.setWizard(this);
        _descriptors.put(id, descriptor);
        // Pages are looked up in the map by id but shown by id.toString(), so two ids with the
        // same string share one card name.
        _cards.add(descriptor.getPanelComponent(), id.toString());
    }

    public void setCurrentPanel(Object id) {
        WizardPanelDescriptor descriptor = (WizardPanelDescriptor) _descriptors.get(id);
        if (descriptor == null) {
            // An unknown id throws before any hook runs, so the current page does not change.
            throw new WizardPanelNotFoundException();
        }
        if (_current != null) {
            _current.aboutToHidePanel();
        }
        _current = descriptor;
        _backButton.setEnabled(descriptor.getBackPanelDescriptor() != null);
        // When the page's next is FINISH, the Next button shows the finish label, and pressing it
        // goes to the close branch in actionPerformed.
        _nextButton.setText(_bundle.getString(
            WizardPanelDescriptor.FINISH.equals(descriptor.getNextPanelDescriptor()) ? "finish.label" : "next.label"));
        // Runs before the card is shown, so the page can fill its controls first.
        descriptor.aboutToDisplayPanel();
        ((CardLayout) _cards.getLayout()).show(_cards, id.toString());
    }

    public void setNextFinishButtonEnabled(boolean enabled) {
        _nextButton.setEnabled(enabled);
    }

    public void setBackInvisible() {
        _backButton.setVisible(false);
    }

    Profile getProfile() {
        return _profile;
    }

    void setProfile(Profile profile) {
        _profile = profile;
    }

    /**
     * Shows the wizard and returns when it is finished or cancelled.
     */
    public void showModalDialog() {
        _dialog.pack();
        // Packing first gives the dialog its size, so centering on the owner uses that size.
        _dialog.setLocationRelativeTo(_dialog.getOwner());
        _dialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == _cancelButton) {
            // Cancel closes without calling any page hook, and the shared profile keeps whatever
            // the pages wrote.
            _dialog.dispose();
        } else if (e.getSource() == _backButton) {
            setCurrentPanel(_current.getBackPanelDescriptor());
        } else if (e.getSource() == _nextButton) {
            Object next = _current.getNextPanelDescriptor();
            if (WizardPanelDescriptor.FINISH.equals(next)) {
                // If aboutToClosePanel returns false, the dialog stays open on the same page.
                if (_current.aboutToClosePanel()) {
                    _dialog.dispose();
                }
            } else if (next != null) {
                setCurrentPanel(next);
            }
        }
    }
}
