package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sas.domain.user.User;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.beans.common.FederationLaunchMenuCreator;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.pnadmin.PnetAdmin;
import com.zaldetra.sms.console.components.mccscmpnt.LogonDialog;
import com.zaldetra.sms.console.components.mcobject.AclCache;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.AclUtilities;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dtype.StrKeyHashMap;
import com.quamevan.security.authorization.AuthorizationPlatform;
import com.quamevan.server.ClientPlatform;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;

/**
 * Component object of the IMO model. Read and write checks are computed once per instance and
 * never reset here, so later changes to the user's roles are not reflected.
 */
public class IMOComponent extends IMO {

    //constant for accessing a relationship's meta data
    public final static String RELATIONSHIP_META_DATA_KEY = "relate";

    //tell if this component is readable for the current user
    private boolean _readableTested = false;
    /**
     * Meaningful only once _readableTested is true.
     */
    private boolean _isReadable;

    //tell if this component is writable for the current user
    private boolean _writableTested = false;
    /**
     * Meaningful only once _writableTested is true.
     */
    private boolean _isWritable;

    //meta data info for this component
    private Map _metaData;

    //the shadow overlayed by this overlay
    private IMOComponent _shadow = null;

    //cached launching points info for this component
    private ArrayList<GenericDataObject> _launchPoints = null;

    //cached launch menu for this compoent
    private JMenu _launchMenu = null;

    //flat to denote if launch menu needs to be rebuilt.
    //as default, it does.
    private boolean _bRebuildLaunchMenu = true;

    //defiened for current user connection
    private static Administration administration = null;



    /**
     *Constructor for the IMOComponent object
     */
    public IMOComponent(String cell, String id) {
        super(cell, id);
        // The synchronized wrapper makes each put, get and containsKey call atomic across threads.
        // Iterating the map is not covered by it.
        _metaData = Collections.synchronizedMap(new StrKeyHashMap());
    }


    /**
     *Constructor for the IMOComponent object
     */
    public IMOComponent(String cell, String id, HashMap slots) {
        super(cell, id, slots);
        _metaData = Collections.synchronizedMap(new StrKeyHashMap());
    }


    /**
     *  String representation of a smo
     *
     * @return    String
     */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("SMOComponent[id=");
        sb.append(_id);
        sb.append(",");
        sb.append("isShadow=");
        sb.append(this.isShadow());
        sb.append(",");
        sb.append("hasShadows=");
        sb.append(this.hasShadows());
        sb.append(",");
        sb.append("isOverlay=");
        sb.append(this.isOverlay());
        sb.append(", ");
        sb.append(_slots);
        sb.append("]");

        return sb.toString();
    }


    /**
     * Tests if the current user has permission to access this component.
     *
     * if current user is super user, don't do this check in here.
     * @return    boolean  true if has read access
     */
    public boolean isReadable() {
        // The first call decides the answer and caches it; every later call returns the cached
        // value.
        if (!_readableTested) {
            _isReadable = false;

            // A super admin can read without the ACL slot being consulted. Any null or exception
            // along this lookup chain falls through to the role check below instead of denying
            // access.
            try {
                PnetAdmin pnetAdmin = this.getPnetAdmin();
                if ( pnetAdmin != null ) {
                    ClientPlatform clientPlatform = pnetAdmin.getMCP();
                    if (clientPlatform != null) {
                        AuthorizationPlatform authPf =
                            (AuthorizationPlatform) clientPlatform.getPlatform( "com.quamevan.security.authorization.AuthorizationPlatform" );
                        if(authPf != null) {
                            String userName = LogonDialog.getInstance().getUserId();
                            // A blank or whitespace-only user id skips the super admin lookup.
                            if(userName != null && !userName.trim().equalsIgnoreCase("")) {
                                User user = authPf.getUser(userName);
                                if(user != null && user.isSuperAdmin()) {
                                    _isReadable = true;
                                    _readableTested = true;

                                    return _isReadable;
                                }
                            }
                        }
                    }
                }
            }catch(RemoteException e) {
                    e.printStackTrace();
            }catch(Exception e) {
                e.printStackTrace();
            }

            // A missing or empty read security list lets everyone read. Otherwise the user's roles
            // must match an entry in the parsed list.
            List roles = AclCache.getInstance().getUserRoles();
            String readSecurity =
                    (String) _slots.get(Constants.BMC_ASSETBASE_READ_SECURITY_SLOT);
            List readList = StringUtilities.parseList(readSecurity);
            if (readList != null && !readList.isEmpty()
                     ) {
                _isReadable = AclUtilities.isAccessible(roles, readList);
            } else {
                _isReadable = true;
            }
            _readableTested = true;
        }
        return _isReadable;
    }


    /**
     * Tests if the current user has permission to modify this component.
     *
     * if current user is super user, don't do this check in here.
     * @return    boolean  true if has write access
     */
    public boolean isWritable() {
        // Cached the same way as isReadable, and super admins are likewise allowed without the ACL
        // check.
        if (!_writableTested) {
            _isWritable = false;

            try {
                PnetAdmin pnetAdmin = this.getPnetAdmin();
                if ( pnetAdmin != null ) {
                    ClientPlatform clientPlatform = pnetAdmin.getMCP();
                    if (clientPlatform != null) {
                        AuthorizationPlatform authPf =
                            (AuthorizationPlatform) clientPlatform.getPlatform( "com.quamevan.security.authorization.AuthorizationPlatform" );
                        if(authPf != null) {
                            String userName = LogonDialog.getInstance().getUserId();
                            if(userName != null && !userName.trim().equalsIgnoreCase("")) {
                                User user = authPf.getUser(userName);
                                if(user != null && user.isSuperAdmin()) {
                                    _isWritable = true;
                                    _writableTested = true;

                                    return _isWritable;
                                }
                            }
                        }
                    }
                }
            }catch(RemoteException e) {
                    e.printStackTrace();
            }catch(Exception e) {
                e.printStackTrace();
            }

            // Unlike read access, a missing write security slot leaves the component not writable.
            // The raw slot string, not a parsed list, is checked against the roles.
            List roles = AclCache.getInstance().getUserRoles();
            String writeSecurity =
                    (String) _slots.get(Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT);
            if (writeSecurity != null) {
                _isWritable = AclUtilities.isAccessible(roles, writeSecurity);
            }
            _writableTested = true;
        }
        return _isWritable;
    }


    /**
     * Tests if this component is a shadow.
     * @return    boolean true if is a shadow
     */
    public boolean isShadow() {
        // Any scope other than the exact string LOCAL counts as a shadow, including a differently
        // cased "local". A missing scope slot means not a shadow.
        String scope = this.getSlot(Constants.SMO_COMPONENT_SCOPE);

        return (scope != null) && !scope.equals("LOCAL");
    }


    /**
     * Tests if this component has shadows.
     * @return    boolean true if has shadow
     */
    public boolean hasShadows() {
        String shadowCells =
                this.getSlot(Constants.SHADOW_CELLS_SLOT);

        // The slot is trimmed before the list check, so a value of only whitespace means no
        // shadows.
        return shadowCells != null && !StringUtilities.isListEmpty(shadowCells.trim());
    }


    /**
     * Tests if this component is an overly
     * @return    boolean true if is an overlay
     */
    public boolean isOverlay() {
        // Overlay status comes only from setOverlayedShadow, never from a slot.
        return (_shadow != null);
    }


    /**
     * Get the shadow overlayed by this component.
     * @return    IMOComponent is the shadow ovelayed by this component. Null
     *      if this component is not a overlay.
     */
    public IMOComponent getOverlayedShadow() {
        return _shadow;
    }


    /**
     * Set the overlayd shadow.
     * @param  shadow  The new OverlayedShadow value
     */
    public void setOverlayedShadow(IMOComponent shadow) {
        _shadow = shadow;
    }


    /**
     * Return the home cell.
     * @return    String the cell this component registered with.
     */
    public String getHomeCell() {

        return this.getSlot(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
    }


    /**
     * Add meta data to this component to the meta data map.
     *
     * @param  key  meta data key
     * @param  obj  the obj object which can be accessed by key
     */
    public void putMetaData(String key, Object obj) {
        _metaData.put(key, obj);
    }


    /**
     * Get meta data from this component with specified key
     * @param  key  Metadata key
     * @return      the obj stored in this component
     */
    public Object getMetaData(String key) {
        return _metaData.get(key);
    }


    /**
     * Check if this component has obj submitted by key
     * @param  key  key
     * @return      boolean   true if it has
     */
    public boolean hasMetaData(String key) {
        return _metaData.containsKey(key);
    }


    /**
     *  to which class this IMO belongs to.  For components it is
     *  CLASS_COMPONENT. For relationships it is CLASS_RELATIONSHIP.
     *
     * @return    String class name string
     */
    @Override
    public String getBasicClassName() {
        return Constants.SMO_COMPONENT_CLASS;
    }


    /**
     * Tests to see if the component is under maintenance mode.
     * @return    boolean true if is under maintenance.
     */
    public boolean isUnderMaintenance() {
        String mode =
                this.getSlot(Constants.SMO_COMPONENT_MAINTENANCE_SLOT);
        // Only the exact value YES counts; "yes" or any other value means not under maintenance.
        return ("YES".equals(mode));
    }


    /**
     * Query CMDB for all service launching points.
     */
    public void queryCMDBForAllLaunchingPoints() {
        // Launch points are fetched once and an empty list stays cached. If the query returns
        // null, the field stays null and the next call queries again.
        if (_launchPoints != null)
            return;
        _launchPoints =
            SingletonServiceFederationManager.getInstance(SingletonFactory.getComponent(), SingletonFactory.getContainer()).getFederatedInterfacesForComponent(
                    this.getSlot(Constants.SMO_COMPONENT_CLASS_SLOT),
                    this.getSlot(Constants.SMO_COMPONENT_INSTANCE_SLOT));
    }


    /**
     * Retrieve the launching manu attached to this component.
     * @return    JMenu
     */
    public JMenu getLaunchMenu() {
        // Cached launch points are reused on every rebuild, so retrying after an empty menu does
        // not query again unless the earlier query gave null.
        if (_bRebuildLaunchMenu) {
            if (_launchPoints == null) {
                this.queryCMDBForAllLaunchingPoints();
            }
            _launchMenu =
                    new FederationLaunchMenuCreator(SingletonFactory.getComponent(),
                            SingletonFactory.getContainer()).createLaunchMenu(
                            this.getSlot(Constants.SMO_COMPONENT_CLASS_SLOT),
                            this.getSlot(Constants.SMO_COMPONENT_INSTANCE_SLOT),
                            this.getSlot(Constants.SMO_COMPONENT_DATASETID_SLOT),
                            _launchPoints, SingletonFactory.getComponent(),
                            SingletonFactory.getContainer());
            //keep rebuilding until a non-empty menu has been built
            if ( _launchMenu != null && _launchMenu.getItemCount() != 0 ) {
                _bRebuildLaunchMenu = false;
            }
        }
        return _launchMenu;
    }

	private PnetAdmin getPnetAdmin() {

        // The Administration component is looked up once and kept in a static field shared by all
        // instances. The match is on the exact ID "administration".
        if (administration == null) {
            Iterator<IPluggableComponent> itrIPComps = null;
            IPluggableComponent ipcAdminComp = null;

            LinkedList<IPluggableComponent> ipComps = Framework.getInstance().getComponents();
            if (null != ipComps) {
                itrIPComps = ipComps.iterator();
            }

            while (null != itrIPComps && itrIPComps.hasNext()) {
                ipcAdminComp = itrIPComps.next();

                if (ipcAdminComp.getID().equals("administration")) {
                    break;
                }
                // Cleared on each miss so that running off the end of the list leaves no component
                // selected.
                ipcAdminComp = null;
            }

            if (ipcAdminComp != null)
                administration = (Administration) ipcAdminComp;
        }

		PnetAdmin pnetAdmin = (PnetAdmin)administration.getAdminComponent("administration.pnetadmin");

		return pnetAdmin;
	}

}
