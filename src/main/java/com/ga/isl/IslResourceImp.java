/*
 * Loads data source entries from isl.properties in the classes folder and serves them by short
 * name. The file is reloaded when its modification time has moved past the one recorded at the
 * last load. init replaces the map, records the time, and keeps only keys starting with
 * jdbc.source. Each kept key is stored under the text after its last dot. getInstance builds and
 * loads a new instance on every call.
 */
package com.ga.isl;

import com.ga.isl.util.IslLog;
import com.ga.isl.util.IslLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class IslResourceImp implements IslResource {
	private Map<String, String> sources = new Hashtable<String, String>();
	protected static final String PREFIX = "jdbc.";
	protected static final String SOURCE = "source";
	private static final String DOT = ".";
	private static IslLog log = IslLoggerFactory.getLog(IslResource.class);
	/**
	 * File time seen at the last init; getDatasource compares the file's current time against it.
	 */
	private long lastModify =0;

	private IslResourceImp() {
		init();
	}

	public static IslResourceImp getInstance() {
		return new IslResourceImp();
	}

	private File getFile() {
		return new File(Globs.getPath() + "isl.properties");
	}

	public void init() {
		this.removeAll();
		// removeAll leaves sources null, so a new map must exist before sourcesConfig fills it or
		// getDatasource reads it.
		sources = new Hashtable<String, String>();
		try {
			log.debug("reloading isl.properties file");
			Properties propt = new Properties();
			File file = getFile();
			// Recorded before reading, so a change made during the load carries a later time and
			// triggers another reload.
			lastModify = file.lastModified();
			FileInputStream in = new FileInputStream(file);
			propt.load(in);
			sourcesConfig(propt);
			in.close();
			log.debug("reloading isl.properties success");
		} catch (FileNotFoundException e) {
			log.error(e.getMessage(), e);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
	}

	private void sourcesConfig(Properties propt) {
		String key, value;
		int dotIndex;
		Iterator<?> allPropertyKeysIterator = propt.keySet().iterator();
		while (allPropertyKeysIterator.hasNext()) {
			key = (String) allPropertyKeysIterator.next();
			value = propt.getProperty(key);
			// Example: jdbc.source.main=x is stored as main -> x; jdbc.sourceA also matches and is
			// stored as sourceA.
			if (key.startsWith(PREFIX + SOURCE)) {
				dotIndex = key.lastIndexOf(DOT);
				sources.put(key.substring(dotIndex + 1), value);
			}
		}
	}

	private void removeAll() {
		Iterator<String> allPropertyKeysIterator = sources.keySet().iterator();
		while (allPropertyKeysIterator.hasNext()) {
			allPropertyKeysIterator.next();
			allPropertyKeysIterator.remove();
		}
		sources.clear();
		sources= null;
	}
	
	@Override
	public String getDatasource(String source) {
		// A file missing at load time has lastModify 0, so the map stays empty until the file
		// appears with a later time.
		if(this.getFile().lastModified()>lastModify){
			synchronized(this){
				this.init();
			}
		}
		return sources.get(source);
	}
}
