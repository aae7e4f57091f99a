/*
 * Exercises ZipCompressPackage and ZipDecompressPackage against real files in a temporary folder.
 * Archives are checked through a sorted list of entry names, so entry order does not matter. The
 * compress calls show how the commit flag keeps one archive open across calls. The decompress
 * cases cover a target folder, the working folder, an entry whose name climbs out of the target,
 * and a name that is not an archive.
 */
package com.ga.isl.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipPackageTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates missing parent folders first so that nested paths such as in/report.txt can be
	 * written.
	 */
	private File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Sorts the names so that assertions do not depend on the order entries were written.
	 */
	private List<String> entries(String zip) throws IOException {
		ZipFile zipFile = new ZipFile(zip);
		List<String> names = new ArrayList<String>();
		for (Enumeration<?> e = zipFile.getEntries(); e.hasMoreElements();)
			names.add(((ZipEntry) e.nextElement()).getName());
		zipFile.close();
		Collections.sort(names);
		return names;
	}

	@Test
	public void compressesAFileBesideItAndAFolderWithItsEntries() throws Exception {
		File report = write(new File(tmp.getRoot(), "in/report.txt"), "r");
		// With no target given, the archive goes beside the source with .zip appended to its full
		// path.
		String zip = new ZipCompressPackage().compress(report.getPath(), true);
		assertEquals(report.getPath() + ".zip", zip);
		// The entry takes the file's name without its extension, so report.txt is stored as
		// report.
		assertEquals(List.of("report"), entries(zip));

		write(new File(tmp.getRoot(), "logs/a.txt"), "a");
		String folderZip = tmp.getRoot() + "/out/logs.zip";
		new ZipCompressPackage().compress(tmp.getRoot() + "/logs", folderZip, true);
		// A folder is stored under its own name, as a directory entry followed by its files
		// prefixed with that name.
		assertEquals(List.of("logs/", "logs/a.txt"), entries(folderZip));
	}

	@Test
	public void twoSourcesGoIntoOneArchiveUntilCommit() throws Exception {
		File a = write(new File(tmp.getRoot(), "a.txt"), "a");
		File b = write(new File(tmp.getRoot(), "b.txt"), "b");
		ZipCompressPackage pack = new ZipCompressPackage();
		String zip = tmp.getRoot() + "/both.zip";
		// False keeps the archive open; the next call adds to it and ignores its own target path
		// until a call passes true.
		pack.compress(a.getPath(), zip, false);
		pack.compress(b.getPath(), tmp.getRoot() + "/ignored.zip", true);
		assertEquals(List.of("a", "b"), entries(zip));
		// The second target path is never created.
		assertFalse(new File(tmp.getRoot(), "ignored.zip").exists());
	}

	/** A bare name stands for a file in the working folder, both as the archive made and as the one opened. */
	@Test
	public void bareNamesUseTheWorkingFolder() throws Exception {
		File src = write(new File(tmp.getRoot(), "zip-bare-entry.txt"), "b");
		File zip = new File("zip-bare-test.zip");
		File entry = new File("zip-bare-entry");
		try {
			// A bare target name is returned as given and the archive is made in the working
			// folder.
			assertEquals(zip.getName(), new ZipCompressPackage().compress(src.getPath(), zip.getName(), true));
			assertEquals(List.of("zip-bare-entry"), entries(zip.getName()));
			// Without a target folder, extraction goes beside the archive, and the absolute path
			// of that folder is returned.
			assertEquals(entry.getAbsoluteFile().getParent(), new ZipDecompressPackage().decompres(zip.getName()));
			assertEquals("b", new String(Files.readAllBytes(entry.toPath()), StandardCharsets.UTF_8));
		} finally {
			zip.delete();
			entry.delete();
			new File("null/zip-bare-entry").delete();
			new File("null").delete();
		}
	}

	@Test
	public void decompressesIntoTheFolderAndRefusesEntriesThatEscapeIt() throws Exception {
		write(new File(tmp.getRoot(), "src/dir/x.txt"), "x");
		String zip = tmp.getRoot() + "/pack.zip";
		new ZipCompressPackage().compress(tmp.getRoot() + "/src/dir", zip, true);
		// Counts the process's open descriptors under /proc/self/fd before and after, which ties
		// this check to Linux.
		int openFiles = new File("/proc/self/fd").list().length;
		String out = new ZipDecompressPackage().decompres(zip, tmp.getRoot() + "/out");
		assertEquals("the archive is closed", openFiles, new File("/proc/self/fd").list().length);
		assertEquals("x", new String(Files.readAllBytes(new File(out, "dir/x.txt").toPath()), StandardCharsets.UTF_8));

		String evil = tmp.getRoot() + "/evil.zip";
		// Builds by hand an archive whose only entry climbs out of the target folder with ../.
		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(evil));
		zout.putNextEntry(new ZipEntry("../escaped.txt"));
		zout.write('e');
		zout.close();
		try {
			new ZipDecompressPackage().decompres(evil, tmp.getRoot() + "/out2");
			fail();
		} catch (IOException e) {
			// The IOException must come before anything is written outside out2.
			assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
		}
		// For notazip.rar, a file that does not exist and is not named .zip, decompres returns
		// null with a null target rather than throwing.
		assertTrue(new ZipDecompressPackage().decompres("notazip.rar", null) == null);
	}
}
