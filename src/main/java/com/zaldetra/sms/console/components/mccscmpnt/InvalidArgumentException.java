/*
 * Checked exception that can carry, besides its message, the expected argument type as one of the
 * three type-name constants, and the expected argument count.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import java.io.Serializable;

public class InvalidArgumentException
  extends Exception
  implements Serializable {

  public static final String ARG_TYPE_1 = "String";

  public static final String ARG_TYPE_2 = "ArrayList";

  public static final String ARG_TYPE_3 = "Vector";

  private String _validArgType = null;

  /**
   * Stays 1 unless setValidArgNum changes it.
   */
  private int _validArgNumber = 1;

  public InvalidArgumentException() {

    super();
  }

  public InvalidArgumentException(String msg) {

    super(msg);
  }

  public void setValidArgType(String type) {

    _validArgType = type;
  }

  public String getValidArgType() {

    return _validArgType;
  }

  public void setValidArgNum(int num) {

    _validArgNumber = num;
  }

  public int getValidArgNum() {

    return _validArgNumber;
  }
}
