/*
 * Immutable reply object that HttpCommunication fires back over the component bus, carrying a
 * payload, an integer code and an optional exception. A successful channel request gets code 1,
 * and a NAK gets code 2.
 */
package com.zaldetra.sms.console.components.httptunnel;

import com.zaldetra.sms.console.framework.componentbus.ICBResponseData;

public class CBHttpResponseData implements ICBResponseData
{

        private Object 		_data = null;
        /**
         * Both constructors overwrite this default. In HttpCommunication, 1 marks a good reply and
         * 2 a NAK.
         */
        private int 		_errorCode = 1;
        private Exception 	_exception = null;
        /**
         * Fixed tag returned by getDataType so bus consumers can recognise this reply type.
         */
        private String 		_dataType = IConstants.HTTP_CB_RESPONSE_DATA_TYPE;
        

        public CBHttpResponseData(Object data, int errorCode)
        {
                _data = data;
                _errorCode = errorCode;
                _exception = null;
        }

        public CBHttpResponseData(Object data, int errorCode, Exception e)
        {
                _data = data;
                _errorCode = errorCode;
                _exception = e;
        }

		public String getDataType() 
		{
			return _dataType;
		}

        public Object getData()
        {
                return _data;
        }

        public int getErrorCode()
        {
                return _errorCode;
        }

        public Exception getException()
        {
                return _exception;
        }

        public boolean hasException()
        {
                return false;
        }

}
