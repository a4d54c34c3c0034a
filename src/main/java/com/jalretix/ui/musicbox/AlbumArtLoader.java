package com.jalretix.ui.musicbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

/**
 * 读取歌曲文件内嵌的专辑图片.
 */
public class AlbumArtLoader {

    /**
     * Sets the picture embedded in the file at path into view. Returns false, leaving the view
     * alone, for a null path, an unreadable file or a file without a picture.
     */
    public static boolean loadAlbumArt(Context context, String path, ImageView view) {
        if (path == null || view == null) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] art = retriever.getEmbeddedPicture();
            Bitmap bitmap = art == null ? null : BitmapFactory.decodeByteArray(art, 0, art.length);
            if (bitmap == null) {
                return false;
            }
            view.setImageBitmap(bitmap);
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
