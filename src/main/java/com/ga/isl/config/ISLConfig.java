/*
 * Plain holder for an entry's id, name and service-class fields.
 */
package com.ga.isl.config;

public class ISLConfig {
//定义唯一配置标示，不能重复
  protected String id = null;
//定义一般的配置名称
  protected String name = null;
//定义服务类名称
  protected String serviceClass = null;
  
}
