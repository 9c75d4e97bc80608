package com.zaldetra.sms.console.components.services;

import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sas.domain.user.AclObject;
import com.zaldetra.sas.domain.user.AclObjectType;
import com.zaldetra.sas.domain.user.User;
import com.zaldetra.sas.domain.user.UserGroup;
import com.zaldetra.sms.console.beans.common.FederationLaunchMenuCreator;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.pnadmin.PnetAdmin;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.AclUtilities;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dtype.StrKeyHashMap;
import com.quamevan.api.properties.UserPlatform;
import com.quamevan.apps.admin.usermgmt.UserMgtUIServiceImpl;
import com.quamevan.apps.console.Console;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;

/**
 * A service component stored as named slots. It lazily parses and caches its ACL lists and the
 * read and write results, can carry a shadow it overlays, and holds extra metadata outside the
 * slots.
 */
public class SMOComponent extends SMO {
    public static final String RELATIONSHIP_META_DATA_KEY = "relate";

    /**
     * Once a result is computed it is cached for the object's lifetime. Nothing resets these
     * flags, so later slot changes are not re-evaluated.
     */
    private boolean _readableTested = false;
    private List<String> _readAcl = null;
    private List<String> _localReadAcl = null;
    private boolean _isReadable;

    private boolean _writableTested = false;
    private List<String> _writeAcl = null;
    private List<String> _localWriteAcl = null;
    private boolean _isWritable;

    private Map _metaData;

    private SMOComponent _shadow = null; // if specified, then this is an
                                            // overlay for this _shadow object

    private ArrayList<GenericDataObject> _launchPoints = null;
    private JMenu _launchMenu = null;

    /**
     * Starts true so the first getLaunchMenu call builds a menu. It turns false only after a menu
     * with at least one item has been built.
     */
    private boolean _bRebuildLaunchMenu = true;
    
    /**
     * Static, so it is shared by every component. It is resolved on the first getPnetAdmin call
     * and kept afterwards.
     */
    private static Administration administration = null;

    public SMOComponent(String cell, String id) {
        super(cell, id);
        // The synchronized view serializes single put, get and containsKey calls made from
        // different threads.
        _metaData = Collections.synchronizedMap(new StrKeyHashMap());
    }

    public SMOComponent(String cell, String id, HashMap slots) {
        super(cell, id, slots);
        _metaData = Collections.synchronizedMap(new StrKeyHashMap());
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("SMOComponent[id=");
        sb.append(_id);
        sb.append(",");
        sb.append("isShadow=");
        sb.append(isShadow());
        sb.append(",");
        sb.append("hasShadows=");
        sb.append(hasShadows());
        sb.append(",");
        sb.append("isOverlay=");
        sb.append(isOverlay());
        sb.append(", ");
        sb.append(_slots);
        sb.append("]");

        return sb.toString();
    }

    /**
     * An ACL slot the query did not select (e.g. the dashboard search selects no PNReadAcl) has no
     * value here and counts as an empty list.
     */
    private static List<String> parseAcl(String value) {
        return StringUtilities.parseList(value == null ? "[]" : value);
    }

    /**
     * Parsed from the read-security slot on the first call and cached. A null cache means it has
     * not been parsed yet.
     */
    public List<String> getReadAcl() {
        if (_readAcl != null) {
            return _readAcl;
        }
        _readAcl = parseAcl(getSlotValueByName(Constants.BMC_ASSETBASE_READ_SECURITY_SLOT));
        return _readAcl;
    }

    public List<String> getLocalReadAcl() {
        if (_localReadAcl != null) {
            return _localReadAcl;
        }
        _localReadAcl = parseAcl(getSlotValueByName(Constants.BPPM_READ_SECURITY_SLOT));
        return _localReadAcl;
    }

    /**
     * Readable when the two read ACL lists allow access. The answer is computed once and reused.
     */
    public boolean isReadable() {
        if (_readableTested) {
            return _isReadable;
        }

        _readableTested = true;
        _isReadable = AclUtilities.isAccessibleX(getReadAcl(), getLocalReadAcl());
        return _isReadable;
    }
    
    /**
     * Shares the cached flag and result with isReadable, so whichever runs first fixes the answer
     * for both. A CI ACL entry whose instance id equals this component's id grants read access
     * directly.
     */
    public boolean isReadableForCI() {
        if (_readableTested) {
            return _isReadable;
        }

        // The flag is set once the user is known, so every later return path leaves the cached
        // result in place.
        User user = getUser();
        if (user == null) {
            return false;
        }
        _readableTested = true;
        Collection<UserGroup> userGroups = user.getUserGroups();
        // With no user groups the answer is false. Because the flag is already set, later calls
        // keep returning false.
        if ( userGroups != null ) {        
        	for (UserGroup userGroup : userGroups) {
                Collection<AclObject> aclObjects = userGroup.getAclObjects(AclObjectType.CI);
                if (aclObjects != null)
	        	for ( AclObject aclObj : aclObjects ) {
	        		if (_id.equals(aclObj.getInstanceId())) {
	        			_isReadable = true;
		        		return true;
	        		}
	        	}
            }
            // No group granted this CI directly, so fall back to the same ACL check that
            // isReadable uses.
            _isReadable = AclUtilities.isAccessibleX(getReadAcl(), getLocalReadAcl());
            return _isReadable;
        }
    	return false; 
    }
    
    /**
     * Returns null when the current user cannot be fetched; the exception is only printed.
     */
    private User getUser() {
        UserMgtUIServiceImpl uService = getUserService();
		User u = null;
		try {
			u = uService.getCurrentUser();
		} catch (Exception e) {
			System.out.println("AclSite Exception " + e.getLocalizedMessage());
		}
		return u;
	}
    
    /**
     * Builds a new service bound to the console login on every call. If the platform lookup
     * throws, the service is built with a null platform.
     */
    private UserMgtUIServiceImpl getUserService() {
		Console c = Console.getConsole();
		UserPlatform up = null;
		try {
			up = (UserPlatform) c.getClientPlatform().getPlatform(
					"com.quamevan.api.properties.UserPlatform");
		} catch (RemoteException e) {
			System.out.println("AclSite RemoteException " + e.getLocalizedMessage());
		}

		UserMgtUIServiceImpl uiService = new UserMgtUIServiceImpl(up, c
				.getUser().getLogin(), false);
		return uiService;

	}


    public List<String> getWriteAcl() {
        if (_writeAcl != null) {
            return _writeAcl;
        }
        _writeAcl = parseAcl(getSlotValueByName(Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT));
        return _writeAcl;
    }

    public List<String> getLocalWriteAcl() {
        if (_localWriteAcl != null) {
            return _localWriteAcl;
        }
        _localWriteAcl = parseAcl(getSlotValueByName(Constants.BPPM_WRITE_SECURITY_SLOT));
        return _localWriteAcl;
    }

    public String getName() {
        return getSlotValueByName(Constants.SMO_COMPONENT_NAME_SLOT);
    }

    public String getCl() {
        return getSlotValueByName(Constants.CLASS_SLOT_NAME);
    }

    /**
     * Cached once, in the same way as isReadable, from both write ACL lists.
     */
    public boolean isWritable() {
        if (_writableTested) {
            return _isWritable;
        }

        _writableTested = true;
        _isWritable = AclUtilities.isAccessibleX(getWriteAcl(), getLocalWriteAcl());
        return _isWritable;
    }

    /**
     * Answers a boolean indicating if this Service Component is a shadow
     * 
     * @return boolean return true if this Service Component is a shadow
     */
    public boolean isShadow() {
        // Any scope other than the exact value LOCAL counts as a shadow. A missing scope slot
        // counts as not a shadow.
        String scope = getSlot(Constants.SMO_COMPONENT_SCOPE);
        return (scope != null) && (!scope.equals("LOCAL"));
    }

    /**
     * Answers a boolean indicating if this Services Component has any shadows
     * 
     * @return boolean return true if this Service Component has any shadow/s
     */
    public boolean hasShadows() {
        // A missing shadow-cells slot (not selected by the query, e.g. the dashboard search, whose
        // toString this also serves) counts as no shadows.
        String shadowCells = getSlot(Constants.SHADOW_CELLS_SLOT);
        return (shadowCells != null) && !StringUtilities.isListEmpty(shadowCells.trim());
    }

    public boolean isOverlay() {
        return _shadow != null;
    }

    public SMOComponent getOverlayedShadow() {
        return _shadow;
    }

    public void setOverlayedShadow(SMOComponent shadow) {
        _shadow = shadow;
    }

    /**
     * Answers the name of the cell that owns this shadow component.
     * 
     * @return String name of the cell that owns this shadow Services Component
     */
    public String getHomeCell() {
        return getSlot(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
    }

    // NOTE : These methods are for putting additional meta data that are not
    // stored in the SMOComponent's slots
    public void putMetaData(String key, Object obj) {
        _metaData.put(key, obj);
    }

    public Object getMetaData(String key) {
        return _metaData.get(key);
    }

    public boolean hasMetaData(String key) {
        return _metaData.containsKey(key);
    }

    @Override
    public String getBasicClassName() {
        return Constants.SMO_COMPONENT_CLASS;
    }

    /**
     * Answers whether this component is in maintenance mode.
     * 
     * @return true if the component is in maintenance mode.
     */
    public boolean isUnderMaintenance() {
        // Only the exact, case-sensitive value "YES" means maintenance; a missing slot does not.
        String mode = getSlot(Constants.SMO_COMPONENT_MAINTENANCE_SLOT);
        return ("YES".equals(mode));
    }

    /**
     * Answers the whether the cell is a CA cell.
     * 
     * @return true if the cell is a CA cell.
     */
    public boolean isSMOFromCAcell() {
        boolean ret = false;

        String cName = getHomeCell();
        String ctype = null;

        // Without a home cell, the component's own cell is used.
        if (cName == null) {
            cName = getCellName();
        }

        if (cName != null) {
            // For a connected cell, the cached cell type must be "Admin". Otherwise the name is
            // compared with the central admin cell identifier.
            if (CellCache.getInstance().isCellConnected(cName)) {
                CellDataType cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance()
                        .getCell(CellCache.getInstance().getCellIdentifier(cName));
                if (null != cellDataType) {
                    ctype = cellDataType.getCellType();
                }
                ret = (ctype != null) && (ctype.equals("Admin"));
            } else {
                CellIdentifier adminCell = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();
                ret = ((adminCell != null) && (adminCell.getIdentifier().equals(cName)));
            }
        }
        return ret;
    }

    /**
     * Answers whether the SMO cell is a passive HA cell.
     * 
     * @return true if the cell is passive
     */
    public boolean isSMOcellPassive() {
        boolean ret = false;

        // Same home-cell fallback as above. A cell unknown to the cache counts as not passive.
        String cName = getHomeCell();
        if (cName == null) {
            cName = getCellName();
        }
        if (cName != null) {
            CellIdentifier aCell = CellCache.getInstance().getCellIdentifier(cName);
            if (aCell != null) {
                ret = ServiceViewUtils.isHACellPassive(aCell);
            }
        }
        return ret;
    }

    public void queryCMDBForAllLaunchingPoints() {
        if (_launchPoints != null) { // No more than once for each object
            return;
        }

        // Any non-null result, even an empty list, is kept and blocks further queries.
        _launchPoints = SingletonServiceFederationManager.getInstance(com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory.getComponent(),
                com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory.getContainer())
                .getFederatedInterfacesForComponent(getSlot(Constants.SMO_COMPONENT_CLASS_SLOT),
                        getSlot(Constants.SMO_COMPONENT_INSTANCE_SLOT));
    }

    public JMenu getLaunchMenu() {
        // The menu is rebuilt on each call until it has at least one item. After that, the same
        // menu instance is returned.
        if (_bRebuildLaunchMenu) {
            // if none loaded yet, query the CMDB
            if (_launchPoints == null) {
                queryCMDBForAllLaunchingPoints();
            }

            _launchMenu = new FederationLaunchMenuCreator(com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory.getComponent(),
                    com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory.getContainer()).createLaunchMenu(
                    getSlot(Constants.SMO_COMPONENT_CLASS_SLOT), getSlot(Constants.SMO_COMPONENT_INSTANCE_SLOT),
                    getSlot(Constants.SMO_COMPONENT_DATASETID_SLOT), _launchPoints,
                    com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory.getComponent(),
                    com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory.getContainer());

            // Don't rebuild if none found
            if ((_launchMenu != null) && (_launchMenu.getItemCount() != 0)) {
                _bRebuildLaunchMenu = false;
            }
        }

        return _launchMenu;
    }
    
    /**
     * Finds the framework component with ID "administration" once and caches it in the static
     * field for all instances.
     */
    private PnetAdmin getPnetAdmin(){
    	if(administration == null){
    		
    		Iterator<IPluggableComponent> itrIPComps = null;
    		IPluggableComponent ipcAdminComp = null;
    		
    		LinkedList<IPluggableComponent> ipComps = Framework.getInstance().getComponents();
    		
    		if(null != ipComps)
    		{
    			itrIPComps = ipComps.iterator();
    		}
    		
    		while (null != itrIPComps && itrIPComps.hasNext())
    		{
    			ipcAdminComp = itrIPComps.next();		
    			if(ipcAdminComp.getID().equals("administration"))
    			{
    				break;
    			}
    			// Cleared so that a loop that ends without a match leaves no component selected.
    			ipcAdminComp = null;
    		}
    		
    		if(ipcAdminComp != null){
    			administration = (Administration)ipcAdminComp;
    		}

    	}
    	
    	PnetAdmin pnetAdmin = (PnetAdmin) administration.getAdminComponent("administration.pnetadmin");
    	return pnetAdmin;
    }

}
