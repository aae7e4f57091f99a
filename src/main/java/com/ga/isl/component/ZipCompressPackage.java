/*
 * Writes files and folders into a zip archive through one ZipOutputStream shared across calls. A
 * compress call opens the stream if none is open and adds the source under its name without
 * extension. The stream is closed when commit is true. With commit false, later calls add entries
 * to the same open archive, whatever target path they pass, until a commit or close ends it.
 */
package com.ga.isl.component;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

public class ZipCompressPackage implements ICompressPackage {
	private ZipOutputStream out=null;
	
	@Override
	public String compress(String filePath,boolean commit) throws IOException{
		File srcFile = new File(filePath);
		if(!srcFile.exists())return null;
		String zipFileName = srcFile.getName() + ".zip";
		// Falls back to a backslash when no slash past the first character exists; example:
		// /data/a.txt gives index 5 and the path /data/a.txt.zip.
		int index = filePath.lastIndexOf("/");
		if(index<=0){
			index = filePath.lastIndexOf("\\");
		}
		String zipFilePath = filePath.substring(0,index+1) + zipFileName;
		return compress(filePath,zipFilePath,commit);
	}
	@Override
	public String compress(String filePath,String descPackagePath,boolean commit) throws IOException{
		if(descPackagePath==null){
			return compress(filePath,commit);
		}
		int index = descPackagePath.lastIndexOf("/");
		if(index<=0){
			index = descPackagePath.lastIndexOf("\\");
		}
		
		// A bare name or a root-level path keeps its separator, or gives "" for the working folder.
		File file = new File(descPackagePath.substring(0,index+1));
		if(!file.exists())file.mkdirs();
		
		File srcFile = new File(filePath);
		if(!srcFile.exists())return null;
		
		if (out==null) {
			File zipFile = new File(descPackagePath);
			FileOutputStream fos = new FileOutputStream(zipFile);
			out = new ZipOutputStream(fos);
		}
		
		String zipFileName = srcFile.getName();
		
		int len = zipFileName.length();
		// Only the last extension is dropped: report.tar.gz becomes report.tar, while .cfg keeps
		// its full name because its dot is at index 0.
		index = zipFileName.lastIndexOf('.');
		if(index>0){
			len = index; 
		}
		
		// For a folder this base names the top directory entry; for a file it is the entry name,
		// so a.txt is stored as a.
		compress(srcFile, zipFileName.substring(0,len));
		
		if(commit){
			out.flush();
			out.close();
			out = null;
		}
		
		return descPackagePath;
	}
	/**
	  * 压缩
	  * @param file
	  * @param base
	  * @throws IOException
	  */
	 public void compress(File file,String base) throws IOException{
	    if(file.isDirectory()){
	     File[] files = file.listFiles();
	     out.putNextEntry(new ZipEntry(base + "/"));
	     // Children go under base/, which keeps a folder's tree under its own top-level entry.
	     base = base.length() == 0 ? "" : base + "/";
	     for (int i = 0; i < files.length; i++) {
	    	 compress(files[i], base + files[i].getName());
	     }
	    }else{
	     out.putNextEntry(new ZipEntry(base));
	     
	     FileInputStream in = new FileInputStream(file);
	     int len;
	     byte[] buffer = new byte[2048];
	     try{
	      while((len = in.read(buffer)) > 0){
	       out.write(buffer,0,len);
	       out.flush();
	      }
	     }finally{
	      in.close();
	     }
	     buffer = null;
	    }
	   }

	@Override
	public void close() throws IOException {
		// Does nothing when no archive is open, e.g. after a committing compress call.
		if(out!=null){
			try{
			out.flush();
			}finally{
			// close runs even when flush throws, and the next call starts a new archive.
			out.close();
			out = null;
			}
		}
		
	}
}
