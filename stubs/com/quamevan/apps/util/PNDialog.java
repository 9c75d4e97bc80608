/*
 * Stand-in (stubs/) for the host platform's dialog base com.quamevan.apps.util.PNDialog. Plain
 * stand-in: a dialog with a row of buttons under its content. Each button's action command is its
 * label; the subclass listens to them (addActionListenerForButtons). getContentPane() is the area
 * above the buttons, so subclasses may lay it out as they like.
 */
package com.quamevan.apps.util;

import com.quamevan.server.PlatformFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PNDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    protected PlatformFactory mPF;

    private final String helpId;
    private final JButton[] buttons;
    private JPanel content;

    public PNDialog(PlatformFactory pf, Component owner, String helpId, boolean modal, boolean unused,
            String[] buttonLabels) {
        super(owner instanceof Window ? (Window) owner : owner == null ? null : SwingUtilities.getWindowAncestor(owner),
                modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        mPF = pf;
        this.helpId = helpId;
        JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons = new JButton[buttonLabels.length];
        for (int i = 0; i < buttonLabels.length; i++) {
            buttons[i] = new JButton(buttonLabels[i]);
            buttons[i].setActionCommand(buttonLabels[i]);
            buttonRow.add(buttons[i]);
        }
        JPanel outer = new JPanel(new BorderLayout());
        JPanel inner = new JPanel();
        outer.add(inner, BorderLayout.CENTER);
        outer.add(buttonRow, BorderLayout.SOUTH);
        setContentPane(outer);
        content = inner;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public Container getContentPane() {
        return content != null ? content : super.getContentPane();
    }

    public void addActionListenerForButtons(ActionListener l) {
        for (JButton b : buttons) {
            b.addActionListener(l);
        }
    }

    public JButton getJButtonAt(int i) {
        return buttons[i];
    }

    public String getHelpId() {
        return helpId;
    }
}
