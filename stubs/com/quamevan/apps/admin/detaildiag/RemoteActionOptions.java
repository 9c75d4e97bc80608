/*
 * Stand-in (stubs/) for the host platform's remote action chooser
 * com.quamevan.apps.admin.detaildiag.RemoteActionOptions. Plain stand-in: a modal choice of the
 * kind of remote action to create (a cell remote action); Next goes on to its creation, Cancel
 * stops.
 */
package com.quamevan.apps.admin.detaildiag;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RemoteActionOptions extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JRadioButton cellAction = new JRadioButton("Remote action on the cell", true);
    private boolean next;

    public RemoteActionOptions(JFrame frame, boolean modal) {
        super(frame, "Remote Action", modal);
        JPanel choice = new JPanel(new BorderLayout());
        choice.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        choice.add(cellAction, BorderLayout.CENTER);
        JButton nextB = new JButton("Next");
        nextB.addActionListener(e -> {
            next = true;
            setVisible(false);
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(nextB);
        buttons.add(cancel);
        getContentPane().add(choice, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(frame);
        setVisible(true);
    }

    public AbstractButton getBemRAction() {
        return cellAction;
    }

    /** Whether the user went on (Next) to create the chosen remote action. */
    public boolean isBemRACreationPanel() {
        return next;
    }
}
