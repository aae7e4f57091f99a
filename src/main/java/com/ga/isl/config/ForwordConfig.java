/*
 * Plain bean holding a forward's name and forwordClass, both null until their setters are called.
 */
package com.ga.isl.config;

public class ForwordConfig{
  private  String name = null;
  private  String forwordClass = null;
  public String getForwordClass() {
    return forwordClass;
  }
  public void setForwordClass(String forwordClass) {
    this.forwordClass = forwordClass;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }

}
