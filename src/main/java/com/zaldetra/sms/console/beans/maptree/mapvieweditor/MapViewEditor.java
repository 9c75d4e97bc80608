/*
 * Runs a modal dialog for editing one map view and reports whether the user saved or cancelled.
 * showMe loads the builder pane from a mediator, lists a fixed label entry plus one entry per
 * mappable object as drag sources, then blocks in setVisible until a button or a confirmed window
 * close hides the dialog, and returns _reply. Each move or resize of the dialog is written to the
 * configuration as an "x,y,width,height" string, which setEditorSizeAndLocation reads back on the
 * next showMe. As map selection listener, it passes selection, drill-down, delete and reshape
 * events to the builder pane's properties panel. _isDefault, taken from the mediator, chooses the
 * save button text and whether saving needs a confirmation.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor;

import com.zaldetra.sms.beans.MapRenderer.event.MapDeleteEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapDrillDownEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapReshapeEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapSelectionEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapSelectionListener;
import com.zaldetra.sms.beans.MapRenderer.map.MapComponentModel;
import com.zaldetra.sms.console.beans.maptree.ConsoleMapTree;
import com.zaldetra.sms.console.beans.maptree.SingletonFactory;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.MappableObject;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.properties.PropertiesPanel;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 
 * This class is the hub of the MapViewEditor package, it implements the behavior of the map editor's top level UI.
 * 
 */
public class MapViewEditor extends JDialog implements MapSelectionListener
{
	private static final String SAVE_DEFAULT_CONFIRMATION_TITLE_KEY = "save.default.confirmation.title";
	private static final String SAVE_DEFAULT_CONFIRMATION_MESSAGE_KEY = "save.default.confirmation.message";
	private static final String SAVE_DEFAULT_CONFIRMATION_MESSAGE_DELETE_KEY = "save.default.confirmation.message.delete";
	private static final String CONFIRM_SAVE_BUTTON_DEFAULT_KEY = "save.default.confirmation.save.button";
	private static final String CONFIRM_SAVE_BUTTON_DELETE_KEY = "save.default.confirmation.save.button.delete";
	private static final String SAVE_BUTTON_DEFAULT_KEY = "edit.map.view.save.button.default";
	private static final String SAVE_BUTTON_CUSTOM_KEY = "edit.map.view.save.button.custom";
	private static final String CONFIRM_CANCEL_MESSAGE_KEY = "edit.map.view.cancel.confirmation.message";
	private static final String CONFIRM_CANCEL_TITLE_KEY = "edit.map.view.cancel.confirmation.title";
	private static final String CONFIRM_CANCEL_YES_BUTTON_KEY = "edit.map.view.cancel.confirmation.yes.button";
	private static final String CONFIRM_CANCEL_NO_BUTTON_KEY = "edit.map.view.cancel.confirmation.no.button";
	/**
	 * These values match the index of the chosen button in JOptionPane.showOptionDialog, whose
	 * first option is index 0. A closed option dialog returns -1, which counts as neither.
	 */
	public static final int SAVE_RESPONSE = 0;
	public static final int CANCEL_RESPONSE = 1;

	/**
	 * Configuration key for the stored bounds. The computed centered default is passed to
	 * getConfParam as the fallback value.
	 */
	private static final String MAP_VIEW_EDITOR_BOUNDS = "map_view_editor_bounds";
	private static final int DEFAULT_MAP_VIEW_EDITOR_WIDTH = 1000;
	private static final int DEFAULT_MAP_VIEW_EDITOR_HEIGHT = 700;
	private static final String BOUNDS_STRING_SEPARATOR = ",";

	protected ConsoleMapTree _econMapTree;

	protected MapBuilderPane _mapBuilderPane = null;
	private JButton _saveButton = null;
	private String _saveButtonTextDefault = null;
	private String _saveButtonTextCustom = null;
	private JButton _cancelButton = null;
	/**
	 * Result that showMe returns. showMe resets it to CANCEL_RESPONSE before each showing, and
	 * only the save button sets it to SAVE_RESPONSE, so Cancel or a confirmed window close leaves
	 * it at cancel.
	 */
	protected int _reply = CANCEL_RESPONSE;
	protected ConfigurationCoordinator _config = null;
	protected ResourceBundle _bundle = null;
	protected boolean _isDefault = true;
	protected MapBuilderMediator _mediator = null;
	/**
	 * Options for the save confirmation prompt. Index 1 is set once in buildGUI to the cancel text
	 * and is also the preselected choice. Index 0 is rewritten before each prompt to either the
	 * save-as-default or the delete wording.
	 */
	protected Object[] _options = new Object[2];

	public MapViewEditor(ConsoleMapTree econMapTree, IPluggableComponent plugComponent,
							IPluggableComponentContainer componentContainer)
	{
		// Modal over the application frame, so the setVisible(true) call in showMe does not return
		// until the dialog is hidden.
		super(Framework.getInstance().getApplicationFrame(), true);
		// The bundle must be loaded before buildGUI, which reads every button and title label from
		// it.
		_bundle = SingletonFactory.getI18NInstance().getResource("message");
		_econMapTree = econMapTree;
		buildGUI();
		buildActions();
		// Assigned after buildGUI. This is enough because the bounds listener is added below and
		// setEditorSizeAndLocation runs only from showMe.
		_config = SingletonFactory.getConfigInstance();

		addComponentListener(new ComponentListener()
		{
			public void componentResized(ComponentEvent e)
			{
				saveConfigParams();
			}

			public void componentMoved(ComponentEvent e)
			{
				saveConfigParams();
			}

			public void componentHidden(ComponentEvent e)
			{
			}

			public void componentShown(ComponentEvent e)
			{
			}

			// Writes the bounds in the format setEditorSizeAndLocation parses. For example, a
			// dialog at (100,50) sized 1000x700 is stored as "100,50,1000,700".
			private void saveConfigParams()
			{
				Rectangle rect = getBounds();
				Integer x = new Integer(rect.x);
				Integer y = new Integer(rect.y);
				Integer width = new Integer(rect.width);
				Integer height = new Integer(rect.height);
				String rectString = x.toString() + BOUNDS_STRING_SEPARATOR + y.toString() + BOUNDS_STRING_SEPARATOR
										+ width.toString() + BOUNDS_STRING_SEPARATOR + height.toString();
				_config.setConfParam(MAP_VIEW_EDITOR_BOUNDS, rectString);

			}
		});
	}

	/**
	 * The mediator must be non-null because it is dereferenced at once. setDefault runs before the
	 * pane is initialized so the button text matches this view. The method returns only after the
	 * dialog is hidden.
	 */
	public int showMe(String title, MapBuilderMediator mediator)
	{
		_mediator = mediator;
		setDefault(mediator.isDefault());
		_mapBuilderPane.initialize(mediator);

		setTitle(title);
		// The default value for the MapViewEditor's bounds is the center of the screen
		// with width/height of DEFAULT_MAP_VIEW_EDITOR_WIDTH/DEFAULT_MAP_VIEW_EDITOR_HEIGHT
		setEditorSizeAndLocation();
		// The first entry is the fixed "LABEL" widget shown in blue. After it comes one entry per
		// mappable object, in the order the mediator returns them.
		List sourceObjects = new ArrayList();
		sourceObjects.add(new SourceObject(mediator, "LABEL", _bundle.getString("edit.map.view.label.widget.label"), null,
											Color.BLUE, null));

		List mappableObjects = mediator.getMappableObjects();
		for (Iterator i = mappableObjects.iterator(); i.hasNext();)
		{
			MappableObject mapObject = (MappableObject) i.next();
			sourceObjects.add(new SourceObject(mediator, mapObject));
		}

		_mapBuilderPane.setSourceObjects(sourceObjects);

		// Registers this dialog for map events so the properties panel follows what the user
		// selects, drills into, deletes or reshapes.
		_mapBuilderPane.getMapBuilder().addMapSelectionListener(this);
		// Reset just before the blocking setVisible. The button handlers decide what is returned
		// after it.
		_reply = CANCEL_RESPONSE;
		setVisible(true);

		return _reply;
	}

	/*
	 * This method is responsible for setting the MapViewEditor's initial size and location. The deafult values are width =
	 * DEFAULT_MAP_VIEW_EDITOR_WIDTH, height = DEFAULT_MAP_VIEW_EDITOR_HEIGHT, located in the center of the screen.
	 */	
	private void setEditorSizeAndLocation()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = DEFAULT_MAP_VIEW_EDITOR_WIDTH;
		int height = DEFAULT_MAP_VIEW_EDITOR_HEIGHT;
		// Centers the default size. On a 1920x1080 screen, xpos = (1920-1000)/2 = 460 and ypos =
		// (1080-700)/2 = 190, giving the default "460,190,1000,700". A screen smaller than
		// 1000x700 gives negative offsets.
		int xpos = (screenSize.width - width) / 2;
		int ypos = (screenSize.height - height) / 2;
		String _editor_default_bounds = String.valueOf(xpos) + BOUNDS_STRING_SEPARATOR + String.valueOf(ypos)
										+ BOUNDS_STRING_SEPARATOR + String.valueOf(width) + BOUNDS_STRING_SEPARATOR
										+ String.valueOf(height);
		String rectString = _config.getConfParam(MAP_VIEW_EDITOR_BOUNDS, _editor_default_bounds);
		// The stored bounds are "x,y,width,height"
		StringTokenizer strtok = new StringTokenizer(rectString, BOUNDS_STRING_SEPARATOR);
		Rectangle r = new Rectangle();
		// Each pass consumes four tokens, so the last group of four sets the bounds. A count that
		// is not a multiple of four throws NoSuchElementException, and a non-numeric token throws
		// NumberFormatException.
		while (strtok.hasMoreTokens())
		{
			r.x = new Integer(strtok.nextToken()).intValue();
			r.y = new Integer(strtok.nextToken()).intValue();
			r.width = new Integer(strtok.nextToken()).intValue();
			r.height = new Integer(strtok.nextToken()).intValue();
		}
		setBounds(r);
	}

	private void buildGUI()
	{
		// This title is replaced by the title argument whenever showMe runs.
		setTitle(_bundle.getString("edit.map.view.frame.title") + " - " + Framework.getInstance().getTitle());

		_mapBuilderPane = new MapBuilderPane(this);
		getContentPane().add(_mapBuilderPane, BorderLayout.CENTER);

		_saveButtonTextDefault = _bundle.getString(SAVE_BUTTON_DEFAULT_KEY);
		_saveButtonTextCustom = _bundle.getString(SAVE_BUTTON_CUSTOM_KEY);

		_options[1] = _bundle.getString("edit.map.view.cancel.button");

		_saveButton = new JButton(_saveButtonTextDefault);
		_saveButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int reply = SAVE_RESPONSE;
				// Only default views ask for confirmation. Custom views save immediately. If the
				// mediator still reports default, the save-as-default wording is used. If
				// setDefault has left _isDefault true while the mediator no longer reports
				// default, the delete wording is used.
				if (_isDefault)
				{
					String message;
					if (_mediator.isDefault())
					{
						message = _bundle.getString(SAVE_DEFAULT_CONFIRMATION_MESSAGE_KEY);
						_options[SAVE_RESPONSE] = _bundle.getString(CONFIRM_SAVE_BUTTON_DEFAULT_KEY);
					}
					else
					{
						message = _bundle.getString(SAVE_DEFAULT_CONFIRMATION_MESSAGE_DELETE_KEY);
						_options[SAVE_RESPONSE] = _bundle.getString(CONFIRM_SAVE_BUTTON_DELETE_KEY);
					}
					reply = JOptionPane.showOptionDialog(MapViewEditor.this, message,
															_bundle.getString(SAVE_DEFAULT_CONFIRMATION_TITLE_KEY),
															JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null,
															_options, _options[1]);
				}
				// Only choice 0 hides the dialog as saved. Choosing cancel (1) or closing the
				// prompt (-1) keeps the editor open.
				if (reply == SAVE_RESPONSE)
				{
					_reply = SAVE_RESPONSE;
					setVisible(false);
				}
			}
		});

		_cancelButton = new JButton(_bundle.getString("edit.map.view.cancel.button"));
		_cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Hides only when the user confirms with the first option. _reply stays at
				// CANCEL_RESPONSE.
				if (confirmClose() == SAVE_RESPONSE)
				{
					setVisible(false);
				}
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
		buttonPanel.add(_saveButton);
		buttonPanel.add(_cancelButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// pack gives the save button its real size, which is then copied to the cancel button so
		// both buttons are the same size.
		pack();
		validate();

		int width = _saveButton.getWidth();
		int height = _saveButton.getHeight();
		_cancelButton.setPreferredSize(new Dimension(width, height));
		_cancelButton.revalidate();
	}

	private void buildActions()
	{
		// Disables the automatic close so the window close button goes through the same
		// confirmation as Cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				if (confirmClose() == SAVE_RESPONSE)
				{
					setVisible(false);
				}
			}
		});
	}

	public boolean isDefault()
	{
		return _isDefault;
	}

	/**
	 * Keeps the flag and the save button label in step. It can be called after construction
	 * because the button already exists.
	 */
	public void setDefault(boolean isDefault)
	{
		_isDefault = isDefault;
		_saveButton.setText(_isDefault ? _saveButtonTextDefault : _saveButtonTextCustom);
	}

	// MapSelectionListener implementation--------------------------------------

	public void valueChanged(MapSelectionEvent e)
	{
		// Hands the selected model to the properties panel so it shows that object's properties.
		MapComponentModel model = e.getMapComponentModel();
		_mapBuilderPane.getPropertiesPanel().mapObjectSelected(model);
	}

	public void valueChanged(MapDrillDownEvent e)
	{
		// A drill-down brings the properties panel's second tab, index 1, to the front.
		_mapBuilderPane.getPropertiesPanel().setTabSelected(1);
	}

	public void valueChanged(MapDeleteEvent e)
	{
		PropertiesPanel propertiesPanel = _mapBuilderPane.getPropertiesPanel();
		// After a delete, the panel returns to tab 0 and tab 1 is disabled.
		propertiesPanel.setTabSelected(0);
		propertiesPanel.setTabEnabled(1, false);
	}

	public void valueChanged(MapReshapeEvent e)
	{
		// After a reshape, the open properties pane reloads its values from the model.
		_mapBuilderPane.getPropertiesPanel().getSelectedPropertiesPane().updateValuesFromModel();
	}

	// end MapSelectionListener implementation----------------------------------

	protected int confirmClose()
	{
		// Yes is index 0 and No is index 1, with No preselected. The method returns 0 for yes, 1
		// for no and -1 if the prompt is closed.
		Object options[] = { _bundle.getString(CONFIRM_CANCEL_YES_BUTTON_KEY),
								_bundle.getString(CONFIRM_CANCEL_NO_BUTTON_KEY) };
		return JOptionPane.showOptionDialog(MapViewEditor.this, _bundle.getString(CONFIRM_CANCEL_MESSAGE_KEY),
											_bundle.getString(CONFIRM_CANCEL_TITLE_KEY), JOptionPane.YES_NO_OPTION,
											JOptionPane.PLAIN_MESSAGE, null, options, options[1]);
	}
}
