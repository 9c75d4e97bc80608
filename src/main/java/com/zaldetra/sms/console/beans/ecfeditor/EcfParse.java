/*
 * Turns a class-criteria string into a flat Vector of ParseObject entries for the editor, walking
 * the parser's syntax tree depth first. The first entry holds the criteria class. NOT adds one
 * entry, AND and OR add an operator entry with parenthesis entries around it when the source had
 * them, and any other function adds one expression entry. Leaf values, variable references and
 * qualified names add no entry of their own but fill the left or right side of the last entry
 * added. A text form is built alongside in a buffer and printed only when debugging is on.
 */
package com.zaldetra.sms.console.beans.ecfeditor;

import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.imlang.AstClassCriteria;
import com.zaldetra.sms.imlang.AstCriteria;
import com.zaldetra.sms.imlang.AstExpression;
import com.zaldetra.sms.imlang.AstFunction;
import com.zaldetra.sms.imlang.AstQualifiedName;
import com.zaldetra.sms.imlang.AstSimpleValue;
import com.zaldetra.sms.imlang.AstValue;
import com.zaldetra.sms.imlang.AstVarRef;
import com.zaldetra.sms.imlang.ParseException;
import com.zaldetra.sms.imlang.Parser;
import com.zaldetra.sms.util.StringUtilities;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class EcfParse implements IECFEditorParams
{
	/**
	 * Debug text rebuilt on each parseCriteria call and dropped afterwards; the visit methods
	 * append to it, so they only work while a parse is running.
	 */
	private StringBuffer sb = null;
  	private boolean _tmpDebugging = false;

	public Vector parseCriteria(String ecf) throws EcfParseException{
		Vector pVect = new Vector();
		sb = new StringBuffer();
		String critClass = null;
		try{
			Parser p = new Parser( ecf );
			// Any result that is not a class criteria is rejected with the same message as a
			// syntax error.
			AstCriteria criteria = p.readCriteria( true, false, false, true, false );
			if(criteria instanceof AstClassCriteria){
                visitNode((AstClassCriteria) criteria, pVect);
			}else{
				throw new EcfParseException(MsgUtil.formatMessage("BMC-BIX010038I"));
			}
		} catch (IOException ioe) {
			// Read failures and parse failures are wrapped with the cause attached, so the caller
			// deals with a single exception type.
			throw new EcfParseException(MsgUtil.formatMessage("BMC-BIX010037I"), ioe);
      	} catch (ParseException pe) {
      		throw new EcfParseException(MsgUtil.formatMessage("BMC-BIX010038I"), pe);
      	}
      	if(_tmpDebugging){
      		System.out.println(sb.toString());
      	}
      	sb = null;
        return pVect;
   }

	private void visitNode(AstClassCriteria astCrit, Vector pVect){
		// The class entry always comes first, so index 0 of the result names the criteria class.
		pVect.add(new ParseObject(ECFType.CL,astCrit.getCriteriaClass()));
		astCrit.getVar();
		AstExpression astExpr = astCrit.getExpr();
		visitNode(astExpr, pVect, false);
	}

	private void visitNode(AstExpression astExpr, Vector pVect, boolean isLeft){
		if (astExpr instanceof AstFunction){
	        visitFunctionNode((AstFunction)astExpr, pVect, isLeft);
	      } else if (astExpr instanceof AstValue){
	        visitValueNode((AstValue)astExpr,pVect,isLeft);
	      } else if (astExpr instanceof AstVarRef){
	        visitVarRefNode((AstVarRef)astExpr,pVect,isLeft);
	      } else if (astExpr instanceof AstQualifiedName){
	        visitQualifiedNameNode((AstQualifiedName)astExpr,pVect,isLeft);
	      }
	}

	private void visitFunctionNode(AstFunction astFunction, Vector pVect, boolean isLeft){
	      String functionName = astFunction.getFunctionName();
	      if (functionName.equals("NOT")){
	        Iterator iter = astFunction.iterator();
	        // NOT adds its own entry and then visits only its first operand.
	        pVect.add(new ParseObject(ECFType.NT));
	        sb.append("NOT (");
	        AstExpression astExpr = (AstExpression)iter.next();
	        visitNode(astExpr,pVect,isLeft);
	        sb.append(")");
	      } else if (functionName.equals("AND") || functionName.equals("OR")){
	        Iterator iter = astFunction.iterator();
	        boolean parenthesis = astFunction.foundParenthesis();
			// Parenthesis entries appear only where the source text had parentheses; for example,
			// a parenthesised AND of two comparisons yields LP, EXP, OP, EXP, RP after the class
			// entry.
			if(parenthesis){
				pVect.add(new ParseObject(ECFType.LP));
				sb.append("(");
			}
	        AstExpression leftOperand = (AstExpression)iter.next();
	        visitNode(leftOperand,pVect,true);
	        sb.append(" ");
	        sb.append(functionName);
	        sb.append(" ");
	        pVect.add(new ParseObject(ECFType.OP,functionName));
	        AstExpression rightOperand = (AstExpression)iter.next();
	        visitNode(rightOperand,pVect,false);
			if(parenthesis){
				pVect.add(new ParseObject(ECFType.RP));
				sb.append(")");
			}
	      } else {
	        Iterator iter = astFunction.iterator();
			boolean parenthesis = astFunction.foundParenthesis();
			if(parenthesis){
				pVect.add(new ParseObject(ECFType.LP));
				sb.append("(");
			}
	        // The expression entry is added before its operands, because each leaf operand writes
	        // into whichever entry was added last, first as the left side and then as the right
	        // side.
	        pVect.add(new ParseObject(ECFType.EXP,functionName));
	        AstExpression leftOperand = (AstExpression)iter.next();
	        visitNode(leftOperand,pVect,true);
	        sb.append(functionName);
	        sb.append(" ");
	        AstExpression rightOperand = (AstExpression)iter.next();
	        visitNode(rightOperand,pVect,false);
			if(parenthesis){
				pVect.add(new ParseObject(ECFType.RP));
				sb.append(")");
			}
	      }
   }

	private void visitValueNode(AstValue astValue, Vector pVect, boolean isLeft){
		// The last entry is taken as the one this value belongs to, and the value becomes its left
		// or right node as isLeft says.
		ParseObject po = (ParseObject)pVect.lastElement();
		String val = astValue.getValue();
		if(astValue instanceof AstSimpleValue && ((AstSimpleValue)astValue).foundQuotes())
			val = StringUtilities.quote4Baroc(val, true);
		po.setNode(val, isLeft);
		sb.append(val);
		sb.append(" ");
	}

	private void visitVarRefNode(AstVarRef astVarRef, Vector pVect, boolean isLeft){
	      ParseObject po = (ParseObject)pVect.lastElement();
	      // The variable is stored with a leading $ and the slot name as the node, matching the
	      // $var.slot text written to the buffer.
	      po.setVar("$"+astVarRef.getVarName(),isLeft);
	      po.setNode(astVarRef.getSlotName(),isLeft);
	      sb.append("$"+astVarRef.getVarName()+"."+astVarRef.getSlotName());
	      sb.append(" ");
   	}

	private void visitQualifiedNameNode(AstQualifiedName astQualName, Vector pVect, boolean isLeft){
		ParseObject po = (ParseObject)pVect.lastElement();
		// Qualifier and name are joined with a dot into one node value.
		String qName = astQualName.getQualifier()+"."+astQualName.getName();
		po.setNode(qName,isLeft);
		sb.append(qName);
		sb.append(" ");
   	}

}
