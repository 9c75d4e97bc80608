package com.zaldetra.sms.console.util;

import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.message.MessageCatalog;
import com.zaldetra.sms.util.message.ResourceBundleMessageCatalog;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Utility class used to format messages.
 */
public class MsgUtil {

    /**
     * The bundle is loaded on first use and kept for the life of the class, so the first call
     * needs Framework.getInstance() to be ready.
     */
    private static ResourceBundle _bundle = null;

    private final static String IX_COMPONENT_NAME = "console";
    private final static String IX_ERR_RESOURCE_NAME = "ix_error_code";
    private static MessageFormat format = null;
    private static MessageCatalog msgCat = null;

	/**
	 * Formats the specified message ID.
	 * 
	 * @param key - Message ID which needs to formatted
	 * @param isPrepend - Flag used to indicate the key should be prepended to the message
	 * @return Formatted message corresponding to the specified message ID.
	 */
    public static String formatMessage(String key, boolean isPrepend) {
    	if (_bundle == null) {
			// This minimal component has ID and name both "console". It only selects which
			// component's resource the bundle is looked up for.
			final IConsoleComponent iccMccs = new IConsoleComponent() {
				String id = IX_COMPONENT_NAME;

				public String getID() {
					return id;
				}

				public String getName() {
					return getID();
				}
			};
			_bundle = Framework.getInstance().getI18NSite().getResource(iccMccs, IX_ERR_RESOURCE_NAME);
    	}

    	// This catalog is built once from the cached bundle, while the args overload builds a new
    	// one on each call.
    	if (msgCat == null) {
	    	msgCat = new ResourceBundleMessageCatalog(_bundle);
    	}
    	
		String message = msgCat.getStringFromCatalog(key);
		
		// For example, key "E100" with message "Disk full" gives "E100 Disk full".
		if (isPrepend) {
			return key + " " + message;
		} else {
			return message;
		}    	
    }
    
	/**
	 * Formats the specified message ID with the key prepended.
	 * 
	 * @param key - Message ID which needs to formatted
	 * @return Formatted message corresponding to the specified message ID.
	 */
    public static String formatMessage(String key) {
		return formatMessage(key, true);
    }
    
    /**
	 * Formats the specified message ID with the specified message arguments.
	 * Returns an empty string if the key or the arguments are null.
	 * 
	 * @param key The message ID which needs to formatted
	 * @param args The message arguments the formatted message must contain
	 * @return Formatted message corresponding to the specified message ID with specified message arguments
	 */
    public static String formatMessage(String key, Object[] args) {
		return formatMessage(key, args, true);
    }

	/**
	 * Formats the specified message ID with the specified message arguments.
	 * Returns an empty string if the key or the arguments are null.
	 * 
	 * @param key The message ID which needs to formatted
	 * @param args The message arguments the formatted message must contain
	 * @param isPrepend Flag used to indicate the key should be prepended to the message
	 * @return Formatted message corresponding to the specified message ID with specified message arguments
	 */
    public static String formatMessage(String key, Object[] args, boolean isPrepend) {
        // A null key or null args return "" before any bundle access. Pass an empty array for
        // messages that take no arguments.
        if ((key == null) || (args == null)) {
            return "";
        }
        
        if (_bundle == null) {
			final IConsoleComponent iccMccs = new IConsoleComponent() {
				String id = IX_COMPONENT_NAME;

				public String getID() {
					return id;
				}

				public String getName() {
					return getID();
				}
			};
			_bundle = Framework.getInstance().getI18NSite().getResource(iccMccs, IX_ERR_RESOURCE_NAME);
        }
        
        MessageCatalog msgCat = new ResourceBundleMessageCatalog(_bundle);
        String message = msgCat.getStringFromCatalog(key);
        
        // a single shared MessageFormat is reused for every call
        synchronized (MsgUtil.class) {
            if (format == null) {
                // The first message only seeds the constructor, because applyPattern replaces the
                // pattern on every call.
                format = new MessageFormat(message);
            }

            // The lock keeps each call's applyPattern and format together on the shared instance.
            // The key becomes part of the pattern, so braces or quotes in it are parsed as
            // MessageFormat syntax. For example, "E100 Cannot open {0}" with {"a.txt"} gives "E100
            // Cannot open a.txt".
            format.applyPattern((isPrepend ? key + " " : "") + message);
            message = format.format(args);
        }
        return message;
    }
}
