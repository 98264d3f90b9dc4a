/*
 * Builds the PDF for one print write request on a background thread. Each image file in the
 * helper's folder, taken in sorted name order, is decoded and drawn stretched onto its own PDF
 * page, sized by the print attributes. On the UI thread the finished document is written to the
 * file descriptor from the print framework, and the write callback is told the result; on
 * cancellation the callback hears of it instead and the document is closed. The document lives in
 * a field because the background step creates it and onPostExecute or onCancelled consumes it.
 */
package com.samsung.spdviewer.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

 class PdfWriteTask extends AsyncTask<Void, Void, Void>{
	 final PrintHelper helper;
	  PrintedPdfDocument  pdfDoc;
	 PageRange[] ranges;
	 ParcelFileDescriptor descriptor;
	 CancellationSignal signal;
	 PrintDocumentAdapter.WriteResultCallback callback;
	 PrintAttributes attributes;
	
	 public PdfWriteTask(PrintHelper helper,PageRange[] ranges,ParcelFileDescriptor descriptor,
			 CancellationSignal signal,PrintDocumentAdapter.WriteResultCallback callback,PrintAttributes attributes)
	 {
		this.helper=helper;
		this.ranges=ranges;
		this.descriptor=descriptor;
		this.signal=signal;
		this.callback=callback;
		this.attributes=attributes;
		
	 }
	
	@Override
	protected Void doInBackground(Void... params) {
		     // attributes come from the adapter's most recent onLayout and set the size and
		     // margins of each new page.
		     pdfDoc =new  PrintedPdfDocument(helper.context,attributes);
		    Bitmap bitmap=null;
			File files[]=helper.folder.listFiles();
			// Stops early once the task is cancelled; files are taken in name order, which is page
			// order.
			Arrays.sort(files);
			for(int i=0;i<files.length && !isCancelled();i++)
	    	{	
	    		bitmap=BitmapFactory.decodeFile(files[i].getAbsolutePath());
	    		 
	    		// Files that don't decode to a bitmap are skipped and add no page.
	    		if(bitmap!=null)
	    		{
	    			Log.i("GooglePrint","Bitmap height="+bitmap.getHeight()+",Width="+bitmap.getWidth());	
	    			   PdfDocument.Page page=pdfDoc.startPage(0);
	        		   // The bitmap is scaled to fill the page's content rectangle, so its aspect
	        		   // ratio follows the page rather than the image.
	        		   RectF rectf=new RectF(page.getInfo().getContentRect());
	    			   page.getCanvas().drawBitmap(bitmap, null,rectf, null);
                       pdfDoc.finishPage(page);
	    		} 
	    	 }
		return null;
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Runs on the UI thread instead of onPostExecute when the task was cancelled, so the
		// document is closed here.
		callback.onWriteCancelled();
		if(pdfDoc!=null)
		{
			pdfDoc.close();
			pdfDoc=null;
		}
	}
	@Override
	protected void onPostExecute(Void result) {
	 
		super.onPostExecute(result);
		try {
			// An IOException is reported through onWriteFailed, and the document is closed in
			// finally either way.
			pdfDoc.writeTo(new FileOutputStream(descriptor.getFileDescriptor()));
		} catch (IOException e) {
			e.printStackTrace();
			callback.onWriteFailed(e.toString());
		}
		finally
		{
			pdfDoc.close();
			pdfDoc=null;
		}
		callback.onWriteFinished(ranges);
	}

}
