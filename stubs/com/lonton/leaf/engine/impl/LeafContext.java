package com.lonton.leaf.engine.impl;

import java.io.File;

/**
 * Stand-in for the Leaf engine's context, which can't be had: getContextInfo() gives the folder
 * of the application's configuration files, the one that holds isl-config.xml on the class path
 * (WEB-INF/classes/ in the web application), ending in a separator.
 */
public class LeafContext {

	public String getContextInfo() throws Exception {
		File config = new File(LeafContext.class.getClassLoader().getResource("isl-config.xml").toURI());
		return config.getParent() + File.separator;
	}
}
