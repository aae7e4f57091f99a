/*
 * Turns parameter maps into Excel workbooks and packs files into zip archives. produceFile gets
 * report and parameter maps from V3_1DataprocessJSR, fills the "model.xls" workbook and exports it
 * into a directory named after the last part of savePath. It then copies the listed attachment
 * files into that directory's data folder. produceLSHFile and produceSusFile follow the same path
 * with other templates and take the directory name from the data set's LSH name; the sus variant
 * also passes column configs from V3_1SusTableConfig. packageZipFile hands files or directory
 * trees to the recursive zip method, which uses the instance's map field to number duplicate entry
 * names and deletes each writable source file after writing it.
 */
package com.ga.isl.json.meta;

import com.lonton.leaf.core.util.FileUtil;
import com.lonton.leaf.core.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

import org.apache.tools.zip.ZipEntry;

public class V3_1FileManagerJExcel {
	
	/**
	 * Maps an entry path to the last number appended to it; zip reads and updates it, and each
	 * packageZipFile call clears it before writing its archive.
	 */
	private HashMap map = new HashMap();
	 
	 /**
	  * 批量生成excel文件
	  * @param paramaterDataV 每个元素为一个文件的参数HashMap
	  * @param path 输出目录
	  * @return 各文件所在的目录
	  * @throws Exception 所有文件均生成失败时抛出
	  */
	 public String[] batchProduceFile(Vector paramaterDataV, String path) throws Exception {
		 // Holds only the directories of files produced without an exception; a failing element is
		 // printed and skipped so the remaining maps are still processed.
		 Vector fileNameV = new Vector();
		 for (int i = 0; i < paramaterDataV.size(); i++) {
			 try {
				 HashMap paramaterData = (HashMap)paramaterDataV.elementAt(i);
				 String fileName = produceFile(paramaterData, path);
				 fileNameV.add(fileName);
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		 }
		 // Throws only when no element succeeded, which includes an empty input vector.
		 if (fileNameV.size() == 0) {
			 throw new Exception("\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffd?");
		 }
		 String[] names = new String[fileNameV.size()];
		 fileNameV.copyInto(names);
		 return names;
	 }
	 /**
	  * 生成excel文件并复制附件
	  * @param paramaterData 参数map，含fileName和savePath
	  * @param path 输出目录
	  * @return 生成文件所在的目录
	  * @throws Exception
	  */
	 public String produceFile(HashMap paramaterData, String path) throws Exception {
		 // A null map yields null, which batchProduceFile would add to its result as an element.
		 if (paramaterData == null) return null;
		 String name = (String)paramaterData.get("fileName");
		 String savePath = (String)paramaterData.get("savePath");
		 // The output directory is path plus the last component of savePath, e.g. savePath
		 // "/in/rep01" with path "/out/" gives "/out/rep01"; path is joined without a separator,
		 // so it must end with one.
		 String parentDir = new File(savePath).getName();
		 //jxl组装map
		 V3_1DataSet data = new V3_1DataprocessJSR(paramaterData); 
		 
		 //jxl，得到reportMap 实体表单Map和paramap表单
		 HashMap reportMap = data.getReportDataMap();
		 HashMap paraMap = data.getParaDataMap();
		 
		 //创建文件路径  
		 String dirName = path + parentDir;
		 File dir = new File(dirName);
		 if (dir.exists()) {
			 dir.delete();
		 }
		 dir.mkdirs();
		 // The data subfolder receives the attachment copies made below.
		 new File(dirName + "/data").mkdirs();
		 
		V3_1WorkBookJExcelApi workBook = V3_1WorkBookJExcelApi.getInstance("model.xls");
		workBook.setReportSheet(reportMap);
		workBook.setParaSheet(paraMap);
		 //导出excel文件到dirName目录
		String exportFileName = name + ".xls";
		workBook.exportExcel(dirName, exportFileName);
		
		workBook.releaseObject();
		workBook = null;
		
		// 处理附件
		Vector suspiciousfileinfs = (Vector)reportMap.get("suspiciousfileinf");
		for (int i = 0; i < suspiciousfileinfs.size(); i++) {
			String fileName = (String)((Object[])suspiciousfileinfs.elementAt(i))[0];
			if (StringUtil.isBlank(fileName)) continue;
			String filePathName = savePath + "/data/" + fileName;
			File srcFile = new File(filePathName);
			File destFile = new File(dirName + "/data/" + fileName);
			// Both paths are compared canonically against their data folders, so a name such as
			// "../x" that resolves outside either folder is skipped instead of copied.
			if (!isInsideDir(new File(savePath + "/data"), srcFile)
					|| !isInsideDir(new File(dirName + "/data"), destFile)) continue;
			FileUtil.copyFile(srcFile, destFile);
		}
		suspiciousfileinfs.clear();
		 
		 // Clearing the caller's paramaterData and the data set's maps means the caller sees an
		 // empty map after this returns.
		 paramaterData.clear();
		 reportMap.clear();
		 paraMap.clear();
		 System.gc();
		 return dirName;
	 }
	 /**
	  * 判断文件是否位于指定目录之下
	  * @param base 目录
	  * @param f 文件
	  * @return 位于目录之下时返回true
	  * @throws IOException
	  */
	 private static boolean isInsideDir(File base, File f) throws IOException {
		 // Canonical paths resolve ".." and links, so the check is on the real location.
		 String basePath = base.getCanonicalPath();
		 String filePath = f.getCanonicalPath();
		 // Appending the separator stops "/a/data2/f" from matching base "/a/data"; the base
		 // directory itself does not match either.
		 return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	 }
	 /**
	  * 按lshmodel.xls模板生成excel文件
	  * @param paramaterData 参数map
	  * @param path 输出目录
	  * @return 生成文件所在的目录
	  * @throws Exception
	  */
	 public String produceLSHFile(HashMap paramaterData, String path) throws Exception {
		 
		 //jxl组装map
		 V3_1DataSet data = new V3_1DataprocessJSR(paramaterData); 
		 //jxl，得到reportMap 实体表单Map和paramap表单
		 HashMap reportMap = data.getReportDataMap();
		 HashMap paraMap = data.getLshParaDataMap();
		 
		 //创建文件路径  
		 String name = data.getLSHExcelName();
		 // The export file name is the text before the first "$" in this name, e.g. "abc$def"
		 // gives "abc.xls".
		 String dirName = path + "/"+name;
		 File dir = new File(dirName);
		 if (dir.exists()) {
			 dir.delete();
		 }
		 dir.mkdirs();
		 
		V3_1WorkBookJExcelApi workBook = V3_1WorkBookJExcelApi.getInstance("lshmodel.xls");
		workBook.setReportSheet(reportMap);
		workBook.setParaSheet(paraMap);
		 //导出excel文件到dirName目录
		String exportFileName = name.substring(0,name.indexOf("$")) + ".xls";
		workBook.exportExcel(dirName, exportFileName);
		workBook.releaseObject();
		workBook = null;
		 System.gc();
		 return dirName;
	 }
	 /**
	  * 按susmodel.xls模板生成可疑交易excel文件
	  * @param paramaterData 参数map
	  * @param path 输出目录
	  * @return 生成文件所在的目录
	  * @throws Exception
	  */
	 public String produceSusFile(HashMap paramaterData, String path) throws Exception {
		 
		 //jxl组装map
		 V3_1DataSet data = new V3_1SusDataproccess(paramaterData); 
		 //jxl，得到reportMap 实体表单Map和paramap表单
		 HashMap reportMap = data.getReportDataMap();
		 HashMap paraMap = data.getLshParaDataMap();
		 //创建文件路径  
		 String name = data.getLSHExcelName();
		 String dirName = path + "/"+name;
		 File dir = new File(dirName);
		 if (dir.exists()) {
			 dir.delete();
		 }
		 dir.mkdirs();
		 //获取模型vector，得到表单和参数表单Config数组
		Vector reportcellsConf = V3_1SusTableConfig.reportcells;
		Vector paracellsConf = V3_1SusTableConfig.paracells;
		V3_1WorkBookJExcelApi workBook = V3_1WorkBookJExcelApi.getInstance("susmodel.xls");
		workBook.setReportSheet(reportMap,reportcellsConf);
		workBook.setParaSheet(paraMap,paracellsConf);
		String exportFileName = name.substring(0,name.indexOf("$")) + ".xls";
		workBook.exportExcel(dirName, exportFileName);
		
		workBook.releaseObject();
		workBook = null;
		 System.gc();
		 return dirName;
	 }

	 /**
	  * 打包函数
	  * @param fileNames
	  * @param zipFileName
	  * @return 不存在的文件的提示信息
	  * @throws Exception
	  */
	 public String packageZipFile(String[] fileNames, String zipFileName) throws Exception {
		 String result = "";
		 // ".zip" is appended if missing, then all spaces are removed, e.g. "/tmp/my report"
		 // becomes "/tmp/myreport.zip"; the parent folder is taken up to the last "/", so the name
		 // must contain one.
		 if (!zipFileName.endsWith(".zip"))
			 zipFileName += ".zip";
		 zipFileName = zipFileName.replaceAll(" ", "");
		 File zipFileNameFile = new File(zipFileName.substring(0, zipFileName.lastIndexOf("/")));
		 if (!zipFileNameFile.exists()) {
			 zipFileNameFile.mkdirs();
		 }
		
		 ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
		 // 同名文件只在同一个压缩包内编号
		 map.clear();
		 try {
			 for (int i = 0; i < fileNames.length; i++) {
				File file = new File(fileNames[i]);
				// Missing files are listed in the returned message instead of failing the call;
				// existing ones are added at the archive root under their own names.
				if (!file.exists()) {
					result += "\ufffd\u013c\ufffd"+file.getName()+"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n";
				} else {
					zip(out, file, file.getName());
				}
			 }
			 out.flush();
		 } finally {
			 out.close();
		 }
		 return result;
	 }
	 /**
	  * 打包单个文件
	  * @param fileName
	  * @return
	  * @throws Exception
	  */
	 public String packageZipFile(String fileName) throws Exception {
		 String result = "";
		 File file = new File(fileName);
		 if (!file.exists()) {
			 result += "\ufffd\u013c\ufffd"+file.getName()+"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n";
			 // A missing file gives "", otherwise the call returns the zip path, which is fileName
			 // + ".zip" next to the file.
			 return "";
		  } 
	     String zipFileName = fileName + ".zip";
		 File zipFileNameFile = new File(zipFileName.substring(0, zipFileName.lastIndexOf("/")));
		 if (!zipFileNameFile.exists()) {
			 zipFileNameFile.mkdirs();
		 }
		  ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
		  map.clear();
		  try {
			  zip(out, file, file.getName());
			  out.flush();
		  } finally {
			  out.close();
		  }
		  
		  return zipFileName;
	 }
	 /**
	  * 删除文件
	  * @param fileNames
	  * @throws Exception
	  */
	 public void deleteFile(String[] fileNames) throws Exception {
		  for (int i = 0; i < fileNames.length; i++) {
		     File f = new File(fileNames[i]);
		     if (f.exists())
		      f.delete();
		  }
	 }
	 
	 /**
	  * 递归写入压缩包，写入后删除可写的源文件
	  * @param out
	  * @param f
	  * @param base
	  * @throws Exception
	  */
	  private void zip(ZipOutputStream out, File f, String base) throws Exception {
		  // An empty directory produces no entry; otherwise a "base/" entry is written and each
		  // child is zipped under "base/child".
		  if (f.isDirectory()) {
		   if (f.list().length == 0)
		    return;
		   File[] fl = f.listFiles();
		   out.putNextEntry(new ZipEntry(base + "/"));
		   base = base.length() == 0 ? "" : base + "/";
		   for (int i = 0; i < fl.length; i++) {
		    zip(out, fl[i], base + fl[i].getName());
		   }
		  } else {
		   //防止 同名文件被覆盖
		   Integer intg = (Integer)map.get(base);
		   if (intg == null) {
		    map.put(base, new Integer(0));
		   }
		   else {
		    // 编号加在扩展名之前，保留原扩展名；无扩展名的文件编号加在末尾
		    int dot = base.lastIndexOf('.');
		    // A dot at or before the last "/" belongs to a directory name, as in "v1.0/file", so
		    // the number goes at the end.
		    if (dot <= base.lastIndexOf('/'))
		     dot = base.length();
		    String filePath = base.substring(0, dot);
		    int fileIndex = intg.intValue() + 1;
		    map.put(base, new Integer(fileIndex));
		    base = filePath + fileIndex + base.substring(dot);
		   }
		   out.putNextEntry(new ZipEntry(base));
		   FileInputStream in = new FileInputStream(f);
		   // Copies in 2048-byte chunks until read returns -1 at end of file.
		   byte[] arr = new byte[2048];
		   int b;
		   try {
			   while ((b = in.read(arr)) > 0) {
			    out.write(arr, 0, b);
			    out.flush();
			   }
		   } finally {
			   in.close();
		   }
		   arr = null;
		   // Zipping consumes its inputs: each writable source file is removed once copied, while
		   // directories are left in place.
		   if(f.canWrite()) {
		    f.delete();
		   }
		  }
	 }
}
