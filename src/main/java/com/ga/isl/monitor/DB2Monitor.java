/*
 * Lists the applications connected to a DB2 database and forces chosen ones off.
 * getConnectInformation opens a connection if none is held and reads the current connection's
 * application handle. It then turns every other row of the snapshot query into a map of column
 * name to string value. disConnection runs the db2 command-line tool with the given handles. Both
 * methods end by calling close, which closes the shared statement and connection fields and
 * swallows any error.
 */
package com.ga.isl.monitor;

import com.ga.isl.service.ServiceContext;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class DB2Monitor implements IDatabaseMonitor{

	private Connection conn = null;
	private Statement stmt = null;
	private String connectSQL = "select * from table(SNAPSHOT_APPL('testdb2',-1)) as T";
	private String currentSQL = "values mon_get_application_handle()";
	public DB2Monitor(){
		
	}
	
	/**
	 * A null data source falls back to "smartreport"; each call takes a connection from a new
	 * ServiceContext and replaces the conn field.
	 */
	public void openConnection(String dataSource) throws Exception{
		if(dataSource == null)
			dataSource = "smartreport";
		conn = new ServiceContext().getJDBCConnection(dataSource);
	}
	public Collection getConnectInformation() throws Exception {
		
		if(conn == null){
			openConnection(null);
		}
		Vector vector = new Vector();
		try {
			stmt = conn.createStatement();
			String id = "";
			String currentId = "";
			// Running the second query on the same Statement closes this result set, as JDBC
			// requires, so its single value is read first.
			ResultSet rs = stmt.executeQuery(currentSQL);
			if(rs.next()){
				currentId = rs.getString(1);
			}
			rs = stmt.executeQuery(connectSQL);
			ResultSetMetaData rsm = rs.getMetaData();
			while(rs.next()){
				id = rs.getString("AGENT_ID");
				// Skips the row for this monitor's own connection, compared ignoring case.
				if(id.equalsIgnoreCase(currentId))continue;
				HashMap map = new HashMap();
				map.put("AGENT_ID", id);
				// Every column except AGENT_ID is stored under the name the metadata reports, with
				// its value read as a string.
				for(int i=1;i<=rsm.getColumnCount();i++){
					String columnName = rsm.getColumnName(i);
					if(!"AGENT_ID".equalsIgnoreCase(columnName)){
						map.put(columnName,rs.getString(columnName));
					}
				}
				vector.add(map);
			}
			rs.close();
		} finally {
			close();
		}
		return vector;
	}

	public boolean disConnection(String id) throws Exception {
		Runtime run = Runtime.getRuntime();
		try {
			// The handle list is rebuilt from parsed numbers before it enters the command; waitFor
			// blocks until the tool exits, and exit code 0 counts as success.
			Process process = run.exec("db2cmd /c db2 force application ("+toApplicationHandles(id)+")");
			int exit = process.waitFor();
			process.destroy();
			return exit == 0;
		} finally {
			close();
		}
	}

	private static String toApplicationHandles(String id){
		if(id == null)
			throw new IllegalArgumentException("application handle is required");
		// Example: " 12, 34" gives "12,34"; a part that is not a long throws NumberFormatException
		// before any command runs.
		String[] parts = id.split(",");
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<parts.length;i++){
			long handle = Long.parseLong(parts[i].trim());
			if(sb.length() > 0) sb.append(',');
			sb.append(handle);
		}
		return sb.toString();
	}

	public void close(){
		try {
			if(stmt != null){
				stmt.close();
			}
		} catch (Exception e) {
			e.getStackTrace();
		} finally {
			try {
				if(conn != null){
					conn.close();
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}
}
