package org.apache.ws.serializer;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the object serializer the gateway and its client share, which can't be had:
 * objects to XML text and back through the JDK's XMLEncoder and XMLDecoder.
 */
public class ObjectSerializer {

	public static String serialize(Object obj) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FirstError error = new FirstError();
		XMLEncoder encoder = new XMLEncoder(out);
		encoder.setExceptionListener(error);
		encoder.writeObject(obj);
		encoder.close();
		error.rethrow("cannot serialize " + obj);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public static String serialize(Object obj, ClassLoader loader) {
		return serialize(obj);
	}

	public static Object deserialize(String xml) {
		return deserialize(xml, null);
	}

	/**
	 * Classes are resolved through loader, or the thread's context loader when it is null. Text
	 * that holds no encoded object throws IllegalArgumentException.
	 */
	public static Object deserialize(String xml, ClassLoader loader) {
		FirstError error = new FirstError();
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				null, error, loader);
		try {
			Object obj = decoder.readObject();
			error.rethrow("cannot deserialize " + xml);
			return obj;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException("no object in " + xml, e);
		} finally {
			decoder.close();
		}
	}

	private static class FirstError implements ExceptionListener {
		private Exception first = null;

		public void exceptionThrown(Exception e) {
			if (first == null)
				first = e;
		}

		void rethrow(String message) {
			if (first != null)
				throw new IllegalArgumentException(message, first);
		}
	}
}
