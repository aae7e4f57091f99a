package com.ga.isl.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc:用于数组的辅助类
 *
 */
public class ArrayUtil {

	
	
	/**
	 * 
	 * @desc 判断当前传入的src是否包含desc
	 * @param src
	 * @param desc
	 * @return		布尔值
	 */
	public static boolean isEqual(String[] src, String[] desc){
		// Prefix test: true only when src is strictly longer than desc and its first desc.length
		// entries equal desc. Equal lengths give false.
		boolean b = true;
		if(src == null || desc == null || src.length <= desc.length){
			return false;
		}
		for(int i = 0; i < desc.length; i++){
			if(!src[i].equals(desc[i])){
				b = false;
				break;
			}
			
		}
		return b;
	}
	
	
	
	/***
	 * 
	 * @desc 判断当前传入的src是否包含desc
	 * @param src
	 * @param desc
	 * @return
	 */
	public static boolean isContain(String[] src, String desc){
		boolean b = false;
		// A null array or null desc gives false, but a null entry inside src throws.
		if(src == null || desc == null){
			return false;
		}
		for(int i = 0; i < src.length; i++){
			if(src[i].equals(desc)){
				b = true;
				break;
			}
		}
		return b;
	}
	
	
	
	/***
	 * 忽略大小写判断当前传入的src与desc是否相等
	 * @param src		源
	 * @param desc		目标
	 * @return			是否相等
	 */
	public static boolean isEqualIgnoreCase(String[] src, String[] desc){
		boolean b = true;
		// Unlike isEqual, this needs equal lengths and compares every position.
		if(src == null || desc == null || src.length != desc.length){
			return false;
		}
		for(int i = 0; i < src.length; i++){
			if(!src[i].equalsIgnoreCase(desc[i])){
				b = false;
				break;
			}
			
		}
		return b;
	}
	
	
	
	
	/***
	 *  组合多个list
	 * @desc
	 * @param lists
	 * @return
	 */
	public static List concat(List... lists){
		List result = new ArrayList();
		//循环传入的list
		for(List list : lists){
			// Keeps list order and duplicates. A null list among the arguments throws.
			for(Object obj : list){
				result.add(obj);
			}
		}
		
		return result;
	}
	
	
}
