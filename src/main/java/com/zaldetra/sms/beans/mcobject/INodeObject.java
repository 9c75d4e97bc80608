/*
 * Contract for a named item tied to a model class, with a separate display name.
 */
package com.zaldetra.sms.beans.mcobject;

public interface INodeObject {
    McClass getMcClass();
    String getName();
    String getDisplayName();
    String toString();
}
