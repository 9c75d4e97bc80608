package com.zaldetra.sms.util.message;

import com.zaldetra.sms.util.i18n.I18NUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * This is an abstract class that provides a single-point lookup mechanism for
 * localized message catalogs.
 * 
 * Concrete instances may lookup messages in DB tables, property files, or any
 * structure that suits the purpose.
 * 
 * 
 */

public abstract class MessageCatalog {
  /**
   * This method returns the message for the system locale.
   * 
   * @param key
   *            Message identifier
   * @throws NullPointerException Message key is null
   * @throws MissingResourceException Message key is not found
   * @return Localized message
   */
  public String getStringFromCatalog(String key) throws NullPointerException,
      MissingResourceException {
    // Subclasses implement only the locale form; this one delegates with I18NUtil's system locale.
    return getStringFromCatalog(key, I18NUtil.getSystemLocale());
  }

  /**
   * This method returns the message for the specifed locale.
   * 
   * @param key
   *            Message identifier
   * @param locale
   *            Locale to search
   * 
   * @exception NullPointerException
   *                Message key is null
   * @exception MissingResourceException
   *                Message key is not found
   * @return Localized message
   */
  public abstract String getStringFromCatalog(String key, Locale locale)
      throws NullPointerException, MissingResourceException;

  /**
   * Get the formatted and localized message described by the supplied
   * MessageInfo object based on the system default locale.
   * 
   * @param info Message info that describes the message template and its parameters
   * @exception NullPointerException
   *                info is null
   * @return A formatted message
   */
  public String getFormattedMessage(MessageInfo info) throws NullPointerException {
    return getFormattedMessage(info, I18NUtil.getSystemLocale(), true);
  }

  /**
   * Get the formatted and localized message described by the supplied
   * MessageInfo object based on the specified locale.
   * 
   * @param info
   *            Message info that describes the message template and its
   *            parameters
   * @param locale
   *            Facility locale object (typically from a user object)
   * 
   * @exception NullPointerException
   *                info is null
   * @return A formatted message
   */
  public String getFormattedMessage(MessageInfo info, Locale locale) throws NullPointerException {
    return getFormattedMessage(info, locale, true);
  }

  /**
   * Get the formatted and localized message described by the supplied
   * MessageInfo object based on the specified locale.
   * 
   * @param info
   *            Message info that describes the message template and its
   *            parameters
   * @param locale
   *            Facility locale object (typically from a user object)
   * @param prependId
   *            Whether the message-id has to be prepended to the message or
   *            not.
   * 
   * @exception NullPointerException
   *                info is null
   * @return A formatted message
   */
  public String getFormattedMessage(MessageInfo info, Locale locale, boolean prependId)
      throws NullPointerException {
    // params stays null when there are no parameters, and MessageFormat then prints placeholders
    // literally, e.g. "{0}".
    Object[] params = null;
    List paramList = info.getMsgParams();
    MessageFormat msgFormat = null;

    // A missing catalog entry does not throw here; getMessageFormat falls back to the default
    // format string.
    msgFormat = getMessageFormat(info, locale, prependId);

    if (paramList != null && paramList.size() > 0) {
      // Nested messages and catalog keys are resolved in the same locale before formatting.
      params = getParameterList(paramList, locale).toArray();
    }

    return (msgFormat.format(params));
  }

  /**
   * Turns each MessageParam into the object MessageFormat receives, keeping list order so entry n
   * fills placeholder {n}.
   */
  private List getParameterList(List paramList, Locale locale) {
    ArrayList parameters = new ArrayList();
    int index = 0;

    Iterator iter = paramList.iterator();
    while (iter.hasNext()) {
      MessageParam msgParam = (MessageParam) iter.next();
      switch (msgParam.getType()) {
        case MessageParam.MESSAGE_PARAM:
          MessageInfo info = (MessageInfo) msgParam.getParameter();
          // Nested messages are formatted without their id prefix.
          parameters.add(getFormattedMessage(info, locale, false));
          break;

        case MessageParam.KEY_PARAM:
          String key = (String) msgParam.getParameter();
          String value = key;
          try {
            value = getStringFromCatalog(key, locale);
          } catch (MissingResourceException mre) {
            // A missing key is shown in angle brackets, e.g. key abc becomes "<abc>".
            value = "<" + key + ">";
          }
          parameters.add(value);
          break;

        case MessageParam.LIST_PARAM:
          List subList = (List) msgParam.getParameter();
          // A resolved sublist becomes its List.toString text, e.g. "[a, b]"; a null or empty list
          // becomes the text "null".
          if (subList != null && subList.size() > 0)
            parameters.add(getParameterList(subList, locale).toString());
          else
            parameters.add("null");
          break;

        default:
          // Integer, double, string and unrecognised types pass the raw object, so MessageFormat
          // applies its own locale formatting.
          parameters.add(msgParam.getParameter());
          break;
      }
    }

    return (parameters);
  }

  /**
   * Get the formatted and localized message described by the supplied message
   * id and list of parameters, using the system default locale.
   * 
   * @param msgId
   *            Message id that describes the message template from message
   *            catalog
   * @param msgParams
   *            list of message parameters
   * @exception NullPointerException
   *                msgId is null
   * @return A formatted message
   */
  public String getFormattedMessage(String msgId, List msgParams) throws NullPointerException {
    MessageInfo info = new MessageInfo(msgId, msgParams);
    return (getFormattedMessage(info, I18NUtil.getSystemLocale(), true));
  }

  /**
   * Get the formatted and localized message described by the supplied message
   * id and list of parameters, using the specified locale.
   * 
   * @param msgId
   *            Message id that describes the message template from message
   *            catalog
   * @param msgParams
   *            list of message parameters
   * @param locale
   *            Lookup locale to use
   * @exception NullPointerException
   *                msgId is null
   * @return A formatted message
   */
  public String getFormattedMessage(String msgId, List msgParams, Locale locale)
      throws NullPointerException {
    MessageInfo info = new MessageInfo(msgId, msgParams);
    return (getFormattedMessage(info, locale, true));
  }

  /**
   * Get the component format template described by the supplied MessageInfo
   * object, depending on the system default locale.
   * 
   * @param info
   *            Message info that describes the message template and its
   *            parameters
   * @exception NullPointerException
   *                info is null.
   * @return The MessageFormat object.
   */
  public MessageFormat getMessageFormat(MessageInfo info) throws NullPointerException {
    return getMessageFormat(info, I18NUtil.getSystemLocale(), true);
  }

  /**
   * Get the component format template described by the supplied MessageInfo
   * object, depending on the specified locale.
   * 
   * @param info
   *            Message info that describes the message template and its
   *            parameters
   * @param locale
   *            Facility locale (usually based on a user)
   * @exception NullPointerException
   *                info is null
   * @return The MessageFormat object for the message.
   */
  public MessageFormat getMessageFormat(MessageInfo info, Locale locale)
      throws NullPointerException {
    return getMessageFormat(info, locale, true);
  }

  /**
   * Get the component format template described by the supplied MessageInfo
   * object, depending on the specified locale.
   * 
   * @param info
   *            Message info that describes the message template and its
   *            parameters
   * @param locale
   *            Facility locale (usually based on a user)
   * @param prependId
   *            Whether the message-id has to be pre-pended to the format string
   *            or not
   * @exception NullPointerException
   *                info is null
   * @return The MessageFormat object for the message.
   */
  public MessageFormat getMessageFormat(MessageInfo info, Locale locale, boolean prependId)
      throws NullPointerException {
    MessageFormat format = null;
    String formatString = null;

    try {
      // A missing entry is handled like null, which PropertiesMessageCatalog returns when no
      // bundle loads.
      formatString = getStringFromCatalog(info.getMsgIdentifier(), locale);
    } catch (MissingResourceException mre) {
      formatString = null;
    }

    if (formatString == null) {
      formatString = getDefaultFormatString(info);
    }

    if (prependId) {
      // The id becomes part of the pattern, e.g. id "X1" and text "Done" give "X1 Done"; quotes or
      // braces in the id are parsed by MessageFormat.
      format = new MessageFormat(info.getMsgIdentifier() + " " + formatString, locale);
    } else {
      format = new MessageFormat(formatString, locale);
    }

    return format;
  }

  /**
   * Builds a template when the catalog has no text for the id; with no parameters the result is an
   * empty string.
   */
  private static String getDefaultFormatString(MessageInfo info) {
    List paramList = info.getMsgParams();

    StringBuffer formatStringBuf = new StringBuffer();
    if (paramList != null && paramList.size() > 0) {
      int index = 0;
      Iterator iter = paramList.iterator();
      while (iter.hasNext()) {
        MessageParam msgParam = (MessageParam) iter.next();

        if (index == 0) {
          // The quotes make MessageFormat print a literal brace.
          formatStringBuf.append("Unknown message, parameters='{'");
        } else {
          formatStringBuf.append(", ");
        }

        // List and message parameters get no placeholder, only the separator.
        switch (msgParam.getType()) {
          case MessageParam.KEY_PARAM:
          case MessageParam.STRING_PARAM:
            formatStringBuf.append("{" + String.valueOf(index) + "}");
            break;

          case MessageParam.INTEGER_PARAM:
            formatStringBuf.append("{" + String.valueOf(index) + ",number,integer}");
            break;

          case MessageParam.DOUBLE_PARAM:
            formatStringBuf.append("{" + String.valueOf(index) + ",number}");
            break;
        }
        index++;
      }
      formatStringBuf.append("}");
    }

    return formatStringBuf.toString();
  }
}
