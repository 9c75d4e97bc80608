package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 *  Component that organizes a set of IDetailProvider instances into a tabbed pane. Which tabs are visible is determined by the IMcObject or
 *  McClass set into this instance.
 *  <p>
 *  <ul>
 *    <li>The providers list is requested over the component bus when this instance is constructed.
 *    <li>setMcObject or setProviders initiates the update() of which tabs are visible.
 *  </ul>
 */
public class ExtendedDetails2 extends JPanel implements Constants {

  /**
   * When set and no IMcObject is present, update() chooses tabs by this class instead of by
   * _rootClassName.
   */
  private McClass          _mcClass;
  private String           _rootClassName;
  private List             _providers;       // Replaced only in setProviders
  private List             _hiddenConfigs;     // Replaced only in setProviders
  private IMcObject        _mcObject;
  private JTabbedPane      _tabbedPane;        // Root pane that governs everything
  private ICBDataConsumer  _getProvidersConsumer;  // Handler for getting providers list
  private JMenuItem        _copy;
  private ActionListener   _copyActionListener;
  private MouseAdapter     _mouseListener;
  private JLabel           _passiveMsgLabel;   // Message label shown above the tabs in DataEditor mode
  /**
   * Derived once when the class loads, from the look and feel current at that time.
   */
  private static final Font _boldHeaderFont = UIManager.getFont("TableHeader.font").deriveFont(Font.BOLD);

  /** Constructs an ExtendedDetails with a TabbedPanel, and a label on top of it in DataEditor mode */
  public ExtendedDetails2(final String mode) {
    setLayout(new BorderLayout());

    // The label exists only in DataEditor mode, so setLabelText may be used only on instances
    // built with that mode.
    if (mode.equals("DataEditor")) {
      _passiveMsgLabel = new JLabel("");
      add(_passiveMsgLabel, BorderLayout.NORTH);
    }

    _tabbedPane = new JTabbedPane();
    add(_tabbedPane, BorderLayout.CENTER);

    _rootClassName = ExtendedDetailsMgr.getInstance().getRootClassName(mode);

    final JPopupMenu popup = new JPopupMenu();
    _copy = new JMenuItem(ExtendedDetailsMgr.getInstance().getCopyKey());
    _copyActionListener = new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        Component comp = _tabbedPane.getSelectedComponent();
        ((IDetailProvider) comp).copy();
      }
    };
    _copy.addActionListener(_copyActionListener);
    popup.add(_copy);

    _mouseListener = new MouseAdapter() {

      public void mouseClicked(MouseEvent e) {

        // Opens on the platform popup trigger, or on a single right click with no modifier keys
        // held, since the modifiers must equal BUTTON3_MASK exactly.
        if (e.isPopupTrigger() || ((e.getModifiers() == InputEvent.BUTTON3_MASK) && (e.getClickCount() == 1))) {

          Component comp = _tabbedPane.getSelectedComponent();
          // The instanceof test also returns when no tab is selected and the selected component is
          // null.
          if (!(comp instanceof IDetailProvider)) {
            return;
          }

          IDetailProvider detailProvider = (IDetailProvider) comp;
          if ((detailProvider != null) && detailProvider.isCopyEnabled()) {
            popup.show(_tabbedPane, e.getX(), e.getY());
          }
        }
      }
    };
    _tabbedPane.addMouseListener(_mouseListener);

    // Empty until the provider reply arrives, so an earlier update() shows no tabs.
    _providers = new ArrayList(24);
    _hiddenConfigs = new ArrayList(5);

    // _getProvidersConsumer gets a Vector whose element 1 is the providers list
    // and element 2 is the hidden configs list
    _getProvidersConsumer = new ICBDataConsumer() {
      public void dataAvailable(IComponentBusEvent cbe) {

        // Only the reply to this consumer's own request is handled.
        if (!(cbe.getSource() == this)) {
          return;
        }

        // One-shot: the consumer unregisters after the first reply, so later GET_PROVIDERS replies
        // do not replace the providers.
        ExtDetailsSingletonFactory.getBusInstance().removeConsumer(this, ExtendedDetailsChannel.GET_PROVIDERS);
        Vector args = (Vector) cbe.getData();

        // Element 1 holds the provider entries, each a List whose element 0 is the
        // IDetailProvider. Element 2 holds the slot names kept out of the "remaining" tab.
        setProviders((List) args.get(1), (List) args.get(2));
      }
    };

    // Registered before the request is fired, so a reply delivered during fireDataRequest is not
    // lost.
    ExtDetailsSingletonFactory.getBusInstance().addConsumer(_getProvidersConsumer, ExtendedDetailsChannel.GET_PROVIDERS);
    ExtDetailsSingletonFactory.getBusInstance().fireDataRequest(_getProvidersConsumer, ExtendedDetailsChannel.GET_PROVIDERS, mode);
  }

  public ExtendedDetails2(final String mode, final McClass mcClass) {
    this(mode);
    this._mcClass = mcClass;
  }

  /**
   *  Release resources. After this method has completed, this object cannot be reused.
   */
  synchronized public void destruct() {
    removeAll();

    ExtDetailsSingletonFactory.getBusInstance().removeConsumer(_getProvidersConsumer, ExtendedDetailsChannel.GET_PROVIDERS);
    _getProvidersConsumer = null;

    _copy.removeActionListener(_copyActionListener);
    _copyActionListener = null;

    _tabbedPane.removeMouseListener(_mouseListener);
    _mouseListener = null;

    // The update queued here finds _tabbedPane null and returns, so no tabs are rebuilt after
    // destruct.
    setMcObject(null);
    _tabbedPane = null;

    // Clearing these lists also empties the lists given to setProviders, because they are kept by
    // reference.
    Iterator iter = _providers.iterator();
    List list;
    IDetailProvider prov;

    while (iter.hasNext()) {
      list = (List) iter.next();
      prov = (IDetailProvider) list.get(0);
      prov.destruct();
      list.clear();
    }

    _hiddenConfigs.clear();
    _providers.clear();
  }

  /**
   *  Returns the JTabbedPane owned by this class. This can be useful to clients who want to know the tab placement, for example.
   */
  public JTabbedPane getTabbedPane() {
    return _tabbedPane;
  }

  /**
   *  Returns the IMcObject set into this class.
   */
  public IMcObject getMcObject() {
    return _mcObject;
  }

  /**
   *  Sets the IMcObject to use for this class. This method will invoke update() and initiate the process of displaying this tabbed
   *  component.
   */
  synchronized public void setMcObject(IMcObject mcObject) {
    this._mcObject = mcObject;
    update();
  }

  /**
   *  Sets the set of IDetailProviders and hidden configs, using empty lists for null arguments.
   */
  synchronized public void setProviders(List providers, List hiddenConfigs) {
    // Null becomes an empty list, so update() and destruct() can iterate without checks.
    if (providers == null) {
      this._providers = new ArrayList(24);
    }
    else {
      this._providers = providers;
    }
    if (hiddenConfigs == null) {
      this._hiddenConfigs = new ArrayList(5);
    }
    else {
      this._hiddenConfigs = hiddenConfigs;
    }

    update();
  }

  /**
   *  Recomputes which tabs are visible; the work is done later on the event dispatch thread.
   */
  private void update() {
    // Takes the same monitor as setMcObject, setProviders and destruct, so the state cannot change
    // partway through one pass.
    Runnable updateRunnable = new Runnable() {
      public void run() {

        // The thread is renamed so it can be identified while this runs, and its old name is put
        // back afterwards.
        String origName = Thread.currentThread().getName();
        Thread.currentThread().setName("ExtendedDetails2.update");

        try {
          synchronized (ExtendedDetails2.this) {
            // Updates still queued after destruct() do nothing.
            if (ExtendedDetails2.this._tabbedPane == null) {
              return;
            }
            int selectedIndex = -1;
            // Kept so the same tab can be selected again after tabs are added or removed.
            Component selectedComp = ExtendedDetails2.this._tabbedPane.getSelectedComponent();
            List list;
            IDetailProvider prov;
            ProviderContextRestriction restrict;
            IDetailProvider remaining = null;

            // a list of all of the slots used by all the other tabs
            ArrayList config = new ArrayList(32);

            // With no object, providers are matched by _mcClass if set, otherwise by the root
            // class name, and are shown with a null object.
            if (ExtendedDetails2.this._mcObject == null) {
              Iterator iter = ExtendedDetails2.this._providers.iterator();

              while (iter.hasNext()) {
                list = (List) iter.next();
                prov = (IDetailProvider) list.get(0);
                restrict = prov.getContextRestrict();

                if (ExtendedDetails2.this._mcClass != null) {
                  if (restrict.isClassMet(ExtendedDetails2.this._mcClass)) {
                    prov.setMcObject(null);
                    showProvider(prov);
                    if (prov.getName().equals("RemainingDetails")) {
                      remaining = prov;
                    }
                  }
                  else {
                    hideProvider(prov);
                  }
                }
                else {
                  if (restrict.isRootClassMet(ExtendedDetails2.this._rootClassName)) {
                    prov.setMcObject(null);
                    showProvider(prov);
                    if (prov.getName().equals("RemainingDetails")) {
                      remaining = prov;
                    }
                  }
                  else {
                    hideProvider(prov);
                  }
                }

                // Slots are collected whether this tab is shown or hidden, so a slot owned by a
                // hidden tab never appears under "remaining".
                if (!prov.getName().equals("RemainingDetails")) {
                  config.addAll(prov.getContextSlots());
                }
              }
            }
            else {
              // Iterate through the providers and determine which tabs are visible and which
              // need to be hidden.
              Iterator iter = ExtendedDetails2.this._providers.iterator();

              while (iter.hasNext()) {
                list = (List) iter.next();
                prov = (IDetailProvider) list.get(0);
                restrict = prov.getContextRestrict();

                // Activate or hide this provider based on whether it's context restrictions are met
                if (restrict.isCriteriaMet(ExtendedDetails2.this._mcObject)) {
                  prov.setMcObject(ExtendedDetails2.this._mcObject);
                  showProvider(prov);
                  if (prov.getName().equals("RemainingDetails")) {
                    remaining = prov;
                  }
                }
                else {
                  hideProvider(prov);
                }

                // Slots of every provider other than the "remaining" one are left out of the "remaining" calculation.
                if (!prov.getName().equals("RemainingDetails")) {
                  config.addAll(prov.getContextSlots());
                }
              }
            }
            // If there is a visible "remaining" provider then set its contents to the remaining config
            // (config is config names that were already used by the other tabs)
            if (remaining != null) {
              // _mcObject may be null here, and the class is then resolved inside
              // calculateRemainingConfig.
              remaining.setContextConfig(calculateRemainingConfig(ExtendedDetails2.this._mcObject, config));

              // If only the CLASS slot is left then hide the tab
              if (remaining.getContextSlots().size() == 1) {
                hideProvider(remaining);
              }
              else {
                // Set again after setContextConfig so the provider works with the new slot list.
                remaining.setMcObject(ExtendedDetails2.this._mcObject);
              }
            }
            // This is -1 if the selected tab was removed or nothing was selected.
            selectedIndex = ExtendedDetails2.this._tabbedPane.indexOfComponent(selectedComp);

            // If the previously selected tab is still visible, select it again.
            if (selectedIndex != -1) {
              ExtendedDetails2.this._tabbedPane.setSelectedIndex(selectedIndex);
            }
            // Otherwise, select the first one
            else if (ExtendedDetails2.this._tabbedPane.getTabCount() > 0) {
              ExtendedDetails2.this._tabbedPane.setSelectedIndex(0);
            }
          }
        }
        catch (Exception e) {
          // Exceptions are printed and swallowed so the event thread keeps running, which can
          // leave the tabs partly updated.
          e.printStackTrace();
        }
        finally {
          Thread.currentThread().setName(origName);
        }
      }
    };

    // The pass always runs later on the event dispatch thread, even when called from it. Each
    // queued run reads the state current at that time.
    SwingUtilities.invokeLater(updateRunnable);
  }

  /**
   *  Determines which slots should go in the "remaining" tab.
   *  <ul>
   *    <li>The CLASS slot is always included.
   *    <li>If a slot has already been used elsewhere, leave it out.
   *    <li>Slots in the hidden configs list are left out.
   *  </ul>
   *  Therefore, if the "remaining" config is a single entry with the CLASS slot, then the "remaining" tab should be closed.
   */
  private LinkedList calculateRemainingConfig(IMcObject mcObject, List conf) {
    LinkedList remainingConfig = new LinkedList();
    String slotName;
    McClass mcClass = null;

    // The class comes from the object first, then from _mcClass, then from the data model and
    // finally the event model by _rootClassName. The models belong to the object's cell, so with
    // no object and no _mcClass no class is found.
    if (mcObject != null) {
      mcClass = mcObject.getMcClass();
    }
    else if (_mcClass != null){
      mcClass = _mcClass;
    }
    else {
    if (mcObject == null) {
      return remainingConfig;
    }
    try {
      mcClass = McKbCache.getInstance().getDataModel(mcObject.getCellId(), 0).getClassByName(_rootClassName);

      if (mcClass == null) {
          mcClass = McKbCache.getInstance().getEventModel(mcObject.getCellId(), 0).getClassByName(_rootClassName);
      }
    }
    catch (CellNotRegisteredException e) {
        ExtDetailsSingletonFactory.getDebugInstance().debugIt("calculateRemainingConfig CellNotRegisteredException: " + mcObject.getCellId(), "ExtendedDetails", 2);
      }
    }

    // With no class, the result is an empty list.
    if (mcClass == null) {
      return remainingConfig;
    }

    // Alphabetize the contents
    ArrayList slotNames = new ArrayList(mcClass.getSlotNames());
    // Natural String order, case-sensitive, so "Zeta" sorts before "alpha".
    Collections.sort(slotNames);

    // The list of slot names which have not been consumed into tabs
    Iterator iter = slotNames.iterator();
    while (iter.hasNext()) {
      slotName = (String) iter.next();

      // CLASS is always kept, even if used or hidden. For example, with slots CLASS, a and b,
      // where a is used by another tab and b is hidden, the result is [CLASS] and update() hides
      // the tab.
      if (slotName.equals("CLASS")) {
        remainingConfig.add(new ProviderContextConfig(slotName));
        continue;
      }
      if ((!conf.contains(slotName)) &&
           (!_hiddenConfigs.contains(slotName))) {
        remainingConfig.add(new ProviderContextConfig(slotName));
      }
    }
    return remainingConfig;
  }

  /**
   *  Adds the IDetailProvider as a tab to the JTabbedPane.
   */
  private void showProvider(IDetailProvider provider) {

    if (_tabbedPane == null) {
      return;
    }

    Component comp = (Component) provider;
    // A provider already shown keeps its position. No duplicate tab is added.
    int index = _tabbedPane.indexOfComponent(comp);
    // Do nothing if the display component is already visible
    if (index > -1) {
      return;
    }

    String title = provider.getDisplayName();
    String tip = provider.getShortDescription();
    // Add the component as a new tab

      if (_tabbedPane == null) {
          return;
      }

    // An empty tip adds the tab without a tooltip. The tip must not be null.
    if (!tip.equals("")) {
      _tabbedPane.addTab(title, null, comp, tip);
    }
    else {
      // addTab appends at the end, so newly shown tabs follow those already visible rather than
      // the provider list order.
      _tabbedPane.addTab(title, null, comp);
    }
  }

  /**
   *  Removes the IDetailProvider as a tab from the JTabbedPane.
   */
  private void hideProvider(IDetailProvider provider) {

    if (_tabbedPane == null) {
      return;
    }

    Component comp = (Component) provider;
    // Hiding a provider that is not shown does nothing.
    int index = _tabbedPane.indexOfComponent(comp);
    // Hide the component
    if (index > -1) {

        if (_tabbedPane == null) {
          return;
        }

      _tabbedPane.removeTabAt(index);
    }
  }

  /**
   * Requires an instance built in DataEditor mode.
   */
  public void setLabelText(Icon icon, String msg) {

    _passiveMsgLabel.setFont(_boldHeaderFont);
    _passiveMsgLabel.setIcon(icon);
    _passiveMsgLabel.setText(msg);
  }
}
