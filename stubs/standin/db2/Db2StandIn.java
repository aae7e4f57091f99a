package standin.db2;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.hsqldb.jdbc.JDBCDataSource;

/**
 * Stand-in for the IBM DB2 server that DB2Monitor watches, which no machine here has: an HSQLDB
 * data source whose table function SNAPSHOT_APPL answers the monitor's own query from HSQLDB's
 * real sessions, and MON_GET_APPLICATION_HANDLE the caller's own session. The functions are created before a connection is handed out, since an HSQLDB URL
 * can't run SQL when the database opens. It connects as SA: other users see only their own
 * session. WEB-INF/jetty-env.xml binds it as jdbc/db2.
 */
public class Db2StandIn {

	private static final String SNAPSHOT_APPL = "CREATE FUNCTION SNAPSHOT_APPL(DB_NAME VARCHAR(128), DB_MEMBER INTEGER)"
			+ " RETURNS TABLE(AGENT_ID VARCHAR(20), PRIMARY_AUTH_ID VARCHAR(128), APPL_CON_TIME VARCHAR(40), STMT_TEXT VARCHAR(1024))"
			+ " READS SQL DATA RETURN TABLE(SELECT CAST(SESSION_ID AS VARCHAR(20)), USER_NAME, CAST(CONNECTED AS VARCHAR(40)),"
			+ " CAST(CURRENT_STATEMENT AS VARCHAR(1024)) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS"
			+ " ORDER BY SESSION_ID)";

	private static final String MON_GET_APPLICATION_HANDLE = "CREATE FUNCTION MON_GET_APPLICATION_HANDLE() RETURNS BIGINT"
			+ " READS SQL DATA RETURN SESSION_ID()";

	public static DataSource dataSource(String url) {
		final JDBCDataSource hsqldb = new JDBCDataSource();
		hsqldb.setUrl(url);
		hsqldb.setUser("SA");
		hsqldb.setPassword("");
		return (DataSource) Proxy.newProxyInstance(Db2StandIn.class.getClassLoader(), new Class<?>[] { DataSource.class },
				(proxy, method, args) -> {
					Object result = method.invoke(hsqldb, args);
					if (result instanceof Connection)
						createSnapshotAppl((Connection) result);
					return result;
				});
	}

	private static synchronized void createSnapshotAppl(Connection conn) throws SQLException {
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = 'SNAPSHOT_APPL'");
		rs.next();
		if (rs.getInt(1) == 0) {
			st.execute(SNAPSHOT_APPL);
			st.execute(MON_GET_APPLICATION_HANDLE);
		}
		st.close();
	}
}
