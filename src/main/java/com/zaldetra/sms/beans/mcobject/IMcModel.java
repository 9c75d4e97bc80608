/*
 * Contract for a model: a list of classes, a root class, and lookup of a class by name.
 */
package com.zaldetra.sms.beans.mcobject;

import java.util.ArrayList;

public interface IMcModel {
    McClass getRootClass();
    ArrayList getClasses();
    void addClass(McClass mcClass);
    McClass getClassByName(String className);
    String toString();
}
