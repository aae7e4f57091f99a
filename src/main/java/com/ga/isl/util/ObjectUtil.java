/*
 * Finds a class's public setter for a field by reflection, building the name from the field name
 * and matching the parameter to the field's declared type.
 */
package com.ga.isl.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/***
 * 
 * @desc	有关java对象的工具类
 */
public class ObjectUtil {
	
	
	/***
	 * 根据属性获取set方法
	 * @param field
	 * @return
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Method getSetMethod(Field field, Class<?> clazz) throws SecurityException, NoSuchMethodException{
		// Example: field userName gives setUserName.
		String setMethodName = "set" + (field.getName().charAt(0) + "").toUpperCase() + field.getName().substring(1);
		Method setFieldMethod = clazz.getMethod(setMethodName, field.getType());
		return setFieldMethod;
	}
	
	

}
