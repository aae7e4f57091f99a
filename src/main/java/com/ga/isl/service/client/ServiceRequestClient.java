package com.ga.isl.service.client;

public interface ServiceRequestClient {
	/**
	 * @param service
	 * 调用类名 example:example.service.getPersonCount
	 * @param parameter
	 * 服务参数
	 * @return Object
	 * 返回对象
	 * @throws Exception
	 */
	public Object call(String service,String method,Object... parameter) throws Exception;
	/**
	 * @param service
	 * 调用类名 example:example.service.getPersonCount
	 * @param method
	 * 调用服务的方法
	 * @param cls
	 * 服务调用方法的参数类型数组
	 * @param parameter
	 * 调用服务的方法的参数
	 * @return
	 * @throws Exception
	 */
	public Object call(String service,String method,Class<?>[] cls,Object... parameter) throws Exception;
	/**
	 * 返回调用服务时的状态码
	 * @return
	 */
	public int getStatus();
	/**
	 * 返回调用服务时的错误信息
	 * @return
	 */
	public String getMessage();
}
