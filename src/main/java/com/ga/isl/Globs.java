/*
 * Locates and reads configuration resources for a web application, then returns either one
 * property value or a dom4j Document. The web project root is derived from where this class was
 * loaded. Resources are opened through the class loader, a given loader, the jar holding a class,
 * or a string. The path, loader and class overloads of getPropertie and parseXML first obtain a
 * stream from the matching getConfigFileStream, then hand it to the stream-based overload. That
 * overload treats a null stream as nothing to read and returns null. The time-based variants give
 * null when the file is older than the given time, so callers can skip unchanged files.
 */
package com.ga.isl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Globs {

	/**
	 * Config file name returned by getConfigFile; it is protected and not final, so subclasses or
	 * same-package code can replace it.
	 */
	protected static String config = "isl-config.xml";

	public static String getConfigFile() {
		return config;
	}

	/**
	 * Get project path from the class path<br>
	 * <pre>
	 * Example:
	 * 
	 * /home/jspapp/WEB-INF/classes/
	 * will return
	 * /home/jspapp/
	 * 
	 * /home/jspapp/WEB-INF/classes/com/ga/
	 * will return
	 * /home/jspapp/
	 * </pre>
	 */
	public static String getProjectPath() {
		// getResource("") gives this class's package folder URL, e.g.
		// file:/home/jspapp/WEB-INF/classes/com/ga/isl/, and the last WEB-INF marks where the
		// project root ends; outside any WEB-INF folder lastIndex is -1 and substring throws.
		int lastIndex = Globs.class.getResource("").toString().lastIndexOf(
				"WEB-INF");
		// Stripping "file:/" also removes the root slash, so it is added back:
		// file:/home/jspapp/WEB-INF/... becomes /home/jspapp/.
		return "/"
				+ Globs.class.getResource("").toString().substring(0,
						lastIndex).replace("file:/", "");
	}

	public static String getPath() {
		// Both derived paths end in a slash, so callers append a bare file name, as IslResourceImp
		// and the message classes do.
		return getProjectPath() + "WEB-INF/classes/";
	}

	public static String getServicesLibPath() {
		return getProjectPath() + "services/";
	}
	
	/**
	 * 读取配置文件属性值，若配置文件修改时间早于传入时间，则返回null<br>
	 * 
	 * @param path
	 * @param key
	 * @param time
	 * @throws IOException
	 * @throws URISyntaxException
	 * @throws NullPointerException
	 */
	public static String getPropertie(String path, String key, long time)
			throws IOException, URISyntaxException, NullPointerException {
		// When the file is older than time, the null stream passes through to
		// getPropertie(InputStream, key), which returns null.
		InputStream inst = getConfigFileStream(path, time);
		String result = getPropertie(inst, key);
		return result;
	}

	/**
	 * Reads the properties entry from inside the jar that holds classObj, not from the class path.
	 */
	public static String getPropeitie(Class<?> classObj, String path, String key)
			throws IOException, NullPointerException {

		InputStream inst = getConfigFileStream(classObj, path);
		String result = getPropertie(inst, key);
		return result;
	}

	public static String getPropertie(String path, String key)
			throws IOException, NullPointerException {
		InputStream inst = getConfigFileStream(path);
		String result = getPropertie(inst, key);
		return result;
	}

	public static String getPropertie(ClassLoader loader, String path, String key)
			throws IOException {

		InputStream inst = getConfigFileStream(loader, path);
		String result = getPropertie(inst, key);
		return result;
	}

	/**
	 * 读取配置文件属性值，若配置文件修改时间早于传入时间，则返回null<br>
	 * 
	 * @param loader
	 * @param path
	 * @param key
	 * @param time
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	public static String getPropertie(ClassLoader loader, String path,
			String key, long time) throws IOException, URISyntaxException {

		InputStream inst = Globs
				.getConfigFileStream(loader, path, time);
		String result = getPropertie(inst, key);
		return result;
	}

	/**
	 * 读取配置文件
	 * 
	 * @param fileInputST
	 * @param key
	 * @throws IOException
	 */
	public static String getPropertie(InputStream fileInputST, String key)
			throws IOException {
		// A missing resource or an unchanged file arrives as null and yields null instead of an
		// exception.
		if (fileInputST == null)
			return null;
		Properties p = new Properties();
		p.load(fileInputST);
		// Closes the caller's stream: each wrapper above hands over the stream it opened and does
		// not close it itself.
		fileInputST.close();
		return p.getProperty(key);
	}

	/**
	 * 读取配置文件流<br>
	 * 
	 * @param time
	 *            配置文件修改时间<br>
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	public static InputStream getConfigFileStream(String path, long time)
			throws IOException, URISyntaxException {
		// The resource must resolve to a plain file: a missing path makes getResource return null
		// and throws NullPointerException here, and a jar: URI is rejected by the File
		// constructor.
		File file = new File(Globs.class.getClassLoader().getResource(path)
				.toURI());
		// Example: a file modified at 1000 with time 1000 is still read; only a strictly older
		// modification time returns null.
		if (file.lastModified() < time)
			return null;
		return new FileInputStream(file);

	}

	public static InputStream getConfigFileStream(String path)
			throws IOException {
		// getResourceAsStream returns null for a path that is not found, and the getPropertie and
		// parseXML callers turn that into a null result.
		InputStream inst = Globs.class.getClassLoader()
				.getResourceAsStream(path);
		return inst;
	}

	public static InputStream getConfigFileStream(ClassLoader loader, String path, long time)
			throws IOException, URISyntaxException {
		// Same plain-file requirement and strict age check as getConfigFileStream(String, long),
		// but resolved through the given loader.
		File file = new File(loader.getResource(path).toURI());
		if (file.lastModified() < time)
			return null;
		return new FileInputStream(file);
	}

	public static InputStream getConfigFileStream(ClassLoader loader, String path)
			throws IOException {
		InputStream inst = loader.getResourceAsStream(path);
		return inst;
	}

	public static InputStream getConfigFileStream(Class<?> classObj, String path)
			throws IOException {
		// The code source location of classObj is the jar it was loaded from; its file part is
		// URL-encoded, e.g. spaces as %20, so it is decoded before opening.
		String protype = classObj.getProtectionDomain().getCodeSource()
				.getLocation().getFile();
		String classPath = URLDecoder.decode(protype, "UTF-8");
		JarFile jarFile = null;
		JarEntry jarEntry = null;
		// classObj must come from a jar file; a class folder cannot be opened as a JarFile.
		jarFile = new JarFile(classPath);
		// getJarEntry returns null for a missing path, and getInputStream then throws instead of
		// returning null.
		jarEntry = jarFile.getJarEntry(path);
		// The entry is read whole, so the jar is closed before its content is returned.
		InputStream inst = new ByteArrayInputStream(jarFile.getInputStream(jarEntry).readAllBytes());
		jarFile.close();
		return inst;
	}

	/**
	 * Closes the stream it opened, whatever parseXML(InputStream) does; a missing resource gives a
	 * null stream and so a null Document.
	 */
	public static Document parseXML(String path) throws IOException, DocumentException {
		InputStream inputS = getConfigFileStream(path);
		try {
			return parseXML(inputS);
		} finally {
			if (inputS != null)
				inputS.close();
		}
	}
	
	/**
	 * Returns null when the file's modification time is older than lastmodify, so callers can skip
	 * re-parsing an unchanged file.
	 */
	public static Document parseXML(String path,long lastmodify) throws IOException, URISyntaxException, DocumentException {
		InputStream inputS = getConfigFileStream(path, lastmodify);
		try {
			return parseXML(inputS);
		} finally {
			if (inputS != null)
				inputS.close();
		}
	}

	public static Document parseXML(ClassLoader loader, String path)
			throws IOException, DocumentException {
		InputStream is = getConfigFileStream(loader, path);
		try {
			return parseXML(is);
		} finally {
			if (is != null)
				is.close();
		}
	}

	public static Document parseXML(ClassLoader loader, String path, long lastmodify)
			throws IOException, DocumentException, URISyntaxException {
		InputStream is = getConfigFileStream(loader, path, lastmodify);
		try {
			return parseXML(is);
		} finally {
			if (is != null)
				is.close();
		}
	}

	public static Document parseXML(InputStream is) throws DocumentException {
		// Null stands for a missing or unchanged file and passes through as a null Document.
		if (is == null)
			return null;
		SAXReader reader = new SAXReader();
		try {
			// external entities and external DTDs are not resolved
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// Feature errors are rethrown as DocumentException, so callers handle a single
			// exception type.
			throw new DocumentException(e.getMessage(), e);
		}
		return reader.read(is);
	}

	public static Document parseXML(Class<?> classObj, String path)
			throws IOException, DocumentException {
		InputStream inputS = getConfigFileStream(classObj, path);
		try {
			return parseXML(inputS);
		} finally {
			// No null check is needed here: getConfigFileStream(Class, String) always returns a
			// new stream or throws.
			inputS.close();
		}
	}

	public static Document parseXMLString(String xmlString)
			throws DocumentException {
		// The string's own characters are read, whatever encoding its declaration names.
		SAXReader reader = new SAXReader();
		try {
			// external entities and external DTDs are not resolved
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new DocumentException(e.getMessage(), e);
		}
		// A null xmlString makes the StringReader constructor throw NullPointerException.
		return reader.read(new StringReader(xmlString));
	}
}
