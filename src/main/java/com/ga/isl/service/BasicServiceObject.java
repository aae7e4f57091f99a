/*
 * Service object backed by a HashMap, where set replaces any previous value stored under the same
 * key.
 */
package com.ga.isl.service;

import java.util.HashMap;

public class BasicServiceObject extends HashMap<String, Object> implements IServiceObject {

	private static final long serialVersionUID = 1L;

	public Object get(String key){
		return super.get(key);
	}
	
	public void set(String key,Object obj){
		this.put(key, obj);
	}
	
}
