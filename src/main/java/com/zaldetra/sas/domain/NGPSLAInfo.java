package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * An SLA as a cell reports it. cellName lists the cells reporting it, comma-separated once
 * SLMData has merged the lists of several cells; equality and hash use the SLA name alone, so the
 * same SLA from two cells is one entry.
 */
public class NGPSLAInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String cellName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	@Override
	public int hashCode() {
		return (name == null) ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof NGPSLAInfo))
			return false;
		NGPSLAInfo other = (NGPSLAInfo) obj;
		return (name == null) ? other.name == null : name.equals(other.name);
	}

	@Override
	public String toString() {
		return "NGPSLAInfo [name=" + name + ", cellName=" + cellName + "]";
	}
}
