/*
 * Builds a Swing detail panel whose layout comes from an XML tree of group, slot and separator
 * elements. The parser installed by the constructor turns that tree into nested Group, Slot,
 * Separator and EditCompButton components, and registers each slot name as a context slot in
 * document order. setContextConfig then lays the components out depth-first in that same order,
 * and each Slot appends to three parallel lists: label strings, label fields and value fields.
 * setMcObject, refresh and copy walk those lists in step with getContextSlots, so index i in each
 * must refer to the same slot. A knowledge-base listener refreshes the fields until destruct
 * unregisters it.
 */
package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.IFormatter;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.KbConfigListener;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminUtils;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.EditComponentAction;
import com.zaldetra.sms.util.gui.GridBagPanel;
import com.zaldetra.sms.util.gui.NonEditableValueField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Title: GroupDetailProvider
 * </p>
 * <p>
 * Description: This detail provider puts its slots into a layout that will be specified via config. Configuration consists of a tree of group
 * components. Subgroups and slot labels can be referenced by its groups.
 * </p>
 * 
 */
public class GroupDetailProvider extends AbstractDetailProvider implements IDetailProvider
{
   /**
    * Sits below the scroll pane; setLongDescription sets its text.
    */
   private JLabel _descLbl;

   // For label of slots.
   protected ArrayList _slotLabelStrings;

   /**
    * Holds one JLabel per slot, kept in the same order as _slotLabelStrings and getContextSlots;
    * setMcObject restyles these labels for key slots.
    */
   protected ArrayList _slotLabelFields;

   /**
    * Holds one value component per slot, which is a JTextArea, a JEditorPane or a
    * NonEditableValueField depending on the slot name; setMcObject, refresh and copy read it in
    * parallel with the context slot names.
    */
   protected ArrayList _slotValueFields;

   /**
    * Emptied and rebuilt on each setContextConfig; it is placed at NORTH of the scrolled panel so
    * it keeps its preferred height instead of stretching.
    */
   private GridBagPanel _contextPnl;
   
   /**
    * Once set, the parser adds no further edit button, even on later parses by the same instance.
    */
   private boolean btnCreated = false;
   
   // This is the color to display links in
   protected final Color LINK_COLOR = Color.blue;

   // This stores components that have a custom format that needs to have 'operations' and 'annotations' displayed correctly.
   private HashMap _customSetSlotValueFields = new HashMap();

   /**
    * Kept so destruct can remove exactly this listener from the cache.
    */
   private KbConfigListener _kbConfigListener;

   /**
    * The grouping interface.
    */
   private static interface ProviderComponent
   {
      /**
       * The index is the component's 1-based row in the parent and nrComponents is the sibling
       * count, so index == nrComponents marks the last row, which every implementation except
       * EditCompButton gives a bottom inset.
       */
      public void add( GridBagPanel parentPnl, int nrComponents, int index );
   }

   /**
    * Class for grouping components.
    * 
    * 
    */
   protected class Group implements ProviderComponent
   {
      /**
       * Children are kept in config order, which is also the order they are laid out and the order
       * their slots fill the parallel lists.
       */
      private ArrayList _components;

      private String _label;

      /**
       * Makes the bundle lookup run only once, because after it _label holds the resolved text
       * rather than the config text.
       */
      private boolean _setGroupLabel = false;
      
      public Group( String label )
      {
         _components = new ArrayList();
         _label = label;
      }

      public List getComponents()
      {
         return (_components);
      }

      public void addComponent( ProviderComponent comp )
      {
         _components.add( comp );
      }

      public int size()
      {
         return (_components.size());
      }

      public void add( GridBagPanel parentPnl, int nrComponents, int index )
      {
         GridBagPanel groupPnl = new GridBagPanel();
         groupPnl.addMouseListener(getMouseListener());
         // An unlabeled group gets a plain etched border and wider insets; only the last group in
         // its parent gets the 10-pixel bottom inset.
         if ((_label == null) || (_label.equals("")))
         {
            groupPnl.setBorder( BorderFactory.createEtchedBorder() );
            if (index == nrComponents)
            {
               parentPnl.setInsets( 10, 7, 10, 7 );
            }
            else
            {
               parentPnl.setInsets( 10, 7, 0, 7 );
            }
         }
         else
         {
            if (_setGroupLabel == false)
            {
               // Get the context name and attribute - this could be 'severity', 'status', 'priority', etc, or '*' for general.
               // Need to remove ' ' characters from the label name.
               String groupName = _label.replaceAll(" ", "");
               // If a restict class name is not set, set it to '*' for general.
               String contextRestrictClass = _contextRestrict.getRestrictionClassName();
               if (contextRestrictClass == null)
                  contextRestrictClass = "*";
               // For example, provider name CADetailGeneral, no restriction class and label "Event
               // Info" give the key CADetailGeneral.*.group.EventInfo.
               String groupKey = "" + _name + "." + contextRestrictClass + "." + "group" + "." + groupName;
               try
               {
                  // If the key is missing, the label from the config stays as the border title.
                  _label = _globalXmlBundle.getString( groupKey );
               }
               catch (MissingResourceException e)
               {
                  // Do nothing, use _label.
               }
               _setGroupLabel=true;
            }

            groupPnl.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), _label ) );
            
            if (index == nrComponents)
            {
               parentPnl.setInsets( 2, 5, 2, 5 );
            }
            else
            {
               parentPnl.setInsets( 2, 5, 0, 5 );
            }
         }
         // The group panel takes row index, column 1 and spans 3 columns, and its children are
         // then placed inside it with their own row count.
         parentPnl.addFilledComponent( groupPnl, index, 1, 3, 1, GridBagConstraints.HORIZONTAL );

         // Rows count from 1, so the last child's index equals nr and gets the bottom inset.
         int nr = size();
         Iterator iter = getComponents().iterator();
         // lets start the count at 1.
         for (int i = 1; iter.hasNext(); i++ )
         {
            ProviderComponent providerComponent = (ProviderComponent)iter.next();
            providerComponent.add( groupPnl, nr, i );
         }
      }
   }

   private class Separator implements ProviderComponent
   {
      public void add( GridBagPanel parentPnl, int nrComponents, int index )
      {
         JLabel separatorField = new JLabel( "------------------" );

         if (index == nrComponents)
         {
            parentPnl.setInsets( 1, 4, 2, 4 );
         }
         else
         {
            parentPnl.setInsets( 1, 4, 0, 4 );
         }
         // The dash line sits only in the label column, anchored to the top right.
         parentPnl.addAnchoredComponent( separatorField, index, 1, GridBagConstraints.NORTHEAST );
      }
   }
   
   private class EditCompButton implements ProviderComponent
   {
      public void add(GridBagPanel parentPnl, int nrComponents, int index)
      {
         EditComponentAction editCompAction = EditComponentAction.getInstance();

         JButton createCompBtn = new JButton(editCompAction);

         // The parser inserts this directly after the first slot, so index - 1 is that slot's row;
         // the button shares the row at column 5, anchored east.
         parentPnl.addAnchoredComponent(createCompBtn, index - 1, 5,
               GridBagConstraints.EAST);
      }
   }

   /**
    * Class for slot value (label + value) components.
    * 
    * 
    */
   private class Slot implements ProviderComponent
   {
      private String _name;

      private String _label;

      public Slot( String name, String label )
      {
         _name = name;
         _label = label;
      }

      public void add( GridBagPanel parentPnl, int nrComponents, int index )
      {
         String labelString;

         // Slots built by the parser get getAttribute's result, which DOM returns as an empty
         // string rather than null when the attribute is absent, so the fallback to the slot name
         // applies only to a null label.
         if (_label != null)
         {
            labelString = _label;
         }
         else
         {
            labelString = _name;
         }
         // The three lists are appended together so one index addresses a slot's label text, label
         // field and value field.
         _slotLabelStrings.add( labelString );
         JLabel labelField = new JLabel( labelString );
         _slotLabelFields.add( labelField );
         if (index == nrComponents)
         {
            parentPnl.setInsets( 1, 4, 2, 4 );
         }
         else
         {
            parentPnl.setInsets( 1, 4, 0, 4 );
         }
         // The label goes in column 1 and the value below fills columns 2 and 3, so values line up
         // across rows.
         parentPnl.addAnchoredComponent( labelField, index, 1, GridBagConstraints.EAST );

         // Message slots are shown in a wrapping text area.
         JTextComponent slotValComp = null;
         if (_name.equals( "msg" ) || _name.equals( "mc_long_msg" ))
         {
            JTextArea area = new JTextArea();
            area.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
            area.setBackground( UIManager.getColor( "Panel.background" ) );
            area.setFont( UIManager.getFont( "Label.font" ) );
            area.setEditable( false );
            area.setLineWrap( true );
            area.setWrapStyleWord( true );
            slotValComp = area;
         }
         else if (_name.equals( "mc_notes" ))
         {
            // Save the HTML component as privately store in a map to make it easier to find.
            JEditorPane htmlPane = new JEditorPane( "text/html", "" );
            htmlPane.setEditable( false );
            htmlPane.setBackground( UIManager.getColor( "Panel.background" ) );
            slotValComp = htmlPane;
            _customSetSlotValueFields.put("mc_notes", slotValComp);
         }
         else if (_name.equals( "mc_operations" ))
         {
            // Save the HTML component as privately store in a map to make it easier to find.
            JEditorPane htmlPane = new JEditorPane( "text/html", "" );
            htmlPane.setEditable( false );
            htmlPane.setBackground( UIManager.getColor( "Panel.background" ) );
            slotValComp = htmlPane;
            _customSetSlotValueFields.put("mc_operations", slotValComp);
         }
         else if (_name.equals( "mc_notification_history" ))
         {
            // Save the HTML component as privately store in a map to make it easier to find.
            JEditorPane htmlPane = new JEditorPane( "text/html", "" );
            htmlPane.setEditable( false );
            htmlPane.setBackground( UIManager.getColor( "Panel.background" ) );
            slotValComp = htmlPane;
            _customSetSlotValueFields.put("mc_notification_history", slotValComp);
         }
         else
         {
            // All other slots use the single-line read-only field.
            slotValComp = new NonEditableValueField();
         }
         slotValComp.addMouseListener(getMouseListener());
         _slotValueFields.add( slotValComp );

         parentPnl.addFilledComponent( slotValComp, index, 2, 2, 1, GridBagConstraints.HORIZONTAL );
      }
   }

   /**
    * Key-slot labels switch to the bold variant of the same font, and other labels return to the
    * plain one.
    */
   private static final Font _labelFont = UIManager.getFont( "Label.font" );

   private static final Font _boldFont = _labelFont.deriveFont( Font.BOLD );

   public GroupDetailProvider()
   {
      setContextConfigParser( new IContextConfigParser()
      {
         public Object parse( Node contextConfigNode )
         {
            // A null config yields an empty list, so setContextConfig lays out nothing.
            if (contextConfigNode == null)
               return (new ArrayList());

            /*
             * Parse the provider config.
             */
            Group rootGroup = parseGroup( contextConfigNode );
            // Only the root's children are returned, so the root element's label is never shown as
            // a border.
            return (rootGroup.getComponents());
         }

         protected Group parseGroup( Node groupNode )
         {
            Element groupElement = (Element)groupNode;
            // An absent label attribute yields "", which gives the group a plain etched border.
            Group group = new Group( groupElement.getAttribute( "label" ) );

            NodeList nodes = groupNode.getChildNodes();
            int len = nodes.getLength();
            for (int i = 0; i < len; i++ )
            {
               Node node = nodes.item( i );
               // Text and comment nodes are skipped, and element names other than slot, group and
               // separator are ignored.
               if (node.getNodeType() == Node.ELEMENT_NODE)
               {
                  Element lmnt = (Element)node;
                  if (node.getNodeName().equals( "slot" ))
                  {
                     String name = lmnt.getAttribute( "name" );
                     String label = lmnt.getAttribute( "label" );
                     group.addComponent( new Slot( name, label ) );
                     // Slot names are registered in document order, which is the same depth-first
                     // order Slot.add later fills the value and label lists.
                     addContextSlot( name );
                     // This applies only to the provider named CADetailGeneral, only when editing
                     // is allowed, and only once per instance.
                     if (_name.equals("CADetailGeneral") && !btnCreated && CentralAdminUtils.isEditAllowed()) 
                     {
                        // add edit component button after the first slot
                        group.addComponent(new EditCompButton());
                        btnCreated = true;
                     }
                  }
                  else if (node.getNodeName().equals( "group" ))
                  {
                     // Recursion follows the XML nesting, so subgroups can be nested to any depth.
                     group.addComponent( parseGroup( node ) );
                  }
                  else if (node.getNodeName().equals( "separator" ))
                  {
                     group.addComponent( new Separator() );
                  }
               }
            }
            return (group);
         }
      } );

      GridBagPanel centerPnl = new GridBagPanel( 5, 0, 0, 0 );
      centerPnl.addMouseListener(getMouseListener());
      _slotLabelFields = new ArrayList( 10 );
      _slotLabelStrings = new ArrayList( 10 );
      _slotValueFields = new ArrayList( 10 );

      _contextPnl = new GridBagPanel();
      _contextPnl.setInsets( 10, 7, 10, 7 );
      JPanel scrollPanePnl = new JPanel( new BorderLayout() );
      scrollPanePnl.addMouseListener(getMouseListener());
      scrollPanePnl.add( _contextPnl, BorderLayout.NORTH );

      JScrollPane scrollPane = new JScrollPane( scrollPanePnl );
      scrollPane.setBorder( UIManager.getBorder( "Table.scrollPaneBorder" ) );
      // The scroll pane fills rows 1 and 2 in both directions, and the description label takes row
      // 3 below it.
      centerPnl.addFilledComponent( scrollPane, 1, 1, 2, 2, GridBagConstraints.BOTH );
      _descLbl = new JLabel( INFO_ICON, SwingConstants.LEFT );
      _descLbl.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
      centerPnl.setInsets( 0, 5, 0, 5 );
      centerPnl.addFilledComponent( _descLbl, 3, 1, 2, 1, GridBagConstraints.HORIZONTAL );
      setLayout( new BorderLayout() );
      add( centerPnl );
      _kbConfigListener = new KbConfigListener()
      {
         public void configChanged(EventObject e)
         {
            // A change to the knowledge-base config only re-reads values and tooltips; labels and
            // layout stay as built.
            refresh();
         }
      };
      // The listener stays registered with the singleton cache until destruct removes it.
      McKbCache.getInstance().addKbConfigListener( _kbConfigListener );

   }

   /**
    * Unregisters the listener and clears and nulls the slot lists; afterwards setMcObject, refresh
    * and setContextConfig would dereference those nulls, so the provider is not reused.
    */
   public void destruct()
   {     
      McKbCache.getInstance().removeKbConfigListener( _kbConfigListener );
      if(null!=_slotLabelStrings)
      {  
         _slotLabelStrings.clear();     
         _slotLabelStrings=null;
      }
      if(null!=_slotLabelFields)
      {
         _kbConfigListener=null;
         for(int cnt=0;cnt<_slotLabelFields.size();cnt++)
         {
            Object obj=_slotLabelFields.get(cnt);
            obj=null;
         }
         _slotLabelFields.clear();         
         _slotLabelFields=null;
      }   
      if(null!=_slotValueFields)
      {
         for(int cnt=0;cnt<_slotValueFields.size();cnt++)
         {
            Object obj=_slotValueFields.get(cnt);
            obj=null;
         }
         _slotValueFields.clear();
         _slotValueFields=null;
      }     
      if(null!=_customSetSlotValueFields)
      {
         for(int cnt=0;cnt<_customSetSlotValueFields.size();cnt++)
         {
            Object obj=_customSetSlotValueFields.get("mc_notification_history");
            obj=null;
         }
         for(int cnt=0;cnt<_customSetSlotValueFields.size();cnt++)
         {
            Object obj=_customSetSlotValueFields.get("mc_operations");
            obj=null;
         }
         for(int cnt=0;cnt<_customSetSlotValueFields.size();cnt++)
         {
            Object obj=_customSetSlotValueFields.get("mc_notes");
            obj=null;
         }
         _customSetSlotValueFields.clear();
         _customSetSlotValueFields=null;
      }
      // The superclass cleanup runs last, after this class has released its own state.
      super.destruct();
   }

   public void setLongDescription( String desc )
   {
      super.setLongDescription( desc );
      // Shows the superclass's stored value rather than desc directly.
      _descLbl.setText( getLongDescription() );
   }

   public synchronized boolean setMcObject( IMcObject mcObject )
   {
      // The superclass decides the returned visibility flag; with no object or no class, every
      // value field is blanked and the labels are left untouched.
      boolean show = super.setMcObject( mcObject );
      if ((mcObject == null) || (mcObject.getMcClass() == null))
      {
         for (Iterator iter = _slotValueFields.iterator(); iter.hasNext();)
         {
            JTextComponent comp = (JTextComponent)iter.next();
            comp.setText( "" );
         }
         return (show);
      }

      // This relies on getContextSlots and _slotValueFields having the same length and order; an
      // extra slot name would make iter2.next() throw.
      Iterator iter = getContextSlots().iterator();
      Iterator iter2 = _slotValueFields.iterator();
      
      while (iter.hasNext())
      {
         String slotName = (String)iter.next();
         JTextComponent valueField = (JTextComponent)iter2.next();
         setFieldValue( valueField, slotName );
      }

      McClass mcClass = mcObject.getMcClass();
      // Set the label string if we haven't alreay done so.
      if (!_setLabel)
         setLabelString( mcObject, (ArrayList)getContextSlots(), _slotLabelStrings );

      Iterator slotNameIter = getContextSlots().iterator();
      Iterator slotLabelFieldIter = _slotLabelFields.iterator();
      Iterator slotLabelStrIter = _slotLabelStrings.iterator();
      while (slotNameIter.hasNext())
      {
         String slotName = (String)slotNameIter.next();
         JLabel slotLabelField = (JLabel)slotLabelFieldIter.next();
         String slotLabelString = (String)slotLabelStrIter.next();

         McSlot mcSlot = mcClass.getSlotByName( slotName );
         // Key slots get a "* " prefix and bold text, so label Host becomes "* Host"; other slots
         // revert in case a previous class marked them as key slots.
         if ((mcSlot != null) && (mcSlot.getIsKey()))
         {
            slotLabelField.setText( "* " + slotLabelString );
            slotLabelField.setFont( _boldFont );
         }
         else
         {
            slotLabelField.setText( slotLabelString );
            slotLabelField.setFont( _labelFont );
         }
         // When knowledge-base tooltips are enabled, the raw slot name is shown as a tooltip, but
         // only where the label differs from it.
         if (McKbCache.getInstance().kbToolTip() && !slotLabelString.equals( slotName ))
         {
            slotLabelField.setToolTipText( slotName );
         }
      }
      return (show);
   }

   /**
    * Refresh the labels after changes to the knowledgebase.
    */
   private void refresh()
   {
      // Without a current object there are no values to re-read.
      if (_mcObject == null)
         return;

      Iterator slotNameIter = getContextSlots().iterator();
      Iterator slotLabelFieldIter = _slotLabelFields.iterator();
      Iterator slotLabelStrIter = _slotLabelStrings.iterator();
      Iterator valueIter = _slotValueFields.iterator();
      while (slotNameIter.hasNext())
      {
         String slotName = (String)slotNameIter.next();
         JLabel slotLabelField = (JLabel)slotLabelFieldIter.next();
         String slotLabelString = (String)slotLabelStrIter.next();
         JTextComponent valueField = (JTextComponent)valueIter.next();

         // A null tip clears any tooltip set earlier once tooltips are turned off.
         String tip = null;
         if (McKbCache.getInstance().kbToolTip() && !slotLabelString.equals( slotName ))
            tip = slotName;
         slotLabelField.setToolTipText( tip );
         setFieldValue( valueField, slotName );
      }
   }
   
   private String htmlFormat( IFormatter htmlFormatter, String slotValue )
   {
      StringBuffer sb = new StringBuffer();
      sb.append( "<html>" );
      sb.append( "<body>" );
      // The default font name and a size of -1 make the HTML text roughly match the surrounding
      // labels.
      sb.append( "<font face=\"" + _defaultFontName + "\" size=\"-1\">" );
      sb.append( htmlFormatter.format( slotValue ) );
      sb.append( "</font>" );
      sb.append( "</body>" );
      sb.append( "</html>" );

      return sb.toString();
   }
   
   /**
    * Only slots held in _customSetSlotValueFields are refreshed; slotValue is ignored and the
    * value is re-read from the current object.
    */
   public void setMcSlotValue( String slotName, String slotValue )
   {
         JTextComponent slotValueComp = (JTextComponent)_customSetSlotValueFields.get(slotName);

         if (slotValueComp == null)
         {
            return;
         }

         setFieldValue( slotValueComp, slotName);
   }

   private void setFieldValue( JTextComponent field, String slotName )
   {
      // A slot with an HTML formatter takes the HTML path; any other slot shows the object's own
      // formatted value.
      IFormatter formatter = (IFormatter)_htmlFormatters.get( slotName );
      String urlText = null;
      String formattedSlotValue;
      boolean isUpdated = false;
      
      if (_mcObject == null)
         return;
      
      if (formatter != null)
      {
         String slotValue = _mcObject.getSlotValueByName( slotName );
         // A null value or "[]" is treated as empty and rendered as an empty string.
         if ((slotValue != null) && (!slotValue.equals( "[]" )))
         {
            formattedSlotValue = htmlFormat(formatter, slotValue);
         }
         else
         {
            formattedSlotValue = "";
         }
         // Comparing against a temporary editor's text puts both sides in the editor's own
         // serialized HTML form, since the raw string would never equal field.getText().
         JEditorPane tmpComp = new JEditorPane( "text/html", formattedSlotValue);
         isUpdated = ! field.getText().equals(tmpComp.getText());
      } 
      else 
      {
         formattedSlotValue = _mcObject.getFormattedSlotValueByName( slotName );
         isUpdated = ! field.getText().equals(formattedSlotValue);         
         // For mc_tool_uri the URL is stored with setURLvalue and link text is shown instead; for
         // example mc_tool value Ping gives "Ping-launch in browser".
         if ((formattedSlotValue != null) && (!formattedSlotValue.equals( "" )) && slotName.equals("mc_tool_uri")) 
         {
            setURLvalue(formattedSlotValue);
            urlText = _mcObject.getFormattedSlotValueByName( "mc_tool" );
            if (urlText != null && ! urlText.equals(""))
               urlText = urlText + "-" + "launch in browser";
            else
               urlText = "launch in browser";
            field.setText(urlText);
            field.setForeground(LINK_COLOR);
         }
      }        
      // Only changed fields are rewritten, so unchanged fields keep their caret and scroll
      // position across refreshes.
      if (isUpdated) 
      {
         if ((formattedSlotValue != null) && (!formattedSlotValue.equals( "" )) && "mc_tool_uri".equals(slotName))
            field.setText(urlText);
         else 
            field.setText(formattedSlotValue);  
         setFieldPos(field,slotName);
      }
   }
   
   /**
    * Moving the caret to 0 scrolls the operations pane back to its start after each update.
    */
   private void setFieldPos(JTextComponent field, String slotName)
   {
      // Make sure the 'operations' slot is at the top of the html page always.
      if ("mc_operations".equals(slotName))
         field.getCaret().setDot(0);
   }

   /**
    * Builds one slotName=value line per slot, for example "msg=Disk full", and puts the text on
    * the system clipboard with the selection as its own owner.
    */
   public void copy()
   {
      StringBuffer buf = new StringBuffer();
      ((List)_config).iterator();

      // Retrieve the plain (configucable in kb) formatter for the current slot (this formatter will be used for newlines replacement).
      Iterator namesIter = getContextSlots().iterator();
      Iterator valueFieldsIter = _slotValueFields.iterator();
      // The loop stops at whichever sequence ends first, so a length mismatch drops trailing slots
      // instead of throwing.
      while (namesIter.hasNext() && valueFieldsIter.hasNext())
      {
         String slotName = (String)namesIter.next();
         JTextComponent valueField = (JTextComponent)valueFieldsIter.next();
         // With a plain formatter the value is re-formatted from the object and prefixed with a
         // newline, so multi-line values start on their own line after the "=".
         IFormatter formatter = (IFormatter)_plainFormatters.get( slotName );
         String slotVal = null;
         if (formatter != null)
         {
            // Replace newline and carriage return in slot value.
            slotVal = "\n" +formatter.format(_mcObject.getSlotValueByName(slotName));
         } 
         else
         {
            // Without one, the displayed text is copied, which for HTML fields is their markup.
            slotVal = valueField.getText();
         }
         buf.append( slotName );
         buf.append( "=" );
         // The stored URL is copied in place of the "launch in browser" text.
         if (slotName.equals("mc_tool_uri") && ! slotVal.equals(""))
            buf.append(getURLvalue()); else
         buf.append( slotVal );
         buf.append( "\n" );
      }
      StringSelection sel = new StringSelection( buf.toString() );
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents( sel, sel );
   }

   public boolean isCopyEnabled()
   {
      return (_mcObject != null && _mcObject.getMcClass() != null);
   }

   /**
    * Clears every list and the custom map before rebuilding, so no component from the previous
    * layout stays reachable by the parallel iterations.
    */
   public void setContextConfig( Object config )
   {
      // The list is the one the parser returned: the root group's top-level components.
      List providerComponents = (List)config;

      _contextPnl.removeAll();
      _slotLabelStrings.clear();
      _slotLabelFields.clear();
      _slotValueFields.clear();
      _customSetSlotValueFields.clear();
      super.setContextConfig( config );

      // Root group panel holding the provider components.
      GridBagPanel rootGroupPnl = new GridBagPanel();
      rootGroupPnl.addMouseListener(getMouseListener());
      _contextPnl.setInsets( 0, 0, 0, 0 );
      // All top-level components go into one root panel that spans columns 1 and 2 of the context
      // panel.
      _contextPnl.addFilledComponent( rootGroupPnl, 1, 1, 2, 1, GridBagConstraints.HORIZONTAL );
      int nr = providerComponents.size();
      Iterator iter = providerComponents.iterator();
      // lets start the count at 1.
      for (int i = 1; iter.hasNext(); i++ )
      {
         ProviderComponent providerComponent = (ProviderComponent)iter.next();
         providerComponent.add( rootGroupPnl, nr, i );
      }

      // The components are replaced while the panel may already be showing, so layout and paint
      // must be redone.
      revalidate();
      repaint();
   }

   public ArrayList get_slotValueFields()
   {
      return _slotValueFields;
   }

   /**
    * Any list passed here must stay parallel to getContextSlots, because setMcObject, refresh and
    * copy iterate the two in step.
    */
   public void set_slotValueFields( ArrayList valueFields )
   {
      _slotValueFields = valueFields;
   }

}
