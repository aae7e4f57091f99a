/*
 * Swing window for choosing a zip archive and an output folder and starting the conversion. draw
 * reads default paths from pathConfig.properties and builds the widgets. actionPerformed,
 * registered on all three buttons and the check box, tells their events apart and on submit starts
 * a ProduceExcelThread. The widget fields are package-visible because that thread writes its
 * status into label and descPath.
 */
package com.ga.isl.meta;

import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MainFrame extends JFrame implements ActionListener{
	
	private static final long serialVersionUID = 1L;

	FileDialog dialog = null;
	
	JTextField input = null;
	
	JLabel label = null;
	
	JLabel descPath = null;
	
	JCheckBox jcheckBox = null;
	
	JTextField savePath = null;
	
	Properties properties = null;
	
	/**
	 * 绘制图形
	 * 
	 */
	public void draw(){
		properties = new Properties();
		String srcDefaultPath = "";
		String descDefaultPath = "";
		// The file is looked up in the working directory; if it is missing or unreadable the trace
		// is printed and both fields start empty.
		try (FileInputStream in = new FileInputStream("pathConfig.properties")) {
			properties.load(in);
			srcDefaultPath = properties.getProperty("srcPath");
			descDefaultPath = properties.getProperty("savePath");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setSize(380, 200);
		
		input = new JTextField(20);
		input.setText(srcDefaultPath);
		JButton button = new JButton("\u0461\ufffd\ufffd\ufffd\u013c\ufffd");
		JButton submit = new JButton("\u0237\ufffd\ufffd");
		JButton cancel = new JButton("\ufffd\u02f3\ufffd");
		submit.setBounds(1,1,1,1);
		
		button.addActionListener(this);
		submit.addActionListener(this);
		cancel.addActionListener(this);
		
		label = new JLabel("");
		label.setForeground(Color.RED);
		
		descPath = new JLabel("");
		
		jcheckBox = new JCheckBox();
		jcheckBox.addActionListener(this);
		JLabel saveLabel = new JLabel("\ufffd\ufffd\ufffd\ufffd\u00b7\ufffd\ufffd");
		savePath = new JTextField(20);
		savePath.setEditable(false);
		savePath.setText(descDefaultPath);
		
		Container content = getContentPane();
		// Five rows, one panel each: source path with the dialog button, save path with its check
		// box, the two action buttons, the status label and the result path.
		content.setLayout(new GridLayout(5,1));
		JPanel p1 = new JPanel();
		JPanel p2 = new JPanel();
		JPanel p3 = new JPanel();
		JPanel p4 = new JPanel();
		JPanel p5 = new JPanel();
		content.add(p1);
		content.add(p2);
		content.add(p3);
		content.add(p4);
		content.add(p5);
		
		p3.setLayout(new FlowLayout());
		p4.setLayout(new FlowLayout());
		
		p1.add(input);
		p1.add(button);
		p2.add(saveLabel);
		p2.add(jcheckBox);
		p2.add(savePath);
		p3.add(submit);
		p3.add(cancel);
		p4.add(label);
		p5.add(descPath);
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setVisible(true);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		Object action = e.getSource();
		if(action instanceof JButton){
			JButton button = (JButton) action;
			String text = button.getText();
			// Buttons are told apart by their label text, so each literal here must match the one
			// used in draw.
			if("\u0461\ufffd\ufffd\ufffd\u013c\ufffd".equals(text)){
				label.setText("");
				descPath.setText("");
				// The dialog is built once, starting in the directory named by the srcPath
				// property, and is reused on later clicks; a cancelled dialog returns null and
				// leaves the input unchanged.
				if(dialog == null){
					dialog = new FileDialog(this, "\ufffd\ufffd", FileDialog.LOAD);
					String path = properties.getProperty("srcPath");
					if(path == null)
						path = "";
					dialog.setDirectory(new File(path).getAbsolutePath());
				}
				dialog.setVisible(true);
				String dir = dialog.getDirectory();
				String name = dialog.getFile();
				if(name == null || dir == null)
					return ;
				// A chosen name without a dot is dropped, leaving just the directory; otherwise
				// C:/data/ and a.zip give C:/data/a.zip.
				if(name.lastIndexOf(".") < 0)
					name = "";
				name = dir + name;
				input.setText(name);
			}
			else if("\u0237\ufffd\ufffd".equals(text)){

				String filePath = input.getText();
				// Only a path ending in lower-case .zip is accepted; anything else shows a message
				// in the status label.
				if(filePath == null || !filePath.endsWith(".zip")){
					label.setText("\ufffd\ufffd\u0461\ufffd\ufffdzip\ufffd\u013c\ufffd");
					return ;
				}
				label.setText("\ufffd\ufffd\ufffd\ufffd\u05b4\ufffd\u0423\ufffd\ufffd\ufffd\ufffd\u053a\ufffd...");
				File srcFile = new File(filePath);
				String savePathStr = savePath.getText();
				// Builds the output folder from the save field plus the archive's base name, e.g.
				// out and reports.zip give out/reports/.
				if(!savePathStr.endsWith("/") && !savePathStr.endsWith("\\"))
					savePathStr += "/";
				String srcName = srcFile.getName();
				savePathStr += srcName.substring(0, srcName.lastIndexOf(".")) + "/";
				if(savePathStr == null)
					savePathStr = "";
				// The conversion runs on its own thread so this handler returns at once; that
				// thread writes the result into label and descPath.
				ProduceExcelThread newThread = new ProduceExcelThread(this, filePath, savePathStr);
				newThread.start();
				
			}else if("\ufffd\u02f3\ufffd".equals(text)){
				dispose();
				System.exit(0);
			}
		}else if(action instanceof JCheckBox){
			// The save field is editable only while the check box is ticked.
			if(jcheckBox.isSelected())
				savePath.setEditable(true);
			else
				savePath.setEditable(false);
		}
	}
	
	/**
	 * 程序入口
	 * @param args
	 */
	public static void main(String[] args) {
		MainFrame frame = new MainFrame();
		frame.draw();
	}
	
}
