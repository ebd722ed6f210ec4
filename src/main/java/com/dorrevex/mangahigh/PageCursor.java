package com.dorrevex.mangahigh;

import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;

import java.io.Serializable;
import java.util.List;

public class PageCursor implements Serializable {
    public Manga manga;
    public int index;
    public List<Chapter> pages;

    public PageCursor(Manga manga, List<Chapter> list, int i) {
        this.manga = manga;
        this.pages = list;
        this.index = i;
    }

    public Chapter getChapter() {
        return this.pages.get(this.index);
    }

    public Boolean movePrevious() {
        if (this.index <= 0) {
            return false;
        }
        this.index--;
        return true;
    }

    public Boolean moveNext() {
        if (this.index >= this.pages.size() - 1) {
            return false;
        }
        this.index++;
        return true;
    }
}
