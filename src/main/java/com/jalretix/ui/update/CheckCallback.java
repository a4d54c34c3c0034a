/*
 * Receives the response to UpdateChecker's background version request.
 */
package com.jalretix.ui.update;

import com.android.ifs.RequestCallback;

import org.json.JSONException;

class CheckCallback implements RequestCallback
{   
	final UpdateChecker checker;

	CheckCallback( final UpdateChecker updateChecker )
	{
		checker = updateChecker;
	}

	@Override
	public void onResult( boolean bSuccess, int requestCode, String errorInfo, String result )
	{
		if ( bSuccess )
		{
			// The static flag is set before parsing, so even a response that fails to parse stops
			// later check() calls. A failed request leaves the flag false, so the next check()
			// retries.
			UpdateChecker.checked = true;
			try
			{
				checker.handleResponse( result );
			}
			catch ( JSONException e )
			{
				e.printStackTrace( );
			}
		}
	}

	@Override
	public void onStartRequst( )
	{

	}
}
