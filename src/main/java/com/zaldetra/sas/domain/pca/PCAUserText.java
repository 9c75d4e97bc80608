package com.zaldetra.sas.domain.pca;

import java.io.Serializable;

/**
 * A text a user entered for probable-cause analysis; PCAUserTextMatch pairs it with
 * the events that match it.
 */
public class PCAUserText implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return "PCAUserText [text=" + text + "]";
	}
}
