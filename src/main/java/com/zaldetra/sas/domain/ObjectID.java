/*
 * Serializable identifier that exposes a primary ID string and a recon ID string.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public interface ObjectID extends Serializable {
    public String getID();
    String getReconID();
}
