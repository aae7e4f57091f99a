/*
 * Feeds ObjectSerializer output to ServiceParserImp and checks that parser gives back the argument
 * array and parserService gives back a ServiceInfo.
 */
package com.ga.isl.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.apache.ws.serializer.ObjectSerializer;
import org.junit.Test;

import com.ga.isl.service.client.ServiceInfo;

public class ServiceParserTest {

	@Test
	public void parsesSerializedParametersAndServiceInfo() {
		ServiceParserImp parser = new ServiceParserImp();
		Object[] args = { "a", Integer.valueOf(1) };
		assertArrayEquals(args, (Object[]) parser.parser(ObjectSerializer.serialize(args)));

		ServiceInfo info = new ServiceInfo();
		info.setServiceName("echo");
		info.setServiceMethod("join");
		ServiceInfo parsed = parser.parserService(ObjectSerializer.serialize(info));
		assertEquals("echo", parsed.getServiceName());
		// Reads the public field directly, which must hold the same value as the getter.
		assertEquals("join", parsed.serviceMethod);
	}
}
