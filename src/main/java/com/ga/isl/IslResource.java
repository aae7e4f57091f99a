/*
 * Declares configuration key names and a lookup that maps a source name to its data source value.
 */
package com.ga.isl;

public interface IslResource {
	public static final String ENDPOINT = "endPoint";
	public static final String OPERATIONNAME = "operationName";
	public static final String CLIENTID = "clientID";
	public static final String SERVICEID = "serviceID";

	public String getDatasource(String source);
	
}
