package com.zaldetra.sms.console.beans.common.action;

import com.zaldetra.sms.beans.floatablejpnl.FloatableFrame;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

/**
 * Implementation of the Action interface for the Console's full screen action.
 * 
 */
public class FullScreenAction extends AbstractConsoleAction
{

	private static final long serialVersionUID = 6257994974544445155L;

	/*
	 * Reference to the bundle to use when constructing the action
	 */
	private static ResourceBundle _bundle;
	
	/*
	 * The resource items for the icons used by this component
	 */
	private static ImageIcon _resource;

	private final FloatableFrame _floatableFrame;

	private int original_height;

	private int original_width;

    private boolean fullScreen;

    private JMenuBar jMenuBar;

	/*
	 * The ID used in the framework to identify the action as a resource
	 * in the framework.
	 */	
	private static final String ID = "fullscreen";	
	
	/*
	 * The unique id used by the framework to identify this action as the
	 * full screen action. 
	 */
	private static final String FULLSCREEN_INTERNAL_NAME = "fullscreen_action";
	
	/*
	 * Keys used to obtain proper name and description strings for the action.
	 */
	private static final String FULLSCREEN_NAME = "fullscreen.action.name";

	private static final String FULLSCREEN_SHORT_DESCRIPTION = "fullscreen.action.short.description";

	private static final String FULLSCREEN_LONG_DESCRIPTION = "fullscreen.action.long.description";	
	
	/*
	 * The icon used for the full screen action.
	 */
	private static final ImageIcon FULLSCREEN_ACTION_ICON;
	
	private static final String FULLSCREEN_ACTION_NAME;
		
	/**
	 * Location for the action resource strings.
	 */
	public final static String ACTIONS_RESOURCE = "actions";
	
	/*
	 * Filename of the resource holding the bitmap for this action. 
	 */
	public static final String FULLSCREEN_ACTION_ICON_FILE = "FullScreen.gif"; 	

	/*
	 * Initialization block to setup static data used by this component.
	 */
	static
	{
		/*
		 * Obtain the I18N resource bundle for this component.
		 */
		IConsoleComponent iccMccs = new IConsoleComponent()
		{
			public String getID()
			{
				return FullScreenAction.ID;
			}

			public String getName()
			{
				return FullScreenAction.ID;
			}
		};

		// The bundle and icon are loaded once, at class load. If a key or the image is missing
		// here, the class fails to initialise and no instance can be built.
		_bundle = Framework.getInstance().getI18NSite().getResource(iccMccs,
				ACTIONS_RESOURCE);
		
		_resource = Framework.getInstance().getResourceSite().getImageResource(iccMccs, 
				FULLSCREEN_ACTION_ICON_FILE);

		FULLSCREEN_ACTION_NAME = _bundle
		.getString(FULLSCREEN_INTERNAL_NAME);
		FULLSCREEN_ACTION_ICON = new ImageIcon(_resource.getImage());		

	}
	
	public FullScreenAction(FloatableFrame floatableFrame)
	{
		super(FULLSCREEN_ACTION_NAME, FULLSCREEN_ACTION_ICON);
		_floatableFrame = floatableFrame;
		_internalName = FULLSCREEN_INTERNAL_NAME;

		// Action.NAME is set again here from its own bundle key, after the superclass has received
		// FULLSCREEN_ACTION_NAME.
		putValue(Action.NAME, _bundle.getString(FULLSCREEN_NAME));
		putValue(SHORT_DESCRIPTION, _bundle.getString(FULLSCREEN_SHORT_DESCRIPTION));
		putValue(LONG_DESCRIPTION, _bundle.getString(FULLSCREEN_LONG_DESCRIPTION));

		// F11 with no modifier keys toggles full screen.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0); 
		putValue(ACCELERATOR_KEY, keyStroke);	
	}
	
	protected void fireAction(ActionEvent event)
	{
		// setUndecorated only works on a frame that is not displayable, so the frame is disposed
		// first and shown again at the end of this method.
		_floatableFrame.dispose();

		// Entering full screen: the windowed size and the menu bar are saved so the second press
		// can restore them.
		if(!fullScreen){
			// These sizes are only meaningful while fullScreen is true. They are overwritten on
			// each entry into full screen.
			original_height = _floatableFrame.getHeight();
			original_width = _floatableFrame.getWidth();
		
			_floatableFrame.setUndecorated(true);
			
			// May be null if the frame had no menu bar. In that case null is put back on exit.
			jMenuBar = _floatableFrame.getJMenuBar();
			_floatableFrame.setJMenuBar(null);

			_floatableFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
		}
		else{
			_floatableFrame.setUndecorated(false);
					
			_floatableFrame.setJMenuBar(jMenuBar);

			_floatableFrame.setExtendedState(Frame.NORMAL);
			// The state is set to NORMAL before the saved size is applied, so the size is not
			// overridden by the maximized bounds.
			_floatableFrame.setSize(original_width, original_height);
		}

		_floatableFrame.setFrameVisible(true);
		
		// Toggled last, so each call swaps between the two modes. Two presses return the frame to
		// its windowed size and menu bar.
		fullScreen = !fullScreen;
	}

	/**
	 * Left empty, so no enabled-state check is applied to this action.
	 */
	protected void checkEnableStandard(){
		}

}
