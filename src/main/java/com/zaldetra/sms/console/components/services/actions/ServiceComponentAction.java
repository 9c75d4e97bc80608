package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationSlotComponent;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This class contains all the utilities and helper methods common to all actions
 * performed on SMO components through the Service Components Module UI.
 *
 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction
 * @see com.zaldetra.sms.console.components.services.actions.AbstractSMOComponentAction
 *
 */

public abstract class ServiceComponentAction extends AbstractSMOComponentAction {

  /**
   * Keyed by the argument label text. Status values are EnumerationSlotComponent and comment
   * values are JTextArea, matching the casts in getArgValue.
   */
  private HashMap argFields = new HashMap();
  /**
   * Each instance registers its own consumer for "ModifyDataItems" in the constructor; destruct
   * unregisters it.
   */
  private ModifyDataConsumer _modifyConsumer = new ModifyDataConsumer();

  private static final int ARG_FIELD_SIZE = 25;
  private static final int ARG_FIELD_HEIGHT = 4;
  protected static final String COMPONENT_PANEL_BUNDLE_NAME = "componentpanel";
  private static final String STATUS_ARG = "manual_status";
  private static final String COMMENT_ARG = "manual_status_comment";
  private static final String COMMENT_EMPTY_WARN = "comment_cannotbe_empty";
  private static final String EMPTY_COMMENT = "empty_comment";
  private static final String FILTER_STATUS = "NONE";
	protected boolean _underMaintenance;

  protected static ComponentBusCoordinator _busCoord;
  protected static String _statusArg;
  protected static String _commentArg;
  protected static String _okKey;
  protected static String _cancelKey;
  protected static String _instruction;
  protected static String _commentEmptyWarn;
  protected static String _emptyComment;

  static {

    ResourceBundle _bundle = _i18n.getResource(COMPONENT_PANEL_BUNDLE_NAME);
    _statusArg = _bundle.getString(STATUS_ARG);
    _commentArg = _bundle.getString(COMMENT_ARG);
    _commentEmptyWarn = _bundle.getString(COMMENT_EMPTY_WARN);
    _emptyComment = _bundle.getString(EMPTY_COMMENT);

    // Shared by all instances, so consumers must be removed in destruct or they stay registered on
    // the bus.
    _busCoord = SingletonFactory.getBusInstance();

  }// static

  /**
   * Creates the action and registers its consumer for modify data responses.
   *
   * @param label The label to associate with this action.
   * @param icon The icon to associate with this action.
   */

  protected ServiceComponentAction(String label, Icon icon) {

    super(label, icon);
    _busCoord.addConsumer(_modifyConsumer, "ModifyDataItems");

  }// ServiceComponentAction

  /**
   * Same panel without a leading radio button.
   */
  protected JPanel buildInfoPanel(SMOComponent smo, boolean cleanNONE){
	  return buildInfoPanel(smo, cleanNONE, null);
  }


  public void destruct(){
    // Unregister before dropping the reference, so that the bus still receives the same instance
    // it was given.
    _busCoord.removeConsumer(_modifyConsumer);
    _modifyConsumer = null;

    super.destruct();
  }// destruct

  /**
   * This method will build a panel that will enable the user to input the
   * arguments required to modify the manual status of the given Application
   * Component.
   *
   * @param smo The component whose manual status is being edited.
   * @param cleanNONE Whether the "NONE" status is left out of the status list.
   * @param jRadioButtonSet An optional radio button placed above the fields; may be null.
   * @return A JPanel containing all the visual components allowing the user to
   *         change the different arguments.
   * @see #buildArgField
   */


  public JPanel buildInfoPanel(SMOComponent smo, boolean cleanNONE, JRadioButton jRadioButtonSet) {

    JPanel infoPnl = new JPanel();
    GridBagLayout grid = new GridBagLayout();
    infoPnl.setLayout(grid);

		// When present, the radio button takes a full row above the fields.
		if(jRadioButtonSet != null){
			GridBagConstraints buttonConstraints = new GridBagConstraints();
			buttonConstraints.fill = GridBagConstraints.NONE;
			buttonConstraints.anchor = GridBagConstraints.WEST;
			buttonConstraints.insets = new Insets(0,0,0,0);
			buttonConstraints.weightx = 1.0;
			buttonConstraints.gridwidth = GridBagConstraints.REMAINDER;
			grid.setConstraints(jRadioButtonSet, buttonConstraints);
			infoPnl.add(jRadioButtonSet);
		}

    GridBagConstraints argConstraints = new GridBagConstraints();

    // This one constraints object is shared and mutated by each buildArgField call. The call order
    // puts the status row first and the comment row second.
    argConstraints.fill = GridBagConstraints.BOTH;
    argConstraints.insets = new Insets(8, 4, 8, 4);
    argConstraints.anchor = GridBagConstraints.WEST;

    buildArgField(infoPnl, _statusArg, grid, argConstraints, smo,cleanNONE);
    buildArgField(infoPnl, _commentArg, grid, argConstraints, smo,cleanNONE);

    JPanel cntPnl = new JPanel();
    cntPnl.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    cntPnl.setLayout(new BorderLayout());
    // NORTH keeps the rows at their preferred height at the top instead of stretching them over
    // the scroll area.
    cntPnl.add(infoPnl, BorderLayout.NORTH);
    
    JScrollPane infoPane = new JScrollPane(cntPnl);

    JPanel pnl = new JPanel();
    pnl.setLayout(new BorderLayout());
    pnl.add(infoPane);

    return pnl;
  }// buildInfoPanel

  /**
   * This method will create a JLabel/field pair to hold(i.e. display) name/value pairs
   * for an Application Component state. The label will have the name of
   * the argument; the field is the status list for the status argument and an
   * editable text area otherwise.
   *
   * @param infoPnl The JPanel to which the label/field pair will be added.
   * @param argName The name of the argument to be used to set the JLabel text.
   * @param grid The GridBagLayout that will be used with GridBagConstraints to add
   *             the label/field pair to the infoPnl JPanel.
   * @param constraints The GridBagConstraints that will be used to add the label/field pair
   *                    to the infoPnl JPanel.
   * @param smo The component whose current manual status preselects the status list.
   * @param cleanNone Whether the "NONE" status is left out of the status list.
   * @see #buildInfoPanel
   */

  private void buildArgField(JPanel infoPnl, String argName,
                            GridBagLayout grid, GridBagConstraints constraints,
                            SMOComponent smo,boolean cleanNone) {

    JLabel argLbl = new JLabel(argName, SwingConstants.RIGHT);

    // A RELATIVE-width label followed by a REMAINDER-width field closes the row, so each call
    // yields exactly one label/field row.
    constraints.weightx = 0.0;
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    grid.setConstraints(argLbl, constraints);
    infoPnl.add(argLbl);
    constraints.weightx = 1.0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;

    // The field type is chosen by comparing the label text with _statusArg.
    if(argName.equals(_statusArg)){
      EnumerationSlotComponent statusList = buildComboBox(smo, cleanNone);
      grid.setConstraints(statusList.getComponent(), constraints);
      infoPnl.add(statusList.getComponent());
      argFields.put(argName, statusList);
    } else {
      // 4 rows by 25 columns.
      JTextArea argTxt = new JTextArea(ARG_FIELD_HEIGHT, ARG_FIELD_SIZE);
      JScrollPane argScrollFld = new JScrollPane(argTxt);
      grid.setConstraints(argScrollFld, constraints);
      infoPnl.add(argScrollFld);
      argFields.put(argName, argTxt);  
    }
  }// buildArgField

  private EnumerationSlotComponent buildComboBox(SMOComponent smo, boolean cleanNONE){
    EnumerationSlotComponent statusList = new EnumerationSlotComponent();
		CellIdentifier cell = smo.getCellId();
		EnumerationType enumType = null;
		try{
			// The status enumeration is read per cell. If it is null, an empty list is returned
			// with nothing preselected.
			enumType = McKbCache.getInstance().getEnumType( cell, Constants.SMC_STAT_ENUM );
			if(enumType != null){
        Vector vFilter = null;
				// With cleanNONE the "NONE" status is filtered out of the choices.
				if(cleanNONE){
          vFilter = new Vector();
					vFilter.add(FILTER_STATUS);				
				}
				statusList.setEnumeration(enumType, vFilter);
				String stat = smo.getSlotValueByName(Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT);
				// A component with no manual status keeps the list's default selection.
				if(stat != null){
					statusList.setValue(stat);
				}
			}
    }catch(CellNotRegisteredException e){
			// An unregistered cell is only logged; the caller still gets an empty list.
			e.printStackTrace();
    }
    return statusList;
  }// buildComboBox

  /**
   * This method provides access to the value of the String name/value pair argument for
   * the  Application Component state.
   *
   * @param argName The name of the argument used to access the slot value.
   * @return The value of the argument as a string.
   */


  protected String getArgValue(String argName) {

    String argValue = null;
    JTextArea argField = null;
    
    // Requires buildInfoPanel to have run on this instance; otherwise the map lookup yields null.
    if(argName.equals(_statusArg)){
      EnumerationSlotComponent statusList = (EnumerationSlotComponent)argFields.get(argName);
      argValue = statusList.getValue();
    } else {
    
      argField = (JTextArea)argFields.get(argName);
      argValue = argField.getText();
      // quote4Baroc escapes the text and wraps it in quotes. The first and last characters are
      // dropped, so a quoted result "abc" becomes abc, with any inner escaping kept.
      argValue = StringUtilities.quote4Baroc(argValue);
      //remove the quote around the string
      argValue = argValue.substring(1, argValue.length()-1);
    }    
    return argValue;
  }// getArgValue

  // marks the component dirty and refreshes all views showing it
  protected void refreshServiceView(SMOComponent smo){   
     // Marked dirty before the refresh so the views redraw this component instead of reusing its
     // cached state.
     smo.setDirty(true);
     ServiceViews.getInstance().refreshAllViews(smo);  
  }


  /**
   * Only records the maintenance flag; the enabled state is not changed here.
   */
  protected void checkEnableStandard() {

    // check to see whether the component is under maintenance
		_underMaintenance = getSmoComponent().isUnderMaintenance();


  }// checkEnableStandard

  public void forceUpdate(){
    checkEnableStandard();
  }

	public boolean isUnderMaintenance(){
		return _underMaintenance;
	}

  private class ModifyDataConsumer implements ICBDataConsumer {

    public void dataAvailable(IComponentBusEvent cbe) {

      // Only responses addressed to this consumer are handled.
      if (cbe.getSource() == this) {
        CellResponseData respData = (CellResponseData)cbe.getData();

        // An ACK is silent. A NAK shows the response text in the status bar, and an ERR is only
        // printed.
        if(!respData.isACK()) {
          if (respData.isNAK()) {
            String msg = respData.getI18NResponseStr();
            System.out.println("NAK (ModifyDataConsumer): " + msg);
            SingletonFactory.getStatusbarInstance().showStatus(msg.trim());
          } else if (respData.isERR()) {
            System.out.println("ERROR (ModifyDataConsumer)");
          }
        }

        _busCoord.removeConsumer(this, "CloseDataQuery");
      }// if

    }// dataAvailable
  }// ModifyDataConsumer



}// ServiceComponentAction
