/*
 * Pairs a manipulated NGPData object with a string naming the operation applied to it; both fields
 * start null and can be set through the constructor or the setters.
 */
package com.zaldetra.sas.domain;

public class Reconciliation 
{
	private static final long serialVersionUID = 1L;
    private NGPData _manipulatedNGPData = null;
    private String _manipulatedDataOperation = null;
    
    public Reconciliation() {
	}
    
    public Reconciliation(NGPData manipulatedNGPData, String manipulatedDataOperation){
        _manipulatedNGPData = manipulatedNGPData;
        _manipulatedDataOperation = manipulatedDataOperation;
    }

    public void setManipulatedNGPData(NGPData manipulatedNGPData) {
        this._manipulatedNGPData = manipulatedNGPData;
    }
    
    public NGPData getManipulatedNGPData() {
        return _manipulatedNGPData;
    }
    
    public void setManipulatedDataOperation(String manipulatedDataOperation) {
        this._manipulatedDataOperation = manipulatedDataOperation;
    }
    
    public String getManipulatedDataOperation() {
        return _manipulatedDataOperation;
    }

    /**
     * Builds "ManipulatedData=<data>;ManipulatedOperation=<op>", using NGPData's own toString; a
     * null field is written as "null".
     */
    public String toString(){
        StringBuilder buf = new StringBuilder(100);
        buf.append("ManipulatedData").append("=").append(_manipulatedNGPData).append(";");
        buf.append("ManipulatedOperation").append("=").append(_manipulatedDataOperation);
        return buf.toString();
    }
    
}
