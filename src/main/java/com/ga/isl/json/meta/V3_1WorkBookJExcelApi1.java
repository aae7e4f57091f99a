/*
 * Implements V3_1WorkBookI without pooling. Each instance reads its template from confpath at
 * construction and makes a writable copy with default settings. It writes report values to sheet 0
 * and parameter values to sheet 1 at configured 1-based positions, then writes everything to a
 * chosen file. Nothing is recorded or cleared after writing.
 */
package com.ga.isl.json.meta;

import com.lonton.leaf.core.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Vector;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class V3_1WorkBookJExcelApi1 implements V3_1WorkBookI {
	
	private static Object getObject(String str) {

		return new Object();
	}

	private static void putObject(String str, Object obj) {
		
	}
	
	public synchronized static V3_1WorkBookJExcelApi1 getInstance(String name) throws Exception {	
		
		if(StringUtil.isBlank(name))
			name = "model.xls";
		
		// Instances are keyed by a fixed prefix plus the template name. A new one is built and
		// stored only when the lookup returns null.
		V3_1WorkBookJExcelApi1 workBookJExcel = (V3_1WorkBookJExcelApi1)getObject("V3_1WorkBookJExcelApi"+name);
  
  	if(workBookJExcel == null){
  		workBookJExcel = new V3_1WorkBookJExcelApi1(name);
  		putObject("V3_1WorkBookJExcelApi"+name,workBookJExcel);
  	}	
		return workBookJExcel;
	}
	
	private String currentName = "model.xls";
	private WritableWorkbook wb;
		
	/**
	 * The template is opened from confpath plus the name, with no fallback if it is missing.
	 */
	private V3_1WorkBookJExcelApi1(String name) throws Exception{
		
		String path = V3_1TableConfig.confpath;
		
		currentName = name;
    
    File testFile = new File(path+currentName);
		Workbook model = Workbook.getWorkbook(testFile);
		
		String exportPath = V3_1TableConfig.exportpath;
		FileOutputStream os = new FileOutputStream(exportPath+"");
		wb = Workbook.createWorkbook(os,model);
		
	}

	/**
	 * Uses the same layout rules as the pooled writer. Preconditions: a celllist entry must have a
	 * value map, and each list row may hold no more values than there are configured columns,
	 * otherwise elementAt throws.
	 */
	public void setReportSheet(HashMap reportMap) throws Exception{
		
		Vector reportcellsConf = V3_1TableConfig.reportcells;
		
		for(int i = 0 ; i < reportcellsConf.size() ; i ++){
			HashMap cellMapConf = (HashMap)reportcellsConf.elementAt(i);
			
			String name = (String)cellMapConf.get("name");
			String celltype = (String)cellMapConf.get("celltype");
			int[] rc = getRC(cellMapConf);
			if("cell".equalsIgnoreCase(celltype)){
				Object obj = reportMap.get(name);
				setSheetValue(0,rc[0]-1,rc[1]-1,obj,name);
			}else if("celllist".equalsIgnoreCase(celltype)){
				HashMap valueMap = (HashMap)reportMap.get(name);
				Vector colVConf = (Vector)cellMapConf.get("columns");
				
        for(int j = 0 ; j< colVConf.size() ; j ++ ){
					
        	HashMap colMapConf = (HashMap)colVConf.elementAt(j);
      		String colname = (String)colMapConf.get("name");
      		Object[] objs = (Object[])valueMap.get(colname);
      		if(objs!=null){
      			for(int k = 0 ; k < objs.length ; k ++)
      				setSheetValue(0,rc[0]+k-1,rc[1]+j-1,objs[k],colname);
      		}
      		
        }
			}else if("list".equalsIgnoreCase(celltype)){
				Vector valueVec = (Vector)reportMap.get(name);
				Vector colVConf = (Vector)cellMapConf.get("columns");
				
        for(int j = 0 ; j< valueVec.size() ; j ++ ){
        	Object[] objs = (Object[])valueVec.elementAt(j);
        	for(int k = 0 ; k< objs.length ; k ++ ){
        		HashMap colMapConf = (HashMap)colVConf.elementAt(k);
        		String colname = (String)colMapConf.get("name");
        		setSheetValue(0,rc[0]+j-1,rc[1]+k-1,objs[k],colname);
        	}
        }
			}	
		}
		
	}

  /**
   * Every parameter entry is treated as a single cell on sheet 1.
   */
  public void setParaSheet(HashMap paraMap) throws Exception{
  	Vector paracellsConf = V3_1TableConfig.paracells;
  	
  	for(int i = 0 ; i <paracellsConf.size(); i ++){
			HashMap cellMapConf = (HashMap)paracellsConf.elementAt(i);
			int[] rc = getRC(cellMapConf);
			
			String name = (String)cellMapConf.get("name");
			Object obj = paraMap.get(name);
		
			setSheetValue(1,rc[0]-1,rc[1]-1,obj,name);
		}
  }
	
	/**
	 * Sets the output file to path/fileName, then writes and closes the workbook.
	 */
	public void exportExcel(String path, String fileName)throws Exception {
		if(wb == null)
			throw new Exception("");
		
		wb.setOutputFile(new File(path+"/"+fileName));
	  wb.write();
	  wb.close();
	}
	
	/**
	 * Only null values are skipped. The type is looked up in the report index and then the para
	 * index, and an exception is thrown if neither has it. The template cell's format is always
	 * copied onto the new cell.
	 */
	private void setSheetValue(int sheetindex, int row, int col, Object object , String colname) throws Exception{
		if(object == null)
			return;
		
		HashMap map = (HashMap)V3_1TableConfig.reportMap.get(colname);
		if(map == null)
			map = (HashMap)V3_1TableConfig.paraMap.get(colname);
		
		if(map == null)
			throw new Exception("");
		
		WritableSheet sheetw = wb.getSheet(sheetindex);
		WritableCell cell = sheetw.getWritableCell(col,row);
		
		String type = (String)map.get("type");
		
		if("Number".equalsIgnoreCase(type)){
			String num = object.toString();
			double d = Double.parseDouble(num);
			jxl.write.Number n = new jxl.write.Number(col,row,d);
			n.setCellFormat(cell.getCellFormat());
			sheetw.addCell(n);
		}else if("String".equalsIgnoreCase(type)||"Date".equalsIgnoreCase(type)){
			Label l = new Label(col,row, object.toString());
			l.setCellFormat(cell.getCellFormat());
			sheetw.addCell(l);
		}
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException if the row or col attribute is missing or
	 * non-numeric.
	 */
	private int[] getRC(HashMap map) {
		int[] rc = new int[2];
		String row = (String)map.get("row");
		String col = (String)map.get("col");
		rc[0] = Integer.parseInt(row);
		rc[1] = Integer.parseInt(col);
		return rc;
	}
}
