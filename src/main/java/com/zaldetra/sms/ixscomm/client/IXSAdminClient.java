package com.zaldetra.sms.ixscomm.client;

import com.zaldetra.sms.ixscomm.util.env.PathFinder;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.ixscomm.util.io.FileHelper;
import com.zaldetra.sms.util.message.MessageInfo;
import com.zaldetra.sms.util.message.MessageParam;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * IXSAdminClient defines all of the admin commands that can be
 * send to the IXS server.  This class inherits the IXSClient class
 * 
 */
public class IXSAdminClient extends IXSClient 
{
    /**
     * Quiet mode just display error (debug is set to a lesser level
     */
    boolean _quiet = false;


    /**
     * Initialize the super class and set the serverCallback
     * @param serverCallback
     * @throws MccsException
     */
    public IXSAdminClient(IIXSFailoverServers serverCallback) throws MccsException
    {
        super(serverCallback);
    }

    /**
     * Set quiet mode the send certain messages to a lesser level
     * @param newQuiet
     */
    public void setQuietMode(boolean newQuiet)
    {
        this._quiet = newQuiet;
    }

    /**
     * Sends add remote user request to the server.
     * @param description of the remote user
     * @throws MccsException
     */
    public void addRemoteUser( String description ) throws MccsException
    {
        setRequest("<add_remote_user>", description);
    }
    
    public void addCredentialRecord( String description ) throws MccsException
    {
        setRequest("<add_credential_record>", description);
    }

    public void addActionXML( String description ) throws MccsException
    {
    	String _dataDir = "";
    	File _baseDataDir = PathFinder.getInstance().getDataDir();
    	if ( null != _baseDataDir ) {
    		_dataDir = _baseDataDir.getAbsolutePath();
    	}
    	String dtdFileWithPath = "DTDFILEWITHPATH";
    	String actionID = "ACTIONID";

        //Separate the action ID from the actionXML file using StringTokenizer
        StringTokenizer st = new StringTokenizer(description,"***");
        String fileName = st.nextToken();
        String strReplaceActionID = fileName;
        
        fileName +=  ".xml";

        if ( fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0
                || !new File(fileName).getName().equals(fileName) ) {
            throw new IllegalArgumentException("Invalid action file name: " + fileName);
        }
        
        //Check if the File already exists in the actions directory.
        File file = new  File(_dataDir + "/admin/actions/" + fileName);
        if ( true == file.exists() ) {
            List<MessageParam> lstParams = new ArrayList<MessageParam> ();
            MessageParam msgParam = new MessageParam();
            msgParam.setParameter ( fileName );
            lstParams.add( msgParam );
            MessageInfo msgInfo = new MessageInfo ("BMC-BSW000613E", lstParams );
            throw new MccsException (msgInfo ); 
        }
        
        
        //Get the XML file content
        description = st.nextToken();
        String strTemp1 = description;
        
        String strTemp2 = "";
        String strTemp3 = "";

        // Check if dtd string present in the XML file and replace it with the 
        // actual dtd local file location
        if ( description.indexOf(dtdFileWithPath) > 0 ) {
        	strTemp1 = description.substring(0,description.indexOf(dtdFileWithPath));
            strTemp1 = strTemp1 + "file:///" + _dataDir +"/admin/actions/DiagnosticUtil.dtd";
                            strTemp1 = strTemp1 + description.substring(description.indexOf(dtdFileWithPath) + dtdFileWithPath.length());
        } 
        
        //Replace the existing action ID with the actual file ID
        if (strTemp1.indexOf(actionID) > 0) {
        	strTemp2 = strTemp1.substring(0,strTemp1.indexOf(actionID));
            strTemp2 = strTemp2 + strReplaceActionID;
            strTemp2 = strTemp2 + strTemp1.substring(strTemp1.indexOf(actionID) + actionID.length());
        } else {
            strTemp2 = strTemp1;
        }
        
        if (strTemp2.indexOf(actionID) > 0) {
        	strTemp3 = strTemp2.substring(0,strTemp2.indexOf(actionID));
            strTemp3 = strTemp3 + strReplaceActionID;
            strTemp3 = strTemp3 + strTemp2.substring(strTemp2.indexOf(actionID) + actionID.length());
        } else {
            strTemp3 = strTemp2;
        }


        String strTemp6 = strTemp3.replaceAll("\\{\\$","\\$\\{");
        String strTemp4 = strTemp6.replaceAll("\\{\\\\\\$","\\$\\{");
        String strTemp5 = strTemp4.replaceAll("\\{\\\\\\\\\\$","\\$\\{");
        description = strTemp5;
        
       setRequest("<SetFile>","admin/actions",fileName,description,true);
    
    	return;
    }
    
    public void getDBTableData(String description) throws MccsException {
    	ArrayList<String> parameterNames = new ArrayList<String>( );
        ArrayList<String> parameterValues = new ArrayList<String>( );
        ArrayList<String> resultArray = new ArrayList<String>();
        
    	String[] nameValPairs = description.split( ":" );
    	for (int i=0; i<nameValPairs.length; i++) {
    		String onePair = nameValPairs[i];
        	String[] splitOnePair = onePair.split( "=", 2 );
        	parameterNames.add( splitOnePair[0] );
            parameterValues.add( splitOnePair.length > 1 ? splitOnePair[1] : "" );
    	}
    	
    	String tableData = getDBTableData( parameterNames, parameterValues, resultArray );
    	
    	String barocFileName = parameterValues.get(parameterNames.size()-1);
    	
    	try {
			FileHelper.writeTextFile( new File( barocFileName ), tableData );
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("Could not write table data to " + barocFileName, e);
		}
    	
    }

    /**
     * Sends modify remote user request to the server.
     * @param description of the remote user
     * @throws MccsException
     */
    public void modRemoteUser( String description ) throws MccsException
    {
        setRequest("<mod_remote_user>", description);
    }

    public void modCredentialRecord( String description ) throws MccsException
    {
        setRequest("<mod_credential_record>", description);
    }
    /**
     * Sends delete remote user request to the server.
     * @param description of the remote user
     * @throws MccsException
     */
    public void delRemoteUser( String description ) throws MccsException
    {
        setRequest("<del_remote_user>", description);
    }
    
    public void delCredentialRecord( String description ) throws MccsException
    {
        setRequest("<del_credential_record>", description);
    }
    
    /**
     * Sends add role request to the server.
     * @param description of the role to be added
     * @throws MccsException
     */
    public void addRole( String description ) throws MccsException
    {
        setRequest("<add_role>", description);
    }   

    /**
     * Sends delete role request to the server.
     * @param description of the role to be deleted.
     * @throws MccsException
     */
    public void delRole( String description ) throws MccsException
    {
        setRequest("<del_role>", description);
    } 
    
    /**
     * Sends modify role request to the server.
     * @param description of the role to be modified
     * @throws MccsException
     */
    public void modRole( String description ) throws MccsException
    {
        setRequest("<mod_role>", description);
    } 

    /**
     * Sends add group request to the server.
     * @param description of the group to be added
     * @throws MccsException
     */
    public void addGroup( String description ) throws MccsException
    {
        setRequest("<add_group>", description);
    }

    /**
     * Sends delete group request to the server.
     * @param description of the group to be deleted
     * @throws MccsException
     */
    public void delGroup( String description ) throws MccsException
    {
        setRequest("<del_group>", description);
    } 
    
    /**
     * Sends modify group request to the server.
     * @param description of the group to be modified
     * @throws MccsException
     */
    public void modGroup( String description ) throws MccsException
    {
        setRequest("<mod_group>", description);
    }

    /**
     * Sends add cell request to the server.
     * @param description of the cell to be added
     * @throws MccsException
     */
    public void addCell( String description ) throws MccsException
    {
        setRequest("<add_cell>", description);
    }
    
    /**
     * Sends modify cell request to the server
     * @param description of the cell to be modified
     * @throws MccsException
     */
    public void modCell( String description ) throws MccsException
    {
        setRequest("<mod_cell>", description);
    }   
    
    /**
     * Sends delete cell request to the server
     * @param description of the cell to be deleted.
     * @throws MccsException
     */
    public void delCell(String description) throws MccsException
    {
        setRequest("<del_cell>", description);
    }
    
    /**
     * Sends reinit server command to the server.
     * @throws MccsException
     */
    public void reinitServer( ) throws MccsException
    {
        String _curServReq = "<ReinitServer>";
        sendToServer(_curServReq);
    }
    
    /**
     * Sends reinitfullsync command to the server.
     * @throws MccsException
     */
    public void reinitFullSync( ) throws MccsException
    {
        String _curServReq = "<ReinitFullSync>";
        sendToServer(_curServReq);
    }
    
    /**
     * Sends StartSync command to the server.
     * @throws MccsException
     */
    public void startSync( ) throws MccsException
    {
        String _curServReq = "<StartSync>";
        sendToServer(_curServReq);
    }


    /**
     * Sends ReloadRemoteActions command to the server.
     * @throws MccsException
     */
    public void reloadRemoteActions( ) throws MccsException
    {
        String _curServReq = "<ReloadRemoteActions>";
        sendToServer(_curServReq);
    }

    /**
     * Sends stop server command to the server.
     * @throws MccsException
     */
    public void stopServer( ) throws MccsException
    {
        String _curServReq = "<stop> ";
        sendToServer(_curServReq, false);
    }

	public void updateUserForGroup(String description) throws MccsException {
		 setRequest("<UpdateUsersWithGroup>", description);		
	}


}
