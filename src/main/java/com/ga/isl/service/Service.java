/*
 * Base for services, which receive the IServiceContext they run with through setContext.
 */
package com.ga.isl.service;

public abstract class Service {

	protected IServiceContext context = null;
	
	public Service(){
		
	}
	
	public void setContext(IServiceContext context){
		this.context = context;
	}
}
