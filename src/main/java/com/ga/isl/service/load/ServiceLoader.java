/*
 * Class loader over the jar and zip archives in one subfolder of Globs.getServicesLibPath(). The
 * constructor starts with no URLs and calls refreshURLs. That method lists the subfolder, keeps
 * the archive names and adds each one not seen before as a URL. fileSet remembers the added names,
 * so later refreshes add only new archives. getEntryPaths returns paths relative to the lib root,
 * and getEntry resolves them back against that same root.
 */
package com.ga.isl.service.load;

import com.ga.isl.Globs;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

public class ServiceLoader  extends URLClassLoader {
	private static Logger logger = Logger.getLogger(ServiceLoader.class.getName());
	/**
	 * Static and false, so the per-archive log line in refreshURLs stays off unless this is
	 * changed.
	 */
	private static boolean debug = false;
	/**
	 * Holds the names already added as URLs; URLClassLoader offers no way to remove a URL, so this
	 * set only grows.
	 */
	private HashSet<String> fileSet = new HashSet<String>();
	private String folder = "";
	/**
	 * folder names the subfolder, such as "lib" or "temp", relative to Globs.getServicesLibPath().
	 */
	public ServiceLoader(String folder){
		// The empty URL array means every URL comes from refreshURLs; this class's own loader is
		// the parent, and it is asked first under normal delegation.
		super(new URL[]{}, ServiceLoader.class.getClassLoader());
		this.folder = folder;
		refreshURLs();
	}
    /**
     * Returns true only if this call added at least one archive that was not added before.
     */
    public boolean refreshURLs() {
        boolean foundNew = false;
        Enumeration<String> files = getEntryPaths(folder);
        while (files.hasMoreElements()) {
            String fileName = files.nextElement();
            // The duplicate check stops the same archive being added twice when refreshURLs runs
            // again.
            if (isServiceFile(fileName) && fileSet.contains(fileName) == false) {
                foundNew = true;
                fileSet.add(fileName);

                // getEntry gives null if the file is gone by the time it is resolved.
                URL fileURL = getEntry(fileName);
                addURL(fileURL);
                if (debug) {
                    logger.info("JDBCDriverManager: found JAR file "+fileName
                        + ". URL=" + fileURL);
                }
            }
        }
        return foundNew;
    }
	
    private static URL getEntry(String name) {
    	String pluginPath = Globs.getServicesLibPath();
    	return getURL(pluginPath, name);
    }
    
    /**
     * Returns null when the file does not exist, leaving the caller to handle that case.
     */
    private static URL getURL(String folder, String fileName) {
        URL url = null;
        File file = new File(folder, fileName);
        if (file.exists()) {
            try {
                url = file.toURL();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                assert (false);
            }
        }
        return url;
    }

    /**
     * The suffix test ignores case, so "Service.JAR" also counts as an archive.
     */
    private static boolean isServiceFile(String fileName) {
        String lcName = fileName.toLowerCase();
        if (lcName.endsWith(".jar") || lcName.endsWith(".zip")) {
            return true;
        }
        return false;
    }

    /**
     * With a lib path of /srv/plugins and folder "lib", /srv/plugins/lib/a.jar comes back as
     * "/lib/a.jar".
     */
    private static Enumeration<String> getEntryPaths(String path) {
        String pluginPath = Globs.getServicesLibPath();
        List<String> fileList = getFileList(pluginPath, path, true, true);
        return Collections.enumeration(fileList);
    }

    private static List<String> getFileList(String homeFolder, String subFolder,
            boolean includingFiles, boolean relativeFileList) {
        List<String> folderList = new ArrayList<String>();
        String directoryAbsolutePath = new File(homeFolder).getAbsolutePath();
        File directory = null;
        // A null, empty or "/" subfolder lists the home folder itself.
        if (subFolder != null && subFolder.length() > 0 && subFolder.equals("/") == false) {
            directory = new File(homeFolder, subFolder);
        } else {
            directory = new File(homeFolder);
        }
        // listFiles returns null for a missing or unreadable directory, which yields an empty
        // list.
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i=0; i<files.length; i++) {
                if (files[i] != null) {
                    // With includingFiles true, every entry is kept, directories included;
                    // refreshURLs filters by suffix afterwards.
                    if (includingFiles || files[i].isDirectory()) {
                        String pathString = files[i].getAbsolutePath();
                        if (relativeFileList) {
                            // Strips the home folder's absolute path, not the subfolder's, so the
                            // result keeps the subfolder and a leading separator.
                            pathString = pathString.substring(directoryAbsolutePath.length());
                        }
                        folderList.add(pathString);
                    }
                }
            }
            return folderList;
        } else {
            return folderList;
        }
    }
}
