/*
 * Loads service classes through a fresh ServiceLoader on each call, choosing the subfolder from a
 * per-class state set by setUpdateState. A class with no state comes from lib. START loads from
 * temp, moves temp's files into lib and advances the state to RUNING. Later calls step RUNING to
 * FINISH, then FINISH to no state, all loading from lib. Both state methods are synchronized on
 * the proxy, so state changes and loads do not interleave.
 */
package com.ga.isl.service.load;

import com.ga.isl.Globs;
import com.lonton.leaf.core.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ServiceLoaderProxy {

	private Map<String,ServiceUpdateState> map = new HashMap<String,ServiceUpdateState>();
	public synchronized void setUpdateState(String className,ServiceUpdateState type){
		map.put(className, type);
	}
    public synchronized Class<?> loadNewServiceClass(String className) throws ClassNotFoundException {  
        ServiceLoader loader = null;
        Class<?> cls = null;
        ServiceUpdateState type = map.get(className);
        if(type == null){
        	// With no recorded state, the class is loaded from lib and nothing is stored for it.
        	loader = new ServiceLoader("lib");
        }else {
        	switch (type) {
			case START:
				// load the new jars from temp, then move them into lib
				loader = new ServiceLoader("temp");
				cls = loader.loadClass(className);
				// Runs after the class has been resolved from temp, so the load does not depend on
				// files that are about to move.
				copyFiles(Globs.getServicesLibPath() + "temp", Globs.getServicesLibPath() + "lib");
				map.put(className, ServiceUpdateState.RUNING);
				break;
			case RUNING:
				loader = new ServiceLoader("lib");
				map.put(className, ServiceUpdateState.FINISH);
				break;
			case FINISH:
				loader = new ServiceLoader("lib");
				try {
					map.remove(className);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
        }
        try {  
            // For START this asks the same temp loader again, which returns the class it already
            // loaded.
            cls = loader.loadClass(className);  
        } catch (ClassNotFoundException e) {  
            e.printStackTrace();  
            throw e;
        }
        return cls;  
    } 
	 /**
	  * Ignores the update state and resolves through Class.forName, which uses this class's own
	  * loader rather than any ServiceLoader.
	  */
	 public Class<?> loadClass(String className) throws ClassNotFoundException{
		 return Class.forName(className);
	 }
	 /**
	  * Moves the folder's contents by copying each entry of src into desc under the same name,
	  * then deleting the source; desc is joined with "/".
	  */
	 public void copyFiles(String src, String desc){
		File file = new File(src);
		if(file.exists()){
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				 FileUtil.copyFile(files[i], new File(desc + "/" + files[i].getName()));
				 files [i].delete();
			}
		}
	}
    public static enum ServiceUpdateState{
    	START,RUNING,FINISH
    }
}
