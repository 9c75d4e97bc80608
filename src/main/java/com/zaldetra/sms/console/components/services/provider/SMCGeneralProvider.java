/*
 * Shows chosen slots of a managed object as label and value rows in a Swing detail panel. A parser
 * built in the constructor turns a context XML node into a tree of Group, Slot, Separator and
 * EditCompButton components. setContextConfig lays that tree out depth-first, and each Slot
 * appends to three parallel lists: label strings, label fields and value fields. setMcObject fills
 * values and labels through setMcsupObject, then hides or shows rows by object kind and sub_type.
 * A KB cache listener calls refresh, and copy puts name=value lines on the clipboard. Every loop
 * walks getContextSlots and these lists together with iterators, so they must keep the same length
 * and order.
 */
package com.zaldetra.sms.console.components.services.provider;

import com.zaldetra.sms.beans.mcobject.IFormatter;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.KbConfigListener;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminUtils;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.EditComponentAction;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.util.gui.GridBagPanel;
import com.zaldetra.sms.util.gui.NonEditableValueField;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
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
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SMCGeneralProvider extends com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider 
		implements com.zaldetra.sms.console.beans.extdetails.IDetailProvider
{
	
	private static final int SUCCESS = 0;
	/**
	 * Text put in the value field of the DummyCNode slot when a cell-specific slot earlier in the
	 * order was hidden.
	 */
	private static String NOT_APPLICABLE= "n/a";
	
	/**
	 * Placeholder slot names. Their labels are always hidden, and only DUMMY_CELL_NODE can ever
	 * show a value (n/a).
	 */
	private static String DUMMY_RELEASE_NODE= "DummyRNode";
	private static String DUMMY_CELL_NODE= "DummyCNode";
	private  static final String[] CACELL_SLOTS_DUMMY={DUMMY_RELEASE_NODE,DUMMY_CELL_NODE};

	/**
	 * Slots hidden for an SMOComponent that is not from a CA cell.
	 */
	private static final String[] CACELL_SLOTS_FOR_SRRVICES_GENERAL_TAB = {
		"sub_type",
		"run_state",
		"host",
		"port",
		"destination",
		"environment",
		"start_date",
		"version",
		"build_number",
		"role",
	};
	
	/**
	 * Slots shown only when the object's sub_type is one of the cell, server, standby or IAC
	 * constants tested in setMcObject.
	 */
	private static final String[] CELL_SERVER_ONLY = {
        "object",
        "server_1_host",
        "server_1_port",
        "server_2_host",
        "server_2_port",
        "kb_type"
	};
	
	
	/**
	 * Static, so all instances share them. Each constructor rebuilds them, destruct of any
	 * instance nulls them, and setMcObject rebuilds them lazily when it finds them null.
	 */
	public static ArrayList _caSlots = null;
	public static ArrayList _csrvOnly = null;

	
	/**
	 * Built from CACELL_SLOTS_DUMMY with the same lifecycle as _caSlots and _csrvOnly.
	 */
	private static ArrayList _dmyslots = null;
	
   /**
    * Reference to the label field that shows the long description of this provider, typically
    * displayed in the details area.
    */
	private JLabel _descLbl;

   /**
    * A list with Strings, representing the label Strings of each Slot ContextComponent. The initial value is cached
    * here when the label string is assembled for the first time. 
    */
	private ArrayList _slotLabelStrings;
	
	/**
	 * An ArrayList on panel level storing the references of slot label fields
	 */
	private ArrayList _slotLabelFields;

	/**
	 * An ArrayList on panel level storing the references of slot value fields
	 */
	private ArrayList _slotValueFields;
	
	/**
	 * Reference to the overall context panel.
	 */
	private GridBagPanel _contextPnl;

   /**
    * Temporary var for creating the edit component button only once
    */
	private boolean btnCreated=false ;
	
   /**
    * Map that stores component references to slots with a custom set implementation.
    */
	private HashMap _customSetSlotValueFields = new HashMap();
	
	/**
	 * Listener registered to the kb cache. Is notified if the configuration of the KB cache changes.
	 * Keep this reference savely in this class, or the listener will be removed upon GC.
	 */
	private KbConfigListener _kbConfigListener;

/* ------------------------------------------------------------
 * constants
 * ------------------------------------------------------------ 
 */
	private static final Font _labelFont = UIManager.getFont("Label.font");
	/**
	 * Key slot labels use this bold font, and other labels go back to _labelFont.
	 */
	private static final Font _boldFont = _labelFont.deriveFont(Font.BOLD);
	
/* ------------------------------------------------------------
 * inner classes
 * ------------------------------------------------------------ 
 */
	/**
	 * Component interface to allow recursive building of the context component hierarchy.
	 */
	private interface ProviderComponent
	{
		/**
		 * @param parentPnl the parent panel the component should be added to
		 * @param nrComponents number of sibling components in the parent panel.
		 * @param index current index of the component among its siblings
		 */
		void add(GridBagPanel parentPnl, int nrComponents, int index);
	}

	
	/**
	 * A container component to organize other ProviderComponent components in hierarchies
	 */
	protected class Group
		implements ProviderComponent
	{
		/**
		 * List containing contained ProviderComponents
		 */
		private ArrayList _components;
		
		/**
		 * A label to appear in the titled border of this group, may be null, if no titled border shall be used 
		 */
		private String _label;
		/**
		 * After the first add, _label holds the resolved resource text, so the bundle lookup runs
		 * once per Group even if the layout is rebuilt.
		 */
		private boolean _setGroupLabel=false;
		
		public Group(String label)
		{
			_components = new ArrayList();
			_label = label;
		}

		/**
		 * @return a list of contained ProviderComponents
		 */
		public java.util.List getComponents()
		{
			return _components;
		}
		
		public void addComponent(ProviderComponent comp)
		{
			getComponents().add(comp);
		}

		
		public int size()
		{
			return getComponents().size();
		}
		
		/**
		 * Builds a nested panel for the group, places it at row index of the parent, then lays out
		 * the children inside it. Only the last sibling (index == nrComponents) gets a bottom
		 * inset, which leaves a gap below the final row.
		 */
		public void add(GridBagPanel parentPnl, int nrComponents, int index)
		{
			GridBagPanel groupPnl = new GridBagPanel() ;
			groupPnl.addMouseListener(getMouseListener());
			// getAttribute returns an empty string for a missing attribute, so groups parsed
			// without a label take this untitled etched border.
			if (_label == null || _label.equals(""))
			{
				groupPnl.setBorder(BorderFactory.createEtchedBorder());
            if (index == nrComponents)
            {
				parentPnl.setInsets(10, 7, 10, 7);
            }
            else
            {
               parentPnl.setInsets(10, 7, 0, 7);
				}
				
			}
			else
			{
				if(! _setGroupLabel){
				// Builds the lookup key from the provider name, the restriction class and the
				// label with spaces removed. For example, provider CADetailGeneral, a null
				// restriction class and label "Run Info" give "CADetailGeneral.*.group.RunInfo".
				String groupName=_label.replaceAll(" ", "");		
				String contextRestrictClass =	_contextRestrict.getRestrictionClassName();
				if(contextRestrictClass == null){
					contextRestrictClass = "*";			
				}
				String groupKey= 	_name+"."
								+ 	contextRestrictClass + "." 
								+ 	"group" + "." 
								+ 	groupName;
                    
					//Check for <group labels>
					try{
						// If the key is missing, the exception is swallowed and the raw label from
						// the XML stays as the title.
						_label=_globalXmlBundle.getString(groupKey);
                        
					}catch(MissingResourceException e){};
					_setGroupLabel = true;
				}
				
				groupPnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), _label));
				
				if (index == nrComponents)
				{
				parentPnl.setInsets(2, 5, 2, 5);
				}
            else
            {
				parentPnl.setInsets(2, 5, 0, 5);
				
				}
			}
			parentPnl.addFilledComponent(groupPnl, index, 1, 3, 1, 2);
			
			// add nested components
			int nr = size();
			Iterator iter = getComponents().iterator();
			// Children are numbered from 1, so the last child's index equals size() and matches
			// the bottom-inset test in each add method.
			int i=1;
			while (iter.hasNext())
			{
			  ProviderComponent providerComponent = (ProviderComponent)iter.next();
			  providerComponent.add(groupPnl, nr, i);
			  i++;
			}
		}
	}
	
   private class Separator
        implements ProviderComponent
   {

      public Separator()
      {
      }

      /**
       * Adds a dashed text line as a visual divider, with a bottom inset only when it is the last
       * row of its panel.
       */
      public void add(GridBagPanel parentPnl, int nrComponents, int index)
      {
         JLabel separatorField = new JLabel("------------------");
         if (index == nrComponents)
         {
            parentPnl.setInsets(1, 4, 2, 4);
         }
         else
         {
            parentPnl.setInsets(1, 4, 0, 4);
         }
         parentPnl.addAnchoredComponent(separatorField, index, 1, 12);
      }
   }

	private class EditCompButton
	implements ProviderComponent
	{
		public EditCompButton()
		{
		}
		
		/**
		 * The parser adds this button straight after a slot, so index - 1 puts it on that slot's
		 * row in a column to the right of the value field.
		 */
		public void add(GridBagPanel parentPnl, int nrComponents, int index)
		{
			EditComponentAction editCompAction = EditComponentAction.getInstance();
			JButton createCompBtn = new JButton(editCompAction);
			parentPnl.addAnchoredComponent(createCompBtn, index -1, 5, 13);
		}
	}
	/**
	 * A slot component showing the slot label and its value field
	 */
	private class Slot
		implements ProviderComponent
	{
		/**
		 * This field hides the provider's own _name inside Slot.
		 */
		private String _name;
		private String _label;
		
		public Slot(String name, String label)
		{
			_name = name;
			_label = label;
		}
		
		public void add(GridBagPanel parentPnl, int nrComponents, int index)
		{
			// The null fallback applies only to direct construction. The parser passes
			// getAttribute results, which are empty rather than null when the attribute is absent.
			String labelString;   
            if (_label != null)
            {
               labelString = _label;
            }
            else
            {
               labelString = _name;
            }
            // Appending here in layout order keeps the label string, label field and value field
            // lists aligned with the slot names the parser recorded in the same document order.
            _slotLabelStrings.add(labelString);
             
            JLabel labelField = new JLabel(labelString);
            _slotLabelFields.add(labelField);
            if (index == nrComponents)
            {
               parentPnl.setInsets(1,4,2,4);
            }
            else
            {
               parentPnl.setInsets(1,4,0,4);
            }
            parentPnl.addAnchoredComponent(labelField, index, 1, 13);

            JTextComponent slotValComp = null;
            // msg gets a wrapping read-only text area. The three HTML slots get editor panes that
            // are also registered by name, so setMcSlotValue can update them alone.
            if (_name.equals("msg"))
            {
               JTextArea area = new JTextArea();
               area.setBorder(new EmptyBorder(0, 0, 0, 0));
               area.setBackground(UIManager.getColor("Panel.background"));
               area.setFont(UIManager.getFont("Label.font"));
               area.setEditable(false);
               area.setLineWrap(true);
               area.setWrapStyleWord(true);
               slotValComp = area;
            }
            else if (_name.equals("mc_notes"))
            {
               JEditorPane htmlPane = new JEditorPane("text/html", "");
               htmlPane.setEditable(false);
               htmlPane.setBackground(UIManager.getColor("Panel.background"));
               slotValComp = htmlPane;
               _customSetSlotValueFields.put("mc_notes", slotValComp);
            }
            else if (_name.equals("mc_operations"))
            {
               JEditorPane htmlPane = new JEditorPane("text/html", "");
               htmlPane.setEditable(false);
               htmlPane.setBackground(UIManager.getColor("Panel.background"));
               slotValComp = htmlPane;
               _customSetSlotValueFields.put("mc_operations", slotValComp);
            }
            else if (_name.equals("mc_notification_history"))
            {
               JEditorPane htmlPane = new JEditorPane("text/html", "");
               htmlPane.setEditable(false);
               htmlPane.setBackground(UIManager.getColor("Panel.background"));
               slotValComp = htmlPane;
               _customSetSlotValueFields.put("mc_notification_history", slotValComp);
            }
            else
            {
               slotValComp = new NonEditableValueField();
            }
            slotValComp.addMouseListener(getMouseListener());
            _slotValueFields.add(slotValComp);
            parentPnl.addFilledComponent(slotValComp, index, 2, 2, 1, 2);
         }
	}
	
/* ------------------------------------------------------------
 * implementation
 * ------------------------------------------------------------
 */
	
	public SMCGeneralProvider()
	{
		// set context config parser
		setContextConfigParser(new com.zaldetra.sms.console.beans.extdetails.IContextConfigParser()
		{
			// A null node gives an empty layout. Otherwise the node is parsed as the root group,
			// and only its children are returned, so the root's own label is never displayed.
			public Object parse(Node contextConfigNode)
			{
				if (contextConfigNode == null)
				{
					return new ArrayList();
				}
				Group rootGroup = parseGroup(contextConfigNode);
				return rootGroup.getComponents();
			}
		
			protected Group parseGroup(Node groupNode)
			{
				// The cast assumes an element node, which holds for the root passed in and for the
				// nested nodes checked below.
				Element groupElement = (Element)groupNode;
				Group group = new Group(groupElement.getAttribute("label"));
				
				// get all member component nodes and nested groups
				NodeList nodes = groupNode.getChildNodes();
				int len = nodes.getLength();
				for (int i=0; i<len; i++)
				{
					Node node = nodes.item(i);
					// Text and comment nodes are skipped, and elements other than slot, group and
					// separator are ignored.
					if (node.getNodeType() == Node.ELEMENT_NODE)
					{
						Element lmnt = (Element)node;
                  		if (node.getNodeName().equals("slot"))
                  		{
							String name = lmnt.getAttribute("name");
							String label = lmnt.getAttribute("label");
							group.addComponent( new Slot(name, label));
							// Slot names are recorded in document order, and that order is what
							// getContextSlots is later walked in alongside the component lists.
							addContextSlot(name);
							// For the CADetailGeneral provider, when editing is allowed, one edit
							// button goes after the first slot parsed. btnCreated persists for the
							// instance, so later parses add none.
							if(_name.equals("CADetailGeneral") && ! btnCreated && CentralAdminUtils.isEditAllowed())
							{
	                               group.addComponent(new EditCompButton());
								btnCreated = true;
							}
                  		}
                  		else if (node.getNodeName().equals("group"))
						{
							// Nested groups recurse, so the component tree mirrors the XML
							// nesting.
							group.addComponent(parseGroup(node));
						}
						else if (node.getNodeName().equals("separator"))
						{
							group.addComponent(new Separator());
						}
					}
				}
				return group;
			}
		});
		
		// create context panel components
		GridBagPanel centerPnl = new GridBagPanel(5,0,0,0);
		centerPnl.addMouseListener(getMouseListener());
		_slotLabelFields = new ArrayList(10);
		_slotLabelStrings = new ArrayList(10);
		_slotValueFields = new ArrayList(10);
		
		_contextPnl = new GridBagPanel();
		_contextPnl.setInsets(10,7,10,7);
		
		JPanel scrollPanePnl = new JPanel(new BorderLayout());
		scrollPanePnl.addMouseListener(getMouseListener());
		// Placed in NORTH so the context rows keep their preferred height at the top instead of
		// stretching over the viewport.
		scrollPanePnl.add(_contextPnl, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(scrollPanePnl);
		scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
		
		centerPnl.addFilledComponent(scrollPane, 1, 1, 2, 2, 1);

		// create long description label for bottom line
		_descLbl = new JLabel(INFO_ICON, JLabel.LEFT);
		_descLbl.setFont(new Font("Dialog", Font.PLAIN, 12));
		centerPnl.setInsets(0,5,0,5);
		centerPnl.addFilledComponent(_descLbl, 3, 1, 2, 1, 2);
		
		// configure this
		setLayout(new BorderLayout());
		add(centerPnl);
		
		// add listener for kb cache changes
		_kbConfigListener = new KbConfigListener() 
        {
         /**
          * Is notified by the McKbCache if its configuration changes and triggers a refresh of the
          * content.
          */
            public void configChanged(java.util.EventObject e)
            {
               // A KB configuration change refreshes tooltips and values for the current object.
               refresh();
            }
        };
 		McKbCache.getInstance().addKbConfigListener(_kbConfigListener);	
		
		// Because the lists are static, constructing any instance clears and replaces the lists
		// that every other instance reads.
		if(_caSlots != null)
		{
			_caSlots.clear();
		}	
		_caSlots = new ArrayList();
		for(int cnt =0; cnt < CACELL_SLOTS_FOR_SRRVICES_GENERAL_TAB.length; cnt++)
		{
			_caSlots.add(CACELL_SLOTS_FOR_SRRVICES_GENERAL_TAB[cnt]);
		}
		
		if(_csrvOnly != null)
		{
			_csrvOnly.clear();
		}
		_csrvOnly = new ArrayList();
		for(int cnt =0; cnt < CELL_SERVER_ONLY.length; cnt++)
		{
			_csrvOnly.add(CELL_SERVER_ONLY[cnt]);
		}
	
		if(_dmyslots != null)
		{
			_dmyslots.clear();
		}
		_dmyslots = new ArrayList();
		for(int cnt =0; cnt < CACELL_SLOTS_DUMMY.length; cnt++)
		{
			_dmyslots.add(CACELL_SLOTS_DUMMY[cnt]);
		}
	}
	

	/**
	 * Unregisters the cache listener, empties this instance's component lists and nulls the shared
	 * static slot lists before the superclass cleanup.
	 */
	public void destruct()
	{
		// remove cache listener
		McKbCache.getInstance().removeKbConfigListener(_kbConfigListener);
		// release value fields
		_slotLabelStrings.clear();
		_slotLabelFields.clear();
		_slotValueFields.clear();
		
		if(_caSlots != null)
		{
			_caSlots.clear();
		}
		_caSlots = null;
		
		if(_csrvOnly != null)
		{
			_csrvOnly.clear();
		}
		_csrvOnly = null;
		
		if(_dmyslots != null)
		{
			_dmyslots.clear();
		}
		_dmyslots = null;
		
		super.destruct();
		
	}

	
	/**
	 * The label shows whatever getLongDescription returns after the superclass stores the text.
	 */
	public void setLongDescription(String desc)
	{
		super.setLongDescription(desc);
		_descLbl.setText(getLongDescription());
	}

	
	/**
	 * Set the IMcObject for this instance. If this instance has already been built it will update the control for the new context.
	 * @param mo IMcObject
	 */
	 public  synchronized boolean setMcObject(IMcObject mo)
	{

		// Rebuilt here because destruct on any instance sets the shared lists to null.
		if(_caSlots == null)
		{
			_caSlots = new ArrayList();
			for(int cnt =0; cnt < CACELL_SLOTS_FOR_SRRVICES_GENERAL_TAB.length; cnt++)
			{
				_caSlots.add(CACELL_SLOTS_FOR_SRRVICES_GENERAL_TAB[cnt]);
			}
		}
		
				 
		if(_csrvOnly == null)
		{
			_csrvOnly = new ArrayList();
			for(int cnt =0; cnt < CELL_SERVER_ONLY.length; cnt++)
			{
				_csrvOnly.add(CELL_SERVER_ONLY[cnt]);
			}
		}
	
		if(_dmyslots == null)
		{
			_dmyslots = new ArrayList();
			for(int cnt =0; cnt < CACELL_SLOTS_DUMMY.length; cnt++)
			{
				_dmyslots.add(CACELL_SLOTS_DUMMY[cnt]);
			}
		}
		
		
		boolean show = setMcsupObject(mo);
		boolean dmynode =false;
		// Non-CA-cell SMOComponent: every slot in _caSlots or _csrvOnly is hidden and sets
		// dmynode. Dummy slots then show "n/a" (label hidden) only if such a hidden slot came
		// earlier in the order. For example, host before DummyCNode hides host and shows n/a,
		// while DummyCNode placed first stays hidden.
		if( (mo instanceof SMOComponent) && !((SMOComponent)mo).isSMOFromCAcell())
		{
				//	Get reference to contextSlots list
				List contextSlots = getContextSlots();
		
				//	Iterate the contextSlots list and set the corresponding valueFields
				Iterator slotNameIter = contextSlots.iterator();
				Iterator slotLabelFieldIter = _slotLabelFields.iterator();
				Iterator slotvalueFieldIter = _slotValueFields.iterator();
		
				while (slotNameIter.hasNext())
				{
					String slotName = (String) slotNameIter.next();
					// The three iterators advance in lockstep. If a component list is shorter than
					// the context slots, next() throws NoSuchElementException.
					JLabel slotLabelField = (JLabel) slotLabelFieldIter.next();
					JTextComponent slotValueField = (JTextComponent) slotvalueFieldIter.next();
			
					if(_caSlots.contains(slotName) || _csrvOnly.contains(slotName))
					{
					    slotLabelField.setVisible(false);
					    slotValueField.setVisible(false);	
						dmynode = true;
					}
					else if(_dmyslots.contains(slotName))
					{
						if(dmynode)
						{
							slotLabelField.setVisible(false);
						    slotValueField.setVisible(true);
							slotValueField.setText(NOT_APPLICABLE);						
						}
						else
						{
						slotLabelField.setVisible(false);
					    slotValueField.setVisible(false);					
						}
					}
					else
					{
						slotLabelField.setVisible(true);
					    slotValueField.setVisible(true);			
					}
				}
		}
		else
		{
				//	Get reference to contextSlots list
				List contextSlots = getContextSlots();
		
				//	Iterate the contextSlots list and set the corresponding valueFields
				Iterator slotNameIter = contextSlots.iterator();
				Iterator slotLabelFieldIter = _slotLabelFields.iterator();
				Iterator slotvalueFieldIter = _slotValueFields.iterator();
				String slotName;
			    JTextComponent slotValueField ;
					
				while (slotNameIter.hasNext())
				{
						
					slotName = (String) slotNameIter.next();
					JLabel slotLabelField = (JLabel) slotLabelFieldIter.next();
					slotValueField = (JTextComponent) slotvalueFieldIter.next();
						
					// Other objects, including CA-cell SMOs and null, show the cell-server slots
					// only for the listed sub types, compared case-insensitively. Slots only in
					// _caSlots fall through to the final branch and stay visible.
					if( (_csrvOnly.contains(slotName))){
					   	
						// With a null object, sub_type is null, so the cell-server slots are
						// hidden and dmynode is set.
						String sub_type= (mo == null) ? null : mo.getSlotValueByName("sub_type");
						if(sub_type != null && 
									
								(	(sub_type.equalsIgnoreCase(Constants.EM_CELL)) ||
							        (sub_type.equalsIgnoreCase(Constants.EM_SERVER_1)) ||
							        (sub_type.equalsIgnoreCase(Constants.EM_SERVER_2)) ||
									(sub_type.equalsIgnoreCase(Constants.SIM_CELL)) ||
								    (sub_type.equalsIgnoreCase(Constants.SIM_SERVER_1)) ||
								    (sub_type.equalsIgnoreCase(Constants.SIM_SERVER_2)) ||
								    (sub_type.equalsIgnoreCase(Constants.SIM_SERVER_STANDBY)) ||
								    (sub_type.equalsIgnoreCase(Constants.BEM_SERVER_STANDBY)) ||
								    (sub_type.equalsIgnoreCase(Constants.IAC))
								)
							)
						{
								    slotLabelField.setVisible(true);
								    slotValueField.setVisible(true);
							}
						else
						{
								    slotLabelField.setVisible(false);
								    slotValueField.setVisible(false);
								    dmynode = true;
						}
					 }
					 else if(slotName.equals(DUMMY_RELEASE_NODE))
					 {
							slotLabelField.setVisible(false);
						    slotValueField.setVisible(false);
						}
					 else if(slotName.equals(DUMMY_CELL_NODE))
					 {
						  if(dmynode)
						  {
						  		slotLabelField.setVisible(false);
						  		slotValueField.setVisible(true);
								slotValueField.setText(NOT_APPLICABLE);
							}
							else
							{
						     	slotLabelField.setVisible(false);
						  		slotValueField.setVisible(false);
							 }
						}			
					 else
					{
						slotLabelField.setVisible(true);
					    slotValueField.setVisible(true);
					}
					 
				  }
		}
		return show;
	}
	
	/**
	 * Set the IMcObject for this instance. If this instance has already been built it will update the control for the new context.
	 * @param mo IMcObject
	 */
	private  synchronized boolean setMcsupObject(IMcObject mo)
	{
    	boolean show = super.setMcObject(mo);
		if (mo != null && mo.getMcClass() != null)
		{
			//	Get reference to contextSlots list
			List contextSlots = getContextSlots();
		
			//	Iterate the contextSlots list and set the corresponding valueFields
			Iterator iter = contextSlots.iterator();
			Iterator iter2 = _slotValueFields.iterator();
			while(iter.hasNext())
			{
				String slotName = (String)iter.next();
				JTextComponent valueField = (JTextComponent)iter2.next();

				// set the slot value
				setFieldValue(valueField, slotName);
			}
			
			// set label string for slots
			McClass mcClass = mo.getMcClass();

            // Hands the cached label strings to setLabelString only while the inherited _setLabel
            // flag is false.
            if( ! _setLabel){
            	setLabelString(mo, (ArrayList)getContextSlots(), _slotLabelStrings);
            }			
			
			// get designated iterators and walk thru the slot lists
			Iterator slotNameIter = contextSlots.iterator();
			Iterator slotLabelFieldIter = _slotLabelFields.iterator();
			Iterator slotLabelStrIter = _slotLabelStrings.iterator();
			
			while (slotNameIter.hasNext())
			{
				String slotName = (String)slotNameIter.next();
				JLabel slotLabelField = (JLabel)slotLabelFieldIter.next();
				String slotLabelString = (String)slotLabelStrIter.next();
				McSlot mcSlot = mcClass.getSlotByName(slotName);
				if (mcSlot != null && mcSlot.getIsKey())
				{
					slotLabelField.setText("* " + slotLabelString);
					slotLabelField.setFont(_boldFont);
				}
				else
				{
					slotLabelField.setText(slotLabelString);
					slotLabelField.setFont(_labelFont);
				}
				// The slot name becomes the tooltip when KB tooltips are on and the label differs
				// from it. This method never clears tooltips, but refresh does.
				if( McKbCache.getInstance().kbToolTip() && (! slotLabelString.equals(slotName)) )	  
				{
					slotLabelField.setToolTipText(slotName);
				}		
				
			}
		}
		else
		{
			Iterator iter = _slotValueFields.iterator();
			while (iter.hasNext())
			{
				JTextComponent comp = (JTextComponent)iter.next();
				comp.setText("");
			}
		}
    	return show;
	}
	
	/**
	 * Resolution order: the class's own slot resource string, then the KB key "SLOT.<search
	 * class>.<slot>", then the bare slot name as a key. A result equal to slotName counts as not
	 * found, so for slot host the final fallback is "host".
	 */
	protected String getLabelString(String slotName, McClass contextClass)
	{
		String labelString = slotName;
		McSlot contextMcSlot = contextClass.getSlotByName(slotName);
		if (contextMcSlot != null)
		{
			labelString = contextMcSlot.getResourceString();
		}
		else
		{

			// Iterating deeper if general kb info is not found: Check for <kb class label>
			labelString = McKbCache.getInstance().getResourceString("SLOT." + com.zaldetra.sms.console.beans.common.Constants.IMO_SEARCH_COMPONENT_CLASS + "." + slotName, slotName);
				
			if (labelString.equals(slotName)){
				labelString = McKbCache.getInstance().getResourceString(slotName, slotName);
			}  		  
		}
		return labelString;
	}
	
	/**
	 * Does nothing without an object. Otherwise it recomputes each tooltip, setting null when not
	 * wanted, and each value, but not label text or fonts.
	 */
	private void refresh()
	{
		if (_mcObject == null)
		{
			return;
		}
		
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
			
	        String tip = null;
			if (McKbCache.getInstance().kbToolTip() && (!slotLabelString.equals(slotName)))
			{
				tip = slotName;
			}
			slotLabelField.setToolTipText(tip);
			setFieldValue(valueField, slotName);
		}
	}
	
	/**
	 * Wraps the formatter output in an HTML body using the default font at relative size -1.
	 */
	private String htmlFormat(IFormatter htmlFormatter, String slotValue)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		sb.append("<body>");
      	sb.append("<font face=\"" + _defaultFontName + "\" size=\"-1\">");
		sb.append(htmlFormatter.format(slotValue));
  		sb.append("</font>");
 		sb.append("</body>");
		sb.append("</html>");
		return sb.toString();
	}
	
	/**
	 * Acts only on the three registered HTML slots and rereads their value from _mcObject, not
	 * from the slotValue argument.
	 */
	public void setMcSlotValue(String slotName, String slotValue)
	{
		JTextComponent slotValueComp = (JTextComponent) _customSetSlotValueFields.get(slotName);
		if (slotValueComp == null)
		{
			return;
		}
		setFieldValue(slotValueComp, slotName);
	}
	
	/**
	 * Slots with an HTML formatter get wrapped HTML, with null or "[]" shown as empty. Other slots
	 * use the object's formatted value. The field is written only when its text would change.
	 */
	private void setFieldValue(JTextComponent field, String slotName)
   {
   	  IFormatter formatter = (IFormatter) _htmlFormatters.get(slotName);
      String formattedSlotValue;
      boolean isUpdated = false;
      
      if (_mcObject == null)
      {
      	return;
      }
      
   	  if (formatter != null)
   	  {
	  	String slotValue = _mcObject.getSlotValueByName(slotName);
	  	if (slotValue == null || slotValue.equals("[]"))
	  	{
		  formattedSlotValue = "";
	  	}
	  	else
	  	{
        	formattedSlotValue = htmlFormat(formatter, slotValue);
      	}
		// A JEditorPane returns its own re-serialized markup from getText. Passing the new HTML
		// through a temporary pane makes the comparison like with like, so unchanged values do not
		// trigger setText.
		JEditorPane tmpComp = new JEditorPane("text/html", formattedSlotValue);
		isUpdated = !field.getText().equals(tmpComp.getText());
	  }
   	  else
   	  {
      	formattedSlotValue = _mcObject.getFormattedSlotValueByName(slotName);
		isUpdated = !field.getText().equals(formattedSlotValue);
	  }
      if (isUpdated)
      {
		field.setText(formattedSlotValue);
		setFieldPos(field, slotName);
      }
	}
  
	/**
	 * After mc_operations is updated, the caret goes back to the start of the text.
	 */
	private void setFieldPos(JTextComponent field, String slotName)
	{
		if ("mc_operations".equals(slotName))
        {
			field.getCaret().setDot(0);
		}
	}
		
	/**
	 * Builds one "name=value" line per slot, stopping when either the names or the value fields
	 * run out, and includes hidden rows. Slots with a plain formatter take its output after a
	 * newline, so a multi-line value starts on its own line.
	 */
	public void copy()
	{
		StringBuffer buf = new StringBuffer();
		((java.util.List)_config).iterator();
		Iterator namesIter = getContextSlots().iterator();
		Iterator valueFieldsIter = _slotValueFields.iterator();

		// make the copy string
		while (namesIter.hasNext() && valueFieldsIter.hasNext())
		{
			String slotName = (String)namesIter.next();
			JTextComponent valueField = (JTextComponent)valueFieldsIter.next();
			IFormatter formatter = (IFormatter) _plainFormatters.get(slotName);
			String slotVal = null;
      		if (formatter != null)
			{
		    	// Reads _mcObject without a null check. isCopyEnabled is true only when an object
		    	// with a class is set.
		    	slotVal = "\n" +formatter.format(_mcObject.getSlotValueByName(slotName));
			}
			else
			{
				slotVal = valueField.getText();
			}
			buf.append(slotName);
			buf.append("=");
			buf.append(slotVal);
			buf.append("\n");
		}
		
		StringSelection sel = new StringSelection(buf.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
	}
	
	public boolean isCopyEnabled()
	{
		return _mcObject != null && _mcObject.getMcClass() != null;
	}
	
	/**
	 * Clears the context panel and lays the component tree out again into a fresh root panel with
	 * 1-based row indexes. revalidate and repaint make the new rows appear on a panel that is
	 * already showing.
	 */
	public void setContextConfig(Object config)
	{
		java.util.List providerComponents = (java.util.List)config;
		_contextPnl.removeAll();
		super.setContextConfig(config);
		
		// add components recursively
		GridBagPanel rootGroupPnl = new GridBagPanel();
		rootGroupPnl.addMouseListener(getMouseListener());
		_contextPnl.setInsets(0, 0, 0, 0);
		_contextPnl.addFilledComponent(rootGroupPnl, 1, 1, 2, 1, 2);
		
		int nr = providerComponents.size();
		Iterator iter = providerComponents.iterator();
		int i=1;
		while (iter.hasNext())
		{
		  ProviderComponent providerComponent = (ProviderComponent)iter.next();
		  providerComponent.add(rootGroupPnl, nr, i);
		  i++;
		}
		
		revalidate();
		repaint();
	}
	
	
	/**
	 * Every loop pairs this list with getContextSlots by iterator, so a replacement must match its
	 * length and order and hold JTextComponents.
	 */
	public java.util.ArrayList get_slotValueFields() {
        return _slotValueFields;
    }

    public void set_slotValueFields(java.util.ArrayList valueFields) {
        _slotValueFields = valueFields;
    }

	
}
