package com.zaldetra.sms.console.beans.relationshipview;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

// Modal dialog that lets the user choose which relationships and severities are displayed.
// The selections are reported back to the parent main frame.
public class DisplayEditor extends JDialog
{
   // The string used for the properties resource bundle.
   private static final String  RESOURCE_NAME = "displayeditor";

   // The property key used to find the label for the relationship selection.
   private static final String  RELATIONSHIP_KEY = "relationship_label";
   
   // The property key used to find the label for the severity selection.
   private static final String  SEVERITY_KEY = "severity_label";

   // The property key used to find the label for the abstracted relationship selection.
   private static final String  ABSTRACTED_LABEL = "abstracted_label";

   // The property key used to find the label for the abstraction relationship selection.
   private static final String  ABSTRACTION_LABEL = "abstraction_label";

   // The property key used to find the label for the cause relationship selection.
   private static final String  CAUSE_LABEL = "cause_label";

   // The property key used to find the label for the effect relationship selection.
   private static final String  EFFECT_LABEL = "effect_label";

   // The property key used to find the label for the SMC cause relationship selection.
   private static final String  SMC_CAUSE_LABEL = "smc_cause_label";

   // The property key used to find the label for the SMC effect relationship selection.
   private static final String  SMC_EFFECT_LABEL = "smc_effect_label";

   // The property key used to find the label for the propagation relationship selection.
   private static final String  PROPAGATION_LABEL = "propagation_label";
   
   // The property key used to find the OK button.
   private static final String  OK_KEY = "ok_button";

   // The property key used to find the CANCEL button.
   private static final String  CANCEL_KEY = "cancel_button";

   // The property key used to find the title for the window.
   private static final String  DISPLAY_CONFIGURATION_TITLE = "display_configuration_title";

   // The array of check buttons that allow the user to set which graphics are to be displayed.
   private Vector _severityButtons = new Vector();

   // The panel used to hold the check buttons for determining the graphics to display.
   private JPanel _severityPanel = new JPanel();

   // The label to put over the severity panel
   private JLabel _severityLabel = null;
   
   // The array of check buttons that allows the user to set which roles are to be displayed.
   private Vector _relationButtons = new Vector();
   
   // The panel to hold the relationship buttons.
   private JPanel _relationPanel = new JPanel();

   // The label for the relationship portion of the dialog
   private JLabel _relationLabel = null;
   
   // The propagation display option.
   private JCheckBox _propagation;

   // The abstracted display option.
   private JCheckBox _abstracted;
   
   // The abstraction display option.
   private JCheckBox _abstraction;

   // The cause display option.
   private JCheckBox _cause;

   // The effect display option.
   private JCheckBox _effect;

   // The smc cause display option.
   private JCheckBox _smcCause;
   
   // The smc effect display option.
   private JCheckBox _smcEffect;
   
   // The ok button to OK the dialog.
   private JButton _ok = null;

   // The cancel button to not perform any action on the dialog.
   private JButton _cancel = null;

   // The severity list that got clicked
   private String _clickedSeverity = null;

   // The buffer to use to convert the list box into a colon delimited string
   StringBuffer _severityBuffer = new StringBuffer();

   // The relationship list that got clicked
   private String _clickedRelation = null;

   // The string buffer to use to construct a colon delimited string of what relationships
   // are checked
   StringBuffer _relationBuffer = new StringBuffer();
   
   // The listeners for the dialog changes
   private Vector _listeners = null;
   
   // The parent frame that created the dialog; it is notified of display changes.
   private DefaultMainFrame _frame = null;

   // True until the dialog has been shown once; used to center it over the parent the first time.
   private boolean _firstVisible = true;

   /**
    * Main constructor for the display editor.
    * The given main frame is the dialog's parent and receives the display changes.
    */ 
   public DisplayEditor(DefaultMainFrame frame) 
   { 
      // The main frame is both the owner used for centering in setVisible and the receiver of
      // changedDisplay on OK.
      super(frame);
      _frame = frame;

      // Modal, so setVisible(true) blocks the caller until OK or Cancel hides the dialog again.
      setModal(true);

      // Pull out the pieces to use to construct the dialog.
      ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource(RESOURCE_NAME);
      
      setTitle(bundle.getString(DISPLAY_CONFIGURATION_TITLE));
      _relationLabel = new JLabel(bundle.getString(RELATIONSHIP_KEY));
      _severityLabel = new JLabel(bundle.getString(SEVERITY_KEY));

      // The check boxes for the different graphics to turn on and off.
      _abstracted = new JCheckBox(bundle.getString(ABSTRACTED_LABEL));
      _abstracted.setName("abstracted");

      _abstraction = new JCheckBox(bundle.getString(ABSTRACTION_LABEL));
      _abstraction.setName("abstraction");
      
      _cause = new JCheckBox(bundle.getString(CAUSE_LABEL));
      _cause.setName("cause");

      _effect = new JCheckBox(bundle.getString(EFFECT_LABEL)); 
      _effect.setName("effect");
      
      // Checkbox for the propagation type graphics
      _propagation = new JCheckBox(bundle.getString(PROPAGATION_LABEL));
      _propagation.setName("propagation");
      
      // Create the boxes for the smc relationship graphics
      _smcCause = new JCheckBox(bundle.getString(SMC_CAUSE_LABEL));
      _smcCause.setName("smc_cause");

      _smcEffect = new JCheckBox(bundle.getString(SMC_EFFECT_LABEL));
      _smcEffect.setName("smc_effect");
      
      // Collect the relationship buttons in the order their names are reported.
      _relationButtons.addElement(_propagation);
      // This order, not the on-screen order, fixes the order of names in the relation string;
      // setSeverityData builds the same default string by hand in this order.
      _relationButtons.addElement(_abstracted);
      _relationButtons.addElement(_abstraction);
      _relationButtons.addElement(_cause);
      _relationButtons.addElement(_effect);
      _relationButtons.addElement(_smcCause);
      _relationButtons.addElement(_smcEffect);

      // Create the ok and canel buttons.
      _ok = new JButton(bundle.getString(OK_KEY));
      _ok.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
              // Convert all of the user selections into the buffers so that the main frame can read the new settings.
              boolean severityChanged = false;
              boolean relationChanged = false;
              int size;    // Number of buttons in the group being scanned.
              
              // Clear the severity buffer.
              _severityBuffer.setLength(0);
              // Go through each severity button and build the value of the settings.
              size = _severityButtons.size();
              // Buttons were added from the last list item to the first, so walking them forwards
              // gives the same order as the default string, e.g. list [A, B, C] gives "C:B:A".
              for (int i=0; i<size; i++)
              {
                 JCheckBox button = (JCheckBox) _severityButtons.elementAt(i);
                 if (button.isSelected())
                 {
                    // A colon goes only between entries, so nothing selected gives an empty
                    // string, not null.
                    if (_severityBuffer.length() == 0) _severityBuffer.append(button.getText());
                    else
                    {
                       _severityBuffer.append(":");
                       _severityBuffer.append(button.getText());
                    }
                 }
              }
              // _clickedSeverity is null until setSeverityData or OK sets it, and comparing with
              // null is false, so that first OK always reports a change. Case-only differences do
              // not count.
              if (!_severityBuffer.toString().equalsIgnoreCase(_clickedSeverity))
              {
                 // A change occurred.
                 _clickedSeverity = _severityBuffer.toString();
                 severityChanged = true;
              }

              // Clear the relation buffer.
              _relationBuffer.setLength(0);
              // Go through each relationship on the dialog and build that portion of the status.
              size = _relationButtons.size();
              for (int i=0; i<size; i++)
              {
                 JCheckBox button = (JCheckBox) _relationButtons.elementAt(i);
                 if (button.isSelected())
                 {
                    // The fixed component names are used, not the labels, so the string does not
                    // depend on the resource bundle's language.
                    if (_relationBuffer.length() == 0) _relationBuffer.append(button.getName());
                    else
                    {
                       _relationBuffer.append(":");
                       _relationBuffer.append(button.getName());
                    }
                 }
              }

              if (!_relationBuffer.toString().equalsIgnoreCase(_clickedRelation))
              {
                 // A change to the settings for the relationships
                 _clickedRelation = _relationBuffer.toString();
                 relationChanged = true;
              }

              // The frame is called only if something differs. Both flags are passed so it can
              // skip the part that did not change.
              if (severityChanged || relationChanged)
                 _frame.changedDisplay(severityChanged, _clickedSeverity, relationChanged, _clickedRelation);
              
              // Hiding returns control to whoever called setVisible(true).
              setVisible(false);
           }
        });

      _cancel = new JButton(bundle.getString(CANCEL_KEY));
      _cancel.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
              // The stored strings are left as they were and the frame is not notified. The check
              // boxes keep whatever the user clicked.
              setVisible(false);
           }
        });

      // Add the relationship buttons to their panel.
      _relationPanel.setLayout(new BoxLayout(_relationPanel, BoxLayout.Y_AXIS));
      // The on-screen order differs from _relationButtons, which alone decides the reported order.
      _relationPanel.add(_relationLabel);
      _relationPanel.add(_abstracted);
      _relationPanel.add(_abstraction);
      _relationPanel.add(_cause);
      _relationPanel.add(_effect);
      _relationPanel.add(_propagation);
      _relationPanel.add(_smcCause);
      _relationPanel.add(_smcEffect);
      
      // The severity check boxes are added later by setSeverityData, once the values are known.
      _severityPanel.setLayout(new BoxLayout(_severityPanel, BoxLayout.Y_AXIS));
      
      // Prepare the panel for containing all of the rest of the panels.
      JPanel mainPanel = new JPanel();
      mainPanel.add(_relationPanel);
      mainPanel.add(_severityPanel);

      // Prepare the panel to contain the buttons (OK, Cancel)
      JPanel panel = new JPanel();
      panel.add(_ok);
      panel.add(_cancel);

      // Create a border for our dialog.
      EmptyBorder eb = new EmptyBorder(10, 10, 10, 10);
      EtchedBorder etch = new EtchedBorder();
      BevelBorder bev = new BevelBorder(BevelBorder.LOWERED);
      // The 10 pixel empty border sits outside the lowered bevel, giving a margin around the main
      // area.
      CompoundBorder cb = new CompoundBorder(eb, bev);

      _severityPanel.setBorder(new EmptyBorder(5, 5, 5, 0));
      _relationPanel.setBorder(new EmptyBorder(5, 0, 5, 10));
      mainPanel.setBorder(cb);         // Specify just around the main area.
      panel.setBorder(new EmptyBorder(0, 0, 5, 0));
      
      // Fill in the pieces of the dialog.
      getContentPane().add(mainPanel, BorderLayout.CENTER);
      getContentPane().add(panel, BorderLayout.SOUTH);
      
      // Sized without severity boxes; setSeverityData packs again once they exist.
      pack(); // Let the dialog determine its own size.
   }

   /*
    * The first time the dialog is shown, it is centered over its parent.
    */
   public void setVisible(boolean b)
   {
      // Centered only on the first show; later shows keep wherever the user left it. E.g. parent
      // at (100,50) sized 800x600 with a 300x200 dialog gives (350,250).
      if (b & _firstVisible)
      {
         // This is the first time that we are operating. Move the window to the middle of the parent.
         _firstVisible = false;

         Container p = getParent();
         Point l = p.getLocation();
         Dimension d = p.getSize();
         setLocation((int)l.getX() + d.width/2 - this.getWidth()/2, (int)l.getY() + d.height/2 - this.getHeight()/2);
      }

      super.setVisible(b);
   }

   /**
    * The setSeverityData() method is given a linked list of Strings.  These Strings are the types
    * of severity values a user can set.  We take the list and turn it into a column of check boxes
    * where the user can individually pick each one (or neither).
    */
   public void setSeverityData(LinkedList list)
   {
      // The list must not be null. Each element is cast to String, so any other type throws.
      int size = list.size();
      JCheckBox button;

      // An empty list keeps the previous severity boxes and string, but the relationships below
      // are still reset.
      if (size > 0)
      {
         // Start with all new data
         _severityPanel.removeAll();
         _severityPanel.add(_severityLabel);
         _severityButtons.removeAllElements();
         _severityBuffer.setLength(0);

         // Parse through the linked list and build the options out of it.
         for (int i=size; i>0; i--)
         {
            // Items are added from last to first, so the panel shows them in reverse list order
            // and the default string is e.g. "C:B:A" for [A, B, C].
            button = new JCheckBox((String)list.get(i-1));
            // Every severity starts checked, matching the default string built here.
            button.setSelected(true);
            _severityPanel.add(button);
            _severityButtons.addElement(button);
            // i == size is the first pass, so no leading colon.
            if (i == size) _severityBuffer.append(button.getText());
            else
            {
               _severityBuffer.append(":");
               _severityBuffer.append(button.getText());
            }
            _clickedSeverity = _severityBuffer.toString(); // In case they do not change anything.
         }

         // An option was added, let them know.
         _severityPanel.revalidate();
         pack();
      }

      // Set the relationships back to all on.
      _propagation.setSelected(true);
      _abstracted.setSelected(true);
      _abstraction.setSelected(true);
      _cause.setSelected(true);
      _effect.setSelected(true);
      _smcCause.setSelected(true);
      _smcEffect.setSelected(true);

      // Assume that all relationships are on at the start.
      _relationBuffer.setLength(0);
      // Must match the setName values in _relationButtons order, or the next OK with nothing
      // touched would report a relation change.
      _relationBuffer.append("propagation");
      _relationBuffer.append(":");
      _relationBuffer.append("abstracted");
      _relationBuffer.append(":");
      _relationBuffer.append("abstraction");
      _relationBuffer.append(":");
      _relationBuffer.append("cause");
      _relationBuffer.append(":");
      _relationBuffer.append("effect");
      _relationBuffer.append(":");
      _relationBuffer.append("smc_cause");
      _relationBuffer.append(":");
      _relationBuffer.append("smc_effect");
      _clickedRelation = _relationBuffer.toString(); // In case they do not change anything.
      
   }

   // Here we return the severity settings as they were coded (a colon delimited string of enabled
   // severity selections.
   public String getSeverityData()
   {
      // Null until setSeverityData gets a non-empty list or OK is pressed.
      return _clickedSeverity;
   }

   // Here we return the current relationship display coding (a colon-delimited string of relationships
   // that they want to see).
   public String getRelationData()
   {
      // Holds the default all-on string after setSeverityData. It changes only when OK finds a
      // different selection.
      return _clickedRelation;
   }

   /**
    * Method to release the resources of the display editor instance.
    */
   public void destruct()
   {
      // After this, an OK that finds a change would call changedDisplay on null, so the dialog
      // must not be shown again.
      _frame = null;
   }

}
