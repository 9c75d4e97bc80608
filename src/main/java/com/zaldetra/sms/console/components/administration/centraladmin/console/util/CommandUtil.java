/*
 * Turns any object into a Base64 string of its Java serialized bytes, for passing as text. Any
 * failure is logged at FINE level and rethrown as an MccsException carrying the original exception
 * text.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import com.zaldetra.sms.ixscomm.util.Base64;
import com.zaldetra.sms.ixscomm.util.ExceptionHelper;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.message.MessageParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommandUtil {
    private static final String CLASS_NAME = CommandUtil.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);
    /**
     * Both start null and are not assigned in this class.
     */
    public static ArrayList INTERNAL_GROUP_NAME = null;
    public static List DEFAULT_USER_GROUP_NAME = null;
    
	public static String getSerializedObject(Object obj) throws MccsException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		String data = "";
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			oos.flush();
			// Base64 is applied only after flush, so the buffer holds the complete stream.
			data = Base64.encode(baos.toByteArray());
		} catch (Exception ice) {
			LOGGER.logp(Level.FINE,CLASS_NAME,"getSerializedObject","",ice);
	        List list = new ArrayList();
	        MessageParam param= new MessageParam((byte)115,
	        										 ice.toString());
	        list.add(param);
	        // The message parameter carries ice.toString() so the thrown exception includes the
	        // original cause text.
	        throw ExceptionHelper.createException("BMC-BSW000701E",list);
		}finally{
			if(oos != null){
				try {
					// Closing is best effort; an IOException here is ignored, so it cannot replace
					// the result or an exception already thrown.
					oos.close();
					oos = null;
				} catch (IOException e) {
				}
			}
		}		
		return data;
	}
}
