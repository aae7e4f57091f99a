/*
 * Builds the UTF-8 XML envelopes returned to callers, each a root holding a code and a result.
 */
package com.ga.isl.service;

import com.ga.isl.util.ObjectXMLTranslate;

public class ResponseManage {
	
	private String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	
	public String getSuccessXML(Object obj){
		StringBuffer sb = new StringBuffer(xml);
		sb.append("<root>");
		sb.append("<code>0</code>");
		sb.append("<result>");
		// Code 0 marks success; the result body is whatever objToXML produces for obj.
		sb.append(ObjectXMLTranslate.objToXML(obj));
		sb.append("</result>");
		sb.append("</root>");
		return sb.toString();
	}

	public String getErrorXML(String code,String message){
		StringBuffer sb = new StringBuffer(xml);
		sb.append("<root>");
		// The code goes in as given, while the message passes through escape.
		sb.append("<code>"+code+"</code>");
		sb.append("<result>");
		sb.append("<message>"+ObjectXMLTranslate.escape(message)+"</message>");
		sb.append("</result>");
		sb.append("</root>");
		return sb.toString();
	}
}
