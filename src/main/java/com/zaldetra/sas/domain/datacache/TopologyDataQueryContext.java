/*
 * Serializes a topology query's paging window, component and relationship criteria, sort criteria
 * and utilization flag through the Externalizable read and write methods.
 */
package com.zaldetra.sas.domain.datacache;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

public class TopologyDataQueryContext extends DataQueryContext {
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {

		// Fields are read in exactly the order writeExternal writes them; changing the order in
		// only one method breaks every stream.
		this._startIndex = in.readInt();
		this._offset = in.readInt();
		this._componentCriteriaLst = (List) in.readObject();
		this._relationShipCriteriaLst = (List) in.readObject();
		this._lstSortCriteria = (List) in.readObject();

		this._utilizationDataNeeded = in.readBoolean();

	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		out.writeInt(this._startIndex);
		out.writeInt(this._offset);
		out.writeObject(this._componentCriteriaLst);
		out.writeObject(this._relationShipCriteriaLst);
		out.writeObject(this._lstSortCriteria);

		out.writeBoolean(isUtilizationDataNeeded());
	}

}
