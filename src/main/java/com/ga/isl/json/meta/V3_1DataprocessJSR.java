/*
 * Turns one flat map of submitted strings into the data a report needs: typed table data in
 * reportMap, row counts and date parts in the two parameter maps, and two file names. All of this
 * work runs once, in the constructor, through produceMap. Key/value items such as name#v1,v2 go to
 * getInfMap, and row lists go to getInfVec. Each field passes through changeType, which looks up a
 * declared type in V3_1TableConfig.
 */
package com.ga.isl.json.meta;

import com.lonton.leaf.core.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class V3_1DataprocessJSR implements V3_1DataSet {

  private HashMap reportMap = new HashMap();
  private HashMap paraMap = new HashMap();
  private HashMap lshparaMap = new HashMap();
  private String excelname;
  private String LSHexcelname;

  /**
   * customer, gist, reportbankinf and transactionreportinf must all be present; a null for any of
   * them throws when it is trimmed or split.
   */
  public V3_1DataprocessJSR(HashMap map) throws Exception {
    produceMap(map);
  }

  /**
   * 返回行列号
   * 
   * @param map
   * @return
   */
  public static int[] getrcno(HashMap map) {
    // row and col must both be decimal text; a missing or non-numeric value makes Integer.parseInt
    // throw NumberFormatException.
    int[] rc = new int[2];
    String row = (String) map.get("row");
    String col = (String) map.get("col");
    rc[0] = Integer.parseInt(row);
    rc[1] = Integer.parseInt(col);
    return rc;
  }

  private void produceMap(HashMap map) throws Exception {
    // 客户信息表
    String customer = (String) map.get("customer");
    Object customerobj = changeType("customer", customer);
    reportMap.put("customer", customerobj);
    // 报送机构信息表
    String gist = (String) map.get("gist");

    Object gistobj = changeType("gist", gist);
    reportMap.put("gist", gistobj);
    // 银行信息表
    String bankInf = (String) map.get("reportbankinf");
    HashMap bankInfMap = getBankInfMap(bankInf);
    reportMap.put("reportbankinf", bankInfMap);
    String bankName = "";
    // reportbankname must be among the bank items, or the lookup is null and indexing it throws;
    // an item written as reportbankname# yields [null] and selects the fixed fallback text.
    Object bankNameObj = ((Object[]) bankInfMap.get("reportbankname"))[0];
    if (bankNameObj == null) {
      bankName = "\ufffd\ufffd\u0368\ufffd\ufffd\ufffd\ufffdXXX\ufffd\ufffd\ufffd\ufffdXXX\u05a7\ufffd\ufffd";
    } else {
      bankName = bankNameObj.toString();
    }

    // 可疑交易特征表
    String reportInf = (String) map.get("transactionreportinf");
    HashMap reportInfmap = getReportInfMap(reportInf);
    reportMap.put("transactionreportinf", reportInfmap);
    // 可疑账户表
    String accountInf = (String) map.get("suspiciousaccountinf");
    Vector accountInfVec = getAccountInfVec(accountInf);
    reportMap.put("suspiciousaccountinf", accountInfVec);
    // 可疑交易表
    String transactionInf = (String) map.get("suspicioustransactioninf");
    Vector transactionInfVec = getTransactionInfVec(transactionInf);
    reportMap.put("suspicioustransactioninf", transactionInfVec);
    // 可疑文件表
    String fileInf = (String) map.get("suspiciousfileinf");
    Vector fileInfVec = getFileInfVec(fileInf);
    reportMap.put("suspiciousfileinf", fileInfVec);
    // 报送号
    reportMap.put("reportId", (String) map.get("reportId"));
    // 可疑账户(张)
    Double account_number = new Double(accountInfVec.size());
    // Counts are the numbers of parsed rows, stored as Double in both parameter maps; a blank
    // table string gives 0.0.
    paraMap.put("account_number", account_number);
    lshparaMap.put("account_number", account_number);
    // 交易笔数(笔)
    Double transaction_number = new Double(transactionInfVec.size());
    paraMap.put("transaction_number", transaction_number);
    lshparaMap.put("transaction_number", transaction_number);

    // 附件(个)
    Double attachment_number = new Double(fileInfVec.size());
    paraMap.put("attachment_number", attachment_number);
    lshparaMap.put("attachment_number", attachment_number);

    // 报送日期
    String reportDate = "";
    java.util.Date date = new java.util.Date(System.currentTimeMillis());
    String year = new SimpleDateFormat("yyyy").format(date);
    // Month and day use single-letter patterns, so they are not zero-padded.
    String month = new SimpleDateFormat("M").format(date);
    String day = new SimpleDateFormat("d").format(date);
    reportDate = year + "-" + month + "-" + day;
    reportMap.put("reportDate", reportDate);
    // 带分隔符的日期按分隔符拆分，否则按yyyyMMdd拆分
    if (reportDate.indexOf("-") >= 0) {
      // Cuts at the first and last '-': the year comes before the first, the month lies between
      // them, and the day follows the last.
      lshparaMap.put("current_date", reportDate);
      lshparaMap.put("current_year", reportDate.substring(0, reportDate
          .indexOf("-")));
      lshparaMap.put("current_month", reportDate.substring(
          reportDate.indexOf("-") + 1, reportDate.lastIndexOf("-")));
      lshparaMap.put("current_day", reportDate.substring(reportDate
          .lastIndexOf("-") + 1, reportDate.length()));
    } else {
      lshparaMap.put("current_date", reportDate);
      lshparaMap.put("current_year", reportDate.substring(0, 4));
      lshparaMap.put("current_month", reportDate.substring(4, 6));
      lshparaMap.put("current_day", reportDate.substring(6, 8));
    }

    // 组合生成Excel名
    String sysDate = getSystemDate();
    excelname = sysDate + "-" + bankName.replaceAll(" ", "") + "-" + customer.replaceAll(" ", "");
    // Dashes are stripped and the first two characters dropped, leaving the year's last two digits
    // and the unpadded month and day, then a fixed literal and the customer with spaces removed.
    LSHexcelname = sysDate.replaceAll("-", "").substring(2) + "0010\ufffd\ufffd\ufffd\u063b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bd\ufffd\ufffd\ufffd4\ufffd\u0131\ufffd\ufffd\ufffd$" + customer.replaceAll(" ", "");
  }

  /**
   * 获得系统日期
   * 
   * @return
   */
  private String getSystemDate() {
    String date = "2007-1-1";
    SimpleDateFormat sp = new SimpleDateFormat("yyyy-M-d");
    date = sp.format(new java.util.Date());
    return date;
  }

  private String formatDate(String src) {
    String date = "2007-1-1";
    try {
      // Dashes become slashes so either separator parses as yyyy/M/d; the output drops zero
      // padding, so a month of 03 becomes 3. Any failure, null input included, returns the initial
      // constant.
      src = src.replaceAll("-", "/");
      SimpleDateFormat sp = new SimpleDateFormat("yyyy-M-d");
      date = sp.format(new SimpleDateFormat("yyyy/M/d").parse(src));
    } catch (Exception e) {
    }
    return date;
  }

  private Vector getFileInfVec(String fileInf) throws Exception {
    return getInfVec("suspiciousfileinf", fileInf);
  }

  private Vector getTransactionInfVec(String transactionInf) throws Exception {
    return getInfVec("suspicioustransactioninf", transactionInf);
  }

  private Vector getAccountInfVec(String accountInf) throws Exception {
    return getInfVec("suspiciousaccountinf", accountInf);

  }

  /**
   * Rows are separated by ';' and fields by ','. Every row must have exactly as many fields as the
   * configured columns, or this throws. Trailing empty fields are kept, so they count.
   */
  private Vector getInfVec(String nameInf, String infStr) throws Exception {
    Vector infVec = new Vector();
    if (StringUtil.isBlank(infStr)) {
      return infVec;
    }
    // The column list comes from V3_1TableConfig.reportMap; a table name missing there leaves
    // cellMap null, and the next line throws.
    HashMap cellMap = (HashMap) V3_1TableConfig.reportMap.get(nameInf);
    Vector columns = (Vector) cellMap.get("columns");
    // start分析信息 
    String[] infs = infStr.split(";");
    for (int i = 0; i < infs.length; i++) {
      String[] itemInf = infs[i].split(",", -1);
      if (itemInf.length != columns.size()) {
        throw new Exception("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?");
      }
      // start设置数据类型 
      Object[] infObj = new Object[itemInf.length];
      for (int j = 0; j < infObj.length; j++) {
        HashMap colConfMap = (HashMap) columns.elementAt(j);
        String name = (String) colConfMap.get("name");
        // Each field is converted using its column's name, so the column order in the config must
        // match the field order in the string.
        infObj[j] = changeType(name, itemInf[j]);
        if ("paymentdate".equals(name)) {
        } else if ("gatheringdate".equals(name)) {
        }

      }
      infVec.add(infObj);
    }
    return infVec;
  }

  private HashMap getReportInfMap(String reportInf) throws Exception {
    return getInfMap(reportInf);
  }

  private HashMap getBankInfMap(String bankInfStr) throws Exception {
    return getInfMap(bankInfStr);
  }

  /**
   * Items have the form name#v1,v2 and are separated by ';'. An item with no '#' has no index 1 and
   * throws; an empty value ("name#") gives null. Special names match ignoring case but are stored as
   * written.
   */
  private HashMap getInfMap(String infStr) throws Exception {
    HashMap map = new HashMap();
    // A null string throws here; "reportbankname#Bank A;reportdate#x" maps reportbankname to one
    // converted value, and reportdate to today's date whatever x is.
    String[] infs = infStr.split(";");
    for (int i = 0; i < infs.length; i++) {
      String infcell = infs[i];
      String[] infcells = infcell.split("#", -1);
      String name = infcells[0];
      if (name.equalsIgnoreCase("suspicioustype")) {
        // A fixed character pair in suspicioustype values is turned into ',', so those pairs also
        // separate the values below.
        infcells[1] = infcells[1].replaceAll("\ufffd\ufffd", ",");
      }
      if (name.equalsIgnoreCase("reportdate")) {
        infcells[1] = getSystemDate();
      }
      if (name.equalsIgnoreCase("startdate")) {
        infcells[1] = formatDate(infcells[1]);
      }
      if (name.equalsIgnoreCase("enddate")) {
        infcells[1] = formatDate(infcells[1]);
      }
      // Trailing empty values are dropped, but an empty item value still yields one element, which
      // changeType turns into null.
      String[] cells = infcells[1].split(",");
      Object[] infcellObj = new Object[cells.length];
      for (int j = 0; j < infcellObj.length; j++) {
        infcellObj[j] = changeType(name, cells[j]);
      }
      map.put(name, infcellObj);
    }
    return map;
  }

  // 解码，目前直接返回原值
  private String unCode64(String str) {
    return str;
  }

  /**
   * The getters return the internal maps themselves, so changes made by one caller are seen by
   * later callers.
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

  private Object changeType(String key, String value) throws Exception {
    // value must not be null: unCode64 returns it unchanged, and trim then throws
    // NullPointerException.
    value = this.unCode64(value);
    value = value.trim();
    if (StringUtil.isBlank(value)) { return null; }
    // The key is looked up in the table config first, then in the parameter config; a key found in
    // neither keeps the trimmed string.
    HashMap map = (HashMap) V3_1TableConfig.reportMap.get(key);
    if (map == null) {
      map = (HashMap) V3_1TableConfig.paraMap.get(key);
    }
    if (map == null) { return value; }
    String type = (String) map.get("type");
    return this.getObject(type, value);
  }

  private Object getObject(String type, String value) {
    Object ve = null;
    // Number text becomes a Double, with the word null in any case mapped to 0.0, and non-numeric
    // text throws NumberFormatException. String and Date keep the text, and any other type gives
    // null.
    if ("Number".equalsIgnoreCase(type)) {
      if (value.equalsIgnoreCase("null")) {
        ve = new Double(0d);
      } else {
        ve = new Double(value);
      }
    } else if ("String".equalsIgnoreCase(type)
        || "Date".equalsIgnoreCase(type)) {
      ve = value;
    }
    return ve;
  }
  public static HashMap changeRequestParam(HttpServletRequest request)
  throws Exception {
		HashMap paraMap = new HashMap();
		// getParameter returns only the first value of a repeated parameter, so the later values
		// are lost.
		Enumeration paranames = request.getParameterNames();
		while (paranames.hasMoreElements()) {
			String pname = (String) paranames.nextElement();
			String pvalue = request.getParameter(pname);
			paraMap.put(pname, pvalue);
		}
		return paraMap;
  }
  public String getExcelName() throws Exception {
    return excelname;
   }

  public String getLSHExcelName() throws Exception {
    return LSHexcelname;

  }
}
