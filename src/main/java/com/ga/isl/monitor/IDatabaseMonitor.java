/*
 * Contract for database monitors: open by data-source name, list other sessions, end one by id,
 * close.
 */
package com.ga.isl.monitor;

import java.util.Collection;

public interface IDatabaseMonitor {
	
	public void openConnection(String dataSource) throws Exception;
	
	public Collection getConnectInformation() throws Exception;
	
	public boolean disConnection(String id) throws Exception;
	
	public void close();
}
