package com.dorrevex.mangahigh.event;

import com.dorrevex.mangahigh.Category;
import com.dorrevex.mangahigh.models.Manga;

import java.util.List;

public class MangaListEvent {
    private Category status;
    private List<Manga> mangaList;

    public MangaListEvent(Category status, List<Manga> mangaList) {
        this.status = status;
        this.mangaList = mangaList;
    }

    public Category getStatus() {
        return status;
    }

    public List<Manga> getMangaList() {
        return mangaList;
    }
}
