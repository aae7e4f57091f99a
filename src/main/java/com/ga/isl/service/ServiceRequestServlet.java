/*
 * Extends the XFire servlet so that, once XFire is set up, it builds a SOAP service from the
 * ServiceRequest interface, binds ServiceRequestImp as its implementation and registers it.
 */
package com.ga.isl.service;

import javax.servlet.ServletException;

import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.service.invoker.ObjectInvoker;
import org.codehaus.xfire.transport.http.XFireServlet;

/**
 * 发布SOAP服务ServiceRequest，由ServiceRequestImp实现
 */
public class ServiceRequestServlet extends XFireServlet {

	private static final long serialVersionUID = 1L;

	public void init() throws ServletException {
		// Runs first so that getXFire() returns the servlet's XFire instance before the service is
		// built and registered against it.
		super.init();
		org.codehaus.xfire.service.Service service = new ObjectServiceFactory(
				getXFire().getTransportManager()).create(ServiceRequest.class);
		service.setProperty(ObjectInvoker.SERVICE_IMPL_CLASS, ServiceRequestImp.class);
		getXFire().getServiceRegistry().register(service);
	}
}
