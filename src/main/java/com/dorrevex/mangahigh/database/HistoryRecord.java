/*
 * Stores the last chapter viewed of a manga in the "History" table, built from a Chapter with
 * viewedTime set to now and no remembered page. saveHistory only inserts a row when the name has
 * none and otherwise rewrites the existing one.
 */
package com.dorrevex.mangahigh.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.dorrevex.mangahigh.models.Chapter;

@Table(name = "History")
public class HistoryRecord extends Model {

    @Column(name = "Name", indexGroups = {"name", "name_chapter"})
    public String mangaName;

    @Column(name = "Chapter", indexGroups = {"chapter", "name_chapter"})
    public String chapterId;

    @Column(name = "Chapter_num", index = true)
    public int chapterNum;

    /**
     * Stored under the Ctime column, which getHistoryRecords sorts on to put the newest views
     * first.
     */
    @Column(name = "Ctime", index = true)
    public long viewedTime;

    @Column(name = "remember", index = true)
    public int rememberedPage;

    public HistoryRecord() {
        super();
    }

    public HistoryRecord(Chapter chapter) {
        super();
        mangaName = chapter.mangaName;
        chapterId = chapter.chapterId;
        chapterNum = chapter.chapterNum;
        viewedTime = System.currentTimeMillis();
        rememberedPage = 0;
    }
}
