/*
 * Lists the sessions of an IQ database and drops one by id through stored procedures. Like the DB2
 * monitor, it opens a connection on the "smartreport" data source when none is held. It skips the
 * row whose ConnHandle equals this connection's own number and maps every other column of each row
 * to its string value. Each public operation closes the shared statement and connection in a
 * finally block.
 */
package com.ga.isl.monitor;

import com.ga.isl.service.ServiceContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class IQMonitor implements IDatabaseMonitor{

	private Connection conn = null;
	private Statement stmt = null;
	private String connectSQL = "call sp_iqconnection";
	private String disconnectSQL = "call sp_iqmpxddldropconn";
	private String currentSQL = "select connection_property('Number')";
	public IQMonitor(){
		
	}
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
			ResultSet rs = stmt.executeQuery(currentSQL);
			if(rs.next()){
				currentId = rs.getString(1);
			}
			rs = stmt.executeQuery(connectSQL);
			ResultSetMetaData rsm = rs.getMetaData();
			while(rs.next()){
				id = rs.getString("ConnHandle");
				// The own connection number from currentSQL is compared ignoring case, so the
				// monitor's own session is left out of the list.
				if(id.equalsIgnoreCase(currentId))continue;
				HashMap map = new HashMap();
				map.put("ConnHandle", id);
				for(int i=1;i<=rsm.getColumnCount();i++){
					String columnName = rsm.getColumnName(i);
					if(!"ConnHandle".equalsIgnoreCase(columnName)){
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
		if(conn == null){
			openConnection(null);
		}
		try {
			// The id is bound as a parameter rather than joined into the SQL text; the statement
			// is stored in stmt so that close releases it.
			PreparedStatement ps = conn.prepareStatement(disconnectSQL+"(?)");
			stmt = ps;
			ps.setString(1, id);
			// Per JDBC, true means the first result is a result set, not that a session was
			// dropped.
			return ps.execute();
		} finally {
			close();
		}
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
