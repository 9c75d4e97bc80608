package com.zaldetra.sms.util.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * Undecorated, non-modal wait dialog with its own draggable title bar. While it is shown, its
 * owner is disabled and shows its glass pane and a wait cursor.
 */
public final class JWaitDialog extends JDialog {

  private static final long serialVersionUID = 7065402054751981019L;

  private final JProgressBar pbar = new JProgressBar();
  
  private JDialog owner;
  private JFrame frameOwner;
  private boolean ownerIsFrame                  = false;

  /**
   * Press point within the title bar, written by mousePressed and read by mouseDragged.
   */
  int xPos, yPos;
  private JLabel _msgLabel;
  
  public JWaitDialog(JFrame owner, String title, String msg) {
    // Non-modal, so showDialog returns at once. The owner is blocked by disabling it instead.
    super(owner, null, false);
    // An undecorated dialog
    setUndecorated(true);
    // Set up the title bar
    JPanel titleBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    titleBarPanel.setBackground(UIManager.getColor("activeCaption"));
    // Width 0 lets BorderLayout stretch the bar across the dialog; only the 25 pixel height is
    // fixed.
    titleBarPanel.setPreferredSize(new Dimension(0, 25));

    // Make the title bar draggable
    // Add mouse listeners to the title bar so the window can be moved
    // Record position of initial click
    titleBarPanel.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent me) {
        xPos = me.getX();
        yPos = me.getY();
      }
    });
    // Move window when dragged
    titleBarPanel.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent me) {
        // Moves the window by how far the pointer has moved from the press point. For example, a
        // press at x=10 followed by a drag event at x=25 moves the dialog 15 pixels right. Event
        // coordinates are relative to the title bar, which moves with the dialog, so the press
        // point stays under the pointer.
        setLocation(getX() + me.getX() - xPos, getY() + me.getY() - yPos);
      }
    });

    // Add dialog title
    JLabel titleLabel = new JLabel(title);
    // White bold title text on the caption background
    titleLabel.setForeground(Color.WHITE);
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
    titleBarPanel.add(titleLabel);

    // Now add the title bar and other components to the wait dialog
    Container cp = getContentPane();
    JPanel dialogPanel = new JPanel();
    dialogPanel.setLayout(new BorderLayout());
    dialogPanel.add(titleBarPanel, BorderLayout.NORTH);
    JPanel labelPanel = new JPanel();
    _msgLabel = new JLabel(msg);
    labelPanel.add(_msgLabel);
    JPanel progBarPanel = new JPanel();
    progBarPanel.add(pbar);
    dialogPanel.add(labelPanel, BorderLayout.CENTER);
    dialogPanel.add(progBarPanel, BorderLayout.SOUTH);
    cp.add(dialogPanel);

    dialogPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    frameOwner       = owner;
    // ownerIsFrame selects which owner field showDialog and dispose act on.
    ownerIsFrame     = true;
    labelPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    progBarPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
    pbar.setBorderPainted(true);
    pack();
  }

  public JWaitDialog(JDialog owner, String title, String msg) {
    super(owner, null, false);
    // An undecorated dialog
    setUndecorated(true);
    // Set up the title bar
    JPanel titleBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    titleBarPanel.setBackground(UIManager.getColor("activeCaption"));
    titleBarPanel.setPreferredSize(new Dimension(0, 25));

    // Make the title bar draggable
    // Add mouse listeners to the title bar so the window can be moved
    // Record position of initial click
    titleBarPanel.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent me) {
        xPos = me.getX();
        yPos = me.getY();
      }
    });
    // Move window when dragged
    titleBarPanel.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent me) {
        setLocation(getX() + me.getX() - xPos, getY() + me.getY() - yPos);
      }
    });

    // Add dialog title
    JLabel titleLabel = new JLabel(title);
    // White bold title text on the caption background
    titleLabel.setForeground(Color.WHITE);
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
    titleBarPanel.add(titleLabel);

    // Now add the title bar and other components to the wait dialog
    Container cp = getContentPane();
    JPanel dialogPanel = new JPanel();
    dialogPanel.setLayout(new BorderLayout());
    dialogPanel.add(titleBarPanel, BorderLayout.NORTH);
    JPanel labelPanel =  new JPanel();
    _msgLabel = new JLabel(msg);
    labelPanel.add(_msgLabel);
    JPanel progBarPanel = new JPanel();
    progBarPanel.add(pbar);
    dialogPanel.add(labelPanel, BorderLayout.CENTER);
    dialogPanel.add(progBarPanel, BorderLayout.SOUTH);
    cp.add(dialogPanel);

    dialogPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    this.owner       = owner;
    // Here the dialog owner is used and frameOwner stays null.
    this.ownerIsFrame = false;
    labelPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    progBarPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
    pbar.setBorderPainted(true);
    pack();
  }

  /**
   * Starts the progress animation and centers over the owner, or over the screen when the owner is
   * null. The owner is blocked before the dialog becomes visible.
   */
  public void showDialog() {
    pbar.setIndeterminate(true);
    if (ownerIsFrame) {
      if (frameOwner != null) {
        setLocationRelativeTo(frameOwner);// Center the dialog
        frameOwner.getGlassPane().setVisible(true);
        frameOwner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        frameOwner.setEnabled(false);
      } else {
        setLocationRelativeTo(null);
      }
    } else {
      if (owner != null) {
        setLocationRelativeTo(owner);// Center the dialog
        owner.getGlassPane().setVisible(true);
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        owner.setEnabled(false);
      } else {
        setLocationRelativeTo(null);
      }
      
    }
    super.setVisible(true);// Show dialog (non-modal)
  }

  @Override
  public void dispose() {
    // Reverses what showDialog did to the owner. This runs even if showDialog was never called, so
    // the owner is re-enabled either way.
    pbar.setIndeterminate(false);
    if (ownerIsFrame) {
      if (frameOwner != null) {
        frameOwner.setEnabled(true);
        frameOwner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        frameOwner.getGlassPane().setVisible(false);
      }
    } else {
      if (owner != null) {
        owner.setEnabled(true);
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        owner.getGlassPane().setVisible(false);
      }
    }
    super.dispose();
  }
  
  /**
   * Manual demo that shows the dialog over an empty frame.
   */
  public static void main(String[] args) {
    JFrame f = new JFrame();
    f.setSize(500, 500);
    f.setVisible(true);
    JWaitDialog d = new JWaitDialog(f, "Wait Dialog", "Please wait while IX initializes...");
    d.showDialog();
  }

  public void setMessage(String msg) {
    _msgLabel.setText(msg);
    // Resizes to fit the new message. The dialog is not re-centered.
    pack();
  }
}
