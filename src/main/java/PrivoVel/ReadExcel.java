package PrivoVel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellUtil;

public class ReadExcel {
	
	Sheet sheet;
	DataFormatter formatter = new DataFormatter();
	
	/**
	 * Opens an .xls or .xlsx workbook and keeps its first sheet for the calls below.
	 */
	public void openSheet(String strFilePath) throws IOException {
		try (FileInputStream objfile = new FileInputStream(strFilePath)) {
			sheet = WorkbookFactory.create(objfile).getSheetAt(0);
		}
	}
	
	/**
	 * Header row 0 is counted too.
	 */
	public int getRowCount() {
		// getLastRowNum is zero-based, so a sheet whose last row has index 4 gives 5.
		return sheet.getLastRowNum() + 1;
	}
	
	public int getColumnCount() {
		// getLastCellNum is already one past the last cell index, so cells 0 to 6 give 7. If row 0
		// is missing, getRow gives null and this call throws.
		return sheet.getRow(0).getLastCellNum();
	}
	
	/**
	 * Column first. Gives the text as Excel shows it, and the literal "" for an empty or missing
	 * cell, since the caller compares the keyword with != "".
	 */
	public String getValueFromCell(int col, int row) {
		Row objRow = sheet.getRow(row);
		if (objRow == null) {
			return "";
		}
		// A missing cell gives null here, and DataFormatter formats null as an empty string.
		String value = formatter.formatCellValue(objRow.getCell(col));
		return value.isEmpty() ? "" : value;
	}
	
	/**
	 * Row first. Writes value into the first sheet of the workbook at strFileName and saves it. A
	 * file that does not exist yet is created as a new .xls workbook with one sheet.
	 */
	public void UpdateExcel(String strFileName, int row, int col, String value) throws IOException {
		Workbook workbook;
		if (new File(strFileName).exists()) {
			try (FileInputStream objfile = new FileInputStream(strFileName)) {
				// The input is closed before the output below opens the same file for writing.
				workbook = WorkbookFactory.create(objfile);
			}
		} else {
			workbook = new HSSFWorkbook();
			workbook.createSheet();
		}
		// CellUtil takes the row and the cell when they exist and creates them otherwise.
		CellUtil.getCell(CellUtil.getRow(row, workbook.getSheetAt(0)), col).setCellValue(value);
		try (FileOutputStream objOut = new FileOutputStream(strFileName)) {
			workbook.write(objOut);
		}
		workbook.close();
	}
}
