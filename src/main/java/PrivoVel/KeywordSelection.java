/*
 * Runs a spreadsheet of test steps by reflection and records the outcome of each step. main first
 * opens the error writer, then loads data.properties into the shared prop, and optionally opens
 * the HTML report through ReportGenerator and a CSV log. Each data row names a KeyWordExecution
 * method in column 0, and its remaining cells become String arguments passed to
 * runReflectionMethod. For rows flagged in the Report column, the page load time, no-data notice
 * and error text are written to the report, the log and the master log, and a screenshot may be
 * taken. The finally block closes the writers and stamps the start and end times onto the report
 * title.
 */
package PrivoVel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class KeywordSelection {
	
	/**
	 * These timestamps are fixed once, when the class loads, so every run writes one report and
	 * one log whose names share the same second. Paths use "/" under the working
	 * directory.
	 */
	static String ReportFile = System.getProperty("user.dir")+"/Test Report/Report_" +FileCurrentDateTime()+".html";
	static String TestFile = System.getProperty("user.dir")+"/Log/Log_" +FileCurrentDateTime()+".csv";
	/**
	 * Whether this file exists when main starts decides how master-log rows are written for the
	 * whole run.
	 */
	static String strMasterLogFile=System.getProperty("user.dir")+"/Log/MasterLog.xls";
	/**
	 * Grows with the start and end times in the shutdown path and is then appended to the report
	 * title.
	 */
	static String strReportDetails="";
	static String strReportColumns;
	/**
	 * Cleared for every row and read after KeyWordExecution.CheckJavascriptError; a non-empty
	 * value replaces strException.
	 */
	static String strErrorOnPage;
	public static String strException="";
	static File FC;
	static FileWriter FW;
	static BufferedWriter BW;
	static FileWriter MasterLogFW;
	static BufferedWriter MasterLogBW;
	
	/**
	 * Gives a month/day/year and 24-hour time stamp with seconds, used inside log and report
	 * lines.
	 */
	public static  String CurrentDateTime() {
	    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	    Date date = new Date();
	    return dateFormat.format(date);
	}
	
	public static Boolean CheckFileExist(String strFileNameWithPath){
		 File theDir = new File(strFileNameWithPath);
		 if (!theDir.exists()) {
			return false;
		 }
		 return true;
	}
	
	/**
	 * Creates only one folder level directly under the working directory, and only if it is
	 * absent. result becomes true whenever mkdir does not throw. The method returns null in every
	 * case, so callers ignore its return value.
	 */
	public static Boolean CheckLogFolder(String strFolderName){
		 File theDir = new File(System.getProperty("user.dir")+"/"+strFolderName);
		 if (!theDir.exists()) {
	        boolean result = false;
	        try{
	            theDir.mkdir();
	            result = true;
	        } 
	        catch(SecurityException se){}        
	        if(result) {    
	            System.out.println("DIR created");  
	        }
	    }
		return null;
		
	}
	
	/**
	 * Uses no slashes or colons, so the stamp can go into report, log and screenshot file names.
	 */
	public static String FileCurrentDateTime() {
	    SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyyyy_HHmmss");
	    Date date = new Date();
	    return dateFormat.format(date);
	}
	
	/**
	 * data.properties is resolved against the working directory. On failure, the message goes to
	 * BWError, which is then closed, and the process exits with status 1. BWError must therefore
	 * be opened first, as main does.
	 */
	public static void ReadPropertiesfile() throws IOException{
		try {
            FileInputStream objfile = new FileInputStream(new File("data.properties"));
            prop = new Properties();
            prop.load(objfile);
            objfile.close();
       } catch (IOException ex) {
    	   BWError.newLine();
    	   BWError.write("Property file doesn't exist. "+ex.getMessage());
    	   BWError.close();
	       System.exit(1);
		 }
	}
	
	static String ErrorFile = System.getProperty("user.dir")+"/Errors.txt";
	static File FCError;
	static FileWriter FWError ;
	static BufferedWriter BWError ;
	static Properties prop;
	
	/**
	 * Method names from the ExcludeReuests property, split on ";". Matching rows still run but
	 * skip the report, log and screenshot steps.
	 */
	static String[] ExcludeActions;
	/**
	 * Set per row: true when that row's Report cell holds anything other than "0", for example
	 * "1".
	 */
	static boolean tViewinReport = false;
	public static String strElementXpath="";
	
	public static void main(String[] args) throws Exception {
		String strReportStartTime=null;
		boolean tIsUpdateMasterAllColumns=false;
		FCError = new File(ErrorFile);
		// FileWriter below truncates the file, so each run starts with an empty error file.
		FCError.createNewFile();
		FWError=new FileWriter(ErrorFile);
		BWError=new BufferedWriter(FWError);
		
		ReadPropertiesfile();
		// Every property read with getProperty in main must be present, or the chained call has no
		// object to work on.
		ExcludeActions=prop.getProperty("ExcludeReuests").split(";");
		List<String> RequestActionContainer = Arrays.asList(ExcludeActions);
		
		strReportColumns=prop.getProperty("ReportColumns");
		
  try{
	 
	  if (prop.getProperty("GenerateReport").equalsIgnoreCase("True") ) {	
		    CheckLogFolder("Test Report");
			ReportGenerator.strReportColumns=prop.getProperty("ReportColumns");
			ReportGenerator.strReportTitle=prop.getProperty("ReportTitle");
			ReportGenerator.strColumnBenchmarkToCheck=prop.getProperty("ColumnNameBenchmarkToCheck");
			if(prop.getProperty("ReportChart").equalsIgnoreCase("True")){ ReportGenerator.tIsReportChart=true;	}
		
			// The report is opened before any row runs, so WriteToTable has a file to write to.
			ReportGenerator.InitializeReport(ReportFile);
	    }
	    
	  
	  CheckLogFolder("webdriver");
	  
	  if (prop.getProperty("GenerateLog").equalsIgnoreCase("True") ){
		    CheckLogFolder("Log");
			FW= new FileWriter(TestFile);
			BW=new BufferedWriter(FW);
		}
		
		if (prop.getProperty("GenerateMasterLog").equalsIgnoreCase("True") ){
			// When the master log is absent, each logged step writes its full description to cell
			// (1,1). Otherwise, only the elapsed time goes into column 0 of the next row.
			if(!CheckFileExist(strMasterLogFile)) {tIsUpdateMasterAllColumns=true;}else{tIsUpdateMasterAllColumns=false;}
		}
		
		String strActionPerform=null;
		
		KeywordSelection exeKey = new KeywordSelection();
		ReadExcel excelSheet = new ReadExcel();
		String TestCasesFilePathwithName=System.getProperty("user.dir")+"/"+prop.getProperty("testCaseSheetFileName").toString() ;
		System.out.println(TestCasesFilePathwithName);
		KeyWordExecution exeKeyword=new KeyWordExecution();
		
		if (prop.getProperty("GenerateLog").equalsIgnoreCase("True") ){
			BW.newLine();
			BW.write("Action,Automation methodName, DateTime ,Action pefrom on , Data Available,  Total Execution Time (sec)");
		}

		excelSheet.openSheet(TestCasesFilePathwithName);
		
		int iCurrentRowNumber=0;
		strReportStartTime=CurrentDateTime();
		// Row 0 holds the column headers, which are matched by name below, so data rows start at
		// 1.
		for (int row = 1; row < excelSheet.getRowCount(); row++) {
			List<Object> myParamList = new ArrayList<Object>();
			String methodName = excelSheet.getValueFromCell(0, row);
			
			if (methodName != "") {

				// These are shared statics, so they are reset here to keep one row's errors and
				// flags out of the next.
				KeyWordExecution.ExecutionError ="";
				strActionPerform="";
				tViewinReport=false;
				strErrorOnPage="";
				
				for (int col = 1; col < excelSheet.getColumnCount(); col++) {
					
					if(excelSheet.getValueFromCell(col, 0).equals("Report") && !excelSheet.getValueFromCell(col, row).equalsIgnoreCase("0") ){ tViewinReport=true;}
					if(excelSheet.getValueFromCell(col, 0).equals("Description")  && !excelSheet.getValueFromCell(col, row).equals("null")){ strActionPerform=excelSheet.getValueFromCell(col, row); }

					// Only the first columns that are neither Description nor Report become method arguments
					if (  !excelSheet.getValueFromCell(col, row).isEmpty() && !excelSheet.getValueFromCell(col, row).equals("null") && !excelSheet.getValueFromCell(col, 0).equals("Description")  && !excelSheet.getValueFromCell(col, 0).equalsIgnoreCase("Report")){
						// The limit applies to the column index, so only columns 1 to 4 can supply
						// arguments. If column 2 is Description, at most three arguments are
						// collected.
						if(col < 5){
						   myParamList.add(excelSheet.getValueFromCell(col, row));
						}
					}
					
				}
			
			// A String array makes each element map to String.class in runReflectionMethod, so the
			// lookup seeks a method with that many String parameters.
			Object[] paramListObject = new String[myParamList.size()];
		    paramListObject = myParamList.toArray(paramListObject);
		   
		    // The argument list is printed whole, so rows with no argument (close_Browser,
		    // ClickonAlert) run too.
		    System.out.println(methodName+" - "+Arrays.toString(paramListObject));
		    
		    double totalTime=0;
		    String strNoDataFound="";
		    String strError="";
		    strException="";
		  
		    // Errors the helper handles are only logged. Anything else thrown here ends the loop
		    // through the catch below.
		    exeKey.runReflectionMethod("PrivoVel.KeyWordExecution",methodName, paramListObject);
		   if(!tViewinReport && !methodName.equalsIgnoreCase("WaitExecution"))
			   KeyWordExecution.waitForAjaxToFinish("");
				   
		    if(tViewinReport){
				
				if(KeyWordExecution.ExecutionError =="" && !methodName.equalsIgnoreCase("WaitExecution")){
					// The second argument is taken as the XPath to time, so report rows need at
					// least two arguments.
					String xpath=paramListObject[1].toString();
					totalTime=KeyWordExecution.PageLoadTime(xpath);
					
					// Extra checks run only for quick loads; a time of 6.2 seconds skips them and
					// leaves strNoDataFound empty.
					if(totalTime <= 5){
						if(KeyWordExecution.tIsNoRecordOnPage){ strNoDataFound="No record found"; };
						if(KeyWordExecution.strErrorinLoadData != null &&!KeyWordExecution.strErrorinLoadData.isEmpty()){ strException=KeyWordExecution.strErrorinLoadData;		}
						KeyWordExecution.CheckJavascriptError();
						if(!strErrorOnPage.isEmpty()) strException=strErrorOnPage;						
					}
					
			        System.out.println(strActionPerform+"-"+totalTime);
				}
				
				if( !RequestActionContainer.contains(methodName)){
						
					if(!methodName.equalsIgnoreCase("WaitExecution")){
						if(KeyWordExecution.ExecutionError.trim() !="") strError=" -"+KeyWordExecution.ExecutionError;
						// A JavaScript error or load-data error found above is kept.
						if( KeyWordExecution.strErrorinLoadData != null && strException.isEmpty()) strException=KeyWordExecution.strErrorinLoadData;
						
						// Both strings carry the same fields, comma-separated for the CSV log and
						// semicolon-separated for the report table.
						String LogDescription="Executing done for, " +methodName+strError+", "+CurrentDateTime()+" ,"+strActionPerform+","+strNoDataFound+strException+","+totalTime;
						String ReportLogDescription="Executing done for; "+methodName+strError+"; "+CurrentDateTime()+" ;"+strActionPerform+";"+strNoDataFound+strException+";"+totalTime;
						
						if (prop.getProperty("GenerateReport").equalsIgnoreCase("True") && !methodName.equalsIgnoreCase("WaitExecution") && !methodName.equalsIgnoreCase("close_Browser"))
							ReportGenerator.WriteToTable(ReportLogDescription);

						if (prop.getProperty("GenerateLog").equalsIgnoreCase("True") && !methodName.equalsIgnoreCase("WaitExecution") && !methodName.equalsIgnoreCase("close_Browser")){
							BW.newLine();
							BW.write(LogDescription);
						}

						if (prop.getProperty("GenerateMasterLog").equalsIgnoreCase("True") && !methodName.equalsIgnoreCase("WaitExecution") && !methodName.equalsIgnoreCase("close_Browser")){
							// The counter advances only for rows actually sent to the master log,
							// so master row n matches the nth logged step.
							iCurrentRowNumber++;
							if(!tIsUpdateMasterAllColumns)
							   excelSheet.UpdateExcel(strMasterLogFile,iCurrentRowNumber,0,Double.toString(totalTime));
							else
							   excelSheet.UpdateExcel(strMasterLogFile,1,1,LogDescription);
						}
					}
											
					// The screenshot name pairs the row's description with a file-safe time stamp.
					if (prop.getProperty("TakeScreenshot").equalsIgnoreCase("True") && !methodName.equalsIgnoreCase("WaitExecution"))
						    exeKeyword.getscreenshot(strActionPerform+"_"+FileCurrentDateTime());
					
				}
		    	
				}//tViewinReport
		  }
	     
		}
	 
	   		
    }
    catch (Exception ex) {
		BWError.newLine();
		String strmsg=ex.getMessage();
		// An exception thrown by a keyword arrives wrapped, with no message of its own.
		if(ex instanceof InvocationTargetException) strmsg=ex.getCause().toString();
		if(strmsg !=null) {
		     BWError.write(strmsg);
		     BWError.close();
			 strReportDetails=strReportDetails+"  Execution start time :"+strReportStartTime+ " End time "+CurrentDateTime();
			 if (prop.getProperty("GenerateLog").equalsIgnoreCase("True") && BW != null)BW.close();
			 if (prop.getProperty("GenerateReport").equalsIgnoreCase("True") ){ 
				ReportGenerator.strReportTitle=ReportGenerator.strReportTitle+strReportDetails;
				ReportGenerator.CloseReportfile();
			 }
		 }
					
	}
	  finally{
		  // Runs after normal completion as well as after the catch, so the report and log are
		  // closed on every path out of the try.
		  BWError.close();
		  strReportDetails=strReportDetails+"  Execution start time :"+strReportStartTime+ " End time "+CurrentDateTime();
		  if (prop.getProperty("GenerateLog").equalsIgnoreCase("True") && BW != null)BW.close();
		  if (prop.getProperty("GenerateReport").equalsIgnoreCase("True") ){
			ReportGenerator.strReportTitle=ReportGenerator.strReportTitle+strReportDetails;
			ReportGenerator.CloseReportfile();
		 }
		  
	  }
   
	}
	
	/**
	 * A new instance is created through the no-argument constructor on each call, so only static
	 * state of KeyWordExecution carries from row to row. getDeclaredMethod needs an exact match of
	 * name and parameter types. The three caught errors are logged and swallowed; an exception
	 * thrown inside the invoked method reaches the caller as InvocationTargetException.
	 */
	public void runReflectionMethod( String strClassName,String strMethodName, Object...inputArgs ) throws IOException, IllegalAccessException, InvocationTargetException, InstantiationException {
	    	Class[] params= new Class[inputArgs.length];
	    	
		    for(int i=0;i<inputArgs.length;i++){
		            if(inputArgs[i] instanceof String)	params[i]=String.class;
		    }
		    	    
		    try {
		    	    Class<?> cls = Class.forName( strClassName);
		    	    Object _instance = cls.newInstance();
		    	    Method myMethod = cls.getDeclaredMethod(strMethodName,params);
		    	    myMethod.invoke(_instance, inputArgs);
		    	}
	    		catch (ClassNotFoundException e) {
		    		 System.err.format(strClassName+":- Class not found%n");
		    		 WriteErrortoLogfile(strClassName+":- Class not found%n");
		    	}
	    		catch (IllegalArgumentException e) {
		    		 System.err.format("Method invoked with wrong number of arguments%n");
		    		 WriteErrortoLogfile("Method invoked with wrong number of arguments%n "+CurrentDateTime());
		    	} catch (NoSuchMethodException e) {
		    	      System.err.format("In Class "+strClassName+"::"+strMethodName+":- method does not exists%n");
		    	      WriteErrortoLogfile("In Class "+strClassName+"::"+strMethodName+":- method does not exists%n"+" "+CurrentDateTime());
		    	}
			
	  }//runReflectionMethod
	
	/**
	 * Messages go only to the CSV log and are dropped when GenerateLog is not True, so BW must be
	 * open whenever it is True.
	 */
	public void WriteErrortoLogfile(String strDescription) throws IOException{
		if (prop.getProperty("GenerateLog").equalsIgnoreCase("True")){
			BW.newLine();
			BW.write(strDescription);
		}
	}
	
	

       
}
