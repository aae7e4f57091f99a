/*
 * Contract for a report source: its table data, two parameter maps, and the names of the two Excel
 * files to generate.
 */
package com.ga.isl.json.meta;

import java.util.HashMap;

public interface V3_1DataSet {
	public HashMap getReportDataMap() throws Exception;
	public HashMap getParaDataMap() throws Exception;
	public HashMap getLshParaDataMap() throws Exception;
	
	public String getExcelName()throws Exception;//生成Excel文件的名
	public String getLSHExcelName()throws Exception;//生成LSH系统所需求的Excel文件的名
}
