/*
 * Lazily creates one shared table of messages from message.properties in the classes folder. It is
 * reached through getInstance, getMessage or the static getMsg. Each value is re-decoded as UTF-8,
 * because Properties.load reads the stream as ISO-8859-1.
 */
package com.ga.isl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

public class MessageResource {
	private Map<String, String> properties = new Hashtable<String, String>();
	private static MessageResource resource = null;

	private MessageResource() {
		try (FileInputStream in = new FileInputStream(Globs.getPath()+"message.properties")) {
			Properties propt = new Properties();
			propt.load(in);
			readProperties(propt);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readProperties(Properties propt){
		Enumeration<Object> keys = propt.keys();
		while(keys.hasMoreElements()){
			String key = (String) keys.nextElement();
			try {
				// Turning the ISO-8859-1 chars back into their bytes and decoding them as UTF-8
				// recovers UTF-8 text, e.g. bytes C3 A9, read as two chars, become é.
				properties.put(key, new String(propt.getProperty(key).getBytes("iso8859-1"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	public static MessageResource getInstance() {
		if (resource == null) {
			resource = new MessageResource();
		}
		return resource;
	}

	public String getMessage(String key){
		return properties.get(key);
	}
	
	public static String getMsg(String key){
		// getInstance fills the static field, so resource is set on the next line.
		if(resource==null){
			getInstance();
		}
		return resource.properties.get(key);
	}
}
