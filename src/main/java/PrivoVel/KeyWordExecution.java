/*
 * Runs keyword-level browser actions through Selenium WebDriver: it opens a browser, navigates,
 * types, clicks, waits, takes screenshots and measures page load time. Every method works on the
 * one static driver, so open_Browser must run before any other action, and close_Browser ends the
 * session. Failures are mostly caught and not rethrown: they are written as lines to the shared
 * KeywordSelection.BWError writer and kept in ExecutionError for the caller to read. PageLoadTime
 * combines the time spent waiting for a loading indicator with the browser's Navigation Timing
 * figures and can also trigger a check of the page for a "no records" message.
 */
package PrivoVel;

import atu.testrecorder.ATUTestRecorder;

import com.gargoylesoftware.htmlunit.ElementNotFoundException;
import com.google.common.base.Predicate;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.naming.NameNotFoundException;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.ElementNotInteractableException;
import org.openqa.selenium.ElementNotSelectableException;
import org.openqa.selenium.ElementNotVisibleException;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Platform;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.UnreachableBrowserException;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * All state is static, so every instance and every static helper works on the same browser session
 * and the same error fields.
 */
public class KeyWordExecution {
	/**
	 * Stays null until open_Browser succeeds; close_Browser skips the quit call while it is null.
	 */
	static WebDriver driver = null;
	static WebDriverWait wait;
	static ATUTestRecorder recorder;
	static String strCurrentDatetime;
	/**
	 * Holds only the latest error message, because each failure overwrites it.
	 */
	static String ExecutionError;
	/**
	 * Set by isTextOnPagePresent: true only when the body text contains the searched text and the
	 * error heading is absent.
	 */
	static boolean tIsNoRecordOnPage;
	public static String strErrorinLoadData;
	/**
	 * In seconds, from the latest PageLoadTime call, which resets it to 0.0 before measuring.
	 */
	public static double PageAjaxTime=0.0;

	public void open_Browser(String browserName) throws IOException {
		try {
			// The launch timestamp also names the screenshot folder, so every screenshot from this
			// session goes into one directory.
			strCurrentDatetime=CurrentDateTime();
			if (browserName.equalsIgnoreCase("Firefox")) {
				// Driver executables are loaded from the webdriver folder under the working
				// directory, so the process has to start from the project root.
				System.setProperty("webdriver.gecko.driver",System.getProperty("user.dir")+"/webdriver/geckodriver.exe");
				DesiredCapabilities capabilities = DesiredCapabilities.firefox();
				capabilities.setCapability("marionette", true); 
				driver = new FirefoxDriver(capabilities);
				strErrorinLoadData=" ";
				} else if (browserName.equalsIgnoreCase("chrome")) {
					System.setProperty("webdriver.chrome.driver",System.getProperty("user.dir")+"/webdriver/chromedriver.exe");
				   driver = new ChromeDriver();

			    } else if (browserName.equalsIgnoreCase("IE")) {
					DesiredCapabilities capability = null;
					System.setProperty("webdriver.ie.driver",System.getProperty("user.dir")+"/webdriver/IEDriverServer.exe");
					capability = DesiredCapabilities.internetExplorer();
				    capability.setBrowserName("iexplore");
					capability.setPlatform(Platform.WINDOWS);
				    driver = new InternetExplorerDriver(capability);
				    } else {
				// An unknown name is turned into a checked exception so that it reaches the same
				// catch block as driver start-up failures.
				throw new NameNotFoundException("Invalid browser name. Please use Chrome, IE or Firefox.");
			  }
			// Cookies are cleared and a 30-second page load limit is set for whichever of the
			// three browsers was started.
			driver.manage().deleteAllCookies();
			driver.manage().timeouts().pageLoadTimeout(30, TimeUnit.SECONDS);


			// The report line is set only after the driver has started, because a failure exits
			// before this line is reached.
			KeywordSelection.strReportDetails=" Test was performed on Browser :- "+browserName.toUpperCase();
			} catch (WebDriverException | NameNotFoundException e) {
			  System.out.println(e.getMessage());
			  ExecutionError=e.getMessage();
			  KeywordSelection.BWError.newLine();
			  KeywordSelection.BWError.write(KeywordSelection.CurrentDateTime()+" "+e.getMessage());
			  // The error writer is closed before exiting, so its content is flushed. Exit status
			  // is 1, as for a missing properties file.
			  KeywordSelection.BWError.close();
			  ExecutionError=e.getMessage();
			  System.exit(1);
	          }
	}
	
    /**
     * The pattern has no separators other than the underscore, so the 15-character result can be
     * used directly as a folder or file name.
     */
    public static String CurrentDateTime()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyyyy_HHmmss");
		Date date = new Date();
		return dateFormat.format(date);
	 }

	public void highlightElement(WebElement element)
	{
	
		// Each pass sets the highlight style and clears it again right away; setting style to an
		// empty string also removes any inline style the element already had.
		for (int i = 0; i < 2; i++) {
			JavascriptExecutor js = (JavascriptExecutor) driver;
			js.executeScript("arguments[0].setAttribute('style', arguments[1]);",
					element, "color: yellow; border: 2px solid yellow;");
			js.executeScript("arguments[0].setAttribute('style', arguments[1]);",
					element, "");
	   	  }
	}
	
	/**
	 * The screenshot is taken only after a fixed wait, so the page can settle first.
	 */
	public void getscreenshot(String strFileName) throws IOException {
		// WaitExecution always sleeps 5 seconds before the given time, so this call pauses for
		// about 10 seconds.
		WaitExecution("5000");
	    String FilePath = System.getProperty("user.dir");	
		File scrFile = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
	   try {
		  // Writes to Screenshots/<launch time>/<strFileName>.png under the working directory.
		  FileUtils.copyFile(scrFile, new File(FilePath+"/Screenshots/"+strCurrentDatetime+"/"+strFileName+".png"));
	      } catch (IOException e) {
			// A failed copy is logged and not rethrown, so the test run goes on without the image.
			e.printStackTrace();
			KeywordSelection.BWError.newLine();
	        KeywordSelection.BWError.write(e.getMessage().toString());
			ExecutionError=e.getMessage();
		}
	}
	
	
	public void enter_URL(String URL) {
		driver.navigate().to(URL);
		// The window is maximized after navigation, so the page loads at the window's size at that
		// moment.
		driver.manage().window().maximize();
	}

	/**
	 * Turns a keyword's locator type and value into a By; the type strings are case-sensitive.
	 */
	public By locatorValue(String locatorType, String value) {
			By by = null;
			switch (locatorType) {
			case "id":
				by = By.id(value);
				break;
			case "name":
				by = By.name(value);
				break;
			case "xpath":
				by = By.xpath(value);
				break;
			case "classname":
				by = By.className(value);
				break;
			case "css":
				by = By.cssSelector(value);
				break;
			case "linkText":
				by = By.linkText(value);
				break;
		    case "partialLinkText":
				by = By.partialLinkText(value);
			}
			// An unmatched type gives null, and a null locatorType makes the string switch throw
			// NullPointerException.
			return by;
		}

	public static void fnHighlightMe(WebElement element) throws InterruptedException {
		JavascriptExecutor js = (JavascriptExecutor) driver;
		// Three green flashes with a one-second pause each, so the call blocks for about three
		// seconds.
		for (int iCnt = 0; iCnt < 3; iCnt++) {
			js.executeScript("arguments[0].style.border='4px groove green'",element);
			Thread.sleep(1000);
			js.executeScript("arguments[0].style.border=''",element);
		}
	}
	
	public void enter_Text(String locatorType, String value, String text) throws IOException, InterruptedException {
		try {
			By locator = locatorValue(locatorType, value);
			if (myElementIsClickable(locator)) {
				WebElement element = driver.findElement(locator);
				// Clearing first makes the field hold only the given text and not text appended to
				// earlier input.
				element.clear();
				element.sendKeys(text);
			} else {
				KeywordSelection.BWError.newLine();
				KeywordSelection.BWError.write(locator+" Webelement is not found.");
			}
		} catch (NoSuchElementException e) {
			System.err.format("No Element Found to enter text" + e);
			KeywordSelection.BWError.newLine();
			KeywordSelection.BWError.write(e.getMessage().toString());
			ExecutionError="No Element Found to enter text"+locatorType;
		} catch (Exception ex) {
			System.err.format("Enter Text "+ex.getMessage());
			KeywordSelection.BWError.newLine();
			KeywordSelection.BWError.write(ex.getMessage().toString());
			ExecutionError="Enter Text "+locatorType;
		}
	}

	/**
	 * Returns false when nothing matches or one of the listed exceptions occurs, and records the
	 * message in ExecutionError. Otherwise it waits up to 10 seconds for the element to become
	 * clickable; a timeout also gives false.
	 */
	public boolean myElementIsClickable(By locator) throws IOException {
		boolean isClickable=true;
		try {
			   // findElements returns an empty list instead of throwing, so a missing element
			   // gives false here without any wait.
			   Boolean  isPresent = driver.findElements(locator).size() > 0;
			   if (isPresent==false)
			   {
				  return false;
			   }
			  if(ExpectedConditions.presenceOfElementLocated(locator)!=null)
			  {
				 // Waits up to 10 seconds; a TimeoutException lands in the generic catch below and
				 // gives false.
				 new WebDriverWait(driver, 10).until(ExpectedConditions.elementToBeClickable(locator));
				 driver.findElement(locator);
				 System.out.print(locator);
			  }
		
	     } catch (UnreachableBrowserException ex) {
			ExecutionError=ex.getMessage();
			return false;
			} catch (ElementNotFoundException notfound) {
			ExecutionError=notfound.getMessage();
	        return false;
			} catch (ElementNotSelectableException notSelected) {
			ExecutionError=notSelected.getMessage();
	        return false;
		    } catch (ElementNotVisibleException notVisible) {
			ExecutionError=notVisible.getMessage();
		    return false;
	    	} catch (ElementNotInteractableException notInteractable) {
			ExecutionError=notInteractable.getMessage();
		    return false;
		    } catch (NoSuchElementException e) {
			System.err.format("No Element Found " + e.getMessage());
			KeywordSelection.BWError.newLine();
	        KeywordSelection.BWError.write(e.getMessage().toString());
			ExecutionError="No Element Found t"+e.getMessage();
		    } catch (Exception ex) {
				ExecutionError=ex.getMessage();
				return false;
		    }
	   return isClickable;
	}

	public void click_On_Link(String locatorType, String value) throws IOException, InterruptedException {
		try {
			// A fixed one-second pause before looking up the link, in addition to the clickable
			// wait.
			Thread.sleep(1000);
			By locator = locatorValue(locatorType, value);
			if (myElementIsClickable(locator)==true) {
				WebElement element = driver.findElement(locator);
				element.click();
			} else {
				KeywordSelection.BWError.newLine();
				KeywordSelection.BWError.write(locator+" Webelement is not found.");
				// Unlike click_On_Button, this keyword also records the failure in ExecutionError.
				ExecutionError=locator+" Webelement is not found.";
			}
		} catch (NoSuchElementException e) {
			System.err.format("No Element Found " + e);
			KeywordSelection.BWError.newLine();
	        KeywordSelection.BWError.write(e.getMessage().toString());
			ExecutionError="No Element Found "+locatorType;
		}
	}
	
	public void click_On_Button(String locatorType, String value) throws InterruptedException, IOException {
		try {
			By locator = locatorValue(locatorType, value);
			if (myElementIsClickable(locator)==true) {
				WebElement element = driver.findElement(locator);
				element.click();
			} else {
				KeywordSelection.BWError.newLine();
				KeywordSelection.BWError.write(locator+" Webelement is not found.");
			}
		} catch (NoSuchElementException e) {
			System.err.format("No Element Found to perform click" + e);
			KeywordSelection.BWError.newLine();
	        KeywordSelection.BWError.write(e.getMessage().toString());
		}
	}

	public void click_On_Radio(String locatorType, String value, String strRadioValue)
			throws InterruptedException, IOException {
		try {
			// A fixed five-second pause before the radio group is searched.
			Thread.sleep(5000);
			System.out.println("Radiobutton");
			By locator = locatorValue(locatorType, value);
			// The value attribute must equal strRadioValue exactly, and only the first match is
			// clicked.
			if (existsElement(locator) == true) {
				// All matches are fetched, because a radio group shares one locator, such as a
				// common name.
				List<WebElement> RadioGroup1 = driver.findElements(locator);
				System.out.println(RadioGroup1.size());
				for (int i = 0; i < RadioGroup1.size(); i++) {
					System.out.println(RadioGroup1.get(i).getAttribute("value"));
					if (RadioGroup1.get(i).getAttribute("value").equals(strRadioValue)) {
						RadioGroup1.get(i).click();
						break;

					}
				}
			}
		} catch (NoSuchElementException e) {
			System.err.format("No Element Found to perform click" + e);
			KeywordSelection.BWError.newLine();
	        KeywordSelection.BWError.write(e.getMessage().toString());

		}
	}

	public void click_On_LaLi(String locatorType, String value, String strLaLitoselect)
			throws InterruptedException, IOException {
		try {
			Thread.sleep(5000);
			System.out.println("LALI");
			By locator = locatorValue(locatorType, value);
			// Only the tag name of each match is printed; nothing is clicked.
			if (myElementIsClickable(locator) == true) {
				List<WebElement> allElements = driver.findElements(locator);
				System.out.println(allElements.size());
				for (int i = 0; i < allElements.size(); i++) {
					System.out.println(allElements.get(i).getTagName());

				}
			}
		} catch (NoSuchElementException e) {
			System.err.format("No Element Found to perform click" + e);
			KeywordSelection.BWError.newLine();
	        KeywordSelection.BWError.write(e.getMessage().toString());
			ExecutionError=e.getMessage();
		}
	}

	public void WaitExecution(String value) throws IOException {
		try {
			// The fixed 5 seconds come before the requested time: "5000" gives about 10 seconds in
			// total.
			Thread.sleep(5000);
			// A value that is not a whole number throws NumberFormatException, which is not caught
			// here and reaches the caller.
			long l = Long.parseLong(value);
			Thread.sleep(l);
		} catch (InterruptedException e) {
			e.printStackTrace();
			KeywordSelection.BWError.newLine();
	        KeywordSelection.BWError.write(e.getMessage().toString());
		}
	}

	public static void waitForAjaxControls(int timeoutInSeconds) {
		System.out.println("Querying active AJAX controls by calling jquery.active");
		try {
			if (driver instanceof JavascriptExecutor) {
				JavascriptExecutor jsDriver = (JavascriptExecutor) driver;

				// Polls once per second, at most timeoutInSeconds times, and stops early as soon
				// as jQuery reports zero active requests; a timeout of 0 skips the polling.
				for (int i = 0; i < timeoutInSeconds; i++) {
					// If the page has no jQuery, the script error goes to the outer catch, so the
					// readyState wait below is skipped as well.
					Object numberOfAjaxConnections = jsDriver.executeScript("return jQuery.active");
					if (numberOfAjaxConnections instanceof Long) {
						Long n = (Long) numberOfAjaxConnections;
						System.out.println("Number of active jquery AJAX controls: " + n);
						if (n.longValue() == 0L)
							break;
					}
					Thread.sleep(1000);
				}
				try {
					// After polling, it waits up to 15 more seconds for document.readyState to
					// become "complete"; a timeout is only printed.
					WebDriverWait wait = new WebDriverWait(driver, 15);
					wait.until(new Predicate<WebDriver>() {
						@Override
						public boolean apply(WebDriver driver) {
							return ((JavascriptExecutor) driver).executeScript("return document.readyState")
									.equals("complete");
						}
					});
				} catch (WebDriverException db) {
					System.out.println("waitForAjaxControls " + db.getMessage());
				}
			} else {
				System.out.println("Web driver: " + driver + " can't run javascript.");
			}
		} catch (InterruptedException e) {
			System.out.println("waitForAjaxControls " + e.getMessage());
		} catch (Exception ex) {
			System.out.println("waitForAjaxControls " + ex.getMessage());
		}
	}

	public static boolean isTextOnPagePresent(String text) {
		String bodyText;
		boolean status=false;
		try {
			 Boolean  isPresent = driver.findElements(By.xpath(".//*[@id='divError']/span/div/h3")).size() > 0;
			 // When the error heading is present, its text is saved and the method returns false
			 // without reading the body.
			 if(isPresent)
			 {
				WebElement DataError = driver.findElement(By.xpath(".//*[@id='divError']/span/div/h3"));
				strErrorinLoadData=DataError.getText();
				tIsNoRecordOnPage=false;
			 }
			 else
			 {
				WebElement body = driver.findElement(By.tagName("body"));
				bodyText = body.getText();
				// The body check is a plain substring test on the visible text, so it matches
				// case-sensitively anywhere on the page.
				tIsNoRecordOnPage=bodyText.contains(text);
				status=bodyText.contains(text);
				return status;
			 }

		} catch (Exception ex) {
			// Any lookup failure counts as text not present and clears the flag.
			tIsNoRecordOnPage=false;
			return false;
		}
	   return status;
	}
	
	static void CheckJavascriptError()
	{
		try
		{
			JavascriptExecutor js = (JavascriptExecutor) driver;
			// window.javascript_errors is read as a page global; when it is undefined the result
			// is null and nothing is copied.
			String strJavascriptErrors = (String) js.executeScript("return window.javascript_errors");
			if (strJavascriptErrors != null) {
				KeywordSelection.strErrorOnPage=strJavascriptErrors;

			 }
		   }catch(Exception e)
		      {
			    // A value that is not a String fails the cast and is only printed here.
			    e.printStackTrace();
		  
		   }
			 
	}
	
	public static void close_Browser() throws IOException {
		    try {
			   if (driver != null) {
				driver.quit();

			} 
		} catch (Exception e) {
			KeywordSelection.BWError.newLine();
	        KeywordSelection.BWError.write(e.getMessage().toString());
		}
	}
	
	public void ClickonAlert() 		
	{
		// Selenium throws NoAlertPresentException when no alert is open; it is not caught here.
		Alert javascriptAlert = driver.switchTo().alert();
        System.out.println(javascriptAlert.getText());
        javascriptAlert.accept();
	}
	
	/**
	 * Scans the rows and seven columns of the located widget's table body for a cell whose text is
	 * "13" and clicks its link. The scan then stops, since a picker usually closes on the click.
	 */
	public void DatefromPicker(String locatorType, String value)
	{
		By locator = locatorValue(locatorType, value);
		if (existsElement(locator) == true) {
		
		    WebElement dateWidget = driver.findElement(locator);
		 	// The row and cell counts are only printed; the column loop uses a fixed seven cells
		 	// per row.
		 	List<WebElement> rows=dateWidget.findElements(By.tagName("tr")); 
			List<WebElement> columns=dateWidget.findElements(By.tagName("td"));   
			System.out.println("Total Rows "+rows.size());
			System.out.println("Total Columns "+columns.size());
			 rowLoop:
			 for (int i = 1; i <= rows.size(); i++) 
			    {
			        for (int j = 1; j <= 7; j++) 
			        {
			        	// A row with fewer than seven cells makes findElement throw
			        	// NoSuchElementException, which is not caught here.
			        	String Table_data = dateWidget.findElement(By.xpath(".//tbody/tr["+i+"]/td["+j+"]")).getText();
			        	if(Table_data.equals("13"))
			        	{
			             dateWidget.findElement(By.xpath(".//tbody/tr["+i+"]/td["+j+"]/a")).click();
			             break rowLoop;
			        	}
			       }
			    }
		  }
	 }
	
	/**
	 * Returns true when the element is found at once; when it is missing, the handler below
	 * decides the outcome.
	 */
	private boolean existsElement(By locator) {
		try {
			 driver.findElement(locator);
			
			 } catch (NoSuchElementException e) {
				    long waitTime = 15L;
				    ExecutionError=e.getMessage();
				    WebDriverWait wait = new WebDriverWait(driver, waitTime);
					// findElement runs before the wait is built, so an element that is still
					// missing throws NoSuchElementException to the caller after ExecutionError is
					// set; otherwise the method returns true.
					wait.until(ExpectedConditions.elementToBeClickable(driver.findElement(locator)));
					ExecutionError=e.getMessage();
					
			  }
		   return true;
	    }
	
	public static double PageLoadTime(String Xpath)
	{
		double totalTime=0;
		try
		{
			
			PageAjaxTime=0.0;
			// Wall-clock time around the loading-indicator wait; for example, 1500 ms becomes a
			// PageAjaxTime of 1.5 seconds.
			long start = System.currentTimeMillis();
			waitForAjaxToFinish(Xpath);
			long end = System.currentTimeMillis();
			long  ajaxTime=(end-start);
			if(ajaxTime>0)
			  {
			    PageAjaxTime = (double)ajaxTime / 1000 ;
			  }
			JavascriptExecutor js = (JavascriptExecutor) driver;
			// Navigation Timing values are in milliseconds and the division gives seconds. A whole
			// number of seconds comes back as a Long, any other as a Double.
			double loadTime = ((Number) js.executeScript(
				"return (window.performance.timing.loadEventEnd - window.performance.timing.navigationStart) / 1000 ")).doubleValue();
			// A negative result drops the sign and keeps the next three characters; for example,
			// -1.234 becomes "1.2", which gives 1.2.
			if(loadTime<0)
			 {
			    System.out.println("Before format"+loadTime);
			    String strLoadTime = Double.toString(loadTime);
			    strLoadTime=strLoadTime.substring(1, 4);
			    System.out.println("After foramt " +strLoadTime);
			    loadTime = Double.parseDouble(strLoadTime);
			 }
			// The format's symbols are fixed, so Double.valueOf can read back what it writes in
			// any locale.
			DecimalFormat twoDecimals = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
            // Rounds to at most two decimal places, so 3.846 is formatted as "3.85" before it is
            // parsed back.
            twoDecimals.setMaximumFractionDigits(2);
			System.out.println("Ajax time "+ PageAjaxTime);
			System.out.println("Page load time "+loadTime);
			// The indicator wait is added only when it exceeds half a second; for example, a load
			// of 2.34 plus an indicator wait of 1.5 gives 3.84, while 0.4 leaves 2.34.
			if(PageAjaxTime>0.5)
			{
			 totalTime=Double.valueOf(twoDecimals.format(loadTime+PageAjaxTime));
			}
			else
			{
				totalTime=Double.valueOf(twoDecimals.format(loadTime));
			}
			// A negative total falls back to the absolute load time alone.
			if(totalTime<0)
			{
				totalTime=Double.valueOf(twoDecimals.format(Math.abs(loadTime)));
			}
		   // Loads of 5 seconds or less trigger the no-records check, which updates
		   // tIsNoRecordOnPage and strErrorinLoadData.
		   if(totalTime<=5){
		 		isTextOnPagePresent("No record(s) found");
		   }
			  
		}catch(Exception ex)
		{
			System.out.print("PageloadTime"+ex.getMessage());
			ExecutionError=ex.getMessage();
		}
		// After an exception, the value reached so far is returned, which is 0 if the failure came
		// before the total was computed.
		return totalTime;
	}
	
	public static void waitForAjaxToFinish(String Xpath){
	try {
			
			By loader = By.className("loading");
			// The wait happens only if an element with class "loading" exists at the moment of the
			// call; an indicator that appears later is not waited for.
			Boolean  isPresent = driver.findElements(loader).size() > 0;
			if(isPresent)
			{
				// Polls every second for up to 60 seconds until the indicator is invisible or
				// gone.
				Wait<WebDriver> wait = new FluentWait<WebDriver>(driver)
					     .withTimeout(60, TimeUnit.SECONDS)
					     .pollingEvery(1, TimeUnit.SECONDS)
					     .ignoring(NoSuchElementException.class);
		
				wait.until(ExpectedConditions.invisibilityOfElementLocated(loader));
			}
		  } catch(Exception ex)
		    {
			System.out.println("WaitforAjaxToFinish "+ ex.getMessage());
			// A timeout or other failure is recorded in ExecutionError; PageLoadTime still counts
			// the time that passed.
			ExecutionError=ex.getMessage();
		}
	}
}
