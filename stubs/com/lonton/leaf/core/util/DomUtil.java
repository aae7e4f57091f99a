package com.lonton.leaf.core.util;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Stand-in for the Leaf framework's DomUtil, which can't be had: reads an XML file into a dom4j
 * Document.
 */
public class DomUtil {

	public static Document openXMLDoc(String path) throws DocumentException {
		return new SAXReader().read(new File(path));
	}
}
