package com.zaldetra.sms.console.framework;

/********************************************************************
 * This interfaces marks Java objects that can be scripted using Java
 * script. It serves as marker in the code.
 *
 * Security is a concern in this object. An object type is allowed
 * to be used by the scripting operation, however, access to individual
 * methods should not be allowed.
 *
 * In order to use an object in MSEC/NG you should create a wrapper
 * class meeting the above paradigms and either make those methods
 * be implemented as part of the interface of pass that interface
 * specifically off.
 *
 * For now it is actually the latter, which is the scenario where a macro
 * site is used to get to the proper objects.
 *
 ********************************************************************/
public interface ConsoleScriptable
{
    /**
     * Provides a list of methods that are externalized to Javascript
     * execution. Any method names passed in here may be used by Javascript
     * and make part of MSEC Macros.
     * @returns An array of methods that can be made part of macros.
     *          These methods can be logically stated as having
     *          public/external access.
     */
     public String[] getMethodNames();
}
