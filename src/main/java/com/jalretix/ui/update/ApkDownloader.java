/*
 * Downloads one APK into the update folder on a worker thread and reports through a Handler, so
 * the DownloadListener is called on the thread that built the downloader. start checks the target
 * path, clears old APKs and launches the thread. run calls downloadFile, which posts a progress
 * message (0) per chunk, then posts success (1) with the path or failure (2). cancel sets a flag,
 * interrupts the thread and drops the listener.
 */
package com.jalretix.ui.update;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader implements Runnable {

	private String url;
	private File apkFile;
	private Context context = null;
	private Thread thread = null;
	private boolean cancelled = false;
	private Handler handler = new Handler( new DownloadHandlerCallback(this) );
	DownloadListener listener = null;

	public ApkDownloader( Context c, DownloadListener listener )
	{
		this.listener = listener;
		context = c;
		UpdateUtils.ensureApkDir( context );
	}

	private long downloadFile( String urlStr, String path ) throws IOException
	{
		URL url = new URL( urlStr );
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout( 30000 );
		conn.setReadTimeout( 30000 );
		// getContentLength returns -1 when the server sends no length; that case is reported as a
		// failure, as is a 404.
		long fullSize = conn.getContentLength();
		if ( fullSize <= -1 )
		{
			return -1;
		}
		if ( conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND )
		{
			return -1;
		}
		InputStream inputStream = conn.getInputStream();
		OutputStream outputStream = new FileOutputStream( path, false );
		
		byte[] buffer = new byte[ 1024 ];
		int length;
		int total = 0;
		while ( ( length = inputStream.read( buffer ) ) != -1 )
		{
			// This check runs after each read, so the chunk just read is dropped. The partial byte
			// count is still returned, and onFinished is skipped only because cancel has cleared
			// the listener.
			if ( cancelled || thread.isInterrupted() )
			{
				break;
			}
			outputStream.write( buffer, 0, length );
			total += length;
			
			Message m = new Message();
			m.what = 0;
			// Example: after reads of 1024 and 600 bytes of a 2048-byte file, arg1 is 1624 and
			// arg2 is 2048.
			m.arg1 = total;
			m.arg2 = (int) fullSize;
			handler.sendMessage( m );
		}
		
		if ( conn != null )
		{
			conn.disconnect();
		}

		outputStream.flush();
		inputStream.close();
		outputStream.close();
		return total;
	}

	private boolean isInApkDir( File file )
	{
		try
		{
			// The separator suffix stops a sibling folder whose name starts with the APK folder's
			// name from passing. Canonical paths resolve "..", so a name like "../x.apk" is
			// rejected.
			String base = new File( UpdateUtils.getApkDir( context ) ).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith( base );
		}
		catch ( IOException e )
		{
			return false;
		}
	}

	public void cancel()
	{
		cancelled = true;
	    thread.interrupt();
	    listener = null;
	}
    
	public void start( String url, String versionName )
	{
		// The thread is created before any early return, so cancel can interrupt it even when the
		// path check fails.
		thread = new Thread(this);
		// first clear dir
		UpdateUtils.clearApkDir( context );
		String path = UpdateUtils.getApkDir(context)+ "//" + versionName;
        apkFile = new File( path );
        if ( !isInApkDir( apkFile ) )
        {
        	Message m = new Message();
        	m.what = 2;
        	handler.sendMessage( m );
        	return;
        }
        if ( apkFile.exists() )
        {
        	apkFile.delete();
        }
        this.url = url;
        cancelled = false;
        thread.start( );
	}
	
	
	@Override
	public void run() 
	{
		long fileSize = 0;
		try 
		{
			fileSize = downloadFile( url, apkFile.getPath() );
		} 
		catch ( Exception e ) 
		{
			e.printStackTrace();
			fileSize = -1;
		}

        try
        {
        	// An interrupt during this 100 ms pause is ignored, so a result is still posted.
        	Thread.sleep( 100 );
        }
        catch( InterruptedException e )
        {
        	
        }
        Message m = new Message();
        if ( fileSize == -1 )
        {
        	m.what = 2;
        	handler.sendMessage( m );
        }
        else
        {
        	m.what = 1;
        	Bundle data = new Bundle();
        	data.putString( "filepath", apkFile.getPath() );
        	m.setData( data );
        	handler.sendMessage( m );
        }
	}
}
