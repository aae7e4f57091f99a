/*
 * Passes one parsed report map and an export path to a new V3_1FileManagerJExcel, printing and
 * swallowing any exception so callers keep going.
 */
package com.ga.isl.meta;

import com.ga.isl.json.meta.V3_1FileManagerJExcel;

import java.util.HashMap;

/**
 * <p>说明：将XML 转换后的对象转换成excel</p>
 *
 */
public class ObjectExcelMap {
	
	/**
	 * 产生excel
	 * @param map
	 * @param exportPath
	 */
	public void produceExcel(HashMap<?, ?> map, String exportPath){
		
		V3_1FileManagerJExcel v3_1File = new V3_1FileManagerJExcel();
		try {
			v3_1File.produceFile(map, exportPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
