/*
 * Connects the print framework to PrintHelper's image folder. onLayout records the chosen
 * attributes and reports the page count that the helper computed. onWrite starts a PdfWriteTask
 * that renders the folder into the destination with those attributes. The framework calls onLayout
 * before onWrite, so the stored attributes are set by the time a write task is built.
 */
package com.samsung.spdviewer.print;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

class PrintAdapter extends  PrintDocumentAdapter {
	final PrintHelper helper;
	
	 
	 PdfWriteTask writeTask;
	 private PrintAttributes attributes;
	 PrintAdapter(PrintHelper helper)
	 {
			this.helper=helper;
	 }
	
	
	@Override
	public void onWrite(PageRange[] pageRanges,
			ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
			WriteResultCallback callback) {
		// An earlier task is cancelled only when the signal is already cancelled on entry. A new
		// task is still started for this request with the latest attributes.
		if(cancellationSignal.isCanceled() && writeTask!=null)
			writeTask.cancel(true);
		writeTask=new PdfWriteTask(helper,pageRanges,destination,cancellationSignal,callback,attributes);
		writeTask.execute();
		
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes,
			PrintAttributes newAttributes, CancellationSignal cancellationSignal,
			LayoutResultCallback callback, Bundle metadata) {
		if(cancellationSignal.isCanceled())
			callback.onLayoutCancelled();
		else 
		{
			// Stored for the next onWrite. A positive count finishes layout as a photo document
			// with that count and reports the layout as changed; a count of zero fails the layout.
			this.attributes=newAttributes;
			Log.i("GooglePrint", "mPageCount "+helper.pageCount);
			if(helper.pageCount>0)
			callback.onLayoutFinished(new PrintDocumentInfo.Builder(helper.jobName)
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).
					setPageCount(helper.pageCount).build(), true);
			else callback.onLayoutFailed("failed");
		}
	}
	
	@Override
	public void onFinish() {
		Log.i("GooglePrint", "OnFinsh() called ");
		 
		super.onFinish();
	}



	@Override
	public void onStart() {
		Log.i("GooglePrint", "onStart() called ");
	
		super.onStart();
	}

}
