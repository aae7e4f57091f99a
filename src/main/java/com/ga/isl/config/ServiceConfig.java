/*
 * Holds one service entry's id, name and service class name through plain getters and setters over
 * fields of ISLConfig.
 */
package com.ga.isl.config;

/**
 * 服务配置，对应isl-config.xml中的一个service标签
 */
public class ServiceConfig extends ISLConfig implements ModuleConfig {
  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public String getServiceClass() {
    return serviceClass;
  }
  public void setServiceClass(String serviceClass) {
    this.serviceClass = serviceClass;
  }
}
