/*
 * Lazily creates one shared holder that loads islmessage.properties from the Globs.getPath folder
 * and looks up messages by key. A missing or unreadable file only prints a stack trace, so every
 * lookup then returns null.
 */
package com.ga.isl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class IslMessageResource {
	private  Properties properties = new Properties();
	private static IslMessageResource resource = null;

	private IslMessageResource() {
		try (FileInputStream in = new FileInputStream(Globs.getPath()+"islmessage.properties")) {
			properties.load(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static IslMessageResource getInstance() {
		if (resource == null) {
			resource = new IslMessageResource();
		}
		return resource;
	}

	public String getMessage(String key){
		return (String) properties.get(key);
	}
}
