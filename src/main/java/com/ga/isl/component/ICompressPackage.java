/*
 * Contract for packing a file or folder into an archive path, with close to finish an archive
 * still open.
 */
package com.ga.isl.component;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface ICompressPackage {
	public String compress(String filePath,boolean commit) throws FileNotFoundException, IOException;
	public String compress(String filePath,String descPackagePath,boolean commit) throws IOException;
	public void close() throws IOException;
}
