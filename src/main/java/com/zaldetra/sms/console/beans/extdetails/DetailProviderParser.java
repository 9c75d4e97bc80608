/*
 * Turns an XML document whose root is ExtDetails into configured IDetailProvider objects, one for
 * each provider element that passes a mode filter, instantiates and meets the role rule. The
 * constructors load the document from a string or bytes, or store the user's roles, and each needs
 * ExtDetailsSingletonFactory.init to have run first, because the factory getters dereference its
 * container. Every parse overload ends in parse(Document, mode, isDoubleClick), which hands each
 * provider element to parseProvider. parseProvider rejects class names by mode, builds the
 * provider by reflection, fills names and descriptions from the global_xml bundle or the XML tags,
 * and then applies the role check. Each parse call replaces providersNotSupportedByRoles, which
 * collects the providers that only the role check rejected, so getProvidersNotSupportedByRoles
 * reflects the latest call.
 */
package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.i18n.I18NUtil;
import com.zaldetra.sms.util.xml.XMLCoordinator;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Parses an xml document and generates IDetailProviders.</p>
 *
 */
public class DetailProviderParser implements Constants
{
    /**
     * The four class-name lists act only as mode filters in parseProvider, matched by exact string
     * equality. This list is rejected in CELLEVENTMODE, DDAMODE, CAPROPMODE and CAMODE, so only
     * SMCMODE and modes matching no branch can keep these classes.
     */
    private static String [] SMC_PROVIDER_LIST =
    {
        "com.zaldetra.sms.console.components.services.provider.RelationshipSelectionProvider",
        "com.zaldetra.sms.console.components.services.provider.RootSearchDetailProvider",
        "com.zaldetra.sms.console.components.services.provider.SmcDetailProvider",
        "com.zaldetra.sms.console.components.services.provider.TopologyDetailProvider",
        "com.zaldetra.sms.console.components.services.provider.SLADetailProvider",
        "com.zaldetra.sms.console.components.services.provider.ScheduleDetailProvider"
    };
    /**
     * Rejected in CELLEVENTMODE, SMCMODE and CAMODE, so DDAMODE and CAPROPMODE keep these classes.
     */
    private static String [] CA_PROP_PROVIDER_LIST =
    {
        "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.RootSearchDetailProvider",
        "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.ImcDetailProvider",
        "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.TopologyDetailProvider",
        "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.SLADetailProvider",
        "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.ScheduleDetailProvider"

    };
    /**
     * Rejected in every mode branch except CAMODE.
     */
    private static String [] CA_PROVIDER_LIST =
    {
        "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.WorkLoadDetails",
        "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.ComponentServiceDetails",
        "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.LogsProvider",
        "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.ConfProvider",
        "com.zaldetra.sms.console.components.administration.centraladmin.console.provider.SupportPackageProvider"
    };
    /**
     * Rejected in DDAMODE, SMCMODE, CAPROPMODE and CAMODE, so among the mode branches only
     * CELLEVENTMODE keeps these classes.
     */
    private static String [] CELL_EVENT_DETAIL_PROVIDER_LIST =
    {
        "com.zaldetra.sms.console.beans.extdetails.AnnotationProvider",
        "com.zaldetra.sms.console.beans.extdetails.CellEventLocationProvider"
    };

    // debug instance
    private DebugCoordinator _debug;
    // i18n instance
    private ResourceBundle _bundle;
    // global xml bundle
    private ResourceBundle _globalXmlBundle;
    // statusbar instance
    private StatusbarCoordinator _statusCoord;
    // list objects if any configured providers for not assigned roles
    private LinkedList providersNotSupportedByRoles;
    // current users assigned roles
    private LinkedList usrRoles;
    /**
     * The document loaded by the String or byte[] constructor, which parse(roles, mode,
     * isDoubleClick) reads; the roles constructor leaves it null.
     */
    private Document doc;
    /**
     * Constructs a new <code>DetailProviderParser</code>.
     */
    private DetailProviderParser()
    {
        _statusCoord = ExtDetailsSingletonFactory.getStatusbarInstance();
        // The extdetails bundle only supplies the error text that instantiateProvider logs.
        _bundle = ExtDetailsSingletonFactory.getI18NInstance().getResource("extdetails");
        // Looked up with keys of the form name.contextClass.property to override the display name
        // and descriptions written in the XML.
        _globalXmlBundle = ExtDetailsSingletonFactory.getI18NInstance().getResource("global_xml");
        _debug = ExtDetailsSingletonFactory.getDebugInstance();
        providersNotSupportedByRoles = new LinkedList();
    }
    public DetailProviderParser(LinkedList roles)
    {
        // Runs the private constructor so the coordinators and the rejected list exist before the
        // roles are stored.
        this();
        // These roles are compared by isRoleCriteriaMet on each later parse call, including
        // parse(byte[]).
        usrRoles = roles;
    }
    public DetailProviderParser(String data)
    {
        this();
        // The text is encoded as UTF-8 bytes so it takes the same XMLCoordinator path as the
        // byte[] constructor.
        doc = XMLCoordinator.getInstance().getDocument(I18NUtil.getBytes(data, "UTF-8"));
    }
    public DetailProviderParser(byte[] data)
    {
        this();
        doc = XMLCoordinator.getInstance().getDocument(data);
    }
    /**
     * Parses the xml raw document data specified.
     *
     * @param data the xml document data to parse
     *
     * @return the <code>IDetailProvider</code>s specified in the xml document data
     */
    public LinkedList parse(byte [] data)
    {
    	//roles based logic is not used at this creation time.
        providersNotSupportedByRoles = new LinkedList();
    	// The rejected list is reset before this check, so null input still clears the results of
    	// an earlier call, and no status message is shown here.
    	if ( data==null )
    		return new LinkedList();

        // A mode of -1 is passed below, so no class or name is filtered unless -1 equals one of
        // the ExtendedDetails mode constants, while the role check still uses usrRoles.
        Document docs = XMLCoordinator.getInstance().getDocument( data );

    	//roles based logic is not used at this creation time.
        return parse(docs, -1, false);
    }
    /**
     * Parses the previous defined xml raw document data
     *
     * @param roles a <code>LinkedList</code> object containing the users assigned roles.
     *
     * @return the <code>IDetailProvider</code>s specified in the xml document data
     */
    public LinkedList parse(LinkedList roles, int mode, boolean isDoubleClick)
    {
        // A fresh list keeps providers rejected by an earlier call out of this call's results.
        providersNotSupportedByRoles = new LinkedList();
        usrRoles = roles;
        // Needs the document built by the String or byte[] constructor; with the roles constructor
        // doc is null and the caller gets an empty list plus the status message.
        return parse(doc, mode, isDoubleClick);
    }
    /**
     * Parses a W3C <code>Document</code>.
     *
     * @param w3cDoc the W3C <code>Document</code> to parse
     *
     * @return the <code>IDetailProvider</code>s specified in the document
     */
    public LinkedList parse(Document w3cDoc, int mode, boolean isDoubleClick)
    {
        // A missing document, a missing root and a wrong root tag all show the same status message
        // and return an empty list, never null.
        if ( w3cDoc==null )
        {
            _statusCoord.showStatus( MsgUtil.formatMessage("BMC-BIX010107E") );
            return new LinkedList();
        }
        Element root = w3cDoc.getDocumentElement();
        if ( root==null )
        {
            _statusCoord.showStatus( MsgUtil.formatMessage("BMC-BIX010107E") );
            return new LinkedList();
        }
        if ( !root.getTagName().equals("ExtDetails") )
        {
            _statusCoord.showStatus( MsgUtil.formatMessage("BMC-BIX010107E") );
            return new LinkedList();
        }
        LinkedList providers = new LinkedList();

        // getElementsByTagName finds provider elements at any depth, in document order, so nested
        // provider elements are also parsed.
        NodeList nodes = root.getElementsByTagName("provider");
        for (int i=0;i<nodes.getLength();i++)
        {
            Node tstNode = nodes.item(i);
            if (tstNode!=null)
            {
                if (tstNode.getNodeType()==Node.ELEMENT_NODE)
                {
                    Element elm = (Element)tstNode;
                    // A null result means the provider was filtered by mode, could not be created,
                    // or failed the role check, and it is skipped.
                    LinkedList list = parseProvider(elm, mode, isDoubleClick);
                    if (list!=null)
                    {
                        //list will always be of size=1
                        providers.add(list);
                    }
                }
            }
        }
        // Each entry is a one-element LinkedList holding the provider, not the provider itself.
        return providers;
    }
    /**
     * Parses a provider configuration element.
     *
     * @param lmnt the provider configuration
     *
     * @return the <code>IDetailProvider</code>
     */
    private LinkedList parseProvider(Element lmnt, int mode, boolean isDoubleClick)
    {
        // get name attribute of provider for global_xml bundle
        String name = lmnt.getAttribute("name").trim();
        // Removing spaces turns the name attribute into a bundle key and into the form compared
        // below, so "SMC General 70" becomes "SMCGeneral70" and matches.
        name = name.replaceAll(" ", "");
        NodeList theList = null;
        theList = lmnt.getElementsByTagName("class-name");
        // Only the first class-name element is read, and a missing one yields "", which matches no
        // list and makes instantiateProvider return null.
        String className = parseTextNodeValue(theList.item(0));

        boolean forbidden = false;
        // Each mode branch sets forbidden when the class is in one of that mode's excluded lists
        // or the name is excluded, and a mode matching no branch excludes nothing.
        if( mode ==  ExtendedDetails.CELLEVENTMODE)
        {
            for ( int i=0; i < SMC_PROVIDER_LIST.length; i++)
            {
                if (className.equals(SMC_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }
            for ( int i=0; i < CA_PROVIDER_LIST.length; i++)
            {
                if (className.equals(CA_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }
            for ( int i=0; i < CA_PROP_PROVIDER_LIST.length; i++)
            {
                if (className.equals(CA_PROP_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }
        }
        else if( mode ==  ExtendedDetails.DDAMODE)
        {
            for ( int i=0; i < SMC_PROVIDER_LIST.length; i++)
            {
                if (className.equals(SMC_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }
            for ( int i=0; i < CA_PROVIDER_LIST.length; i++)
            {
                if (className.equals(CA_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }
            // This guard only saves the loop: forbidden stays true either way.
            if (!forbidden)
            {
                for ( int i=0; i < CELL_EVENT_DETAIL_PROVIDER_LIST.length; i++)
                {
                    if (className.equals(CELL_EVENT_DETAIL_PROVIDER_LIST[i]))
                    {
                        forbidden = true;
                        break;
                    }
                }
            }
        }
        else if( mode ==  ExtendedDetails.SMCMODE)
        {
            // Names are compared after the spaces were removed above.
            if (name.equals("CAGeneral") || name.equals("CADetailGeneral"))
                forbidden = true;
            for ( int i=0; i < CA_PROVIDER_LIST.length; i++)
            {
                if (className.equals(CA_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }
            for ( int i=0; i < CA_PROP_PROVIDER_LIST.length; i++)
            {
                if (className.equals(CA_PROP_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }
            for ( int i=0; i < CELL_EVENT_DETAIL_PROVIDER_LIST.length; i++)
            {
                if (className.equals(CELL_EVENT_DETAIL_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }
        }
        else if( mode == ExtendedDetails.CAPROPMODE)
        {
            for ( int i=0; i < CA_PROVIDER_LIST.length; i++)
            {
                if (className.equals(CA_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }
            for ( int i=0; i < SMC_PROVIDER_LIST.length; i++)
            {
                if (className.equals(SMC_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }
            for ( int i=0; i < CELL_EVENT_DETAIL_PROVIDER_LIST.length; i++)
            {
                if (className.equals(CELL_EVENT_DETAIL_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }
            if (name.equals("CAGeneral"))
                forbidden = true;
            if( name.equals("SMCGeneral70"))
                forbidden = true;

        }
        else if( mode == ExtendedDetails.CAMODE)
        {
            for ( int i=0; i < SMC_PROVIDER_LIST.length; i++)
            {
                if (className.equals(SMC_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }

            for ( int i=0; i < CA_PROP_PROVIDER_LIST.length; i++)
            {
                if (className.equals(CA_PROP_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }

            for ( int i=0; i < CELL_EVENT_DETAIL_PROVIDER_LIST.length; i++)
            {
                if (className.equals(CELL_EVENT_DETAIL_PROVIDER_LIST[i]))
                {
                    forbidden = true;
                    break;
                }
            }

            if( name.equals("SMCGeneral70") || name.equals("SMCAdmin70") || name.equals("SMCPriority70") || name.equals("CADetailGeneral") || name.equals("SMCExtDetails70") || name.equals("SMCStatus70"))
                    forbidden = true;
        }



        // Mode-rejected providers return here, before instantiation, so they never reach
        // providersNotSupportedByRoles.
        if(forbidden)
            return null;

        // roles supported by this provider
        theList = lmnt.getElementsByTagName("role-restriction");
        // Null from parseRoleRestriction means "*", any role. An empty list means no restriction
        // element or no role children, and both pass isRoleCriteriaMet.
        LinkedList roleRestr = parseRoleRestriction(theList.item(0));
        // create provider
        IDetailProvider prov = instantiateProvider(className);
        // A class that cannot be loaded or created is only logged to the debug module and dropped,
        // and it is not recorded as rejected by role.
        if (prov==null)
            return null;

        // the AnnotationProvider follows the selection unless opened by double click
        if (className.equals("com.zaldetra.sms.console.beans.extdetails.AnnotationProvider") && !isDoubleClick)
           ((AnnotationProvider)prov).enableSelectionListening(true);


        theList = lmnt.getElementsByTagName("context-restriction");
        // parseContextRestriction always returns an object, even when the element is absent, so
        // the calls below cannot meet a null restriction.
        ProviderContextRestriction contextRestrictProv = parseContextRestriction(theList.item(0));
        prov.setContextRestrict(contextRestrictProv);
        String contextRestrictClass = contextRestrictProv.getRestrictionClassName();

        // if no rule is defined for contextClass
        if (contextRestrictClass == null)
            contextRestrictClass = "*";
        // set name property
        String display;
        try
        {
            // For name "SMCGeneral70" and no context class the key is
            // "SMCGeneral70.*.display-name". A missing key throws MissingResourceException, which
            // falls back to the XML tag.
            display = _globalXmlBundle.getString(name + "." + contextRestrictClass + "."+ "display-name");
        }
        catch(MissingResourceException mre)
        {
            // if no rule is defined for display name, get displayname from tag display-name
            theList = lmnt.getElementsByTagName("display-name");
            display = parseTextNodeValue(theList.item(0));
        }
        prov.setName(name);
        // Only the display name falls back to the provider name; the short and long descriptions
        // may stay "".
        if (display.length() == 0)
           display = name;
        prov.setDisplayName(display);
        // set shortDescription property
        String shortDescription;
        try
        {
            shortDescription = _globalXmlBundle.getString(name+ "." + contextRestrictClass + "." + "short-description");
        }
        catch(MissingResourceException mre)
        {
            // if no rule is defined for short description, get short description from tag short-description
            theList = lmnt.getElementsByTagName("short-description");
            shortDescription = parseTextNodeValue(theList.item(0));
        }
        prov.setShortDescription(shortDescription);
        // set longDescription property
        String longDescription;
        try
        {
            longDescription = _globalXmlBundle.getString(name+ "." + contextRestrictClass + "." + "long-description");
        }
        catch(MissingResourceException mre)
        {
            theList = lmnt.getElementsByTagName("long-description");
            longDescription = parseTextNodeValue(theList.item(0));

        }
        prov.setLongDescription(longDescription);
        // set context-config
        theList = lmnt.getElementsByTagName("context-config");
        // The provider supplies its own parser for its context-config element, which is passed
        // null when the element is absent.
        IContextConfigParser parser = prov.getContextConfigParser();
        prov.setContextConfig(parser.parse(theList.item(0)));
        // The role check runs after full configuration, so providers in
        // providersNotSupportedByRoles are fully set up.
        if (!isRoleCriteriaMet(roleRestr)){
            providersNotSupportedByRoles.add(prov);
            return null;
        }
        LinkedList provList = new LinkedList();
        provList.add(prov);
        return provList;
    }
    /**
     * Gets all providers that are not configured for the assigned roles.
     *
     * @return the providers not supported by the assigned roles
     */
    public LinkedList getProvidersNotSupportedByRoles() {
        // Returns the list itself, which each parse call replaces with a new one.
        return providersNotSupportedByRoles;
    }
    /**
     * Parses a role restriction node.
     *
     * @param node the role restriction node
     *
     * @return a <code>LinkedList</code> of roles, null if any role is allowed
     */
    private LinkedList parseRoleRestriction(Node node)
    {
        LinkedList roles = new LinkedList();
        if (node==null)
            return roles;

        // DOM node names starting with "#" belong to text, comment, CDATA and document nodes,
        // which cannot hold role elements.
        if ( node.getNodeName().startsWith("#") )
            return roles;

        if ( node.getNodeType()!=Node.ELEMENT_NODE )
            return roles;

        NodeList nodes = node.getChildNodes();
        int len = nodes.getLength();
        for (int i=0;i<len;i++)
        {
            Node tstNode = nodes.item(i);
            if (tstNode!=null)
            {
                // A "*" text directly inside role-restriction returns null at once and discards
                // any roles collected before it. Whitespace-only text between elements trims to ""
                // and is ignored.
                if (tstNode.getNodeType()==Node.TEXT_NODE)
                {
                    // "*" means no role restriction
                    if( tstNode.getNodeValue().trim().equals("*"))
                        return null;
                }
                else if (tstNode.getNodeType()==Node.ELEMENT_NODE)
                {
                    if (tstNode.getNodeName().equals("role"))
                    {
                        NodeList txtNodes = tstNode.getChildNodes();
                        for (int j=0;j<txtNodes.getLength();j++)
                        {
                            Node txt = txtNodes.item(j);
                            // Each text child of a role is added trimmed, so an empty role adds ""
                            // and text split by a comment adds two entries.
                            if ( txt.getNodeType()==Node.TEXT_NODE )
                                roles.add(txt.getNodeValue().trim());
                        }
                    }
                }
            }
        }
        return roles;
    }
    /**
     * Parses a context restriction node.
     *
     * @param node context restriction node
     *
     * @return the <code>ProviderContextRestriction</code> of the node
     */
    private ProviderContextRestriction parseContextRestriction(Node node)
    {
        // Returned unchanged when the element is absent.
        ProviderContextRestriction contextRestrict = new ProviderContextRestriction();

        if (node==null)
            return contextRestrict;

        NodeList nodes = node.getChildNodes();
        int len = nodes.getLength();
        for(int i=0;i<len;i++)
        {
            Node tstNode = nodes.item(i);
            if (tstNode!=null)
            {
                if ( tstNode.getNodeType()==Node.TEXT_NODE )
                {
                    // "*" means no context restriction
                    if( tstNode.getNodeValue().trim().equals("*"))
                    {
                        // A "*" text clears any slot restrictions already added and ends parsing,
                        // so later slots are ignored.
                        contextRestrict.removeRestriction();
                        return contextRestrict;
                    }
                }
                else if ( tstNode.getNodeType()==Node.ELEMENT_NODE )
                {
                    if ( tstNode.getNodeName().equals("slot") )
                    {
                        Element lmnt = (Element)tstNode;
                        // Each text child of the slot becomes one restriction under this name, so
                        // a slot split by a comment adds two values for the same name.
                        String name = lmnt.getAttribute("name").trim();

                        NodeList txtNodes = tstNode.getChildNodes();
                        for (int j=0;j<txtNodes.getLength();j++)
                        {
                            Node txt = txtNodes.item(j);
                            if ( txt.getNodeType()==Node.TEXT_NODE )
                                contextRestrict.addRestriction(name, txt.getNodeValue().trim());
                        }
                    }
                }
            }
        }
        return contextRestrict;
    }
    /**
     * Gets the text value of an xml node.
     *
     * @param n the node
     *
     * @return the text value of the node, "" if none
     */
    private String parseTextNodeValue(Node n)
    {
        // Trimmed text children are joined with no separator, and CDATA or comment children are
        // skipped: "  Foo <!--c--> Bar " gives "FooBar". A null node gives "".
        StringBuffer buf = new StringBuffer("");

        if (n==null)
            return buf.toString();

        NodeList nodes = n.getChildNodes();
        for (int i=0;i<nodes.getLength();i++)
        {
            Node tstNode = nodes.item(i);
            if (tstNode!=null)
                if (tstNode.getNodeType()==Node.TEXT_NODE)
                    buf.append( tstNode.getNodeValue().trim() );
        }
        return buf.toString();
    }
    /**
     * Instantiates an <code>IDetailProvider</code> of the class name entry provided.
     *
     * @param name the class name of the provider to instantiate
     *
     * @return the instance of the specified <code>IDetailProvider</code>
     */
    private IDetailProvider instantiateProvider(String name)
    {
        // An empty name, from a missing class-name element, skips reflection.
        if (name.length()==0)
            return null;
        Class clazz;
        IDetailProvider prov;
        try
        {
            // Class.forName loads the class through this class's loader and runs its static
            // initializer.
            clazz = Class.forName(name);
        }
        catch(ClassNotFoundException cnfe)
        {
            StringBuffer buf = new StringBuffer(name);
            buf.append(' ');
            // The logged text is the class name, a space, the bundle message and a period, written
            // to the ExtendedDetails debug module at level 1.
            buf.append(_bundle.getString("no_provider_defined"));
            buf.append('.');
            _debug.debugIt( buf.toString(), "ExtendedDetails", 1 );
            return null;
        }
        try
        {
            // newInstance calls the public no-argument constructor. Abstract classes, interfaces
            // or classes without one raise InstantiationException, and an inaccessible constructor
            // raises IllegalAccessException.
            prov = (IDetailProvider) clazz.newInstance();
            return prov;
        }
        catch(InstantiationException ie)
        {
            StringBuffer buf = new StringBuffer( _bundle.getString("provider_instantiation_error") );
            buf.append(' ');
            buf.append(name);
            buf.append('.');
            _debug.debugIt( buf.toString(), "ExtendedDetails", 1 );
            return null;
        }
        catch(IllegalAccessException iae)
        {
            StringBuffer buf = new StringBuffer( _bundle.getString("provider_access_error") );
            buf.append(' ');
            buf.append(name);
            buf.append('.');
            _debug.debugIt( buf.toString(), "ExtendedDetails", 1 );
            return null;
        }
    }
    /**
     * A provider passes when it has no restriction (null or empty list) or when any of its roles
     * appears in usrRoles by equals. With usrRoles null every restricted provider fails. For
     * example, restriction [admin, operator] and user roles [operator] give true, and user roles
     * [viewer] give false.
     */
    private boolean isRoleCriteriaMet(LinkedList theRoles)
    {
        if(theRoles == null)
            return true;
        //NO_ROLE_RESTRICTION
        if(theRoles.isEmpty())
            return true;
        if(usrRoles == null)
            return false;

        Iterator it = theRoles.iterator();
        while(it.hasNext())
        {
            if(usrRoles.contains(it.next()))
                return true;
        }
        return false;
    }
}
