/*
 * Factory that hands DatabaseMonitorUtil a new DB2Monitor on each getInstance call.
 */
package com.ga.isl.monitor.design;

import com.ga.isl.monitor.DB2Monitor;
import com.ga.isl.monitor.IDatabaseMonitor;

public class DB2MonitorFactory extends DatabaseMonitorFactory {

	@Override
	public IDatabaseMonitor getInstance() {
		return new DB2Monitor();
	}

}
