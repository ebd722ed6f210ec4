/*
 * Immutable event that pairs a Category with a list of mangas, so subscribers know which category
 * the list belongs to.
 */
package com.dorrevex.mangahigh.event;

import com.dorrevex.mangahigh.Category;
import com.dorrevex.mangahigh.models.Manga;

import java.util.List;

public class MangaListEvent {
    private Category category;
    private List<Manga> mangaList;

    public MangaListEvent(Category category, List<Manga> mangaList) {
        this.category = category;
        this.mangaList = mangaList;
    }

    public Category getCategory() {
        return category;
    }

    public List<Manga> getMangaList() {
        return mangaList;
    }
}
