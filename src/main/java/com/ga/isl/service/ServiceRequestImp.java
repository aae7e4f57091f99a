/*
 * Runs a service through ServiceRunner with a fresh ServiceContext for each request and turns
 * every failure into a ServiceResponse instead of throwing. ISLException and ServiceException keep
 * their own codes, any other Throwable gets status -1, and the exception message becomes the error
 * message. Elapsed time in milliseconds is logged on success.
 */
package com.ga.isl.service;

import com.ga.isl.service.exception.ISLException;
import com.ga.isl.service.exception.ServiceException;
import com.ga.isl.util.IslLog;
import com.ga.isl.util.IslLoggerFactory;

public class ServiceRequestImp implements ServiceRequest{
	
	private static final IslLog log = IslLoggerFactory.getLog(ServiceRequest.class);
	
	public ServiceResponse execute(String serviceInfos, String parameters) {
		ServiceResponse response = null;
		long start = System.currentTimeMillis();
		try {
			log.debug("start run service");
			// A new ServiceContext per call means cached connections and parameters are not shared
			// between requests.
			response = ServiceRunner.run(serviceInfos, parameters,new ServiceContext());
			log.debug("run service success,using " + (System.currentTimeMillis()-start));
			return response;
		} catch (ISLException e) {
			log.debug("runing service error,reason is " + e.getMessage());
			e.printStackTrace();
			response = new ServiceResponse();
			response.setStatus(e.getCode());
			response.setErrorMessage(e.getMessage());
			return response;
		} catch (ServiceException e) {
			log.debug("runing service error,reason is " + e.getMessage());
			e.printStackTrace();
			response = new ServiceResponse();
			response.setStatus(e.getCode());
			response.setErrorMessage(e.getMessage());
			return response;
		}catch(Throwable e){
			log.error("runing service error,reason is " + e.getMessage());
			e.printStackTrace();
			response = new ServiceResponse();
			response.setStatus(-1);
			response.setErrorMessage(e.getMessage());
			return response;
		}
	}

	public ServiceResponse execute(String serviceInfos,String parameterTypes, String parameters) {
		ServiceResponse response = null;
		long start = System.currentTimeMillis();
		try {
			log.debug("start run service");
			// Same handling as the two-argument execute, with the parameter types also passed to
			// ServiceRunner.
			response = ServiceRunner.run(serviceInfos,parameterTypes, parameters,new ServiceContext());
			log.debug("run service success,using " + (System.currentTimeMillis()-start));
			return response;
		} catch (ISLException e) {
			log.debug("runing service error,reason is " + e.getMessage());
			e.printStackTrace();
			response = new ServiceResponse();
			response.setStatus(e.getCode());
			response.setErrorMessage(e.getMessage());
			return response;
		} catch (ServiceException e) {
			log.debug("runing service error,reason is " + e.getMessage());
			e.printStackTrace();
			response = new ServiceResponse();
			response.setStatus(e.getCode());
			response.setErrorMessage(e.getMessage());
			return response;
		}catch(Throwable e){
			log.error("runing service error,reason is " + e.getMessage());
			e.printStackTrace();
			response = new ServiceResponse();
			response.setStatus(-1);
			response.setErrorMessage(e.getMessage());
			return response;
		}
	}

}
