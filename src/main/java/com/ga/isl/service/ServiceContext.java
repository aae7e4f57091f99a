/*
 * Holds a service call's parameters and its database connections, looked up through JNDI.
 * getJDBCConnection caches one connection per context and reuses it until it is closed.
 * newConnection and getJTAConnection make a fresh connection on every call, and the caller is left
 * to close it.
 */
package com.ga.isl.service;

import com.ga.isl.Resource;
import com.ga.isl.util.IslLog;
import com.ga.isl.util.IslLoggerFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class ServiceContext implements IServiceContext{

	private Map<String, Object> parameters = new HashMap<String, Object>();
	private static IslLog log = IslLoggerFactory.getLog(IServiceContext.class);
	private Connection conn = null;
	private boolean JTA = false;

	/**
	 * While the cached connection is open it is returned whatever key is passed; a null or closed
	 * one is replaced by a lookup on key.
	 */
	private Connection getConnection(String key)throws Exception{
		if(conn == null || conn.isClosed())
			conn = getLeafConnection(key);
		return conn;
	}
	public Connection newConnection(String key)throws Exception{
		return getLeafConnection(key);
	}
	
	public Object get(String key){
		return parameters.get(key);
	}
	
	public void put(String key,Object obj){
		parameters.put(key, obj);
	}

	/**
	 * Resource.getSource maps the source name to the JNDI name; failures are printed, logged at
	 * debug level and rethrown unchanged.
	 */
	public Connection getLeafConnection(String source) throws Exception {
		DataSource ds = null;
		try {
			InitialContext jndiContext = new InitialContext();
			System.out.println(Resource.getSource(source));
			ds = (DataSource) jndiContext.lookup(Resource.getSource(source));
			return ds.getConnection();
		} catch (Exception e) {
			e.printStackTrace();
			log.debug("get db connection " + source + "error:" + e.getMessage());
			throw e;
		}
	}
	public Connection getJDBCConnection(String source)throws Exception{
		return getConnection(source);
	}
	
	public Connection getJDBCConnection()throws Exception{
		// Returns the cached connection, or null if no getJDBCConnection(source) call has opened
		// one.
		return conn;
	}
	
	/**
	 * get XA connection
	 */
	public Connection getJTAConnection(String source)throws Exception{
		// The XA variant is looked up under the source name with "xa" appended, so "smartreport"
		// becomes "smartreportxa".
		return getLeafConnection(source+"xa");
	}
	public boolean isJTA() {
		return JTA;
	}
	public void setJTA(boolean JTA) {
		this.JTA = JTA;
	}
	
	/**
	 * Needs a connection opened by getJDBCConnection(source), since conn is used here without a
	 * null check.
	 */
	public void close()throws SQLException {
		conn.close();
	}

	public Connection createXAConnection(String jndiname) throws Exception {

	DataSource ds = null;
	try {
	InitialContext jndiContext = new InitialContext();
	// Unlike getLeafConnection, the name is used as the JNDI name directly, without Resource
	// mapping.
	ds = (DataSource) jndiContext.lookup(jndiname);
	return ds.getConnection();
	} catch (Exception e) {

	e.printStackTrace();
	throw e;

	}

	}
}
