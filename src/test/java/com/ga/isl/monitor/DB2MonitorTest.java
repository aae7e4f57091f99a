package com.ga.isl.monitor;

import org.junit.Test;

public class DB2MonitorTest {

	/** The handles go into a command line, so anything but a list of numbers is refused before it runs. */
	@Test(expected = IllegalArgumentException.class)
	public void disConnectionRefusesAnIdThatIsNotANumberList() throws Exception {
		new DB2Monitor().disConnection("1;x");
	}
}
