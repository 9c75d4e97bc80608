/*
 * Serializable description of an action: its name, group, identifier, supported roles and classes,
 * argument names and types, and return type, with checks for whether a role, a role list or a
 * MetaClass is supported.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;
import java.util.List;

public abstract interface CellAction extends Serializable
{
    public abstract String getName();

    public abstract String getGroupName();

    public abstract String getActionId();

    public abstract List getSupportedRoles();

    public abstract List getSupportedClasses();

    public abstract List getArgNames();

    public abstract List getArgTypes();

    public abstract Object getReturnType();
    
    public abstract boolean hasArgs();

    public abstract boolean isRoleSupported(String role);

    public abstract boolean isRoleSupported(List roles);

    public abstract boolean isClassSupported(MetaClass metaClass);

}
