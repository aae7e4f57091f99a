/*
 * Base for factories that each create one kind of database monitor.
 */
package com.ga.isl.monitor.design;

import com.ga.isl.monitor.IDatabaseMonitor;

public abstract class DatabaseMonitorFactory {
	
	public DatabaseMonitorFactory(){
		
	}
	
	public abstract IDatabaseMonitor getInstance();
}
