/*
 * Turns a zip archive of XML reports into Excel files. execute unzips the archive, and
 * getXMLObject parses the XML files into XMlObjectMap objects kept in the shared vector.
 * produceExcels then hands each object's map to ObjectExcelMap, and removeFile deletes the
 * extracted path. The vector links the middle steps, so produceExcels writes nothing unless
 * getXMLObject has run past its checks.
 */
package com.ga.isl.meta;

import com.ga.isl.component.ZipDecompressPackage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * <p>说明：文件管理器</p>
 *
 */
public class FileManager {
	
	/**
	 * 存放转换后的对象
	 */
	private Vector vector;
	
	/**
	 * 根据路径，表明xml文件
	 * @param directory
	 */
	public void getXMLObject(String directory){
		
		if(directory == null)
			return ;
		
		File file = new File(directory);
		if(!file.exists())
			return ;
		
		// Each call starts a fresh list, so objects from an earlier call are dropped.
		vector = new Vector();
		
		if(!file.isFile()){
			File[] childs = file.listFiles();
			
			// Only XML files one level down, inside the subdirectories, are collected; for a plain
			// file list() gives null and it is passed over.
			for(int i = 0; i< childs.length; i++){
				String[] files = childs[i].list();
				if(files != null){
					for(int j = 0; j<files.length; j++){
						// A name without a dot, or whose only dot is its first character such as
						// .xml, gets an empty type and is skipped.
						int index = files[j].lastIndexOf(".");
						String type = "";
						if(index > 0)
							type = files[j].substring(index + 1);
						if("xml".equalsIgnoreCase(type)){
							XMlObjectMap xml = new XMlObjectMap();
							xml.getDataObject(childs[i].getAbsolutePath() + "/" + files[j]);
							vector.add(xml);
						}
					}
				}
			}
		}else{
			XMlObjectMap xml = new XMlObjectMap();
			xml.getDataObject(directory);
			vector.add(xml);
		}
	}
	
	/**
	 * 解压压缩包
	 * @param path
	 */
	public String decompres(String path){
		ZipDecompressPackage decompress = new ZipDecompressPackage();
		String directory = "";
		try {
			File file = new File(path);
			String savePath = file.getAbsolutePath();
			// The archive extracts next to itself into a folder named without its extension, e.g.
			// C:/in/data.zip gives C:/in/data.
			savePath = savePath.substring(0, savePath.lastIndexOf("."));
			directory = decompress.decompres(path, savePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return directory;
	}
	
	/**
	 * 将map 对象转换成 excel
	 * @param savePath
	 */
	public void produceExcels(String savePath){
		if(vector == null)
			return ;
		XMlObjectMap xml = null;
		ObjectExcelMap excel = new ObjectExcelMap();
		for(int i =0; i<vector.size(); i++){
			xml = (XMlObjectMap)vector.get(i);
			excel.produceExcel(xml.getData(), savePath);
		}
	}
	
	/**
	 * 删除文件
	 * @param path
	 */
	public void removeFile(String path){
		if(path == null)
			return ;
		File file = new File(path);
		file.delete();
	}
	
	/**
	 * 执行
	 * @param directory  要转换的路径
	 * @param savePath   转换后excel保存路径
	 */
	public void execute(String directory, String savePath){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss:SSS");
		String path = decompres(directory);
		System.out.println("\ufffd\ufffd\u02bc\ufffd\ufffd\ufffdxml\ufffd\ufffd\ufffd\ufffd"+sdf.format(new Date()));
		getXMLObject(path);
		System.out.println("\ufffd\ufffd\u02bc\ufffd\ufffd\ufffdexcel\ufffd\u013c\ufffd"+sdf.format(new Date()));
		produceExcels(savePath);
		System.out.println("\ufffd\ufffd\ufffdexcel\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd"+sdf.format(new Date()));
		removeFile(path);
	}
	
}
