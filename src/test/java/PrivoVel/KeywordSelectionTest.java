/*
 * Runs the keyword program end to end as a separate Java process over generated settings and
 * spreadsheet files, then checks its exit status, console text, CSV log, Errors.txt, HTML report,
 * master log and screenshots. One shared run, made once before all tests, feeds the first two
 * tests; the other tests each build a fresh folder and run again. run writes the inputs and hands
 * over to start, which launches the process and returns the exit code, a newline and the captured
 * output; read and only then fetch the files the run left behind.
 */
package PrivoVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts KeywordSelection as the user does, in a folder of its own with data.properties, the sheet
 * and webdriver/chromedriver.exe, and checks what the run writes.
 */
public class KeywordSelectionTest {

	/**
	 * As a class rule the folder is made once for the whole class, so the shared run folder lives
	 * until every test has finished and is deleted afterwards.
	 */
	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Folder and combined output of the shared run made in runKeywords; the first two tests read
	 * both instead of running again.
	 */
	static File keywordRun;
	static String keywordOutput;

	/**
	 * Turns a test classpath resource into a file URI string that the browser can load as a local
	 * page; a missing resource makes getResource return null and the call throw.
	 */
	static String page(String name) throws Exception {
		return Paths.get(KeywordSelectionTest.class.getResource("/" + name).toURI()).toUri().toString();
	}

	/**
	 * Writes the settings (the shipped data.properties with the given key=value changes) and the
	 * sheet, each row keyword, arguments..., Description, Report; then runs the program.
	 */
	static String run(File dir, String[] settings, String[]... rows) throws Exception {
		// The shipped data.properties is read relative to the test JVM's working directory, so the
		// tests must start from the project root.
		Properties prop = new Properties();
		try (FileReader shipped = new FileReader("data.properties")) {
			prop.load(shipped);
		}
		// The key is the text before the first '=' and the value all text after it, so "A=b=c"
		// sets A to "b=c" and "TakeScreenshot=False" sets TakeScreenshot to False.
		for (String setting : settings) {
			prop.setProperty(setting.split("=")[0], setting.substring(setting.indexOf('=') + 1));
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, "data.properties"))) {
			prop.store(out, null);
		}
		Workbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		String[] header = { "Keyword", "Argument1", "Argument2", "Argument3", "Argument4", "Description", "Report" };
		// Runs rows.length + 1 times: sheet row 0 gets the header and sheet row r gets rows[r -
		// 1].
		for (int r = 0; r <= rows.length; r++) {
			String[] cells = r == 0 ? header : rows[r - 1];
			Row row = sheet.createRow(r);
			// The last two entries always land in columns 5 and 6 and the others keep their index;
			// for { "enter_URL", url, "", "0" } the keyword goes to column 0, the URL to 1, the
			// empty Description is skipped and "0" goes to 6.
			for (int c = 0; c < cells.length; c++) {
				// Empty strings leave no cell at all, so new String[] {} yields a row with no
				// cells, the blank row the program is expected to skip.
				if (cells[c].isEmpty()) continue;
				// Whole numbers (Report 0, WaitExecution's milliseconds) go in as number cells, as Excel keeps them.
				Cell cell = row.createCell(c == cells.length - 2 ? 5 : c == cells.length - 1 ? 6 : c);
				if (cells[c].matches("\\d+")) cell.setCellValue(Integer.parseInt(cells[c])); else cell.setCellValue(cells[c]);
			}
		}
		// The program is expected to find its sheet under this name in its working folder, next to
		// the settings.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "TestCases.xls"))) {
			workbook.write(out);
		}
		return start(dir);
	}

	static String start(File dir) throws Exception {
		// Checked with NOFOLLOW_LINKS so a link made by an earlier run in the same folder counts
		// as present and is not created a second time, which would throw; when absent, it is
		// linked to the first executable chromedriver on PATH.
		Path driver = dir.toPath().resolve("webdriver/chromedriver.exe");
		if (!Files.exists(driver, LinkOption.NOFOLLOW_LINKS)) {
			Files.createDirectories(driver.getParent());
			for (String bin : System.getenv("PATH").split(File.pathSeparator)) {
				if (new File(bin, "chromedriver").canExecute()) { Files.createSymbolicLink(driver, Paths.get(bin, "chromedriver")); break; }
			}
		}
		// Standard output and error are merged into this one file, so Java exceptions and console
		// lines appear together.
		File output = new File(dir, "output.txt");
		// The program runs in a locale that writes a decimal comma, as on many users' machines.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.language=de", "-Duser.country=DE",
				"-cp", System.getProperty("java.class.path"), "PrivoVel.KeywordSelection")
				.directory(dir).redirectErrorStream(true).redirectOutput(output).start();
		// waitFor gives false after five minutes while the process still runs; the assertion must
		// come before exitValue, which would throw on a live process.
		assertTrue("the run ends in time", process.waitFor(5, TimeUnit.MINUTES));
		return process.exitValue() + "\n" + read(output);
	}

	/**
	 * Decodes with the platform default charset.
	 */
	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * Gives the first file in dir that matches the glob, for names that carry a run timestamp;
	 * with no match iterator().next() throws NoSuchElementException.
	 */
	static String only(File dir, String glob) throws IOException {
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir.toPath(), glob)) {
			Path file = files.iterator().next();
			return read(file.toFile());
		}
	}

	/**
	 * The row list mixes working keywords, rows with unknown names or missing elements, a blank
	 * row, a JavaScript error page and, last, a wait with text "soon" after the browser is closed.
	 */
	@BeforeClass
	public static void runKeywords() throws Exception {
		keywordRun = temp.newFolder();
		String page1 = page("page1.html");
		keywordOutput = run(keywordRun, new String[] { "TakeScreenshot=False", "GenerateMasterLog=False" },
				new String[] { "open_Browser", "Chrome", "Open Browser", "0" },
				new String[] { "enter_URL", page1, "", "0" },
				new String[] { "enter_Text", "id", "name", "John", "", "0" },
				new String[] { "click_On_Button", "id", "search", "Search", "" },
				new String[] { "enter_URL", page1, "", "0" },
				new String[] { "click_On_Radio", "name", "kind", "active", "Radio", "" },
				new String[] { "enter_URL", page1, "", "0" },
				new String[] { "DatefromPicker", "id", "cal", "Date", "" },
				new String[] { "click_On_LaLi", "css", "#menu li", "any", "", "0" },
				new String[] { "click_On_Button", "id", "alertbtn", "", "0" },
				new String[] { "ClickonAlert", "", "0" },
				new String[] { "click_On_Link", "id", "next", "Link", "" },
				new String[] { "enter_URL", page1 + "#late", "", "0" },
				new String[] { "enter_Text", "id", "name", "a", "Early", "" },
				new String[] { "WaitExecution", "0", "", "0" },
				new String[] { "enter_Text", "id", "name", "b", "Late", "" },
				new String[] { "getscreenshot", "shot", "", "0" },
				new String[] { "noSuchKeyword", "x", "", "0" },
				new String[] { "enter_Text", "id", "missing", "x", "", "0" },
				new String[] {},
				new String[] { "click_On_Radio", "id", "missing", "x", "", "0" },
				new String[] { "enter_URL", page("page3.html"), "", "0" },
				new String[] { "click_On_Button", "id", "go", "Broken", "" },
				new String[] { "close_Browser", "", "0" },
				new String[] { "WaitExecution", "soon", "", "0" });
	}

	@Test
	public void keywordsDriveTheBrowserAndReportedRowsAreLogged() throws Exception {
		String log = only(new File(keywordRun, "Log"), "Log_*.csv");
		assertTrue(log, log.contains(", click_On_Button, "));
		assertTrue(log, log.contains(",Search,No record found,"));
		assertTrue(log, log.contains(",Radio,No record found,"));
		assertTrue(log, log.contains(",Date,No record found,"));
		assertTrue(log, log.contains(",Link,No record found,"));
		// The late text shows three seconds after the load: only WaitExecution lets the check see it.
		assertTrue(log, log.contains(",Early,,"));
		assertTrue(log, log.contains(",Late,No record found,"));
		assertFalse(log, log.contains("For input string"));
		// The page's empty error heading doesn't hide its JavaScript error.
		assertTrue(log, log.contains(",Broken,Uncaught ReferenceError: notDefined is not defined,"));
		// \R matches any line break; expects LALI, then a line ending in 2, then two lines holding
		// li.
		assertTrue(keywordOutput, keywordOutput.matches("(?s).*LALI\\R[^\\n]*2\\Rli\\Rli\\R.*"));
		assertTrue(keywordOutput, keywordOutput.matches("(?s).*ClickonAlert - \\[\\]\\RHello alert\\R.*"));
		// Takes the first entry of Screenshots as the run's folder and needs a non-empty shot.png
		// inside it.
		assertTrue(new File(keywordRun, "Screenshots").listFiles()[0].toPath().resolve("shot.png").toFile().length() > 0);
		// close_Browser quit the driver, which the wait after that row then finds.
		assertTrue(keywordOutput, keywordOutput.contains("Using WebDriver after calling quit()"));
		// The run still exits with status 0 although its final row threw.
		assertTrue(keywordOutput, keywordOutput.startsWith("0\n"));
	}

	@Test
	public void faultyRowsAreRecordedAndTheRunGoesOn() throws Exception {
		// Reads the same shared run as the test above; no new process is started.
		String log = only(new File(keywordRun, "Log"), "Log_*.csv");
		assertTrue(log, log.contains("noSuchKeyword:- method does not exists"));
		// A blank row is skipped, not looked up as a keyword with an empty name.
		assertFalse(log, log.contains(":::- method does not exists"));
		String errors = read(new File(keywordRun, "Errors.txt"));
		// Both the program's own message and the WebDriver text for the element with id missing
		// are expected in Errors.txt.
		assertTrue(errors, errors.contains("By.id: missing Webelement is not found."));
		assertTrue(errors, errors.contains("no such element"));
		assertTrue(keywordOutput, keywordOutput.contains("No Element Found to perform click"));
		// A keyword that throws ends the run, and its error is written.
		assertTrue(errors, errors.contains("java.lang.NumberFormatException: For input string: \"soon\""));
	}

	@Test
	public void reportAndMasterLogHoldTheLoggedRowsButNotTheExcludedOnes() throws Exception {
		// A fresh folder with enter_Text excluded and chart and screenshots switched on.
		File dir = temp.newFolder();
		String[] settings = { "ExcludeReuests=enter_Text", "ReportChart=True", "TakeScreenshot=True" };
		String[][] rows = {
				{ "open_Browser", "Chrome", "Open Browser", "0" },
				{ "enter_URL", page("page1.html"), "", "0" },
				{ "enter_Text", "id", "name", "John", "Typed", "" },
				{ "click_On_Button", "id", "search", "Search", "" },
				{ "close_Browser", "", "0" } };
		run(dir, settings, rows);
		File masterLog = new File(dir, "Log/MasterLog.xls");
		try (Workbook workbook = WorkbookFactory.create(masterLog)) {
			// Row 1, column 1 must be the click row, so the excluded enter_Text row must not come
			// before it.
			assertTrue(workbook.getSheetAt(0).getRow(1).getCell(1).getStringCellValue().startsWith("Executing done for, click_On_Button,"));
		}
		String report = only(new File(dir, "Test Report"), "Report_*.html");
		assertTrue(report, report.contains("> click_On_Button</p>"));
		assertTrue(report, report.matches("(?s).*id='NoRecord'.*<td>Search</td>.*</table>.*Automation Performed Event Log.*"));
		assertTrue(report, report.contains("['Search',"));
		assertFalse(report, report.contains("enter_Text"));
		assertFalse(only(new File(dir, "Log"), "Log_*.csv").contains("enter_Text"));
		// One screenshot file is expected in the run's screenshot folder.
		assertEquals(1, new File(dir, "Screenshots").listFiles()[0].list().length);

		Thread.sleep(1000);
		// Runs again in the same folder; the driver link from the first run is kept by the check
		// in start.
		run(dir, settings, rows);
		try (Workbook workbook = WorkbookFactory.create(masterLog)) {
			Sheet sheet = workbook.getSheetAt(0);
			// After the second run row 1, column 0 holds text that parses as a non-negative number
			// and there is no row 2.
			assertTrue(Double.parseDouble(sheet.getRow(1).getCell(0).getStringCellValue()) >= 0);
			assertNull(sheet.getRow(2));
		}
	}

	@Test
	public void unknownBrowserEndsTheRun() throws Exception {
		File dir = temp.newFolder();
		String output = run(dir, new String[0],
				new String[] { "open_Browser", "Safari", "", "0" },
				new String[] { "enter_URL", page("page1.html"), "", "0" });
		assertTrue(read(new File(dir, "Errors.txt")).contains("Invalid browser name. Please use Chrome, IE or Firefox."));
		// The enter_URL row after the failing browser row must never reach the console.
		assertFalse(output, output.contains("enter_URL - "));
		assertTrue(output, output.startsWith("1\n"));
	}

	@Test
	public void missingSettingsEndTheRunWithStatusOne() throws Exception {
		File dir = temp.newFolder();
		// Calls start directly on an empty folder, so neither data.properties nor TestCases.xls
		// exists there.
		String output = start(dir);
		assertTrue(output, output.startsWith("1\n"));
		assertTrue(read(new File(dir, "Errors.txt")).contains("Property file doesn't exist."));
	}
}
