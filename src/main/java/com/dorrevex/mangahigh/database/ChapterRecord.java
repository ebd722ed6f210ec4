/*
 * Persists one chapter of one manga as a row of the ActiveAndroid "Chapter" table, identified by
 * the pair of manga name and chapter id that MangaStore filters on. The Chapter constructor builds
 * a fresh row with download and reading state reset, and toChapterInfo turns a row back into a
 * Chapter carrying only the five catalog fields, leaving status, page count and timestamps in the
 * database.
 */
package com.dorrevex.mangahigh.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.dorrevex.mangahigh.models.Chapter;

@Table(name = "Chapter")
public class ChapterRecord extends Model {

    /**
     * Columns that share an index group name form one composite index, so name_chapter covers Name
     * plus Chapter, the pair most MangaStore lookups filter on.
     */
    @Column(name = "Name", indexGroups = {"name", "name_chapter", "name_status", "name_chapter_status", "name_chapter_lastread"})
    public String mangaName;

    @Column(name = "Chapter", indexGroups = {"chapter", "name_chapter", "name_chapter_status", "name_chapter_lastread"})
    public String chapterId;

    @Column(name = "Chapter_num", index = true)
    public int chapterNum;

    @Column(name = "Total", index = true)
    public int total;

    @Column(name = "Click", index = true)
    public int click;

    @Column(name = "Picnum", index = true)
    public int picNum;

    @Column(name = "Status", indexGroups = {"status", "name_status", "name_chapter_status"})
    public int status;

    @Column(name = "Ctime", index = true)
    public long ctime;

    @Column(name = "Lastupdate", index = true)
    public long lastUpdate;

    @Column(name = "Lastread", indexGroups = {"lastread", "name_chapter_lastread"})
    public long lastRead;

    @Column(name = "remember", index = true)
    public int rememberedPage;


    // making sure there is a public, empty constructor with no arguments
    public ChapterRecord() {
        super();
    }

    /**
     * A new chapter starts at status NONE, zero pages and unread (lastRead 0), with ctime set to
     * now, the value the one-day recency checks in MangaStore compare against.
     */
    public ChapterRecord(Chapter chapter) {
        super();
        mangaName = chapter.mangaName;
        chapterId = chapter.chapterId;
        chapterNum = chapter.chapterNum;
        total = chapter.total;
        click = chapter.click;
        picNum = 0;
        status = MangaStore.STATUS_NONE;
        ctime = System.currentTimeMillis();
        lastUpdate = 0;
        lastRead = 0;
        rememberedPage = 0;
    }

    public Chapter toChapterInfo() {
        Chapter chapter = new Chapter();
        chapter.mangaName = mangaName;
        chapter.chapterId = chapterId;
        chapter.chapterNum = chapterNum;
        chapter.total = total;
        chapter.click = click;
        return chapter;
    }
}
