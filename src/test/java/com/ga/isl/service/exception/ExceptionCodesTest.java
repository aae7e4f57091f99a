/*
 * Pins each exception's getCode, which adds its offset to its parent's: the database family starts
 * at ServiceException's 20000, and ParameterErrorException gets 11000.
 */
package com.ga.isl.service.exception;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExceptionCodesTest {

	@Test
	public void eachSubclassAddsItsOffsetToItsParentsCode() {
		assertEquals(20000, new ServiceException("s").getCode());
		assertEquals(20000, new DBException("d").getCode());
		assertEquals(21000, new HXDBParameterErrorException("p").getCode());
		assertEquals(22000, new DBConnectionError("c").getCode());
		assertEquals(23000, new DBSQLException("q").getCode());
		assertEquals(11000, new ParameterErrorException("x").getCode());
		assertEquals(13000, new ServiceNoFoundException("svc", "absent").getCode());
		// The message is the two constructor arguments joined with nothing between them.
		assertEquals("svcabsent", new ServiceNoFoundException("svc", "absent").getMessage());
		assertEquals(5000, new ServiceDefinedErrorException("svc", "bad").getCode());
		assertEquals(7000, new DataExceedLimitException("big").getCode());
		// ISLConnectException is built without a message and still has a code.
		assertEquals(8000, new ISLConnectException().getCode());
	}
}
