/*
 * Packs two image files into a new zip archive at toZipPath as entries entryPrefix+"A.jpg" and
 * entryPrefix+"B.jpg", so the prefix car_ gives car_A.jpg and car_B.jpg. addFileToZip streams one
 * file in 4 KB chunks into the shared ZipOutputStream and logs its own I/O errors, so zipImagePair
 * returns false only when opening the output file fails.
 */
package com.hk.galraria.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	private static void addFileToZip(ZipOutputStream zipOut, File fileToAdd,
			String entryName) {
		FileInputStream input = null;
		try {
			byte[] buf = new byte[1024 * 4];
			// Opening the input before putNextEntry means a missing source file adds no entry at
			// all.
			input = new FileInputStream(fileToAdd);
			zipOut.putNextEntry(new ZipEntry(entryName));
			int count;
			while ((count = input.read(buf)) != -1) {
				zipOut.write(buf, 0, count);
			}

			zipOut.closeEntry();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean zipImagePair(String apath, String bpath,
			String toZipPath, String entryPrefix) {
		boolean result = true;
		ZipOutputStream zipOut = null;
		try {
			File fileA = new File(apath);
			File fileB = new File(bpath);
			File zipFile = new File(toZipPath);
			zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
			addFileToZip(zipOut, fileA, entryPrefix+"A.jpg");
			addFileToZip(zipOut, fileB, entryPrefix+"B.jpg");
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (zipOut != null) {
				try {
					zipOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
