/*
 * Wraps every read and write of the manga, chapter and history tables in static methods that take
 * or return the plain Manga and Chapter models. Rows are found by manga name and, for chapters and
 * history, by chapter id. Chapters use the four status values as a download queue:
 * claimPendingChapters moves NONE and READY rows to QUEUED, finishQueuedChapters moves QUEUED to
 * READY, resetChapterStatuses returns DOWNLOADED and READY to NONE, and getActiveChapters lists
 * the QUEUED and READY ones. Saving or deleting a manga also rebuilds the push channel list on the
 * Parse installation. Multi-row writes run in ActiveAndroid transactions, where endTransaction in
 * finally rolls back unless setTransactionSuccessful was reached.
 */
package com.dorrevex.mangahigh.database;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.parse.ParseInstallation;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helper methods for database operations.
 */
public class MangaStore {
    // Not queued for download
    public static final int STATUS_NONE       = 0;
    // Queued: does not have the current page yet, but marked and queued for download
    public static final int STATUS_QUEUED     = 1;
    // Ready to be picked up by service for downloading
    public static final int STATUS_READY      = 2;
    // Has downloaded all pages
    public static final int STATUS_DOWNLOADED = 3;

    /**
     * Runs updateManga for each item in one transaction, so if one call throws, endTransaction
     * rolls back every update without setTransactionSuccessful having run. Names with no stored
     * row match nothing and are not inserted.
     */
    public static void updateMangas(List<Manga> mangas) {
        ActiveAndroid.beginTransaction();
        try {
            for (Manga mangaInfo : mangas) {
                updateManga(mangaInfo);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
    /**
     * Uses only the keys of the JSON object as manga names, the shape buildMangaJson writes, and
     * ignores the values. Each unknown name gets a placeholder record with empty detail and photo
     * and zero counts. Every saveManga call also rebuilds and uploads the channel list, so n new
     * names send n background saves.
     */
    public static void addMangasFromJson(JSONObject mangas) {
        Iterator<String> keys = mangas.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            Manga mangaInfo = new Manga();
            mangaInfo.mangaName = name;
            mangaInfo.detail = "";
            mangaInfo.photo = "";
            mangaInfo.total = 0;
            mangaInfo.chapterMax = 0;
            mangaInfo.click = 0;
            if (!MangaStore.hasManga(mangaInfo)) {
                MangaStore.saveManga(mangaInfo);
            }
        }
    }
    /**
     * Returns the first record with this exact name, or null for a null or unknown name. The count
     * query runs first, and the size check guards the second query.
     */
    public static MangaRecord findManga(String name) {
        MangaRecord manga = null;
        if (name != null && new Select().from(MangaRecord.class)
                .where("Name = ?", name).count() > 0) {
            List<MangaRecord> found = new Select().from(MangaRecord.class)
                    .where("Name = ?", name).execute();
            if (found.size() > 0) {
                manga = found.get(0);
            }
        }
        return manga;
    }

    /**
     * A null chapter gives false; otherwise this only checks that a manga row exists under the
     * chapter's manga name.
     */
    public static Boolean hasMangaOfChapter(Chapter chapter) {
        if (chapter == null) return false;

        if (new Select().from(MangaRecord.class)
                .where("Name = ?", chapter.mangaName).count() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches on name, chapter id and status together. The chapter must be non-null, since its
     * fields are read directly.
     */
    public static Boolean hasChapterWithStatus(Chapter chapter, int status) {
        if (new Select().from(ChapterRecord.class)
                .where("Name = ? and Chapter = ? and Status = ?", chapter.mangaName, chapter.chapterId, status)
                .count() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null manga gives false, so callers such as saveHistory can pass a lookup result straight
     * in.
     */
    public static Boolean hasManga(Manga manga) {
        if (manga == null) return false;

        if (new Select().from(MangaRecord.class)
                .where("Name = ?", manga.mangaName).count() > 0) {
            return true;
        } else {
            return false;
        }
    }
    public static List<MangaRecord> getAllMangaRecords() {
        return new Select().from(MangaRecord.class).execute();
    }
    /**
     * The same lookup as findManga, keyed by the chapter's mangaName, returning null for a null
     * chapter or no match.
     */
    public static MangaRecord findMangaRecordOfChapter(Chapter chapter) {
        MangaRecord manga = null;
        if (chapter != null && new Select().from(MangaRecord.class)
                .where("Name = ?", chapter.mangaName).count() > 0) {
            List<MangaRecord> found = new Select().from(MangaRecord.class)
                    .where("Name = ?", chapter.mangaName).execute();
            if (found.size() > 0) {
                manga = found.get(0);
            }
        }
        return manga;
    }
    public static Manga getMangaInfo(String name) {
        Manga mangaInfo = null;
        if (name != null && new Select().from(MangaRecord.class)
                .where("Name = ?", name).count() > 0) {
            List<MangaRecord> found = new Select().from(MangaRecord.class)
                    .where("Name = ?", name).execute();
            if (found.size() > 0) {
                MangaRecord manga = found.get(0);
                mangaInfo = manga.toMangaInfo();
            }
        }
        return mangaInfo;
    }
    public static List<Manga> getAllMangaInfos() {
        List<MangaRecord> mangas = getAllMangaRecords();
        List<Manga> mangaInfos = new ArrayList<Manga>(mangas.size());
        for (MangaRecord m : mangas) {
            mangaInfos.add(m.toMangaInfo());
        }
        return mangaInfos;
    }

    /**
     * Inserts without checking for an existing name, so callers such as addMangasFromJson test
     * hasManga first. The save comes before buildChannelNames so that the new manga's channel is
     * in the list sent to Parse, and saveInBackground returns at once.
     */
    public static void saveManga(Manga mangaInfo) {
        if (mangaInfo != null) {
            MangaRecord manga = new MangaRecord(mangaInfo);
            manga.save();
            // rebuild and send channel registrations to parse
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            List<String> channels = MangaStore.buildChannelNames();
            installation.put("channels", channels);
            installation.saveInBackground();
        }
    }

    /**
     * Returns null when the chapter is null or its manga is not stored; saveHistory relies on that
     * null to skip unknown manga.
     */
    public static Manga getMangaInfoOfChapter(Chapter chapter) {
        Manga mangaInfo = null;
        if (chapter != null) {
            MangaRecord manga = MangaStore.findMangaRecordOfChapter(chapter);
            if (manga != null) {
                mangaInfo = manga.toMangaInfo();
            }
        }
        return mangaInfo;
    }

    /**
     * Inserts a fresh ChapterRecord only when no row has this name and chapter id, so saving the
     * same list again leaves the status, page count and read time of existing chapters unchanged.
     */
    public static void saveChapter(Chapter chapter) {
        // check to make sure this record doesn't exist yet
        long recordCount = new Select().from(ChapterRecord.class)
                .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId).count();
        if (recordCount == 0) {
            // new records for chapters only
            ChapterRecord record = new ChapterRecord(chapter);
            record.save();
        }
    }
    /**
     * The whole list commits once. The duplicate check in saveChapter runs inside the transaction
     * and sees rows inserted earlier in the same loop, so a pair repeated in the list is stored
     * once.
     */
    public static void saveChapters(List<Chapter> chapters) {
        ActiveAndroid.beginTransaction();
        try {
            for (Chapter chapter : chapters) {
                saveChapter(chapter);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Returns whether the row existed. A missing chapter is not created, and every row matching
     * the pair gets the new page count.
     */
    public static Boolean setChapterPicnum(Chapter chapter, int picNum) {
        Boolean exists = false;
        long recordCount = new Select().from(ChapterRecord.class)
                .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId).count();
        if (recordCount > 0) {
            // update this chapter
            exists = true;
            new Update(ChapterRecord.class)
                    .set("Picnum = ?", picNum)
                    .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId)
                    .execute();
        }
        return exists;
    }
    /**
     * Returns false and writes nothing for an unknown chapter. The current status is read from the
     * first matching row. A change from NONE to QUEUED also stamps Lastupdate with now, which
     * getActiveChapterRecords sorts by, while any other change leaves the timestamp alone. For
     * example, a chapter at 0 set to 1 gets both columns written, and the same chapter later set
     * to 2 gets only Status.
     */
    public static Boolean updateChapterStatus(Chapter chapter, int status) {
        Boolean exists = false;
        long recordCount = new Select().from(ChapterRecord.class)
                .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId).count();
        if (recordCount > 0) {
            // update this chapter
            exists = true;
            ChapterRecord chap = (ChapterRecord) new Select()
                    .from(ChapterRecord.class)
                    .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId)
                    .execute().get(0);
            if (chap.status == STATUS_NONE && status == STATUS_QUEUED) {
                // update timestamp when new chapter queued
                new Update(ChapterRecord.class)
                        .set("Status = ?, Lastupdate = ?", status, System.currentTimeMillis())
                        .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId)
                        .execute();
            } else {
                new Update(ChapterRecord.class)
                        .set("Status = ?", status)
                        .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId)
                        .execute();
            }
        }
        return exists;
    }
    /**
     * Returns -1 when the chapter has no row. This is outside the 0 to 3 status range, so callers
     * can tell a missing row from a stored status.
     */
    public static int getChapterStatus(Chapter chapter) {
        int status = -1;
        long recordCount = new Select().from(ChapterRecord.class)
                .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId).count();
        if (recordCount > 0) {
            ChapterRecord chap = (ChapterRecord) new Select()
                    .from(ChapterRecord.class)
                    .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId)
                    .execute().get(0);
            status = chap.status;
        }
        return status;
    }
    /**
     * -1 marks a missing row; a stored chapter starts at 0 pages.
     */
    public static int getChapterPicnum(Chapter chapter) {
        int picNum = -1;
        long recordCount = new Select().from(ChapterRecord.class)
                .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId).count();
        if (recordCount > 0) {
            ChapterRecord chap = (ChapterRecord) new Select()
                    .from(ChapterRecord.class)
                    .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId)
                    .execute().get(0);
            picNum = chap.picNum;
        }
        return picNum;
    }
    /**
     * A missing row gives 0 here, not -1 as in the status and page getters.
     */
    public static long getChapterCtime(Chapter chapter) {
        long ctime = 0;
        long recordCount = new Select().from(ChapterRecord.class)
                .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId).count();
        if (recordCount > 0) {
            ChapterRecord chap = (ChapterRecord) new Select()
                    .from(ChapterRecord.class)
                    .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId)
                    .execute().get(0);
            ctime = chap.ctime;
        }
        return ctime;
    }
    /**
     * Goes through hasManga, so a null or unknown manga returns 0, the same value a new record
     * holds before touchManga runs.
     */
    public static long getMangaLastUpdate(Manga manga) {
        long lastUpdate = 0;
        if (MangaStore.hasManga(manga)) {
            MangaRecord mang = (MangaRecord) new Select()
                    .from(MangaRecord.class)
                    .where("Name = ?", manga.mangaName)
                    .execute().get(0);
            lastUpdate = mang.lastUpdate;
        }
        return lastUpdate;
    }
    /**
     * Records the view only when the chapter's manga is stored. History keeps one row per manga
     * name: the first view inserts it, and later views of any chapter in that manga overwrite the
     * chapter, number, time and remembered page, so history holds the latest chapter viewed per
     * manga.
     */
    public static void saveHistory(Chapter chapter, int remembered) {
        if (MangaStore.hasManga(MangaStore.getMangaInfoOfChapter(chapter))) {
            long recordCount = new Select().from(HistoryRecord.class)
                    .where("Name = ?", chapter.mangaName)
                    .count();
            if (recordCount == 0) {
                // add this chapter to the history
                HistoryRecord record = new HistoryRecord(chapter);
                record.rememberedPage = remembered;
                record.save();
            } else {
                // update history of this manga
                new Update(HistoryRecord.class)
                        .set("Chapter = ?, Chapter_num = ?, Ctime = ?, remember = ?",
                                chapter.chapterId,
                                chapter.chapterNum,
                                System.currentTimeMillis(),
                                remembered)
                        .where("Name = ?", chapter.mangaName)
                        .execute();
            }
        }
    }
    /**
     * Refreshes the catalog fields of the stored row with the same name. Lastupdate, remember and
     * Type are left as they were, and an unknown name updates nothing.
     */
    public static void updateManga(Manga manga) {
        if (manga != null) {
            new Update(MangaRecord.class)
                    .set("Total = ?, Chapter_max = ?, Click = ?, Photo = ?, Detail = ?",
                            manga.total,
                            manga.chapterMax,
                            manga.click,
                            manga.photo,
                            manga.detail)
                    .where("Name = ?", manga.mangaName)
                    .execute();
        }
    }
    /**
     * Returns the first row for the name and chapter id pair, or null. The chapter must be
     * non-null.
     */
    public static ChapterRecord findChapter(Chapter chapter) {
        ChapterRecord chap = null;
        if (new Select().from(ChapterRecord.class)
                .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId).count() > 0) {
            List<ChapterRecord> found = new Select().from(ChapterRecord.class)
                    .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId).execute();
            if (found.size() > 0) {
                chap = found.get(0);
            }
        }
        return chap;
    }
    /**
     * Deletes the manga, all its chapters and its history in one transaction, so if any delete
     * throws, all three roll back together. The channel list is rebuilt only after endTransaction,
     * so it is read from committed data that no longer includes this manga.
     */
    public static void deleteManga(Manga manga) {
        if (manga != null) {
            ActiveAndroid.beginTransaction();
            try {
                new Delete().from(MangaRecord.class)
                        .where("Name = ?", manga.mangaName).execute();
                new Delete().from(ChapterRecord.class)
                        .where("Name = ?", manga.mangaName).execute();
                deleteHistory(manga);
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            // rebuild and send channel registrations to parse
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            List<String> channels = MangaStore.buildChannelNames();
            installation.put("channels", channels);
            installation.saveInBackground();
        }
    }
    /**
     * Stamps the current time so needsUpdate reports no refresh for the next five minutes; a null
     * or unknown manga is ignored.
     */
    public static void touchManga(Manga manga) {
        if (MangaStore.hasManga(manga)) {
            // update this manga with the latest timestamp
            new Update(MangaRecord.class)
                    .set("Lastupdate = ?", System.currentTimeMillis())
                    .where("Name = ?", manga.mangaName)
                    .execute();
        }
    }
    /**
     * A null manga needs no update, and an unknown one always does. For a stored one, 300*1000 ms
     * is five minutes. With now at 1,000,000 ms, a lastUpdate of 600,000 is older than 700,000 and
     * gives true, while 800,000 gives false. Any value ahead of now also gives true, so a clock
     * set backwards cannot postpone a refresh.
     */
    public static Boolean needsUpdate(Manga manga) {
        Boolean needsUpdate = false;
        if (manga == null) {
            needsUpdate = false;
        } else if (MangaStore.hasManga(manga)) {
            List<MangaRecord> mang = new Select()
                    .from(MangaRecord.class)
                    .where("Name = ?", manga.mangaName)
                    .execute();
            if (mang.get(0).lastUpdate < (System.currentTimeMillis() - 300*1000) || mang.get(0).lastUpdate > System.currentTimeMillis()) {
                // has expired or timesetting is off
                needsUpdate = true;
            }
        } else {
            needsUpdate = true;
        }
        return needsUpdate;
    }
    /**
     * 86400000 ms is 24 hours, so this counts chapters whose ctime, set when their row was first
     * saved, falls in the last day. A null or unknown manga gives 0.
     */
    public static int countRecentChapters(Manga manga) {
        int count = 0;
        if (manga != null && MangaStore.hasManga(manga)) {
            // chapters created within the last day
            count = new Select()
                    .from(ChapterRecord.class)
                    .where("Name = ? and Ctime > ?", manga.mangaName, System.currentTimeMillis() - 86400000L)
                    .count();
        }
        return count;
    }
    /**
     * Applies the same one-day window on ctime to a single chapter; a missing row is not recent.
     */
    public static Boolean isChapterRecent(Chapter chapter) {
        Boolean isRecent = false;
        // chapter created within the last day
        long recordCount = new Select()
                .from(ChapterRecord.class)
                .where("Name = ? and Chapter = ? and Ctime > ?", chapter.mangaName, chapter.chapterId,
                        System.currentTimeMillis() - 86400000L).count();
        if (recordCount > 0) {
            isRecent = true;
        }
        return isRecent;
    }
    /**
     * A chapter counts as read when Lastread is above 0. clearMangaReadTime writes 0 to undo this,
     * and new rows start at 0.
     */
    public static Boolean isChapterRead(Chapter chapter) {
        Boolean isRead = false;
        long recordCount = new Select()
                .from(ChapterRecord.class)
                .where("Name = ? and Chapter = ? and Lastread > 0", chapter.mangaName, chapter.chapterId).count();
        if (recordCount > 0) {
            isRead = true;
        }
        return isRead;
    }

    /**
     * Returns the highest chapter number first. The manga must be non-null.
     */
    public static List<ChapterRecord> getChapterRecords(Manga manga) {
        return new Select().from(ChapterRecord.class)
                .where("Name = ?", manga.mangaName)
                .orderBy("Chapter_num DESC").execute();
    }

    public static List<Chapter> getChapters(Manga manga) {
        List<ChapterRecord> chapters = getChapterRecords(manga);
        List<Chapter> chapterInfos = new ArrayList<Chapter>(chapters.size());
        for (ChapterRecord c : chapters) {
            chapterInfos.add(c.toChapterInfo());
        }
        return chapterInfos;
    }

    /**
     * Claims this manga's NONE and READY chapters for download and returns them highest number
     * first. The select and the update use the same filter inside one transaction, so the returned
     * list matches the rows moved to QUEUED, and a second call right after returns an empty list.
     * Unlike updateChapterStatus, this leaves Lastupdate unchanged.
     */
    public static List<Chapter> claimPendingChapters(Manga manga) {
        List<Chapter> chapterInfos = new ArrayList<Chapter>();
        ActiveAndroid.beginTransaction();
        try {
            // grab all the unqueued (0) and ready (2) chapters
            List<ChapterRecord> pending = new Select().from(ChapterRecord.class)
                    .where("Name = ? and (Status = ? or Status = ?)", manga.mangaName, STATUS_NONE, STATUS_READY)
                    .orderBy("Chapter_num DESC").execute();
            // mark all the grabbed queued (1) status now
            new Update(ChapterRecord.class)
                    .set("Status = ?", STATUS_QUEUED)
                    .where("Name = ? and (Status = ? or Status = ?)", manga.mangaName, STATUS_NONE, STATUS_READY)
                    .execute();
            chapterInfos = new ArrayList<Chapter>(pending.size());
            for (ChapterRecord c : pending) {
                chapterInfos.add(c.toChapterInfo());
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return chapterInfos;
    }

    /**
     * QUEUED rows are left as they are.
     */
    public static void resetChapterStatuses(Manga manga) {
        // mark all the downloaded and ready chapters as none
        new Update(ChapterRecord.class)
                .set("Status = ?", STATUS_NONE)
                .where("Name = ? and (Status = ? or Status = ?)", manga.mangaName, STATUS_DOWNLOADED, STATUS_READY)
                .execute();
    }

    /**
     * Every QUEUED row of this manga becomes READY, which claimPendingChapters can pick up again.
     */
    public static void finishQueuedChapters(Manga manga) {
        // mark all the queued chapters as ready
        new Update(ChapterRecord.class)
                .set("Status = ?", STATUS_READY)
                .where("Name = ? and Status = ?", manga.mangaName, STATUS_QUEUED)
                .execute();
    }

    /**
     * All chapters share one timestamp from a single currentTimeMillis call.
     */
    public static void markMangaRead(Manga manga) {
        // mark all the chapters of this manga read
        new Update(ChapterRecord.class)
                .set("Lastread = ?", System.currentTimeMillis())
                .where("Name = ?", manga.mangaName)
                .execute();
    }

    public static void clearMangaReadTime(Manga manga) {
        // mark all the chapters of this manga unread
        new Update(ChapterRecord.class)
                .set("Lastread = ?", 0)
                .where("Name = ?", manga.mangaName)
                .execute();
    }

    /**
     * An unknown chapter is skipped, not inserted.
     */
    public static void markChapterRead(Chapter chapter) {
        if (new Select().from(ChapterRecord.class)
                .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId).count() > 0) {
            // mark this chapter read
            new Update(ChapterRecord.class)
                    .set("Lastread = ?", System.currentTimeMillis())
                    .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId)
                    .execute();
        }
    }
    /**
     * When called from deleteManga, this runs inside that transaction and commits or rolls back
     * with the other deletes.
     */
    public static void deleteHistory(Manga manga) {
        new Delete().from(HistoryRecord.class)
                .where("Name = ?", manga.mangaName).execute();
    }
    public static void clearHistory() {
        new Delete().from(HistoryRecord.class).execute();
    }
    public static List<HistoryRecord> getHistoryRecords() {
        // most recently viewed first
        return new Select().from(HistoryRecord.class)
                .orderBy("Ctime DESC").execute();
    }
    /**
     * Walks history newest first and looks up each name's stored manga. Names whose manga row is
     * gone are dropped, so the result can be shorter than countHistory.
     */
    public static List<Manga> getHistoryMangas() {
        List<HistoryRecord> histories = getHistoryRecords();
        List<Manga> mangaInfos = new ArrayList<Manga>(histories.size());
        for (HistoryRecord h : histories) {
            Manga mangaInfo = getMangaInfo(h.mangaName);
            if (mangaInfo != null) {
                mangaInfos.add(mangaInfo);
            }
        }
        return mangaInfos;
    }
    /**
     * Active means QUEUED or READY across all manga, oldest Lastupdate first. Rows claimed by
     * claimPendingChapters keep whatever Lastupdate they had before, so they sort by that earlier
     * value.
     */
    public static List<ChapterRecord> getActiveChapterRecords() {
        return new Select().from(ChapterRecord.class)
                .where("Status = ? or Status = ?", STATUS_QUEUED, STATUS_READY)
                .orderBy("Lastupdate").execute();
    }
    public static List<Chapter> getActiveChapters() {
        List<ChapterRecord> chapters = getActiveChapterRecords();
        List<Chapter> chapterInfos = new ArrayList<Chapter>(chapters.size());
        for (ChapterRecord c : chapters) {
            chapterInfos.add(c.toChapterInfo());
        }
        return chapterInfos;
    }
    public static HistoryRecord findHistoryOfManga(Manga manga) {
        HistoryRecord history = null;
        if (manga != null && new Select().from(HistoryRecord.class)
                .where("Name = ?", manga.mangaName).count() > 0) {
            List<HistoryRecord> found = new Select().from(HistoryRecord.class)
                    .where("Name = ?", manga.mangaName).execute();
            if (found.size() > 0) {
                history = found.get(0);
            }
        }
        return history;
    }
    /**
     * Matches only when the stored history row points at this exact chapter. After a later chapter
     * of the same manga is viewed, this returns null for the earlier one.
     */
    public static HistoryRecord findHistoryOfChapter(Chapter chapter) {
        HistoryRecord history = null;
        if (chapter != null && new Select().from(HistoryRecord.class)
                .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId).count() > 0) {
            List<HistoryRecord> found = new Select().from(HistoryRecord.class)
                    .where("Name = ? and Chapter = ?", chapter.mangaName, chapter.chapterId).execute();
            if (found.size() > 0) {
                history = found.get(0);
            }
        }
        return history;
    }
    public static int countHistory() {
        long recordCount = new Select().from(HistoryRecord.class).count();
        return (int) recordCount;
    }
    public static int countChapters(Manga manga) {
        long recordCount = new Select().from(ChapterRecord.class)
                .where("Name = ?", manga.mangaName).count();
        return (int) recordCount;
    }
    public static int countMangas() {
        long recordCount = new Select().from(MangaRecord.class).count();
        return (int) recordCount;
    }
    /**
     * Counts only chapters at STATUS_DOWNLOADED.
     */
    public static int countDownloadedChapters(Manga manga) {
        long recordCount = new Select().from(ChapterRecord.class)
                .where("Name = ? and Status = ?", manga.mangaName, STATUS_DOWNLOADED).count();
        return (int) recordCount;
    }

    /**
     * Builds the Parse push channel list from three parts. Each stored manga gets one channel with
     * every run of non-letters removed, so "One Piece 2" becomes "OnePiece". MangaOfDay is added
     * once two or more manga are stored. One shard channel is picked at random.
     */
    public static List<String> buildChannelNames() {
        List<String> channels = new ArrayList<String>();
        List<MangaRecord> mangas = MangaStore.getAllMangaRecords();
        for (MangaRecord m : mangas) {
            String cleanName = m.mangaName.replaceAll("[^A-Za-z]+", "");
            channels.add(cleanName);
        }
        if (mangas.size() >= 2) {
            // manga of the day selection only with two or more manga
            channels.add("MangaOfDay");
        }
        // generate a random channel from one of 256 possibilities
        Random random = new Random();
        // nextInt(256) yields 0 to 255, and the 0000 pattern pads to four digits, so 7 gives
        // Shard0007 and 255 gives Shard0255. A new shard is drawn on each rebuild.
        int num = random.nextInt(256);
        DecimalFormat twoDForm = new DecimalFormat("0000");
        String rando = "Shard" + twoDForm.format(num);
        channels.add(rando);
        return channels;
    }

    /**
     * Writes each stored manga name as a key mapped to an empty object, the shape
     * addMangasFromJson reads back. A JSONException from put discards the partial object and
     * returns null.
     */
    public static JSONObject buildMangaJson() {
        JSONObject json;
        List<MangaRecord> mangas = MangaStore.getAllMangaRecords();
        try {
            json = new JSONObject();
            for (MangaRecord m : mangas) {
                json.put(m.toMangaInfo().mangaName, new JSONObject());
            }
        } catch (JSONException e) {
            json = null;
        }
        return json;
    }
}
