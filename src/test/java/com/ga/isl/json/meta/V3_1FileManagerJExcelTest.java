/*
 * Drives V3_1FileManagerJExcel, V3_1WorkBookJExcelApi, FilePath and V3_1DataprocessJSR through
 * real files and reads the results back with jxl. Reports are built as a map whose values pack
 * records with ';', fields with ',' and key/value pairs with '#'. Each produce call writes one
 * workbook into a folder named by the report, and only() finds it and checks its file-name prefix.
 * Other tests cover zip packing, the user and upload folders, and turning request parameters into
 * a map.
 */
package com.ga.isl.json.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpServletRequest;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class V3_1FileManagerJExcelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Month and day are not zero-padded, so 1 July 2024 reads 2024-7-1; file-name prefixes and
	 * parameter cells are derived from it.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-M-d").format(new Date());

	/**
	 * Account records carry name, account number, a code and a type; the trade dates use both '-'
	 * and '/' separators.
	 */
	private HashMap report(String accounts, String transactions) {
		HashMap map = new HashMap();
		map.put("customer", "Zhang San");
		map.put("gist", "cash");
		map.put("reportbankinf", "reportbankname#Bank A;reportor#Li Si;telnumber#010-1;reportdate#20071001");
		map.put("transactionreportinf", "suspicioustype#T01;startdate#2024-07-01;enddate#2024/09/30;remark#");
		map.put("suspiciousaccountinf", accounts);
		map.put("suspicioustransactioninf", transactions);
		map.put("suspiciousfileinf", " ");
		map.put("reportId", "R9");
		return map;
	}

	/** The one workbook written below path: its folder is named by the report, its file by the part before '$'. */
	private Workbook only(File path, String prefix) throws Exception {
		File[] dirs = path.listFiles();
		assertEquals(1, dirs.length);
		File[] files = dirs[0].listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName(), files[0].getName().startsWith(prefix) && files[0].getName().endsWith(".xls"));
		return Workbook.getWorkbook(files[0]);
	}

	@Test
	public void produceLSHFileFillsTheLshTemplate() throws Exception {
		// the second account's last two fields are empty
		new V3_1FileManagerJExcel().produceLSHFile(report("Zhang San,6222001,110101,ID;Li Si,6222009,,", ""), tmp.getRoot().getPath());
		// The prefix drops the hyphens and the first two digits of TODAY and appends 0010, so
		// 2024-7-1 gives 2471 then 24710010.
		Workbook wb = only(tmp.getRoot(), TODAY.replaceAll("-", "").substring(2) + "0010");
		assertEquals("Zhang San", wb.getSheet(0).getCell(1, 0).getContents());
		// Both 2024-07-01 and 2024/09/30 are written in the unpadded yyyy-M-d form, so either
		// separator is accepted.
		assertEquals("2024-7-1", wb.getSheet(0).getCell(1, 5).getContents());
		assertEquals("2024-9-30", wb.getSheet(0).getCell(2, 5).getContents());
		Sheet para = wb.getSheet(1);
		// The count of account records, here two, even though the second has empty trailing
		// fields.
		assertEquals("2", para.getCell(1, 0).getContents());
		// Rows 3 to 6 of the parameter sheet hold today's date and its year, month and day,
		// unpadded as in TODAY.
		assertEquals(TODAY, para.getCell(1, 3).getContents());
		assertEquals(TODAY.split("-")[0], para.getCell(1, 4).getContents());
		assertEquals(TODAY.split("-")[1], para.getCell(1, 5).getContents());
		assertEquals(TODAY.split("-")[2], para.getCell(1, 6).getContents());
	}

	/**
	 * Builds a 20-field transaction whose untouched fields read f0 to f19, so each output cell
	 * shows which field fed it; field 3 is the amount.
	 */
	private String transaction(String payDate, String otherPayDate, String direction) {
		String[] fields = new String[20];
		for (int i = 0; i < fields.length; i++)
			fields[i] = "f" + i;
		fields[3] = "12.5";
		fields[14] = payDate;
		fields[15] = otherPayDate;
		fields[19] = direction;
		return String.join(",", fields);
	}

	@Test
	public void produceSusFileFillsTheSusTemplate() throws Exception {
		String transactions = transaction("2007-10-02", "x", "\ufffd\u05bd\ufffd\u05a7\u0221") + ";"
				+ transaction(" ", "2007-10-05", "\ufffd\u05bd\ufffd\ufffd\ufffd\ufffd");
		new V3_1FileManagerJExcel().produceSusFile(
				report("Zhang San,6222001,110101,ID;Zhang San,6222002,220202,PP", transactions), tmp.getRoot().getPath());
		Workbook wb = only(tmp.getRoot(), TODAY + "-");
		Sheet sheet = wb.getSheet(0);
		assertEquals("Bank A", sheet.getCell(1, 1).getContents());
		// Row 2 takes the first account's fourth field then its third.
		assertEquals("ID", sheet.getCell(1, 2).getContents());
		assertEquals("110101", sheet.getCell(2, 2).getContents());
		// The second account's number lands on row 10, and column 2 stays empty even though that
		// account has a 220202 value.
		assertEquals("6222002", sheet.getCell(1, 10).getContents());
		assertEquals("", sheet.getCell(2, 10).getContents());
		// Reads the first five cells of a transaction row joined with '|'.
		assertEquals("2007-10-02|f1|f0|f2|12.5", row(sheet, 19));
		// The second row, whose field 14 is blank, shows field 15's date and fields 7 and 6
		// instead of 1 and 0.
		assertEquals("2007-10-05|f7|f6|f2|12.5", row(sheet, 20));
		Sheet para = wb.getSheet(1);
		// This template keeps the account count at row 1, not row 0 as in the LSH template.
		assertEquals("2", para.getCell(1, 1).getContents());
		// The eight-digit report date 20071001 is cut by position into 2007, 10 and 01, keeping
		// the leading zero.
		assertEquals("2007", para.getCell(1, 4).getContents());
		assertEquals("10", para.getCell(1, 5).getContents());
		assertEquals("01", para.getCell(1, 6).getContents());

		// no account, a hyphenated eight-character report date, then no report date at all
		HashMap noAccount = report(" ", "");
		noAccount.put("reportbankinf", "reportbankname#Bank A;reportor#Li Si;telnumber#010-1;reportdate#2024-1-5");
		File second = tmp.newFolder();
		new V3_1FileManagerJExcel().produceSusFile(noAccount, second.getPath());
		para = only(second, TODAY + "-").getSheet(1);
		// A blank account string counts as zero accounts.
		assertEquals("0", para.getCell(1, 1).getContents());
		// 2024-1-5 is also eight characters, yet it is split at the hyphens into 2024, 1 and 5
		// rather than by position into 2024, -1 and -5.
		assertEquals("2024|1|5", para.getCell(1, 4).getContents() + "|" + para.getCell(1, 5).getContents() + "|"
				+ para.getCell(1, 6).getContents());
		HashMap noDate = report("Zhang San,6222001,110101,ID", "");
		noDate.put("reportbankinf", "reportbankname#Bank A;reportor#Li Si;telnumber#010-1");
		File third = tmp.newFolder();
		new V3_1FileManagerJExcel().produceSusFile(noDate, third.getPath());
		// With no report date, the year falls back to today's.
		assertEquals(TODAY.split("-")[0], only(third, TODAY + "-").getSheet(1).getCell(1, 4).getContents());
	}

	/** A template put in the configuration folder after the pools were filled gets a pool of its own. */
	@Test
	public void getInstanceTakesATemplateAddedLater() throws Exception {
		// Fills and releases the pool for model.xls first, so late-model.xls appears only after
		// the pools exist.
		V3_1WorkBookJExcelApi.getInstance("model.xls").releaseObject();
		File late = new File("late-model.xls");
		// The template is copied in the working folder, where model.xls is looked up.
		Files.copy(new File("model.xls").toPath(), late.toPath());
		try {
			V3_1WorkBookJExcelApi workBook = V3_1WorkBookJExcelApi.getInstance(late.getName());
			workBook.exportExcel(tmp.getRoot().getPath(), "late.xls");
			workBook.releaseObject();
			// The export keeps both sheets of the copied template.
			assertEquals(2, Workbook.getWorkbook(new File(tmp.getRoot(), "late.xls")).getNumberOfSheets());
		} finally {
			late.delete();
			// Also removes any file of the template's name under V3_1TableConfig.exportpath.
			new File(V3_1TableConfig.exportpath + late.getName()).delete();
		}
	}

	private String row(Sheet sheet, int row) {
		List<String> cells = new ArrayList<String>();
		for (int col = 0; col < 5; col++)
			cells.add(sheet.getCell(col, row).getContents());
		return String.join("|", cells);
	}

	/**
	 * Each file's content is its own relative path, so files with the same name still differ.
	 */
	private File write(String path) throws Exception {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), path.getBytes());
		return file;
	}

	@Test
	public void packageZipFileNumbersRepeatedNamesAndNamesMissingFiles() throws Exception {
		File a = write("one/a.xls");
		File b = write("two/a.xls");
		// Given without .zip; packageZipFile appends it.
		String zip = tmp.getRoot() + "/out/pack";
		// Passes two a.xls files from different folders, two extensionless files named c, and a
		// path that does not exist.
		String result = new V3_1FileManagerJExcel().packageZipFile(new String[] { a.getPath(), b.getPath(),
				write("one/c").getPath(), write("two/c").getPath(), tmp.getRoot() + "/gone.xml" }, zip);
		// The returned text names the file that could not be found.
		assertTrue(result, result.contains("gone.xml"));
		ZipFile zipFile = new ZipFile(zip + ".zip");
		List<String> names = new ArrayList<String>();
		for (Enumeration<?> e = zipFile.entries(); e.hasMoreElements();)
			names.add(e.nextElement().toString());
		zipFile.close();
		Collections.sort(names);
		// A repeated name gets a number before its extension, a.xls then a1.xls, or at the end
		// when there is none, c then c1.
		assertEquals(List.of("a.xls", "a1.xls", "c", "c1"), names);
		// Packed source files are deleted afterwards.
		assertFalse(a.exists());

		File single = write("single.xls");
		// The single-path overload returns the archive path, which is the source path plus .zip.
		assertEquals(single.getPath() + ".zip", new V3_1FileManagerJExcel().packageZipFile(single.getPath()));
		assertTrue(new File(single.getPath() + ".zip").exists());
	}

	@Test
	public void filePathCreatesTheUserAndUploadFolders() throws Exception {
		HashMap info = new HashMap();
		info.put("CORP", "corpA");
		try {
			// The user folder is save/ followed by the CORP entry and the user name, and it is
			// created on disk.
			assertEquals("save/corpA/li", new FilePath().getUserPath(new User("li", info)));
			assertTrue(new File("save/corpA/li").isDirectory());
			// Without a CORP entry the middle folder is XXX.
			assertEquals("save/XXX/wang", new FilePath().getUserPath(new User("wang", new HashMap())));
			assertTrue(new File("save/XXX/wang").isDirectory());
			String upload = new FilePath().getUploadSusFilesPath();
			// The upload folder is the absolute path of upload in the working folder, created if
			// missing.
			assertEquals(new File("upload").getAbsolutePath(), upload);
			assertTrue(new File(upload).isDirectory());
		} finally {
			new File("save/corpA/li").delete();
			new File("save/corpA").delete();
			new File("save/XXX/wang").delete();
			new File("save/XXX").delete();
			new File("upload").delete();
		}
	}

	@Test
	public void changeRequestParamTakesTheFirstValueOfEachParameter() throws Exception {
		final Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("customer", new String[] { "Zhang San", "ignored" });
		params.put("gist", new String[] { "cash" });
		// The proxy answers getParameterNames with the map's keys and every other call with the
		// first value for the name in args[0].
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					if (method.getName().equals("getParameterNames"))
						return Collections.enumeration(params.keySet());
					return params.get(args[0])[0];
				});
		HashMap expected = new HashMap();
		expected.put("customer", "Zhang San");
		expected.put("gist", "cash");
		// Only the first value of each parameter reaches the map, so customer's second value is
		// dropped.
		assertEquals(expected, V3_1DataprocessJSR.changeRequestParam(request));
	}
}
