/*
 * Adapts a QueryObject to AliasFormulaObject by mapping each property onto a named slot, for
 * example the match table class onto "ref_instances_classes" and the environment id onto
 * "publish_env_id". Setters write straight into the wrapped QueryObject, so every holder of that
 * QueryObject sees the change. cloneX wraps the result of QueryObject.cloneX rather than the same
 * _qobj.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

public class AliasFormulaQueryObject implements AliasFormulaObject{

	private final QueryObject _qobj;

	AliasFormulaQueryObject(QueryObject qobj){
		_qobj = qobj;
		AliasFormulaEditor.getInstance(null);
	} 

	AliasFormulaQueryObject cloneX(){
		QueryObject qobj = (QueryObject)_qobj.cloneX();
		return new AliasFormulaQueryObject(qobj);
	}
	
	public QueryObject getQueryObject(){
		return _qobj;
	}

	public String getName() {
		return _qobj.getSlotValueByName("name");
	}
        public String getDataHandle() {
		return _qobj.getSlotValueByName("data_handle");
	}

         public String getInputMatch() {
		return _qobj.getSlotValueByName("input_match");
	}

         /**
          * The match table reference class is read from the "ref_instances_classes" slot.
          */
         public String getMatchTableRefClass() {
		return _qobj.getSlotValueByName("ref_instances_classes");
	}

        public String getOutputExpression() {
		return _qobj.getSlotValueByName("output_expressions");
	}

        public void setName(String name) {
		_qobj.setSlotValueByName("name", name);
	}

        /**
         * Returns the name slot, so the object prints as its name.
         */
        public  String toString() {
		return getName();
	}
        public void setDataHandle(String dataHandle){}
        public void setInputMatch(String inputMatch){
             _qobj.setSlotValueByName("input_match", inputMatch);
        }
        public void setMatchTableRefClass(String MatchTableRefClass) {
             _qobj.setSlotValueByName("ref_instances_classes", MatchTableRefClass);
        }
        public void setOutputExpression(String outputExpression){
         _qobj.setSlotValueByName("output_expressions", outputExpression);
        }
        /**
         * The environment id is stored in the "publish_env_id" slot.
         */
        public String getEnvId() {
		return _qobj.getSlotValueByName("publish_env_id");
	}

        public void setEnvId(String envId) {
		_qobj.setSlotValueByName("publish_env_id", envId);
	}
public void setTag( String tagName){
 _qobj.setSlotValueByName("tag", tagName);
}
public String getTag(){
return _qobj.getSlotValueByName("tag");
}
}
