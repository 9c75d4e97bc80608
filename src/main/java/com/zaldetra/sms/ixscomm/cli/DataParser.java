/*
 * Turns one admin command-line argument string into a compact record for a given command mode, and
 * stores it in the caller's map under that mode as an Integer key. The static entry point
 * dispatches on the mode to a parser for that command. Most parsers split the argument on colons,
 * pick out keyword=value tokens, check required values and rebuild a colon-joined string. The
 * password parsers store a List instead, and the action-XML parser joins its pieces with the
 * three-asterisk separator. A parser returns false for an incomplete command and throws
 * MccsException for a rejected value, with either a localized message or an ExceptionHelper coded
 * error.
 */
package com.zaldetra.sms.ixscomm.cli;

import com.zaldetra.sms.ixscomm.util.ExceptionHelper;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.ixscomm.util.i18n.LocaleHelper;
import com.zaldetra.sms.ixscomm.util.i18n.Resources;
import com.zaldetra.sms.ixscomm.util.props.Properties;
import com.zaldetra.sms.util.message.MessageInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * DataParser Class used to parse the command entered on the CLI
 */
public class DataParser 
{

    /**
     * CREDENTIAL_ID
     */
    private final static String CREDENTIAL_ID = "credentialId";

    /**
     * USERORGROUP
     */
    private final static String USERORGROUP = "userorgroup";

    /**
     * HOSTNAME_DOMAIN
     */
    private final static String HOSTNAME_DOMAIN = "hostname_or_domain";

    /**
     * APPLICATION_NAME
     */
    private final static String APPLICATION_NAME = "applicationname";

    /**
     * APPLICATION_INSTANCE
     */
    private final static String APPLICATION_INSTANCE = "applicationinstance";

    /**
     * DOMAIN
     */
    private final static String DOMAIN = "login_user_domain";

    /**
     * LOGIN_USER
     */
    private final static String LOGIN_USER = "loginuser";

    /**
     * LOGIN_PASSWORD
     */
    private final static String LOGIN_PASSWORD = "loginpassword";

    /**
     * EXECUTE_USER
     */
    private final static String EXECUTE_USER = "executeuser";

    /**
     * EXECUTE_PASSWORD
     */
    private final static String EXECUTE_PASSWORD = "executepassword";

    /**
     * seperator
     */
    public static final String SEPERATOR = "***";



    /**
     * Characters that are not allowed in a login id
     */
    final static String[] FORBIDDEN_CHARACTERS_FOR_LOGIN_ID = new String[]{"/", "\\", ":", "\"", "?", "*", "<", ">", "|", " ", "\r", "\n", "\t"};


    /**
     * USER key for New or updated user
     */
    private final static String USER_KEYWORD = "user";

    /**
     * GROUP key for New or updated group
     */
    private final static String GROUP_KEYWORD = "group";

    /**
     * Default Constructor
     */
    public DataParser()
    {

    }

    /**
     * parse
     * @param argument
     * @param dataHolder
     * @param mode
     * @return
     * @throws MccsException
     */
    public static boolean parse(String argument, Map dataHolder, int mode)throws MccsException
    {
        // Stays false for any mode without a case, so an unknown mode returns false and leaves
        // dataHolder untouched.
        boolean succeed = false;

        // Each parser receives the mode and stores its result under new Integer(mode), so the
        // caller reads the parsed record back with the same mode it passed in.
        switch (mode)
        {
            case IXSAdminCli.CHANGE_PASSWORD : // change password
                succeed = parseForCP(argument, dataHolder, mode);
                break;
            case IXSAdminCli.ADD_USER : // add user
                succeed = parseForAU(argument, dataHolder, mode);
                break;
            case IXSAdminCli.MOD_USER : // update user
                succeed = parseForMU(argument, dataHolder, mode);
                break;
            case IXSAdminCli.DEL_USER : // delete user
                succeed = parseForDU(argument, dataHolder, mode);
                break;
            case IXSAdminCli.RESET_PASSWORD : // reset password
                succeed = parseForRP(argument, dataHolder, mode);
                break;
            case IXSAdminCli.ADD_ROLE : // add role
                succeed = parseForAR(argument, dataHolder, mode);
                break;
            case IXSAdminCli.MOD_ROLE : // update role
                succeed = parseForMR(argument, dataHolder, mode);
                break;
            case IXSAdminCli.DEL_ROLE : // delete role
                succeed = parseForDR(argument, dataHolder, mode);
                break;				
            // The add, modify and delete credential modes share one parser. It uses the mode to
            // demand a login user on add and as the map key.
            case IXSAdminCli.ADD_CREDENTIAL_REC : // credential commands
            case IXSAdminCli.MOD_CREDENTIAL_REC :
            case IXSAdminCli.DEL_CREDENTIAL_REC :
                succeed = parseForCR(argument, dataHolder, mode);
                break;
            case IXSAdminCli.ADD_IMPACT_MANAGER : // add automation image
                succeed = parseForAIM(argument, dataHolder, mode);
                break;
            case IXSAdminCli.MOD_IMPACT_MANAGER : // update automation image
                succeed = parseForMIM(argument, dataHolder, mode);
                break;
            case IXSAdminCli.DEL_IMPACT_MANAGER : // delete automation image
                succeed = parseForDIM(argument, dataHolder, mode);
                break;
            case IXSAdminCli.ADD_GROUP : // add group
                succeed = parseForAG(argument, dataHolder, mode);
                break;
            case IXSAdminCli.MOD_GROUP : // update group
                succeed = parseForMG(argument, dataHolder, mode);
                break;
            case IXSAdminCli.DEL_GROUP : // delete group
                succeed = parseForDG(argument, dataHolder, mode);
                break;	
            case IXSAdminCli.QRY_DB_DATA : // query db data
                succeed = parseForQRYDBDATA(argument, dataHolder, mode);
                break;	                
            case IXSAdminCli.ADD_ACTION_XML : // action XML
                succeed = parseForActionXML(argument, dataHolder, mode);
                break;

            default :


        }

        // Exceptions from the parsers pass straight through; only a false return reaches the
        // caller as a value.
        return succeed;
    }


    /**
     * parseForQRYDBDATA
     * @param argument
     * @param dataHolder
     * @param mode
     * @return
     * @throws MccsException
     */
    protected static boolean parseForQRYDBDATA(String argument, Map<Integer,String> dataHolder, int mode)throws MccsException
    {
    	// Removes at most one double quote from the start and one from the end; quotes elsewhere
    	// stay. For "abc" with both quotes the stored value is abc, and for abc" only the trailing
    	// quote goes.
    	int ind = -1;
    	if ((ind = argument.indexOf("\"")) == 0)
    		argument = argument.substring(1);
    	
    	// Runs after the leading strip, so a lone quote character becomes empty and then has no
    	// quote left to remove.
    	if ((ind = argument.lastIndexOf("\"")) >= 0 && ind == (argument.length() - 1))
    		argument = argument.substring(0, (argument.length() - 1 ));
    	
		// The content is not checked, so this parser returns true for every input.
		dataHolder.put(new Integer(mode), argument);
		return true;	
    	
    }

    /**
     * Splits strArgument at each occurrence of strToken
     * @param strArgument
     * @param strToken
     * @return List
     */
    private static List parseString(String  strArgument, String strToken)
    {
        // Splits into pieces in order and keeps empty pieces. For a******b with the three-asterisk
        // token the result is [a, empty, b].
        List objList = new ArrayList();
        
        String temp = "";
        int  iStart = 0;
        
        while ( strArgument.indexOf(strToken) >= 0)
        {
            // iStart stays 0 because strArgument is cut just past each token, so each piece is
            // taken from the start of what remains.
            int iEnd = strArgument.indexOf(strToken);
            if ( iEnd >= 0)
            {
                objList.add(strArgument.substring(iStart, iEnd));
                strArgument = strArgument.substring(iEnd + strToken.length());
            }
        }
        
        // The tail after the last token, or the whole string when there is no token, is always
        // added, so the list holds at least one element.
        objList.add(strArgument);
        
        return objList;
    }


    /**
     * 
     * @param argument
     * @param dataHolder
     * @param mode
     * @return  boolean 
     * @throws MccsException 
     */
    protected static boolean parseForActionXML(String argument, Map dataHolder, int mode)
    throws MccsException
    {
        // Only the first two pieces are read; any further pieces are ignored.
        List  lstString = parseString(argument, SEPERATOR);
        Iterator iteString = lstString.iterator();
        
        String fileName = null;
        String data = null;
        boolean moreInfo = false;
        
        try
        {
            fileName = (String)iteString.next();
            // Keeps the text after the first '='. With no '=', indexOf gives -1 and the whole
            // piece is kept. For file=a.xml***body=x=1 the name becomes a.xml and the data x=1,
            // because only up to the first '=' of each piece is cut.
            fileName = fileName.substring(fileName.indexOf("=")+1);
            
            data = (String)iteString.next();
            data = data.substring(data.indexOf("=")+1);
        }
        catch( NoSuchElementException nseExp)
        {
            // Reached only when the argument has no separator, because parseString always returns
            // a first piece.
            moreInfo = true;
            List<String> lstParams = new ArrayList<String>();
            lstParams.add("Got Incomplete arguments for action XML creation.");
            MessageInfo msgInfo = new MessageInfo("NoSuchElement",lstParams);
            throw new MccsException(msgInfo);
        }
        
        if (!moreInfo && fileName != null && data != null )
        {
            // build data
            StringBuffer sb = new StringBuffer();
            // Rebuilt with the same separator, so the example above is stored as a.xml***x=1 for
            // the receiver to split again.
            sb.append(fileName);
            sb.append(SEPERATOR);
            sb.append(data);
            dataHolder.put(new Integer (mode), sb.toString());
            return true;
        }
        else
        {
            return false;
        }
    }



    /**
     * parseForCR
     * @param argument
     * @param dataHolder
     * @param mode
     * @return boolean
     * @throws MccsException
     */
    protected static boolean parseForCR(String argument, Map dataHolder, int mode)
    throws MccsException
    {
    	//argument userorgroup=group:credentialId=*:applicationname=*:applicationinstance=*:hostname_or_domain=*:loginuser=*

        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String credentialId = null;
        String applicationName = null;
        String hostNameOrDomain = null;
        String domain = null;
        String loginUser =  null;
        String applicationInstance = null;
        //optional fields
        String loginPassword = null;
        String executeUser = null;
        String executePassword = null;
        // Defaults to user when no userorgroup token is given; only the exact words user or group
        // are accepted.
        String userorGroup = USER_KEYWORD;
        String strMoreInfo = null;
        // Set when a value is rejected. The loop then breaks and the saved localized message is
        // thrown after the loop, so only the first bad value is reported.
        boolean moreInfo = false;
        
        // parse each keyword=value token, stopping at the first invalid value
        while (st.hasMoreTokens())
        {
            // StringTokenizer skips empty tokens, so a doubled colon is ignored, and no value can
            // contain a colon.
            temp = st.nextToken();

            // A token matches a keyword when the keyword occurs in it and the token's first '='
            // sits right after the keyword's first occurrence. For credentialId=42 the keyword is
            // at 0 and '=' at 12, the keyword's length. Text before the keyword is allowed, so
            // xcredentialId=42 matches too.
            if (temp.indexOf(USERORGROUP) >= 0 &&  temp.indexOf("=") == temp.indexOf(USERORGROUP) + USERORGROUP.length() )
            {
                userorGroup = temp.substring(temp.indexOf('=')+1);
                if (userorGroup.length() < 1  || 
                   (!userorGroup.equals(USER_KEYWORD) && !userorGroup.equals(GROUP_KEYWORD)))
                {
                    moreInfo = true;
                    strMoreInfo = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.invalidvalue",  LocaleHelper.getDefaultLocale()) + USERORGROUP;
                    break;
                }
            }
            else if (temp.indexOf(CREDENTIAL_ID) >=0 &&  temp.indexOf("=") == temp.indexOf(CREDENTIAL_ID) + CREDENTIAL_ID.length()  )
            {
                // Only the credential id is trimmed. An empty value or a bare * is rejected.
                credentialId = temp.substring(temp.indexOf('=')+1).trim();
                if (credentialId.length()>= 1 && !credentialId.equals("*"))
                {

                }
                else
                {
                    moreInfo = true;
                    strMoreInfo = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.invalidvalue",  LocaleHelper.getDefaultLocale()) + CREDENTIAL_ID;
                    break;
                }

            }
            else if (temp.indexOf(APPLICATION_NAME) >=0 &&  temp.indexOf("=") == temp.indexOf(APPLICATION_NAME) + APPLICATION_NAME.length()  )
            {
                // Name and instance only need to be non-empty; unlike the credential id, * is
                // accepted here.
                applicationName = temp.substring(temp.indexOf('=')+1);
                if (applicationName.length()>= 1)
                {

                }
                else
                {
                    moreInfo = true;
                    strMoreInfo = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.invalidvalue",  LocaleHelper.getDefaultLocale()) + APPLICATION_NAME;
                    break;
                }
            }
            else if (temp.indexOf(APPLICATION_INSTANCE) >=0  &&  temp.indexOf("=") == temp.indexOf(APPLICATION_INSTANCE) + APPLICATION_INSTANCE.length()  )
            {
                applicationInstance = temp.substring(temp.indexOf('=')+1);
                if (applicationInstance.length()>= 1)
                {

                }
                else
                {
                    moreInfo = true;
                    strMoreInfo = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.invalidvalue",  LocaleHelper.getDefaultLocale()) + APPLICATION_INSTANCE;
                    break;
                }
            }
            else if ((temp.indexOf(HOSTNAME_DOMAIN) >=0)  && (temp.indexOf("=") == temp.indexOf(HOSTNAME_DOMAIN)  + HOSTNAME_DOMAIN.length() ) )
            {
                hostNameOrDomain = temp.substring(temp.indexOf('=')+1);
                if (hostNameOrDomain.length()>= 1 && !hostNameOrDomain.equals("*"))
                {
                    // Host verification runs unless the property is set to something other than
                    // true (compared ignoring case). When it is off, any non-empty value other
                    // than * is accepted.
                    String 
                    strPingAllowed = Properties.getInstance().get( "com.zaldetra.sms.ixs.dataparser.allowHostVerification", "true");
                    if ( 0 == strPingAllowed.compareToIgnoreCase("true"))
                    {
                        InetAddress inet  = null;
    
                        try
                        {
                            // Resolves the name, which may query the resolver. Only the failure
                            // case matters, and the resolved address is not used.
                            inet = InetAddress.getByName(hostNameOrDomain);
                        }
                        catch (UnknownHostException UHExp)
                        {
                           strMoreInfo = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.unknownhost", LocaleHelper.getDefaultLocale()) + hostNameOrDomain;
                           moreInfo = true;
                           break;
                        }
                    }
                }
                else
                {
                    moreInfo = true;
                    strMoreInfo = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.invalidvalue",  LocaleHelper.getDefaultLocale()) + HOSTNAME_DOMAIN;
                    break;
                }
            }
            else if (temp.indexOf(LOGIN_USER) >=0 && temp.indexOf("=") == temp.indexOf(LOGIN_USER) + LOGIN_USER.length())
            {
                loginUser = temp.substring(temp.indexOf('=')+1);
                if (loginUser.length()>= 1  && !loginUser.equals("*"))
                {

                }
                else
                {
                    moreInfo = true;
                    // A missing login user is reported with the novalue message, not the
                    // invalidvalue one used for the fields above.
                    strMoreInfo = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.novalue",  LocaleHelper.getDefaultLocale()) + LOGIN_USER;
                    break;
                }
            }
            else if (temp.indexOf(LOGIN_PASSWORD) >=0  && temp.indexOf("=") == temp.indexOf(LOGIN_PASSWORD) + LOGIN_PASSWORD.length())
            {
                // Passwords are stored without any check, so an empty value or * is kept as given.
                loginPassword = temp.substring(temp.indexOf('=')+1);
            }
            else if (temp.indexOf(EXECUTE_USER) >=0  && temp.indexOf("=") == temp.indexOf(EXECUTE_USER) + EXECUTE_USER.length())
            {
                executeUser = temp.substring(temp.indexOf('=')+1);
                // An empty execute user is allowed; only * is rejected.
                if (!executeUser.equals("*") )
                {

                }
                else
                {
                    moreInfo = true;
                    strMoreInfo = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.novalue" , LocaleHelper.getDefaultLocale()) + EXECUTE_USER;
                    break;
                }

            }
            else if (temp.indexOf(EXECUTE_PASSWORD) >=0  && temp.indexOf("=") == temp.indexOf(EXECUTE_PASSWORD) + EXECUTE_PASSWORD.length()  )
            {
                executePassword = temp.substring(temp.indexOf('=')+1);
            }
            else if (temp.indexOf(DOMAIN) >= 0  && temp.indexOf("=") == temp.indexOf(DOMAIN) + DOMAIN.length()  )
            {
                domain = temp.substring(temp.indexOf('=')+1);
                // The domain is always resolved, with no property switch as the host has, and * is
                // rejected.
                if (!domain.equals("*"))
                {
                    InetAddress inet  = null;
    
                    try
                    {
                        inet = InetAddress.getByName(domain);
                    }
                    catch (UnknownHostException UHExp)
                    {
                       strMoreInfo = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.unknownhost", LocaleHelper.getDefaultLocale()) + domain;
                       moreInfo = true;
                       break;
                    }
                }
                else
                {
                    moreInfo = true;
                    strMoreInfo = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.novalue", LocaleHelper.getDefaultLocale()) + DOMAIN;
                    break;
                }

            }
            else
            {
                // An unrecognised token throws at once. The message names the text before its '=',
                // or the whole token when there is none, so abc=1 reports abc.
                throw new MccsException(Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.invalidkeyword", LocaleHelper.getDefaultLocale()) +  (temp.indexOf('=') < 0 ? temp : temp.substring(0, temp.indexOf('='))));
            }
            
        }
        
        // Thrown after the loop so that every rejected value shares one exit.
        if(moreInfo)
            throw new MccsException(strMoreInfo);
        

        //check validity of all the inputted parameters

        if ((credentialId  != null )  && (hostNameOrDomain  != null ) && (applicationName  != null )  && (applicationInstance != null ))
        {
            // mode 13 requires a login user
            if((mode == IXSAdminCli.ADD_CREDENTIAL_REC) && loginUser == null)
                throw new MccsException(Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.novalue" , LocaleHelper.getDefaultLocale()) + LOGIN_USER);
            // The optional login password, execute fields and domain default to empty, so their
            // slots in the record are blank.
            if (loginPassword == null)
                loginPassword = "";
            if (executeUser == null)
                executeUser = "";
            if (executePassword == null)
                executePassword = "";
            if (domain == null)
                domain = "";

            // Ten fields in fixed order. For
            // userorgroup=group:credentialId=7:applicationname=app:applicationinstance=i1:hostname_or_domain=h1:loginuser=u
            // the record is group:7:app:i1:h1:u::::, the last four blanks being the optional
            // passwords, execute user and domain.
            StringBuffer sb = new StringBuffer();

            sb.append(userorGroup);
            sb.append(":");sb.append(credentialId);
            sb.append(":");sb.append(applicationName);
            sb.append(":");sb.append(applicationInstance);
            sb.append(":");sb.append(hostNameOrDomain);
            sb.append(":");sb.append(loginUser);
            sb.append(":");sb.append(loginPassword);
            sb.append(":");sb.append(executeUser);
            sb.append(":");sb.append(executePassword);
            sb.append(":");sb.append(domain);

            dataHolder.put(new Integer (mode), sb.toString());
            return true;
        }
        else
        {
           // Lists every missing required field in one message, not just the first. The login user
           // is not part of this check.
           String strError = "";
           if (null == credentialId )
           {
               strError = strError + CREDENTIAL_ID  +  Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.cannotbenull", LocaleHelper.getDefaultLocale());
           }
           if (null == hostNameOrDomain )
               strError = strError +  HOSTNAME_DOMAIN +  Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.cannotbenull", LocaleHelper.getDefaultLocale());
           if (null == applicationName )
               strError = strError +   APPLICATION_NAME +  Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.cannotbenull", LocaleHelper.getDefaultLocale());
           if (null == applicationInstance  )
               strError = strError +   APPLICATION_INSTANCE +  Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.parseforcr.cannotbenull", LocaleHelper.getDefaultLocale());
           throw new MccsException(strError);
        }
    }



    /**
     * Requires loginId, password and usergroups; description is optional. Keys are matched by
     * prefix with an '=' anywhere after the first character, so passwordX=y also fills the
     * password. Tokens that match no key are ignored.
     */
    protected static boolean parseForAU(String argument, Map dataHolder, int mode)
    throws MccsException
    {
        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String loginId = null;
        String password = null;
        String userGroups = null;
        String description = null;
        boolean moreInfo = false;

        while (st.hasMoreTokens())
        {
            temp = st.nextToken();
            if (temp.startsWith("loginId") && temp.indexOf('=') > 0 )
            {
                // An empty required value stops parsing and makes the method return false rather
                // than throw.
                loginId = temp.substring(temp.indexOf('=')+1).trim();
                if (loginId.length()>= 1)
                {

                }
                else
                {
                    moreInfo = true;
                    break;
                }
            }
            else if(temp.startsWith("password") && temp.indexOf('=') > 0)
            {
                password = temp.substring(temp.indexOf('=')+1);
                if (password.length()>= 1)
                {

                }
                else
                {
                    moreInfo = true;
                    break;
                }
            }
            else if(temp.startsWith("usergroups") && temp.indexOf('=') > 0 )
            {
                userGroups = temp.substring(temp.indexOf('=')+1);
                if (userGroups.length()>= 1)
                {

                }
                else
                {
                    moreInfo = true;
                    break;
                }
            }
            else if (temp.startsWith("description") && temp.indexOf('=') > 0)
                description = temp.substring(temp.indexOf('=')+1);
        }

        // Any required field that never appeared also leads to false, with no message.
        if (!moreInfo && loginId != null && password != null && userGroups != null)
        {
            // Forbidden characters throw here, after the required fields are known to be present.
            validateLoginId(loginId);

            StringBuffer sb = new StringBuffer();
            sb.append(loginId);
            sb.append(":");
            sb.append(password);
            sb.append(":");
            sb.append(userGroups);
            sb.append(":");
            // The trailing colon is written even without a description, so the record always has
            // four positions. loginId=ann:password=p:usergroups=g1 gives ann:p:g1: .
            if ( description != null && description.length() > 0)  sb.append(description);
            dataHolder.put(new Integer (mode), sb.toString());
            return true;
        }
        else return false;
    }



    /**
     * An update needs the login id plus at least one of usergroups or description; no password is
     * taken. The record is id:groups:description with a blank for an absent value, so
     * loginId=ann:description=x gives ann::x.
     */
    protected static boolean parseForMU(String argument, Map dataHolder, int mode) throws MccsException
    {
        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String uname = null;
        String roles = null;
        String description = null;

        while (st.hasMoreTokens()){
            temp = st.nextToken();
            // Unlike add, an empty value is kept here and treated as absent when the record is
            // built.
            if (temp.startsWith("loginId") && temp.indexOf('=') > 0 )
                uname = temp.substring(temp.indexOf('=')+1).trim();
            else if(temp.startsWith("usergroups") && temp.indexOf('=') > 0 )
                roles = temp.substring(temp.indexOf('=')+1);
            else if (temp.startsWith("description") && temp.indexOf('=') > 0)
                description = temp.substring(temp.indexOf('=')+1);
        }

        // A missing or empty login id returns false before any character check.
        if (uname != null  && uname.length() >= 1)
        {
            validateLoginId(uname);

            boolean needMoreInfo = true;
            StringBuffer data = new StringBuffer();
            data.append(uname);
            data.append(":");
            if (roles != null && roles.length() > 0) {data.append(roles); needMoreInfo = false;}
            data.append(":");
            if (description != null && description.length() > 0) { data.append(description); needMoreInfo = false; }

            // Returns false when neither groups nor description is non-empty, so an update that
            // names nothing to change is refused.
            if (needMoreInfo) return false;

            dataHolder.put(new Integer (mode), data.toString());
            return true;
        }
        else return false;
    }



    /**
     * The whole argument must start with loginId and is not split on colons. Everything after the
     * first '=' becomes the id, trimmed, so loginId= ann gives ann.
     */
    protected static boolean parseForDU(String argument, Map dataHolder, int mode)
    throws MccsException
    {
        String uname = null;
        if (argument.startsWith("loginId") && argument.indexOf('=') > 0 )
            uname = argument.substring(argument.indexOf('=')+1).trim();

        if (uname != null && uname.length() >= 1)
        {
        	
        	// Because the argument is not split, loginId=a:b reaches this check whole and fails on
        	// the colon.
        	validateLoginId(uname);

            dataHolder.put(new Integer (mode), uname);
            return true;
        }
        else return false;
    }




    /**
     * Keys must match exactly as role= and permissions=, and a later duplicate overwrites an
     * earlier one. Both values must be non-empty, nothing else is validated, and the record is
     * role:permissions.
     */
    protected static boolean parseForAR(String argument, Map dataHolder, int mode)
    {
        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String role = null;
        String perms = null;

        while (st.hasMoreTokens()){
            temp = st.nextToken();
            if (temp.startsWith("role="))
                role = temp.substring(temp.indexOf('=')+1);
            else if(temp.startsWith("permissions="))
                perms = temp.substring(temp.indexOf('=')+1);
        }

        if (role == null || role.length() == 0
                || perms == null || perms.length() == 0)
            return false;

        String info = role+":"+perms;
        dataHolder.put(new Integer (mode), info);

        return true;
    }



    /**
     * Same rules as add role, but with group= and roles=. The record is group:roles.
     */
    protected static boolean parseForAG(String argument, Map dataHolder, int mode)
    throws MccsException
    {
        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String group = null;
        String roles = null;

        while (st.hasMoreTokens()){
            temp = st.nextToken();
            if (temp.startsWith("group="))
                group = temp.substring(temp.indexOf('=')+1);
            else if(temp.startsWith("roles="))
                roles = temp.substring(temp.indexOf('=')+1);
        }

        if (group == null || group.length() == 0
                || roles == null || roles.length() == 0)
            return false;

        // Among these parsers only add group calls this, so update and delete group accept a '*'
        // in the name.
        validateGroupName(group);

        String info = group+":"+roles;

        dataHolder.put(new Integer (mode), info);

        return true;
    }




    /**
     * Only the last group= token counts; other tokens are ignored and the record is the bare name.
     */
    protected static boolean parseForDG(String argument, Map dataHolder, int mode){
        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String group = null;

        while (st.hasMoreTokens()){
            temp = st.nextToken();
            if (temp.startsWith("group="))
                group = temp.substring(temp.indexOf('=')+1);
        }

        if (group == null || group.length() == 0)
            return false;

        dataHolder.put(new Integer (mode), group);
        return true;
    }



    /**
     * Like delete user, the argument is not split, so role=a:b gives the role a:b.
     */
    protected static boolean parseForDR(String argument, Map dataHolder, int mode)
    {
        String role = null;

        if (argument.startsWith("role="))
            role = argument.substring(argument.indexOf('=')+1);

        if (role != null && role.length() >= 1)
        {
            dataHolder.put(new Integer (mode), role);
            return true;
        }
        else return false;
    }



    /**
     * Same rules and record format as add role; both role and permissions are required.
     */
    protected static boolean parseForMR(String argument, Map dataHolder, int mode)
    {
        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String role = null;
        String perms = null;

        while (st.hasMoreTokens()){

            temp = st.nextToken();
            if (temp.startsWith("role="))
                role = temp.substring(temp.indexOf('=')+1);
            else if(temp.startsWith("permissions="))
                perms = temp.substring(temp.indexOf('=')+1);

        }

        if (role == null || role.length() == 0
                || perms == null || perms.length() == 0){
            return false;
        }

        String info = role+":"+perms;
        dataHolder.put(new Integer (mode), info);

        return true;
    }




    /**
     * Same as add group, but the name gets no '*' check.
     */
    protected static boolean parseForMG(String argument, Map dataHolder, int mode){
        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String group = null;
        String roles = null;

        while (st.hasMoreTokens()){

            temp = st.nextToken();
            if (temp.startsWith("group="))
                group = temp.substring(temp.indexOf('=')+1);
            else if(temp.startsWith("roles="))
                roles = temp.substring(temp.indexOf('=')+1);

        }

        if (group == null || group.length() == 0
                || roles == null || roles.length() == 0){
            return false;
        }

        String info = group+":"+roles;
        dataHolder.put(new Integer (mode), info);

        return true;
    }




    /**
     * Requires name, key, a primary host and port, usergroups and environment; the failover host
     * and port are optional. Keys are matched by prefix with no check for '=', and a token that
     * matches no key is ignored.
     */
    protected static boolean parseForAIM(String argument, Map dataHolder, int mode)
    throws MccsException
    {
        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String cellName = null;
        String key = null;
        String primaryHost = null;
        String primaryPort = null;
        String failoverHost = null;
        String failoverPort = null;
        String userGroups = null;
        String environment = null;
        boolean moreInfo = false;

        while ( st.hasMoreTokens()){
            temp = st.nextToken();
            // With no '=', indexOf gives -1 and the whole token becomes the value, so a bare token
            // name yields the value name.
            if ( temp.startsWith("name"))
            {
                cellName = temp.substring(temp.indexOf('=')+1);
                if (cellName.length()>= 1)
                {
                    //nothing
                }
                else
                {
                    moreInfo = true;
                    break;
                }

            }
            else if( temp.startsWith("key"))
            {
                key = temp.substring(temp.indexOf('=')+1);
                if (key.length()>= 1)
                {
                    //nothing
                }
                else
                {
                    moreInfo = true;
                    break;
                }
            }
            else if ( temp.startsWith("primaryHost")|| temp.startsWith("host"))
            {
                primaryHost = temp.substring(temp.indexOf('=')+1);
				if(primaryHost.length()>= 1)
				{
					// A bracketed host contains colons that the tokenizer split apart, so the
					// value is re-read from the full argument, from the first '[' after the key to
					// the next ']', brackets included. For name=c:host=[a::1]:port=2000 the token
					// is host=[a and the host becomes [a::1]. The leftover token 1] matches no key
					// and is skipped.
					if( primaryHost.trim().contains("["))
					{
						// Falls back to the short key host when primaryHost does not occur in the
						// argument.
						int nIndex = argument.indexOf("primaryHost");
                        if(nIndex == -1){
							nIndex = argument.indexOf("host");
						} 
						primaryHost = argument.substring(argument.indexOf("[",nIndex ),argument.indexOf("]",nIndex)+1);
					}
				}
                else
                {
                    moreInfo = true;
                    break;
                }
            }
            else if( temp.startsWith("primaryPort") || temp.startsWith("port"))
            {
                primaryPort = temp.substring(temp.indexOf('=')+1);
                // validPort both parses and range-checks. A bad primary port throws a coded
                // exception at once instead of returning false.
                if ( !validPort( primaryPort))
                {
                    throw ExceptionHelper.createException("BMC-BSW000106E");
                }
            }
            else if ( temp.startsWith("environment"))
            {
                environment = temp.substring(temp.indexOf('=') + 1);
                // Only the exact, case-sensitive words Production or Test pass; any other value
                // throws.
                if (!(environment.equals("Production") || environment.equals("Test")) )
                    throw ExceptionHelper.createException("BMC-BSW000105E");
                else if (environment.length()>= 1)
                {
                    //nothing
                }
                else
                {
                    moreInfo = true;
                    break;
                }
            }
            else if( temp.startsWith("usergroups"))
            {
                userGroups = temp.substring(temp.indexOf('=')+1);
                if (userGroups.length()>= 1)
                {
                    //nothing
                }
                else
                {
                    moreInfo = true;
                    break;
                }
            }
            else if( temp.startsWith("failoverHost"))
            {
                failoverHost = temp.substring(temp.indexOf('=')+1);
				// Same bracket re-read as the primary host, searching from the first failoverHost
				// in the argument.
				if( failoverHost.trim().contains("["))
				{
					int nIndex = argument.indexOf("failoverHost");
					failoverHost = argument.substring(argument.indexOf("[",nIndex ),argument.indexOf("]",nIndex)+1);
				}
            }
            else if( temp.startsWith("failoverPort"))
            {
                failoverPort = temp.substring(temp.indexOf('=')+1);
                if ( !validPort( failoverPort))
                {
                    throw ExceptionHelper.createException("BMC-BSW000107E");
                }
            }
        }



        if (!moreInfo && cellName != null && key != null && primaryHost != null  && primaryPort != null
                && userGroups != null && environment != null)
        {
            // The record has six fields, name:key:host:port:environment:usergroups, or eight when
            // the failover pair is inserted before the environment.
            StringBuffer sb = new StringBuffer();
            sb.append(cellName);
            sb.append(":");
            sb.append(key);
            sb.append(":");
            sb.append(primaryHost);
            sb.append(":");
            sb.append(primaryPort);
            sb.append(":");

            //Handle the optional data, failoverHost, failoverPort
            if ( failoverHost != null && failoverHost.length() > 0)
            {
                // The failover pair is written only when a failover host is given, and its port
                // defaults to 0. A failover port without a host is dropped.
                sb.append(failoverHost);
                sb.append(":");
                sb.append( (failoverPort != null && failoverPort.length() > 0)
                           ? failoverPort
                           : "0");
                sb.append(":");
            }

            sb.append(environment);
            sb.append(":");
            sb.append(userGroups);
            dataHolder.put(new Integer (mode), sb.toString());
            return true;
        }
        else return false;
    }




    /**
     * Accepts only decimal integers from 1000 to 65535 inclusive. For 999 the result is false and
     * for 2000 true.
     */
    protected static boolean validPort( String portStr)
    {
        boolean ok = false;

        try
        {
            // Null, blank or non-numeric text makes parseInt throw; the catch leaves ok false.
            int portNo = Integer.parseInt( portStr);
            ok = (portNo >= 1000 && portNo <= 65535);
        }
        catch( Exception e)
        {
        }

        return ok;
    }





    /**
     * Only the name is required. Every other field is optional, and the ports are not checked.
     */
    protected static boolean parseForMIM(String argument, Map dataHolder, int mode)
    {
        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String cellName = null;
        String key = null; //optional data for CLI
        String primaryHost = null;
        String primaryPort = null;
        String failoverHost = null;
        String failoverPort = null;
        String usergroups = null;
        String environment = null;
        String appendUserGroup = null;

        while ( st.hasMoreTokens())
        {

            temp = st.nextToken();

            if ( temp.startsWith("name")){
                cellName = temp.substring(temp.indexOf('=')+1);
            }
            else if( temp.startsWith("key")){
                key = temp.substring(temp.indexOf('=')+1);
            }
            else if ( temp.startsWith("primaryHost") || temp.startsWith("host")){
                primaryHost = temp.substring(temp.indexOf('=')+1);
				// Same bracket re-read from the full argument as in add, with the same fallback to
				// the short key host.
				if( primaryHost.trim().contains("["))
				{
					int nIndex = argument.indexOf("primaryHost");
					if(nIndex == -1){
						nIndex = argument.indexOf("host");
					}
					primaryHost = argument.substring(argument.indexOf("[",nIndex ),argument.indexOf("]",nIndex)+1);
				}
            }
            else if( temp.startsWith("primaryPort") || temp.startsWith("port")){
                primaryPort = temp.substring(temp.indexOf('=')+1);
            }
            else if( temp.startsWith("failoverHost")){
                failoverHost = temp.substring(temp.indexOf('=')+1);
				if( failoverHost.trim().contains("["))
				{
					int nIndex = argument.indexOf("failoverHost");
					failoverHost = argument.substring(argument.indexOf("[",nIndex ),argument.indexOf("]",nIndex)+1);
				}
            }
            else if( temp.startsWith("failoverPort")){
                failoverPort = temp.substring(temp.indexOf('=')+1);
            }
            else if( temp.startsWith("usergroups")){
                usergroups = temp.substring(temp.indexOf('=')+1);
            }
            else if( temp.startsWith("appendUserGroup")){
                appendUserGroup = temp.substring(temp.indexOf('=')+1);
            }
            else if ( temp.startsWith("environment")){
                environment = temp.substring(temp.indexOf('=')+1);
                // An environment other than Production or Test returns false here, rather than
                // throwing as add does.
                if (!(environment.equals("Production") || environment.equals("Test"))) return false;
            }
        }



        if (cellName == null  || cellName.length() < 1 ) return false;

        // Stays true until some field other than appendUserGroup is non-empty. A command that
        // names only the image, or only appendUserGroup, therefore returns false.
        boolean moreInfo = true;
        StringBuffer sb = new StringBuffer();
        // Always nine colon-separated positions, with absent ones blank. name=c:port=2000 gives
        // c:::2000::::: .
        sb.append(cellName);
        sb.append(":");
        //optional parameters
        if ( key != null && key.length() > 0) { sb.append(key); moreInfo = false; }
        sb.append(":");
        if ( primaryHost != null && primaryHost.length() > 0) { sb.append(primaryHost); moreInfo = false; }
        sb.append(":");
        if ( primaryPort != null && primaryPort.length() > 0) { sb.append(primaryPort); moreInfo = false; }
        sb.append(":");
        if ( failoverHost != null && failoverHost.length() > 0) { sb.append(failoverHost); moreInfo = false; }
        sb.append(":");
        if ( failoverPort != null && failoverPort.length() > 0) { sb.append(failoverPort); moreInfo = false; }
        sb.append(":");
        if ( environment != null && environment.length() > 0) { sb.append(environment); moreInfo = false; }
        sb.append(":");
        if ( usergroups != null && usergroups.length() > 0) { sb.append(usergroups); moreInfo = false; }
        sb.append(":");
        if ( appendUserGroup != null && appendUserGroup.length() > 0) sb.append(appendUserGroup);

        if (moreInfo) return false;

        dataHolder.put(new Integer (mode), sb.toString());
        return true;
    }



    /**
     * Only the last token starting with name counts; the record is the bare name.
     */
    protected static boolean parseForDIM(String argument, Map dataHolder, int mode)
    {
        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String cellName = null;

        while ( st.hasMoreTokens())
        {
            temp = st.nextToken();
            if ( temp.startsWith("name")){
                cellName = temp.substring(temp.indexOf('=')+1);
            }
        }
        if (cellName == null || cellName.length() < 1) return false;

        dataHolder.put(new Integer (mode), cellName);
        return true;
    }



    /**
     * Takes loginId= and newPassword= tokens, then asks on standard input for the password again.
     * Stores a List of the login id, the new password and the typed confirmation.
     */
    protected static boolean parseForRP(String argument, Map dataHolder, int mode)
    throws MccsException
    {
        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String loginId = null;

        String newPassword = null;
        String confirmPassword = null;

        while (st.hasMoreTokens()){

            temp = st.nextToken();
            if (temp.startsWith("loginId="))
                loginId = temp.substring(temp.indexOf('=')+1).trim();
            else
                if(temp.startsWith("newPassword="))
                newPassword = temp.substring(temp.indexOf('=')+1);
        }

        // Blank-only values count as missing here, even though the password itself is stored
        // untrimmed.
        if (loginId == null || loginId.trim().length() == 0 || newPassword == null || newPassword.trim().length() == 0)
            return false;

        validateLoginId( loginId);

        String reenterPwd = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.reenterPassword", LocaleHelper.getDefaultLocale());
        System.out.println(reenterPwd);
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        String answer = null;
        try {
            // Reads one line. End of input gives null, which the check below treats as a mismatch.
            answer =  br.readLine();
        } catch (IOException ioe) {
            System.out.println(ioe.toString());
            // An I/O error ends the JVM with status -1 instead of throwing, so the caller gets no
            // return.
            System.exit(-1);
        }

        // A mismatch, an empty reply or end of input prints a message and exits the JVM with
        // status 0.
        if (answer == null || answer.trim().length() == 0 || !answer.trim().equals(newPassword)) {
            String pwdNotMatch = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.passwordNotMatch", LocaleHelper.getDefaultLocale());
            System.out.println(pwdNotMatch);
            System.exit(0);
        }

        // The stored confirmation is the reply as typed, untrimmed; only the comparison used the
        // trimmed form.
        confirmPassword = answer;

        List<String> list = new ArrayList<String>(4);
        list.add(loginId);

        list.add(newPassword);
        list.add(confirmPassword);
        dataHolder.put(new Integer (mode), list);

        return true;
    }



    /**
     * Takes loginId=, oldPassword= and newPassword=, confirms the new password on standard input,
     * and stores a four-entry List: login id, old, new, new.
     */
    protected static boolean parseForCP(String argument, Map dataHolder, int mode)
    throws MccsException
    {
        StringTokenizer st = new StringTokenizer(argument , ":");
        String temp = null;
        String loginId = null;
        String oldPassword = null;
        String newPassword = null;

        while (st.hasMoreTokens())
        {
            temp = st.nextToken();
            if (temp.startsWith("loginId="))
                loginId = temp.substring(temp.indexOf('=')+1).trim();
            else if(temp.startsWith("oldPassword="))
                oldPassword = temp.substring(temp.indexOf('=')+1);
            else if(temp.startsWith("newPassword="))
                newPassword = temp.substring(temp.indexOf('=')+1);
        }

        // Runs before the missing-field check, so identical old and new values exit the JVM with
        // status 0 even when the login id is absent.
        if (oldPassword != null && oldPassword.equals(newPassword))
        {
            String pwdNewEqualsOld = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.passwordNewEqualsOld" , LocaleHelper.getDefaultLocale());
            System.out.println(pwdNewEqualsOld);
            System.exit(0);
        }


        if (loginId == null || loginId.trim().length() == 0 || oldPassword == null || oldPassword.trim().length() == 0
                || newPassword == null || newPassword.trim().length() == 0)
            return false;

        // Forbidden characters in the id throw before the user is prompted.
        validateLoginId( loginId);

        String reenterPwd = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.reenterPassword", LocaleHelper.getDefaultLocale());
        System.out.println(reenterPwd);
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        String answer = null;
        try {
            answer =  br.readLine();
        } catch (IOException ioe) {
            System.out.println(ioe.toString());
            System.exit(-1);
        }

        // Handled as in reset password: a mismatch, an empty reply or end of input prints a
        // message and exits with status 0.
        if (answer == null || answer.trim().length() == 0 || !answer.trim().equals(newPassword)) {
            String pwdNotMatch = Resources.getMessageOrKey("com.zaldetra.sms.ixs.cli.passwordNotMatch", LocaleHelper.getDefaultLocale());
            System.out.println(pwdNotMatch);
            System.exit(0);
        }

        List<String> list = new ArrayList<String>(4);
        list.add(loginId);
        list.add(oldPassword);
        list.add(newPassword);
        // The confirmation slot repeats newPassword. The typed reply is used only for the check
        // above.
        list.add(newPassword);
        dataHolder.put(new Integer (mode), list);

        return true;
    }



    /**
     * Rejects any name that contains '*' with a coded exception; all other characters are
     * accepted.
     */
    private static void validateGroupName( String name) throws MccsException {

        if ( name.indexOf('*') >= 0)
        {
            throw ExceptionHelper.createException("BMC-BSW000612E");
        }
    }



    /**
     * Tests each forbidden string in turn and throws the same coded exception on the first one
     * found, so the message does not say which character failed. Space, tab, carriage return and
     * newline are included, so a b fails on the space.
     */
    private static void validateLoginId( String loginId) throws MccsException {

        for( String forbiddenCharacter : FORBIDDEN_CHARACTERS_FOR_LOGIN_ID)
        {
            if ( loginId.indexOf( forbiddenCharacter) >= 0)
            {
                throw ExceptionHelper.createException("BMC-BSW000210E");
            }
        }
    }
}
