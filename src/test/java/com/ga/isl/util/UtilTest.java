/*
 * Checks utility classes: ObjectXMLTranslate turning nested maps and lists into XML and back into
 * a ServiceContext, ResponseManage's success and error envelopes, SimpleNameFormat's camel-casing,
 * and ArrayUtil's comparisons and concatenation.
 */
package com.ga.isl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.junit.Test;

import com.ga.isl.Globs;
import com.ga.isl.service.IServiceObject;
import com.ga.isl.service.ResponseManage;
import com.ga.isl.service.ServiceContext;

public class UtilTest {

	@Test
	public void objToXmlAndParserContextRoundTrip() throws Exception {
		// LinkedHashMap keeps insertion order, which the exact XML string below depends on.
		Map<String, Object> inner = new LinkedHashMap<String, Object>();
		inner.put("city", "Beijing");
		List<Object> people = new ArrayList<Object>();
		people.add(inner);
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		root.put("name", "job");
		root.put("address", inner);
		root.put("people", people);
		root.put("rule", "<a & \"b\">");
		// A map becomes a bean, a list becomes a list, and a scalar becomes an attribute with name
		// and value; nested beans and lists carry the key as name.
		String xml = ObjectXMLTranslate.objToXML(root);
		// Quotes, ampersands and angle brackets in values come out as entities.
		assertEquals("<bean><attribute name=\"name\" value=\"job\"/><bean name=\"address\"><attribute name=\"city\" value=\"Beijing\"/></bean>"
				+ "<list name=\"people\"><bean><attribute name=\"city\" value=\"Beijing\"/></bean></list>"
				+ "<attribute name=\"rule\" value=\"&lt;a &amp; &quot;b&quot;&gt;\"/></bean>", xml);

		// Wrapped in a root element so that the bean can be picked out and handed to
		// parserContext.
		Element wrapper = Globs.parseXMLString("<root>" + xml + "</root>").getRootElement();
		ServiceContext context = new ServiceContext();
		ObjectXMLTranslate.parserContext(wrapper.element("bean"), context);
		// A nested bean comes back as an IServiceObject, and a list of beans as a List of them.
		assertEquals("Beijing", ((IServiceObject) context.get("address")).get("city"));
		assertEquals("Beijing", ((IServiceObject) ((List<?>) context.get("people")).get(0)).get("city"));
		assertEquals("job", context.get("name"));
		// The escaped value comes back unescaped.
		assertEquals("<a & \"b\">", context.get("rule"));
		// A value that is neither map nor list gives null.
		assertNull(ObjectXMLTranslate.objToXML(Integer.valueOf(1)));
	}

	@Test
	public void responseEnvelopes() {
		ResponseManage manage = new ResponseManage();
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><code>0</code><result>done</result></root>",
				manage.getSuccessXML("done"));
		// The error envelope takes the code as a string and wraps the text in a message element.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><code>13000</code><result><message>gone</message></result></root>",
				manage.getErrorXML("13000", "gone"));
	}

	@Test
	public void simpleNameFormat() {
		// Upper-case words split at '_' become camel case, while job_ stays as it is.
		assertEquals("jobName", SimpleNameFormat.format("JOB_NAME"));
		assertEquals("job_", SimpleNameFormat.format("job_"));
		// An empty name gives null, not an empty string.
		assertNull(SimpleNameFormat.format(""));
		assertEquals("setJobName", SimpleNameFormat.getSetMethod("JOB_NAME"));
	}

	@Test
	public void arrayUtil() {
		String[] src = { "a", "b", "c" };
		// isEqual holds for a shorter leading run of the first array but fails for the same array
		// and for a single later element.
		assertTrue(ArrayUtil.isEqual(src, new String[] { "a", "b" }));
		assertFalse(ArrayUtil.isEqual(src, src));
		assertFalse(ArrayUtil.isEqual(src, new String[] { "b" }));
		assertTrue(ArrayUtil.isContain(src, "c"));
		assertFalse(ArrayUtil.isContain(src, "d"));
		assertEquals(Arrays.asList("a", "b", "c"), ArrayUtil.concat(Arrays.asList("a"), Arrays.asList("b", "c")));
	}
}
