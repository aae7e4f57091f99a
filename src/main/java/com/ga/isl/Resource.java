/*
 * Holds message key names and forwards a data source lookup to a new IslResourceImp, which rereads
 * isl.properties on every call.
 */
package com.ga.isl;

public class Resource {
	public static final String SERVICENOFOUNT = "ServiceNoFound";
	public static final String SERVICEDEFINEDERROR = "ServiceDefinedError";
	public static final String SAMEMETHOD = "SameMethod";
	public static final String HXDBPARAMETERERROR = "HXDBParameterError";
	public static final String HXDBNULLCOLUMN = "HXDBNullColumn";
	
	public static String getSource(String source){
		return IslResourceImp.getInstance().getDatasource(source);
	}
	
	
}
