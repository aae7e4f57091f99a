/*
 * Contract for unpacking an archive into a folder, returning that folder's path.
 */
package com.ga.isl.component;

import java.io.IOException;

public interface IDecompressPackage {
	public String decompres(String packagePath) throws IOException;
	public String decompres(String packagePath,String descPackagePath) throws IOException;
	}
