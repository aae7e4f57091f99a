/*
 * Manual check that parses one fixed XML path and passes its data to ObjectExcelMap with an empty
 * export path.
 */
package com.ga.isl.meta;

public class ProduceExcelTest {
	
	public static void main(String[] args){
		XMlObjectMap xml = new XMlObjectMap();
		xml.getDataObject("D:/v3_1/\ufffd\ufffd\ufffd\ufffd/testuser/\ufffd\ufffd\ufffd\ufffd2007-08-27.xml");
		ObjectExcelMap excel = new ObjectExcelMap();
		excel.produceExcel(xml.getData(), "");
	}
}
