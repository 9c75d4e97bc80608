/*
 * Pairs a one-byte type tag with a parameter object. MessageCatalog switches on the tag to decide
 * how to render or format the parameter.
 */
package com.zaldetra.sms.util.message;

import java.io.Serializable;

public class MessageParam implements Serializable {

  private byte type;
  private Object parameter;

  public static final byte INTEGER_PARAM = 'i';
  public static final byte DOUBLE_PARAM = 'r';
  public static final byte STRING_PARAM = 's';
  public static final byte KEY_PARAM = 'k';
  public static final byte LIST_PARAM = 'L';
  public static final byte MESSAGE_PARAM = 'M';

  public MessageParam() {
    type = 0;
    parameter = null;
  }

  /**
   * The tags 'c' and 'n' are stored as INTEGER_PARAM. Any other byte is kept as given; unmatched
   * tags reach the catalog's default case, which adds the raw object.
   */
  public MessageParam(byte type, Object parameter) {
    switch (type) {
    case 'c':
    case 'n':
            this.type = INTEGER_PARAM;
            break;
    default:
            this.type = type;
            break;
    }
    
    this.parameter = parameter;
  }

  public Object getParameter() {
    return parameter;
  }

  public void setParameter(Object parameter) {
    this.parameter = parameter;
  }

  public byte getType() {
    return type;
  }

  /**
   * Stores the byte unchanged, without the constructor's 'c'/'n' mapping.
   */
  public void setType(byte type) {
    this.type = type;
  }

}
