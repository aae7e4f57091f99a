/*
 * Contract for filling a workbook's report and parameter sheets from value maps and then writing
 * it to a file.
 */
package com.ga.isl.json.meta;

import java.util.HashMap;

public interface V3_1WorkBookI {
	
	public void setReportSheet(HashMap reportMap) throws Exception;
	
    public void setParaSheet(HashMap paraMap) throws Exception;
    
    public void exportExcel(String path, String fileName) throws Exception;

}
