/*
 * Checks that Util builds a SOAP request whose ClientCode element, read back from the body, holds
 * the code unchanged even with XML-special characters.
 */
package com.renrovel.ebixhubadmin;

import static org.junit.Assert.assertEquals;

import javax.xml.soap.SOAPMessage;

import org.junit.Test;

public class UtilTest {

	@Test
	public void requestCarriesTheClientCodeEscapedInAWellFormedEnvelope() throws Exception {
		String code = "a&b<c>'d\"";
		SOAPMessage message = new Util(null).createSOAPMessage(code);
		assertEquals(code, message.getSOAPBody().getElementsByTagName("ClientCode").item(0).getTextContent());
	}
}
