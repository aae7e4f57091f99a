/*
 * Loads the sheet layout for suspicious-transaction reports from "V3_1SUS.xml" into static fields
 * once, when the class is initialized. Each report and para cell becomes a map of its attributes,
 * kept in file order in reportcells or paracells and by name in reportMap or paraMap. List cells
 * also get a "columns" vector, and each column map is registered by its own name in the same map,
 * so cell and column names share one lookup. Exceptions are printed and never propagated.
 */
package com.ga.isl.json.meta;

import com.ga.isl.Globs;
import com.lonton.leaf.core.util.DomUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

public class V3_1SusTableConfig {
	
	public static String confpath;  
	public static String reportsheetName;
	public static String parasheetName;
	public static Vector reportcells = null;
	public static HashMap reportMap = null;
	public static Vector paracells = null;
	public static HashMap paraMap = null;
	
	static{
		try {
			confpath = getconfpath();
			initcellsMap();
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 获取模型配置文件路径
	 * @return
	 */
	public static String getconfpath(){
		// Returns an empty prefix, so the XML file name is used as given.
		return "";
	}
	
	/**
	 * 获取导出文件路径
	 * @return
	 */
	public static String getexportpath(){
		return Globs.getConfigFile()+"temp/";
	}
	
	
	/**
	 * 初始化模型配置Vector
	 */
	private static void initcellsMap(){
		try {
		
		// The collections are created before parsing, so after a failure they exist but may be
		// only partly filled.
		reportcells = new Vector();
		reportMap   = new HashMap();
		paracells   = new Vector();
		paraMap 	= new HashMap();
		
		Document dom=DomUtil.openXMLDoc(confpath+"V3_1SUS.xml");
		Element root = dom.getRootElement();
		Element reportE = root.element("report");
		reportsheetName = reportE.attributeValue("CH");
		for (Iterator it = reportE.elementIterator("cell"); it.hasNext(); ) {
			Element cellE = (Element)it.next();
			HashMap cellMap = setElementtoMap(cellE);
			
			reportcells.add(cellMap);
			// A later cell or column with the same name replaces the earlier map entry but stays
			// in the vector.
			reportMap.put(cellE.attributeValue("name"),cellMap);
			
			String celltype = cellE.attributeValue("celltype");
			if ("cell".equalsIgnoreCase(celltype)) {
				continue;
			} else if ("celllist".equalsIgnoreCase(celltype) || "list".equalsIgnoreCase(celltype)) {
				Vector columns = new Vector();
				cellMap.put("columns", columns);
				for (Iterator itcol = cellE.elementIterator("column"); itcol.hasNext(); ) {
					Element colE = (Element)itcol.next();
					HashMap colMap = setElementtoMap(colE);
					reportMap.put(colE.attributeValue("name"),colMap);
					columns.add(colMap);
				}
			}
		}
		
		Element paraE = root.element("para");
		parasheetName = paraE.attributeValue("CH");
		for (Iterator itp = paraE.elementIterator("cell"); itp.hasNext(); ) {
			Element cellE = (Element)itp.next();
			HashMap cellMap = setElementtoMap(cellE);

			paraMap.put(cellE.attributeValue("name"),cellMap);
			paracells.add(cellMap);
			
			String celltype = cellE.attributeValue("celltype");
			if ("cell".equalsIgnoreCase(celltype)) {
				continue;
			} else if ("celllist".equalsIgnoreCase(celltype) || "list".equalsIgnoreCase(celltype)) {
				Vector columns = new Vector();
				cellMap.put("columns", columns);
				for (Iterator itcol = cellE.elementIterator("column"); itcol.hasNext(); ) {
					Element colE = (Element)itcol.next();
					HashMap colMap = setElementtoMap(colE);
					columns.add(colMap);
					paraMap.put(colE.attributeValue("name"),colMap);
				}
			}
		}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 将属性与取值放入map中
	 * @param e
	 * @return
	 */
	private static HashMap setElementtoMap(Element e) {
		// Copies every attribute as text, e.g. a cell with name="customer" and type="String"
		// becomes {name=customer, type=String}.
		HashMap map = new HashMap();
		for (Iterator it = e.attributeIterator(); it.hasNext(); ) {
			Attribute att = (Attribute)it.next();
			map.put(att.getName(),att.getValue());
		}
		return map;
	}
}
