/*
 * Shares two constant message texts through interface fields, which are implicitly public, static
 * and final.
 */
package com.ga.isl;

public interface ClientMessageResource {
	public String DATAEXCEEDLIMIT = "传输数据量不能超过2M";
	public String NULLURL = "URL不能为空";
}
