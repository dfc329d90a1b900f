/*
 * Drives ReportGenerator directly: each test resets its static fields, writes rows through
 * InitializeReport, WriteToTable and CloseReportfile into a temporary file, then cuts the HTML by
 * table id to see which table each row reached. Reports share static state, so the reset before
 * each test keeps earlier rows out.
 */
package PrivoVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportGeneratorTest {

	/**
	 * As a plain rule each test gets its own temporary folder.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void newReport() {
		ReportGenerator.treemap.clear();
		ReportGenerator.treemapNoRecord.clear();
		ReportGenerator.treemapError.clear();
		ReportGenerator.strReportData = "";
		// Six semicolon-separated columns; the benchmark column is the last one, the time.
		ReportGenerator.strReportColumns = "Action;Automation methodName;DateTime;Action perform on;Data Available;Total Execution Time (sec)";
		ReportGenerator.strColumnBenchmarkToCheck = "Total Execution Time (sec)";
		ReportGenerator.strReportTitle = "Title";
		KeyWordExecution.ExecutionError = "";
		KeywordSelection.strException = "";
	}

	/** Writes the report for rows of page;data;time and gives it back. */
	String report(String... rows) throws Exception {
		File file = temp.newFile();
		ReportGenerator.InitializeReport(file.getPath());
		for (String row : rows) {
			// Only a row containing Boom is written with strException set, and it is cleared right
			// after, so no other row is marked failed.
			if (row.contains("Boom")) KeywordSelection.strException = "Boom";
			// Each row adds page;data;time to three fixed fields, giving six fields; "Slow
			// page;;7.5" has page Slow page, no data and time 7.5.
			ReportGenerator.WriteToTable("Executing done for; click_On_Button; 12/12/2026 07:00:00 ;" + row);
			KeywordSelection.strException = "";
		}
		ReportGenerator.CloseReportfile();
		return KeywordSelectionTest.read(file);
	}

	@Test
	public void slowEmptyAndFailedPagesGoToTheirTables() throws Exception {
		ReportGenerator.tIsReportChart = false;
		String report = report("Slow page;;7.5", "Fast page;;1.5", "Empty page;No record found;2.5", ";No record found;0.5", "Broken page;Boom;3.5");
		// Text after the table id up to its first </table>, so each check sees only that table.
		String maxLoad = report.split("id='maxloadtime'")[1].split("</table>")[0];
		String noRecord = report.split("id='NoRecord'")[1].split("</table>")[0];
		String errors = report.split("id='Errorlist'")[1].split("</table>")[0];
		assertTrue(maxLoad.contains("<td>Slow page</td>"));
		assertFalse(maxLoad.contains("Fast page"));
		assertTrue(noRecord.contains("<td>Empty page</td>") && noRecord.contains("<td></td>"));
		assertFalse(noRecord.contains("Broken page"));
		assertTrue(errors.contains("<td>Broken page</p></td>") && errors.contains(">Boom</p>"));
		assertFalse(errors.contains("Empty page"));
		assertTrue(report.matches("(?s).*<tr style='background-color: #B698FF;' >((?!</tr>).)*Slow page.*"));
		// Two pieces mean the highlight colour occurs exactly once, on the slow row.
		assertEquals(2, report.split("#B698FF").length);
		assertFalse(report.contains("piechart"));
	}

	@Test
	public void chartKeepsTheTenLongestTimes() throws Exception {
		ReportGenerator.tIsReportChart = true;
		String[] rows = new String[12];
		// Pages page1 to page12 get times 1 to 12.
		for (int i = 0; i < rows.length; i++) rows[i] = "page" + (i + 1) + ";;" + (i + 1);
		String report = report(rows);
		// Eleven pieces are ten chart entries: page3 to page12 stay, page1 and page2 are dropped,
		// and times print as 3.0.
		assertEquals(11, report.split("\\['page").length);
		assertTrue(report.contains("['page3',3.0],['page4',4.0]"));
		assertFalse(report.contains("['page2',"));
	}
}
