/*
 * Carries a single transaction id; toString returns the id itself, so it yields null when the id
 * is unset.
 */
package com.zaldetra.sas.domain.user;

import java.io.Serializable;

public class TransactionVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String transactionID;
	
	@Override
	public String toString(){
		return this.transactionID;
	}
	
	public String getTransactionID() {
		return transactionID;
	}
	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

}
