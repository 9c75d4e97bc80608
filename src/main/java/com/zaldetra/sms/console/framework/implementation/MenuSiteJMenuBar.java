package com.zaldetra.sms.console.framework.implementation;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

/**
*
* A customized menubar is necessary for the
* menu framework since, a glob must be dropped
* on the menubar to indicate process activity.
*/
public class MenuSiteJMenuBar extends JMenuBar
{
	/**
	 * Shared by all bars. The stop icon must be set before a bar is constructed, because the
	 * constructor reads it.
	 */
	private static ImageIcon _runProcIcn;
	private static ImageIcon _stopProcIcn;
	private Component _glue;
	private JLabel _procInd;
	private boolean _enabled = false;
	private boolean _procRunning = false;

	/**
	 * Creates a menu bar with the process indicator
	 * component pinned to the far right must
	 * thereby adding a horizontal glue also.
	 */
	public MenuSiteJMenuBar()
	{
		this._procInd = new JLabel( _stopProcIcn);
		this._procInd.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e)
			{
				// A double click on the indicator cancels every state channel.
				if ( e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2 )
				{
					Framework.getInstance().getStateMachineSite().cancelState(null);
				}
			}
		});
		this._procInd.setText("");

		// The glue pushes the indicator to the right edge. Both must remain the last two
		// components.
		_glue = Box.createHorizontalGlue();
		add(_glue);
		add(_procInd);
	}

	/**
	 * Need to add glue when adding a Menu
	 * @param ndx, 0 based index
	 */
	public Component add(Component c, int ndx)
	{
		// Removing and re-adding keeps the glue and indicator last, so ndx counts menus only. An
		// index of -1 appends after the last menu.
		remove(_glue);
		remove(_procInd);
		super.add(c, ndx);
		add(_glue);
		add(_procInd);
		return c;
	}

	/**
	 * Must return 2 less than the number of components
	 * since the number includes the glue and the
	 * process indicator.
	 */	
	public int getMenuCount()
	{
		int num = getComponentCount() - 2;
		// Clamped because the count is below 2 until the constructor has added the glue and the
		// indicator.
		if ( num < 0 )
		{
			num = 0;
		}
		return num;
	}

	/**
	 * Enables(displays process icon)/disables(removes icon) 
	 * the process indicator
	 * @param enable
	 */
	public synchronized void enableProcessIndicator( boolean enable )
	{
		// The icon changes only on a transition; repeating the same value does nothing.
		if ( !_enabled && enable )
		{
			_procInd.setIcon(_runProcIcn);
		}
		else if ( _enabled && !enable )
		{
			_procInd.setIcon(_stopProcIcn);
		}
		_enabled = enable;
	}

	public static void setRunProcIcon(ImageIcon runProcIcon)
	{
		MenuSiteJMenuBar._runProcIcn = runProcIcon;
	}

	public static void setStopProcIcon(ImageIcon stopProcIcon)
	{
		MenuSiteJMenuBar._stopProcIcn = stopProcIcon;
	}
}
