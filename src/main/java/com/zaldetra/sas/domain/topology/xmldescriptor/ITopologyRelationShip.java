/*
 * Describes a relationship by class name, its attributes read all at once or by name, and its
 * direct or indirect kind.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.util.List;

public interface ITopologyRelationShip {

	public List<IAttribute> getAllAttributes();

	public String getClassName();

	public IAttribute getAttribute(String name);

	public RELATIONSHIPTYPE getRelationShipType();

	public enum RELATIONSHIPTYPE {

		/**
		 * getValue gives "Direct" or "Indirect", while name() gives the upper-case constant.
		 */
		DIRECT("Direct"), INDIRECT("Indirect");
		String value;

		private RELATIONSHIPTYPE(String val) {
			value = val;
		}

		public String getValue() {
			return value;
		}

	};
}
