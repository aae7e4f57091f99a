/*
 * Loads the spreadsheet layout configuration once, when the class initializes, and the workbook
 * writers share it. It sets the config and export directories, creates the export directory if it
 * is absent, lists the .xls templates and parses V3_1.xml into cell descriptors. Each descriptor
 * maps one XML element's attribute names to their values. Any exception is printed and swallowed,
 * so every field set after the failing step stays null.
 */
package com.ga.isl.json.meta;

import com.lonton.leaf.core.util.DomUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

public class V3_1TableConfig {
	
	/**
	 * Joined to file names by plain concatenation, so a non-empty value must end with a path
	 * separator.
	 */
	public  static String confpath ;
	public  static  String  exportpath;
	public  static 	String reportsheetName;
	public  static 	String parasheetName;
	
	public static Vector reportcells  ; 
	public static HashMap reportMap   ; 
	
	public static Vector  paracells ;
	public static HashMap paraMap   ;
	
	public static Vector modelsName;
	
	static {
		try{
			confpath = getconfpath();
			exportpath = getexportpath();
		
			// File names are appended straight to exportpath, so it must end with a slash.
			if(!exportpath.endsWith("/"))
				exportpath += "/";


			File f = new File(exportpath+"");
			// mkdir creates only the last directory level and returns false, rather than throwing,
			// if a parent is missing.
			if(!f.exists())
				f.mkdir();
    
    	// If listing templates throws, initcellsMap never runs and every cell field stays null.
    	modelsName = getExcelModelsName();
 
    	initcellsMap();
				
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	public static String getconfpath(){

		return "";
	}
	
	public static String getexportpath(){
 		
		return confpath + "temp/";
	}
	
	/**
	 * 读取confpath下的V3_1.xml配置文件，初始化report和para的单元格配置
	 */
	private static void initcellsMap(){
		try{
			reportcells  = new Vector(); 
			reportMap    = new HashMap();
			
			paracells = new Vector();
			paraMap   = new HashMap();    
			
			Document dom = DomUtil.openXMLDoc(confpath+"V3_1.xml");
			Element root = dom.getRootElement(); 
			
			Element reportE = root.element("report");
			reportsheetName = reportE.attributeValue("");
			Iterator it = reportE.elementIterator("cell");
			while(it.hasNext()){
				Element cellE = (Element)it.next();
				HashMap cellMap = setElementtoMap(cellE);
				reportcells.add(cellMap);
				// The same map object goes into both the list and the index, so a "columns" entry
				// added below shows through both. A later element with the same name replaces the
				// earlier index entry.
				reportMap.put(cellE.attributeValue("name"),cellMap);
				String celltype = cellE.attributeValue("celltype");
				if("cell".equalsIgnoreCase(celltype)){
					continue;
				}if("celllist".equalsIgnoreCase(celltype)||"list".equalsIgnoreCase(celltype)){
					Vector columns = new Vector();
					cellMap.put("columns",columns);
					Iterator itcol = cellE.elementIterator("column");
					while(itcol.hasNext()){
						Element colE = (Element)itcol.next();
						HashMap colMap = setElementtoMap(colE);
						// Columns are indexed by name but not added to reportcells. For example, a
						// list cell "items" with columns a and b gives one reportcells entry and
						// three reportMap keys.
						reportMap.put(colE.attributeValue("name"),colMap);
						columns.add(colMap);
					}
				}
			}
			
			Element paraE    = root.element("para");
			parasheetName    = paraE.attributeValue("");
			Iterator itp = paraE.elementIterator("cell");
			while(itp.hasNext()){
				Element cellE = (Element)itp.next();
				HashMap cellMap = setElementtoMap(cellE);
				paraMap.put(cellE.attributeValue("name"),cellMap);
				paracells.add(cellMap);
				String celltype = cellE.attributeValue("celltype");
				if("cell".equalsIgnoreCase(celltype)){
					continue;
				}else if("celllist".equalsIgnoreCase(celltype)||"list".equalsIgnoreCase(celltype)){
					Vector columns = new Vector();
					cellMap.put("columns",columns);
					Iterator itcol = cellE.elementIterator("column");
					while(itcol.hasNext()){
						Element colE = (Element)itcol.next();
						HashMap colMap = setElementtoMap(colE);
						columns.add(colMap);
						paraMap.put(colE.attributeValue("name"),colMap);
					}
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		} 
	}

	/**
	 * Copies every attribute as a name-to-string pair. Child elements are ignored.
	 */
	private static HashMap setElementtoMap(Element e){
		HashMap map  = new HashMap();
		Iterator it = e.attributeIterator();
		while(it.hasNext()){
			Attribute att = (Attribute)it.next();
			map.put(att.getName(),att.getValue());
		}
		return map;
	}

	
	/**
	 * The suffix match is case-sensitive, so ".XLS" files are left out. list() returns null for a
	 * non-directory, which makes the loop throw.
	 */
	private static Vector getExcelModelsName(){
		
		String path = confpath;
		File confPath = new File(path).getAbsoluteFile();
		String[] filesname = confPath.list();
		Vector models = new Vector();
		for(int i = 0 ; i < filesname.length ; i ++){
			if(filesname[i].endsWith(".xls"))
				models.add(filesname[i]);
		}
		return models;
	}

	
	
	
}
