/*
 * Factory that hands DatabaseMonitorUtil a new IQMonitor on each getInstance call.
 */
package com.ga.isl.monitor.design;

import com.ga.isl.monitor.IDatabaseMonitor;
import com.ga.isl.monitor.IQMonitor;

public class IQMonitorFactory extends DatabaseMonitorFactory {

	@Override
	public IDatabaseMonitor getInstance() {
		return new IQMonitor();
	}

}
