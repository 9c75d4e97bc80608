/*
 * JUnit 3 test that passes eight colon-separated key=value strings to DataParser.parseForCR and
 * asserts that each call returns true. All calls share one HashMap and the same key 13. After each
 * call the test prints the map's value at that key without checking it, so only the boolean result
 * is verified. The cases start from a fully populated entry, then switch user to group, change the
 * host and blank the credential and domain values step by step. Any MccsException from the parser
 * fails the test with its message.
 */
package com.zaldetra.sms.ixscomm.cli;

import com.zaldetra.sms.ixscomm.util.exception.MccsException;

import java.util.HashMap;

import junit.framework.TestCase;

public class DataParserUT extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}
	
	public void testParseForCR() {
		String strArgs = null;
		try {
			// Created once and never cleared, so every call writes into the same map; if a call
			// does not write key 13, the value printed after it comes from an earlier call.
			HashMap<Integer, String> mapTemp = new HashMap<Integer, String>();
			boolean blResult = false;

			// Baseline case: every pair is present and non-empty, with userorgroup=user.
			strArgs = "userorgroup=user:credentialId=user:applicationname=testApplication:applicationinstance=testApplicationInstance:hostname_or_domain=host-one.example:loginuser=testuser:loginpassword=testuser:executeuser=testuser:executepassword=testuser:login_user_domain=TESTDOMAIN";
			blResult = DataParser.parseForCR(strArgs, mapTemp,
					13);
			assertTrue(blResult);
			// Printed only, never asserted, so a wrong mapping would not fail the test.
			System.out.println(mapTemp.get(new Integer(
					13)));

			// Only userorgroup changes here, from user to group.
			strArgs = "userorgroup=group:credentialId=user:applicationname=testApplication:applicationinstance=testApplicationInstance:hostname_or_domain=host-one.example:loginuser=testuser:loginpassword=testuser:executeuser=testuser:executepassword=testuser:login_user_domain=TESTDOMAIN";
			blResult = DataParser.parseForCR(strArgs, mapTemp,
					13);
			assertTrue(blResult);
			System.out.println(mapTemp.get(new Integer(
					13)));

			// Back to user, with host-two.example replacing host-one.example.
			strArgs = "userorgroup=user:credentialId=user:applicationname=testApplication:applicationinstance=testApplicationInstance:hostname_or_domain=host-two.example:loginuser=testuser:loginpassword=testuser:executeuser=testuser:executepassword=testuser:login_user_domain=TESTDOMAIN";
			blResult = DataParser.parseForCR(strArgs, mapTemp,
					13);
			assertTrue(blResult);
			System.out.println(mapTemp.get(new Integer(
					13)));

			// loginuser becomes testLogin and loginpassword is empty, with nothing after its '='.
			strArgs = "userorgroup=user:credentialId=user:applicationname=testApplication:applicationinstance=testApplicationInstance:hostname_or_domain=host-two.example:loginuser=testLogin:loginpassword=:executeuser=testuser:executepassword=testuser:login_user_domain=TESTDOMAIN";
			blResult = DataParser.parseForCR(strArgs, mapTemp,
					13);
			assertTrue(blResult);
			System.out.println(mapTemp.get(new Integer(
					13)));

			// executeuser is now blank as well.
			strArgs = "userorgroup=user:credentialId=user:applicationname=testApplication:applicationinstance=testApplicationInstance:hostname_or_domain=host-two.example:loginuser=testLogin:loginpassword=:executeuser=:executepassword=testuser:login_user_domain=TESTDOMAIN";
			blResult = DataParser.parseForCR(strArgs, mapTemp,
					13);
			assertTrue(blResult);
			System.out.println(mapTemp.get(new Integer(
					13)));

			// executepassword is blank too, leaving three empty values in a row.
			strArgs = "userorgroup=user:credentialId=user:applicationname=testApplication:applicationinstance=testApplicationInstance:hostname_or_domain=host-two.example:loginuser=testLogin:loginpassword=:executeuser=:executepassword=:login_user_domain=TESTDOMAIN";
			blResult = DataParser.parseForCR(strArgs, mapTemp,
					13);
			assertTrue(blResult);
			System.out.println(mapTemp.get(new Integer(
					13)));

			// login_user_domain is the last pair and is blank, so the string ends right after '='.
			strArgs = "userorgroup=user:credentialId=user:applicationname=testApplication:applicationinstance=testApplicationInstance:hostname_or_domain=host-two.example:loginuser=testLogin:loginpassword=:executeuser=:executepassword=:login_user_domain=";
			blResult = DataParser.parseForCR(strArgs, mapTemp,
					13);
			assertTrue(blResult);
			System.out.println(mapTemp.get(new Integer(
					13)));

			// Same string as the case before the empty-domain one, run again on the shared map
			// after that call.
			strArgs = "userorgroup=user:credentialId=user:applicationname=testApplication:applicationinstance=testApplicationInstance:hostname_or_domain=host-two.example:loginuser=testLogin:loginpassword=:executeuser=:executepassword=:login_user_domain=TESTDOMAIN";
			blResult = DataParser.parseForCR(strArgs, mapTemp,
					13);
			assertTrue(blResult);
			System.out.println(mapTemp.get(new Integer(
					13)));

		} catch (MccsException exp) {
			// Turns a parser exception into a test failure that carries its message, instead of a
			// test error.
			fail(exp.getLocalizedMessage());
		}
	}
}
