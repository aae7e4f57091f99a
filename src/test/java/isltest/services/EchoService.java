/*
 * Gives the gateway service methods that the integration tests call over the wire to check
 * argument binding, error reporting, service registration, JDBC connection handling, the database
 * monitor and hot deployment. Most results are plain strings or arrays, with several facts joined
 * by "|" for the test to split. monitorWithExtra and disconnectExtra share the static EXTRA map,
 * so disconnectExtra must follow monitorWithExtra for the same source.
 */
package isltest.services;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import com.ga.isl.Globs;
import com.ga.isl.config.ConfigParser;
import com.ga.isl.config.ServiceConfig;
import com.ga.isl.monitor.design.DatabaseMonitorUtil;
import com.ga.isl.service.Service;
import com.ga.isl.service.exception.DBSQLException;
import com.ga.isl.service.load.ServiceLoaderFactory;
import com.ga.isl.service.load.ServiceLoaderProxy;

/** A deployer's service, run by the gateway in the integration tests. */
public class EchoService extends Service {

	/**
	 * Keyed by data source name; a second monitorWithExtra for the same source replaces the stored
	 * connection.
	 */
	private static final Map<String, Connection> EXTRA = new HashMap<String, Connection>();

	public String join(String text, Integer number) {
		return text + number;
	}

	public HashMap<String, Object> map(String key, Integer value) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(key, value);
		return map;
	}

	public String describe(Object value) {
		return "object:" + value;
	}

	public String fail() throws DBSQLException {
		throw new DBSQLException("bad sql");
	}

	public String crash() {
		throw new IllegalStateException("broken");
	}

	public String register(String name, String serviceClass) throws Exception {
		ServiceConfig config = new ServiceConfig();
		config.setId(name);
		config.setName(name);
		config.setServiceClass(serviceClass);
		ConfigParser.getConfigParser().addService(config);
		return name;
	}

	/** Writes a row and reads it back through the same connection. */
	public String roundTrip(String value) throws Exception {
		Connection conn = context.getJDBCConnection("main");
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE IF NOT EXISTS notes(id INT, text VARCHAR(100))");
		java.sql.PreparedStatement insert = conn.prepareStatement("INSERT INTO notes VALUES (?, ?)");
		// The id is just the value's length, so "abc" gets id 3. The lookup below matches by text
		// instead, because different values can share an id.
		insert.setInt(1, value.length());
		insert.setString(2, value);
		insert.executeUpdate();
		java.sql.PreparedStatement select = conn.prepareStatement("SELECT text FROM notes WHERE text = ?");
		select.setString(1, value);
		ResultSet rs = select.executeQuery();
		rs.next();
		// For "abc" this gives "abc|true|true": the text read back, then whether a second
		// getJDBCConnection call returned the same connection, then whether newConnection returned
		// a different one.
		String result = rs.getString(1) + "|" + (context.getJDBCConnection("main") == conn)
				+ "|" + (context.newConnection("main") != conn);
		// Closed only after both comparisons, so the repeated lookup runs while conn is still
		// open.
		conn.close();
		return result;
	}

	public String connect(String source) throws Exception {
		return String.valueOf(context.getJDBCConnection(source).isClosed());
	}

	/** The monitor's listing of source, after opening an extra connection: its id, then the listing. */
	public String[] monitorWithExtra(String source, String idQuery) throws Exception {
		Connection extra = context.newConnection(source);
		ResultSet rs = extra.createStatement().executeQuery(idQuery);
		rs.next();
		String id = rs.getString(1);
		// Kept open so that disconnectExtra can later test whether ending this session through the
		// monitor really cut it.
		EXTRA.put(source, extra);
		return new String[] { id, new DatabaseMonitorUtil().getConnectInformation(source) };
	}

	/** Ends connection id through the monitor, then lists again and uses the extra connection. */
	public String[] disconnectExtra(String source, String id) throws Exception {
		new DatabaseMonitorUtil().disConnection(source, id);
		String listing = new DatabaseMonitorUtil().getConnectInformation(source);
		String used;
		try {
			// Only an SQLException counts as "failed". If no earlier monitorWithExtra stored a
			// connection for this source, get returns null and the call throws.
			EXTRA.get(source).createStatement().executeQuery("select 1");
			used = "alive";
		} catch (java.sql.SQLException e) {
			used = "failed";
		}
		return new String[] { listing, used };
	}

	/** Puts a jar into <project>/services/<folder>. */
	public String deploy(String folder, String name, byte[] jar) throws Exception {
		File dir = new File(Globs.getServicesLibPath() + folder);
		dir.mkdirs();
		// A jar that already has this name is overwritten.
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(jar);
		out.close();
		return dir.getAbsolutePath();
	}

	/** Loads a class through the hot-deploy loader: where it came from and the state after. */
	public String load(String className, Boolean start) throws Exception {
		ServiceLoaderProxy proxy = ServiceLoaderFactory.getServiceLoader();
		// start is a boxed Boolean, so passing null throws when it is unboxed here.
		if (start)
			proxy.setUpdateState(className, ServiceLoaderProxy.ServiceUpdateState.START);
		Class<?> cls = proxy.loadNewServiceClass(className);
		// The per-class update state is read from the proxy's private "map" field by reflection.
		Field field = ServiceLoaderProxy.class.getDeclaredField("map");
		field.setAccessible(true);
		Object state = ((Map<?, ?>) field.get(proxy)).get(className);
		// The code source location shows whether the class came from a deployed jar or from the
		// class path.
		return cls.getName() + "|" + cls.getProtectionDomain().getCodeSource().getLocation() + "|" + state;
	}

	public String[] listLib() {
		// File.list returns null when the lib folder does not exist.
		return new File(Globs.getServicesLibPath() + "lib").list();
	}
}
