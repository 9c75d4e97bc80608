/*
 * Builds MessageInfo objects, and MccsException instances around them, from an ErrorCode
 * identifier and optional parameters. Most createMsgFor methods wrap one value, a name or an
 * exception's localized message, in a single STRING_PARAM MessageParam and pair it with a fixed
 * code. The login variants consult LdapMgr or add a second parameter. The createException
 * overloads turn an identifier, a parameter list or a cause into an MccsException.
 * createMsgForMccsException reuses any MessageInfo already attached to an MccsException.
 */
package com.zaldetra.sms.ixscomm.util;

import com.zaldetra.sms.cmdb.ObjectStoreCommException;
import com.zaldetra.sms.ixscomm.authentication.ldap.LdapMgr;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.message.MessageInfo;
import com.zaldetra.sms.util.message.MessageParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.login.LoginException;

public class ExceptionHelper {
	
	public static final String ACCOUNT = "account";
	public static final String PORT    = "port";
	
//*************Globalization Version****************//
	public static final int GLOBALIZATION_RELEASE = 5100;
//*************CMDB Version****************//	
    public static final int CMDB_2_RELEASE = 7000;
//*************IAS Version****************//    
    public static final int IAS_RELEASE = 7100;
	
	//General Utility, create an exception with identifier
	public static MccsException createException(String msgIdentifier){
		// Here the MessageInfo goes straight to the MccsException constructor. The cause overload
		// below cannot do this, because its constructor takes the Throwable instead.
		MessageInfo msgInfo = new MessageInfo(msgIdentifier);
		return new MccsException(msgInfo);
	}
	
	//Create an exception with a list of parameters
	public static MccsException createException(String msgIdentifier, List parameters){
		// parameters is a raw List. The helpers in this class fill such lists with MessageParam
		// objects before passing them to MessageInfo.
		MessageInfo msgInfo = new MessageInfo (msgIdentifier, parameters);
		return new MccsException(msgInfo);
	}
	
	//Create an exception with identifier and cause
	public static MccsException createException(String msgIdentifier, Throwable t){
		MessageInfo msgInfo = new MessageInfo(msgIdentifier);
		// The cause goes to the constructor and the MessageInfo is attached afterwards. Because it
		// is attached, createMsgForMccsException later returns it instead of building its fallback
		// message.
		MccsException mccsExcp = new MccsException(t);
		mccsExcp.setMessageInfo(msgInfo);
		return mccsExcp;
	}
	
	public static MessageInfo createMsgForFailedLoginException(String userName){
		StringBuffer errorMsg = new StringBuffer();
		errorMsg.append(userName);
		List<String> failLdapConf     = LdapMgr.getInstance().getFailedLadpConf();
		// Any failed LDAP configuration entry reported by the LdapMgr singleton adds a newline and
		// a note. For example, user "admin" with one failed entry gives "admin\nLdap configuration
		// on server may not be correct", while an empty list leaves just "admin".
		if(failLdapConf.size() > 0) {
			errorMsg.append("\n");
			errorMsg.append("Ldap configuration on server may not be correct");
		}
		// The name and the optional note travel together as one string parameter, not two.
		MessageParam param = new MessageParam(MessageParam.STRING_PARAM, errorMsg.toString());
		List params = new ArrayList();
		params.add(param);
		MessageInfo msgInfo = new MessageInfo(ErrorCode.FAILED_LOGIN_EXCEPTION, params );
		return msgInfo;
	}
	
	public static MessageInfo createMsgForLoginException(String userName, LoginException ex){
		MessageParam param = new MessageParam(MessageParam.STRING_PARAM, userName);
		// The parameter order is fixed: the user name first, then the exception's localized
		// message as the reason.
		MessageParam param2 = new MessageParam(MessageParam.STRING_PARAM, ex.getLocalizedMessage());
		List params = new ArrayList();
		params.add(param);
		params.add(param2);
		return  new MessageInfo(ErrorCode.LOGIN_EXCEPTION, params );
	}
	public static MessageInfo createMsgForNumberFormatException(String item){
		MessageParam param = new MessageParam(MessageParam.STRING_PARAM, item);
		List params = new ArrayList();
		params.add(param);
		return new MessageInfo(ErrorCode.NUMBER_FORMAT_EXCEPTION, params );
	}
	
	public static MessageInfo createMsgForFileNotFoundException(String fileName){
		MessageParam param = new MessageParam(MessageParam.STRING_PARAM, fileName);
		List params = new ArrayList();
		params.add(param);
		return new MessageInfo(ErrorCode.FILE_NOT_FOUND_EXCEPTION, params);
	}
	
	public static MessageInfo createMsgForDirectoryNotFoundException(String dir){
		MessageParam param = new MessageParam(MessageParam.STRING_PARAM, dir);
		List params = new ArrayList();
		params.add(param);
		return new MessageInfo(ErrorCode.DIRECTORY_NOT_FOUND_EXCEPTION, params);
	}
	
	public static MessageInfo createMsgForUserNotFoundException(String userName){
		List params = new ArrayList();
		MessageParam param = new MessageParam(MessageParam.STRING_PARAM, userName);
		params.add(param);
		return new MessageInfo(ErrorCode.USER_NOT_FOUND_EXCEPTION, params);
	}
	
	public static MessageInfo createMsgForIOException(IOException ioe){
		MessageParam param = new MessageParam(MessageParam.STRING_PARAM, ioe.getLocalizedMessage());
		List params = new ArrayList();
		params.add(param);
		return new MessageInfo(ErrorCode.IO_EXCEPTION,params);
	}
	
	public static MessageInfo createMsgForInvalidCksumException(){
		// Unlike the other helpers, this one builds its MessageInfo with no parameter list.
		return new MessageInfo(ErrorCode.INVALID_CKSUM_EXCEPTION);
	}
	
	public static MessageInfo createMsgForOSCommException(ObjectStoreCommException osce){
		MessageParam param = new MessageParam(MessageParam.STRING_PARAM, osce.getLocalizedMessage());
		List<MessageParam> params = new ArrayList<MessageParam>();
		params.add(param);
		return new MessageInfo(ErrorCode.OBJECTSTORE_EXCEPTION,params);
	}
	
	public static MessageInfo createMsgForException(Exception ex){
		// Any exception without a dedicated helper is reported under YOUR_REQUEST_FAIL, with only
		// its localized message as the parameter.
		MessageParam param = new MessageParam(MessageParam.STRING_PARAM, ex.getLocalizedMessage());
		List params = new ArrayList();
		params.add(param);
		return new MessageInfo(ErrorCode.YOUR_REQUEST_FAIL, params);
	}
	/**
	 * It will return MsgInfo contained in MccsException if present.
	 * Or create a new one with localized message received in exception.
	 * @param mcExcp
	 * @return MessageInfo object
	 */
	public static MessageInfo createMsgForMccsException(com.zaldetra.sms.ixscomm.util.exception.MccsException mcExcp){
		MessageInfo msgInfoTemp = mcExcp.getMessageInfo();
		if(null != msgInfoTemp){
			return msgInfoTemp;
		}
		MessageParam param = new MessageParam(MessageParam.STRING_PARAM, mcExcp.getLocalizedMessage());
		List params = new ArrayList();
		params.add(param);
		// The fallback always uses the client-admin remote-action code, whatever the source of the
		// exception, with its localized message as the only parameter.
		return new MessageInfo(ErrorCode.CADMIN_FAIL_IN_EXECUTE_REMOTE_ACTION, params);
	}
}
