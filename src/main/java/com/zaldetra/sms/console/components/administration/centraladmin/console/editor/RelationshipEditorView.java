package com.zaldetra.sms.console.components.administration.centraladmin.console.editor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMORelationship;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SmrAllow;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IconCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.SmrAllowCache;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>This class houses the controller code which drives the gui for the
 * relationship editor
 *
 */
public class RelationshipEditorView extends JDialog
{

	/**
	 * The dialog always has this fixed size. centerEditor reapplies it each time the editor is
	 * shown or hidden, and the dialog cannot be resized.
	 */
	private static final int EDITOR_WIDTH = 400;
	
	private static final int EDITOR_HEIGHT = 250;

	private static final int MARGIN = 15;

	/*
	 * Constants for reading in localizable resources from the editor
	 * resource file
	 */
	private static final String BUNDLE_NAME = "centraladmin_editor";
	private static final String KEY_TITLE = "title";
	private static final String KEY_PROVIDER_LABEL = "provider_label";
	private static final String KEY_CONSUMER_LABEL = "consumer_label";
	private static final String KEY_RELATIONSHIP_LABEL = "relationship_label";
	private static final String KEY_STATE_LABEL = "state_label";
	private static final String KEY_DESC_LABEL = "description_label";
	private static final String KEY_OK_BTN = "ok_button";
	private static final String KEY_APPLY_BTN = "apply_button";
	private static final String KEY_CANCEL_BTN = "cancel_button";
	private static final String KEY_CANNOT_RELATE_TITLE = "cannot_relate_title";
	private static final String KEY_CANNOT_RELATE_TYPES =
		"cannot_relate_types_msg";
	private static final String KEY_CANNOT_RELATE_SAME =
		"cannot_relate_same";
	private static final String KEY_CANNOT_RELATE_DIFFERENT_CELL =
		"cannot_relate_different_cell";
	private static final String KEY_NO_PROVIDER_ACCESS =
		"no_provider_access";
	private static final String KEY_NO_CONSUMER_ACCESS =
		"no_consumer_access";

	private static final String DIRECTION_ICON_FILE =
		"rel_direction.gif";

	/** The singleton instance of this class */
	private static volatile RelationshipEditorView _singleton;

	/** The resource bundle used for localizing this view */
	private static ResourceBundle _bundle;

	/** A pointer to the shared configuration */
	private static final ConfigurationCoordinator _config;

	/** Reference to a null relationship */
	private static IMORelationship NULL_RELATIONSHIP;

	/**
	 * This keeps track of the last index selected in the relation
	 * combo box before the window has closed
	 */
	private static int _lastRelateIndex = 0;

	/**
	 * This keeps track of the last index selected in the state combo box
	 * before the window has closed
	 */
	private static int _lastStateIndex = 0;

	/** The icon representing the direction of the relationship */
	private static ImageIcon _directionIcon;

	/** The controller for this view */
	private RelationshipEditorModel _editorModel;

	/** Pointers to the selected provider and consumer */
	private IMOComponent _provider = null;
	private IMOComponent _consumer = null;

	/** Pointer to the current SMO Relationship, if there is one.  Specifying
	 * the provider as one SMO and the consumer as another SMO may or
	 * may not correspond to an existing SMO Relationship.  Accordingly,
	 * this reference may or may not be null.
	 */
	private IMORelationship _smoR = null;

	/** The label housing the provider component's name */
	private JLabel _provLbl;

	/** The label housing the consumer component's name */
	private JLabel _consLbl;

	/** The relationship combo box */
	private JComboBox _relateCombo;

	/** The state combo box */
	private JComboBox _stateCombo;

	/** The enumeration names for the state enumeration */
	private String[] _stateEnums;
	
	/*
	 * Single static initializer block for gathering localizable properties
	 * for this file.
	 */
	static
	{
		// These load once, when the class is first used. The constructor reads every label and
		// button text from this bundle, so it must be set before any instance is built.
		_bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
		_config = SingletonFactory.getConfigInstance();

		/* load the static graphics resources */
		ResourceCoordinator resCoord = SingletonFactory.getResourceInstance();
		_directionIcon = resCoord.getImageResource(DIRECTION_ICON_FILE);
	}

	/**
	 * Initialize the gui widgets for the editor
	 */
	private RelationshipEditorView()
	{
		// The dialog is modal and owned by the application frame, so setVisible(true) blocks the
		// caller until the dialog is hidden.
		super(Framework.getInstance().getApplicationFrame(), _bundle.getString(KEY_TITLE), true);
		setResizable(false);

		/* get a reference to the controller for this view */
		_editorModel = new RelationshipEditorModel();

		/* add the glue */
		JPanel mainPnl = new JPanel();
		mainPnl.setLayout(new BorderLayout());
		getContentPane().add(mainPnl);

		JPanel centerPnl = new JPanel();
		centerPnl.setLayout(new BoxLayout(centerPnl, BoxLayout.Y_AXIS));

		/*
		 * widgets for centerPnl
		 */

		/*
		 * Compute the size of the largest label so that we can use
		 * the value as a spacing between the component labels and
		 * the component name labels
		 */
		JLabel provTitleLbl = new JLabel(_bundle.getString(KEY_PROVIDER_LABEL));
		JLabel consTitleLbl = new JLabel(_bundle.getString(KEY_CONSUMER_LABEL));
		int pw = SwingUtilities.computeStringWidth(provTitleLbl
			.getFontMetrics(provTitleLbl.getFont()),
			_bundle.getString(KEY_PROVIDER_LABEL));
		int cw = SwingUtilities.computeStringWidth(consTitleLbl
			.getFontMetrics(consTitleLbl.getFont()),
			_bundle.getString(KEY_CONSUMER_LABEL));
		// The shorter title label is padded by the width difference so both name labels start at
		// the same x position. For example, a 70 pixel provider title and a 52 pixel consumer
		// title give an 18 pixel gap after the consumer title.
		boolean provLarger = pw >= cw;
		int pcDif = Math.abs(pw-cw);

		JPanel consPnl = new JPanel();
		consPnl.setLayout(new BoxLayout(consPnl, BoxLayout.X_AXIS));
		consPnl.setBorder(BorderFactory.createEmptyBorder(5,MARGIN,2,0));
		consTitleLbl.setForeground(Color.black);
		_consLbl = new JLabel();
		_consLbl.setForeground(Color.black);
		_consLbl.setBackground(Color.white);
		consPnl.add(consTitleLbl);
		if (provLarger)
		{
			consPnl.add(Box.createRigidArea(new Dimension(pcDif,0)));
		}
		consPnl.add(_consLbl);
		consPnl.add(Box.createHorizontalGlue());

		JPanel provPnl = new JPanel();
		provPnl.setLayout(new BoxLayout(provPnl, BoxLayout.X_AXIS));
		provPnl.setBorder(BorderFactory.createEmptyBorder(2,MARGIN,0,0));
		provTitleLbl.setForeground(Color.black);
		_provLbl = new JLabel();
		_provLbl.setForeground(Color.black);
		_provLbl.setBackground(Color.white);
		provPnl.add(provTitleLbl);
		if (!provLarger)
		{
			provPnl.add(Box.createRigidArea(new Dimension(pcDif,0)));
		}
		provPnl.add(_provLbl);
		provPnl.add(Box.createHorizontalGlue());

		JPanel directPnl = new JPanel();
		JLabel directLbl = new JLabel(_directionIcon);
		directPnl.setLayout(new BoxLayout(directPnl, BoxLayout.X_AXIS));
		// The direction icon is indented by the wider title plus the left margin so it sits under
		// the start of the name labels. With the widths above, the gap is 70 + 15 = 85 pixels.
		int max = pw >= cw ? pw : cw;
		directPnl.add(Box.createRigidArea(new Dimension(max+MARGIN,0)));
		directPnl.add(directLbl);
		directPnl.add(Box.createHorizontalGlue());

		JPanel compsPnl = new JPanel();
		compsPnl.setLayout(new BoxLayout(compsPnl, BoxLayout.Y_AXIS));
		// The consumer goes on top and the provider at the bottom, with the direction icon between
		// them.
		compsPnl.add(consPnl);
		compsPnl.add(directPnl);
		compsPnl.add(provPnl);

		JPanel relatePnl = new JPanel();
		relatePnl.setLayout(new BoxLayout(relatePnl, BoxLayout.Y_AXIS));
		relatePnl.setBorder(BorderFactory.createEmptyBorder(MARGIN, MARGIN, 0,
			MARGIN));

		JPanel rtitlePnl = new JPanel();
		rtitlePnl.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		JLabel relateTitleLbl =
			new JLabel(_bundle.getString(KEY_RELATIONSHIP_LABEL));
		relateTitleLbl.setForeground(Color.black);
		rtitlePnl.add(relateTitleLbl);

		JPanel r2Pnl = new JPanel();
		r2Pnl.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		r2Pnl.setBorder(BorderFactory.createEmptyBorder(0,MARGIN,0,MARGIN));
		_relateCombo = new JComboBox();
		_relateCombo.setBackground(Color.white);
		_stateCombo = new JComboBox();
		_stateCombo.setModel(new ComparableSortComboBoxModel());
		_stateCombo.setBackground(Color.white);
		r2Pnl.add(_relateCombo);
		r2Pnl.add(_stateCombo);
		// The state list is filled before any relationship is chosen.
		populateStateCombo();

		// Any selection change in the relationship list, including those made by
		// updateRelationships, resyncs the state list.
		_relateCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectRelationship();
			}
		});

		relatePnl.add(rtitlePnl);
		relatePnl.add(r2Pnl);
		relatePnl.add(Box.createVerticalGlue());
		relatePnl.add(Box.createVerticalGlue());

		centerPnl.add(compsPnl);
		centerPnl.add(relatePnl);
		centerPnl.add(Box.createVerticalGlue());

		/*
		 * widgets and event handlers for southPnl
		 */

		JPanel southPnl = new JPanel();
		southPnl.setLayout(new FlowLayout(FlowLayout.CENTER));
		JButton okBtn = new JButton(_bundle.getString(KEY_OK_BTN));
		JButton applyBtn = new JButton(_bundle.getString(KEY_APPLY_BTN));
		JButton cancelBtn = new JButton(_bundle.getString(KEY_CANCEL_BTN));
		southPnl.add(okBtn);
		southPnl.add(applyBtn);
		southPnl.add(cancelBtn);

		okBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Changes are applied before hiding, and hiding records the current combo indices
				// for the next use.
				applyChanges();
				setVisible(false);
			}
		});

		applyBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				applyChanges();
			}
		});

		cancelBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});

		mainPnl.add(centerPnl, BorderLayout.CENTER);
		mainPnl.add(southPnl, BorderLayout.SOUTH);

		centerEditor();
	}

	/**
	 * Returns the single shared dialog, building it and its widgets on the first call.
	 */
	public static RelationshipEditorView getInstance()
	{
		if (_singleton == null)
		{
			synchronized(RelationshipEditorView.class)
			{
				if (_singleton == null)
				{
					_singleton = new RelationshipEditorView();
				}
			}
		}

		return _singleton;
	}

	/**
	 * Clears the selected provider and consumer
	 */
	public void reset()
	{
		// Clearing both references makes setVisible(true) do nothing until a provider and consumer
		// are set again.
		invalidateSMOs();
	}

	/**
	 * The provider must not be null, since its name slot is read right away. The relationship list
	 * is only rebuilt once a consumer is also set.
	 */
	public void setProvider(IMOComponent provider)
	{
		_provider = provider;
		_provLbl.setText(_provider.getSlot(
			Constants.SMO_COMPONENT_NAME_SLOT));
		_provLbl.setIcon(
			IconCache.getInstance().getIconAt16x16(_provider));

		updateRelationships();
	}

	public IMOComponent getProvider()
	{
		return _provider;
	}

	/**
	 * The same rules as setProvider apply: a null consumer is not accepted, and the list is
	 * rebuilt only when both ends are set.
	 */
	public void setConsumer(IMOComponent consumer)
	{
		_consumer = consumer;
		_consLbl.setText(_consumer.getSlot(
			Constants.SMO_COMPONENT_NAME_SLOT));
		_consLbl.setIcon(
			IconCache.getInstance().getIconAt16x16(_consumer));
		updateRelationships();
	}

	public IMOComponent getConsumer()
	{
		return _consumer;
	}

	/**
	 * Showing is refused silently while either end is unset. Hiding stores both combo indices in
	 * static fields, so they carry over to the next pair shown in this dialog.
	 */
	public void setVisible(boolean state)
	{
		if (state && !verifyUI())
		{
			return;
		}
		
		if (state == false)
		{
			_lastRelateIndex = _relateCombo.getSelectedIndex();
			_lastStateIndex = _stateCombo.getSelectedIndex();
		}

		centerEditor();
		super.setVisible(state);
	}

	/**
	 * Only the first connected cell supplies the state names. With no connected cells, or if that
	 * cell is not registered, the list is left empty and _stateEnums keeps its earlier value.
	 */
	public void populateStateCombo()
	{
		ComparableSortComboBoxModel model =
			(ComparableSortComboBoxModel)
					_stateCombo.getModel();
		model.removeAllElements();
		Iterator i = CellCache.getInstance().getConnectedCells();

		if (i.hasNext())
		{
			CellIdentifier ci = (CellIdentifier)i.next();
			EnumerationType enumType = null;
	
			try
			{
				enumType = McKbCache.getInstance().getEnumType(ci,
					Constants.STATE_ENUMERATION);
				_stateEnums = enumType.getEnumValues();
	
				for (int j=0; j<_stateEnums.length; j++)
				{
					model.addElement(_stateEnums[j]);
				}
			}
			catch (CellNotRegisteredException e)
			{
				/* swallow this, returned from the cache */
			}
		}
	}

	/**
	 * Center the editor based on the screen size
	 */
	private void centerEditor()
	{
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// For example, a 1280 by 1024 screen puts the top left corner at (440, 387).
		setBounds((d.width - EDITOR_WIDTH)/2, (d.height - EDITOR_HEIGHT)/2,
			EDITOR_WIDTH, EDITOR_HEIGHT);
	}

	/**
	 * Verify that the UI is in a state where is can be made visible.
	 *
	 * @return boolean true if the UI can be made visible, false otherwise.
	 */
	private boolean verifyUI()
	{
		/*
		 * if they are null then the UI hasn't been initialized properly
		 * with valid provider and consumer pointers
		 */
		return _provider != null && _consumer != null;
	}


	/**
	 * Invalidate the SMO references as if the app were just started
	 */
	private void invalidateSMOs()
	{
		_provider = null;
		_consumer = null;
	}

	/**
	 * Update the relationship combo box
	 */
	private void updateRelationships()
	{
		// Nothing happens until both ends are set. Each failed check below shows a message and
		// clears both ends, so the dialog cannot be shown for that pair.
		if (_provider == null || _consumer == null)
		{
			return;
		}

		/*
		 * Both the provider and the consumer must be writable
		 */
		if (!_provider.isWritable())
		{
			JOptionPane.showMessageDialog(null,
				_bundle.getString(KEY_NO_PROVIDER_ACCESS),
				_bundle.getString(KEY_CANNOT_RELATE_TITLE),
				JOptionPane.INFORMATION_MESSAGE);
			invalidateSMOs();
			return;
		}

		if (!_consumer.isWritable())
		{
			JOptionPane.showMessageDialog(null,
				_bundle.getString(KEY_NO_CONSUMER_ACCESS),
				_bundle.getString(KEY_CANNOT_RELATE_TITLE),
				JOptionPane.INFORMATION_MESSAGE);
			invalidateSMOs();
			return;
		}

		/*
		 * Verify that the provider and consumer are not the same
		 */
		if (_provider.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT)
			.equals(_consumer.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT)))
		{
			JOptionPane.showMessageDialog(null,
				_bundle.getString(KEY_CANNOT_RELATE_SAME),
				_bundle.getString(KEY_CANNOT_RELATE_TITLE),
				JOptionPane.INFORMATION_MESSAGE);
			invalidateSMOs();
			return;
		}

		// Allowed relationship types are looked up in the provider's cell, while the existing
		// relationship below is looked up in the consumer's cell.
		String cellName = _provider.getCellName();
		String provType = _provider.getSlot(Constants.CLASS_SLOT_NAME);
		String consType = _consumer.getSlot(Constants.CLASS_SLOT_NAME);

		LinkedList allowed = SmrAllowCache.getInstance().getSmrAllow(
			cellName, provType, consType);
		ComparableSortComboBoxModel model = new ComparableSortComboBoxModel();

		/*
		 * Establish a reference to the SMO Relationship if there is
		 * one for the selected provider and consumer.
		 */
		String id =
			_editorModel.getRelationshipID(_provider, _consumer);
		// A null id means no relationship exists yet between this pair, and applyChanges then
		// creates one.
		if (id != null)
		{
			_smoR = IMOCache
				.getInstance().getSMORelationship(
				_consumer.getCellName(), id);
		}
		else
		{
			_smoR = null;
		}

		/*
		 * Add the smoR to the combo box
		 */
		RelateComboBoxEntry smorComboEntry = null;
		// The existing relationship goes in first so it can be selected below.
		if (_smoR != null)
		{
			smorComboEntry = new RelateComboBoxEntry(_smoR);
			model.addElementUniquely(smorComboEntry);
		}

		if (allowed != null)
		{
			Iterator i = allowed.iterator();
			while (i.hasNext())
			{
				SmrAllow sa = (SmrAllow)i.next();
				// An allowed type whose name matches the existing relationship's propagation model
				// is skipped, so that type is not listed twice.
				if (_smoR != null &&
					sa.getSlot(Constants.SMR_ALLOW_RELATIONSHIP_SLOT)
						.equals(_smoR.getSlot(Constants
						.SMO_RELATIONSHIP_PROPAGATION_MODEL)))
				{
					continue;
				}

				/*
				 * Don't add duplicate relationships
				 */
				RelateComboBoxEntry entry = new RelateComboBoxEntry(sa);
				// This works because entries are equal when they wrap equal data.
				if (model.getIndexOf(entry) < 0)
				{
					model.addElement(entry);
				}
			}
		}

		_relateCombo.setModel(model);
		if (smorComboEntry != null)
		{
			model.setSelectedItem(smorComboEntry);
		}
		else
		{
			// With no existing relationship, the last used index is reselected if it is still in
			// range; otherwise the selection is cleared. For example, a last index of 3 with only
			// 2 entries gives -1.
			int ndx = 
				_relateCombo.getItemCount() > _lastRelateIndex
					? _lastRelateIndex : -1;
			_relateCombo.setSelectedIndex(ndx);
		}

		// The state list is reloaded and set to the existing relationship's state, overriding what
		// the selection listener chose.
		if (_smoR != null)
		{
			populateStateCombo();
			ComparableSortComboBoxModel smodel =
				(ComparableSortComboBoxModel)_stateCombo.getModel();
			smodel.setSelectedItem(
				_smoR.getSlot(Constants.SMO_RELATIONSHIP_STATE_SLOT));
		}
	}

	/**
	 * Method called when an item on the relationship combo box is selected.
	 * When an item is selected its state is displayed in the state combo box
	 */
	private void selectRelationship()
	{
		RelateComboBoxEntry entry = (RelateComboBoxEntry)
			_relateCombo.getSelectedItem();
		if (entry != null)
		{
			ComparableSortComboBoxModel model = 
				(ComparableSortComboBoxModel)_stateCombo.getModel();
			Object data = entry.getData();
			if (data instanceof SmrAllow)
			{
				// A new relationship starts from the state index used when the dialog was last
				// hidden.
				_stateCombo.setSelectedIndex(_lastStateIndex);
			}
			else if (data instanceof IMORelationship)
			{
				String state = 
					((IMORelationship)data).getSlot(
					Constants.SMO_RELATIONSHIP_STATE_SLOT);
				model.setSelectedItem(state);
			}
		}
	}

	/**
	 * Method called when user clicks the OK or APPLY button to make
	 * changes permanent
	 */
	private void applyChanges()
	{
		/*
		 * If the current provider and consumer do not have an associated
		 * SMO Relationship, then create a new one.  If a relationship
		 * exists between these two components, then either edit it or
		 * replace it with one of the new type.
		 */
		RelateComboBoxEntry entry = (RelateComboBoxEntry)_relateCombo
			.getSelectedItem();
		if (entry == null)
		{
			return;
		}
		Object data = entry.getData();
		// This stays empty when the entry wraps neither a relationship nor an allowed type.
		String relatetype = "";

		/*
		 * get the relationship type
		 */
		if (data instanceof IMORelationship)
		{
			relatetype = 
				((IMORelationship)data).getSlot(Constants.CLASS_SLOT_NAME);
		}
		else if (data instanceof SmrAllow)
		{
			relatetype = 
				((SmrAllow)data).getSlot(
					Constants.SMR_ALLOW_RELATIONSHIP_SLOT);
		}

		if (_provider != null && _consumer != null)
		{
			RelationshipToken newToken = new RelationshipToken();
			newToken.setProvider(_provider);
			newToken.setConsumer(_consumer);
			newToken.setName(relatetype);
			newToken.setState((String)_stateCombo.getSelectedItem());

			// With no existing relationship, a new one is created. Otherwise a matching type is
			// edited in place, and a different type removes the old relationship before creating
			// the new one.
			if (_smoR == null)
			{
				_editorModel.createRelationship(newToken);
			}
			else
			{
				RelationshipToken oldToken = new RelationshipToken();
				oldToken.setProvider(_provider);
				oldToken.setConsumer(_consumer);
				// The old token carries the existing relationship's handle, name, state and
				// description. The new token has only provider, consumer, name and state.
				oldToken.setHandle(
					_smoR.getSlot(Constants.DATA_ID_SLOT));
				oldToken.setName(
					_smoR.getSlot(Constants.CLASS_SLOT_NAME));
				oldToken.setState(
					_smoR.getSlot(Constants
					.SMO_RELATIONSHIP_STATE_SLOT));
				oldToken.setDescription(
					_smoR.getSlot(Constants
					.SMO_RELATIONSHIP_DESCRIPTION_SLOT));

				/*
				 * If the relationship types are the same, then we only
				 * need update/edit this one relationship
				 */
				if (relatetype.equals(
					_smoR.getSlot(Constants.CLASS_SLOT_NAME)))
				{
					_editorModel.editRelationship(oldToken, newToken);
				}
				else
				{
					_editorModel.removeRelationship(oldToken);
					_editorModel.createRelationship(newToken);
				}

				// Marks the cached relationship as changed after the edit or replacement.
				_smoR.setDirty(true);
			}

			// Rebuilds the lists so they show the result and _smoR refers to the relationship now
			// stored for this pair.
			updateRelationships();
		}
	}

	/**
	 * This class wraps the relationships from SMR Allow and any
	 * existing relationship between the provider and consumer.
	 *
	 */
	private class RelateComboBoxEntry implements Comparable
	{
		/**
		 * Holds either an SmrAllow or an IMORelationship, as set by the constructors.
		 */
		private Object _data;

		/**
		 * Construct a new entry for an allowed relationship
		 * @param allow the allowed relationship
		 */
		public RelateComboBoxEntry(SmrAllow allow)
		{
			_data = allow;
		}

		/**
		 * Construct a new entry for an existing relationship
		 * @param relationship the existing relationship
		 */
		public RelateComboBoxEntry(IMORelationship relationship)
		{
			_data = relationship;
		}

		/*
		 * The methods necessary to get this component working in a
		 * comparable combo model
		 */

		public Object getData()
		{
			return _data;
		}

		public String toString()
		{
			String str = "";
			// An existing relationship shows its propagation model, or "NULL" for the null
			// relationship class. The one whose class matches the current _smoR is prefixed with
			// "*".
			if (_data instanceof IMORelationship)
			{
				String clz = "";
				if (((IMORelationship)_data).getSlot(
						Constants.CLASS_SLOT_NAME).equals(
						Constants.SMO_RELATIONSHIP_NULL_CLASS))
				{
					clz = "NULL";
				}
				else
				{
					clz = ((IMORelationship)_data).getSlot(
						Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL);
				}
				if (_smoR != null && ((IMORelationship)_data)
					.getSlot(Constants.CLASS_SLOT_NAME).equals(
					_smoR.getSlot(Constants.CLASS_SLOT_NAME)))
				{
					str = "*" + clz;
				}
				else
				{
					str = clz;
				}
			}
			else
			{
				str = _data.toString();
			}

			return str;
		}

		public boolean equals(Object o)
		{
			boolean eq = false;
			if (o instanceof RelateComboBoxEntry)
			{
				RelateComboBoxEntry rcbe = (RelateComboBoxEntry)o;
				// Equality follows the wrapped object's own equals.
				eq = rcbe.getData().equals(_data);
			}

			return eq;
		}

		public int compareTo(Object o)
		{
			int c = -1;
			String compTo = "";
			// A relationship compares by its propagation model and anything else by its text.
			// Either is compared against the other entry's display text, which may carry the "*"
			// prefix.
			if (_data instanceof IMORelationship)
			{
				compTo = ((IMORelationship)_data).getSlot(
					Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL);
			}
			else
			{
				compTo = _data.toString();
			}
			c = compTo.compareTo(o.toString());
			return c;
		}

	}
}
