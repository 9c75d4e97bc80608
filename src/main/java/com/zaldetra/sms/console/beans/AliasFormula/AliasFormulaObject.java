/*
 * Property contract of an alias formula, with paired getters and setters for name, data handle,
 * environment id, input match, match table reference class, output expression and tag.
 * AliasFormulaData copies these properties, and AliasFormulaQueryObject stores them in named
 * slots.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

/**
 *  Abstracts the definition of an alias formula object.
 */
public interface AliasFormulaObject {

    public String getName();

    public void setName(String name);

    public String getDataHandle();

    public void setDataHandle(String dataHandle);

    public String getEnvId();

    public void setEnvId(String envId);

    public void setInputMatch(String inputMatch);
    public String getInputMatch();

    public void setMatchTableRefClass(String MatchTableRefClass);
    public String getMatchTableRefClass() ;

      public void setOutputExpression(String outputExpression);
    public String getOutputExpression();
    
    public String getTag();
    public void setTag(String tagName);
}
