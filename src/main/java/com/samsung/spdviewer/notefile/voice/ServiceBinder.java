/*
 * Binder that hands the bound Service object back to in-process clients, which cast it to the
 * concrete service type.
 */
package com.samsung.spdviewer.notefile.voice;

import android.app.Service;
import android.os.Binder;

public class ServiceBinder extends Binder
{
	private final Service service;

	public ServiceBinder(Service service)
	{
		this.service = service;
	}
	
	public Service getService()
	{
		return service;
	}

}
