package com.zaldetra.sms.imlang;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The event-class formula (ECF) criteria that the ECF editor reads back through imlang's Parser
 * (ecfeditor/EcfParse: readCriteria(true, false, false, true, false)): a valid one gives class
 * criteria, a bad one the parser's error with its position.
 */
public class CriteriaParseErrorTest {

    private static AstCriteria read(String ecf) throws Exception {
        return new Parser(ecf).readCriteria(true, false, false, true, false);
    }

    @Test
    public void validFormulaGivesClassCriteria() throws Exception {
        assertTrue(read("EVENT ($EV) where [$EV.msg contains 'disk' AND $EV.severity equals CRITICAL]")
            instanceof AstClassCriteria);
    }

    @Test
    public void unclosedConditionListReportsWhatWasExpectedAndWhere() throws Exception {
        try {
            read("EVENT ($EV) where [$EV.msg contains 'disk' ");
            fail("parsed");
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Expected one of: ] or ,"));
            assertTrue(e.getMessage(), e.getMessage().endsWith("(line 1, column 38)"));
        }
    }

    @Test
    public void unknownOperatorListsTheOperators() throws Exception {
        try {
            read("EVENT ($EV) where [$EV.msg frobnicates 'x']");
            fail("parsed");
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("contains or contains_one_of"));
            assertTrue(e.getMessage(), e.getMessage().contains("(line 1, column "));
        }
    }
}
