/*
 * Runs a named service in-process. It resolves the name through ConfigParser, loads the configured
 * class through the ServiceLoaderProxy, and creates a fresh instance. It then injects the
 * IServiceContext through the instance's public setContext method. Next it finds the target
 * method, either by explicit parameter types or by the runtime classes of the arguments, invokes
 * it, and serializes the result into a ServiceResponse with status 0. Every public run overload
 * follows the same fixed order: validateService, newInstance, invokeSetContext, findMethod,
 * invokeService. The String-based overloads first deserialize ServiceInfo and the arguments from
 * ObjectSerializer XML.
 */
package com.ga.isl.service;

import com.ga.isl.MessageResource;
import com.ga.isl.config.ConfigParser;
import com.ga.isl.config.ServiceConfig;
import com.ga.isl.service.client.ServiceInfo;
import com.ga.isl.service.exception.ParameterErrorException;
import com.ga.isl.service.exception.ServiceDefinedErrorException;
import com.ga.isl.service.exception.ServiceException;
import com.ga.isl.service.exception.ServiceInfoParserException;
import com.ga.isl.service.exception.ServiceNoFoundException;
import com.ga.isl.service.load.ServiceLoaderFactory;
import com.ga.isl.service.load.ServiceLoaderProxy;
import com.ga.isl.util.IslLog;
import com.ga.isl.util.IslLoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.ws.serializer.ObjectSerializer;

/**
 * 服务执行器
 */
public class ServiceRunner {
	private static final IslLog log = IslLoggerFactory
			.getLog(ServiceRunner.class);

	/**
	 * 服务运行在invok模式下
	 * @return ServiceResponse
	 */
	public static ServiceResponse run(String serviceStr , String parameter , IServiceContext context) throws Throwable {
		ServiceInfo service = null;
		// Any deserialization failure is logged with the raw XML and replaced by
		// ServiceInfoParserException, so callers never see the underlying parse exception.
		try {
			service = (ServiceInfo) ObjectSerializer.deserialize(serviceStr);
		} catch (Exception e) {
			log.error(serviceStr , e);
			throw new ServiceInfoParserException(serviceStr);
		}
		// Delegates to the variant that matches the method by the runtime classes of the
		// deserialized arguments.
		return run(service , parameter , context);
	}

	/**
	 * 服务运行在invokType模式下
	 * @return ServiceResponse
	 */
	public static ServiceResponse run(String serviceStr , String parameterTypes , String parameter , IServiceContext context) throws Throwable {
		ServiceInfo service = null;
		try {
			service = (ServiceInfo) ObjectSerializer.deserialize(serviceStr);
		} catch (Exception e) {
			log.error(serviceStr , e);
			throw new ServiceInfoParserException(serviceStr);
		}
		// Delegates to the variant that matches the method by the separately supplied parameter
		// types. This is needed when declared types differ from runtime classes, for example int
		// versus Integer.
		return run(service , parameterTypes , parameter , context);
	}

	/**
	 * 验证服务
	 * @return Class
	 */
	@SuppressWarnings("unchecked")
	private static Class<?> validateService(ServiceInfo service) throws Exception{
		ConfigParser islconfig = ConfigParser.getConfigParser();
		// A null config means the name is not registered, which is reported the same way as an
		// unloadable class.
		ServiceConfig config = islconfig.getService(service.getServiceName());
		if (config == null) {
			log.debug(service.getServiceName()
					+ getMessage("ServiceNoFound"));
			throw new ServiceNoFoundException(service.getServiceName(),
					getMessage("ServiceNoFound"));
		}
		ServiceLoaderProxy loader = ServiceLoaderFactory.getServiceLoader();
		Class<?> cls = null;
		try {			
			log.info("start loading service-class "+config.getServiceClass());
			// The configured class name is trimmed, so stray whitespace in the config does not
			// cause ClassNotFoundException.
			cls = loader.loadClass(config.getServiceClass().trim());
			log.info("loading service-class success"+config.getServiceClass());
		} catch (ClassNotFoundException e) {
			log.debug(service.getServiceName()
					+ getMessage("ServiceNoFound"));
			throw new ServiceNoFoundException(service.getServiceName(),
					getMessage("ServiceNoFound"));
		}
		return cls ;
	}
	
	/**
	 * 调用服务setContext
	 */
	private static void invokeSetContext(ServiceInfo service , Class<?> cls , Object obj , IServiceContext context) throws Exception{
		//调用服务setContext方法
		Method setContextMethod = null;
		try {
			// Class.getMethod finds only public methods, including inherited ones, so a service
			// class must expose a public setContext(IServiceContext). Any lookup failure becomes
			// ServiceDefinedErrorException.
			setContextMethod = cls.getMethod("setContext",new Class[] {IServiceContext.class });
		} catch (Exception e) {
			log.debug(service.getServiceName()
					+ getMessage("ServiceDefinedError"));
			throw new ServiceDefinedErrorException(service.getServiceName(),
					getMessage("ServiceDefinedError"));
		}
		if (setContextMethod == null) {
			log.debug(service.getServiceName()
					+ getMessage("ServiceDefinedError"));
			throw new ServiceDefinedErrorException(service.getServiceName(),
					getMessage("ServiceDefinedError"));
		}
		// The context is injected before the service method is looked up or run, so the method can
		// rely on it.
		setContextMethod.invoke(obj,new Object[]{context});
	}

	/**
	 * 服务运行在invokType模式下
	 * @return ServiceResponse
	 */
	public static ServiceResponse run(ServiceInfo service , 
			                          String parameterTypes , 
			                          String parameter , 
			                          IServiceContext context) throws Throwable {
		// st, st2 and st3 bracket class loading, parameter preparation and invocation. Each debug
		// line is prefixed with st2 to tie one call's lines together; for example, st=1000 and
		// st2=1040 logs "1040loading class X used time 40".
		long st = System.currentTimeMillis();
		Class<?> cls = validateService(service);
		long st2 = System.currentTimeMillis();
		log.debug(st2+"loading class "+service.getServiceName() +" used time "+(st2 - st));
		
		// A new instance is created per call, so no service state carries over between calls; this
		// requires a public no-argument constructor.
		Object obj = cls.newInstance();
		
		invokeSetContext(service , cls , obj , context);
		
		// The types and the values are deserialized independently. If their counts or types
		// disagree, Method.invoke throws IllegalArgumentException, which invokeService reports as
		// ParameterErrorException.
		Class<?>[] clases = (Class<?>[])ObjectSerializer.deserialize(parameterTypes);
		Object[] objs = (Object[])ObjectSerializer.deserialize(parameter);
		
		Method method = findMethod(service , cls , clases);

		long st3 = System.currentTimeMillis();
		log.debug(st2+"init parameter "+service.getServiceName() +" used time "+(st3 - st2));
		
		ServiceResponse result = invokeService(obj , method , objs);
		
		log.debug(st2+"invok method:"+service.serviceMethod+" used time "+(System.currentTimeMillis()-st3));
		
		return result ;
	}
    
	/**
	 * 查找方法
	 * @return Method
	 */
	private static Method findMethod(ServiceInfo service , Class<?> cls , Class<?>[] clsses) throws Exception{
		Method method = null;
		// getMethod needs an exact match on the given types. Its exception is discarded, and the
		// failure surfaces only as NoSuchMethodException carrying the method name.
		try {
			method = cls.getMethod(service.getServiceMethod(), clsses);
		} catch (Exception e) {
		}
		if (method == null) {
			throw new NoSuchMethodException(service.getServiceMethod());
		}
		return method ;
	}

	/**
	 * 查找方法
	 * @return Method
	 */
	private static Method findMethod(ServiceInfo service , Class<?> cls , Object[] objs) throws Exception{
		// Builds the signature from each argument's runtime class. For example, arguments ("a", 5)
		// give {String, Integer}, so a method declared foo(String, int) is not found. A null
		// element throws NullPointerException here, while a null array makes getMethod look for a
		// no-argument method.
		Class[] clss = null;
		if (objs!=null){
			clss = new Class[objs.length];
			for (int i = 0 ; i < clss.length ; i++){
				clss[i] = objs[i].getClass();
			}
		}
		Method method = null;
		try {
			method = cls.getMethod(service.getServiceMethod(), clss);
		} catch (Exception e) {
			// The reflection error is rethrown as a plain Exception whose message is the method
			// name directly followed by the original message.
			throw new Exception(service.getServiceMethod()+e.getMessage());
		}
		if (method == null) {
			throw new NoSuchMethodException(service.getServiceMethod()+"方法不存在异常");
		}
		return method ;
	}

	/**
	 * 执行服务
	 * @return ServiceResponse
	 */
	private static ServiceResponse invokeService(Object obj , Method m, Object[] objs) throws Throwable {
		ServiceResponse response = new ServiceResponse();
		Object result = null;		
		try {
			log.info("start running service-method");
			// obj is the instance prepared by the caller with its context already set; objs must
			// line up with the method's parameters.
			result = m.invoke(obj, objs);
			log.info("run service-method success");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new ParameterErrorException("参数异常");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			if (e.getTargetException() instanceof ServiceException)
				throw e.getTargetException();
			else throw new ServiceException(e.getTargetException().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException(e.getMessage());
		}
		// Status 0 marks success. The return value, null for a void method, is serialized into
		// returnXML for the caller to deserialize.
		response.setStatus(0);
		response.setReturnXML(ObjectSerializer.serialize(result));
		return response;
	}

	/**
	 * 服务运行在invok模式下
	 * @return ServiceResponse
	 */
	public static ServiceResponse run(ServiceInfo service , String parameter , IServiceContext context) throws Throwable {
		long st = System.currentTimeMillis();
		
		Class<?> cls = validateService(service);
		
		long st2 = System.currentTimeMillis();
		log.debug(st2+"loading class "+service.getServiceName() +" used time "+(st2 - st));
		
		Object obj = cls.newInstance();
		
		invokeSetContext(service , cls , obj , context);

		// The arguments arrive as XML and must deserialize to an Object[]; findMethod then infers
		// the signature from them.
		Object[] objs = (Object[])ObjectSerializer.deserialize(parameter);

		Method method = findMethod(service , cls , objs);
		long st3 = System.currentTimeMillis();
		log.debug(st2+"init parameter "+service.getServiceName() +" used time "+(st3 - st2));
		
		ServiceResponse result = invokeService(obj , method , objs);
		
		log.debug(st2+"invok method:"+service.serviceMethod+" used time "+(System.currentTimeMillis()-st3));
		
		return result ;
	}
	
	/**
	 * 服务运行在invok模式下
	 * @return ServiceResponse
	 */
	public static ServiceResponse run(ServiceInfo service , Object[] objs , IServiceContext context) throws Throwable {
		// Same flow as the XML variant, but the arguments are already objects, so only the
		// runtime-class lookup applies.
		long st = System.currentTimeMillis();
		
		Class<?> cls = validateService(service);
		
		long st2 = System.currentTimeMillis();
		log.debug(st2+"loading class "+service.getServiceName() +" used time "+(st2 - st));
		
		Object obj = cls.newInstance();
		
		invokeSetContext(service , cls , obj , context);

		Method method = findMethod(service , cls , objs);
		long st3 = System.currentTimeMillis();
		log.debug(st2+"init parameter "+service.getServiceName() +" used time "+(st3 - st2));
		
		ServiceResponse result = invokeService(obj , method , objs);
		
		log.debug(st2+"invok method:"+service.serviceMethod+" used time "+(System.currentTimeMillis()-st3));
		
		return result ;
	}
	
	/**
	 * 服务运行在invokType模式下
	 * @return ServiceResponse
	 */
	public static ServiceResponse run(ServiceInfo service , Object[] objs , Class<?>[] clses , IServiceContext context) throws Throwable {
		// Same flow, with the method matched exactly by clses while objs supplies the values.
		long st = System.currentTimeMillis();
		
		Class<?> cls = validateService(service);
		
		long st2 = System.currentTimeMillis();
		log.debug(st2+"loading class "+service.getServiceName() +" used time "+(st2 - st));
		
		Object obj = cls.newInstance();
		
		invokeSetContext(service , cls , obj , context);
		
		Method method = findMethod(service , cls , clses);

		long st3 = System.currentTimeMillis();
		log.debug(st2+"init parameter "+service.getServiceName() +" used time "+(st3 - st2));
		
		ServiceResponse result = invokeService(obj , method , objs);
		
		log.debug(st2+"invok method:"+service.serviceMethod+" used time "+(System.currentTimeMillis()-st3));
		
		return result ;
	}

	/**
	 * Resolves a localized message text by key from the MessageResource singleton; the messages
	 * above use it for the error texts.
	 */
	public static String getMessage(String key) {
		return MessageResource.getInstance().getMessage(key);
	}
}
