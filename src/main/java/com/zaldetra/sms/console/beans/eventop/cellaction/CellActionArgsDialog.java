/*
 * Shows a modal dialog where the user fills in a cell action's arguments and runs it. The target
 * is either a list of cell events, handled through an action manager, or a single service
 * component. The constructor fixes which target is used, and execute() picks the path from which
 * fields are set. The dialog's bounds are read from and written back to shared configuration.
 * close() releases the panel, the configuration listener and, on the manager path, the response
 * listener before disposing.
 */
package com.zaldetra.sms.console.beans.eventop.cellaction;

import com.zaldetra.sms.console.beans.eventop.ActionMgr;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CellActionArgsDialog extends JDialog implements IConfigurationLoadListener, ActionListener {
	private static final String TITLE_KEY = "title";
	private static final String CLOSE_BUTTON_KEY = "close";
	private static final String EXECUTE_BUTTON_KEY = "execute";

	private static final String BOUNDS_CONFIG_KEY = "cellactargsdialog_bounds";
	private static final String DEFAULT_BOUNDS = "0,0,300,350";

	/**
	 * Static, yet every constructor reassigns it from the same configuration singleton, and all
	 * instances use it.
	 */
	private static ConfigurationCoordinator _config;
	private ActionMgr _actionMgr;
	private CellActionPanel _actionPanel;
	private LinkedList _cellEvents;
	private JButton execute, close;
	private SMOComponent _smo;

	private static ResourceBundle _actionFrameBundle =
		SingletonFactory.getI18NInstance().getResource("actionframe");

	/**
	 * Modal over the application frame. The panel is registered as a response listener on the
	 * manager, so close() must remove it again.
	 */
	public CellActionArgsDialog(ActionMgr mgr, CellAction action, LinkedList cellEvents) {
		super(Framework.getInstance().getApplicationFrame(), _actionFrameBundle.getString(TITLE_KEY), true);
		_config = SingletonFactory.getConfigInstance();
		_actionMgr = mgr;
		_actionPanel = new CellActionPanel(action);
		_actionMgr.addCellActionResponseListener(_actionPanel);
		_cellEvents = cellEvents;
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);

		setBounds(getConfigBounds());

		JPanel btnPnl = new JPanel();

		execute = new JButton(_actionFrameBundle.getString(EXECUTE_BUTTON_KEY));
		execute.addActionListener(this);

		close = new JButton(_actionFrameBundle.getString(CLOSE_BUTTON_KEY));
		close.addActionListener(this);

		btnPnl.add(execute);
		btnPnl.add(close);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_actionPanel, BorderLayout.CENTER);
		getContentPane().add(btnPnl, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		_config.addConfigurationLoadListener(this);
	}

	/**
	 * Constructor for use with SMOComponent
	 * @param action CellAction
	 * @param smo SMOComponent
	 */
	public CellActionArgsDialog(CellAction action, SMOComponent smo) {
		super(
			Framework.getInstance().getApplicationFrame(),
			_actionFrameBundle.getString(TITLE_KEY),
			true);
		_config = SingletonFactory.getConfigInstance();
		_actionPanel = new CellActionPanel(action);
		_smo = smo;
		// Leaving the events null while a component is set is what makes execute() take the
		// component path. No manager is kept here, so close() skips the listener removal.
		_cellEvents = null;
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);

		setBounds(getConfigBounds());

		JPanel btnPnl = new JPanel();

		execute = new JButton(_actionFrameBundle.getString(EXECUTE_BUTTON_KEY));
		execute.addActionListener(this);

		close = new JButton(_actionFrameBundle.getString(CLOSE_BUTTON_KEY));
		close.addActionListener(this);

		btnPnl.add(execute);
		btnPnl.add(close);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_actionPanel, BorderLayout.CENTER);
		getContentPane().add(btnPnl, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		_config.addConfigurationLoadListener(this);
	}

	public void reloadConfig() {
		setBounds(getConfigBounds());
	}
	public void loadDefaults() {
		Rectangle r = new Rectangle();
		StringTokenizer st = new StringTokenizer(DEFAULT_BOUNDS, ",");
		r.x = Integer.parseInt(st.nextToken());
		r.y = Integer.parseInt(st.nextToken());
		r.width = Integer.parseInt(st.nextToken());
		r.height = Integer.parseInt(st.nextToken());
		setBounds(r);
	}

	/**
	 * The dialog closes only when the panel reports success; on false it stays open so the
	 * arguments can be changed and run again.
	 */
	private void execute() {
		if (null == _cellEvents && (null != _smo)) {
			if (_actionPanel.execute(_smo)) {
				close();
			}
		} else {
			if (_actionPanel.execute(_cellEvents, _actionMgr)) {
				close();
			}
		}
	}

	/**
	 * Uses the same "x,y,width,height" format as DEFAULT_BOUNDS, giving 300 by 350 at the origin
	 * when nothing is stored. Malformed values throw.
	 */
	private Rectangle getConfigBounds() {
		Rectangle r = new Rectangle();

		String boundsStr = _config.getConfParam(BOUNDS_CONFIG_KEY, DEFAULT_BOUNDS);
		StringTokenizer st = new StringTokenizer(boundsStr, ",");
		r.x = Integer.parseInt(st.nextToken());
		r.y = Integer.parseInt(st.nextToken());
		r.width = Integer.parseInt(st.nextToken());
		r.height = Integer.parseInt(st.nextToken());
		return r;
	}

	private void saveConfig() {
		Rectangle r = getBounds();
		StringBuffer bounds = new StringBuffer();
		bounds.append(r.x);
		bounds.append(",");
		bounds.append(r.y);
		bounds.append(",");
		bounds.append(r.width);
		bounds.append(",");
		bounds.append(r.height);
		_config.setConfParam(BOUNDS_CONFIG_KEY, bounds.toString());
	}

	/**
	 * The order matters. Bounds are saved while the dialog still exists, then the panel is torn
	 * down, and both listener registrations are dropped before dispose so that no later callback
	 * reaches this dialog.
	 */
	private void close() {
		setVisible(false);
		saveConfig();
		_actionPanel.destruct();
		_config.removeConfigurationLoadListener(this);
		if (null != _actionMgr) {
			_actionMgr.removeCellActionResponseListener(_actionPanel);
		}
		dispose();
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == close) {
			close();
		} else if (src == execute) {
			execute();
		}
	}
}
