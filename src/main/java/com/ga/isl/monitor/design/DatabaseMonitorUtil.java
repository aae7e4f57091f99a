/*
 * Picks a monitor for a data source from dbmonitor.xml and renders its session list as delimited
 * text. setDataSource looks up the data source's database element, which sets type and the fields
 * table of column keys and display labels. getFactory then maps type to an IQ or DB2 factory. The
 * label row comes first; fields are joined with '#' and rows with '~'.
 */
package com.ga.isl.monitor.design;

import com.ga.isl.monitor.IDatabaseMonitor;
import com.lonton.leaf.core.util.DomUtil;
import com.lonton.leaf.engine.impl.LeafContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class DatabaseMonitorUtil {
	
	private IDatabaseMonitor databaseMonitor = null;
	private String type = "";
	/**
	 * Each entry is {column key, display label}, taken from the value and ch attributes of a field
	 * element; it stays null until a matching element is found.
	 */
	private String[][] fields = null;
	private String dataSource = "";
	public DatabaseMonitorUtil(){
		
	}
	
	public void setType(String type){
		this.type = type;
	}
	
	public void setDataSource(String dataSource) throws Exception{
		this.dataSource = dataSource;
		setDatabaseType(this.dataSource);
	}

	public String getConnectInformation(String dataSource) throws Exception{
		setDataSource(dataSource);
		DatabaseMonitorFactory factory = getFactory(type);
		databaseMonitor = factory.getInstance();
		StringBuffer result = new StringBuffer(produceHead() + "~");
		databaseMonitor.openConnection(this.dataSource);
		Collection col = databaseMonitor.getConnectInformation();
		for(Iterator iterator = col.iterator();iterator.hasNext();){
			HashMap map = (HashMap)iterator.next();
			// Fields follow dbmonitor.xml order, not the map's; blank or missing values become one
			// space so the columns stay aligned.
			for(int i=0;i<fields.length;i++){
				String value = (String)map.get(fields[i][0]);
				if(value == null || value.trim().equals("")) value = " ";
				result.append(value+"#");
			}
			result.deleteCharAt(result.length()-1);
			result.append('~');
		}
		// Removes the last '~'. Example: labels Id and Name for keys AGENT_ID and a name column,
		// with one row {AGENT_ID 7, blank name}, give "Id#Name~7# "; with no rows only "Id#Name"
		// remains.
		result.deleteCharAt(result.length()-1);
		databaseMonitor.close();
		return result.toString();
	}
	
	/**
	 * fields must hold at least one entry, since deleting the trailing '#' from an empty buffer
	 * throws.
	 */
	private String produceHead(){
		StringBuffer sb = new StringBuffer("");
		for(int i=0;i<fields.length;i++){
			sb.append(fields[i][1]+"#");
		}
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}
	
	public void disConnection(String dataSource,String id) throws Exception{
		setDataSource(dataSource);
		DatabaseMonitorFactory factory = getFactory(type);
		databaseMonitor = factory.getInstance();
		// The monitor's own disConnection closes its connection in a finally block, so no close
		// call follows here.
		databaseMonitor.openConnection(dataSource);
		databaseMonitor.disConnection(id);
	}
	
	public void setDatabaseType(String dataSource) throws Exception{
		// The path is the Leaf context info with dbmonitor.xml appended; every database element
		// needs a dataSource attribute, which is matched ignoring case.
		String confXML = new LeafContext().getContextInfo()+"dbmonitor.xml";
		Document doc = DomUtil.openXMLDoc(confXML);
		List list = doc.selectNodes("databases/database");
		Element e = null;
		boolean flag = false;
		for(int i=0;i<list.size();i++){
			e = (Element)list.get(i);
			String value = e.attributeValue("dataSource");
			if(value.equalsIgnoreCase(dataSource)){
				type = e.attributeValue("type");
				flag = true;
				break;
			}
		}
		// Without a match, type and fields keep their earlier values, such as a type given through
		// setType.
		if(flag)
			setFields(e);
	}
	
	private void setFields(Element e){
		List list = e.elements("field");
		fields = new String[list.size()][2];
		for(int i=0;i<list.size();i++){
			Element ele = (Element)list.get(i);
			fields[i][0] = ele.attributeValue("value");
			fields[i][1] = ele.attributeValue("ch");
		}
	}
	
	/**
	 * Type is matched ignoring case; anything other than IQ or DB2 throws
	 * IllegalArgumentException.
	 */
	private DatabaseMonitorFactory getFactory(String type){
		DatabaseMonitorFactory factory = null;
		if("IQ".equalsIgnoreCase(type))
			factory = new IQMonitorFactory();
		if("DB2".equalsIgnoreCase(type))
			factory = new DB2MonitorFactory();
		if(factory == null)
			throw new IllegalArgumentException("dbmonitor.xml names no IQ or DB2 database for data source " + dataSource);
		return factory;
	}
}
