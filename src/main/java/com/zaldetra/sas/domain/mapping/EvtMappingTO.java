/*
 * Serializable holder for a list of field mappings; the list starts null, and setLstMappings
 * stores the reference passed in.
 */
package com.zaldetra.sas.domain.mapping;

import java.io.Serializable;
import java.util.List;

public class EvtMappingTO implements Serializable {
    
    private static final long serialVersionUID = 1L;

    List<FldMappingTO> lstMappings = null;

    public List<FldMappingTO> getLstMappings() {
        return lstMappings;
    }

    public void setLstMappings(List<FldMappingTO> lstMappings) {
        this.lstMappings = lstMappings;
    }

}
