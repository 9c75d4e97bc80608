package com.zaldetra.sms.console.framework;

/**************************************************************************
 * Interface for console macros.
 *
 * A macro is a piece of script code (probably a propfile to initialize
 * the objects). It should be executable an infinite number of times,
 * though in MSEC only once is preferable.
 *
 *************************************************************************/
public interface ConsoleMacro
{
    /**
     * Returns the macro as a text for script execution.
     */
    public String getMacroText();

    /**
     * Returns the macro name, the one that it will be registered with.
     */
    public String getMacroName();

    /**
     * Returns a description of the macro for informative purposes.
     */
    public String getMacroDescription();
}
