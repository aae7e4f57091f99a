/*
 * Checks the whole path, from the client library through the deployed gateway to test services,
 * and back. Before the tests run, the echo and nocontext services are added to the deployed
 * isl-config.xml. Calls go through ServiceRequestFactory clients. They check method choice by
 * runtime or declared types, the error codes and messages the server returns, errors raised on the
 * client, adding a service at run time, and hot deployment of a jar from temp to lib.
 */
package isltest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ga.isl.ClientMessageResource;
import com.ga.isl.service.client.ServiceRequestClient;
import com.ga.isl.service.client.ServiceRequestFactory;
import com.ga.isl.service.exception.DataExceedLimitException;
import com.ga.isl.service.exception.ISLException;

/** Client library -> Jetty -> ServiceRunner -> service -> back. */
public class GatewayIT {

	/**
	 * Comes from the isl.url system property and is null when that is not set.
	 */
	static final String URL = System.getProperty("isl.url");

	/** Lists the tests' services in the deployed isl-config.xml, as a deployer would. */
	@BeforeClass
	public static void registerServices() throws Exception {
		// Edits the deployed copy under target, which is what the running gateway reads.
		File config = new File("target/isl-1.0/WEB-INF/classes/isl-config.xml");
		String xml = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		// Stops if echo is already listed, so repeated calls, such as the one from DatabaseIT, add
		// nothing twice.
		if (xml.contains("<name>echo</name>"))
			return;
		// Inserts the service entries just before the closing root tag.
		xml = xml.replace("</isl-config>", service("echo", "isltest.services.EchoService")
				+ service("nocontext", "isltest.services.NoContextService") + "</isl-config>");
		Files.write(config.toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String service(String name, String cls) {
		// The id and the name are both set to the service name.
		return "<service><id>" + name + "</id><name>" + name + "</name><service-class>" + cls
				+ "</service-class></service>";
	}

	static Object call(String service, String method, Object... args) throws Exception {
		// Builds a new client for each call, so status and message from earlier calls do not carry
		// over.
		return ServiceRequestFactory.getServiceClient(URL).call(service, method, args);
	}

	@Test
	public void callPicksTheMethodByTheArgumentsTypes() throws Exception {
		ServiceRequestClient client = ServiceRequestFactory.getServiceClient(URL);
		// join is chosen from the runtime types of "a" and 1; a successful call leaves status 0.
		assertEquals("a1", client.call("echo", "join", "a", 1));
		assertEquals(0, client.getStatus());
		HashMap<String, Object> expected = new HashMap<String, Object>();
		expected.put("k", 2);
		// The 2 is boxed as Integer, so the returned map must hold an Integer too.
		assertEquals(expected, call("echo", "map", "k", 2));
	}

	@Test
	public void typedCallPicksTheMethodByTheDeclaredTypes() throws Exception {
		ServiceRequestClient client = ServiceRequestFactory.getServiceClient(URL);
		// Declaring Object selects the describe overload that takes Object, giving object:x.
		assertEquals("object:x", client.call("echo", "describe", new Class<?>[] { Object.class }, "x"));
	}

	/**
	 * A status of 0 here means any non-zero status will do; either way, the exception's message
	 * must match the client's message.
	 */
	private void assertServerError(int status, String service, String method, Class<?>[] types, Object... args)
			throws Exception {
		ServiceRequestClient client = ServiceRequestFactory.getServiceClient(URL);
		try {
			if (types == null)
				client.call(service, method, args);
			else
				client.call(service, method, types, args);
			fail("no error for " + service + "." + method);
		} catch (ISLException e) {
			assertEquals(client.getMessage(), e.getMessage());
			if (status != 0)
				assertEquals(status, client.getStatus());
			else
				assertNotEquals(0, client.getStatus());
		}
	}

	@Test
	public void serverErrorsReachTheClientWithTheirCodes() throws Exception {
		Properties messages = new Properties();
		// The properties are read as UTF-8 so that the expected text matches the server's message.
		messages.load(new InputStreamReader(new FileInputStream("src/main/resources/message.properties"),
				StandardCharsets.UTF_8));
		ServiceRequestClient client = ServiceRequestFactory.getServiceClient(URL);
		try {
			client.call("nosuch", "join", "a", 1);
			fail();
		} catch (ISLException e) {
			// 13000 is ServiceNoFoundException's code; its message is the service name followed by
			// the ServiceNoFound text.
			assertEquals(13000, client.getStatus());
			assertEquals("nosuch" + messages.getProperty("ServiceNoFound"), client.getMessage());
		}
		// 5000, 23000 and 20000 are the codes of ServiceDefinedErrorException, DBSQLException and
		// ServiceException.
		assertServerError(5000, "nocontext", "hello", null);
		assertServerError(23000, "echo", "fail", null);
		assertServerError(20000, "echo", "crash", null);
		// Declaring Integer for a String argument gives ParameterErrorException's 11000.
		assertServerError(11000, "echo", "join", new Class<?>[] { String.class, Integer.class }, "a", "b");
		// An unknown method must fail, though its code is not pinned.
		assertServerError(0, "echo", "nosuchmethod", null, "a");
	}

	@Test
	public void clientSideErrors() throws Exception {
		try {
			// A null URL fails on the client with a NullPointerException carrying the NULLURL
			// message.
			ServiceRequestFactory.getServiceClient(null).call("echo", "join", "a", 1);
			fail();
		} catch (NullPointerException e) {
			assertEquals(ClientMessageResource.NULLURL, e.getMessage());
		}
		// 2 * 1024 * 1024 + 1 is 2,097,153 characters, one more than 2 MiB.
		char[] big = new char[2 * 1024 * 1024 + 1];
		Arrays.fill(big, 'x');
		try {
			call("echo", "join", new String(big), 1);
			fail();
		} catch (DataExceedLimitException e) {
			// the client's own limit, before anything is sent
		}
		try {
			// Port 1 is used on the assumption that nothing listens there, so any exception
			// passes.
			ServiceRequestFactory.getServiceClient("http://localhost:1/isl/services/ServiceRequest")
					.call("echo", "join", "a", 1);
			fail();
		} catch (Exception e) {
			// nothing listens there
		}
	}

	@Test
	public void addServiceWritesIslConfigAndTheServiceCanBeCalled() throws Exception {
		// register returns the new name and writes it into the deployed config, after which the
		// service answers calls.
		assertEquals("added", call("echo", "register", "added", "isltest.services.EchoService"));
		String xml = new String(Files.readAllBytes(new File("target/isl-1.0/WEB-INF/classes/isl-config.xml")
				.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<name>added</name>"));
		assertEquals("b2", call("added", "join", "b", 2));
	}

	/**
	 * Packs the compiled HotPlugin class into an in-memory jar under its class path.
	 */
	private static byte[] hotJar() throws Exception {
		String entry = "isltest/hot/HotPlugin.class";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		JarOutputStream jar = new JarOutputStream(bytes);
		jar.putNextEntry(new JarEntry(entry));
		InputStream in = GatewayIT.class.getClassLoader().getResourceAsStream(entry);
		jar.write(in.readAllBytes());
		in.close();
		jar.close();
		return bytes.toByteArray();
	}

	@Test
	public void hotDeployLoaderMovesANewJarFromTempToLib() throws Exception {
		String name = "isltest.hot.HotPlugin";
		byte[] jar = hotJar();
		// A jar placed in lib loads from lib, with state null at the end of the name|path|state
		// result.
		call("echo", "deploy", "lib", "hot-a.jar", jar);
		String loaded = (String) call("echo", "load", name, false);
		assertTrue(loaded, loaded.startsWith(name + "|") && loaded.endsWith("/services/lib/hot-a.jar|null"));

		// The same class in a temp jar, loaded with true, comes from temp with state RUNING.
		call("echo", "deploy", "temp", "hot-b.jar", jar);
		loaded = (String) call("echo", "load", name, true);
		assertTrue(loaded, loaded.endsWith("/services/temp/hot-b.jar|RUNING"));
		// After that load the temp jar appears in lib.
		assertTrue(Arrays.asList((String[]) call("echo", "listLib")).contains("hot-b.jar"));
		// The next load reports FINISH, and the one after reports null.
		assertTrue(((String) call("echo", "load", name, false)).endsWith("|FINISH"));
		assertTrue(((String) call("echo", "load", name, false)).endsWith("|null"));
	}
}
