/*
 * Minimal string-keyed get and set contract for service data objects.
 */
package com.ga.isl.service;

public interface IServiceObject {
	
	public Object get(String key);
	
	public void set(String key,Object obj);
}
