/*
 * Builds a tree of collector nodes in which a node's parent is found by dropping the last dotted
 * segment of its oid, and answers per-user visibility questions over that tree. insert places
 * nodes by parent oid. update, find and delete locate nodes through equals, which compares the
 * wrapped collectors' cell identifier and oid. getHierarchyByRoles copies the tree for one user,
 * using collectorRolesValid to flag nodes and to prune denied branches that have nothing permitted
 * below them. The permission mode string is read from a system property once and kept in a static
 * field shared by all instances.
 */
package com.zaldetra.sms.util;

import com.zaldetra.sas.domain.user.Permission;
import com.zaldetra.sas.domain.user.Role;
import com.zaldetra.sas.domain.user.User;
import com.zaldetra.sas.domain.user.UserGroup;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class CollectorAttributeData implements Serializable {

	private static final long serialVersionUID = -3688329525442120110L;

	private static Logger logger = Logger.getLogger(CollectorAttributeData.class.getName());

	private static final String CLASS_NAME = "CollectorAttributeData";

	/**
	 * Filled from the system property on the first collectorRolesValid call with a non-null user,
	 * then reused by every instance; a later change to the property is not seen.
	 */
	private static volatile String sCollectorPermissionBasedOn = null;
	private CollectorIdentifier _collector; // collector info
	private List<CollectorAttributeData> _childCollectorAttribs;

	private boolean permitted = true;
	private boolean initialized = false;

	/**
	 * Re-parsed from the static string on each collectorRolesValid call. The value 2 turns on the
	 * role fallback when no group matches; any other value, or an unparsable one (reset to 1),
	 * keeps group-only checking.
	 */
	private int collectorPermissionBasedOn = 1;

	private final int CHECK_ROLE_IF_GROUP_NOT_MATCH = 2;

	private final String flagToChkRoleBasedAuth = "collectorPermissionBasedOn";
	private final String defaultValue = "1";

	/**
	 * Sort key used by cpt; it stays empty when the collector or its name is null, so such nodes
	 * sort before every named sibling.
	 */
	private String upperCaseName = "";

	String VIEW_ALL_EVENTS = "view_events";
	String DO_NOT_APPLY_ACCEESS_CONTROL = "do_not_apply_access_control_on_event_collector";

	/**
	 * Orders siblings by upper-cased name, so names that differ only in case compare equal; such
	 * ties are only logged, and the stable Collections.sort keeps their existing order.
	 */
	private static Comparator<CollectorAttributeData> cpt = new Comparator<CollectorAttributeData>() {
		public int compare(CollectorAttributeData o1, CollectorAttributeData o2) {
			int compareTo = o1.upperCaseName.compareTo(o2.upperCaseName);
			if (compareTo == 0) {
				logger.info("Same collector names found, i.e: "
						+ o1.upperCaseName + " with collector1 oid: "
						+ o1.getCollector().getOid() + ", collector2 oid: "
						+ o2.getCollector().getOid());
			}

			return compareTo;
		}

		public boolean equals(Object o) {
			return true;
		}

	};

	/**
	 * Creates plain attributes for collector
	 * 
	 * @param collector
	 *            collector
	 */
	public CollectorAttributeData(CollectorIdentifier collector) {
		_collector = collector;
		if (_collector != null) {
			String name = _collector.getName();
			if (name != null) {
				upperCaseName = name.toUpperCase();
			}
		}
	}

	public CollectorAttributeData() {
	}

	public CollectorIdentifier getCollector() {
		return _collector;
	}

	/**
	 * A collector whose name is null leaves the previous sort key in place.
	 */
	public void setCollector(CollectorIdentifier collector) {
		_collector = collector;
		if (_collector != null) {
			String name = _collector.getName();
			if (name != null) {
				upperCaseName = name.toUpperCase();
			}
		}
	}

	/**
	 * Returns a read-only view, so children can only be added through insert; the result is null,
	 * not empty, when no list exists.
	 */
	public List<CollectorAttributeData> getChildAttributes() {
		if (_childCollectorAttribs != null) {
			return Collections.unmodifiableList(_childCollectorAttribs);
		} else {
			return null;
		}
	}

	public void setChildAttributes(List<CollectorAttributeData> collectorAttribs) {
		_childCollectorAttribs = collectorAttribs;
	}

	/**
	 * Example: oid "1.4.7" gives "1.4"; a single-segment oid "5" gives "0", so it attaches to a
	 * node whose oid is "0". Null collector or oid gives null.
	 */
	public String getParentOID() {
		String superOid = null;
		if (_collector != null) {
			String oid = _collector.getOid();
			if (oid != null) {
				if ((oid.indexOf(".")) < 0) {
					superOid = "0";
				} else {
					superOid = oid.substring(0, oid.lastIndexOf("."));
				}
			}
		}


		return superOid;
	}

	/**
	 * Depth-first search for the node whose oid equals the item's parent oid, taking the first
	 * match in child order. There, a child with the same exact name gets its collector replaced
	 * instead of gaining a duplicate; otherwise the item is appended. Siblings are re-sorted only
	 * when the inserted collector is dynamic. Returns false when no node in this subtree holds the
	 * parent oid.
	 */
	public boolean insert(CollectorAttributeData collectorAttributeData) {

		String superOid = collectorAttributeData.getParentOID();

		if (_collector.getOid().equals(superOid)) {
			if (_childCollectorAttribs == null) {
				// Synchronized because find and createAttribByRoles lock on this list while
				// iterating.
				_childCollectorAttribs = Collections
						.synchronizedList(new LinkedList<CollectorAttributeData>());
			}
			boolean updated = updateChild(_childCollectorAttribs,
					collectorAttributeData);
			if (!updated) {
				_childCollectorAttribs.add(collectorAttributeData);
			}
			if (collectorAttributeData.getCollector().isDynamic()) {
				Collections.sort(_childCollectorAttribs, cpt);

			}

			return true;
		}
		if (_childCollectorAttribs != null) {
			for (CollectorAttributeData childAttrib : _childCollectorAttribs) {
				if (childAttrib.insert(collectorAttributeData)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Replacing only the collector keeps the existing node with its children and flags, so a
	 * re-registered name with a new oid keeps its subtree.
	 */
	private boolean updateChild(
			List<CollectorAttributeData> _childCollectorAttribs,
			CollectorAttributeData cad) {
		for (CollectorAttributeData child : _childCollectorAttribs) {
			if (child.getCollector().getName()
					.equals(cad.getCollector().getName())) {
				logger.info("Same name collector updated, collectorName: "
						+ cad.getCollector().getName() + " with old oid: "
						+ child.getCollector().getOid() + ", new oid: "
						+ cad.getCollector().getOid());
				child.setCollector(cad.getCollector());
				return true;
			}
		}

		return false;
	}

	/**
	 * Removes the first descendant equal to collData and empties its subtree; this node itself is
	 * never matched. Returning right after remove means iteration never continues over the
	 * modified list.
	 */
	public boolean delete(CollectorAttributeData collData) {

		if (_childCollectorAttribs != null) {
			for (CollectorAttributeData childAttrib : _childCollectorAttribs) {
				if (childAttrib.equals(collData)) {
					_childCollectorAttribs.remove(childAttrib);
					childAttrib.delete();
					return true;
				} else {
					boolean success = childAttrib.delete(collData);
					if (success) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Empties every descendant's child list bottom-up; the nodes themselves stay reachable only
	 * through references held elsewhere.
	 */
	public void delete() {

		if (_childCollectorAttribs != null) {
			for (CollectorAttributeData childAttrib : _childCollectorAttribs) {
				childAttrib.delete();
			}
			_childCollectorAttribs.clear();
		}
	}

	/**
	 * The first node equal to collData, this one or a descendant, takes its collector and is
	 * marked initialized, which find requires.
	 */
	public boolean update(CollectorAttributeData collData) {
		if (equals(collData)) {
			setCollector(collData.getCollector());
			initialized = true;
			return true;
		} else {
			if (_childCollectorAttribs != null) {
				for (CollectorAttributeData childAttrib : _childCollectorAttribs) {
					boolean success = childAttrib.update(collData);
					if (success) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * An equal node not yet initialized by update is passed over, and its children are still
	 * searched; null when nothing matches.
	 */
	public CollectorAttributeData find(CollectorAttributeData collData) {
		CollectorAttributeData returnObj = null;
		if (initialized && equals(collData)) {
			return this;
		} else {
			if (_childCollectorAttribs != null) {
				synchronized (_childCollectorAttribs) {
					for (CollectorAttributeData childAttrib : _childCollectorAttribs) {
						returnObj = childAttrib.find(collData);
						if (returnObj != null) {
							return returnObj;
						}
					}
				}
			}
		}

		return returnObj;
	}

	public CollectorAttributeData getHierarchyByRoles(User user) {
		// Returns a new tree of new nodes sharing the original CollectorIdentifier objects, or
		// null when the root is denied and nothing below it survives.
		return createAttribByRoles(null, user);
	}

	/**
	 * A null rolesAttrib makes this node the copy's root; otherwise its copy is appended under
	 * rolesAttrib. Children are handled first so pruning sees the copy's final child list.
	 * Example: root A denied with leaf child B denied: B's copy is removed, A's list becomes null,
	 * then A's copy is dropped and null returned. If B were allowed, A stays with permitted false
	 * as a path to B.
	 */
	private CollectorAttributeData createAttribByRoles(
			CollectorAttributeData rolesAttrib, User user) {
		CollectorAttributeData addAttribute = null;
		if (rolesAttrib == null) {
			rolesAttrib = new CollectorAttributeData(_collector);
		} else {

			if (rolesAttrib._childCollectorAttribs == null) {
				// The copy's lists are plain LinkedLists, unlike the synchronized ones made by
				// insert.
				rolesAttrib._childCollectorAttribs = new LinkedList<CollectorAttributeData>();
			}
			addAttribute = new CollectorAttributeData(_collector);
			rolesAttrib._childCollectorAttribs.add(addAttribute);

		}

		if (_childCollectorAttribs != null) {
			synchronized (_childCollectorAttribs) {
				for (CollectorAttributeData childAttrib : _childCollectorAttribs) {
					if (addAttribute != null) {
						childAttrib.createAttribByRoles(addAttribute, user);
					} else {
						childAttrib.createAttribByRoles(rolesAttrib, user);
					}

				}
			}
		}

		if (!collectorRolesValid(user)) {
			if (addAttribute != null) {
				addAttribute.permitted = false;
			} else {
				rolesAttrib.permitted = false;
			}

			if (addAttribute != null
					&& (addAttribute._childCollectorAttribs == null || addAttribute._childCollectorAttribs
							.size() < 1)) {
				rolesAttrib._childCollectorAttribs.remove(addAttribute);
				if (rolesAttrib._childCollectorAttribs.size() == 0) {
					// An emptied list goes back to null, like nodes that never had children.
					rolesAttrib._childCollectorAttribs = null;
				}
			}

			if (addAttribute == null
					&& (rolesAttrib._childCollectorAttribs == null || rolesAttrib._childCollectorAttribs
							.size() < 1)) {
				rolesAttrib = null;
			}
		}

		return rolesAttrib;
	}

	/**
	 * Order of checks: null user gives false; any super-admin role gives true at once, even with
	 * no collector. Otherwise the user needs view_events among the union of all roles'
	 * permissions. With do_not_apply_access_control too, access is granted; else group names are
	 * matched against the collector's read, write and execute roles, and in mode 2 role names are
	 * tried next. A null collector gives false.
	 */
	public boolean collectorRolesValid(User user) {
		String methodName = "collectorRolesValid";

		if (user == null) {
			logger.error(CLASS_NAME + " :: " + methodName
					+ " The user is null");

			return false;
		}

		if (sCollectorPermissionBasedOn == null) {
			sCollectorPermissionBasedOn = System.getProperty(
					flagToChkRoleBasedAuth, defaultValue);
		}

		if (logger.isDebugEnabled())
			logger.debug(CLASS_NAME + " :: " + methodName
					+ " sCollectorPermissionBasedOn : "
					+ sCollectorPermissionBasedOn);

		if (sCollectorPermissionBasedOn != null
				&& sCollectorPermissionBasedOn.length() > 0) {
			try {
				collectorPermissionBasedOn = Integer
						.parseInt(sCollectorPermissionBasedOn.trim());
			} catch (NumberFormatException ne) {
				collectorPermissionBasedOn = 1;
			}
		}

		LinkedList<String> groupLst = new LinkedList<String>();
		Collection<UserGroup> userGrpColl = user.getUserGroups();
		Iterator<UserGroup> usrGrpItr = null;
		UserGroup usrGrp = null;
		if (userGrpColl != null) {
			usrGrpItr = userGrpColl.iterator();
			while (usrGrpItr.hasNext()) {
				usrGrp = usrGrpItr.next();
				// Null groups are skipped, so a user without groups yields an empty list rather
				// than a failure.
				if (usrGrp != null)
					groupLst.add(usrGrp.getName());
			}
		}

		if (logger.isDebugEnabled())
			logger.debug(CLASS_NAME + " :: " + methodName + " groupLst : "
					+ groupLst);

		Iterator<Role> userRoleItr = null;
		Role usrRole = null;

		LinkedList<String> roleList = new LinkedList<String>();

		// A set, so a permission held through several roles is checked once, as decided by
		// Permission's equals and hashCode.
		Set<Permission> setPersmissions = new HashSet<Permission>();

		Collection<Permission> permissions;

		Collection<Role> userRoles = user.getRoles();
		if (userRoles != null) {
			userRoleItr = userRoles.iterator();
			while (userRoleItr.hasNext()) {
				usrRole = userRoleItr.next();
				if (usrRole != null) {

					if (usrRole.isSuperAdmin()) {
						return true;
					}

					roleList.add(usrRole.getName());

					permissions = usrRole.getPermissions();

					if (permissions != null && permissions.size() > 0) {
						setPersmissions.addAll(permissions);
					}
				}
			}
		}

		if (logger.isDebugEnabled())
			logger.debug(CLASS_NAME + " :: " + methodName + " roleList : "
					+ roleList);

		if (logger.isDebugEnabled())
			logger.debug(CLASS_NAME + " :: " + methodName
					+ " setPersmissions : " + setPersmissions);

		Iterator<Permission> permissionItr;
		boolean viewAllEvents = false;

		boolean doNotApplyAccessControl = false;
		Permission perm;
		if (_collector != null) {
			if (setPersmissions != null) {
				permissionItr = setPersmissions.iterator();
				while (permissionItr.hasNext()) {
					perm = permissionItr.next();
					// Exact, case-sensitive name match; the loop does not stop early, so both
					// flags can be set from one scan.
					if (perm.getName().equals(VIEW_ALL_EVENTS)) {
						if (logger.isDebugEnabled())
							logger.debug(CLASS_NAME + " :: " + methodName
									+ " The user has the specific permission : "
									+ VIEW_ALL_EVENTS);
						viewAllEvents = true;
					}

					if (perm.getName().equals(DO_NOT_APPLY_ACCEESS_CONTROL)) {
						if (logger.isDebugEnabled())
							logger.debug(CLASS_NAME
									+ " :: "
									+ methodName
									+ " perm.getDefaultAccessLevel() "
									+ perm.getDefaultAccessLevel());
						if (logger.isDebugEnabled())
							logger.debug(CLASS_NAME
									+ " :: "
									+ methodName
									+ " The user has the specific permission : "
									+ DO_NOT_APPLY_ACCEESS_CONTROL);
						doNotApplyAccessControl = true;
					}

				}
			}
			if (!viewAllEvents) {
				return false;
			} else {
				if (viewAllEvents && doNotApplyAccessControl) {
					return true;
				} else {
					// This is actually a group match
					if (_collector.isReadRoleSupported(groupLst)
							|| _collector.isWriteRoleSupported(groupLst)
							|| _collector.isExecuteRoleSupported(groupLst)) {
						if (logger.isDebugEnabled())
							logger.debug(CLASS_NAME + " :: " + methodName
									+ " Group validated true");

						return true;
					} else {
						logger.debug(CLASS_NAME
								+ " :: "
								+ methodName
								+ " in else of group ACL check  collectorPermissionBasedOn :: "
								+ collectorPermissionBasedOn);
						// Example: a user in group G, not listed on the collector, whose role R is
						// a read role: mode 2 returns true, mode 1 returns false.
						if (collectorPermissionBasedOn == CHECK_ROLE_IF_GROUP_NOT_MATCH) {

							if (logger.isDebugEnabled())
								logger.debug(CLASS_NAME
										+ " :: "
										+ methodName
										+ " collectorPermissionBasedOn is 2 hence checking role as groups are not matched ");

							// user does not belong to any group specified in
							// collector
							// check role
							// only then validate role
							if (!_collector.isReadRoleSupported(roleList)
									&& !_collector.isWriteRoleSupported(roleList)
									&& !_collector
											.isExecuteRoleSupported(roleList)) {
								if (logger.isDebugEnabled())
									logger.debug(CLASS_NAME + " :: "
											+ methodName
											+ " Role validated false");

								return false;
							} else {
								if (logger.isDebugEnabled())
									logger.debug(CLASS_NAME + " :: "
											+ methodName
											+ " Role validated true");
								return true;
							}
						} else {
							return false;
						}
					}
				}
			}
		} else {
			return false;
		}
	}

	public void printData() {
		printDataAt(this, 0);
	}

	/**
	 * Logs each node's name, severity and priority at debug level, indented with one tab per
	 * depth, through the read-only child view.
	 */
	private void printDataAt(CollectorAttributeData data, int i) {
		StringBuilder prepend = new StringBuilder();
		for (int j = 0; j < i; j++) {
			prepend.append("\t");
		}

		CollectorIdentifier collector = data.getCollector();
		logger.debug(CLASS_NAME + " :: " + (prepend + collector.getName()) + " "
				+ collector.getSeverityNumber() + " "
				+ collector.getPriorityNumber());

		List<CollectorAttributeData> childs = data.getChildAttributes();
		if (childs != null) {
			for (CollectorAttributeData child : childs) {
				printDataAt(child, i + 1);
			}
		}
	}

	/**
	 * True when the child list is null or empty, the two forms an empty node can take.
	 */
	public boolean isLeafNode() {
		if ((_childCollectorAttribs != null) && (_childCollectorAttribs.size() > 0)) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isPermitted() {
		return permitted;
	}

	public void setPermitted(boolean permitted) {
		this.permitted = permitted;
	}

	public String toString() {
		return _collector.toString();
	}

	/**
	 * Nodes are equal when their collectors share the cell identifier (ignoring case) and the oid;
	 * children and the permitted flag are ignored.
	 */
	public boolean equals(Object testObj) {
		boolean equals = false;
		if (testObj instanceof CollectorAttributeData) {
			CollectorIdentifier ci = ((CollectorAttributeData) testObj)
					.getCollector();
			if (_collector == null) {
				return false;
			}
			equals = _collector.equals(ci);
		}

		return equals;
	}

        @Override
	public int hashCode() {
		// Throws NullPointerException for a node made with the no-argument constructor and never
		// given a collector.
		return _collector.hashCode();
	}

}
