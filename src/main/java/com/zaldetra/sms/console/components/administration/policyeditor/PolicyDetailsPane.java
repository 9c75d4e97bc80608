package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetailsMgr;
import com.zaldetra.sms.console.beans.extdetails.IDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.ProviderContextRestriction;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.policyeditor.details.IPolicyAccess;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.CoordinatorFactory;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

@SuppressWarnings({"rawtypes","unchecked", "serial"})
public class PolicyDetailsPane extends JPanel implements IConsoleComponent {
    private static final String COMPONENT_NAME = "PolicyDetails";

    public static final String COMPONENT_ID = COMPONENT_NAME;

    public static final char MODE_DETAILS = '\0';
    public static final char MODE_NEW_SELECTOR = '\u0001';
    public static final char MODE_EDIT_SELECTOR = '\u0002';
    public static final char MODE_COPY_SELECTOR = '\u0004';
    public static final char MODE_NEW_POLICY = '\u0010';
    public static final char MODE_EDIT_POLICY = ' ';
    public static final char MODE_COPY_POLICY = '@';

    private static IPluggableComponentContainer _container;

    private static CoordinatorFactory _coordFactory;

    private CellIdentifier _cellId;

    private List _providers;

    private List _hiddenConfigs;

    private IMcObject _selectorObject;

    private IMcObject _policyObject;

    private List _selectorProviders;

    private List _policyProviders;

    private String _selectorMode;

    private String _policyMode;

    private JTabbedPane _tabbedPane;

    private JLabel _passiveMsgLabel;

    private static final String HA_ICON = "WARNING.gif";

    private static final String HA_ERROR_MESSAGE = "ha.error.message";

    private static final String POLICY_DETAILS_RESOURCE = "policydetails";

    private ICBDataConsumer _getProvidersConsumer;

    private JMenuItem _copy;

    private ActionListener _copyActionListener;

    private MouseAdapter _mouseListener;

    private static ResourceBundle _bundle;
    
    private static final Font _boldHeaderFont = 
                                UIManager.getFont("TableHeader.font")
                                         .deriveFont(Font.BOLD);
    
    
    private DebugCoordinator _debugCord   = null;
    private static final String DEBUG_MODULE =
		PolicyListTabbedPane.getDebugModule();

    public PolicyDetailsPane(IPluggableComponentContainer container, CellIdentifier cellId) {
    	_debugCord = SingletonFactory.getDebugCoord();
        if (_container == null) {
            _container = container;
            _coordFactory = new CoordinatorFactory(container, this);
        }
        
        _cellId = cellId;

        _bundle = _coordFactory
                .getI18NCoord()
                .getResource(POLICY_DETAILS_RESOURCE);

        setLayout(new BorderLayout());

        _passiveMsgLabel = new JLabel("");
        add(_passiveMsgLabel, BorderLayout.NORTH);

        _tabbedPane = new JTabbedPane();
        add(_tabbedPane, BorderLayout.CENTER);

        final JPopupMenu popup = new JPopupMenu();

        _copy = new JMenuItem(ExtendedDetailsMgr.getInstance().getCopyKey());
        _copyActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Component comp = _tabbedPane.getSelectedComponent();
                ((IDetailProvider) comp).copy();
            }
        };
        
        _copy.addActionListener(_copyActionListener);
        popup.add(_copy);

        _mouseListener = new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.isPopupTrigger() || e.getModifiers() == InputEvent.BUTTON3_MASK && e.getClickCount() == 1) {
                    Component comp = _tabbedPane.getSelectedComponent();
                    if (!(comp instanceof IDetailProvider)) {
                        return;
                    }
                    final IDetailProvider detailProvider = (IDetailProvider) comp;
                    if (null != detailProvider && detailProvider.isCopyEnabled()) {
                        popup.show(_tabbedPane, e.getX(), e.getY());
                    }
                }
            }
        };
        _tabbedPane.addMouseListener(_mouseListener);

        _providers = new ArrayList();
        _hiddenConfigs = new ArrayList();
        _selectorProviders = new ArrayList();
        _policyProviders = new ArrayList();
        
        _selectorMode = "Read Only";
        _policyMode = "Read Only";

        _getProvidersConsumer = new ICBDataConsumer() {
            @Override
            @SuppressWarnings("unchecked")
            public void dataAvailable(IComponentBusEvent cbe) {
                if (cbe.getSource() == this) {
                    _coordFactory.getBusCoord().removeConsumer(
                            this, "extendedDetails_get_providers");
                    Vector args = (Vector) cbe.getData();
                    setProviders((List) args.get(1), (List) args.get(2));
                }
            }
        };

        _coordFactory.getBusCoord().addConsumer(_getProvidersConsumer,
                "extendedDetails_get_providers");
        _coordFactory.getBusCoord().fireDataRequest(_getProvidersConsumer,
                "extendedDetails_get_providers",
                "PolicyEditor");

        if (cellId != null) {
            if (_cellId.isPrimaryConnection() == false) {
                if (_cellId.isCellActive() == false) {
                    setLabelText(
                            _coordFactory.getResourceCoord().getImageResource(
                                    HA_ICON), _bundle.getString(HA_ERROR_MESSAGE));
                }
            }
        }
    }

    public synchronized void destruct() {
        this.removeAll();
        
        _coordFactory.getBusCoord().removeConsumer(_getProvidersConsumer,
                "extendedDetails_get_providers");
        _getProvidersConsumer = null;

        _copy.removeActionListener(_copyActionListener);
        _copyActionListener = null;

        _tabbedPane.removeMouseListener(_mouseListener);
        _mouseListener = null;

        _selectorObject = null;
        _policyObject = null;
        update();
        _tabbedPane = null;

        for (Iterator iter = _providers.iterator(); iter.hasNext();) {
            List list = (List) iter.next();
            IDetailProvider prov = (IDetailProvider) list.get(0);
            prov.destruct();
            list.clear();
        }
        _hiddenConfigs.clear();
        _providers.clear();
    }

    public static void destructComponent() {
        _container = null;
        _coordFactory.destruct();
        _coordFactory = null;
    }

    @Override
    public String getID() {
        return COMPONENT_ID;
    }

    public JTabbedPane getTabbedPane() {
        return _tabbedPane;
    }

    public static CoordinatorFactory getCoordFactory() {
        // an editor's main, outside a console, asks before any pane made it: the framework's sites
        if (_coordFactory == null && SingletonFactory.getContainer() == null)
            _coordFactory = new CoordinatorFactory(Framework.getInstance(), new IConsoleComponent() {
                public String getID() { return COMPONENT_ID; }
                public String getName() { return COMPONENT_NAME; } });
        return _coordFactory;
    }

    public static IPluggableComponentContainer getContainer() {
        return _container;
    }

    public synchronized List getSelectorProviders() {
        return _selectorProviders;
    }

    public synchronized  List getPolicyProviders() {
        return _policyProviders;
    }

    public synchronized void setObjectsAndMode(IMcObject selector, IMcObject policy, char mode) {
    	_debugCord.debugIt("Setting the object and mode.",DEBUG_MODULE,1);
        _selectorObject = selector;
        _policyObject = policy;
        setMode(mode);
    }

    public synchronized void setMode(char mode) {
        switch (mode) {
        case MODE_DETAILS:
            _selectorMode = "Read Only";
            _policyMode = "Read Only";
            break;
        case MODE_NEW_SELECTOR:
            _selectorMode = "Add New";
            _policyMode = "Read Only";
            break;
        case MODE_EDIT_SELECTOR:
            _selectorMode = "Modify Select";
            _policyMode = "Read Only";
            break;
        case MODE_COPY_SELECTOR:
            _selectorMode = "Modify All";
            _policyMode = "Read Only";
            break;
        case MODE_NEW_POLICY:
        	_debugCord.debugIt("Mode is new policy.",DEBUG_MODULE,1);
            _selectorMode = "Read Only";
            _policyMode = "Add New";
            break;
        case MODE_EDIT_POLICY:
            _selectorMode = "Read Only";
            _policyMode = "Modify Select";
            break;
        case MODE_COPY_POLICY:
            _selectorMode = "Read Only";
            _policyMode = "Modify All";
            break;
        default:
            break;
        }

        update();
    }

    public synchronized void setObjects(IMcObject selector, IMcObject policy) {
        _selectorObject = selector;
        _policyObject = policy;
        update();
    }

    public synchronized void setSelectorObject(IMcObject selector) {
    	_debugCord.debugIt("Setting selector object :" + selector, DEBUG_MODULE, 1);
        _selectorObject = selector;
        update();
    }
    
    public synchronized void setPolicyObject(IMcObject policy) {
    	_debugCord.debugIt("Setting policy object :" + policy, DEBUG_MODULE, 1);
        _policyObject = policy;
        update();
    }

    public synchronized boolean doOKAction() {
        boolean returnVal = true;

        if (_selectorMode != "Read Only") {
            Iterator providerIter = _selectorProviders.iterator();
            while (providerIter.hasNext()) {
                IPolicyAccess detailsProvider = (IPolicyAccess)providerIter.next();
                returnVal = detailsProvider.doOKAction();
                if (returnVal == false) {
                    return false;
                }
            }
        }

        if (_policyMode != "Read Only") {
            Iterator providerIter = _policyProviders.iterator();
            while (providerIter.hasNext()) {
                IPolicyAccess detailsProvider = (IPolicyAccess)providerIter.next();                
                returnVal = detailsProvider.doOKAction();
                if (returnVal == false) {
                    return false;
                }
            }
        }

        return returnVal;
    }

    public synchronized boolean doCancelAction() {
        boolean returnVal = true;

        if (_selectorMode != "Read Only") {
            Iterator providerIter = _selectorProviders.iterator();
            while (providerIter.hasNext()) {
                IPolicyAccess detailsProvider = (IPolicyAccess)providerIter.next();
                returnVal = detailsProvider.doCancelAction();
                if (returnVal == false) {
                    return false;
                }
            }
        }

        if (_policyMode != "Read Only") {
            Iterator providerIter = _policyProviders.iterator();
            while (providerIter.hasNext()) {
                IPolicyAccess detailsProvider = (IPolicyAccess)providerIter.next();
                returnVal = detailsProvider.doCancelAction();
                if (returnVal == false) {
                    return false;
                }
            }
        }

        return returnVal;
    }

    public synchronized void setProviders(List providers, List hiddenConfigs) {
        if (providers == null) {
            _providers = new ArrayList();
        } else {
            _providers = providers;
        }

        if (hiddenConfigs == null) {
            _hiddenConfigs = new ArrayList();
        } else {
            _hiddenConfigs = hiddenConfigs;
        }

        for (Iterator iter = _providers.iterator(); iter.hasNext();) {
            List list = (List) iter.next();
            IDetailProvider prov = (IDetailProvider) list.get(0);
            ((IPolicyAccess)prov).init(_cellId, this, _coordFactory);
        }
        update();
    }

    private void update() {       
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
            	
            	ArrayList<IDetailProvider> alValidDetProSel = null;
            	ArrayList<IDetailProvider> alValidDetProPol = null;
            	
                synchronized (PolicyDetailsPane.this.getTreeLock()) {
                    _debugCord.debugIt("Updating with invoke later.", DEBUG_MODULE, 1);

                    if (_tabbedPane == null) {
                        return;
                    }

                    if (_selectorObject == null && _policyObject == null) {
                    	_debugCord.debugIt("Selector and policy object not yet set.", DEBUG_MODULE, 1);
                    	_debugCord.debugIt("Hiding providers and setting mc object to null.", DEBUG_MODULE, 1);
                    	
                        // Hide all current providers for now.
                        for (Iterator iter = _providers.iterator(); iter.hasNext();) {
                            List providerData = (List) iter.next();

                            IDetailProvider prov = (IDetailProvider) providerData.get(0);
                            hideProvider(prov);
                            prov.setMcObject(null);
                            
                            ((IPolicyAccess)prov).setMode("Read Only");
                        }

                        return;
                    }

                    int selectedIndex = -1;

                    Component selectedProvider = _tabbedPane.getSelectedComponent();
                    _debugCord.debugIt("Selected provider is : " + selectedProvider, DEBUG_MODULE, 1);

                    _selectorProviders.clear();
                    _policyProviders.clear();

                    alValidDetProSel = new ArrayList<IDetailProvider>();
                    alValidDetProPol = new ArrayList<IDetailProvider>();
                    
                    _debugCord.debugIt("Iterating all providers to show or hide.", DEBUG_MODULE, 1);
                    // Iterate through all providers to show or hide.                    
                    for (Iterator iter = _providers.iterator(); iter.hasNext();) {
                        List providerData = (List) iter.next();

                        IDetailProvider prov = (IDetailProvider) providerData.get(0);
                        _debugCord.debugIt("Processing provider : " + prov.getDisplayName(), DEBUG_MODULE, 1);
                        
                        ProviderContextRestriction restrict = prov.getContextRestrict();

                        if (restrict.isCriteriaMet(_selectorObject)) {
                            _debugCord.debugIt("Criteria met for selector : " + _selectorObject.getClass().getName() +
                                               " slots : " + _selectorObject.getSlotValues().toString() +
                                               ". Setting mc object and showing the provider.", DEBUG_MODULE, 1);
                            prov.setMcObject(_selectorObject);
                            alValidDetProSel.add(prov);
                            
                            _selectorProviders.add(prov);
                            showProvider(prov);
                        } else if (restrict.isCriteriaMet(_policyObject)) {
                            _debugCord.debugIt("Criteria met for policy : " + _policyObject.getClass().getName() +
                            					" slots : " + _policyObject.getSlotValues().toString() +
                            					". Setting mc object and showing the provider.", DEBUG_MODULE, 1);
                            prov.setMcObject(_policyObject);
                            alValidDetProPol.add(prov);
                            
                            _policyProviders.add(prov);
                            showProvider(prov);
                        } else {
                        	hideProvider(prov);
                            prov.setMcObject(null);                                                    
                            ((IPolicyAccess)prov).setMode("Read Only");
                        }
                    }
                    
                    _debugCord.debugIt("Completed processing all providers.", DEBUG_MODULE, 1);

                    if (_selectorMode.equals("Read Only")
                            && _policyMode.equals("Read Only")) {
                        selectedIndex = _tabbedPane.indexOfComponent(selectedProvider);                        
                        _debugCord.debugIt("Selected tab pane index is : " + selectedIndex, DEBUG_MODULE, 1);
                    }
                    
                    if (selectedIndex != -1) {
                        _tabbedPane.setSelectedIndex(selectedIndex);
                    } else {
                        if (!_policyProviders.isEmpty()
                                && _selectorMode.equals("Read Only")) {
                            selectedIndex = _tabbedPane.indexOfComponent((AbstractDetailProvider)_policyProviders.get(0));
                            _debugCord.debugIt("Policy providers is not empty. Selected index is : " + selectedIndex, DEBUG_MODULE, 1);
                            _tabbedPane.setSelectedIndex(selectedIndex);
                        } else if (!_selectorProviders.isEmpty()) {
                            selectedIndex = _tabbedPane.indexOfComponent((AbstractDetailProvider)_selectorProviders.get(0));
                            _debugCord.debugIt("Selector providers is not empty. Selected index is : " + selectedIndex, DEBUG_MODULE, 1);
                            _tabbedPane.setSelectedIndex(selectedIndex);
                        } 
                    }
                    
                    _debugCord.debugIt("Done with the update.", DEBUG_MODULE, 1);
                }//Sync ends
                
                //Setting the mode for providers.
                _debugCord.debugIt("Now setting the mode for all valid providers for policy.", DEBUG_MODULE, 1);
                
                if (alValidDetProPol.size() > 0) {
                	Iterator<IDetailProvider> itrDetPro = alValidDetProPol.iterator();
                	IDetailProvider prov = null;
                	while (itrDetPro.hasNext()) {
                		prov = itrDetPro.next();
                		((IPolicyAccess)prov).setMode(_policyMode);
                	}
                	 
                } else {
                	_debugCord.debugIt("No valid providers found for selected policies.", DEBUG_MODULE, 1);
                }
                
                _debugCord.debugIt("Completed setting the mode for all valid providers for policy.", DEBUG_MODULE, 1);
                
                _debugCord.debugIt("Now setting the mode for all valid providers for selector.", DEBUG_MODULE, 1);
                
                
                if (alValidDetProSel.size() > 0) {
                	Iterator<IDetailProvider> itrDetPro = alValidDetProSel.iterator();
                	IDetailProvider prov = null;
                	while (itrDetPro.hasNext()) {
                		prov = itrDetPro.next();
                		((IPolicyAccess)prov).setMode(_selectorMode);
                	}
                } else {
                	_debugCord.debugIt("No valid providers found for selected selectors.", DEBUG_MODULE, 1);
                }
                
                _debugCord.debugIt("Completed setting the mode for all valid providers for selector.", DEBUG_MODULE, 1);
                
                alValidDetProPol.clear();
                alValidDetProPol = null;
                alValidDetProSel.clear();
                alValidDetProSel = null;
            }            
        });
    }

    public void requestFocusForProvider(IDetailProvider provider) {
        if (_tabbedPane == null) {
            return;
        }
        Component comp = (Component) provider;
        int index = _tabbedPane.indexOfComponent(comp);

        if (index > -1) {
            _tabbedPane.setSelectedIndex(index);
        }

        update();
    }

    private void showProvider(IDetailProvider provider) {
        if (_tabbedPane == null) {
            return;
        }
        Component comp = (Component) provider;
        int index = _tabbedPane.indexOfComponent(comp);

        if (index > -1) {
            return;
        }
        String title = provider.getDisplayName();       
        String tip = provider.getShortDescription();

        if (_tabbedPane == null) {
            return;
        }

        if (!tip.equals("")) {
            _tabbedPane.addTab(title, null, comp, tip);
        } else {
            _tabbedPane.addTab(title, null, comp);

        }
    }

    private void hideProvider(IDetailProvider provider) {
        if (_tabbedPane == null) {
            return;
        }
        Component comp = (Component) provider;
        int index = _tabbedPane.indexOfComponent(comp);

        if (index > -1) {
            if (_tabbedPane == null) {
                return;
            }
            _tabbedPane.removeTabAt(index);
        }
    }

    public void setLabelText(Icon icon, String msg) {
        _passiveMsgLabel.setIcon(icon);
        _passiveMsgLabel.setFont(_boldHeaderFont);
        _passiveMsgLabel.setText(msg);
    }

}
