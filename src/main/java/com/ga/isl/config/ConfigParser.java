/*
 * Loads service definitions from the XML configuration file into a map keyed by service name, and
 * keeps one shared parser instance. getConfigParser creates that instance on the first call. On
 * later calls it parses the file again when the file's modification time is newer than the time
 * recorded after the last load. addService appends a service element and rewrites the file on
 * disk, and the newer file time brings the addition into the map on the next getConfigParser call.
 */
package com.ga.isl.config;

import com.ga.isl.Globs;
import com.ga.isl.util.IslLog;
import com.ga.isl.util.IslLoggerFactory;
import com.lonton.leaf.core.util.DomUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * 解析配置信息
 */
public class ConfigParser {
  
  //定义一个服务名称和服务配置映射
  protected HashMap<String,ServiceConfig> serviceConfigs = new HashMap<String,ServiceConfig>();
  
  //定义一个参数Bean名称和参数Bean配置映射
  protected HashMap<String,ParamBeanConfig> paramBeanConfigs = new HashMap<String,ParamBeanConfig>();
  
  private static IslLog log = IslLoggerFactory.getLog(ConfigParser.class);
  
  //定义最后的修改时间
  protected long lastModify = 0;
  
  
  //定义静态的单例配置解析器
  private static ConfigParser config = null;
  
  /**
   * Private, so the only instance comes from getConfigParser.
   */
  private ConfigParser(){}
  
  /**
   * 每次调用都检查一次配置文件是否有更新的迹象
   * 有更新则重新解析配置文件
   * 
   * @return
   */
  public static synchronized ConfigParser getConfigParser(){
    //第一次启动应用
    if(config == null ){
      config = new ConfigParser();
      try{
        config.parser();
      }catch(Exception e){
        log.error("load isl-config.xml failure , reason "+e.getMessage(),e);
      }
      // The time is recorded even if parsing failed, so a broken file is not read again until it
      // is modified.
      File file = new File(config.getConfigPath()+Globs.getConfigFile());
      config.lastModify = file.lastModified();
    }else{
      //不是第一次启动应用
      File file = new File(config.getConfigPath()+Globs.getConfigFile());
      // Only a strictly newer time triggers a reload; a file replaced by one with an older or
      // equal timestamp is not parsed again.
      if(file.lastModified() > config.lastModify){
        try{
          config.parser();
        }catch(Exception e){
          log.error("reload isl-config.xml failure , reason "+e.getMessage());
          e.printStackTrace();
        }
        config.lastModify = file.lastModified();
      }
    }
    return config;
  }
  //取得配置文件根目录路径 
  public String getConfigPath(){
    return Globs.getPath();
  }
  public ServiceConfig getService(String name){
    // Returns null when no service with that name was parsed; if several service elements share a
    // name, the last one read wins.
    return this.serviceConfigs.get(name);
  }
  public void addService(ServiceConfig config)throws Exception {
    // Reads the file again from disk instead of using parsed state, then appends a service element
    // under the root and overwrites the same file, pretty-printed; serviceConfigs is left
    // unchanged here.
    Document dom = DomUtil.openXMLDoc(getConfigPath() + Globs.getConfigFile());
    Element root = dom.getRootElement();
//    start setting service info 
    Element service = root.addElement("service");
    service.addElement("id").setText(config.id);
    service.addElement("name").setText(config.name);
    service.addElement("service-class").setText(config.serviceClass);
    XMLWriter writer = new XMLWriter(new FileOutputStream(getConfigPath() + Globs.getConfigFile()), OutputFormat.createPrettyPrint());
    writer.write(dom);
    writer.close();
  }
  /**
   * 解析配置文件
   * @throws Exception
   */
  public void parser()throws Exception{
    //取得配置文件目录
    String path = getConfigPath();
    log.debug("start loading isl-config.xml");
    // Parse errors propagate to getConfigParser, which logs them and keeps the earlier map
    // contents.
    Document dom = DomUtil.openXMLDoc(path + Globs.getConfigFile());
    Element root = dom.getRootElement();
  //读取service标签 
  //start读取服务配置信息
    parserservice(root.elements("service"));
    log.debug("loading isl-config.xml success");
  }
  private void parserservice(List<?> services){
    if(services == null){
      return ;
    }
    // Each direct service child of the root becomes a ServiceConfig keyed by its name text; a
    // service without a name child is stored under a null key, since dom4j's elementText returns
    // null for a missing child.
    for(int i = 0 ; i < services.size() ; i++){
      Element serviceE = (Element)services.get(i);
      ServiceConfig service = new ServiceConfig();
      service.setId(serviceE.elementText("id"));
      service.setName(serviceE.elementText("name"));
      service.setServiceClass(serviceE.elementText("service-class"));
      serviceConfigs.put(service.getName(), service);
    }
  }
  /**
   * 分析配置文件
   * @param args
   */
  public static void main(String[] args) {
    // Loads the configuration once and prints the resulting instance.
    ConfigParser islconfig = ConfigParser.getConfigParser();
    
    System.out.println(islconfig);
  }

}
