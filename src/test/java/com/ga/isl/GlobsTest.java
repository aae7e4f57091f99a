/*
 * Checks Globs' readers of class-path resources: properties by key, XML files and strings as dom4j
 * documents, a time filter on a properties file, and entries inside the jar that holds a class.
 */
package com.ga.isl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.apache.log4j.Logger;
import org.junit.Test;

public class GlobsTest {

	@Test
	public void readsPropertiesAndXmlFromTheClassPath() throws Exception {
		assertEquals("java:comp/env/jdbc/main", Globs.getPropertie("isl.properties", "jdbc.source.main"));
		// A properties file that is not on the class path yields null, not an exception.
		assertNull(Globs.getPropertie("missing.properties", "key"));
		assertEquals("isl-config", Globs.parseXML("isl-config.xml").getRootElement().getName());
		// The parsed text must come back as the same Java string even though the declaration names
		// ISO-8859-1.
		assertEquals("caf\u00e9", Globs.parseXMLString("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><a>caf\u00e9</a>")
				.getRootElement().getText());
	}

	@Test
	public void readsAFilesPropertyOnlyWhenItChangedAfterTheTime() throws Exception {
		File file = new File(Globs.class.getClassLoader().getResource("isl.properties").toURI());
		long time = file.lastModified();
		assertEquals("java:comp/env/jdbc/main", Globs.getPropertie("isl.properties", "jdbc.source.main", time));
		// A time equal to the file's modification time still returns the value, while one
		// millisecond later returns null, so the file counts as changed when modified at or after
		// the time.
		assertNull(Globs.getPropertie("isl.properties", "jdbc.source.main", time + 1));
	}

	@Test
	public void readsAnEntryOfTheJarThatHoldsAClass() throws Exception {
		// Reads the manifest of the jar holding log4j's Logger, so log4j must come from a jar on
		// the class path.
		assertEquals("1.0", Globs.getPropeitie(Logger.class, "META-INF/MANIFEST.MF", "Manifest-Version"));
	}
}
