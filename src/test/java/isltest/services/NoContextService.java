package isltest.services;

/** A service class without setContext(IServiceContext). */
public class NoContextService {
	public String hello() {
		return "hello";
	}
}
