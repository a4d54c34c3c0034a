/*
 * Static helpers for the update flow: the download folder and file paths, reading the version
 * inside an APK on disk, and deciding whether a version string is newer than the installed
 * versionName. Versions are compared part by part on dots, and parseVersion reduces each part to
 * its digits.
 */
package com.jalretix.ui.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class UpdateUtils {
    /**
     * Concatenates every decimal digit and skips other characters: "2.3.1" gives 231 and "v10"
     * gives 10. Null, empty, digit-free or all-zero input gives -1, so "0" and "0.0" both read as
     * -1. Input with more digits than an int holds wraps around.
     */
    private static int parseVersion(String versionCode) {
        int nOut = 0;
        if(versionCode!=null && versionCode.length()>0){
            int nPos = 0;
            int nLen = versionCode.length();
            int c = 0;
            while(nPos<nLen){
                c = versionCode.charAt(nPos);
                c -= '0';
                if(c<=9 && c>=0){
                    nOut*=10;
                    nOut+=c;
                }               
                nPos++;
            }
            
            if(nOut==0){
                nOut = -1;
            }
        }else{
            nOut = -1;
        }
        
        return nOut;
    }

    public static String getApkDir(Context context) {
        return Environment.getExternalStorageDirectory() + "//ifengstar//"
                + context.getPackageName();
    }

    /**
     * The file an update is downloaded to, with ".apk" added as ApkDownloadDialog adds it.
     */
    public static String getApkFile(Context context, String apkFileName) {
        if (!apkFileName.endsWith(".apk")) {
            apkFileName = apkFileName + ".apk";
        }
        return getApkDir(context) + "//" + apkFileName;
    }

    public static String getApkVersion(Context context, String archiveFilePath, String apkPackageName) {
        PackageManager pm = context.getPackageManager();  
        // getPackageArchiveInfo returns null for a file that is not a readable APK; a null result
        // or a different package name makes this method return null.
        PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);  
        String version = null;
        if(info!=null){
            String packageName = info.applicationInfo.packageName;
            String versionName = info.versionName;
            if(apkPackageName==null || apkPackageName.equals(packageName)){//如果不检测包名或者apk包名正常
                version = versionName;
            }
        }
        return version;
    }
    
    public static boolean isNewerVersion( Context context, String verCode ) {

        String installedVersion = getInstalledVersion(context);
        int oldVersionCode = parseVersion(installedVersion);//旧版本代码
        boolean newer = false;
        // If either side reads as -1, as with an unknown installed version ("") or a verCode with
        // no digits, the result is not newer.
        if(oldVersionCode!=-1){
            int newVersionCode = parseVersion(verCode);//新版本代码
            if(newVersionCode!=-1){
                if(compareVersions(installedVersion, verCode) < 0){
                    newer = true;
                }
            }
        }
        
        return newer;
    }

    /**
     * Compares dotted versions part by part, each part read by parseVersion; a missing part counts
     * as 0, so "1.10" is newer than "1.9" and "1.0" equals "1.0.0".
     */
    private static int compareVersions( String oldVersion, String newVersion ) {
        String[] oldParts = oldVersion.split("\\.");
        String[] newParts = newVersion.split("\\.");
        for(int i = 0; i < Math.max(oldParts.length, newParts.length); i++){
            // A missing part reads as -1, the same as a "0" part, so "1.0" and "1.0.0" still
            // match. "1" against "1.5" compares -1 with 5 and counts as older.
            int oldPart = i < oldParts.length ? parseVersion(oldParts[i]) : -1;
            int newPart = i < newParts.length ? parseVersion(newParts[i]) : -1;
            if(oldPart != newPart){
                return oldPart < newPart ? -1 : 1;
            }
        }
        return 0;
    }

    private static String getInstalledVersion( Context context ) {
        // Returns "" when context is null or the package lookup throws; a null versionName is
        // passed on, and parseVersion reads it as -1.
        String version = "";
        try {
            if (context != null)
                version = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        	
        }
        return version;
    }
    public static void ensureApkDir( Context context ) 
    {
    	File downloadDir = new File( getApkDir( context ) );
    	if ( ! downloadDir.exists() ) 
    	{
    		downloadDir.mkdirs();
    	}
    }
    
    public static void clearApkDir( Context context ) 
    {
    	File apkDir = new File( getApkDir( context ) );
    	if ( apkDir.exists() ) 
    	{
    		// Deletes only .apk files directly inside the folder; other files and subfolders stay.
    		File[] apkFiles = apkDir.listFiles( new ApkFileFilter() );
    		if ( apkFiles != null && apkFiles.length > 0 )
    		{
    			for ( int i = 0; i < apkFiles.length; i++ ) 
    			{
    				apkFiles[i].delete();
    			}
    		}
    	}
    }

}
