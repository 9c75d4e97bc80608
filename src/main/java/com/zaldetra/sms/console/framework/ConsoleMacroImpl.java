/*
 * Plain macro holder of name, text and description, where only the description can change later.
 * The no-argument constructor leaves all three null, and the two-argument one leaves the
 * description null. The three-argument one calls the two-argument one first, then sets the
 * description.
 */
package com.zaldetra.sms.console.framework;

/**************************************************************************
 * Implements a console macro.
 *
 *************************************************************************/
public class ConsoleMacroImpl
    implements ConsoleMacro
{
    // ------------------------------------------------------------------------
    // Construction/Destruction
    // ------------------------------------------------------------------------

    public ConsoleMacroImpl ()
    {
    }

    public ConsoleMacroImpl (String name, String text)
    {
        this.name=name;
        this.text=text;
    }

    public ConsoleMacroImpl (String name, String text, String description)
    {
        this(name, text);

        desc = description;
    }

    @Override
    public String getMacroText()
    {
        return text;
    }

    /**
     * AbstractMacroSite keys its named macros by this value, so a macro with an equal name
     * replaces the earlier one there.
     */
    @Override
    public String getMacroName()
    {
        return name;
    }

    @Override
    public String getMacroDescription()
    {
        return desc;
    }

    public void setDescription(String description)
    {
        this.desc=description;
    }

    private String name;
    private String text;
    private String desc;
}
