/*
 * Reads one report XML file with DomUtil and copies the text of fixed children of its Excel
 * element into a HashMap. It also adds the file's base name and parent folder. getDataObject fills
 * the map and getData returns it; a failed read leaves getData null.
 */
package com.ga.isl.meta;

import com.lonton.leaf.core.util.DomUtil;

import java.io.File;
import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <p>说明：XML 转换后的对象（主要是采用HashMap存储）</p>
 *
 */
public class XMlObjectMap {
	
	/**
	 * 文件对象
	 */
	Document doc = null;
	
	/**
	 * 数据
	 */
	HashMap data = null;
	
	/**
	 *  根据文件，表明文件结构存储对象
	 * @param filePath
	 */
	public void getDataObject(String filePath){
		if(filePath == null)
			return ;
		// Only names ending in lower-case .xml are read; otherwise data keeps its earlier value,
		// which is null on a new instance.
		if(!filePath.endsWith(".xml"))
			return ;
		try {
			doc = DomUtil.openXMLDoc(filePath);
		} catch (Exception e) {
			e.printStackTrace();
			// The file is skipped: it gives no data, and none is kept from an earlier file.
			data = null;
			return ;
		}
		
		Element rootE = doc.getRootElement();

		Element root = rootE.element("Excel");

		data = new HashMap();
		
		//			基本信息
		String customer = root.elementText("customer");
		data.put("customer", customer);
		//			报告信息
		String reportbankinf = root.elementText("reportbankinf");
		data.put("reportbankinf", reportbankinf);
		//			交易报告信息
		String transactionreportinf = root.elementText("transactionreportinf");
		data.put("transactionreportinf", transactionreportinf);
		//			可疑账号信息
		String suspiciousaccountinf = root.elementText("suspiciousaccountinf");
		// Concatenation turns a missing element's null into the text "null " here, unlike the keys
		// stored as read.
		data.put("suspiciousaccountinf", suspiciousaccountinf + " ");
		//			可疑交易信息
		String suspicioustransactioninf = root.elementText("suspicioustransactioninf");
		data.put("suspicioustransactioninf", suspicioustransactioninf + " ");
//			附件信息
		String suspiciousfileinf = root.elementText("suspiciousfileinf");
		data.put("suspiciousfileinf", suspiciousfileinf + " ");
//			报告摘要
		String gist = root.elementText("gist");
		data.put("gist", gist);
		//			报告Id
		String reportId = root.elementText("reportId");
		data.put("reportId", reportId);
		
		File file = new File(filePath);
		String fileName = file.getName();
		// The suffix check above guarantees a dot, so report.xml gives report.
		fileName = fileName.substring(0, fileName.lastIndexOf("."));
		data.put("fileName", fileName);
//		保存地址，
		data.put("savePath", file.getParent());
	}
	
	/**
	 * 获取数据存储对象
	 * @return
	 */
	public HashMap getData(){
		return data;
	}
	
}
