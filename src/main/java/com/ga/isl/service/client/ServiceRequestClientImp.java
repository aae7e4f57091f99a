/*
 * Client side of the service call. It keeps one ServiceInfo, a URL, a lazily built remote proxy to
 * ServiceRequest and the last ServiceResponse in instance fields. Each call writes the service
 * name and method into the shared ServiceInfo, serializes it and the arguments to XML, and sends
 * them through request.execute. It closes the underlying client and deserializes returnXML when
 * the returned status is 0. getStatus and getMessage report the most recent response or recorded
 * failure, so they are meaningful only after a call.
 */
package com.ga.isl.service.client;

import com.ga.isl.service.ServiceRequest;
import com.ga.isl.service.ServiceResponse;
import com.ga.isl.service.exception.DataExceedLimitException;
import com.ga.isl.service.exception.ISLConnectException;
import com.ga.isl.service.exception.ISLException;
import com.ga.isl.util.IslLog;
import com.ga.isl.util.IslLoggerFactory;

import java.lang.reflect.Proxy;

import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.ws.serializer.ObjectSerializer;
import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.Client;
import org.codehaus.xfire.client.XFireProxy;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

public class ServiceRequestClientImp implements ServiceRequestClient {

	/**
	 * Reused across calls; each call overwrites its service name and method before serializing it.
	 */
	private ServiceInfo servicinfo = new ServiceInfo();

	private String url = "";

	private ServiceRequest request = null;

	private Client client = null;

	
	/**
	 * Replaced by the server's response on success, or updated in place on local failures, so
	 * getStatus and getMessage reflect the latest outcome.
	 */
	private ServiceResponse response = new ServiceResponse();
	
	private static IslLog log = IslLoggerFactory.getLog(ServiceRequestClient.class);   
	
	public ServiceRequestClientImp(String url) {
		this.url = url;
	}


	public void setServicename(String servicename) {
		this.servicinfo.setServiceName(servicename);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private String getParameterxml(Object... parameter) throws Exception {
		
		// The size is measured in bytes of the platform default encoding of the XML. The limit is
		// 2 * 1024 * 1024 = 2097152 bytes; beyond it the call fails before anything is sent.
		String parameterxml = ObjectSerializer.serialize(parameter,parameter.getClass().getClassLoader());
		if (parameterxml.getBytes().length > 2 * 1024 * 1024) {
			DataExceedLimitException dee=new DataExceedLimitException("传输数据量不能超过2M");
			response.setStatus(dee.getCode());
    		response.setErrorMessage(dee.getMessage());
    		throw dee;
		}
		return parameterxml;
	}
	
	private String getParameterTypesxml(Class<?>[] clases) throws Exception {
		String parameterTypesxml = ObjectSerializer.serialize(clases);
		return parameterTypesxml;
	}

	private String getServiceinfoxml() throws Exception {
		String serviceinfoxml = ObjectSerializer.serialize(servicinfo,ServiceInfo.class.getClassLoader());
		return serviceinfoxml;
	}

	private Object call(String method,Class<?>[] clases,Object... parameter) throws Exception {
		// The proxy is built lazily on the first call and then reused for later calls on this
		// instance.
		if (request == null) {
			createServiceRequest();
		}
		servicinfo.setServiceMethod(method);
		String serviceinfo = getServiceinfoxml();
		try {
			String parameterxml = getParameterxml(parameter);
			String clasesxml=getParameterTypesxml(clases);
			// The explicit type XML lets the server match the method exactly rather than by the
			// runtime classes of the arguments.
			response = request.execute(serviceinfo,clasesxml, parameterxml);
			client.close();
		} catch (DataExceedLimitException e) {
			// getParameterxml has set its code and message
			client.close();
			throw e;
		} catch (Throwable e) {
			response.setStatus(-1);
			response.setErrorMessage(e.getMessage());
			client.close();
			throw new Exception(e);
		}
		// A non-zero status set by the server is turned into ISLException carrying the server's
		// error message.
		if (response.getStatus() != 0) {
			throw new ISLException(response.getErrorMessage());
		}
		if (response.getStatus() == 0) {
			return ObjectSerializer.deserialize(response.getReturnXML());
		}
		return null ;
	}

	private Object call(String method, Object... parameter) throws Exception  {
		if (request == null) {
			createServiceRequest();
		}
		try {
			servicinfo.setServiceMethod(method);
			String serviceinfo = getServiceinfoxml();
			String parameterxml = getParameterxml(parameter);
			log.debug("serviceinfo:"+serviceinfo);
			            
			log.debug("parameterxml:"+parameterxml);
			response = request.execute(serviceinfo, parameterxml);
			client.close();
		} catch (DataExceedLimitException e) {
			// getParameterxml has set its code and message
			client.close();
			throw e;
		} catch (Throwable e) {
			response.setStatus(-1);
    		response.setErrorMessage(e.getMessage());
    		client.close();
			throw new Exception(e);
		}
		if (response.getStatus() != 0){
			throw new ISLException(response.getErrorMessage());
		}
		if (response.getStatus() == 0) {
			return ObjectSerializer.deserialize(response.getReturnXML());
		}
		return null ;
	}

	
	public Object call(String service, String method,Object... parameter) throws Exception {

		// The name is set on the shared ServiceInfo here; the private overload then sets the
		// method and sends both.
		servicinfo.setServiceName(service);
		return call(method,parameter);
	}
	
	public Object call(String service, String method,Class<?>[] cls,Object... parameter) throws Exception {

		servicinfo.setServiceName(service);
		return call(method,cls,parameter);
	}

	public void createServiceRequest() throws Exception {
		// Only null is rejected; an empty or malformed URL is detected later, when the proxy is
		// created or used.
		if (url == null) {
			throw new NullPointerException("URL不能为空");
		}
		Service service = new ObjectServiceFactory().create(
				ServiceRequest.class);
		HttpClientParams params = new HttpClientParams();	
		
		// Setting the expect continue to false
		params.setParameter("http.protocol.expect-continue", Boolean.FALSE);
		// Waiting for a pooled HTTP connection is limited to 1000 milliseconds.
		params.setParameter("http.connection-manager.timeout", new Long(1000));

		XFire xfire = XFireFactory.newInstance().getXFire();
		XFireProxyFactory factory = new XFireProxyFactory(xfire);
		try {
		
		request = (ServiceRequest) factory.create(service, url);
		// The proxy's invocation handler exposes the XFire Client, which is kept for closing after
		// each call and receives the HTTP parameters.
		client = ((XFireProxy) Proxy
				.getInvocationHandler(request)).getClient();
		client.setProperty("httpClient.params", params);
		} catch (Exception e) {
			// Creation failures are reported as ISLConnectException, with its code and message
			// recorded in response for getStatus and getMessage.
			e.printStackTrace();
			ISLConnectException islce = new ISLConnectException();
			response.setStatus(islce.getCode());
			response.setErrorMessage(islce.getMessage());
			if (client != null) {
				client.close();
			}
			throw islce;
		}
	}


	public String getMessage() {
		return response.getErrorMessage();
	}


	public int getStatus() {
		return response.getStatus();
	}
}
