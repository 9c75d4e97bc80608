/*
 * Holds one enumeration element as an index, a string value and an enumeration name. Ordering,
 * equality and hashing all use the index alone, so two elements with the same index but different
 * values or enumeration names compare and hash as equal.
 */
package com.zaldetra.sas.domain;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;

public class NGPEnumerationElement
	implements EnumerationElement{

  public NGPEnumerationElement()
  {
  }

  public NGPEnumerationElement(int index, String value, String enumName)
  {
    this.index = index;
    this.value = value;
    this.enumName = enumName;
  }

  public int getIndex()
  {
    return index;
  }

  public String getValue()
  {
    return value;
  }

  public String getEnumerationName()
  {
    return enumName;
  }

  public int compareTo(Object o)
  {
    // Any object that is not an EnumerationElement, including null, gets -1, so this element
    // orders before it.
    if(!(o instanceof EnumerationElement))
      return -1;
    else
    {
      EnumerationElement tst = (EnumerationElement)o;
      return (new CompareToBuilder()).append(index, tst.getIndex()).toComparison();
    }
  }

  public boolean equals(Object o)
  {
    if(!(o instanceof EnumerationElement))
    {
      return false;
    } else
    {
        EnumerationElement e = (EnumerationElement)o;
      return (new EqualsBuilder()).append(index, e.getIndex()).isEquals();
    }
  }

  public int hashCode()
  {
    return index;
  }

  public int index;
  public String value;
  public String enumName;
}
