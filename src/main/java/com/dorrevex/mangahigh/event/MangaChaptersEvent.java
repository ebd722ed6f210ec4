/*
 * Immutable event that pairs a manga with its list of chapters so that subscribers receive both
 * together.
 */
package com.dorrevex.mangahigh.event;

import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;

import java.util.List;

public class MangaChaptersEvent {
    private Manga manga;
    private List<Chapter> chapters;

    public MangaChaptersEvent(Manga manga, List<Chapter> chapters) {
        this.manga = manga;
        this.chapters = chapters;
    }

    public Manga getManga() {
        return manga;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }
}
