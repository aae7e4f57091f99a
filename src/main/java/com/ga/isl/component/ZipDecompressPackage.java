/*
 * Extracts a .zip archive into a target folder, by default the folder that holds the archive. Each
 * entry is checked first so that its resolved path stays inside the target. Directories are then
 * created and files copied through a 2048-byte buffer. The archive is closed even if an entry
 * fails. The target path is returned, or null when the name does not end in .zip.
 */
package com.ga.isl.component;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipDecompressPackage implements IDecompressPackage {
	final int BUFFER = 2048;

	public ZipDecompressPackage() {
	}

	@Override
	public String decompres(String packagePath) throws IOException {
		return decompres(packagePath, null);
	}

	@Override
	public String decompres(String packagePath, String descPackagePath)
			throws IOException {
		// Only the suffix is checked, case-sensitively: a.ZIP returns null, while a non-zip file
		// named x.zip makes ZipFile throw.
		if (!isZipFile(packagePath))
			return null;

		if (descPackagePath == null)
			descPackagePath = getParentPath(packagePath);
		// A bare or root-level name has no parent path: its own folder is used.
		if (descPackagePath == null)
			descPackagePath = new File(packagePath).getAbsoluteFile().getParent();

		BufferedOutputStream dest = null;
		BufferedInputStream is = null;
		ZipEntry entry;
		ZipFile zipFile = new ZipFile(packagePath);
		try {
			Enumeration e = zipFile.getEntries();
			while (e.hasMoreElements()) {
				entry = (ZipEntry) e.nextElement();
				// Checked before anything is created for the entry, so a rejected entry stops
				// extraction with nothing written for it; earlier entries stay extracted.
				checkEntryPath(descPackagePath, entry.getName());
				if (entry.isDirectory()) {
					File file = new File(descPackagePath + "/" + entry.getName());
					if (!file.exists()) {
						file.mkdirs();
					}
				} else {
					// An archive may hold files without separate directory entries, so parent
					// folders are created here; e.g. docs/a/b.txt needs docs/a.
					String filePath = getParentPath(entry.getName());

					if (filePath != null) {
						File directoryFile = new File(descPackagePath + "/"
								+ filePath);
						if (!directoryFile.exists())
							directoryFile.mkdirs();
					}
					byte data[] = new byte[BUFFER];
					is = new BufferedInputStream(zipFile.getInputStream(entry));

					FileOutputStream fos = new FileOutputStream(descPackagePath
							+ "/" + entry.getName());

					dest = new BufferedOutputStream(fos, BUFFER);

					try {
						int count;
						while ((count = is.read(data, 0, BUFFER)) != -1) {
							dest.write(data, 0, count);
						}
						dest.flush();
					} finally {
						// Each entry's streams are closed in finally, so a failed copy does not
						// keep the output file open.
						dest.close();
						is.close();
					}
				}
			}
		} finally {
			zipFile.close();
		}
		if (is != null)
			is.close();
		return descPackagePath;
	}

	/**
	 * Rejects entries whose name would resolve outside the target directory.
	 */
	private void checkEntryPath(String descPackagePath, String entryName)
			throws IOException {
		// Canonical paths resolve .. and links, so an entry ../x ends up beside the target, not
		// under it, and fails the prefix test.
		String destDir = new File(descPackagePath + "/").getCanonicalPath();
		// The trailing separator stops a sibling with a longer name, e.g. /out2 against /out, from
		// passing the startsWith check.
		if (!destDir.endsWith(File.separator))
			destDir = destDir + File.separator;
		String target = new File(descPackagePath + "/" + entryName)
				.getCanonicalPath();
		if (!target.startsWith(destDir))
			throw new IOException("Zip entry is outside the target directory: "
					+ entryName);
	}

	private boolean isZipFile(String filePath) {
		if (filePath == null)
			return false;

		if (filePath.endsWith(".zip"))
			return true;
		else
			return false;
	}

	private String getParentPath(String filePath) {
		if (filePath == null)
			return null;
		
		int index = -1;
		// Backslashes count as separators: docs\a.txt gives docs, while /a.zip has its only slash
		// at index 0 and gives null.
		index = filePath.replace('\\', '/').lastIndexOf('/');
		if (index <= 0)
			return null;
		else
			return filePath.substring(0, index);

	}

}
