/*
 * Deserializes parameters through ObjectSerializer, using the given class's loader when a class is
 * passed.
 */
package com.ga.isl.service;

import org.apache.ws.serializer.ObjectSerializer;

public class ServiceParserImp extends ServiceParser {

	public Object parser(String parameters,Class parClass) {
		return ObjectSerializer.deserialize(parameters, parClass.getClassLoader());
	}

	public Object parser(String xml) {
		return ObjectSerializer.deserialize(xml);
	}

}
