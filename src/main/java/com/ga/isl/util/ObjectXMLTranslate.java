/*
 * Converts between Map/List data and an XML format of bean, list and attribute elements, in both
 * directions. objToXML picks a wrapper by type, then mapToXML and listToXML call each other to
 * descend nested maps and lists, passing names and values through escape. parserContext reads a
 * dom4j element's direct bean, list and attribute children into an IServiceContext. It then relies
 * on parserObject and parserList, which recurse into each other to build BasicServiceObject
 * instances and lists of them.
 */
package com.ga.isl.util;

import com.ga.isl.service.BasicServiceObject;
import com.ga.isl.service.IServiceContext;
import com.ga.isl.service.IServiceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

/**
 * 
 * @desc bean工程的XML和对象相互转换工具类
 */
public class ObjectXMLTranslate {
	
	
	/**
	 * 
	 * @desc: 将对象转换成符合bean工程的xml格式
	 * @param obj		存放数据的对象
	 * @return			xml格式的字符串
	 */
	public static String objToXML(Object obj){
		// Strings are returned as given, without escaping; any type not matched below yields null.
		if(obj instanceof String){
			return (String)obj;
		} else if(obj instanceof Map){
			 return "<bean>" + mapToXML((Map)obj) + "</bean>";
		} else if(obj instanceof List){
			return "<list>" + listToXML((List)obj) + "</list>";
		}
		return null;
	}
	
	
	
	
	
	/**
	 * 
	 * @desc 将map转成bean工程的xml对象
	 * @param map
	 * @return	返回字符串
	 */
	@SuppressWarnings("unchecked")
	private  static String mapToXML(Map<?,?> map){
		Set<?> set = map.keySet();
		Iterator<String> iter = (Iterator<String>) set.iterator();
		StringBuffer sb = new StringBuffer();
		while(iter.hasNext()){
			// The unchecked cast takes effect on this assignment, so a map with a non-String key
			// fails here with ClassCastException.
			String key = iter.next();
			Object obj = map.get(key);
			// A null value emits nothing for its key, and so does any value that is not a String,
			// Map or List, such as an Integer.
			if(obj == null){
				continue;
			} else if(obj instanceof String){
				// Example: key a with value x<y gives <attribute name="a" value="x&lt;y"/>.
				sb.append("<attribute name=\"" + escape(key) + "\" value=\"" + escape(obj.toString()) + "\"/>");
			} 
			// Nested maps become named bean elements whose children appear in the map's iteration
			// order.
			if(obj instanceof Map){
				sb.append("<bean name=\"" + escape(key) + "\">");
				sb.append(mapToXML((Map<?,?>)obj));
				sb.append("</bean>");
			}
			if(obj instanceof List){
				sb.append("<list name=\"" + escape(key) + "\">");
				sb.append(listToXML((List<?>)obj));
				sb.append("</list>");
			}
		}
		
		return sb.toString();
		
	}
	
	
	
	
	
	/**
	 * 
	 * @desc 转义XML中的特殊字符，用于属性值和元素内容
	 */
	public static String escape(String text){
		if(text == null){
			return null;
		}
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped again; "a&<" becomes "a&amp;&lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	/***
	 * 将list转换成符合bean工程的xml格式
	 * @param list
	 * @return
	 */
	private static  String listToXML(List<?> list){
		StringBuffer sb = new StringBuffer();
		for(int i = 0 ; i < list.size(); i++){
			Object obj = list.get(i);
			// Only Map items are written, each as an unnamed bean; strings and other items in the
			// list are dropped.
			if(obj instanceof Map){
				sb.append("<bean>");
				sb.append(mapToXML((Map)obj));
				sb.append("</bean>");
			}
		}
		
		return sb.toString();
	}
	
	
	
	
	
	
	
	
	
	/**
	 * 
	 * @desc 将xml格式转成context上下文
	 * @param e
	 * @param context
	 */
	@SuppressWarnings("unchecked")
	public static void parserContext(Element e, IServiceContext context){
		// Direct children are read in three passes (beans, then lists, then attributes), so output
		// order groups by element kind, not document order.
		List beans = e.elements("bean");
		if(beans == null){
			return;
		}
		for(int i = 0 ; i < beans.size(); i++){
			Element bean = (Element) beans.get(i);
			IServiceObject  obj = new BasicServiceObject();
			// The object is put into the context before it is filled, so the context holds the
			// same instance that parserObject populates.
			context.put(bean.attributeValue("name"), obj);
			parserObject(bean, obj);
		}
		
		List list = e.elements("list");
		if(list == null){
			return;
		}
		
		for(int i = 0 ; i < list.size(); i++){
			List<Object> sublist = new ArrayList<Object>();
			Element att = (Element) list.get(i);
			context.put(att.attributeValue("name"), sublist);
			parserList(att, sublist);
		}
		
		
		List attributes = e.elements("attribute");
		if(attributes == null){
			return;
		}
		
		for(int i = 0 ; i < attributes.size(); i++){
			Element att = (Element) attributes.get(i);
			// Attribute values stay strings; a missing name or value attribute passes null.
			context.put(att.attributeValue("name"), att.attributeValue("value"));
		}
				
		
	}
	
	
	
	/**
	 * 
	 * @desc 解释bean元素封装到对象中		每个bean下可以有多个元素，元素名称不同，意味着类型不同，需要循环解释
	 *  								并且每个元素都有name和value属性和子元素
	 * @param bean	XML文档对象的bean节点
	 * @param obj 存放的对象
	 */
	@SuppressWarnings("unchecked")
	private static void parserObject(Element bean, IServiceObject obj){
		//解析当前节点下所有解析属性
		List attributes = bean.elements("attribute");
		// Same three kinds as in parserContext, but attributes come first and each entry goes onto
		// the object instead of the context.
		if(attributes != null){
			for(int i = 0 ; i < attributes.size(); i++){
				Element att = (Element) attributes.get(i);
				obj.set(att.attributeValue("name"), att.attributeValue("value"));
			}
		}
		
		//解析当前节点下所有解析list
		List list = bean.elements("list");
		if(list != null){
			for(int i = 0 ; i < list.size(); i++){
				List<Object> sublist = new ArrayList<Object>();
				Element att = (Element) list.get(i);
				obj.set(att.attributeValue("name"), sublist);
				parserList(att, sublist);
			}
		}
		
		//解析当前节点下所有子对象
		List beans = bean.elements("bean");
		if(beans == null){
			return;
		}
		for(int i = 0 ; i < beans.size(); i++){
			IServiceObject  o = new BasicServiceObject();
			Element att = (Element) beans.get(i);
			obj.set(att.attributeValue("name"), o);
			// Recursion depth follows the nesting depth of bean elements in the XML.
			parserObject(att, o);
		}
	}
	
	
	/**
	 * Each bean child becomes a new BasicServiceObject appended in document order; any name
	 * attribute on those beans is not read.
	 */
	@SuppressWarnings("unchecked")
	private static void parserList(Element list, List<Object> obj){
		List beans = list.elements("bean");
		if(beans == null){
			return;
		}
		
		for(int i = 0 ; i < beans.size(); i++){
			IServiceObject  o = new BasicServiceObject();
			obj.add(o);
			Element element = (Element) beans.get(i);
			parserObject(element, o);
		}
	}
	
	
	
	

}
