/*
 * Bus event that says which kind of favourite-related change happened, with the manga or chapter
 * it concerns. The integer type decides which of the two fields is set.
 */
package com.dorrevex.mangahigh.event;

import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;

public class FavoriteEvent {
    public static final int TYPE_MANGA = 0;
    public static final int TYPE_CHAPTER = 1;
    public static final int TYPE_SEARCH = 2;
    public static final int TYPE_DOWNLOAD = 3;
    public static final int TYPE_SYNC = 4;

    private int type;
    private Manga manga;
    private Chapter chapter;

    public FavoriteEvent(int type) {
        this.type = type;
    }

    /**
     * The target is cast according to type: TYPE_MANGA fills manga, TYPE_CHAPTER and TYPE_DOWNLOAD
     * fill chapter, and TYPE_SEARCH and TYPE_SYNC keep nothing. A target of the wrong class throws
     * ClassCastException. The getter for a field that was not set returns null.
     */
    public FavoriteEvent(int type, Object target) {
        this.type = type;
        if (type == TYPE_MANGA) {
            manga = (Manga) target;
        } else if (type == TYPE_CHAPTER) {
            chapter = (Chapter) target;
        } else if (type == TYPE_SEARCH) {

        } else if (type == TYPE_DOWNLOAD) {
            chapter = (Chapter) target;
        }
    }

    public int getType() {
        return type;
    }

    public Manga getManga() {
        return manga;
    }

    public Chapter getChapter() {
        return chapter;
    }
}
