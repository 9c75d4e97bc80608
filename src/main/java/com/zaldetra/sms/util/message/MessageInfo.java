/*
 * Holds a message identifier and an optional list of MessageParam entries. MessageCatalog looks up
 * a format template by the identifier and fills it from the parameters. The list is stored by
 * reference, not copied, so later changes through the caller's list show up here.
 */
package com.zaldetra.sms.util.message;

import com.zaldetra.sms.util.Identifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageInfo implements Identifier, Serializable {
	static final long serialVersionUID = 1752671475057443131L;

	private String msgIdentifier;
	private List msgParams;

	protected MessageInfo() {
		msgIdentifier = null;
		msgParams = null;
	}

	public MessageInfo(String msgIdentifier) {
		this(msgIdentifier, null);
	}

	public MessageInfo(String msgIdentifier, List msgParams) {
		this.msgIdentifier = msgIdentifier;
		this.msgParams = msgParams;
	}

	public String getIdentifier() {
		return (msgIdentifier);
	}

	public String getMsgIdentifier() {
		return msgIdentifier;
	}

	public void setMsgIdentifier(String msgIdentifier) {
		this.msgIdentifier = msgIdentifier;
	}

	public List getMsgParams() {
		return msgParams;
	}

	/**
	 * Needs a non-null parameter list. Each element must be a MessageParam, or the cast throws.
	 * Returns only the payloads, dropping the type tags.
	 */
	public List getMsgParamsAsObjectList() {
		List params = getMsgParams();
		List obList = new ArrayList(params.size());
		Iterator it = params.iterator();
		while (it.hasNext()) {
			MessageParam p = (MessageParam) it.next();
			obList.add(p.getParameter());
		}
		return obList;
	}

	public void setMsgParams(List msgParams) {
		this.msgParams = msgParams;
	}

	/**
	 * Empties the shared list in place and keeps the identifier.
	 */
	public void clearAll() {
		if (msgParams != null) {
			msgParams.clear();
		}
	}
}
