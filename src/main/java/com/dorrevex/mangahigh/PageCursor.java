/*
 * Walks a chapter list one step at a time through a mutable index, refusing to pass either end.
 */
package com.dorrevex.mangahigh;

import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;

import java.io.Serializable;
import java.util.List;

public class PageCursor implements Serializable {
    public Manga manga;
    public int index;
    public List<Chapter> chapters;

    public PageCursor(Manga manga, List<Chapter> chapters, int index) {
        this.manga = manga;
        this.chapters = chapters;
        this.index = index;
    }

    /**
     * The constructor does not check the index, so an out-of-range index or empty list throws
     * IndexOutOfBoundsException.
     */
    public Chapter getChapter() {
        return this.chapters.get(this.index);
    }

    /**
     * At index 0 it returns false and leaves the index unchanged.
     */
    public Boolean movePrevious() {
        if (this.index <= 0) {
            return false;
        }
        this.index--;
        return true;
    }

    /**
     * With 3 chapters, index 2 gives false. An empty list gives size-1 = -1, so any index ≥ -1
     * returns false.
     */
    public Boolean moveNext() {
        if (this.index >= this.chapters.size() - 1) {
            return false;
        }
        this.index++;
        return true;
    }
}
