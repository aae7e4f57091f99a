/*
 * Fills copies of .xls templates through JExcelAPI, using one pool of writable copies per
 * template. The static block loads each template named in V3_1TableConfig.modelsName and seeds its
 * pool. getInstance makes sure the template and pool entries exist, and the constructor borrows a
 * workbook. setReportSheet and setParaSheet write to sheets 0 and 1 and record every cell they
 * write. releaseObject blanks those cells and returns the workbook to its pool. The class has the
 * methods of V3_1WorkBookI without declaring that it implements it.
 */
package com.ga.isl.json.meta;

import com.lonton.leaf.core.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Vector;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class V3_1WorkBookJExcelApi {
	
	/**
	 * modelMap: 模板名 -> 模板Workbook
	 * wbMap: 模板名 -> 可写工作簿池
	 */
	
	private static HashMap modelMap = new HashMap();
	/**
	 * Pools are used last-in, first-out: getWritableModel takes the last element and releaseObject
	 * appends.
	 */
	private static HashMap wbMap    = new HashMap();
	
	/**
	 * Key for finding this instance's pool again in releaseObject.
	 */
	private String currentName = "model.xls";	
	
	static {
		/*
		 * 在此初始化modelMap和wbMap，通过V3_1TableConfig静态对象
		 */
		System.gc();
		try{
			// Number of writable copies created ahead of time for each template.
			int poolsize =1;
			Vector modelsName = V3_1TableConfig.modelsName;
			for(int i = 0 ; i < modelsName.size() ; i ++){
				String name = (String)modelsName.elementAt(i);
				String path = V3_1TableConfig.confpath;
			  // 单个模板加载失败不影响其余模板
			  try{
		    File testFile = new File(path+name);
				Workbook workBook = Workbook.getWorkbook(testFile);
				
				// Must be stored before createWritableModel runs, because that method reads the
				// template from modelMap.
				modelMap.put(name,workBook);
				
				Vector modelPool = new Vector();
				for(int j = 0 ; j < poolsize ; j ++)
					modelPool.add(createWritableModel(name));
				
				wbMap.put(name,modelPool);
			  }catch(Exception e){
				e.printStackTrace();
			  }
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Each copy of the same template is opened on the same file, exportpath plus the name.
	 * Rationalization is turned off so that JExcelAPI does not merge the template's formats when
	 * writing.
	 */
	private static WritableWorkbook createWritableModel(String name)throws Exception{
		Workbook workBook = (Workbook)modelMap.get(name);
		
		String exportPath = V3_1TableConfig.exportpath;
		FileOutputStream os = new FileOutputStream(exportPath+name);	
		WorkbookSettings wbs  = new WorkbookSettings();
    wbs.setRationalization(false);
		WritableWorkbook wwb = Workbook.createWorkbook(os,workBook,wbs);
		return wwb;
	}
	
	/**
	 * Throws NullPointerException if no pool exists for the name, so getInstance creates one
	 * first. An empty pool yields a fresh copy.
	 */
	private static WritableWorkbook getWritableModel(String name)throws Exception{
		Vector modelPool = (Vector)wbMap.get(name);
		if(modelPool.isEmpty()){
			WritableWorkbook wwb = createWritableModel(name);
			return wwb;
		}else{
			int lastindex = modelPool.size()-1;
			WritableWorkbook wwb = (WritableWorkbook)modelPool.elementAt(lastindex);
			modelPool.remove(lastindex);
			return wwb;
		}
	}
	
	public synchronized static V3_1WorkBookJExcelApi getInstance(String name) throws Exception {	
		if(StringUtil.isBlank(name))
			name = "model.xls";
		
		Workbook workBook = (Workbook)modelMap.get(name);
  
  	// A template not loaded at startup is read here and cached for later calls.
  	if(workBook == null){
  	  String path = "";
  	  File testFile = new File(path+name);
  	  workBook = Workbook.getWorkbook(testFile);
  		modelMap.put(name,workBook);
  	}	
  	// The new pool is empty, so the first instance for this template builds its own copy.
  	if(wbMap.get(name) == null)
  		wbMap.put(name,new Vector());
		V3_1WorkBookJExcelApi v = new V3_1WorkBookJExcelApi(name);
		return v;
	}

	
	/**
	 * Borrowed from the pool in the constructor and handed back by releaseObject.
	 */
	public WritableWorkbook wb;
	/**
	 * 存放sirc : sheetindex row col
	 */
	public Vector  recordRowCol = new Vector();
	
	
	private V3_1WorkBookJExcelApi(String name) throws Exception{
		currentName = name;
		wb = getWritableModel(name);
	}
	
	
	/**
	 * clearModel runs before the workbook rejoins the pool, so the next borrower starts from blank
	 * template cells.
	 */
	public void releaseObject() throws Exception {
		String name = currentName;
		Vector modelPool = (Vector)wbMap.get(name); 
		clearModel();
		modelPool.add(wb);
  }

	/**
	 * Each record is {sheet, row, col}, and getWritableCell takes column first. For example,
	 * {0,4,2} blanks zero-based column 2, row 4 on sheet 0 and keeps its format.
	 */
	private void clearModel() throws Exception {
		for(int i = 0 ; i < recordRowCol.size() ; i ++){
			int[] sirc = (int[])recordRowCol.elementAt(i);
			WritableSheet sheet = wb.getSheet(sirc[0]);
			WritableCell cell = sheet.getWritableCell(sirc[2],sirc[1]);
			Label l = new Label(sirc[2] , sirc[1], "");
			if(cell.getCellFormat()!=null)
				l.setCellFormat(cell.getCellFormat());
			sheet.addCell(l);
		}
		recordRowCol.removeAllElements();
	}

	public void setReportSheet(HashMap reportMap) throws Exception{
		Vector reportcellsConf = V3_1TableConfig.reportcells;
		setReportSheet(reportMap,reportcellsConf);
	}
	
	/**
	 * Configured rows and columns are 1-based, so 1 is subtracted. In a celllist, column j goes to
	 * col+j and its k-th value to row+k. With row=3 and col=2, the first value of the second
	 * column lands at zero-based row 2, column 3. Any other celltype is ignored.
	 */
	public void setReportSheet(HashMap reportMap,Vector vector) throws Exception{
		
		for(int i = 0 ; i < vector.size() ; i ++){
			HashMap cellMapConf = (HashMap)vector.elementAt(i);
			
			String name = (String)cellMapConf.get("name");
			String celltype = (String)cellMapConf.get("celltype");
			int[] rc = getRC(cellMapConf);
			if("cell".equalsIgnoreCase(celltype)){
				Object obj = reportMap.get(name);
				setSheetValue(0,rc[0]-1,rc[1]-1,obj,name);
			}else if("celllist".equalsIgnoreCase(celltype)){
				HashMap valueMap = (HashMap)reportMap.get(name);
				Vector colVConf = (Vector)cellMapConf.get("columns");
				if(valueMap == null)
					continue;
				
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
				int length = colVConf.size();
        // Each element is one row. Values beyond the configured column count are dropped. With
        // row=5 and col=1, the third value of the second row goes to zero-based row 5, column 2.
        for(int j = 0 ; j< valueVec.size() ; j ++ ){
        	Object[] objs = (Object[])valueVec.elementAt(j);
        	for(int k = 0 ; k< objs.length && k < length ; k ++ ){
        		HashMap colMapConf = (HashMap)colVConf.elementAt(k);
        		String colname = (String)colMapConf.get("name");
        		setSheetValue(0,rc[0]+j-1,rc[1]+k-1,objs[k],colname);
        		if("paymentdate".equals(name)){
        		}
        		else if("gatheringdate".equals(name)){
        		}
        	}
        }
			}	
		}
	}

  public void setParaSheet(HashMap paraMap) throws Exception{
  	Vector paracellsConf = V3_1TableConfig.paracells;
  	setParaSheet(paraMap,paracellsConf);
  }
  /**
   * Every parameter entry is treated as a single cell on sheet 1, whatever its celltype.
   */
  public void setParaSheet(HashMap paraMap, Vector paracellsConf) throws Exception{
  	for(int i = 0 ; i <paracellsConf.size(); i ++){
			HashMap cellMapConf = (HashMap)paracellsConf.elementAt(i);
			int[] rc = getRC(cellMapConf);
			String name = (String)cellMapConf.get("name");
			Object obj = paraMap.get(name);
			setSheetValue(1,rc[0]-1,rc[1]-1,obj,name);
		}
  }
	
	/**
	 * Points the workbook at path/fileName, writes and closes it, then prints the elapsed
	 * milliseconds.
	 */
	public void exportExcel(String path, String fileName)throws Exception {
		if(wb == null)
			throw new Exception("");
		long n1 = System.currentTimeMillis();
		wb.setOutputFile(new File(path+"/"+fileName));
	  wb.write();
	  wb.close();
		long n2 = System.currentTimeMillis();
		System.out.println(""+(n2-n1));
	}
	
	/**
	 * Values that are null or whose text is "null" are neither written nor recorded. The type is
	 * looked up in the report index, then the para index, then V3_1SusTableConfig.reportMap, and
	 * an exception is thrown if none has it. A Number type goes through Double.parseDouble, which
	 * throws on non-numeric text. The template cell's format is kept. Types other than Number,
	 * String or Date write nothing but are still recorded.
	 */
	private void setSheetValue(int sheetindex, int row, int col, Object object , String colname) throws Exception{
		if(object == null || "null".equalsIgnoreCase(object.toString()))
			return;
		HashMap map = (HashMap)V3_1TableConfig.reportMap.get(colname);
		if(map == null)
			map = (HashMap)V3_1TableConfig.paraMap.get(colname);
		if(map == null)
			map = (HashMap)V3_1SusTableConfig.reportMap.get(colname);
		if(map == null)
			throw new Exception("");
		WritableSheet sheetw = wb.getSheet(sheetindex);
		WritableCell cell = sheetw.getWritableCell(col,row);
		String type = (String)map.get("type");
		if("Number".equalsIgnoreCase(type)){
			String num = object.toString();
			double d = Double.parseDouble(num);
			jxl.write.Number n = new jxl.write.Number(col,row,d);
			if(cell.getCellFormat()!=null)
				n.setCellFormat(cell.getCellFormat());
			sheetw.addCell(n);
		}else if("String".equalsIgnoreCase(type)||"Date".equalsIgnoreCase(type)){
			Label l = null;
			if(object.toString().equalsIgnoreCase("null")){
				 l = new Label(col,row, "");
			}else{
				 l = new Label(col,row, object.toString());
			}
			if(cell.getCellFormat()!=null)
				l.setCellFormat(cell.getCellFormat());
			sheetw.addCell(l);
		}
		int[] sirc = {sheetindex,row,col};
		recordRowCol.add(sirc);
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
