package com.jalretix.ui.musicbox;

/**
 * 音乐文件对象.
 */
public class MusicEntry {
    /** The media id. */
    private int mMediaId;
    /** The m title. */
    private String mTitle;
    /** The m album. */
    private String mAlbum;
    /** The m artist. */
    private String mArtist;
    /** The m path. */
    private String mPath;
    /** The m catalog key. */
    private String mCatalogKey;

    /**
     * Gets the media id.
     *
     * @return the media id
     */
    public int getMediaId() {
        // The id is stored as given, with no range check.
        return mMediaId;
    }

    /**
     * Sets the media id.
     *
     * @param id
     *            the id
     */
    public void setMediaId(int id) {
        this.mMediaId = id;
    }

    /**
     * Sets the title.
     *
     * @param title
     *            the new title
     */
    public void setTitle(String title) {
        // Adapters strip the last extension from this title for display, so track.mp3 shows as
        // track.
        this.mTitle = title;
    }

    /**
     * Gets the title.
     *
     * @return the title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Sets the album.
     *
     * @param album
     *            the new album
     */
    public void setAlbum(String album) {
        this.mAlbum = album;
    }

    /**
     * Gets the album.
     *
     * @return the album
     */
    public String getAlbum() {
        return mAlbum;
    }

    /**
     * Sets the artist.
     *
     * @param artist
     *            the new artist
     */
    public void setArtist(String artist) {
        this.mArtist = artist;
    }

    /**
     * Gets the artist.
     *
     * @return the artist
     */
    public String getArtist() {
        return mArtist;
    }

    /**
     * Sets the path.
     *
     * @param path
     *            the new path
     */
    public void setPath(String path) {
        this.mPath = path;
    }

    /**
     * Gets the path.
     *
     * @return the path
     */
    public String getPath() {
        return mPath;
    }

    /**
     * Sets the catalog key.
     *
     * @param key
     *            the new catalog key
     */
    public void setCatalogKey(String key) {
        // The first character of this key drives letter headers and index jumps in
        // CatalogMusicListAdapter. It must be non-null and non-empty for entries shown there, or
        // those lookups throw.
        this.mCatalogKey = key;
    }

    /**
     * Gets the catalog key.
     *
     * @return the catalog key
     */
    public String getCatalogKey() {
        return mCatalogKey;
    }
}
