/*
 * Runs FileManager.execute on a sample zip of report XMLs spread over two subfolders and checks
 * the workbooks it writes under the save folder: the cells of each report, the parameter sheet,
 * the copied attachment, and that a bad XML produces no workbook and stops nothing else.
 */
package com.ga.isl.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** What the window's confirm button starts: the sample zip, two subfolders, three good XMLs and a bad one. */
	@Test
	public void executeWritesAWorkbookPerReportXml() throws Exception {
		File zip = new File(tmp.getRoot(), "reports.zip");
		// The sample is found relative to the working folder, which therefore must sit one level
		// below the project root.
		Files.copy(new File("../src/test/resources/sample/reports.zip").toPath(), zip.toPath());
		// Ends in '/' because the workbook paths below are built by plain concatenation.
		String save = tmp.getRoot() + "/save/reports/";
		new FileManager().execute(zip.getPath(), save);

		Workbook r1 = Workbook.getWorkbook(new File(save + "branchA/r1.xls"));
		Sheet report = r1.getSheet(0);
		assertEquals("Zhang San", report.getCell(1, 0).getContents());
		assertEquals("R001", report.getCell(3, 0).getContents());
		assertEquals("Bank A", report.getCell(0, 3).getContents());
		assertEquals("T02", report.getCell(0, 6).getContents());
		assertEquals("6222002", report.getCell(1, 10).getContents());
		// The amount is written as a number cell, not as text.
		assertEquals(2000, ((jxl.NumberCell) report.getCell(2, 20)).getValue(), 0);
		assertEquals("evidence.txt", report.getCell(0, 29).getContents());
		// The parameter sheet holds the account count, 2, and a 1 in row 2.
		assertEquals("2", r1.getSheet(1).getCell(1, 0).getContents());
		assertEquals("1", r1.getSheet(1).getCell(1, 2).getContents());
		// The attachment named in the report is copied into a data folder beside the workbook.
		assertEquals("statement\n", new String(Files.readAllBytes(new File(save + "branchA/data/evidence.txt").toPath())));

		// the second report of the same folder goes through the reused workbook
		Sheet second = Workbook.getWorkbook(new File(save + "branchA/r2.xls")).getSheet(0);
		assertEquals("Wang Wu", second.getCell(1, 0).getContents());
		assertEquals("6223001", second.getCell(1, 9).getContents());
		// This report has only one account, so row 10 is empty, and it names no attachment, so row
		// 29 is empty.
		assertEquals("", second.getCell(1, 10).getContents());
		assertEquals("", second.getCell(0, 29).getContents());

		assertEquals("Zhao Liu", Workbook.getWorkbook(new File(save + "branchB/r3.xls")).getSheet(0).getCell(1, 0).getContents());
		// The bad XML gets no workbook, and execute still finishes without throwing.
		assertFalse(new File(save + "branchB/bad.xls").exists());
	}
}
