/*
 * Worker thread that runs FileManager.execute for one archive and then reports to the MainFrame
 * that started it. It sets that frame's status label and shows the absolute save path.
 */
package com.ga.isl.meta;

import java.io.File;

/**
 * <p>说明： 产生excel的线程</p>
 *
 */
public class ProduceExcelThread extends Thread {

	private String filePath = "";
	
	private String savePath = "";
	
	private MainFrame frame = null;
	
	public ProduceExcelThread (MainFrame frame, String filePath, String savePath){
		this.frame = frame;
		this.filePath = filePath;
		this.savePath = savePath;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		FileManager manage = new FileManager();
		manage.execute(filePath, savePath);
		File file = new File(savePath);
		frame.label.setText("\u05b4\ufffd\ufffd\ufffd\ufffd\u0263\ufffd");
		frame.descPath.setText("\ufffd\ufffd\ufffd\ufffd\u00b7\ufffd\ufffd\ufffd\ufffd"+file.getAbsolutePath());
	}

}
