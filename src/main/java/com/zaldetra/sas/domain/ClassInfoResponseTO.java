/*
 * Extends ClientResponseTO with a list of ClassDetails entries; the setter stores the given list
 * reference and the getter returns it.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.List;

public class ClassInfoResponseTO extends ClientResponseTO
{

  private static final long serialVersionUID = 1L;
  
  private List<ClassDetails> response;
  
  public List<ClassDetails> getResponse() {
	return response;
  }

  public void setResponse(List<ClassDetails> response) {
	this.response = response;
  }
  
  
  
  
}
