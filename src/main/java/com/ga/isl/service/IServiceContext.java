/*
 * Per-call service environment: parameters by key, a JTA flag, and JDBC connections, either
 * shared, XA or new, obtained by data-source name.
 */
package com.ga.isl.service;

import java.sql.Connection;

public interface IServiceContext {
	
	public Object get(String key);
	
	public boolean isJTA();
	
	public void setJTA(boolean JTA);
	
	public void put(String key,Object obj);
	
	public Connection getJDBCConnection(String dataSource) throws Exception;
	
	public Connection getJDBCConnection() throws Exception;
	
	public Connection getJTAConnection(String dataSource) throws Exception;
	
	public Connection newConnection(String dataSource) throws Exception;
}
