package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds information about what instance a provider supports. This class is used by restricting providers to
 * express what it supports in terms of instance object. It also has methods for easier object matching.
 *
 * Use addRestriction as initialization. Remember that there are implied values and the providers will set
 * appropriate restriction when registering to the ExtendedDetails model.
 *
 * INTERNAL NOTES: This class only caters to genuinely implicit restrictions. All other things that can be set
 * explicitly is not handled by this class but by the calling methods.
 */
public class ProviderContextRestriction implements Constants {
    //key=String, value=String. Key can be any of the properties.
    private HashMap restrict = new HashMap();
    //array for classes
    private ArrayList classRestrictions = new ArrayList();

    /**
     * Default ctor.
     */
    public ProviderContextRestriction() {
    }

    /**
     * Add a restriction. Key can be any of the properties or comes from Constants.
     *
     * @param key String - The key property name.
     * @param val String - Associated value of that property.
     */
    public void addRestriction(String key, String val) {
        // A repeated key replaces the map value, but every CLASS value is still added to
        // classRestrictions, so the list can hold more than the map.
        restrict.put(key, val);
        // CLASS is matched case-insensitively here, so "class" or "Class" also counts as a class
        // restriction.
        if (key.equalsIgnoreCase("CLASS"))
            classRestrictions.add(val);
    }

    /**
     * Remove all restrictions.
     */
    public void removeRestriction() {
        // Both collections are cleared together so the class list never holds names the map has
        // dropped.
        restrict.clear();
        classRestrictions.clear();
    }

    /**
     * Checks if the class name supported by the provider is met to the target. This is a special method to check
     * class related restriction.
     *
     * @param mcClass - IMcClass being checked if satisfies the restriction.
     * @return boolean - true if the provider supports the given class, otherwise false.
     */
    public boolean isClassMet(IMcClass mcClass) {
        // A missing class passes only when no class restriction is set.
        if (mcClass == null)
            return (classRestrictions.size() == 0);

        // Every class restriction must hold: each name has to be the class itself or one of its
        // ancestors, so restrictions "A" and "B" need a class that is or derives from both.
        Iterator iter = classRestrictions.iterator();
        while (iter.hasNext()) {
            String classRestrictionName = (String)iter.next();
            if (!classRestrictionName.equals(mcClass.getName()))
                if (!mcClass.hasAncestorClass(classRestrictionName))
                    return false;
        }
        return true;
    }

    /**
     * Checks if the single class restriction (if any) is the given root class.
     */
    public boolean isRootClassMet(String rootClassName) {
        // No class restriction accepts any root, one is compared exactly, and two or more never
        // match.
        if (classRestrictions.size() == 0)
            return true;
        else if (classRestrictions.size() == 1) {
            String className = (String) classRestrictions.get(0);
            return className.equals(rootClassName);
        }
        return false;
    }

    /**
     * Check if the object (target object) is supported by this provider (restriction)?
     *
     * @param mcObject IMcObject The object being checked if supported by the provider.
     * @return boolean True if the object is supported by the provider, otherwise false.
     */
    public boolean isCriteriaMet(IMcObject mcObject) {
        // A null object never matches, even when no restriction is set.
        if (mcObject == null)
            return false;

        // With no restrictions every non-null object is supported.
        if (restrict.isEmpty())
            return true;

        for (Iterator it=restrict.keySet().iterator(); it.hasNext(); ) {
            String key = (String)it.next();

            // CORE_DATA accepts any class whose model type is 1, CORE_EVENT any whose model type
            // is 0; otherwise the name must match exactly or be an ancestor.
            if (key.equalsIgnoreCase("CLASS")) {
                IMcClass mcClass = mcObject.getMcClass();
                // An object without a class cannot meet a class restriction.
                if (mcClass == null)
                    return false;
                String resVal = (String)restrict.get(key);
                if ((resVal.equals("CORE_DATA") && mcClass.getModelType() == 1) ||
                    (resVal.equals("CORE_EVENT") && mcClass.getModelType() == 0) ||
                    mcClass.getName().equals(resVal))
                    continue;
                else if (!mcClass.hasAncestorClass(resVal))
                    return false;
            } else {
                // Other keys are slot names; a missing slot fails, and the value must equal the
                // restriction exactly, with case significant.
                String value = mcObject.getSlotValueByName(key);
                if (value == null)
                    return false;
                if (!value.equals(restrict.get(key)))
                    return false;
            }
        }
        return true;
    }

    /**
     * Utility method. Returns the class restriction if exactly one is set, otherwise null.
     */
    public String getRestrictionClassName() {
        // Returns null both when no class restriction is set and when there are two or more.
        if (classRestrictions.size() == 1) {
            return (String) classRestrictions.get(0);
        } else
            return null;
    }

} /* ProviderContextRestriction */
