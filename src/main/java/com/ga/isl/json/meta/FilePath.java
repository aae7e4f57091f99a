/*
 * Resolves storage folders named by attributes of the report element in V3_1.xml and creates each
 * folder on disk when it is absent. getUserPath builds a per-user folder under savePath, grouped
 * by the user's CORP info. getUploadSusFilesPath returns uploadPath as an absolute path.
 */
package com.ga.isl.json.meta;

import com.lonton.leaf.core.util.DomUtil;
import com.lonton.leaf.core.util.StringUtil;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.Element;

public class FilePath{
  
  public String getUserPath(User user)throws Exception {
    Document dom = DomUtil.openXMLDoc("V3_1.xml");
    Element root = dom.getRootElement();
    
    Element reportE = root.element("report");
    String mainSavePath = reportE.attributeValue("savePath");
    String userGroupid = user.getUserInfo("CORP");
    String filePath="";
    if(StringUtil.isBlank(userGroupid)){
        // savePath is joined with no separator, so it must end with one: savePath "/data/", a
        // blank CORP and user name "u1" give "/data/XXX/u1".
        filePath = mainSavePath + "XXX" + "/" + user.getName();
    }else{
	    filePath = mainSavePath + user.getUserInfo("CORP") + "/" + user.getName();
    }
    File file = new File(filePath);
    if (!file.exists()) {
      file.mkdirs();
    }
	return filePath;
  }
  
  public String getUploadSusFilesPath()throws Exception {
    Document dom = DomUtil.openXMLDoc("V3_1.xml");
    Element root = dom.getRootElement();
    
    Element reportE = root.element("report");
    String mainSavePath = reportE.attributeValue("uploadPath");
	File file = new File(mainSavePath);
	if (!file.exists()) {//start create directory 
		file.mkdirs();
	}

	return file.getAbsolutePath();
  }
}
