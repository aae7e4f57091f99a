/*
 * Entry point that runs a described service with serialized parameters and optional parameter
 * types.
 */
package com.ga.isl.service;

public interface ServiceRequest{

	public ServiceResponse execute(String serviceInfos, String parameters);

	public ServiceResponse execute(String serviceInfos,String parameterTypes, String parameters);
}
