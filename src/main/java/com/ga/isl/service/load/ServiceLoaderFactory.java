/*
 * Lazily creates one shared ServiceLoaderProxy; the synchronized getter makes concurrent first
 * calls receive the same instance.
 */
package com.ga.isl.service.load;

public class ServiceLoaderFactory {

	private static ServiceLoaderProxy serviceLoader = null;
	public static synchronized ServiceLoaderProxy getServiceLoader() {
        if (serviceLoader == null) {
            serviceLoader = new ServiceLoaderProxy();
        }
        return serviceLoader;
    }

}
