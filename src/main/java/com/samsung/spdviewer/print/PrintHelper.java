/*
 * Starts a platform print job over a folder of page images. print2 records the context, the
 * folder, a page count equal to the number of entries in the folder, and the job name. It then
 * asks the print manager to print through one adapter built with this helper, which reads those
 * fields.
 */
package com.samsung.spdviewer.print;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import com.samsung.spdviewer.R;

import java.io.File;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class PrintHelper {
int pageCount=0;
String jobName;
Context context;
File folder;
 public PrintHelper()
{

}
/**
 * The folder must exist as a listable directory, since its entry count is read directly. A null
 * name falls back to the app name.
 */
public void print2(Context context,String name,File folder)
{
    this.context=context;
     this.folder=folder;
    pageCount=folder.list().length;
    if (name == null) {
       jobName = context.getString(R.string.app_name);
    } else {
        jobName = name;
    }
    startPrintJob(context);
}
	/**
	 * The adapter keeps a reference to this helper, so it sees the fields that print2 sets.
	 */
	private PrintDocumentAdapter adapter= new PrintAdapter(this);
		

		
		/**
		 * Null attributes let the print framework use its defaults; print2 does not use the
		 * returned job.
		 */
		private PrintJob startPrintJob(Context context) {
	        // Get a print manager instance
	        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
	        // Create a print job with name and adapter instance
	        PrintJob printJob = printManager.print(jobName,
	        		adapter, null);
	        return printJob;
	    }
}
