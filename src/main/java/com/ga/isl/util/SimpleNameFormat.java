package com.ga.isl.util;

/**
 * 
 * @desc 一个简单名称格式化工具类
 *
 */
public class SimpleNameFormat {
	
	
	/***
	 *  将名称规范化，例如参数传入的是 job_name 格式，方法改成		jobName
	 * @param name		命名的参数
	 * @return			返回规范化的名称
	 */
	public static String format(String name){
		if(name == null || name.length() == 0) {
			return null;
		}
		
		//先转为小写，再将每个下划线后的字符转为大写并去掉下划线
		String temp = name.toLowerCase();
		
		int index = -1;
		// Example: JOB_NAME becomes jobName. The loop stops at a trailing underscore, so job_
		// stays job_.
		while((index = temp.indexOf("_")) >= 0 && index < temp.length() - 1){
			String prex = temp.substring(0, index);
			String end =  (temp.charAt(index + 1) + "").toUpperCase() + temp.substring(index + 2);
			temp = prex + end;
		}
		
		return temp;
	}
	
	/***
	 * 根据参数名称获取set方法名称，格式为 set[name]，如 setUserService
	 * @param name
	 * @return
	 */
	public static String getSetMethod(String name){
		// A null or empty name is returned as given. Example: user_service gives setUserService.
		String field = format(name);
		if(name != null && name.length() != 0){
			name =  "set" + (field.charAt(0) + "").toUpperCase() + field.substring(1);
		} 
		return name;
	}
	
	

}
