package com.zaldetra.sms.console.components.mccomponent.consumers;

import com.zaldetra.sms.beans.dashboard.DashboardIndexProfiles;
import com.zaldetra.sms.beans.dashboard.DashboardProfile;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.CellGroupWrapper;
import com.zaldetra.sms.console.components.mccomponent.MCCompDataSite;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.producers.GetCellIdentifiers;
import com.zaldetra.sms.console.components.mcobject.AclCache;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.i18n.I18NUtil;
import com.quamevan.util.Log;
import com.quamevan.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *	Listens for the current user from the MCCS.
 *	This class also listens for the cellDirectory
 *	from the MCCS. It uses this information to create
 *	the SavedPrefs object.
 */
public class ProcessMCCSLoginStatus implements ICBDataConsumer {

    /** Name of the current user connected to the mccs */
    private String currentUser = null;
    /** Version of MCCS, 2.0	Primitive Impact Manager/Impact Server*/
    /** 3.0, 3.1       Integrated Impact Manager/Impact Server*/
    private String mccsVersion = "2.0";

    /**
     * Separator for the IPv6-friendly host/port form. It is checked before
     * NORMAL_HOST_PORT_SEPARATOR, so a '/' anywhere in the field takes precedence over any ':'.
     */
    public static final String IPV6_HOST_PORT_SEPARATOR = "/";
    public static final String NORMAL_HOST_PORT_SEPARATOR = ":";

    /**
     * The keystore and password-file names from these keys are resolved under
     * Util.getProntoConf(). ADMIN_KEYSTORE_PWD_PROPERTY is the key looked up inside that password
     * file.
     */
    private static final String ADMIN_KEYSTORE_FILE_PROPERTY = "pronet.admin.ssl.keystore.filename";
    private static final String ADMIN_KEYSTORE_PWD_FILE_PROPERTY = "pronet.admin.ssl.keystore.passwdfile";
    private static final String ADMIN_KEYSTORE_PWD_PROPERTY = "pronet.admin.keystore.passwd";
    private static final String ADMIN_ENABLED_SUITS_PROPERTY = "pronet.jserveradmin.ssl.enabledsuites";

    /**
     * System properties that receive the admin values above each time a login is first processed.
     */
    private static final String CLIENT_KEY_STORE_PROPERTY		=	"ClientKeyStore";
	private static final String CLIENT_KEY_STORE_PWD_PROPERTY 	=	"ClientKeyStorePassword";
	private static final String ENABLED_SUITS_PROPERTY 			=	"enabledsuites";

    /**
     * Subscribes on construction. dataAvailable dispatches on the event's data type and ignores
     * any type it does not test for.
     */
    public ProcessMCCSLoginStatus() {
        MCCompSingletonFactory.getComponentBusInstance()
            .addConsumer(this, "produce_user_name");

        MCCompSingletonFactory.getComponentBusInstance()
            .addConsumer(this, "ServerSwitched");
    }

    /**  This called to indicate that the data requested by
     *	 this class is available.
     */
    public void dataAvailable(IComponentBusEvent evt) {

        String type = evt.getDataType();
        // The login status payload is a Vector. Index 0 holds a Boolean login flag, and index 1
        // holds the user name, which is read only when the flag is true.
        if (type.equals("produce_login_state")) {

            Vector data = (Vector) ((MccsResponseData) evt.getData()).getData();

            // A null element here throws NullPointerException on unboxing.
            Boolean foo = (Boolean) data.get(0);
            //If MCCS Login status is true then process the response
            if (foo.booleanValue()) {
                //If User name is null then is flow is being called on
                //initialization of the application. We need to check for null
                //because Login also fires User Name Request which is not a startup step (but is generally fired with a delay).
                // We don't want the flow to go through twice
                if (currentUser == null) {

                	//Retrieving the MCCS mode, keeping the default when it is not set
                	try
                	{
                		// mccs_mode later decides where selected cells come from: GetCellConfig
                		// when it is exactly "3.0" in any case, saved prefs otherwise. The catch
                		// keeps the current value if reading the property is refused.
                		mccsVersion = System.getProperty("mccs_mode", mccsVersion);
                	}
                	catch (Exception e)
                	{
                		//do nothing for exception
                	}
                	//from now on we have to use the user name for getting
                    //information about the user from AOBJ
                    currentUser = (String) data.get(1);

                    //Get Parameter for AdminTool Keystore and set System Property.
                    Log log = Log.getLogInstance( "Admin" , false );
                                        // These System properties are set before the cell
                                        // directory is requested further down.
                                        String strAdminKeyStore = Util.getProperty( ADMIN_KEYSTORE_FILE_PROPERTY ) == null ? null : Util.getProntoConf()+ File.separator+Util.getProperty( ADMIN_KEYSTORE_FILE_PROPERTY );
                    log.debug( ADMIN_KEYSTORE_FILE_PROPERTY + "=" + strAdminKeyStore);

                    if( strAdminKeyStore != null ){
                    	System.setProperty( CLIENT_KEY_STORE_PROPERTY , strAdminKeyStore );
                    }

                    String strAdminKeyStorePwdFile =  Util.getProntoConf()+ File.separator+Util.getProperty( ADMIN_KEYSTORE_PWD_FILE_PROPERTY );
                    log.debug( ADMIN_KEYSTORE_PWD_FILE_PROPERTY + "=" + strAdminKeyStorePwdFile);

                    // The password comes from the file under key ADMIN_KEYSTORE_PWD_PROPERTY. When
                    // it is not found, the client password property keeps whatever value it had.
                    String pwdValue = Util.getPasswdFromFile(strAdminKeyStorePwdFile, ADMIN_KEYSTORE_PWD_PROPERTY );
                    if( pwdValue != null ){
                    	System.setProperty( CLIENT_KEY_STORE_PWD_PROPERTY , pwdValue );
                    }
                    else{
                    	log.debug( ADMIN_KEYSTORE_PWD_PROPERTY + " Property Value found null.");
                    }

                    // The cipher suite list is copied as-is, with no path prefix. When it is
                    // unset, the existing property stays.
                    String strAdminEnabledChipherSuites = Util.getProperty( ADMIN_ENABLED_SUITS_PROPERTY );
                    log.debug( ADMIN_ENABLED_SUITS_PROPERTY + "=" + strAdminEnabledChipherSuites);

                    if( strAdminEnabledChipherSuites != null ){
                    	System.setProperty( ENABLED_SUITS_PROPERTY , strAdminEnabledChipherSuites );
                    }

                    //This class parses the data and creates the
                    //list of available Cells
                    ProcessMCCSCellData cellDataProcessor = new ProcessMCCSCellData();

                    //Dispatch request for the Cell Directory
                    MCCompSingletonFactory.getComponentBusInstance()
                        .addConsumer(cellDataProcessor, "produce_mcell_dir");

                    // The consumer is registered before the request is fired so the reply has a
                    // listener. currentUser is already set at this point, because every parsed
                    // cell copies it.
                    MCCompSingletonFactory
                        .getComponentBusInstance()
                        .fireDataRequest(
                        cellDataProcessor,
                        "produce_mcell_dir");
                }
            } else {

                //the MCCS is not logged in.
                currentUser = null;
                // Clearing currentUser lets the next true login status run the whole setup again.
                // Passing null clears the available cells.
                MCCompSingletonFactory.getMCCompDataSiteInstance().setAvailableCells(
                    null);
            }
        } else if (type.equals("ServerSwitched")) {
            // Saves the data site state whenever a ServerSwitched event arrives.
            MCCompSingletonFactory.getMCCompDataSiteInstance().save();
        }
    }

    /** Publishes the selected cells and connects the auto-connect cells.
     *
     */

    private void fireCellConfigDataAvailableEvent() {

        Vector data =
            MCCompSingletonFactory.getMCCompDataSiteInstance().getSelectedCells();

        MCCompSingletonFactory.getComponentBusInstance()
            .fireDataAvailable(
            new CBDataAvailableEvent(
                new GetCellIdentifiers(),
                "GetCellIdentifiers",
                data),
            "GetCellIdentifiers");

        Enumeration dataEnum = data.elements();
        while (dataEnum.hasMoreElements()) {

            CellGroup group = (CellGroup) dataEnum.nextElement();
            CellGroupWrapper cgw = MCCompSingletonFactory.getMCCompDataSiteInstance()
              .getCellGroupWrapper(group);

            Vector idents = group.getCellIdentifiers();

            for (int i = 0; i < idents.size(); i++) {

                CellIdentifier iden = (CellIdentifier) idents.get(i);

                CellDataType type = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(iden);

                if ( null != cgw && cgw.isAutoConnectEnabled())
                   MCCompSingletonFactory.getCellMasterInstance().connect(new CellDataRequester(iden));
                else if ( type != null && type.isAutoConnectEnabled() )
                    MCCompSingletonFactory.getCellMasterInstance().connect(new CellDataRequester(iden));

                type = null;
            }

            group = null;
        }

        dataEnum = null;
    }

    /** Private inner class that listens for the
     *  cell data sent from the mccs.
     */
    private class ProcessMCCSCellData implements ICBDataConsumer {

        public void dataAvailable(IComponentBusEvent evt) {

            // Only the first non-empty cell directory is handled, because the consumer removes
            // itself once processing is done.
            if (evt.getDataType().equals("produce_mcell_dir")) {


                // An empty or blank directory returns before removeConsumer. The consumer
                // therefore stays registered, and a later reply is still processed.
                if ( ((String)((MccsResponseData) evt.getData()).getData()).trim().length() < 1 ) {

                    return;
                }

                //Parse the received cell Directory data.
                //The Vector returned consists of CellDataType objects
                MCCompSingletonFactory.getMCCompDataSiteInstance().setAvailableCells(
                		parseDataIPV6Complieat(
                    (String) ((MccsResponseData) evt.getData()).getData()));

              //Not Updating SavedPrefs for 3.0

                if( mccsVersion.equalsIgnoreCase( "3.0") )
                {
                	//We update our available cell cache,
                	//and Admin will give us selected cells
                	//when it connects to the notification
                	//channel.
                	CellConfigConsumer configConsumer = new CellConfigConsumer();

                    // Registered before the request is fired so the reply is not missed. Only
                    // mccsVersion "3.0" takes this path; "3.1" and the default "2.0" read saved
                    // prefs instead.
                    MCCompSingletonFactory
                        .getComponentBusInstance()
                        .addConsumer(configConsumer, "GetCellConfig");

                    MCCompSingletonFactory
                        .getComponentBusInstance()
                        .fireDataRequest(configConsumer, "GetCellConfig");
                }else{
                //We only read - never write to the
                //saved prefs here
                	MCCompSingletonFactory.getMCCompDataSiteInstance().read(currentUser);
                }

                //Once we MCOR update, we don't update again.
                //This data is only needed upon login (display changes to CellExplore)
                MCCompSingletonFactory.getComponentBusInstance().removeConsumer(
                    this,
                    "produce_mcell_dir");
            }
        }

        private Vector parseData(String data) {

            Vector cellCache = new Vector();
            StreamTokenizer tok =
                new StreamTokenizer(
                    new InputStreamReader(
                        new ByteArrayInputStream(data.getBytes())));

            tok.resetSyntax();

            tok.ordinaryChars('0', '9');
            tok.ordinaryChars('a', 'z');
            tok.ordinaryChars('A', 'Z');
            tok.ordinaryChars(',', ',');
            tok.ordinaryChars('-', '-');
            tok.ordinaryChars('_', '_');
            tok.ordinaryChars('<', '<');
            tok.ordinaryChars('>', '>');

            tok.wordChars('0', '9');
            tok.wordChars('a', 'z');
            tok.wordChars('A', 'Z');
            tok.wordChars(',', ',');
            tok.wordChars('-', '-');
            tok.wordChars('_', '_');
            tok.wordChars('.', '.');
            tok.wordChars('<', '<');
            tok.wordChars('>', '>');

            tok.whitespaceChars(':', ':');
            tok.whitespaceChars('\t', '\t');

            tok.eolIsSignificant(true);

            try {
                int c = tok.nextToken();
                while (c != StreamTokenizer.TT_EOF) {

                    String cellPattern = null;
                    String cellName = null;
                    String encryptKey = null;
                    String hostName = null;
                    String portNumber = null;

                    String hostName2 = null;
                    String portNumber2 = null;

                    String environment = null;
                    int j = 0;
                    while (c != StreamTokenizer.TT_EOL) {

                        if (c == StreamTokenizer.TT_WORD) {

                            switch (j) {

                                case 0 :
                                    {
                                        String tokStr = tok.sval;
                                        if (tokStr != null
                                            && tokStr.indexOf(".") > 0)
                                            cellPattern =
                                                tokStr.substring(
                                                    tokStr.indexOf(".") + 1);

                                        break;
                                    }
                                case 1 :
                                    cellName = tok.sval;
                                    break;

                                case 2 :
                                    encryptKey = tok.sval;
                                    break;

                                case 3 :
                                    hostName = tok.sval;
                                    break;

                                case 4 :
                                    portNumber = tok.sval;
                                    break;

                                case 5 :
                                    hostName2 = tok.sval;
                                    break;

                                case 6 :
                                    portNumber2 = tok.sval;
                                    break;

                                case 7 :
                                    environment = tok.sval;
                                    break;

                                default :
                                    break;
                            }

                        }

                        c = tok.nextToken();
                        j++;
                    }

                    CellDataType cellType = null;

                    if (hostName2 != null
                        && !hostName2.equals("NULL")
                        && portNumber2 != null
                        && !portNumber2.equals("0")) {
                        cellType =
                            new CellDataType(
                                cellName,
                                encryptKey,
                                hostName,
                                portNumber,
                                hostName2,
                                portNumber2,
                                cellPattern);
                    } else {
                        cellType =
                            new CellDataType(
                                cellName,
                                encryptKey,
                                hostName,
                                portNumber,
                                null,
                                null,
                                cellPattern);
                    }

                    cellType.setUserName(currentUser);

                    cellCache.add(cellType);

                    c = tok.nextToken();
                }
            } catch (IOException e) {

                MCCompSingletonFactory.getDebugInstance().debugItException(
                    "Cannot parse Impact Manager preference.",
                    e,
                    3);

                cellCache = null;
            }

            return cellCache;
        }

        /**
         * Parses the preference get from IAS and makes it as CellDatatype and stores it in
         * the vector for further processing
         * @param data all cells as a String which is get from IAS
         * @return returns the vector of cells
         * 			<p>Following is description for parameter which is have to sent from IAS towards Impact</p>
         *  which holds the details of the cell based on the following format . Each new line represents a new cell
         *	CellType.CellName  EncryptionKey   Host1:Port Host2:Port Environment
         * @Description e.g "ms.Demo1    "<none>" "41101" "localhost/1234" null
         *  Host2/Port2 is usually represent the Failover information of the cell. If their is no Failover information is present then it should be represented by "null" or "<null>"
         *	Here localhost/1234--> the localhost is the primary Host and 1234 is primary port,its seperated with a '/' to get IPV6 compliant for failover situation
         */
        private Vector parseDataIPV6Complieat(String data) {

          // Each non-blank line needs at least six space- or tab-separated fields, and any extra
          // fields are ignored. For example, "ms.Demo1 Cell1 key1 hostA/1234 <null>/0 prod" gives
          // type Demo1, name Cell1, key key1, primary hostA and 1234, failover host null with port
          // "0", and environment prod.
          int index = -1;
            Vector<CellDataType> cellCache = new Vector<CellDataType>();
            // Null or blank input yields an empty Vector, never null.
            if(null == data || (data.trim().length()<=0) ){
            	return cellCache;
            }
            StringTokenizer st = new StringTokenizer(data, "\n");
            while (st.hasMoreTokens()) {
                String line = st.nextToken().trim();
                MCCompSingletonFactory.getDebugInstance().debugIt(
                	    "parseDataIPV6Complieat..Line to parse="+line
                	    ,1);
            	if (line.length() <= 0)
            	    continue;

                // A line with fewer than six fields is skipped with a debug message.
                StringTokenizer tokens = new StringTokenizer(line, " \t");
                int numTokens = tokens.countTokens();
                if(numTokens < 6){
                	MCCompSingletonFactory.getDebugInstance().debugIt(
                    	    "parseDataIPV6Complieat..Number of tokens are not matched. Ignoring line="+line
                    	    ,2);
                	continue;
                }
                String cellType = tokens.nextToken().trim();
                // Only the text after the first '.' is kept. "ms.Demo1" becomes "Demo1", "a.b.c"
                // becomes "b.c", and a token without a dot is used whole.
                String[] cell_type = cellType.split("\\.",2);
                if (cell_type.length > 1)
                	cellType=cell_type[1];
                String cellName = tokens.nextToken().trim();
                String encryptionKey = tokens.nextToken().trim();
                String primaryServerInfo = tokens.nextToken().trim();
                String failoverServerInfo = tokens.nextToken().trim();
                String envStr = tokens.nextToken().trim();

            // Primary details will be present in the primaryServerInfo . e.g "localhost:1234"
            // or "host.example:1234" or "203.0.113.10/1234".

                //'/' separates host and port in IPV6 compliant format, ':' otherwise
                if(primaryServerInfo.contains(IPV6_HOST_PORT_SEPARATOR)){
                	index = primaryServerInfo.indexOf(IPV6_HOST_PORT_SEPARATOR);
                }else{
                	index = primaryServerInfo.indexOf(NORMAL_HOST_PORT_SEPARATOR);
                }

                // Rejects a missing separator (-1), an empty host (index 0) and an empty port
                // (separator is the last character). With ':' the split happens at the first
                // colon, so "hostA:1234" gives hostA and 1234.
                if ( index <= 0 || index == (primaryServerInfo.length()-1)) {
                	MCCompSingletonFactory.getDebugInstance().debugIt(
                    	    "parseDataIPV6Complieat..Primary host/port is in wrong format. Ignoring line="+line
                    	    ,2);
                    continue;
                }
                String primaryHost = primaryServerInfo.substring(0, index);
                // A literal "null" or "<null>", in any case, means no host, but the port is still
                // kept.
                if(primaryHost.equalsIgnoreCase("null") || primaryHost.equalsIgnoreCase("<null>")){
                	primaryHost = null;
                }
                String primaryPort = primaryServerInfo.substring(index+1);

                if(failoverServerInfo.contains(IPV6_HOST_PORT_SEPARATOR)){
                	index = failoverServerInfo.indexOf(IPV6_HOST_PORT_SEPARATOR);
                }else{
                	index = failoverServerInfo.indexOf(NORMAL_HOST_PORT_SEPARATOR);
                }

                // The failover field needs the same host/port shape as the primary. A bare "null"
                // with no separator drops the whole line, so "<null>/0" is the form to use for no
                // failover.
                if ( index <= 0 || index == (failoverServerInfo.length()-1)) {
                	MCCompSingletonFactory.getDebugInstance().debugIt(
                    	    "parseDataIPV6Complieat..Failover host/port is in wrong format. Ignoring line="+line
                    	    ,2);
                    continue;
                }
                String failoverHost = failoverServerInfo.substring(0, index);
                if(failoverHost.equalsIgnoreCase("null") || failoverHost.equalsIgnoreCase("<null>")){
                	failoverHost = null;
                }
                String failoverPort = failoverServerInfo.substring(index+1);

                MCCompSingletonFactory.getDebugInstance().debugIt(
                                    	    "Cell Details got From IAS===CellName="+cellName+", Type="+cellType+", Primary Host="+primaryHost+
                                    	    ", Primary Port="+primaryPort+", Failover Host="+failoverHost+", Failover Port="+
                                    	    failoverPort+ ", Environment="+envStr,
                                    	    1);
                CellDataType objCellDataType;
                    objCellDataType =
                            new CellDataType(
                                    cellName,
                                    encryptionKey,
                                    primaryHost,
                                    primaryPort,
                                    failoverHost,
                                    failoverPort,
                                    cellType);
                    // Each cell carries the user who was logged in when the directory was parsed.
                    objCellDataType.setUserName(ProcessMCCSLoginStatus.this.currentUser);

                cellCache.add(objCellDataType);
            }

            return cellCache;
        }


    }


    /**
     * One-shot consumer for the cell configuration reply requested with GetCellConfig in 3.0 mode.
     */
    private class CellConfigConsumer implements ICBDataConsumer {
    	public void dataAvailable(IComponentBusEvent cbe) {
    		if (cbe.getDataType().equals("GetCellConfig"))
    		{
    			// Removed before any processing, so a second GetCellConfig reply is never handled,
    			// even if reading this one fails.
    			MCCompSingletonFactory
                    .getComponentBusInstance()
                    .removeConsumer(
                    this,
                    "GetCellConfig");

    			String data = (String) ((MccsResponseData) cbe.getData()).getData();

    			// The configuration string is read as UTF-8 bytes for the current user. It must be
    			// read before checkSelectedCells inspects the selected cells.
    			MCCompSingletonFactory.getMCCompDataSiteInstance().read(I18NUtil.getBytes(data, "UTF-8"), ProcessMCCSLoginStatus.this.currentUser);

        		checkSelectedCells();
    		}
    	}

    	/**
    	 * Checks whether a selected cell other than the central admin cell exists.
    	 * If none exists, all the available cells are added in a separate thread.
    	 */
    	private boolean checkSelectedCells()
        {
        	boolean bRet = false;

        	MCCompDataSite dataSite = MCCompSingletonFactory.getMCCompDataSiteInstance();

            Vector vecSel = dataSite.getSelectedCells();

            CellIdentifier l_obj_admincell = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();

            // With no central admin cell, every non-empty selected identifier counts as a
            // non-admin cell.
            String l_stradmincell = "";

            if(null != l_obj_admincell)
            	l_stradmincell = l_obj_admincell.getIdentifier();

            for ( Iterator iter = vecSel.iterator(); iter.hasNext(); )
            {
            	CellGroup element = (CellGroup) iter.next();


            	int l_lencellidents = element.getCellIdentifiers().size();

            	if (l_lencellidents > 0)
            	{
            		//we have something in this cellgroup to retrieve
	            	Vector l_vec_identifiers = element.getCellIdentifiers();

   		        	for(Iterator iter1 = l_vec_identifiers.iterator(); iter1.hasNext();)
   		        	{
   		        		CellIdentifier l_celliden = (CellIdentifier) iter1.next();

   		        		if(null==l_celliden)
   	    	        		continue;

   	    	        	String lstr_identifier = l_celliden.getIdentifier();

   	    	        	// The match ignores case. The first identifier that differs from the admin
   	    	        	// cell ends both loops.
   	    	        	if(0 != l_stradmincell.compareToIgnoreCase(lstr_identifier) )
   	    	        	{
   	    	        		bRet = true;
   	    	        		break;
   	    	        	}
   		            }

   		        	if(true == bRet)
   		        	{
   		        		//Break from processing, we have a non Admin selected cell
   		        		break;
   		        	}

            	}
            }

        	// The method returns without waiting for the thread. The available cells are read when
        	// the thread runs, not when it is started.
        	if( !bRet)
        	{
        		//We do not have a non-admin selected cell.
        		//Add all the available cells in a new thread.
        		Thread t = new Thread(new Runnable() {

					public void run() {

			        	MCCompDataSite dataSite =
	                        MCCompSingletonFactory.getMCCompDataSiteInstance();

                        Vector cells = dataSite.getAvailableCells();
                        MCCompSingletonFactory.getMCCompDataSiteInstance().
                        	addAllAvailableCells(cells);
		        	}
        		});
        		t.start();
        	}
        	return bRet;
        }



    }

    /**
     * Connects the cell named by the user's default dashboard profile when that cell is not
     * already connected. Only cells known to the data site are connected.
     */
    public void connectDefaultProfileCell(){
    	String cellName = getDefaultProfileCell();

    	if (cellName != null) {

    		IMcCell cell =
    			McCellCache.getInstance().getCellByName(cellName);

    		if (cell.getStatus() != McCellCache.MCCELLSTATUS_CONNECTED)  {
                try {
                    DebugCoordinator _debug =
                        SingletonFactory.getDebugInstance();
                    _debug.debugIt(" connecting to default profile cell " + cellName,
                                   "dashboard",
                                   3);

                } catch (Exception e) {
                    System.out.println(" processMCCsLoginStatus exception while debugging profile info");
                }

                CellIdentifier iden = cell.getCellId();
                CellDataType type = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(iden);
                if (type != null) {
                   MCCompSingletonFactory.getCellMasterInstance().connect(new CellDataRequester(iden));
                }

    		}
    	}
    }

    private String getDefaultProfileCell(){
      	// Profiles are looked up for the first user role only, so the role list must not be empty.
      	// Returns null when there is no profile list, the list is empty, or there is no default
      	// profile.
      	List  userRoles = AclCache.getInstance().getUserRoles();
        DashboardIndexProfiles profiles = DashboardIndexProfiles.getInstance();
        List<DashboardProfile> profileList = null;
        profileList = profiles.getDashboardProfileList(currentUser, (String) userRoles.get(0));
        if (profileList != null && profileList.size() > 0) {
        	DashboardProfile profile = profiles.getDefaultDashboardProfile(profileList);
        	if (profile != null) {
        		return profile.getDashboardProfileCellName();
        	}
        }
        return null;
    }
}
