/*
 * Holds one manga per row of the ActiveAndroid "Manga" table, found by the indexed Name column
 * that MangaStore filters on. The constructor copies the catalog fields of a Manga and starts the
 * bookkeeping fields at fixed defaults. toMangaInfo copies the same six catalog fields back, so
 * lastUpdate, rememberedChapter and type stay in the database only.
 */
package com.dorrevex.mangahigh.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.dorrevex.mangahigh.models.Manga;

@Table(name = "Manga")
public class MangaRecord extends Model {

    @Column(name = "Name", index = true)
    public String mangaName;

    @Column(name = "Detail")
    public String detail;

    @Column(name = "Photo")
    public String photo;

    @Column(name = "Total", index = true)
    public int total;

    @Column(name = "Chapter_max", index = true)
    public int chapterMax;

    @Column(name = "Click", index = true)
    public int click;

    /**
     * Refresh time in milliseconds. touchManga sets it and needsUpdate checks it against a
     * five-minute window, so the 0 from the constructor makes a newly saved manga due at once.
     */
    @Column(name = "Lastupdate", index = true)
    public long lastUpdate;

    @Column(name = "remember", index = true)
    public int rememberedChapter;

    @Column(name = "Type", index = true)
    public int type;

    public MangaRecord() {
        super();
    }

    public MangaRecord(Manga mangaInfo) {
        super();
        this.mangaName = mangaInfo.mangaName;
        this.detail = mangaInfo.detail;
        this.photo = mangaInfo.photo;
        this.total = mangaInfo.total;
        this.chapterMax = mangaInfo.chapterMax;
        this.click = mangaInfo.click;
        this.lastUpdate = 0;
        this.rememberedChapter = 0;
        this.type = 1;
    }

    public Manga toMangaInfo() {
        Manga mangaInfo = new Manga();
        mangaInfo.mangaName = mangaName;
        mangaInfo.detail = detail;
        mangaInfo.photo = photo;
        mangaInfo.total = total;
        mangaInfo.chapterMax = chapterMax;
        mangaInfo.click = click;
        return mangaInfo;
    }
}
