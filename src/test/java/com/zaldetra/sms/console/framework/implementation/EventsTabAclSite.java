package com.zaldetra.sms.console.framework.implementation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import com.zaldetra.sms.util.Base64;

/**
 * Test harness only (never in the product): an ACL site that keeps the real-time permissions
 * AclSite strips from every ACL (events_tab_view_and_access, send/delete events, editing filters,
 * ...), so that the Events tab and what only it reaches can be tried behind the scripted logon.
 * Select it with -Dacl_service=EventsTabAclSite and the test classes on the class path. Every other
 * answer is AclSite's; for the kept permissions the same rule applies (one of the user's roles is
 * listed for the function).
 */
public class EventsTabAclSite extends AclSite {

    private static final Set<String> KEPT = new HashSet<String>(Arrays.asList(
            "dashboard_edit_create", "dashboard_tab_view_and_access", "events_tab_edit_drill_down",
            "events_tab_edit_global_event_filter", "events_tab_edit_global_slot_order",
            "events_tab_edit_user_event_filter", "events_tab_edit_user_metacollectors",
            "events_tab_edit_user_slot_order", "events_tab_jump_to_impact_view", "events_tab_maps_add",
            "events_tab_maps_delete", "events_tab_supervisor_access", "events_tab_view_and_access",
            "send_events_to_cell", "delete_events_from_cell", "create_remote_actions"));

    private static final Set<String> ACL_CLASS_NAMES = new HashSet<String>(Arrays.asList(
            HashMap.class.getName(), Vector.class.getName(), String.class.getName(),
            Object[].class.getName()));

    private HashMap _kept = new HashMap();

    @Override
    public void setACL(String encryptedACL) {
        super.setACL(encryptedACL);
        _kept = new HashMap();
        if (encryptedACL == null || encryptedACL.trim().length() <= 1) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(encryptedACL))) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                if (!ACL_CLASS_NAMES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in ACL data");
                }
                return super.resolveClass(desc);
            }
        }) {
            HashMap all = (HashMap) in.readObject();
            for (String key : KEPT) {
                if (all.containsKey(key)) {
                    _kept.put(key, all.get(key));
                }
            }
        } catch (Exception e) {
            // AclSite has already reported the bad ACL
        }
    }

    @Override
    public boolean isAccessEnabled(String function) {
        Vector roles = (Vector) _kept.get(function);
        if (roles == null) {
            return super.isAccessEnabled(function);
        }
        for (Object role : (List) getUserRoles()) {
            if (roles.contains(role)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Vector getAclRoles(String function) {
        Vector roles = (Vector) _kept.get(function);
        return roles != null ? roles : super.getAclRoles(function);
    }

    @Override
    public Vector getAclUserGroups(String function) {
        Vector roles = (Vector) _kept.get(function);
        if (roles == null) {
            return super.getAclUserGroups(function);
        }
        Vector groups = new Vector();
        for (Object guid : roles) {
            groups.add(_mapGuid2UserGrp == null ? null : _mapGuid2UserGrp.get(guid));
        }
        return groups;
    }
}
