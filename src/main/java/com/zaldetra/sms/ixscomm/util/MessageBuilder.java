package com.zaldetra.sms.ixscomm.util;

import com.zaldetra.sms.ixscomm.util.i18n.LocaleHelper;
import com.zaldetra.sms.ixscomm.util.i18n.Resources;
import com.zaldetra.sms.util.message.MessageInfo;
import com.zaldetra.sms.util.message.MessageParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Builds localized messages from resource files.
 */
public class MessageBuilder
{

    /**
     * Each fragment closes the previous placeholder with '>', adds ':' and a field name, and opens
     * the next placeholder with '<'. Field constants and value labels must therefore be appended
     * alternately. Example: 'userorgroup=<' + usergroup label + CREDENTIAL_ID + string label
     * yields 'userorgroup=<U>:credentialId=<S', and a final '>' closes the last placeholder.
     */
    private static final String CREDENTIAL_ID            = ">:credentialId=<";
    private static final String HOSTNAME_DOMAIN          = ">:hostname_or_domain=<";
    private static final String APPLICATION_NAME         = ">:applicationname=<";
    private static final String APPLICATION_INSTANCE     = ">:applicationinstance=<";
    /**
     * The field name written here is login_user_domain even though the constant is called DOMAIN;
     * it is the last field in the add and modify credential lines.
     */
    private static final String DOMAIN                   = ">:login_user_domain=<";
    private static final String LOGIN_USER               = ">:loginuser=<";
    private static final String LOGIN_PASSWORD           = ">:loginpassword=<";
    private static final String EXECUTE_USER             = ">:executeuser=<";
    private static final String EXECUTE_PASSWORD         = ">:executepassword=<";

    /**
     * Returns the help menu for the cell and Credential Repository options.
     * @return Cell and Credential Repository Help Menu.
     */
    public static String getCellHelpMessage()
    {
        // The year comes from a Calendar in the default time zone and is put into a parameter list
        // that is reused further down.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<Object> list = new ArrayList<Object>();
        list.add(String.valueOf(year));
        // The menu is built top to bottom: a usage line, a one-line synopsis for each option
        // family, the -h, -z and -q flags, then a detailed block per option. In each block the
        // syntax line is followed by a newline, a tab and its localized description.
        StringBuffer helpMenu = new StringBuffer();
        // Every lookup asks LocaleHelper for the default locale again instead of keeping it in a
        // local. All strings in one menu share a locale only while that default stays the same
        // during the call.
        String usage = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.usage", LocaleHelper.getDefaultLocale());
        helpMenu.append(usage); helpMenu.append("\n");
        helpMenu.append("iadmin   [-h|-z|-q]\n");
        String cellOption = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.cellOption", LocaleHelper.getDefaultLocale());
        // Synopsis lines put the option pattern, padded with tabs, before the quoted description.
        // '{a|m|d|l}' expands to the add, modify, delete and list forms, so '-{a|m|d|l}c' covers
        // the -ac, -mc, -dc and -lc blocks detailed below.
        helpMenu.append("      [-{a|m|d|l}c]\t\t\"");
        helpMenu.append(cellOption); helpMenu.append("\"\n");
        String credentialRepositoryOption = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.credentialRepositoryOption", LocaleHelper.getDefaultLocale());
        helpMenu.append("      [-{a|m|d|l}cr]\t\t\"");
        helpMenu.append(credentialRepositoryOption); helpMenu.append("\"\n");
        String userGroupOption = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.groupOption", LocaleHelper.getDefaultLocale());
        // Only the list form of the group option appears in this menu, matching the single -lg
        // block at its end.
        helpMenu.append("      [-lg]\t\t\t\"");
        helpMenu.append(userGroupOption); helpMenu.append("\"\n");
        
        String h = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.h", LocaleHelper.getDefaultLocale());
        helpMenu.append("-h\t");
        helpMenu.append(h); helpMenu.append("\n");
        String z = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.z", LocaleHelper.getDefaultLocale());
        helpMenu.append("-z\t");
        helpMenu.append(z); helpMenu.append("\n");
        String q = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.q", LocaleHelper.getDefaultLocale());
        helpMenu.append("-q\t");
        // The extra newline after -q leaves a blank line between the flags and the detailed option
        // blocks.
        helpMenu.append(q); helpMenu.append("\n\n");
        
        // options
        String string = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.string", LocaleHelper.getDefaultLocale());
        // These labels describe value types inside the syntax placeholders and are fetched once to
        // be reused across blocks. The generic string label fills most fields, while usergroup,
        // userGroups and hostname_domain fill specific placeholders.
        String usergroup = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.usergroup", LocaleHelper.getDefaultLocale());
        String alphanumeric = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.alphanumeric", LocaleHelper.getDefaultLocale());
        String number = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.number", LocaleHelper.getDefaultLocale());
        String userGroups = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.userGroups", LocaleHelper.getDefaultLocale());
        String trueFalse = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.trueFalse", LocaleHelper.getDefaultLocale());
        String hostname_domain = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.hostname_domain", LocaleHelper.getDefaultLocale());
        
        // cell
        String ac = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.ac", LocaleHelper.getDefaultLocale());
        // portrange and ipv6IPMessage are appended as extra indented lines under both -ac and -mc,
        // so each is fetched once here.
        String portrange = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.portrange", LocaleHelper.getDefaultLocale());
        String ipv6IPMessage = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.ipv6IP", LocaleHelper.getDefaultLocale());
        // Add Cell
        helpMenu.append("-ac\tname=<");
        // In the -ac line only failoverHost and failoverPort are wrapped in square brackets, as
        // one optional pair. The output begins '-ac\tname=<S>:key=<A>:primaryHost=<S>', where S
        // and A are the localized string and alphanumeric labels.
        helpMenu.append(string);
        helpMenu.append(">:key=<");
        helpMenu.append(alphanumeric);
        helpMenu.append(">:primaryHost=<");
        helpMenu.append(string);
        helpMenu.append(">:primaryPort=<");
        helpMenu.append(number);
        helpMenu.append(">[:failoverHost=<");
        helpMenu.append(string);
        helpMenu.append(">:failoverPort=<");
        helpMenu.append(number);
        helpMenu.append(">]:environment=<");
        // The environment choices are literal text, not a looked-up message, so they are the same
        // in every locale.
        helpMenu.append("Production|Test");
        // In -ac, usergroups accepts '*' as an alternative to a list of user groups.
        helpMenu.append(">:usergroups=<*|");
        helpMenu.append(userGroups);
        helpMenu.append(">\n\t");
        helpMenu.append(ac);
        helpMenu.append("\n\t");
        helpMenu.append(portrange);
        helpMenu.append("\n\t");
        helpMenu.append(ipv6IPMessage);
        helpMenu.append("\n\n");
        
        // Modify cell
        list.clear();
        // The list is cleared first so the mc lookup gets 'appendUserGroup' as its only parameter.
        // Without the clear, the year added at the top would stay at index 0 and the option name
        // would become the second parameter.
        list.add("appendUserGroup");
        // This three-argument form passes the parameter list along with the key and locale; the
        // other cell descriptions use the two-argument form.
        String mc = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.mc", LocaleHelper.getDefaultLocale(), list);
        helpMenu.append("-mc\tname=<");
        helpMenu.append(string);
        // In -mc, everything after name sits inside one bracketed group with '|' between fields,
        // unlike -ac where fields are chained with ':' only. Inside that group, usergroups and
        // appendUserGroup are joined with ':'.
        helpMenu.append(">[:key=<");
        helpMenu.append(alphanumeric);
        helpMenu.append(">|:primaryHost=<");
        helpMenu.append(string);
        helpMenu.append(">|:primaryPort=<");
        helpMenu.append(number);
        helpMenu.append(">|:failoverHost=<");
        helpMenu.append(string);
        helpMenu.append(">|:failoverPort=<");
        helpMenu.append(number);
        helpMenu.append(">|:environment=<");
        helpMenu.append("Production|Test");
        helpMenu.append(">:usergroups=< * | ");
        helpMenu.append(userGroups);
        helpMenu.append(">:appendUserGroup=<");
        helpMenu.append(trueFalse);
        helpMenu.append(">]\n\t");
        helpMenu.append(mc);
        // The newline and tab before portrange are appended as separate calls, giving the same
        // '\n\t' indentation as in -ac.
        helpMenu.append("\n");
        helpMenu.append("\t");
        helpMenu.append(portrange);
        helpMenu.append("\n");
        helpMenu.append("\t");
        helpMenu.append(ipv6IPMessage);
        helpMenu.append("\n\n");
        
        // Delete cell
        String dc = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.dc", LocaleHelper.getDefaultLocale());
        // -dc identifies the cell by name only and takes no other fields.
        helpMenu.append("-dc\tname=<");
        helpMenu.append(string);
        helpMenu.append(">\n\t");
        helpMenu.append(dc);
        helpMenu.append("\n\n");
        
        // List cells
        String lc = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.lc", LocaleHelper.getDefaultLocale());
        // -lc takes no arguments, so its description follows the tab on the same line. The three
        // newlines close the cell section and leave two blank lines before the credential section.
        helpMenu.append("-lc\t");
        helpMenu.append(lc);
        helpMenu.append("\n\n\n");
        
        String acr = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.acr", LocaleHelper.getDefaultLocale());
        // -acr and -mcr write userorgroup followed by all nine field constants in the same order,
        // from credentialId through login_user_domain.
        helpMenu.append("-acr\tuserorgroup=<");
        helpMenu.append(usergroup);
        helpMenu.append(CREDENTIAL_ID);
        helpMenu.append(string);
        helpMenu.append(APPLICATION_NAME);
        helpMenu.append(string);
        helpMenu.append(APPLICATION_INSTANCE);
        helpMenu.append(string);
        helpMenu.append(HOSTNAME_DOMAIN);
        // Only the hostname_or_domain field is labelled with hostname_domain; every other
        // credential field after userorgroup uses the generic string label.
        helpMenu.append(hostname_domain);
        helpMenu.append(LOGIN_USER);
        helpMenu.append(string);
        helpMenu.append(LOGIN_PASSWORD);
        helpMenu.append(string);
        helpMenu.append(EXECUTE_USER);
        helpMenu.append(string);
        helpMenu.append(EXECUTE_PASSWORD);
        helpMenu.append(string);
        helpMenu.append(DOMAIN);
        helpMenu.append(string);
        // This '>' closes the placeholder opened by DOMAIN, the last fragment in the chain.
        helpMenu.append(">\n\t");
        helpMenu.append(acr);
        helpMenu.append("\n\n");
        
        String mcr = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.mcr", LocaleHelper.getDefaultLocale());
        helpMenu.append("-mcr\tuserorgroup=<");
        helpMenu.append(usergroup);
        helpMenu.append(CREDENTIAL_ID);
        helpMenu.append(string);
        helpMenu.append(APPLICATION_NAME);
        helpMenu.append(string);
        helpMenu.append(APPLICATION_INSTANCE);
        helpMenu.append(string);
        helpMenu.append(HOSTNAME_DOMAIN);
        helpMenu.append(hostname_domain);
        helpMenu.append(LOGIN_USER);
        helpMenu.append(string);
        helpMenu.append(LOGIN_PASSWORD);
        helpMenu.append(string);
        helpMenu.append(EXECUTE_USER);
        helpMenu.append(string);
        helpMenu.append(EXECUTE_PASSWORD);
        helpMenu.append(string);
        helpMenu.append(DOMAIN);
        helpMenu.append(string);
        helpMenu.append(">\n\t");
        helpMenu.append(mcr);
        helpMenu.append("\n\n");
        
        String dcr = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.dcr", LocaleHelper.getDefaultLocale());
        // -dcr lists only userorgroup, credentialId, applicationname, applicationinstance and
        // hostname_or_domain; the login, execute and domain fields are not part of its syntax.
        helpMenu.append("-dcr\tuserorgroup=<");
        helpMenu.append(usergroup);
        helpMenu.append(CREDENTIAL_ID);
        helpMenu.append(string);
        helpMenu.append(APPLICATION_NAME);
        helpMenu.append(string);
        helpMenu.append(APPLICATION_INSTANCE);
        helpMenu.append(string);
        helpMenu.append(HOSTNAME_DOMAIN);
        helpMenu.append(hostname_domain);
        helpMenu.append(">\n\t");
        helpMenu.append(dcr);
        helpMenu.append("\n\n");
        
        String lcr = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.lcr", LocaleHelper.getDefaultLocale());
        // -lcr takes no arguments, and its triple newline mirrors the end of the cell section.
        helpMenu.append("-lcr\t");
         helpMenu.append(lcr);
        helpMenu.append("\n\n\n");
        
        // The menu ends with the -lg block and two newlines, so the returned text has a trailing
        // blank line.
        String lg = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.lg", LocaleHelper.getDefaultLocale());
        helpMenu.append("-lg\t");
        helpMenu.append(lg);
        helpMenu.append("\n\n");
        
        // return the help menu
        return helpMenu.toString();
    }
    
    /**
     * Returns the full iadmin help menu.
     * @return Full Help Menu.
     */
    public static String getHelpMessage()
    {
        // Produces the same layout as getCellHelpMessage, extended with user, role, full group,
        // password, -tlq, -reinit and -sync options. The year goes into the parameter list exactly
        // as it does there.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List list = new ArrayList();
        list.add(String.valueOf(year));
        StringBuffer helpMenu = new StringBuffer();
        String usage = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.usage", LocaleHelper.getDefaultLocale());
        helpMenu.append(usage); helpMenu.append("\n");
        helpMenu.append("iadmin   [-h|-z|-q]\n");
        String cellOption = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.cellOption", LocaleHelper.getDefaultLocale());
        helpMenu.append("      [-{a|m|d|l}c]\t\t\"");
        helpMenu.append(cellOption); helpMenu.append("\"\n");
        // Synopsis lines here cover cells (c), users (ru), roles (r), groups (g), the credential
        // repository (cr), then -cp, -rp, -reinit and -sync.
        String userOption = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.userOption", LocaleHelper.getDefaultLocale());
        helpMenu.append("      [-{a|m|d|l}ru]\t\t\"");
        helpMenu.append(userOption); helpMenu.append("\"\n");
        String userRoleOption = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.roleOption", LocaleHelper.getDefaultLocale());
        helpMenu.append("      [-{a|m|d|l}r]\t\t\"");
        helpMenu.append(userRoleOption); helpMenu.append("\"\n");
        String userGroupOption = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.groupOption", LocaleHelper.getDefaultLocale());
        helpMenu.append("      [-{a|m|d|l}g]\t\t\"");
        helpMenu.append(userGroupOption); helpMenu.append("\"\n");
        String credentialRepositoryOption = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.credentialRepositoryOption", LocaleHelper.getDefaultLocale());
        helpMenu.append("      [-{a|m|d|l}cr]\t\t\"");
        helpMenu.append(credentialRepositoryOption); helpMenu.append("\"\n");
        String passwordOption = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.passwordOption", LocaleHelper.getDefaultLocale());
        helpMenu.append("      [-cp]      \t\t\"");
        helpMenu.append(passwordOption); helpMenu.append("\"\n");
        String resetPasswordOption = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.resetpasswordOption", LocaleHelper.getDefaultLocale());
        helpMenu.append("      [-rp]      \t\t\"");
        helpMenu.append(resetPasswordOption); helpMenu.append("\"\n");
        // These synopsis texts, and the detailed reinit and sync texts further down, use
        // Resources.getMessage rather than getMessageOrKey. Swapping one for the other changes
        // which Resources method resolves these keys.
        String reinitOption = Resources.getMessage("com.zaldetra.sms.ixs.cli.reinitOption", LocaleHelper.getDefaultLocale());
        // '-reinit [fullsync]' shows fullsync as an optional argument to -reinit.
        helpMenu.append("      [-reinit [fullsync]]\t\"");
        helpMenu.append(reinitOption); helpMenu.append("\"\n");
        String syncOption = Resources.getMessage("com.zaldetra.sms.ixs.cli.syncOption", LocaleHelper.getDefaultLocale());
        helpMenu.append("      [-sync]    \t\t\"");
        // The -sync synopsis ends with a blank line, separating the synopsis from the -h, -z and
        // -q flags; a second blank line follows -q.
        helpMenu.append(syncOption); helpMenu.append("\"\n\n");
        String h = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.h", LocaleHelper.getDefaultLocale());
        helpMenu.append("-h\t");
        helpMenu.append(h); helpMenu.append("\n");
        String z = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.z", LocaleHelper.getDefaultLocale());
        helpMenu.append("-z\t");
        helpMenu.append(z); helpMenu.append("\n");
        String q = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.q", LocaleHelper.getDefaultLocale());
        helpMenu.append("-q\t");
        helpMenu.append(q); helpMenu.append("\n\n");
        
        // options
        String string = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.string", LocaleHelper.getDefaultLocale());
        // The same value-type labels as in the cell menu, fetched with the same keys and locale.
        String usergroup = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.usergroup", LocaleHelper.getDefaultLocale());
        String alphanumeric = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.alphanumeric", LocaleHelper.getDefaultLocale());
        String number = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.number", LocaleHelper.getDefaultLocale());
        String userGroups = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.userGroups", LocaleHelper.getDefaultLocale());
        String trueFalse = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.trueFalse", LocaleHelper.getDefaultLocale());
        String hostname_domain = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.hostname_domain", LocaleHelper.getDefaultLocale());
        
        // cell
        String ac = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.ac", LocaleHelper.getDefaultLocale());
        String portrange = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.portrange", LocaleHelper.getDefaultLocale());  
        String ipv6IPMessage = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.ipv6IP", LocaleHelper.getDefaultLocale());
        // Add Cell
        helpMenu.append("-ac\tname=<");
        // The cell blocks from -ac through -lc produce the same text as in getCellHelpMessage. A
        // change to one copy needs the same change in the other for the menus to stay consistent.
        helpMenu.append(string);
        helpMenu.append(">:key=<");
        helpMenu.append(alphanumeric);
        helpMenu.append(">:primaryHost=<");
        helpMenu.append(string);
        helpMenu.append(">:primaryPort=<");
        helpMenu.append(number);
        helpMenu.append(">[:failoverHost=<");
        helpMenu.append(string);
        helpMenu.append(">:failoverPort=<");
        helpMenu.append(number);
        helpMenu.append(">]:environment=<");
        helpMenu.append("Production|Test");
        helpMenu.append(">:usergroups=<*|");
        helpMenu.append(userGroups);
        helpMenu.append(">\n\t");
        helpMenu.append(ac);
        helpMenu.append("\n\t");
        helpMenu.append(portrange);
        helpMenu.append("\n\t");
        helpMenu.append(ipv6IPMessage);
        helpMenu.append("\n\n");
        
        // Modify cell
        list.clear();
        // As in the cell menu, the clear leaves 'appendUserGroup' as the only parameter of the mc
        // message.
        list.add("appendUserGroup");
        String mc = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.mc", LocaleHelper.getDefaultLocale(), list);
        helpMenu.append("-mc\tname=<");
        helpMenu.append(string);
        helpMenu.append(">[:key=<");
        helpMenu.append(alphanumeric);
        helpMenu.append(">|:primaryHost=<");
        helpMenu.append(string);
        helpMenu.append(">|:primaryPort=<");
        helpMenu.append(number);
        helpMenu.append(">|:failoverHost=<");
        helpMenu.append(string);
        helpMenu.append(">|:failoverPort=<");
        helpMenu.append(number);
        helpMenu.append(">|:environment=<");
        helpMenu.append("Production|Test");
        helpMenu.append(">:usergroups=< * | ");
        helpMenu.append(userGroups);
        helpMenu.append(">:appendUserGroup=<");
        helpMenu.append(trueFalse);
        helpMenu.append(">]\n\t");
        helpMenu.append(mc);
        helpMenu.append("\n");
        helpMenu.append("\t");
        helpMenu.append(portrange);
        helpMenu.append("\n");
        helpMenu.append("\t");
        helpMenu.append(ipv6IPMessage);
        helpMenu.append("\n\n");
        
        // Delete cell
        String dc = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.dc", LocaleHelper.getDefaultLocale());
        helpMenu.append("-dc\tname=<");
        helpMenu.append(string);
        helpMenu.append(">\n\t");
        helpMenu.append(dc);
        helpMenu.append("\n\n");
        
        // List cells
        String lc = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.lc", LocaleHelper.getDefaultLocale());
        helpMenu.append("-lc\t");
        helpMenu.append(lc);
        helpMenu.append("\n\n\n");
       
        // User
        String aru = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.aru", LocaleHelper.getDefaultLocale());
        // -aru shows loginId, password and usergroups without brackets; only description is
        // bracketed as optional.
        helpMenu.append("-aru\tloginId=<");
        helpMenu.append(string);
        helpMenu.append(">:password=<");
        helpMenu.append(string);
        helpMenu.append(">:usergroups=<");
        helpMenu.append(userGroups);
        helpMenu.append(">[:description=<");
        helpMenu.append(string);
        helpMenu.append(">]\n\t");
        helpMenu.append(aru);
        helpMenu.append("\n\n");
        
        
        String mru = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.mru", LocaleHelper.getDefaultLocale());
        // -mru identifies the user by loginId and offers usergroups or description inside one
        // bracketed group. Password changes are covered by the separate -cp and -rp blocks.
        helpMenu.append("-mru\tloginId=<");
        helpMenu.append(string);
        helpMenu.append(">[:usergroups=<");
        helpMenu.append(userGroups);
        helpMenu.append(">|:description=<");
        helpMenu.append(string);
        helpMenu.append(">]\n\t");
        helpMenu.append(mru);
        helpMenu.append("\n\n");
        
        String dru = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.dru", LocaleHelper.getDefaultLocale());
        // -dru takes only the loginId.
        helpMenu.append("-dru\tloginId=<");
        helpMenu.append(string);
        helpMenu.append(">\n\t");
        helpMenu.append(dru);
        helpMenu.append("\n\n");
        
        String lru = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.lru", LocaleHelper.getDefaultLocale());
        // -lru takes no arguments, and its triple newline closes the user section.
        helpMenu.append("-lru\t");
        helpMenu.append(lru);
        helpMenu.append("\n\n\n");
        
        // Role
        String ar = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.ar", LocaleHelper.getDefaultLocale());
        // roleName and perms label the role and permissions placeholders and are used by -ar, -dr
        // and -mr.
        String roleName = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.roleName", LocaleHelper.getDefaultLocale());
        String perms = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.permissions", LocaleHelper.getDefaultLocale());
        helpMenu.append("-ar\trole=<");
        helpMenu.append(roleName);
        helpMenu.append(">:permissions=<");
        helpMenu.append(perms);
        helpMenu.append(">\n\t");
        helpMenu.append(ar);
        helpMenu.append("\n\n");
        
        String dr = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.dr", LocaleHelper.getDefaultLocale());
        helpMenu.append("-dr\trole=<");
        helpMenu.append(roleName);
        helpMenu.append(">\n\t");
        helpMenu.append(dr);
        helpMenu.append("\n\n");
        
        String lr = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.lr", LocaleHelper.getDefaultLocale());
        // -lr puts its description on the next indented line, unlike -lc and -lru, which keep it
        // after a tab on the same line.
        helpMenu.append("-lr\n\t");
        helpMenu.append(lr);
        helpMenu.append("\n\n");
        
        String mr = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.mr", LocaleHelper.getDefaultLocale());
        // The role labels are looked up again with the same keys and the default locale, so -mr
        // shows the same text as -ar unless the default locale changed in between.
        roleName = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.roleName", LocaleHelper.getDefaultLocale());
        perms = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.permissions", LocaleHelper.getDefaultLocale());
        helpMenu.append("-mr\trole=<");
        helpMenu.append(roleName);
        helpMenu.append(">:permissions=<");
        helpMenu.append(perms);
        helpMenu.append(">\n\t");
        helpMenu.append(mr);
        helpMenu.append("\n\n");
        
        // Group
        String ag = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.ag", LocaleHelper.getDefaultLocale());
        // groupName and roles label the group and roles placeholders of -ag, -dg and -mg.
        String groupName = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.groupName", LocaleHelper.getDefaultLocale());
        String roles = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.roles", LocaleHelper.getDefaultLocale());
        helpMenu.append("-ag\tgroup=<");
        helpMenu.append(groupName);
        helpMenu.append(">:roles=<");
        helpMenu.append(roles);
        helpMenu.append(">\n\t");
        helpMenu.append(ag);
        helpMenu.append("\n\n");
        
        String dg = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.dg", LocaleHelper.getDefaultLocale());
        helpMenu.append("-dg\tgroup=<");
        helpMenu.append(groupName);
        helpMenu.append(">\n\t");
        helpMenu.append(dg);
        helpMenu.append("\n\n");
        
        String lg = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.lg", LocaleHelper.getDefaultLocale());
        // Like -lr, -lg places its description on the next indented line.
        helpMenu.append("-lg\n\t");
        helpMenu.append(lg);
        helpMenu.append("\n\n");
        
        String mg = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.mg", LocaleHelper.getDefaultLocale());
        // Re-fetched with the same keys, like roleName and perms before -mr.
        groupName = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.groupName", LocaleHelper.getDefaultLocale());
        roles = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.roles", LocaleHelper.getDefaultLocale());
        helpMenu.append("-mg\tgroup=<");
        helpMenu.append(groupName);
        helpMenu.append(">:roles=<");
        helpMenu.append(roles);
        helpMenu.append(">\n\t");
        helpMenu.append(mg);
        helpMenu.append("\n\n");
        
        // Credential Repository
        String acr = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.acr", LocaleHelper.getDefaultLocale());
        // The credential blocks match those in getCellHelpMessage and are built from the same
        // field constants in the same order.
        helpMenu.append("-acr\tuserorgroup=<");
        helpMenu.append(usergroup);
        helpMenu.append(CREDENTIAL_ID);
        helpMenu.append(string);
        helpMenu.append(APPLICATION_NAME);
        helpMenu.append(string);
        helpMenu.append(APPLICATION_INSTANCE);
        helpMenu.append(string);
        helpMenu.append(HOSTNAME_DOMAIN);
        helpMenu.append(hostname_domain);
        helpMenu.append(LOGIN_USER);
        helpMenu.append(string);
        helpMenu.append(LOGIN_PASSWORD);
        helpMenu.append(string);
        helpMenu.append(EXECUTE_USER);
        helpMenu.append(string);
        helpMenu.append(EXECUTE_PASSWORD);
        helpMenu.append(string);
        helpMenu.append(DOMAIN);
        helpMenu.append(string);
        helpMenu.append(">\n\t");
        helpMenu.append(acr);
        helpMenu.append("\n\n");
        
        String mcr = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.mcr", LocaleHelper.getDefaultLocale());
        helpMenu.append("-mcr\tuserorgroup=<");
        helpMenu.append(usergroup);
        helpMenu.append(CREDENTIAL_ID);
        helpMenu.append(string);
        helpMenu.append(APPLICATION_NAME);
        helpMenu.append(string);
        helpMenu.append(APPLICATION_INSTANCE);
        helpMenu.append(string);
        helpMenu.append(HOSTNAME_DOMAIN);
        helpMenu.append(hostname_domain);
        helpMenu.append(LOGIN_USER);
        helpMenu.append(string);
        helpMenu.append(LOGIN_PASSWORD);
        helpMenu.append(string);
        helpMenu.append(EXECUTE_USER);
        helpMenu.append(string);
        helpMenu.append(EXECUTE_PASSWORD);
        helpMenu.append(string);
        helpMenu.append(DOMAIN);
        helpMenu.append(string);
        helpMenu.append(">\n\t");
        helpMenu.append(mcr);
        helpMenu.append("\n\n");
        
        String dcr = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.dcr", LocaleHelper.getDefaultLocale());
        helpMenu.append("-dcr\tuserorgroup=<");
        helpMenu.append(usergroup);
        helpMenu.append(CREDENTIAL_ID);
        helpMenu.append(string);
        helpMenu.append(APPLICATION_NAME);
        helpMenu.append(string);
        helpMenu.append(APPLICATION_INSTANCE);
        helpMenu.append(string);
        helpMenu.append(HOSTNAME_DOMAIN);
        helpMenu.append(hostname_domain);
        helpMenu.append(">\n\t");
        helpMenu.append(dcr);
        helpMenu.append("\n\n");
        
        String lcr = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.lcr", LocaleHelper.getDefaultLocale());
        helpMenu.append("-lcr\t");
        helpMenu.append(lcr);
        helpMenu.append("\n\n\n");
        
        String cp = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.cp", LocaleHelper.getDefaultLocale());
        // -cp asks for the current password as oldPassword together with newPassword.
        helpMenu.append("-cp\tloginId=<");
        helpMenu.append(string);
        helpMenu.append(">:oldPassword=<");
        helpMenu.append(string);
        helpMenu.append(">:newPassword=<");
        helpMenu.append(string);
        helpMenu.append(">\n\t");
        helpMenu.append(cp);
        helpMenu.append("\n\n");
        
        String rp = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.rp", LocaleHelper.getDefaultLocale());
        // -rp takes only loginId and newPassword, with no old password.
        helpMenu.append("-rp\tloginId=<");
        helpMenu.append(string);
        helpMenu.append(">:newPassword=<");
        helpMenu.append(string);
        helpMenu.append(">\n\t");
        helpMenu.append(rp);
        helpMenu.append("\n\n");
        
        
        String tlq = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.tlq", LocaleHelper.getDefaultLocale());
        // -tlq accepts either the literal word 'group' or a username and password pair; the '|'
        // separates the two forms.
        helpMenu.append("-tlq\tgroup ");
        helpMenu.append("| username=<");
        helpMenu.append(string);
        helpMenu.append(">:password=<");
        helpMenu.append(string);
        helpMenu.append(">\n\t");
        helpMenu.append(tlq);
        helpMenu.append("\n\n");
        
        // The reinit description receives 'fullsync' and 'actions' as parameters, in that order,
        // matching the order shown in '[fullsync | actions]'.
        String reinit = Resources.getMessage("com.zaldetra.sms.ixs.cli.reinit", LocaleHelper.getDefaultLocale(), Arrays.asList(new String[] {"fullsync","actions"}));
        helpMenu.append("-reinit\t[fullsync | actions]\n\t");
        helpMenu.append(reinit);
        helpMenu.append("\n\n");
        
        // -sync is appended last with no newline after its description, so this menu ends without
        // the trailing line break that the cell menu has.
        String sync = Resources.getMessage("com.zaldetra.sms.ixs.cli.sync", LocaleHelper.getDefaultLocale());
        helpMenu.append("-sync\t");
        helpMenu.append(sync);
        
        // return the help menu
        return helpMenu.toString();
    }
    
    public static String getCopyRightMessage()
    {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List list = new ArrayList();
        list.add(String.valueOf(year));
        return Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.copyRight", LocaleHelper.getDefaultLocale(), list);
    }
    
    /**
     * Resolves any message key, despite the parameter name, in the default locale and without
     * parameters.
     */
    public static String getLocalizedMsg(String errorCode)
    {
    	return Resources.getMessageOrKey(errorCode, LocaleHelper.getDefaultLocale());
    }
    
    /**
     * The same lookup with parameters; the list is handed to Resources exactly as received,
     * including when it is null or empty.
     */
    public static String getLocalizedMsg(String errorCode, List parameters)
    {
    	return Resources.getMessageOrKey(errorCode, LocaleHelper.getDefaultLocale(), parameters);
    }
    
    /**
     * Uses the caller's locale instead of the default. Resources.getMessageOrKey takes the locale
     * before the parameters, the reverse of this method's argument order.
     */
    public static String getLocalizedMsg(String errorCode, List parameters, Locale locale)
    {
    	return Resources.getMessageOrKey(errorCode, locale, parameters);
    }

    /**
     * Turns a MessageInfo into a lookup: its identifier becomes the key, and each MessageParam's
     * getParameter() value becomes one parameter, in the list's iteration order.
     */
    public static String getLocalizedmsg(MessageInfo info)
    {
        List list = info.getMsgParams();
        // A null parameter list falls back to the key-only overload. An empty list still goes
        // through the parameter overload, with an empty list.
        if (list != null) {
            Iterator ite = list.iterator();
            List params = new ArrayList();
            
            
            while (ite.hasNext())
            {
                // The cast throws ClassCastException for any element that is not a MessageParam,
                // and a null element makes getParameter() throw NullPointerException.
                MessageParam msgParam = (MessageParam)ite.next();
                params.add(msgParam.getParameter());
            }
            return getLocalizedMsg(info.getIdentifier(), params);
            
        }
        return getLocalizedMsg(info.getIdentifier());
    }
    

}
