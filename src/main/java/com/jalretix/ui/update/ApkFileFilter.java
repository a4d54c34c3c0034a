/*
 * Accepts files whose name ends in ".apk", case-sensitive; clearApkDir uses it to choose what to
 * delete.
 */
package com.jalretix.ui.update;

import java.io.File;
import java.io.FileFilter;

class ApkFileFilter implements FileFilter 
{

	@Override
	public boolean accept( File pathname )
	{
		String filename = pathname.getName();
		return filename.endsWith( ".apk" );
	}
}
