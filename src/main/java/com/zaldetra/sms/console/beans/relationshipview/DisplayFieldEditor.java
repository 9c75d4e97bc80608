package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.beans.dualselectionlist.DefaultSortList;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Dialog that lets the user choose which slot is used as the display field.
public class DisplayFieldEditor extends JDialog
{
   // This local variable holds the slots that are available in the Slot class.
   private JList _slotList = null;
   private DefaultListModel _model = null;

   // The Label for the field (this will be "Display")
   private JLabel _label = null;

   // The text field that holds the current slot display.
   private JTextField _field = null;

   // The OK button
   private JButton _okButton = null;
   
   // The cancel button
   private JButton _cancelButton = null;

   // See if there are any listeners for this dialog
   private Vector _listeners = null;
   
   /**
    * Use sortlist for simplicity.
    */
   private DefaultSortList _sortList = new DefaultSortList();

   /**
    * True until the dialog has been shown once, so that it can be located where the parent is.
    */
   private boolean _firstVisible = true;

   /**
    * Constructor.  This is how we are constructed.
    */
   public DisplayFieldEditor()
   {
      // The dialog is owned by the framework's application frame.
      super(Framework.getInstance().getApplicationFrame());

      // Modal, so the caller blocks in setVisible(true) until OK or Cancel.
      setModal(true);
      
      _slotList = new JList();
      _model = new DefaultListModel();
      // A DefaultListModel is needed so setSlots can clear and refill the list in place.
      _slotList.setModel(_model); // Otherwise we get a default vector;

      // With single selection, getSelectedValue is the whole selection.
      _slotList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  // Only one at a time.

      _label = new JLabel("Display:");
      _field = new JTextField(20);
      
      EmptyBorder eb = new EmptyBorder(10, 10, 10, 10);
      EtchedBorder etch = new EtchedBorder();
      BevelBorder bev = new BevelBorder(BevelBorder.LOWERED);
      CompoundBorder cb = new CompoundBorder(eb, bev);
      
      _okButton = new JButton("OK");
      _okButton.addActionListener(new ActionListener()
                                  {
                                     public void actionPerformed(ActionEvent e)
                                     {
                                        // OK'ing the request means that we are going to find the listeners and tell them
                                        // to go for the data.
                                        if (_listeners != null && !_listeners.isEmpty())
                                        {
                                           int size = _listeners.size();
                                           for (int i=0; i<size; i++)
                                           {
                                              IDisplayListener l = (IDisplayListener) _listeners.elementAt(i);
                                              // Listeners are only told that OK was pressed; they
                                              // read the value through getDisplayField. They are
                                              // called in the order they were added.
                                              l.changeDisplay();
                                           }
                                        }
                                        
                                        // Hide the dialog so that they can use it again.
                                        setVisible(false);
                                     }
                                  });
      _cancelButton = new JButton("CANCEL");
      _cancelButton.addActionListener(new ActionListener()
                                  {
                                     public void actionPerformed(ActionEvent e)
                                     {
                                        // No listener is told, but the text field keeps whatever
                                        // was typed or picked.
                                        setVisible(false);
                                     }
                                  });
      
      _slotList.addListSelectionListener(new ListSelectionListener()
                                   {
                                      public void valueChanged(ListSelectionEvent e)
                                      {
                                         // Clearing the model fires this with no selection, so the
                                         // null check keeps the current text. The slots must be
                                         // Strings for the cast.
                                         if (_slotList.getSelectedValue() != null)
                                            _field.setText((String)_slotList.getSelectedValue());
                                      }
                                   });
      
      // Prepare the dialog.
      setTitle("Choose display");
      JScrollPane scroll = new JScrollPane(_slotList);
      scroll.setBorder(cb);

      JPanel p2 = new JPanel();
      p2.add(_label);
      p2.add(_field);
      // The label and text field sit below the scrolling list inside p3.
      p2.setBorder(new EmptyBorder(0, 10, 10, 10));

      JPanel p3 = new JPanel();
      p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));
      p3.add(scroll);
      p3.add(p2);

      JPanel p4 = new JPanel();
      p4.add(_okButton);
      p4.add(_cancelButton);
      p4.setBorder(new EmptyBorder(0, 0, 10, 0));
      
      // Put the panel into the current frame.
      getContentPane().add(p3, BorderLayout.CENTER);
      getContentPane().add(p4, BorderLayout.SOUTH);
      
      pack(); // Size it like we think it should be.
   }

   /**
    * The first time the dialog is shown, it is centered over the dialog's parent.
    */
   public void setVisible(boolean b)
   {
      if (b & _firstVisible)
      {
         // This is the first time that we are operating. Move the window to the middle of the parent.
         _firstVisible = false;

         Container p = getParent();
         Point l = p.getLocation();
         Dimension d = p.getSize();
         // Same first-show centering as DisplayEditor: half the parent's size minus half the
         // dialog's from the parent's corner.
         setLocation((int)l.getX() + d.width/2 - this.getWidth()/2, (int)l.getY() + d.height/2 - this.getHeight()/2);
      }

      super.setVisible(b);
   }
      
   /**
    * When the caller wants to use the dialog, it will have to give a list of elements.
    */
   public void setSlots(Vector slots)
   {
      // Coming back each time, we will need to fix what is displayed in the list.
      _model.removeAllElements();

      // A null or empty vector leaves the list empty. The text field is not cleared either way.
      if (slots != null && slots.size()>0)
      {
         // Add any elements that they give us.
         int size = slots.size();

         for (int i=0; i<size; i++)
         {
            // Elements go in as given; the selection listener later casts them to String.
            _model.addElement(slots.elementAt(i));
         }
      }
      // Sorting runs after every element is in, so it covers the whole new set.
      _sortList.sort(_slotList);  // And put them into order.
   }

   public String getDisplayField()
   {
      // This is the text field's content, which may be typed freely and need not match any slot in
      // the list.
      return _field.getText();
   }

   /**
    * Add a listener to this dialog so that we can determine when they are done with the dialog.
    */
   public void addListener(IDisplayListener l)
   {
      // The vector is created on first use. A listener already present is not added twice.
      if (_listeners == null) _listeners = new Vector();
      if (!_listeners.contains(l))
         _listeners.addElement(l);
   }

   /**
    * Remove a listener from the dialog.
    */
   public void removeListener(IDisplayListener l)
   {
      // Removing a listener that was never added does nothing.
      if (_listeners != null && !_listeners.isEmpty() && _listeners.contains(l))
         _listeners.removeElement(l);
   }
}
