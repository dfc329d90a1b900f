package PrivoVel;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ReportGenerator {

	public static String strReportColumns;//Setting column header of the report
	static FileWriter RptFW; 
	public static BufferedWriter RptBW;  
	public static String strReportTitle;
	static String strReportData = "";
	public static String strColumnBenchmarkToCheck;// It will be name of the column which will be checked against benchmarked(Example: Performace report - If 'Execution Time' column is to check than it will be 'Execution Time' )

	public static boolean tIsReportChart = false;
	/**
	 * Entries are sorted by execution time, largest first. A row whose time equals an earlier key
	 * replaces that page name, so each time value keeps only its latest page.
	 */
	static Map<Double, String> treemap = new TreeMap<Double, String>(Collections.reverseOrder());
	static Map<Double, String> treemapNoRecord = new TreeMap<Double, String>();
	
	static Map<Double, String> treemapError = new TreeMap<Double, String>();
	static double dRowNumber = 0;
	static String strEventPerformed = ""; 
	static String strNewline = "\n";	
	/*************Function will generate report header and start the event log table*************/
	public static void InitializeReport(String strReportName) throws IOException 
	{
		RptFW =  new FileWriter(strReportName);
		
		RptBW = new BufferedWriter(RptFW);  
		RptBW.newLine();		
		 
		strEventPerformed += strNewline;
		RptBW.write("<Html>"
				+ "<head>"
				+ "</head>"
				+ "<body>"
				+ "<style>  font: normal medium/1.4 sans-serif;>"
				
				+ "body{"
				+ "font: normal medium/1.4 sans-serif;}"
				+ "table {\tborder-collapse: collapse;"
				+" width: 100%;}"
				+ "th, td {  padding: 0.25rem;"
				+ "  text-align: left;"
				+ "  border: 1px solid #ccc;}"
				+ "tbody tr:nth-child(odd) {" 
				+ "  background: #eee;}"
				+ ".highlight {background: yellow;}"
				+ "</style>");
			
		// This assignment discards the newline appended a few lines earlier.
		strEventPerformed = "<style> "
				+ ".example-table-log tr:nth-child(2n+1) { "
				+ "background-color: #f6f6f6; }"
				+ " .example-table tr:nth-child(2n+0) {"
				+ " background-color: #dee1e2; } "
				+ " </style>";
		strEventPerformed += "<table class='example-table-log' border='1' class='zebra'>";
		strEventPerformed += "<thead><tr height='80'></tr><td colspan='6'; BGCOLOR='#0482e2'; height='30';>Automation Performed Event Log </td></tr>";
		//Generate table header with columns
		String[] Columns = strReportColumns.split(";");
		for(int i=0;i<Columns.length;i++) 
		{
			strEventPerformed += "<th>" + Columns[i].toString()  + "</th>";
		}
		strEventPerformed += strNewline ;
		strEventPerformed += "<tr>";
				
	}
	  
	/******************Function to create table for showing maximum page load detail******************/
	static void GenerateMaxPageLoadTable() throws IOException
	{
	   
		//Columns to show in max page load time report
		String strMaxPageColumn = "Page Name;Total Execution Time (Sec.)";
		RptBW.newLine();
		RptBW.write("<style>"
				+ ".decorated{overflow: hidden;text-align: center;}"
				+ " .decorated > span{  position: relative; display: inline-block;}"
				+ " .decorated > span:before, .decorated > span:after{ content: '';"
				+ " position: absolute;top: 50%;border-bottom: 2px solid;"
				+ " width: 591px; margin: 0 20px;}.decorated > span:before{right: 100%;}"
				+ " .decorated > span:after{left: 100%;}"
				+ "</style>");
		
		RptBW.newLine();
		RptBW.write("<style> "
				+ ".example-table tr:nth-child(2n+1) { "
				+ "background-color: #f6f6f6; }"
				+ " .example-table tr:nth-child(2n+0) {"
				+ " background-color: #dee1e2; } "
				+ " </style>");
		
		RptBW.write("<h2 class='decorated'><span>"+ strReportTitle +"</span></h2>");
		RptBW.write("<table id='maxloadtime' class='example-table' border='1' class='zebra'>");
		RptBW.write("<thead><tr height='30'></tr><tr><td colspan='2'; BGCOLOR='ffd233'; height='30';>Page(s) list with maximum (Benchmark of 5 Sec.) load time</td></tr>");		
		String[] Columns = strMaxPageColumn.split(";");
		for(int i=0;i<Columns.length;i++) 
		{
			RptBW.write("<th>" + Columns[i].toString()  + "</th>");
		}	
		
		//treemap
		Set set = treemap.entrySet();
        //Get an iterator  
        Iterator i = set.iterator();
        //Display elements  
        while(i.hasNext()) 
        {  
        	Map.Entry me = (Map.Entry)i.next();
        	
        	//It will not show 'Open Browser' & Webelement not Available Entries
        	if(!me.getValue().toString().equalsIgnoreCase("Open Browser") &&
			  !(me.getValue().toString().contains("webelement doesn't exist") ||
			  me.getValue().toString().contains("Webelement is not found"))) 
        	{
        		// Only times strictly above 5 seconds get a row, but every non-excluded entry is
        		// still printed to the console.
        		if(Double.parseDouble(me.getKey().toString()) > 5)
        		{
        			RptBW.newLine();
        			RptBW.write("<tr>");
		          RptBW.write("<td>" + me.getValue().toString() + "</td>");        	
		        	RptBW.write("<td style='text-align:right'>"  + me.getKey().toString() + "</td>");
		        	RptBW.write("</tr>");
        		}
		          System.out.print(me.getKey() + ": ");          
		          System.out.println(me.getValue());
		        }
		   
        }       
		RptBW.newLine();
		RptBW.write("</table>");
	}
	
	
	
	/******************Function to create table for pages with no record found******************/
	static void GenerateNoRecordTable() throws IOException
	{
	   
		//Columns to show in no record report
		String strNoRecordColumn = "Page Name;Total Execution Time (Sec.)";
		
		RptBW.newLine();RptBW.newLine();
		RptBW.write("<style> "
				+ ".example-table-norecord tr:nth-child(2n+1) { "
				+ "background-color: #f6f6f6; }"
				+ " .example-table tr:nth-child(2n+0) {"
				+ " background-color: #dee1e2; } "
				+ " </style>");
		RptBW.write("<table id='NoRecord' class='example-table-norecord' border='1' class='zebra'>");
		RptBW.write("<thead><tr height='80'></tr><tr><td colspan='2'; BGCOLOR='c2dfed'; height='30';>Page(s) list with No Record found</td></tr>");		
		String[] Columns = strNoRecordColumn.split(";");
		for(int i=0;i<Columns.length;i++) 
		{
			RptBW.write("<th>" + Columns[i].toString()  + "</th>");
		}	
		
		Set set = treemapNoRecord.entrySet();
		
		Iterator i = set.iterator();
		//Display elements  
		while(i.hasNext()) 
		{  
			Map.Entry me = (Map.Entry)i.next();
			//Value format: execution time#page name; the limit -1 keeps an empty page name
			String[]strValues = me.getValue().toString().split("#", -1);
			
			if(strValues.length>0) 
			{
			// A page name that itself contains "#" is split at that point.
			if(!strValues[1].toString().equalsIgnoreCase("Open Browser") &&
					!(strValues[1].toString().contains("webelement doesn't exist") ||
							strValues[1].toString().contains("Webelement is not found"))) 
			{
				RptBW.newLine();
				RptBW.write("<tr>");
				RptBW.write("<td>" + strValues[1].toString() + "</td>");        	
				RptBW.write("<td style='text-align:right'>"  + strValues[0].toString() + "</td>");
				RptBW.write("</tr>");
				System.out.print(me.getKey() + ": ");          
				System.out.println(me.getValue());
			}
			}
		}       
		RptBW.newLine();
		RptBW.write("</table>");
	}

	/******************Function to create table for pages with error******************/
	static void GenerateErrorTable() throws IOException
	{

		//Columns to show in error report
		String strErrorColumn = "Page Name;Description;Total Execution Time (Sec.)";

		RptBW.newLine();
		RptBW.write("<style> "
				+ ".example-table-Exception tr:nth-child(2n+1) { "
				+ "background-color: #f6f6f6; }"
				+ " .example-table tr:nth-child(2n+0) {"
				+ " background-color: #dee1e2; } "
				+ " </style>");
		RptBW.write("<table id='Errorlist' class='example-table-Exception' border='1' class='zebra'>");
		RptBW.write("<thead><tr height='80'></tr><tr><td colspan='3'; BGCOLOR='73d439'; height='30';>Page(s) list with Error</td></tr>");		
		String[] Columns = strErrorColumn.split(";");
		for(int i=0;i<Columns.length;i++) 
		{
			RptBW.write("<th>" + Columns[i].toString()  + "</th>");
		}	

		Set set = treemapError.entrySet();

		Iterator i = set.iterator();
		//Display elements  
		while(i.hasNext()) 
		{  
			Map.Entry me = (Map.Entry)i.next();
			//Value format: execution time#page name#error description
			String[]strValues = me.getValue().toString().split("#");

			if(strValues.length>0) 
			{
			// Unlike the no-record table, webelement-missing rows are kept here; only "Open
			// Browser" is excluded. Index 2 requires two "#" separators.
			if(!strValues[1].toString().equalsIgnoreCase("Open Browser")) 
			{
				RptBW.newLine();
				RptBW.write("<tr>");
				RptBW.write("<td>" + strValues[1].toString() + "</p></td>");        	
				RptBW.write("<td><p style='word-wrap: break-word;word-break: break-all;width: 800px;white-space: pre-line;'>" + 
				strValues[2].toString() + "</p></td>");        
				RptBW.write("<td style='text-align:right'>"  + strValues[0].toString() + "</td>");
				RptBW.write("</tr>");
				System.out.print(me.getKey() + ": ");          
				System.out.println(me.getValue());
			}			
			}
		}       
		RptBW.newLine();
		RptBW.write("</table>");
	}
	

	/******************Function to write table detail to report*******************/
	public static void WriteToTable(String strDescription) throws IOException 
	{
		String[] ColumnsDescriptions = strDescription.split(";");
		String[] strReportColumnArray = strReportColumns.split(";");
		//Check if any column need to be highlight/check with benchmark passed
		boolean tColumnToCheck = false;
		int IndexofBenchmarkColumn = 0;
		for (int i=0;i<strReportColumnArray.length;i++) 
		{
			// The first column matching strColumnBenchmarkToCheck, ignoring case, is used. If none
			// matches, no row is highlighted.
			if(strReportColumnArray[i].toString().equalsIgnoreCase(strColumnBenchmarkToCheck)) 
			{
				tColumnToCheck = true;
				IndexofBenchmarkColumn = i;
				break;
			}
		}
		
		  
		String strRowHighlight = ""; 
		//Check if the particular column need to be highlight for particular column entry passed so need additional HTML check
		
		  if(tColumnToCheck &&
		  Double.parseDouble(ColumnsDescriptions[IndexofBenchmarkColumn]) > 5) 
		{ 
			  strRowHighlight = " style='background-color: #B698FF;'"; //Highlight color
		}
		  
		
		

		strEventPerformed += strNewline;
		strEventPerformed += "<tr" + strRowHighlight + " >" ;
		// The row counter starts at 0, so the first logged row gets key 1.0 in the no-record and
		// error maps.
		dRowNumber += 1;

		for(int i=0;i<ColumnsDescriptions.length;i++) 
		{
			
			// Index 5 holds the execution time and is right-aligned; index 1 holds the description
			// and is wrapped at 300px.
			if( i == 5) 
			{
				strEventPerformed += "<td style='text-align:right'>" + ColumnsDescriptions[i].toString() + "</td>";
			}
			else if(i == 1) //Description column
			{
				strEventPerformed += "<td><p style='word-wrap: break-word;word-break: break-all;width: 300px;white-space: pre-line;'>" + 
					ColumnsDescriptions[i].toString() + "</p></td>";
			}
			else
			{
				strEventPerformed += "<td>" + ColumnsDescriptions[i].toString() + "</td>";
			}
			  
			//add execution time value and page name to tree map
			if(i==4) 
			{
				// The row layout assumed here is index 3 = page name, 4 = status text, 5 =
				// execution time. The description needs at least six fields, or reading i+1
				// throws; a non-numeric time throws NumberFormatException.
				treemap.put(Double.parseDouble(ColumnsDescriptions[i+1]),ColumnsDescriptions[i-1].toString());		
				if(ColumnsDescriptions[i].toString().trim().equalsIgnoreCase("No record found")) 
				{
					// Keyed by row number rather than time, so every matching row is kept in
					// order. Value format is "time#page", e.g. "7.2#Login".
					treemapNoRecord.put(dRowNumber,Double.parseDouble(ColumnsDescriptions[i+1]) + "#" + ColumnsDescriptions[i-1].toString()); 
				    
				}
				else if(KeywordSelection.strException != null &&
						!KeywordSelection.strException.trim().isEmpty())
				{
					// Value format is "time#page#description", where the description is
					// ExecutionError followed directly by strException.
					treemapError.put(dRowNumber,Double.parseDouble(ColumnsDescriptions[i+1]) + 
						"#" + ColumnsDescriptions[i-1].toString() + "#" +KeyWordExecution.ExecutionError+ 
						KeywordSelection.strException);
					
				}
			}

		}
		
		strEventPerformed += "</tr>";
	}

	/******************Function to collect top page load times for the chart*******************/
	static void GetMaxdata() 
	{
		Set set = treemap.entrySet();
		//Get an iterator  
		
		int iTotalDatatoShow = 0;
        Iterator i = set.iterator();
		//Display elements  
		while(i.hasNext()) 
		{  
        	Map.Entry me = (Map.Entry)i.next();
        	
		  // At most the ten largest qualifying times are collected; skipped rows do not count
		  // toward the ten.
		  if(iTotalDatatoShow>=10) //Show top 10 records to show in report
		  { 
			  break; 
		   }
		  else if(iTotalDatatoShow<=10 && //It will not show 'Open Browser' & Webelement not Available Entries in Chart
			  !me.getValue().toString().equalsIgnoreCase("Open Browser") &&
			  !(me.getValue().toString().contains("webelement doesn't exist") ||
			  me.getValue().toString().contains("Webelement is not found"))) 
		{	
		          // The loop walks times from largest down and prepends each pair, so the chart
		          // data ends in ascending order. For times 9, 7 and 6 it becomes
		          // "['p6',6.0],['p7',7.0],['p9',9.0],". The trailing comma is followed by "]" in
		          // DrawPieChart.
		          strReportData = "['"+ me.getValue().toString().replace("'", "\\'") + "'," +me.getKey() +"]," + strReportData;
		          System.out.print(me.getKey() + ": ");          
		          System.out.println(me.getValue());
		          iTotalDatatoShow += 1;
		 }       
        }
	}
	
	/*********************Function to Close report***********************/
	public static void CloseReportfile() throws IOException 
	{
		try 
		{	
		// GetMaxdata must run before DrawPieChart, because it fills strReportData. The call order
		// here also fixes the section order in the file: max load, no record, error, then event
		// log.
		GetMaxdata();
		GenerateMaxPageLoadTable();
		RptBW.newLine();
		GenerateNoRecordTable();
		RptBW.newLine();
		GenerateErrorTable();
		RptBW.newLine();
		// The event log is held in memory during the run and written only here, after the summary
		// tables.
		RptBW.write(strEventPerformed);
		RptBW.write("</table>");
		if(tIsReportChart) 
		{
			DrawPieChart(); 
		}
		RptBW.newLine();
		RptBW.write("</body></html>");
		}
		 catch( Exception e ) 
        {
		 System.out.print(e.getMessage());
        }
		finally
		{
		 // Also after a failure, so what was written reaches the file. The writer is null only
		 // when InitializeReport could not open the file.
		 if(RptBW != null) RptBW.close();
		}
	}


	/*****************Function to draw pie chart report on performed events********************/
static void DrawPieChart() throws IOException  
{
	RptBW.newLine();
	RptBW.write("<div id='piechart' style='width: 1500px; height: 500px;'></div>");
	RptBW.newLine();
	RptBW.write("<th>"
			+"<b>  % define total max page load time " 
			+ "</b>"
			+ "</th>"); 
	
	RptBW.newLine();
	RptBW.newLine();
	// When the report is opened, the chart loads the Google Charts loader from the network.
	RptBW.write("<script type='text/javascript' src='https://www.gstatic.com/charts/loader.js'></script>");
	RptBW.write("<script type='text/javascript'>"); 
	RptBW.write("google.charts.load('current', {'packages':['corechart']});");
	RptBW.write("google.charts.setOnLoadCallback(drawChart);");             
	RptBW.write("function drawChart() { var data = google.visualization.arrayToDataTable([");
	RptBW.write(" ['Page Name', 'Load time (sec)'],"+strReportData +"]);");
	// The report title is placed inside a single-quoted JavaScript string, its apostrophes escaped.
	RptBW.write("var options = {title:'" + strReportTitle.replace("'", "\\'") + "',is3D: true,};");
	RptBW.write("var chart = new google.visualization.PieChart(document.getElementById('piechart'));");
	RptBW.write("chart.draw(data, options); } </script>");

}
	
	
}
