/*
 * Runs against the live gateway, after GatewayIT has listed the echo service in its config. It
 * checks that a service can write and read through its JDBC connections, and that an unknown data
 * source reaches the client as an error with a non-zero status. It also lists connections on the
 * IQ and DB2 monitors, parsing '~'-separated lines whose first '#' field is the connection id, and
 * ends one connection.
 */
package isltest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ga.isl.service.client.ServiceRequestClient;
import com.ga.isl.service.client.ServiceRequestFactory;
import com.ga.isl.service.exception.ISLException;

/** Services' JDBC connections and the database-connection monitor, inside the running gateway. */
public class DatabaseIT {

	@BeforeClass
	public static void registerServices() throws Exception {
		// Reuses GatewayIT's setup so this class can run alone; that setup returns early if the
		// services are already listed.
		GatewayIT.registerServices();
	}

	@Test
	public void serviceWritesAndReadsThroughItsConnections() throws Exception {
		// The echo service returns the written note and two true flags, joined with '|'.
		assertEquals("note one|true|true", GatewayIT.call("echo", "roundTrip", "note one"));
		ServiceRequestClient client = ServiceRequestFactory.getServiceClient(GatewayIT.URL);
		try {
			client.call("echo", "connect", "nosuchsource");
			fail();
		} catch (ISLException e) {
			// The failure arrives as an ISLException, and the client keeps a non-zero status.
			assertNotEquals(0, client.getStatus());
		}
	}

	/** The first field of each listed line, after the headings. */
	private static List<String> ids(String listing) {
		// Lines are split at '~', the first holds headings, and a line's id is its field before
		// the first '#'.
		String[] lines = listing.split("~");
		List<String> ids = new ArrayList<String>();
		for (int i = 1; i < lines.length; i++)
			ids.add(lines[i].split("#")[0]);
		return ids;
	}

	@Test
	public void iqMonitorListsTheOtherConnectionsAndEndsOne() throws Exception {
		// result[0] is the id of the extra connection and result[1] the monitor's listing.
		String[] result = (String[]) GatewayIT.call("echo", "monitorWithExtra", "iq", "select connection_property('Number')");
		String extraId = result[0];
		// The heading reads connection number, user, address and request type.
		assertTrue(result[1], result[1].startsWith("连接号#用户#地址#请求类型~"));
		List<String> ids = ids(result[1]);
		assertTrue(result[1], ids.contains(extraId));
		// the monitor's own connection was opened after the extra one and has a larger id
		for (String id : ids)
			assertTrue(result[1], Long.parseLong(id) <= Long.parseLong(extraId));

		// after[0] is the listing once the connection is ended; after[1] must read failed.
		String[] after = (String[]) GatewayIT.call("echo", "disconnectExtra", "iq", extraId);
		assertFalse(after[0], ids(after[0]).contains(extraId));
		assertEquals("failed", after[1]);
	}

	@Test
	public void db2MonitorListsTheStandInsSessions() throws Exception {
		String[] result = (String[]) GatewayIT.call("echo", "monitorWithExtra", "db2", "VALUES SESSION_ID()");
		// The heading reads application handle, user and connection time.
		assertTrue(result[1], result[1].startsWith("应用句柄#用户#连接时间~"));
		assertTrue(result[1], ids(result[1]).contains(result[0]));
		// At least one listed session runs as user SA.
		assertTrue(result[1], result[1].contains("#SA#"));
		// the monitor's own connection, opened after the extra one, is not listed
		for (String id : ids(result[1]))
			assertTrue(result[1], Long.parseLong(id) <= Long.parseLong(result[0]));
	}
}
