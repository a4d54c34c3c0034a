/*
 * Helpers for taking a photo into one fixed file on external storage and reading it back.
 * startCamera creates the directory and asks a camera app to write to that file under request code
 * 101. Given the matching result, handleCameraResult inserts the file into the media store, reads
 * it back through the returned URI and overwrites the file as a quality-80 JPEG. loadCameraBitmap
 * then decodes the file in two passes: first bounds only, then with a sample size aimed at 800 by
 * 480. Each new photo replaces the last one at the same path.
 */
package com.jalretix.ui.findcar2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraUtil {
	private static int maxWidth = 800;
	private static int maxHeight = 480;

	/**
	 * The factor comes from the shorter side. A 3264x2448 landscape photo against 800x480 compares
	 * heights: 2448/480 = 5.1, rounded to 5. An image within both limits keeps 1. A ratio under
	 * 0.5 rounds to 0, which BitmapFactory treats as 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽度和目标宽度的比率
			if (width > height)
				inSampleSize = Math.round((float) height / (float) reqHeight);
			else
				inSampleSize = Math.round((float) width / (float) reqWidth);
		}
		return inSampleSize;
	}

	/**
	 * getCameraFilePath hard-codes the same name, so the two must change together.
	 */
	public static String getPhotoFileName() {
		return "abf.jpg";
	}

	/**
	 * Re-encodes at JPEG quality 80 in memory, then overwrites the camera file. Write errors are
	 * only logged, leaving the earlier file content.
	 */
	protected static void saveBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		byte[] buffer = baos.toByteArray();
		try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
				new FileOutputStream(getCameraFilePath()))) {
			bufferedOutputStream.write(buffer);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 处理拍照结果：将照片插入系统图库，再压缩后保存回原路径
	public static boolean handleCameraResult(Activity activity,
			int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return false;
		}

		// 拍照以后，就将图像保存起来，需要做的工作需要进行压缩
		if (requestCode == 101) {
			File file = new File(getCameraFilePath());
			try {
				ContentResolver resolver = activity.getContentResolver();
				// Copies the file into the media store and returns the new content URI as a
				// string, or null on failure. It throws FileNotFoundException if the camera file
				// is missing.
				String inserted = MediaStore.Images.Media.insertImage(resolver,
						file.getAbsolutePath(), null, null); // 插入系统数据库，可以被其他应用看见
				if (inserted == null) {
					return false;
				}
				Uri uri = Uri.parse(inserted);
				try {
					// Reads back the gallery copy. saveBitmap then replaces the camera file with
					// the compressed version.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);// 读取bitmap
					saveBitmap(bitmap);
					return true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	// 启动相机
	public static boolean startCamera(Fragment fragment) {
		// Without mounted external storage the camera has nowhere to write, so nothing is
		// launched.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File cameraDir = new File(getCameraDir());
				if (!cameraDir.exists()) {
					cameraDir.mkdirs();
				}

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				Uri cameraUri = Uri.fromFile(new File(cameraDir,
						getPhotoFileName()));

				intent.putExtra("orientation", 0);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				// The result arrives in the fragment's onActivityResult with code 101, which
				// handleCameraResult checks.
				fragment.startActivityForResult(intent, 101);
				return true;
			} catch (android.content.ActivityNotFoundException ex) {
			}
		}
		return false;
	}

	public static String getCameraDir() {
		return Environment.getExternalStorageDirectory() + "/examplecar/camer";
	}

	public static String getCameraFilePath() {
		return Environment.getExternalStorageDirectory()
				+ "/examplecar/camer/abf.jpg";
	}
	
	public static Bitmap loadCameraBitmap(){
		BitmapFactory.Options BitMapOpts = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight without allocating pixels, which
		// calculateInSampleSize needs.
		BitMapOpts.inJustDecodeBounds = true;             
		BitmapFactory.decodeFile(getCameraFilePath(), BitMapOpts);
		BitMapOpts.inJustDecodeBounds = false;           
		BitMapOpts.inSampleSize = CameraUtil.calculateInSampleSize(BitMapOpts, CameraUtil.maxWidth, CameraUtil.maxHeight);    

		return BitmapFactory.decodeFile(getCameraFilePath(), BitMapOpts);
	}
}
