package com.zaldetra.sms.console.beans.classchooser;

import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * When opening the ClassChooserDialog it's necessary to call the defaultSetting()
 * method in order to set the system platform default cell as the selected choice.
 */
public class ClassChooserDialog
	extends JDialog
	implements IConsoleBean, IClassSelectedListener
{
	// constants
	final static String COMPONENT_NAME = "ClassChooser";
	final static String COMPONENT_ID = "ClassChooser";
	final static String CLASS_ICON = "class.gif";
	final static String RESOURCE_NAME = "classchooserdialog";
	final static String TITLE_LABEL = "title.label";
	final static String DESCRIPTION_LABEL = "description.label";
	final static String OK_BUTTON = "ok.button";
	final static String CANCEL_BUTTON = "cancel.button";
	final static String BOX_LABEL = "box.label";
	final static String SEARCH_LABEL = "search.label";

	private I18NCoordinator _i18nInstance = null;
	private ResourceCoordinator _resourceInstance = null;

	// Components
	private ClassChooserPanel _panel;
	private JButton _okButton = new JButton();
	private JButton _cancelButton = new JButton();
	private String _comboBoxText;

	// Listener
	private Vector _listeners = null;
	IPluggableComponentContainer _container = null;
	IConsoleComponent _component = null;

	/**
	 * Frame and dialog owners make the dialog modal, so requestEventClass blocks until it is
	 * hidden.
	 */
	public ClassChooserDialog(IPluggableComponentContainer container, JFrame owner)
	{
		super(owner, true);
		_container = container;
		// Without a separate component, the dialog itself identifies the owner for the I18N and
		// resource coordinators.
		_component = this;

		initClassChooserDialog(owner);
	}

	public ClassChooserDialog(IPluggableComponentContainer container, IConsoleComponent component, JFrame owner)
	{
		super(owner, true);
		_container = container;
		_component = component;

		initClassChooserDialog(owner);
	}

	public ClassChooserDialog(IPluggableComponentContainer container, JDialog owner)
	{
		super(owner, true);
		_container = container;
		_component = this;

		initClassChooserDialog(owner);
	}

	public ClassChooserDialog(IPluggableComponentContainer container, IConsoleComponent component, JDialog owner)
	{
		super(owner, true);
		_container = container;
		_component = component;

		initClassChooserDialog(owner);
	}

	/**
	 * The JPanel constructors call the default JDialog constructor, so the dialog is modeless with
	 * no owner, and requestEventClass returns at once.
	 */
	public ClassChooserDialog(IPluggableComponentContainer container, JPanel owner)
	{
		_container = container;
		_component = this;

		initClassChooserDialog(owner);
	}

	public ClassChooserDialog(IPluggableComponentContainer container, IConsoleComponent component, JPanel owner)
	{
		_container = container;
		_component = component;

		initClassChooserDialog(owner);
	}

	/**
	 * Builds the dialog's components and wires up its listeners.
	 * 
	 * @param owner
	 *            Component
	 */
	private void initClassChooserDialog(Component owner)
	{

		this.setLocation(300, 300);

		// _container and _component must already be set, because both coordinators are built from
		// them.
		_i18nInstance = new I18NCoordinator(_component, _container.getI18NSite());
		_resourceInstance = new ResourceCoordinator(_component, _container.getResourceSite());

		ResourceBundle bundle = _i18nInstance.getResource(RESOURCE_NAME);

		this.setTitle(bundle.getString(TITLE_LABEL));
		_okButton.setText(bundle.getString(OK_BUTTON));
		_cancelButton.setText(bundle.getString(CANCEL_BUTTON));

		// create the panel.
		_panel = new ClassChooserPanel(_container, bundle.getString(BOX_LABEL), bundle.getString(SEARCH_LABEL), _resourceInstance
			.getImageResource(CLASS_ICON));
		_panel.addListener(this);
		bundle = null;

		// add the ClassChooserPanel and the button panel to the dialog; also
		// set the button panel border
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		p.add(_okButton);
		p.add(_cancelButton);

		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 15, 10));

		Container contentPane = getContentPane();
		contentPane.add(_panel, BorderLayout.CENTER);
		contentPane.add(p, BorderLayout.SOUTH);

		// pack must run before normalizeSize, because getWidth and getHeight are zero until the
		// buttons are laid out, which would give them a 0x0 preferred size.
		pack();

		// now make the sizes of the buttons all the same by getting the size
		// of the largest
		// button, and then setting all of the component's sizes to be the same
		Vector v = new Vector();
		v.add(_okButton);
		v.add(_cancelButton);
		normalizeSize(v);

		// add actionlisteners for these buttons
		_okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// With no class chosen, the dialog stays open and no listener is told.
				IMcClass mcClass = _panel.getEventClass();

				if(mcClass != null)
				{
					// The dialog is hidden before listeners run, so a modal requestEventClass call
					// resumes after this handler returns.
					setVisible(false);
					fireEventClassReadyEvent(mcClass);
				}
			}
		});
		// To disable the ok button initially...
		_okButton.setEnabled(false);

		_cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeCancel();
			}
		});

		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				closeCancel();
			}
		});
	}

	/**
	 * Clearing the class first makes requestEventClass return null after cancel or window close.
	 */
	private void closeCancel()
	{
		_panel.setEventClass(null);
		setVisible(false);
	}

	/**
	 * Performs Cleanup
	 * 
	 */
	public void destruct()
	{
		// Destruct the listeners.
		if(_listeners != null)
		{
			_listeners.clear();
			_listeners = null;
		}

		// After destruct _panel is null, so every method that delegates to it throws
		// NullPointerException.
		if(_panel != null)
		{
			_panel.removeListener(this);
			_panel.destruct();
			_panel = null;
		}

		// Remove all action listeners from okButton
		if(null != _okButton)
		{
			ActionListener acl[] = _okButton.getActionListeners();
			if(null != acl)
			{
				for(int cnt = 0; cnt < acl.length; cnt++)
				{
					_okButton.removeActionListener(acl[cnt]);
					acl[cnt] = null;
				}
			}
			_okButton.removeAll();
			_okButton = null;
		}

		// Remove all action listeners from cancelbutton
		if(null != _cancelButton)
		{
			ActionListener acl[] = _cancelButton.getActionListeners();
			if(null != acl)
			{
				for(int cnt = 0; cnt < acl.length; cnt++)
				{
					_cancelButton.removeActionListener(acl[cnt]);
					acl[cnt] = null;
				}
			}
			_cancelButton.removeAll();
			_cancelButton = null;
		}

		// Remove window listeners
		WindowListener wl[] = getWindowListeners();
		if(null != wl)
		{
			for(int cnt = 0; cnt < wl.length; cnt++)
			{
				removeWindowListener(wl[cnt]);
				wl[cnt] = null;
			}
		}

		_resourceInstance=null;
		_i18nInstance=null;
	}

	/**
	 * Adds the cell into the ClassChooser's list of cells.
	 * 
	 * @param iden
	 *            CellIdentifier
	 */
	public void addCell(CellIdentifier iden)
	{
		_panel.addCell(iden);
	}

	/**
	 * Removes the cell from the ClassChooser's list of cells.
	 * 
	 * @param iden
	 *            CellIdentifier
	 */
	public void removeCell(CellIdentifier iden)
	{
		_panel.removeCell(iden);
	}

	/**
	 * Returns whether there is any cell connected or not.
	 * 
	 * @return boolean
	 */
	public boolean noCellConnected()
	{
		return _panel.noCellConnected();
	}

	/**
	 * Returns the name of the cell at the given index.
	 * 
	 * @param index
	 *            int
	 * @return String
	 */
	public String getCell(int index)
	{
		return _panel.getCell(index);
	}

	/**
	 * Sets the names of the cells offered by the panel.
	 * 
	 * @param cellnames
	 *            Vector
	 */
	public void setCellNames(Vector cellnames)
	{
		_panel.setCellNames(cellnames);
	}

	/**
	 * Returns whether the searched cell is connected to the console or not.
	 * 
	 * @param cellName
	 *            String
	 * @return boolean
	 */
	public boolean isCellConnected(String cellName)
	{
		return _panel.isCellConnected(cellName);
	}

	/**
	 * Retrieves the selected cell.
	 * 
	 * @return CellIdentifier
	 */
	public CellIdentifier getSelectedCell()
	{
		return _panel.getSelectedCell();
	}

	/**
	 * Retrieves the typed mcClass
	 * 
	 * @return IMcClass
	 */
	public IMcClass getEventClass()
	{
		return _panel.getEventClass();
	}

	/**
	 * Sets the selected cell in ClassChooser's combo.
	 * 
	 * @param cellname
	 *            String
	 */
	public void setSelectedCell(String cellname)
	{
		_panel.setSelectedCell(cellname);
	}

	/**
	 * Sets the selected cell by its index.
	 * 
	 * @param index
	 *            int
	 */
	public void setSelectedCell(int index)
	{
		_panel.setSelectedCell(index);
	}

	/**
	 * Sets the given IMcClass as the value for the mcClassName text field of the panel.
	 * 
	 * @param mcClass
	 *            IMcClass
	 */
	public void setEventClass(IMcClass mcClass)
	{
		_panel.setEventClass(mcClass);
	}

	/**
	 * Sets the selected cell to be the default cell of the system.
	 */
	public void defaultSetting()
	{
		_panel.defaultSetting();
	}

	/**
	 * Returns whether the IMcClass exists in the schema
	 * 
	 * @param eventClassName
	 *            String
	 * @return boolean
	 */
	public boolean isEventClassValid(String eventClassName)
	{
		return _panel.isEventClassValid(eventClassName);
	}

	/**
	 * Sets the given text as the value of the mcClassName of the panel to search for.
	 * 
	 * @param text
	 *            String
	 */
	public void setSearchText(String text)
	{
		_panel.setSearchText(text);
	}

	/**
	 * Constrains the the cell combo and the mcClass name to the specified cell and root class. The selection of the cell will
	 * be disabled.
	 * 
	 * @param cellName
	 *            String
	 * @param rootEventClass
	 *            IMcClass
	 */
	public void setRestrictedMode(String cellName, IMcClass rootEventClass)
	{
		_panel.setRestrictedMode(cellName, rootEventClass, rootEventClass);
	}

	/**
	 * Constrains the the cell combo and the mcClass name to the specified cell and root class name. The selection of the cell will
	 * be disabled.
	 * 
	 * @param cellName
	 *            String
	 * @param rootEventClass
	 *            IMcClass
	 * @param eventClass
	 *            IMcClass
	 */
	public void setRestrictedMode(String cellName, IMcClass rootEventClass, IMcClass eventClass)
	{
		_panel.setRestrictedMode(cellName, rootEventClass, eventClass);
	}

	/**
	 * Lifts the restrictions set by setRestrictedMode.
	 */
	public void clearRestrictedMode()
	{
		_panel.clearRestrictedMode();
	}

	/**
	 * Set the focus to this dialog awaiting for the user's input and returns the IMcClass resulting from the user's action.
	 * 
	 * @return IMcClass
	 */
	public IMcClass requestEventClass()
	{
		// For a modal dialog this blocks until OK, cancel or window close hides it; the result is
		// null after cancel.
		setVisible(true);

		return getEventClass();
	}

	/**
	 * The panel calls this as the selection changes; OK starts disabled and is enabled only while
	 * a class is selected.
	 */
	public void classSelected(boolean isSelected)
	{
		_okButton.setEnabled(isSelected);
	}

	/**
	 * Add a classReady listener.
	 * 
	 * @param listener
	 *            IClassReadyListener
	 */
	public void addListener(IClassReadyListener listener)
	{
		// The list is created on first use and duplicates are kept, so a listener added twice is
		// notified twice.
		if(_listeners == null)
		{
			_listeners = new Vector();
		}
		_listeners.addElement(listener);
	}

	/**
	 * Removes a classReady listener.
	 * 
	 * @param listener
	 *            IClassReadyListener
	 */
	public void removeListener(IClassReadyListener listener)
	{
		// removeElement drops only the first occurrence of the listener.
		if(_listeners != null && !_listeners.isEmpty())
		{
			_listeners.removeElement(listener);
		}
	}

	/**
	 * Notifies the classReady listeners.
	 */
	private void fireEventClassReadyEvent(IMcClass mcClass)
	{
		// Listeners are notified in the order they were added.
		if(_listeners != null && !_listeners.isEmpty())
		{
			int length = _listeners.size();
			for(int i = 0; i < length; i++)
			{
				((IClassReadyListener) _listeners.elementAt(i)).classIsReady(mcClass);
			}
		}
	}

	/**
	 * Gives every component the largest width and the largest height among them, e.g. 60x25 and
	 * 80x23 both become 80x25. Elements must be JComponents already laid out; an empty vector
	 * changes nothing.
	 */
	public static void normalizeSize(Vector swingComponents)
	{
		int sz = swingComponents.size();
		int mheight = 0, mwidth = 0, t = 0;

		for(int i = 0; i < sz; i++)
		{
			t = ((JComponent) swingComponents.elementAt(i)).getWidth();
			if(t > mwidth) mwidth = t;

			t = ((JComponent) swingComponents.elementAt(i)).getHeight();
			if(t > mheight) mheight = t;
		}
		Dimension dim = new Dimension(mwidth, mheight);
		for(int i = 0; i < sz; i++)
		{
			((JComponent) swingComponents.elementAt(i)).setPreferredSize(dim);
			((JComponent) swingComponents.elementAt(i)).revalidate();
		}
	}

	/**
	 * Returns this component's unique ID.
	 * 
	 * @return String
	 */
	public String getID()
	{
		return COMPONENT_ID;
	}

	/**
	 * Returns this component's human readable name.
	 * 
	 * @return String
	 */
	public String getName()
	{
		// Overrides Component.getName, so the dialog's name is always "ClassChooser".
		return COMPONENT_NAME;
	}

}
