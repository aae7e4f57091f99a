/*
 * Parses the delimited strings in a request map into report, parameter and LSH parameter maps plus
 * two file names for the Excel export. The constructor runs produceMap once, and the getters
 * return those fields. Values are typed by changeType using the static configs in
 * V3_1SusTableConfig, so that class must have loaded its XML first. Key/value text of the form
 * "name#v1,v2;name2#v3" goes through getInfMap, while record lists with ";" between records and
 * "," between fields go through getInfVec or getTransactionInfo.
 */
package com.ga.isl.json.meta;

import com.lonton.leaf.core.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class V3_1SusDataproccess implements V3_1DataSet {
	
	/**
	 * Report sheet data: scalar fields, the parsed bank and report info maps, and vectors of
	 * Object[] records, all keyed by names from the sheet config.
	 */
	private HashMap reportMap = new HashMap();
	private HashMap paraMap = new HashMap();
	/**
	 * Holds the same counts as paraMap plus current_date and its year, month and day parts; the
	 * file manager passes this map, not paraMap, to the parameter sheet.
	 */
	private HashMap lshparaMap = new HashMap();
	private String excelname;
	private String LSHexcelname;
	public V3_1SusDataproccess(HashMap map) throws Exception {
		produceMap(map);
	}
	
	/**
	 * 生成excel所需要的map
	 * @param map
	 */
	private void produceMap (HashMap map) throws Exception{
		String customer = (String)map.get("customer");
		Object customerobj = changeType("customer",customer);
		// bank_type is always the text "2", typed through its config entry.
		Object bank_type = changeType("bank_type","2");
		reportMap.put("customer",customerobj);
		reportMap.put("bank_type",bank_type);
		String gist = (String)map.get("gist");
		Object gistobj = changeType("gist",gist);
		reportMap.put("gist",gistobj);
		// 报告银行信息
		String bankInf = (String) map.get("reportbankinf");
		HashMap bankInfMap = getBankInfMap(bankInf);
		reportMap.put("reportbankinf",bankInfMap); //表单报告银行信息
		// Each value is an Object[] from getInfMap and only its first element is used; reportdate
		// may be absent, while the other three keys must be present.
		Object[] reportbankname = (Object[]) bankInfMap.get("reportbankname");
		Object[] reportor = (Object[]) bankInfMap.get("reportor");
		Object[] telnumber = (Object[]) bankInfMap.get("telnumber");
		Object[] reportdate = (Object[]) bankInfMap.get("reportdate");
		//表单通用字段
		reportMap.put("gist",gistobj);
		reportMap.put("reportbankname",reportbankname[0]); //报告银行
		reportMap.put("telnumber",telnumber[0]);
		reportMap.put("reportdate",reportdate == null ? null : reportdate[0]);
		reportMap.put("reportor",reportor[0]);
		String bankName = "";
		Object bankNameObj = ((Object[]) bankInfMap.get("reportbankname"))[0];
		// A blank bank name was turned into null by changeType, so a fixed default text takes its
		// place in the Excel name.
		if (bankNameObj == null ) {
			bankName = "\ufffd\ufffd\u0368\ufffd\ufffd\ufffd\ufffdXXX\ufffd\ufffd\ufffd\ufffdXXX\u05a7\ufffd\ufffd";
		} else {
			bankName = bankNameObj.toString();
		}
		// 交易报告信息
		String reportInf     = (String) map.get("transactionreportinf");
		HashMap reportInfmap = getReportInfMap(reportInf);
		reportMap.put("transactionreportinf",reportInfmap);
		// 可疑账户信息
		String accountInf = (String) map.get("suspiciousaccountinf");
		Vector accountInfVec =  getAccountInfVec(accountInf);
		reportMap.put("suspiciousaccountinf",accountInfVec);
		// With no accounts a four-slot empty array leaves certif_type and certif_no null;
		// otherwise they come from slots 3 and 2 of the first account.
		Object[] accounts = accountInfVec.isEmpty() ? new Object[4] : (Object[]) accountInfVec.get(0);
		reportMap.put("certif_type",accounts[3]);
		reportMap.put("certif_no",accounts[2]);
		// 证件信息取自第一个账户，各账户中的这两列置空
		for (int m = 0; m < accountInfVec.size();m++)
		{
			// The record arrays are changed in place, so the vector stored in reportMap already
			// holds the blanked slots.
			accounts = (Object[]) accountInfVec.get(m);
		 	accounts[2] = "";
			accounts[3] = "";
		 	accountInfVec.setElementAt(accounts,m);
		}
		String transactionInf = (String) map.get("suspicioustransactioninf");
		Vector transactionInfVec =  getTransactionInfVec(transactionInf);
		reportMap.put("suspicioustransactioninf",transactionInfVec);
		reportMap.put("reportId",(String)map.get("reportId"));
		// Counts are stored as Double, e.g. three account records give 3.0; the attachment count
		// is fixed at 0.
		Double account_number = new Double(accountInfVec.size());
		paraMap.put("account_number",account_number);
		lshparaMap.put("account_number",account_number);
		Double transaction_number =  new Double(transactionInfVec.size());
		paraMap.put("transaction_number",transaction_number);
		lshparaMap.put("transaction_number",transaction_number);
		paraMap.put("attachment_number",new Double(0));
		lshparaMap.put("attachment_number",new Double(0));
		Object[] raportObj = (Object[]) bankInfMap.get("reportdate");
		String reportDate = "";
		// Without a report date today is used, formatted as year-M-d with unpadded month and day.
		if (raportObj == null || raportObj[0] == null) {
			Date date = new Date(System.currentTimeMillis());
			String year  = new SimpleDateFormat("yyyy").format(date);
			String month = new SimpleDateFormat("M").format(date);
			String day   = new SimpleDateFormat("d").format(date);
			reportDate  = year + "-" + month + "-" + day;
		} else {
			reportDate = ((Object[]) bankInfMap.get("reportdate"))[0].toString();
		}
		reportMap.put("reportDate",reportDate);
		// 报告日期为8位且不含"-"时按yyyyMMdd拆分，否则按"-"拆分
		if (!(reportDate.length() == 8 && reportDate.indexOf("-") < 0)) {
			lshparaMap.put("current_date",reportDate);
			lshparaMap.put("current_year",reportDate.substring(0,reportDate.indexOf("-")));
			lshparaMap.put("current_month",reportDate.substring(reportDate.indexOf("-")+1,reportDate.lastIndexOf("-")));
			lshparaMap.put("current_day",reportDate.substring(reportDate.lastIndexOf("-")+1,reportDate.length()));
		} else {
			lshparaMap.put("current_date",reportDate);
			lshparaMap.put("current_year",reportDate.substring(0,4));
			lshparaMap.put("current_month",reportDate.substring(4,6));
			lshparaMap.put("current_day",reportDate.substring(6,8)) ;
		}
		
 		// The Excel name is systemDate-bank-customer with spaces removed; the LSH name puts a
 		// fixed part ending in "$" before the customer, and the file manager cuts the export file
 		// name at that "$", so customer must not be null.
 		String sysDate = getSystemDate();
 		excelname = sysDate + "-" + bankName.replaceAll(" ","") + "-" + customer.replaceAll(" ","");
 		LSHexcelname = sysDate + "-" + "\ufffd\ufffd\ufffd\u027d\ufffd\ufffd\u05f1\ufffd\ufffd\ufffd$" + customer.replaceAll(" ","");
	}
	
	/**
	 * 返回当前系统日期
	 * @return
	 */
	private String getSystemDate(){
		// The initial value is always overwritten; the result is today's date in yyyy-M-d form.
		String date = "2007-1-1";
		SimpleDateFormat sp = new SimpleDateFormat("yyyy-M-d");
		date = sp.format(new java.util.Date());
		return date;
	}

	/**
	 * 得到报告信息map
	 * @param reportInf
	 * @return
	 * @throws Exception
	 */
	private HashMap getReportInfMap(String reportInf) throws Exception {
		return getInfMap(reportInf);
	}
	/**
	 * 得到报告银行信息map
	 * @param bankInfStr
	 * @return
	 * @throws Exception
	 */
	private HashMap getBankInfMap(String bankInfStr) throws Exception {		
		return getInfMap(bankInfStr);
	}
	/**
	 * 得到可疑账户信息
	 * @param accountInf
	 * @return
	 * @throws Exception
	 */
	private Vector getAccountInfVec(String accountInf) throws Exception {
		return getInfVec("suspiciousaccountinf",accountInf); 
	}
	/**
	 * 得到可疑交易信息
	 * @param transactionInf
	 * @return
	 * @throws Exception
	 */
	private Vector getTransactionInfVec(String transactionInf) throws Exception {
		return getTransactionInfo(transactionInf);		 
	}
	
	
	/**
	 * 解析可疑交易信息，记录以";"分隔，字段以","分隔，
	 * 按suspicioustransactioninf的列配置取值
	 * @param infStr
	 * @return
	 * @throws Exception
	 */  
	private Vector getTransactionInfo(String infStr) throws Exception {
		// Blank input gives an empty vector.
		Vector infVec = new Vector();
		if (StringUtil.isBlank(infStr))
			return infVec;
		HashMap cellMap = (HashMap)V3_1SusTableConfig.reportMap.get("suspicioustransactioninf");
		Vector columns = (Vector)cellMap.get("columns");
		
		String[] infs = infStr.split(";");
		for (int i = 0; i < infs.length; i++) {
			// The -1 limit keeps trailing empty fields, so fields 14, 15 and 19 keep their
			// positions; a record needs at least 20 fields for the three special columns.
			String[] itemInf = infs[i].split(",", -1);
			int length = itemInf.length;
			Object[] infObj = new Object[columns.size()];
			for (int j = 0; j < infObj.length; j++) {
				HashMap colConfMap = (HashMap)columns.elementAt(j);
				String name = (String)colConfMap.get("name");
				if ("trandDate".equalsIgnoreCase(name)) {
					// The date comes from field 14, falling back to field 15 when that is blank.
					String payDate = itemInf[14];
					if (StringUtil.isBlank(payDate))
						payDate = itemInf[15];
					if (StringUtil.isBlank(payDate))
						payDate = "";
					infObj[j] = changeType(name, payDate);
				}
				else if ("otherBankname".equalsIgnoreCase(name)) {
					// Field 19 is matched against two fixed values: one takes the other party's
					// name and number from fields 1 and 0, the other from fields 7 and 6, and any
					// other value leaves the slot null.
					if ("\ufffd\u05bd\ufffd\u05a7\u0221".equalsIgnoreCase(itemInf[19].trim()))
						infObj[j] = changeType(name, itemInf[1]);
					else if ("\ufffd\u05bd\ufffd\ufffd\ufffd\ufffd".equalsIgnoreCase(itemInf[19].trim()))
						infObj[j] = changeType(name, itemInf[7]);
				}
				else if ("otherBankno".equalsIgnoreCase(name)) {
					if ("\ufffd\u05bd\ufffd\u05a7\u0221".equalsIgnoreCase(itemInf[19].trim()))
						infObj[j] = changeType(name, itemInf[0]);
					else if ("\ufffd\u05bd\ufffd\ufffd\ufffd\ufffd".equalsIgnoreCase(itemInf[19].trim()))
						infObj[j] = changeType(name, itemInf[6]);
				}
				else {
					// Other columns use their configured position, or their own column index when
					// the position is missing or not numeric; a position past the last field gives
					// null.
					String position = (String)colConfMap.get("position");
					int m = -1;
					try	{
						m = Integer.parseInt(position);
					} catch(Exception e) {}
					if (m == -1)
						m = j;
					if (m >= itemInf.length) {
						infObj[j] = changeType(name,"");
						continue;
					}
					else 
						infObj[j] = changeType(name,itemInf[m]);
				}
			}
			infVec.add(infObj);
		}
		return infVec;
	}
	
	/**
	 * 报告信息或报告银行信息Map   
	 * map,格式为   nam1#info1;name2#info2;name3#info3
	 * with key=name[i] and value=info[i]
	 * @param infStr
	 * @return
	 * @throws Exception
	 */
	private HashMap getInfMap(String infStr) throws Exception {
		HashMap map = new HashMap();
		// Example: "a#1,2;b#x" gives a -> [1, 2] and b -> [x], each value typed by its key; every
		// part must contain "#".
		String[] infs = infStr.split(";");
		for (int i = 0; i < infs.length; i++) { 
			String infcell = infs[i];
			String[] infcells = infcell.split("#", -1);
			String name = infcells[0];
			if ( name.equalsIgnoreCase("suspicioustype"))   // 可疑类型中的分隔符替换为逗号
			{
				// Replaces a fixed two-character separator with commas so suspicious types split
				// into separate cells.
				infcells[1] = infcells[1].replaceAll("\ufffd\ufffd",",");  
			}
			String[] cells = infcells[1].split(",");
			Object[] infcellObj = new Object[cells.length];
			for (int j = 0; j < infcellObj.length; j++){
				infcellObj[j] = changeType(name,cells[j]);
			}
			map.put(name,infcellObj);
		}
		return map;
	}
	
	/**
	 * 按列配置解析记录信息
	 * @param nameInf
	 * @param infStr
	 * @return
	 * @throws Exception
	 */
	private Vector getInfVec(String nameInf, String infStr) throws Exception {
		Vector infVec = new Vector();
		if (StringUtil.isBlank(infStr))
			return infVec;
		HashMap cellMap = (HashMap)V3_1SusTableConfig.reportMap.get(nameInf);
		Vector columns = (Vector)cellMap.get("columns");
		String[] infs = infStr.split(";");
		for (int i = 0; i < infs.length; i++) {
			// Unlike getTransactionInfo, this split drops trailing empty fields, which then become
			// null through the length check below.
			String[] itemInf = infs[i].split(",");
			int length = itemInf.length;
			Object[] infObj = new Object[columns.size()];
			for (int j = 0; j < infObj.length; j++) {
				HashMap colConfMap = (HashMap)columns.elementAt(j);
				String name = (String)colConfMap.get("name");
				String position = (String)colConfMap.get("position");
				int m = -1;
				try	{
					m = Integer.parseInt(position);
				} catch(Exception e) {}
				if (m == -1)
					m = j;
				if (m >= itemInf.length) {
					infObj[j] = changeType(name,"");
					continue;
				}
				infObj[j] = changeType(name,itemInf[m]);
			}
			infVec.add(infObj);
		}
		return infVec;
	}
	
	/**
	 * 转型
	 * @param key
	 * @param value
	 * @return
	 * @throws Exception
	 */
	private Object changeType(String key,String value) throws Exception{
		// value must not be null; blank text becomes null.
		value = value.trim();
		if (StringUtil.isBlank(value)){
			return null; 
		}
		// The type is looked up in the report config, then the para config; a key found in neither
		// returns the trimmed text unchanged.
		HashMap map = (HashMap)V3_1SusTableConfig.reportMap.get(key);
		if (map == null)
			map = (HashMap)V3_1SusTableConfig.paraMap.get(key);
		if (map == null)
			return value;
		String type = (String)map.get("type");
		return getObject(type,value);
	}
	
	/**
	 * 根据类型和数据返回object 类型
	 * @param type
	 * @param value
	 * @return
	 */
	private Object getObject(String type,String value){
		Object ve = null;
		// "Number" gives a Double, with the literal "null" giving 0.0 and other non-numeric text
		// throwing NumberFormatException; "String" and "Date" stay as text and any other type
		// gives null.
		if ("Number".equalsIgnoreCase(type)){
			if (value.equalsIgnoreCase("null"))
				ve = new Double(0);
			else			
				ve = new Double(value);
		}
		else if ("String".equalsIgnoreCase(type))
			ve = value;
		else if ("Date".equalsIgnoreCase(type))
			ve = value;
		return ve;
	}
	
	/**
	 * The getters return the fields themselves, so the file manager's clear calls also empty this
	 * object's data.
	 */
	public HashMap getReportDataMap() throws Exception {
		return reportMap;
	}

	public HashMap getParaDataMap() throws Exception {
		return paraMap;
	}
	
	public HashMap getLshParaDataMap() throws Exception {
		return lshparaMap;
	}

	public String getExcelName() throws Exception {
		return excelname;
	}
	
	public String getLSHExcelName() throws Exception {
		return LSHexcelname;
	}
}
