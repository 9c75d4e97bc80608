/*
 * A Swing dialog for editing which monitored objects are associated with one component.
 * setComponentId must be called first. It loads the component's class, name, aliases and tenant,
 * then loads the monitored objects whose CI id equals the component id, keeps their keys as the
 * baseline and lists them in the table with device-qualified paths. The user adds rows from a
 * monitor picker or a group, or removes selected rows. Apply compares the table with the baseline,
 * asks for confirmation when aliases would be overwritten or tenants differ, and then a worker
 * thread writes CI_ID and CI_ALIAS on new monitors and blanks them on dropped ones, advancing a
 * glass-pane progress bar one step per monitor.
 */
package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sas.domain.NGPComponent;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.quamevan.api.admin.AdminPlatform;
import com.quamevan.api.admin.AdminTemplate;
import com.quamevan.api.mo.AttributeMeta;
import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOKey;
import com.quamevan.api.mo.MOPathNameWithType;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.api.system.Device;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.mo.util.ComponentAliasEditor;
import com.quamevan.apps.table.EntityTable;
import com.quamevan.apps.table.TableSorter;
import com.quamevan.apps.util.CmdMessageListDialog;
import com.quamevan.apps.util.DisabledGlassPane;
import com.quamevan.apps.util.FormPanel;
import com.quamevan.apps.util.PNDialog;
import com.quamevan.apps.util.TimedProgressBarPanel;
import com.quamevan.apps.util.Util;
import com.quamevan.server.ClientPlatform;
import com.quamevan.server.PlatformFactory;
import com.quamevan.util.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Registered as the listener for both its own dialog buttons and the three side buttons, so every
 * command is routed through actionPerformed.
 */
public class ComponentAssociateMonitorView extends PNDialog implements
		ActionListener {

	private static final String BUNDLE_NAME = "editor";
	/**
	 * Compared with the action command of the dialog's apply button; the close and help commands
	 * are matched as literals in actionPerformed.
	 */
	private static final String ACTION_APPLY = "Apply";
	/**
	 * Side-button commands matched in actionPerformed; each must differ from the others and from
	 * the dialog button commands, or the wrong branch runs.
	 */
	private static final String ACTION_ADD_MONITORS = "add-monitors";
	private static final String ACTION_ADD_FROM_GROUP = "add-from-group";
	private static final String ACTION_REMOVE_SELECTED = "remove-selected";
	/**
	 * Filled by the static block, which runs before any constructor, so the button labels passed
	 * to the super call can already read from it.
	 */
	private static ResourceBundle _bundle = null;
	static {
		// run by main, outside a console: the framework's sites, found from admin_home
		if (SingletonFactory.getContainer() == null) {
			// The framework home is set before init runs, taking its value from admin_home.
			System.setProperty("framework_home", System.getProperty("admin_home"));
			SingletonFactory.init(Framework.getInstance(), new Services());
		}
		_bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
	}
	private static Log log = Log.getLogInstance("Admin", false);
	private static String CLASS_NAME = "ComponentAssociateMonitorView";

	private JLabel mCIClass;

	private JLabel mCIName;

	private ComponentAliasEditor mAliasE;

	private EntityTable mMembersTable = null;

	private JButton mRemoveSelectedB;

	private JButton mAddMonitorsB;

	private JButton mCopyFromGroupB;

	private TimedProgressBarPanel mProgressBar;

	private JDialog mProgressDialog;

	private DisabledGlassPane mProgressP;

	/**
	 * Keys of the monitors that carried this component's id when loaded; Apply clears any of them
	 * that are no longer listed in the table.
	 */
	private Set<MOKey> mAssociatedMonitorSet = new HashSet<MOKey>();

	/**
	 * Loaded monitored objects by key, filled by the refresh and by Apply's scan and read by the
	 * worker thread, so the worker writes to the same instances that were inspected.
	 */
	private Map<MOKey, MO> mMOH = new HashMap<MOKey, MO>();

	/**
	 * Display paths of the originally associated monitors, used only for the progress text while
	 * clearing associations.
	 */
	private Map<MOKey, String> mMOPathnameH = new HashMap<MOKey, String>();

	/**
	 * Component id given to setComponentId; written as the CI_ID value on each newly associated
	 * monitor.
	 */
	private String m_mc_smc_id;
	
	/**
	 * Tenant of the component, set to "-1" when blank, so it compares equal to a monitor whose
	 * tenant is also blank.
	 */
	private String mUsingOrganizationId;

        /**
         * An alias of one space counts as no alias: Apply still rewrites such a monitor but does
         * not list it as overwritten.
         */
        private static final String BLANK_STRING = " ";

	/**
	 * Builds the dialog with apply, close and help buttons, a form holding the component's class,
	 * name and alias editor, the member table and a column of side buttons. The icon step casts
	 * the owner to Frame; any failure there is only logged at debug level and construction
	 * continues.
	 */
	public ComponentAssociateMonitorView(PlatformFactory pf, Component owner) {
		super(pf, owner, "DialogCIMonitorAssociations", false, false,
				new String[] {
						_bundle.getString("associate.monitors.button.apply"),
						_bundle.getString("associate.monitors.button.close"),
						_bundle.getString("associate.monitors.button.help") });
		setTitle(_bundle.getString("associate.monitors.action.short.desc"));
		try {
			URL url = this.getClass().getResource("/ART/pnet.gif"); // NOI18N
			ImageIcon icon = new ImageIcon(url);
			((Frame) owner).setIconImage(icon.getImage());
		} catch (Exception e) {
			log.logDbg(CLASS_NAME, e);
		}

		addActionListenerForButtons(this);

		JLabel componentLabel = new JLabel(_bundle
				.getString("associate.monitors.label.component"));
		mCIClass = new JLabel();
		mCIClass.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createLineBorder(Color.black), BorderFactory
				.createEmptyBorder(3, 3, 3, 3)));

		mCIName = new JLabel();
		mCIName.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createLineBorder(Color.black), BorderFactory
				.createEmptyBorder(3, 3, 3, 3)));

		JLabel aliasLabel = new JLabel(_bundle
				.getString("associate.monitors.label.alias"));
		mAliasE = new ComponentAliasEditor(mPF);

		String[] columnNames = { "Type", "PathName" };

		mMembersTable = new EntityTable(MOPathNameWithType.class,
				new Object[0], columnNames);
		mMembersTable.getTable().setAutoResizeMode(
				JTable.AUTO_RESIZE_ALL_COLUMNS);
		mMembersTable.getTable().setPreferredScrollableViewportSize(
				new Dimension(400, 300));
		// Keeps the remove button enabled only while at least one row is selected; it starts
		// disabled below.
		mMembersTable.getTable().getSelectionModel()
				.addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						int numSelected = mMembersTable.getTable()
								.getSelectedRowCount();
						mRemoveSelectedB.setEnabled(numSelected != 0);
					}
				});

		mAddMonitorsB = new JButton(_bundle
				.getString("associate.monitors.button.add.to.monitors"));
		mAddMonitorsB.addActionListener(this);
		mAddMonitorsB.setActionCommand(ACTION_ADD_MONITORS);

		mCopyFromGroupB = new JButton(_bundle
				.getString("associate.monitors.button.add.from.group"));
		mCopyFromGroupB.addActionListener(this);
		mCopyFromGroupB.setActionCommand(ACTION_ADD_FROM_GROUP);

		mRemoveSelectedB = new JButton(_bundle
				.getString("associate.monitors.button.remove.selected"));
		mRemoveSelectedB.addActionListener(this);
		mRemoveSelectedB.setActionCommand(ACTION_REMOVE_SELECTED);
		mRemoveSelectedB.setEnabled(false);

		// Grid layout: the form sits at column 0 row 0, the table at column 0 row 1 and fills both
		// ways, and the buttons sit at column 1 row 1, anchored top left.
		GridBagLayout layout = new GridBagLayout();
		Container pane = getContentPane();
		pane.setLayout(layout);
		Component labels[] = new Component[] { componentLabel, aliasLabel };

		// create the component panel
		JPanel componentRow = new JPanel();
		componentRow.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 5, 5);
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 0.0;
		componentRow.add(mCIClass, c);
		c.gridx = 1;
		componentRow.add(mCIName, c);

		Component fields[] = new Component[] { componentRow,
				mAliasE.getComponent() };
		FormPanel formP = new FormPanel(labels, fields);
		GridBagConstraints c1 = new GridBagConstraints();
		c1.anchor = GridBagConstraints.WEST;
		c1.gridx = 0;
		c1.gridy = 0;
		c1.insets = new Insets(5, 5, 5, 5);
		c1.gridwidth = 1;
		c1.gridheight = 1;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.weightx = 0.0;
		c1.weighty = 0.0;
		pane.add(formP, c1);

		JPanel buttonP = new JPanel();
		buttonP.setLayout(new BoxLayout(buttonP, BoxLayout.Y_AXIS));
		buttonP.add(mAddMonitorsB);
		buttonP.add(Box.createVerticalStrut(10));
		buttonP.add(mCopyFromGroupB);
		buttonP.add(Box.createVerticalStrut(10));
		buttonP.add(mRemoveSelectedB);
		c1.anchor = GridBagConstraints.NORTHWEST;
		c1.gridx = 1;
		c1.gridy = 1;
		c1.gridwidth = 1;
		c1.gridheight = 1;
		c1.fill = GridBagConstraints.NONE;
		c1.weightx = 1.0;
		c1.weighty = 1.0;
		pane.add(buttonP, c1);

		c1.anchor = GridBagConstraints.WEST;
		c1.gridx = 0;
		c1.gridy = 1;
		c1.gridwidth = 1;
		c1.gridheight = 1;
		c1.fill = GridBagConstraints.BOTH;
		c1.weightx = 1.0;
		c1.weighty = 1.0;
		pane.add(new JScrollPane(mMembersTable.getTable()), c1);

		reset();
	}

	/* *****************************************
	 * 
	 * Public Methods
	 * 
	 * ******************************************/

	public void requestFocus() {
	}

	/**
	 * Only calls the empty requestFocus override; none of the dialog's fields or rows are cleared.
	 */
	public void reset() {
		requestFocus();
	}

	/**
	 * A path-with-type row that also carries the alias the monitor had before Apply. It is used
	 * for the rows of both confirmation tables; the tenant table lists only type and path.
	 */
	public static class ClobberedAlias extends MOPathNameWithType {
		private static final long serialVersionUID = 1L;
		private String mExistingAlias;

		public ClobberedAlias(MOPathNameWithType other, String existingAlias) {
			super(other);
			mExistingAlias = existingAlias;
		}

		public String getExistingAlias() {
			return mExistingAlias;
		}

		public void setExistingAlias(String existingAlias) {
			mExistingAlias = existingAlias;
		}
	}

	/**
	 * Dispatches on the action command and shows any exception thrown on this thread in a message
	 * list dialog. Apply's writes run later on their own thread, so their failures are reported by
	 * that thread.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			getContentPane();

			if (e.getActionCommand().equals(ACTION_ADD_MONITORS)) {
				final DialogSelectMonitors dialog = new DialogSelectMonitors(mPF, this);
				dialog.pack();
				dialog.setLocationRelativeTo(ComponentAssociateMonitorView.this);
				dialog.setVisible(true);
				// The picker's selection is read after setVisible returns and appended to the
				// table model.
				MOPathNameWithType[] paths = dialog.getSelected();
				mMembersTable.getTableModel().addObjects(paths);
			} else if (e.getActionCommand().equals(ACTION_ADD_FROM_GROUP)) {
				DialogCopyFromGroup dialog = new DialogCopyFromGroup(mPF, this);
				dialog.pack();
				dialog.setLocationRelativeTo(ComponentAssociateMonitorView.this);
				dialog.setVisible(true);
				MOPathNameWithType[] paths = dialog.getSelected();
				mMembersTable.getTableModel().addObjects(paths);
			} else if (e.getActionCommand().equals(ACTION_REMOVE_SELECTED)) {
				JTable table = mMembersTable.getTable();
				int[] rows = table.getSelectedRows();
				if (rows != null && rows.length != 0) {
					TableSorter tableModel = mMembersTable.getTableModel();
					// Deletes from the highest selected index down so earlier deletions do not
					// shift rows still to go. For selected rows 1 and 3, row 3 goes first;
					// deleting row 1 first would move the old row 3 to index 2.
					for (int i = rows.length - 1; i >= 0; i--) {
						tableModel.deleteObjectAt(rows[i]);
					}
				} else {
					String message = _bundle
							.getString("associate.monitors.message.please.select.monitors.to.remove");
					JOptionPane
							.showMessageDialog(SwingUtilities
									.getRootPane(ComponentAssociateMonitorView.this),
									message,
									_bundle
											.getString("associate.monitors.warning.dialog.title"),
									JOptionPane.INFORMATION_MESSAGE);
				}
			} else if (e.getActionCommand().equals(ACTION_APPLY)) {
				// Apply sorts the table rows into monitors to rewrite, rewrites that overwrite
				// another alias and monitors of another tenant, and records every key still
				// listed.
				final MOPathNameWithType[] nameWithTypes = getAll();
				final List<MOPathNameWithType> nameWithTypesToBeAssociatedL = new ArrayList<MOPathNameWithType>();
				final List<ClobberedAlias> nameWithTypesToBeClobberedL = new ArrayList<ClobberedAlias>();
				final List<ClobberedAlias> nameWithTypesWithDiffTenantL = new ArrayList<ClobberedAlias>();
				final Set<MOKey> associatedMOKeySet = new HashSet<MOKey>();

				String ciAlias = (String) mAliasE.getValue();
				for (MOPathNameWithType nameWithType : nameWithTypes) {
					MOKey moKey = nameWithType.getKey();
					associatedMOKeySet.add(moKey);
					MO mo = MO.load(mPF, moKey);
					mo.getCIId(mPF);
					String existingCIAlias = mo.getCIAlias(mPF);
					// A monitor is rewritten when its alias is null or differs from the editor's
					// value, and is skipped when it already holds that alias, whatever its CI id.
					// With editor alias web: null is rewritten, db is rewritten and listed as
					// overwritten, empty or a single space is rewritten without listing, and web
					// is skipped.
					if (existingCIAlias == null
							|| !existingCIAlias.equals(ciAlias)) {
						// Cached so the worker updates this loaded instance.
						mMOH.put(moKey, mo);
						nameWithTypesToBeAssociatedL.add(nameWithType);
						if (existingCIAlias != null
								&& existingCIAlias.length() != 0
								&& !existingCIAlias.equals(BLANK_STRING)
								&& !existingCIAlias.equals(ciAlias)) {
							nameWithTypesToBeClobberedL.add(new ClobberedAlias(
									nameWithType, existingCIAlias));
						}
					}
					
					//check on the owner tenant of the MO vs. of the component
					String moTenantId = mo.getTenantId(mPF);
					// A blank tenant maps to "-1", matching the component's normalization. Every
					// listed monitor is checked, including those skipped above.
					if (moTenantId == null || moTenantId.trim().isEmpty()) {
						moTenantId = "-1";
					}	
					if (! moTenantId.equals(mUsingOrganizationId)) {
						nameWithTypesWithDiffTenantL.add(new ClobberedAlias(
								nameWithType, existingCIAlias));
					}
					
					
				}

				// Baseline minus the keys still in the table: with baseline {A, B} and table {B,
				// C}, only A is cleared.
				Set<MOKey> toBeRemovedSet = new HashSet<MOKey>(
						mAssociatedMonitorSet);
				toBeRemovedSet.removeAll(associatedMOKeySet);

				int numToBeAssociated = nameWithTypesToBeAssociatedL.size();
				final int numToBeClobbered = nameWithTypesToBeClobberedL.size();
				int numToBeRemoved = toBeRemovedSet.size();

				// Also the progress maximum, since each monitor written or cleared advances the
				// bar by one. With nothing to change, the dialog closes without writing.
				int numToBeChanged = numToBeAssociated + numToBeRemoved;
				if (numToBeChanged == 0) {
					setVisible(false);
					dispose();
					return;
				}

				// The overwrite prompt runs first, and a no stops Apply with the dialog still open
				// and nothing written. The tenant prompt follows only after a yes, or when nothing
				// would be overwritten.
				boolean okToProceed = (numToBeClobbered == 0) ? true : false;
				if (numToBeClobbered > 0) {
					String questionStr = _bundle
							.getString("associate.monitors.message.monitors.already.associated");
					String[] columnNames = { "Type", "PathName", "ExistingAlias" };
					okToProceed = okToProceed(questionStr, columnNames,
							nameWithTypesToBeClobberedL);
				}
				
				if (okToProceed == false) {
					return;
				}
				
				if (nameWithTypesWithDiffTenantL.size() > 0){
					String questionStr = _bundle
					.getString("associate.monitors.message.monitors.different.tenant");
					String[] columnNames = { "Type", "PathName"};
			
					okToProceed = okToProceed(questionStr, columnNames,
							nameWithTypesWithDiffTenantL);
					
				
				}
				if (okToProceed == false) {
					return;
				}				

				// Deferred to the event thread, which installs the progress pane on this dialog;
				// the writes then run on a new thread rather than on the event thread.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						showProgressBar(ComponentAssociateMonitorView.this,
								numToBeChanged, false, new Runnable() {
									public void run() {
										// nothing to do on cancel
									}
								});
						ComponentAssociateMonitorView.this.startProgressClock();
						setProgressString(_bundle
								.getString("associate.monitors.message.updating.monitor.ci.associations.please.wait"));

						Thread t = new Thread() {

							public void run() {

								try {

									Console con = Console.getConsole();
									String userName = null;

									// Without a console, the updates are recorded under the user
									// name <internal>.
									if (con != null)
										userName = con.getUser().getName();
									else
										userName = "<internal>";

									// Set CI_ID and CI_ALIAS attribute values in
									// monitored objects
									for (MOPathNameWithType path : nameWithTypesToBeAssociatedL) {
										setProgressString(_bundle
												.getString("associate.monitors.message.updating.ci.association.for.monitor")
												+ " " + path.getPathName());
										MOKey moKey = path.getKey();
										MO mo = mMOH.get(moKey);

										// Set CI_ID and CI_ALIAS attribute
										// values in monitored object
										String alias = ciAlias;

										// Both attribute definitions must exist for the monitor's
										// type. If either is missing, the monitor is not written
										// but still counts toward progress.
										AttributeMeta idAM = AttributeMeta
												.load(mPF, moKey.getMOTypeId(),
														"CI_ID");
										AttributeMeta aliasAM = AttributeMeta
												.load(
														mPF,
														moKey.getMOTypeId(),
														"CI_ALIAS");
										if (idAM != null && aliasAM != null) {
											mo.setAttributeValues(mPF,
													new AttributeMeta[] { idAM,
															aliasAM },
													new String[] {
															m_mc_smc_id, alias });
											MO.updateNoValidation(mPF, userName, mo);
										}

										incrementProgress();
									}

									// remove CI_ID & alias attribute
									// values in monitored objects by setting
									// values to blank strings
									for (MOKey moKey : toBeRemovedSet) {
										// Removed keys come from the baseline, so the refresh has
										// already cached their objects and path names.
										MO mo = mMOH.get(moKey);
										String pathname = mMOPathnameH
												.get(moKey);
										setProgressString(_bundle
												.getString("associate.monitors.message.removing.ci.association.for.monitor")
												+ " " + pathname);
										// Clearing writes an empty string to both CI_ID and
										// CI_ALIAS.
										String alias = "";

										AttributeMeta idAM = AttributeMeta
												.load(mPF, moKey.getMOTypeId(),
														"CI_ID");
										AttributeMeta aliasAM = AttributeMeta
												.load(
														mPF,
														moKey.getMOTypeId(),
														"CI_ALIAS");
										if (idAM != null && aliasAM != null) {
											mo.setAttributeValues(mPF,
													new AttributeMeta[] { idAM,
															aliasAM },
													new String[] { alias, alias });
											MO.updateNoValidation(mPF, userName, mo);
										}

										incrementProgress();
									}

									setProgressString(_bundle
											.getString("associate.monitors.message.finished"));
									// Keeps the finished message on screen for one second before
									// the dialog closes.
									Thread.sleep(1000);
									setVisible(false);
									dispose();
								} catch (final Exception e) {
									// on failure, remove the progress pane and report the error
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											// The dialog stays open. Monitors written before the
											// failure keep their new values, since nothing here
											// undoes them.
											hideProgressBar();
											CmdMessageListDialog.show(e);
										}
									});
								}
							}
						};
						t.start();
					}
				});
			} else if (e.getActionCommand().equals("Close")) {
				setVisible(false);
				dispose();
			} else if (e.getActionCommand().equals("Help")) {
				Util.displayHelpURL(mPF, this, "DialogCIMonitorAssociations");
			}
		} catch (Exception ex) {
			CmdMessageListDialog.show(ex);
		}
	}

	/**
	 * Shows the given rows in a disabled table under the question, inside a yes/no confirm dialog.
	 * Only an explicit yes returns true, so closing the dialog counts as no.
	 */
	private boolean okToProceed(String questionStr, String[] columnNames,
			List<ClobberedAlias> clobberedAliasL) {

		JLabel question = new JLabel(questionStr);
		EntityTable table = new EntityTable(ClobberedAlias.class,
				null, columnNames);
		table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getTable().setPreferredScrollableViewportSize(
				new Dimension(300, 300));
		table.getTableModel().addObjects(
				clobberedAliasL.toArray(new ClobberedAlias[clobberedAliasL
						.size()]));
		table.getTable().setEnabled(false);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(question);
		panel.add(table.getContentPane());

		int ret = JOptionPane
				.showConfirmDialog(
						ComponentAssociateMonitorView.this,
						panel,
						_bundle
								.getString("associate.monitors.warning.dialog.title"),
						JOptionPane.YES_NO_OPTION);
		if (ret == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}

	/**
	 * Loads the monitors whose CI id equals the given id, adds their keys to the baseline and
	 * their objects to the cache, and replaces the table's rows with their types and paths. A null
	 * or empty id shows a message and leaves the table as it was; any other failure is shown in a
	 * message list dialog.
	 */
	private void RefreshMonitorAssociations(String ciID) {
		try {
			if (ciID == null || ciID.length() == 0) {
				String message = _bundle
						.getString("associate.monitors.message.please.enter.ci.id");
				JOptionPane
						.showMessageDialog(SwingUtilities
								.getRootPane(ComponentAssociateMonitorView.this),
								message,
								_bundle
										.getString("associate.monitors.error.dialog.title"),
								JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			MOPlatform moP = (MOPlatform) mPF
					.getPlatform(MOPlatform.class.getName());
			Collection<MO> mos = moP.getMOsByCIID(null, ciID);
			for (MO mo : mos) {
				mAssociatedMonitorSet.add(mo.getMOKey());
				mMOH.put(mo.getMOKey(), mo);
			}
			// Path names are loaded for the whole baseline set, not only for the monitors just
			// fetched.
			MOPathNameWithType[] nameWithTypes = MO.loadPathNameWithType(
					mPF,
					mAssociatedMonitorSet
							.toArray(new MOKey[mAssociatedMonitorSet.size()]));

			if (nameWithTypes != null && nameWithTypes.length != 0) {
				nameWithTypes = getInstanceFullPath(nameWithTypes);
			}

			for (MOPathNameWithType nameWithType : nameWithTypes) {
				mMOPathnameH.put(nameWithType.getKey(), nameWithType
						.getPathName());
			}

			mMembersTable.getTableModel().deleteAll();
			mMembersTable.getTableModel().addObjects(nameWithTypes);
		} catch (Exception e) {
			CmdMessageListDialog.show(e);
		}
	}

	/**
	 * Replaces each entry's path name with its parent device's display name followed by its
	 * hierarchy path, changing the given objects in place. For an object cpu whose parent proc
	 * sits directly under the root, on device host1, the path becomes host1/proc/cpu. An entry
	 * whose lookup fails keeps its original path, and its stack trace is printed.
	 */
	private MOPathNameWithType[] getInstanceFullPath(
			MOPathNameWithType[] nameWithTypes) {
		MOPathNameWithType[] result = new MOPathNameWithType[nameWithTypes.length];
		StringBuffer sb = null;
		for (int i = 0; i < nameWithTypes.length; i++) {
			try {
				MOPathNameWithType tmp = nameWithTypes[i];
				MO deviceMO = Device.getPlatform(mPF).loadParentDeviceMO(
						tmp.getKey());
				sb = new StringBuffer();
				getHierarchicalPath(tmp.getKey(), sb);
				tmp.setPathName(deviceMO.getDisplayName() + sb.toString());
				result[i] = tmp;
			} catch (Exception e) {
				result[i] = nameWithTypes[i];
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Walks up the hierarchy parents, prepending a slash and each display name, and stops at the
	 * root, which adds nothing. Each level loads one object, so a deep hierarchy costs one load
	 * per level.
	 */
	private void getHierarchicalPath(MOKey key, StringBuffer sb)
			throws Exception {
		MO mo = MO.load(mPF, key);
		if (MO.ROOT.equals(mo))
			return;
		sb.insert(0, "/" + mo.getDisplayName());
		getHierarchicalPath(mo.getHierarchyParent(), sb);
	}

	/**
	 * Returns every row of the table model cast to a path-with-type; Apply treats this as the
	 * intended set of associated monitors.
	 */
	public MOPathNameWithType[] getAll() {
		Object[] objects = mMembersTable.getTableModel().getObjects();
		MOPathNameWithType[] retval = new MOPathNameWithType[objects.length];
		for (int i = 0; i < objects.length; i++) {
			Object o = objects[i];
			retval[i] = (MOPathNameWithType) o;
		}
		return retval;
	}

	/**
	 * Returns the selected rows' objects, walking the selected indices from last to first, or an
	 * empty array when nothing is selected.
	 */
	public MOPathNameWithType[] getSelected() {
		int[] rows = mMembersTable.getTable().getSelectedRows();

		if (rows != null && rows.length != 0) {
			List<MOPathNameWithType> list = new ArrayList<MOPathNameWithType>();
			for (int i = rows.length - 1; i >= 0; i--) {
				MOPathNameWithType path = (MOPathNameWithType) mMembersTable
						.getTableModel().getObjectAt(rows[i]);
				list.add(path);
			}
			return list.toArray(new MOPathNameWithType[list.size()]);
		}

		return new MOPathNameWithType[0];
	}

	// **** Progress Bar Methods

	public void showProgressBar(JDialog dialog, int maximum,
			boolean isIndeterminate, Runnable cancelHandler) {
		// The first call creates the bar with the given maximum and mode and installs it as the
		// given dialog's glass pane. Later calls only reset the existing bar, and the arguments
		// passed then are not used.
		if (mProgressBar == null) {
			initProgressBar(dialog, maximum, isIndeterminate, cancelHandler);
		} else {
			resetProgressBar();
		}

		mProgressP.activate();
	}

	private void initProgressBar(JDialog dialog, int maximum,
			boolean isIndeterminate, Runnable cancelHandler) {
		mProgressDialog = dialog;
		mProgressBar = new TimedProgressBarPanel(cancelHandler);
		mProgressBar.setMaximum(maximum);
		mProgressBar.setIndeterminate(isIndeterminate);
		mProgressP = new DisabledGlassPane(mProgressBar);
		mProgressDialog.setGlassPane(mProgressP);
	}

	private void resetProgressBar() {
		mProgressBar.reset();
	}

	public void hideProgressBar() {
		// Requires an earlier showProgressBar call, because the pane is created there.
		mProgressP.deactivate();
	}

	public void setProgressMaximum(int n) {
		mProgressBar.setMaximum(n);
	}

	public void incrementProgress() {
		// Advances by one step; the Apply worker calls it once per monitor written or cleared.
		mProgressBar.increment();
	}

	public void setProgressString(String s) {
		mProgressBar.setString(s);
	}

	public void startProgressClock() {
		mProgressBar.startTaskClock();
	}

	public long getProgressElapsedTime() {
		return mProgressBar.getElapsedTime();
	}

	// *********************** Test Main *****************************

	public static void main(String args[]) {
		// Manual launcher that takes the server host name as its only argument and opens the
		// dialog, owned by a new frame, without setting a component, so the table starts empty.
		String plaf = "com.zaldetra.plaf.cui.plastic.CommonUILookAndFeel";
		if (plaf.equalsIgnoreCase("OS")) {
			plaf = UIManager.getSystemLookAndFeelClassName();
		}
		try {
			UIManager.setLookAndFeel(plaf);
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InstantiationException ie) {
			ie.printStackTrace();
		} catch (javax.swing.UnsupportedLookAndFeelException ulafe) {
			ulafe.printStackTrace();
		}

		if (plaf
				.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
			// Under the Windows look and feel, the scroll bar track takes the scroll bar's
			// background colour.
			UIManager.put("ScrollBar.track", UIManager
					.getColor("ScrollBar.background"));
		}

		if (args.length < 1) {
			System.err.println("Usage: ComponentAssociateMonitorView hostname");
			return;
		}

		String hostname = args[0];
		System.out.println("hostname = " + hostname);

		PlatformFactory pf = null;
		try {
			pf = new ClientPlatform(null, hostname, "admin");
		} catch (Exception e) {
		}

		final JFrame frame = new JFrame();
		// Closing the owner frame ends the process.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				frame.setVisible(false);
				frame.dispose();
				System.exit(0);
			}
		});
		ComponentAssociateMonitorView dialog = new ComponentAssociateMonitorView(
				pf, frame);
		dialog.setSize(700, 500);
		dialog.setVisible(true);
	}

	/**
	 * @param mc_smc_id
	 *            MC_SMC_ID of the cmponent to edit
	 * @return boolean success at setting the component
	 */
	public boolean setComponentId(String mc_smc_id) {
		// Stored before the lookup, so the id is kept even when the component is not found.
		m_mc_smc_id = mc_smc_id;
		try {
			AdminPlatform ap = AdminTemplate.getAP(mPF);
			NGPComponent c = ap.getComponentById(mc_smc_id);
			if (c == null) {
				String message = _bundle
						.getString("associate.monitors.message.missing.ci");
				JOptionPane
						.showMessageDialog(
								SwingUtilities
										.getRootPane(ComponentAssociateMonitorView.this),
								message,
								_bundle
										.getString("associate.monitors.warning.dialog.title"),
								JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			String rawValue = c.getAttributeStringValue("ComponentAliases");
			mAliasE.setComponentAliases(rawValue);
			mCIClass.setText(c.getAttributeStringValue("CLASS"));
			mCIName.setText(c.getAttributeStringValue("Name"));
			m_mc_smc_id = mc_smc_id;
			// Blank tenants become "-1", the same value Apply gives monitors with no tenant, so
			// the two compare equal.
			mUsingOrganizationId = c.getAttributeStringValue("UsingOrganizationId");
			if (mUsingOrganizationId == null || mUsingOrganizationId.trim().isEmpty()){
				mUsingOrganizationId = "-1";
			}
		} catch (RemoteException e) {
			CmdMessageListDialog.show(e);
			return false;
		}
		// Runs only after the component has loaded. The same id selects monitors by CI id here and
		// is written as CI_ID by Apply, so the baseline and the writes refer to the same value.
		RefreshMonitorAssociations(mc_smc_id);

		return true;
	}
}
