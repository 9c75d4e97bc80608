package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.util.gui.GridBagPanel;
import com.zaldetra.sms.util.gui.NonEditableValueField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.JTextComponent;

/**
 * An abstract base class for all detail providers that render their context
 * slots as label-value pairs.
 *
 */
public abstract class AbstractKeyValueProvider extends AbstractDetailProvider
{
	private ResourceBundle _bundle;
	private LinkedList _slotName;
	private String _slot_title;
	private String _value_title;
	private JLabel _descLbl;
	/**
	 * Maps each slot name to its value component. Components outlive a single configuration and
	 * are reused when the same name comes back, and this map is also the lock for data and
	 * configuration updates.
	 */
	private HashMap _compHash;
	/**
	 * Maps each slot name to its label, reused across configurations like _compHash.
	 */
	private HashMap _labelHash;
	private GridBagPanel _slotsPnl;
	
	
	/**
	 * Creates a new <code>AbstractKeyValueProvider</code>
	 */
	public AbstractKeyValueProvider()
	{
		super();
		_slotName = new LinkedList();
		setLayout(new BorderLayout());
		_bundle = ExtDetailsSingletonFactory.getI18NInstance().getResource("extdetails");
		_slot_title = _bundle.getString("slot_column_title");
		_value_title = _bundle.getString("value_column_title");
		
		_compHash = new HashMap();
		_labelHash = new HashMap();

		
		GridBagPanel contextPnl = new GridBagPanel();
		contextPnl.setInsets(10,7,10,7);
		
		_slotsPnl = new GridBagPanel();
		_slotsPnl.setBorder(BorderFactory.createEtchedBorder());
		contextPnl.addFilledComponent(_slotsPnl,1,1,2,1,GridBagConstraints.HORIZONTAL);
		
		_descLbl = new JLabel(INFO_ICON,JLabel.LEFT);
		_descLbl.setFont(new Font("Dialog",Font.PLAIN,12));
		
		JPanel scrollPanePnl = new JPanel(new BorderLayout());
		scrollPanePnl.add(contextPnl,BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(scrollPanePnl);
		scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
		
		GridBagPanel centerPnl = new GridBagPanel(5,0,0,0);
		centerPnl.addFilledComponent(scrollPane,1,1,2,2,GridBagConstraints.BOTH);
		centerPnl.setInsets(0,5,0,5);
		centerPnl.addFilledComponent(_descLbl,3,1,2,1,GridBagConstraints.HORIZONTAL);
			
		add(centerPnl);
		
		new Rectangle(0, 0, getPreferredSize().width, getPreferredSize().height/2);
	}
	
	
	/**
	 * Destruct this provider.
	 */
	public void destruct()
	{
		JTextComponent comp;
		String slot;
		Iterator it = _compHash.keySet().iterator();
		while(it.hasNext())
		{
			slot = (String)it.next();
			comp = (JTextComponent)_compHash.get(slot);
			comp.removeAll();
			Container parent = comp.getParent();
			if(parent != null)
			{
				parent.remove(comp);
			}
			comp = null;
		}	
		_compHash.clear();
		_labelHash.clear();
		_slotName.clear();
		_slotsPnl.removeAll();
		
		// After this the provider cannot be used again, because setKeyValueData, reset and
		// setContextConfig synchronize on _compHash and copy reads it.
		_compHash = null;
		_labelHash = null;
		_slotsPnl = null;
		
		super.destruct();
	}
	
	
	/**
	 * Sets the data to be rendered for this provider.
	 * 
	 * @param map Map containing the data to be rendered where 
	 * it is formatted as 'slot name' , 'slot value'.
	 */
	protected void setKeyValueData(HashMap map)
	{
		// Only slots that already have a component from setContextConfig are updated, and extra
		// keys in the map are ignored. A null map blanks every field.
		synchronized (_compHash)
		{
			String slot;
			String slotVal;
			JTextComponent comp;
			Iterator it = _compHash.keySet().iterator();
			while(it.hasNext())
			{
				slot = (String)it.next();
				slotVal = null;
				if(map == null)
				{
					slotVal = "";
				}
				else
				{
					// A configured slot that is absent from the map gets null text.
					slotVal = (String)map.get(slot);
				}
				
				comp = (JTextComponent)_compHash.get(slot);
				comp.setText(slotVal);
			}
		}	
	}
	
	
	/**
	 * Called when an object that was selected is de-selected.
	 * Perform cleanup tasks such as clearing any cached data.
	 */
	public void reset()
	{
		// Clears the shown values only, and keeps the components and the layout.
		synchronized (_compHash)
		{
			String slot;
			JTextComponent comp;
			Iterator it = _compHash.keySet().iterator();
			while(it.hasNext())
			{
				slot = (String)it.next();
				comp = (JTextComponent)_compHash.get(slot);
				comp.setText("");
			}	
		}	
	}
	
	
	/**
	 * Sets a longer description of the detail provider and the data
	 * that it renders.
	 * 
	 * @param desc The description of the detail provider and the data
	 * that it renders.
	 */
	public void setLongDescription(String desc)
	{
		super.setLongDescription(desc);
		_descLbl.setText(getLongDescription());
	}
	
	
	/**
	 * Not used for this provider.
	 */
	public JComponent getDisplayNameComponent() 
	{
		return null;
	}
	
	
	/**
	 * Sets the configuration for the context slots for this detail provider.
	 * 
	 * @param config LinkedList containing the slots configurations.
	 */
	public void setContextConfig(LinkedList config)
	{
		synchronized (_compHash)
		{	
			// _config is read right after this call, so the base call must run first.
			super.setContextConfig(config);
			// Rows are rebuilt from scratch every time, while labels and value components come
			// back out of the hashes.
			_slotsPnl.removeAll();
			_slotsPnl.setBorder(null);	
			// An empty configuration leaves the panel blank and without a border.
			if(((List)_config).isEmpty())
			{
				return;
			}
			_slotsPnl.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
	
			GridBagLayout grid = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.BOTH;
			_slotsPnl.setLayout(grid);	
			
			Insets insets;
			ProviderContextConfig pcc;
			// With 3 slots the top insets are 2,1,1 and the bottom insets are 0,0,2. A single slot
			// takes the index 0 branch, so it gets no extra bottom inset.
			int index = 0;
			int slotNbr = config.size();
			Iterator it = config.iterator();
			String slotName;
			JLabel slotNameLbl; 
			JTextComponent slotValComp;
			while(it.hasNext())
			{	
				//extra top inset for the first row, extra bottom inset for the last
				if(index == 0)
				{
					insets = new Insets(2,4,0,4);
				}	
				else if(index == slotNbr - 1)
				{	
					insets = new Insets(1,4,2,4);				
				}
				else
				{
					insets = new Insets(1,4,0,4);
				}
				c.insets = insets;	
				index++;
				
				pcc = (ProviderContextConfig)it.next();
				slotName = pcc.getName();
				slotNameLbl = (JLabel)_labelHash.get(slotName);
				if(slotNameLbl == null)
				{
					slotNameLbl = new JLabel(slotName,JLabel.RIGHT);
					slotNameLbl.setVerticalAlignment(JLabel.TOP);
					_labelHash.put(slotName,slotNameLbl);
				}
			
				c.weightx = 0.0;
				// RELATIVE followed by REMAINDER gives one row per slot. The label column keeps
				// its width (weightx 0) and the value takes the spare width.
				c.gridwidth = GridBagConstraints.RELATIVE;
				grid.setConstraints(slotNameLbl,c);
				_slotsPnl.add(slotNameLbl);
				
				slotValComp = (JTextComponent)_compHash.get(slotName);
				if(slotValComp == null)
				{
					// The component type is fixed when a name is first seen. "msg" gets a
					// read-only wrapping area styled like a label so long text flows over several
					// lines, and every other slot gets a single field.
					if(slotName.equals("msg"))
					{
						JTextArea area = new JTextArea();
						area.setBorder(new EmptyBorder(0,0,0,0));
						area.setBackground(UIManager.getColor("Panel.background"));
						area.setFont(UIManager.getFont("Label.font"));
						area.setEditable(false);
						area.setLineWrap(true);
						area.setWrapStyleWord(true);
						
						slotValComp = area;
					}
					else
					{	
						slotValComp = new NonEditableValueField();
					}	
					_compHash.put(slotName,slotValComp);
				}
	
				// The configured value stays shown until setKeyValueData or reset overwrites it.
				slotValComp.setText(pcc.getValue());
				
				c.weightx = 1.0;
				c.gridwidth = GridBagConstraints.REMAINDER;
				grid.setConstraints(slotValComp,c);
				_slotsPnl.add(slotValComp);	
			}
		}
	}
	
	
	/**
	 * Copy to the clipboard the slot names and values associated to this
	 * detail provider.
	 */
	public void copy()
	{
		// Output follows configuration order, one name=value line per slot, so two slots give
		// "a=1\nb=2\n". The selection is its own clipboard owner.
		StringBuffer buf = new StringBuffer();
		Iterator it = ((List)_config).iterator();		
		while(it.hasNext())
		{
			ProviderContextConfig pcc = (ProviderContextConfig)it.next();
			String slotName = pcc.getName();
			buf.append(slotName);
			buf.append("=");
			JTextComponent comp = (JTextComponent)_compHash.get(slotName);
			buf.append(comp.getText());
			buf.append("\n");	
		}
		StringSelection sel = new StringSelection(buf.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
		
	}
	
	
	/**
	 * Check if the copy feature can be used with the detail provider
	 * 
	 * @return true if the copy() action can be performed.
	 */
	public boolean isCopyEnabled()
	{
		return true;
	}
}
