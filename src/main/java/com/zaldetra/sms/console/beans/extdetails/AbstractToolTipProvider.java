package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract base class for a type of tooltip that provides details
 * of the selected item.
 *
 */
public abstract class AbstractToolTipProvider extends AbstractDetailProvider implements IDetailProvider
{
	/**
	 * ArrayList cache of tool tip slots.
	 */
	private ArrayList _slotComponents;
	
	/**
	 * Boolean indicating if the tool tip should be created must be set
	 * when the object is selected and used through the tool tip
	 * rendering session.
	 */
	private boolean _doRender;
	
	
	/**
	 * The AbstractToolTipProvider constructor.
	 *
	 */
	public AbstractToolTipProvider()
	{
		super();
		_slotComponents = new ArrayList();
		_doRender = false;
		// The root element is flattened: only its children become the top-level component list,
		// and its own label is dropped.
		setContextConfigParser(new IContextConfigParser()
		{
			public Object parse(Node contextConfigNode)
			{
				if (contextConfigNode == null) 
				{
					// With no configuration node renderSegment emits only the header.
					return new ArrayList();
				}

				Group rootGroup = parseGroup(contextConfigNode);			
				return rootGroup.getComponents();
			}

	        private Group parseGroup(Node groupNode)
			{
				// The node must be an Element, or the cast throws.
				Element groupElement = (Element) groupNode;
				Group group = new Group(groupElement.getAttribute("label"));
				
				NodeList nodes = groupNode.getChildNodes();
				int len = nodes.getLength();
				
				for (int i = 0; i < len; i++) 
				{
					Node node = nodes.item(i);
					// Text, comments and elements with other names are skipped.
					if (node.getNodeType() == Node.ELEMENT_NODE) 
					{
						Element lmnt = (Element) node;
						if (node.getNodeName().equals("slot")) 
						{
							String name = lmnt.getAttribute("name");
							String label = lmnt.getAttribute("label");					
							Slot slot = new Slot(name, label);
							// Slots at any nesting depth are also recorded flat here and
							// registered through addContextSlot.
							_slotComponents.add(slot);
							group.addComponent(slot);
							addContextSlot(name);
						}
						else if (node.getNodeName().equals("group")) 
						{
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
	}


	/**
	 * Selects a new object for this provider and determines whether the
	 * tool tip is rendered for it: only when an object is given and it
	 * meets the context restrictions.
	 * 
	 * @param mcObject IMcObject whose properties are to be displayed in a tool tip.
	 * @returns the result of setting the object on the base provider.
	 */
	public synchronized boolean setMcObject(IMcObject mcObject)
	{
		boolean isOK = super.setMcObject(mcObject);
		// The render decision is fixed at selection time. It is checked against _mcObject after
		// the base call, so that call must come first.
		_doRender = (mcObject == null || _contextRestrict == null) ? false : _contextRestrict.isCriteriaMet(_mcObject);
		return isOK;
	}
	
	
	/**
	 * Appends the markup for the tool tip of the selected item to the buffer
	 * supplied.
	 * 
	 * @param sb StringBuffer for the tool tip markup.
	 */		
	public void renderSegment(StringBuffer sb)
	{
		// Separators go only between top-level components, never after the last one.
		if (_doRender) 
		{
			renderHeader(sb);
			List list = (List)getContextConfig();
			Iterator iter = list.iterator();
			while (iter.hasNext()) 
			{
				ProviderComponent prov = (ProviderComponent)iter.next();
				prov.renderHtml(sb);
				if (iter.hasNext()) 
				{
					renderSeparator(sb);
				}
			}
		}
	}
	
	
	/**
	 * Appends the markup for the tool tip of the selected item to the buffer
	 * supplied, optionally preceded by a separator.
	 * 
	 * @param sb StringBuffer for the tool tip markup.
	 * @param addSeparator true to render a separator before the segment.
	 */		
	public void renderSegment(StringBuffer sb, boolean addSeparator)
	{
		// The leading separator appears only when this segment renders, so a segment that is not
		// rendered adds nothing.
		if (_doRender) 
		{
			if (addSeparator) 
			{
				renderSeparator(sb);
			}
			
			renderSegment(sb);
		}	
	}	
	
	
	/**
	 * Returns the fully assembled HTML tool tip.
	 * 
	 * @returns String containing the HTML markup for the tool tip or null if the 
	 * tool tip cannot be constructed.
	 */
	public abstract String getToolTip();
	
	
	/**
	 * Appends the header markup for the tool tip to the buffer supplied.
	 * 
	 * @param sb StringBuffer for the tool tip markup.
	 */		
	protected abstract void renderHeader(StringBuffer sb);
	

	/**
	 * Creates the markup for a container group.
	 * 
	 * @param sb StringBuffer to contain the generated markup.
	 * @param groupName String containing the group's name.
	 */ 
	protected abstract void renderGroup(StringBuffer sb, String groupName);


	/**
	 * Builds the markup given a slot name, its label and its value.
	 * 
	 * @param sb StringBuffer to contain the generated markup.
	 * @param slotName String containing the slot name.
	 * @param slotLabel String containing the slot label.
	 * @param slotValue String containing the slot value.
	 */ 
	protected abstract void renderSlot(StringBuffer sb, String slotName, String slotLabel, String slotValue);
	

	/**
	 * Creates a separator markup for the slot that is currently
	 * being added to the HTML markup.
	 */ 
	protected abstract void renderSeparator(StringBuffer sb);
	
	
	/**
	 * Construct the trailer for the tool tip.
	 * 
	 * @param sb StringBuffer to contain the generated markup.
	 */
	protected abstract void renderTrailer(StringBuffer sb);	
	
	
	/**
	 * Each node of the parsed configuration tree appends its own markup.
	 */
	private interface ProviderComponent 
	{
		public void renderHtml(StringBuffer sb);
	}
		
		
	private class Group implements ProviderComponent 
	{
		private ArrayList _components;
		private String _label;
		private boolean _setGroupLabel;
		
		
		/**
	     * Creates a new instance of Group.
	     */
	    public Group(String label)
		{
			_setGroupLabel = false;
			_components= new ArrayList();
			_label = label;
			
		}		
	
		public List getComponents() 
		{
			return _components;
		}	
		
		public void addComponent(ProviderComponent comp)
		{
			_components.add(comp);
		}

		public int size() 
		{	
			return _components.size();
		}
		
		public void renderHtml(StringBuffer sb)
		{	
			// The label is resolved once and cached in _label, so later renders skip the lookup.
			// For label "Event Info" with a null restriction class, the key is _name +
			// ".*.group.EventInfo".
			if(_label != null && !_label.equals("") && !_setGroupLabel)
			{
				// Only spaces are removed, and other characters stay in the key.
				String groupName = _label.replaceAll(" ", "");
				String contextRestrictClass = _contextRestrict.getRestrictionClassName();
				if(contextRestrictClass == null)
				{
					contextRestrictClass = "*";
				}
				String groupKey = _name + "." + contextRestrictClass + "." + "group" + "." + groupName;
				try
				{
					_label = _globalXmlBundle.getString(groupKey);	
				}
				catch(MissingResourceException mre)
				{
					//keep the configured label
				}	
				_setGroupLabel = true;
			}
			
			if(_label != null && !_label.equals(""))
			{
				renderGroup(sb, _label);
			}
			Iterator iter = getComponents().iterator();
			while(iter.hasNext())
			{
				ProviderComponent prov = (ProviderComponent)iter.next();
				prov.renderHtml(sb);
			}	
		}				
	}	
	
	
	private class Slot implements ProviderComponent 
	{
		private String _name;
		private String _label;
	
		/**
	     * Creates a new instance of Slot.
	     */
		public Slot(String name, String label)
		{
			_name = name;
			_label = label;
		}		

	
		public void renderHtml(StringBuffer sb)
		{
			// If the context class has no such slot, the label is the slot name and the value is
			// empty.
			String label = _name;
			String value = "";
			
			McClass contextClass = getContextClass(getMcObject());
			McSlot mcSlot = contextClass.getSlotByName(_name);
			
			if(mcSlot != null)
			{
				// A non-empty configured label acts as a resource prefix. With label "brief" and
				// resource key "k", "brief.k" is tried first, then "k", then the slot name.
				if (_label.length() > 0)
				{
					McKbCache mkb = McKbCache.getInstance();
					String key;
					key = mcSlot.getResourceKey();
					label = mkb.getResourceString(_label + "." + key, null);
					if (label == null)	
					{
						label = mkb.getResourceString(key, _name);
					}
					String rawValue = getMcObject().getSlotValueByName(_name);
					// An enum value is looked up the same way using the value's resource key, and
					// falls back to the raw value.
					if(mcSlot.getRepresentationType().isSimpleEnum())
					{
						key = mcSlot.getEnumType().getValueResourceKey(rawValue);
						value = mkb.getResourceString(_label + "." + key, null);	
						if (value == null)	
						{
							value = mkb.getResourceString(key, rawValue);
						}
					}
					else
					{
						value = mcSlot.getFormattedSlotValue(rawValue);
					}
				}	
				else
				{
					// An empty label uses the slot's own resource string and the object's
					// formatted value.
					label = mcSlot.getResourceString(_name);
					value = getMcObject().getFormattedSlotValueByName(_name);
				}	
			}

			renderSlot(sb, _name, label, value);
		}	
	}	
	
	
	private class Separator implements ProviderComponent 
	{
		/**
		 * A nested separator renders the same as one between top-level components.
		 */
		public void renderHtml(StringBuffer sb)
		{
			renderSeparator(sb);
		}
	}	


}
