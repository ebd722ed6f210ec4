/*
 * Exercises MangaStore's static calls for favourites, chapters, reading history, the backup JSON
 * and the notification channel names. Each test stores the favourites it needs first, because
 * chapters and history are checked against a stored manga and history for an unstored one is
 * dropped. Ordering checks depend on save times, so history saves are spaced by short sleeps.
 */
package com.dorrevex.mangahigh.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrevex.mangahigh.AppTest;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;
import com.parse.ParseInstallation;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class MangaStoreTest extends AppTest {
    /**
     * Keeps the store's order, so one list comparison checks both the members and their order. An
     * empty input gives an empty list.
     */
    static List<String> names(List<Manga> mangas) {
        String[] names = new String[mangas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mangas.get(i).mangaName;
        }
        return Arrays.asList(names);
    }

    @Test
    public void savingAMangaAndItsChaptersKeepsNoDuplicates() {
        Manga manga = manga("Blue Harbor");
        MangaStore.saveManga(manga);
        MangaStore.saveChapters(Arrays.asList(chapter("Blue Harbor", 1, 18), chapter("Blue Harbor", 2, 18)));
        // Chapter 2 is saved a second time here. A count of 3 rather than 4 shows that a repeated
        // chapter is merged, not added twice.
        MangaStore.saveChapters(Arrays.asList(chapter("Blue Harbor", 2, 18), chapter("Blue Harbor", 3, 18)));
        assertEquals(3, MangaStore.countChapters(manga));
        // getChapters lists the highest-numbered chapter first, which is c3 here.
        assertEquals("c3", MangaStore.getChapters(manga).get(0).chapterId);
        // A new Chapter object with the same manga name is enough for the lookup: no stored
        // instance is needed.
        assertTrue(MangaStore.hasMangaOfChapter(chapter("Blue Harbor", 1, 18)));
        assertFalse(MangaStore.hasManga(manga("Iron Sky")));
    }

    @Test
    public void deletingAMangaTakesItsChaptersAndHistory() {
        Manga manga = manga("Blue Harbor");
        MangaStore.saveManga(manga);
        MangaStore.saveManga(manga("Iron Sky"));
        MangaStore.saveChapters(Arrays.asList(chapter("Blue Harbor", 1, 18), chapter("Iron Sky", 1, 22)));
        MangaStore.saveHistory(chapter("Blue Harbor", 1, 18), 4);
        // Iron Sky and its chapter are saved alongside, so the checks below show that deletion
        // reaches only the deleted manga's chapters and history.
        MangaStore.deleteManga(manga);
        assertFalse(MangaStore.hasManga(manga));
        assertEquals(0, MangaStore.countChapters(manga));
        assertNull(MangaStore.findHistoryOfManga(manga));
        assertEquals(1, MangaStore.countChapters(manga("Iron Sky")));
    }

    @Test
    public void aChaptersStatusWalk() {
        Chapter first = chapter("Blue Harbor", 1, 18);
        Chapter second = chapter("Blue Harbor", 2, 18);
        Chapter third = chapter("Blue Harbor", 3, 18);
        MangaStore.saveManga(manga("Blue Harbor"));
        MangaStore.saveChapters(Arrays.asList(first, second, third));
        assertEquals(MangaStore.STATUS_NONE, MangaStore.getChapterStatus(first));
        // A newly saved chapter has STATUS_NONE and a lastUpdate of 0. A successful status change
        // stamps lastUpdate with a positive time.
        assertEquals(0, MangaStore.findChapter(first).lastUpdate);
        assertTrue(MangaStore.updateChapterStatus(first, MangaStore.STATUS_QUEUED));
        assertTrue(MangaStore.findChapter(first).lastUpdate > 0);
        MangaStore.updateChapterStatus(second, MangaStore.STATUS_READY);
        MangaStore.updateChapterStatus(third, MangaStore.STATUS_DOWNLOADED);
        // Holds the QUEUED and READY chapters, c2 before c1. The DOWNLOADED third chapter is left
        // out, so the size is 2.
        List<Chapter> active = MangaStore.getActiveChapters();
        assertEquals(Arrays.asList("c2", "c1"), Arrays.asList(active.get(0).chapterId, active.get(1).chapterId));
        assertEquals(2, active.size());
        // A chapter of a manga that was never saved is not updated: the call returns false, and
        // asking for its status gives -1.
        assertFalse(MangaStore.updateChapterStatus(chapter("Iron Sky", 1, 22), MangaStore.STATUS_QUEUED));
        assertEquals(-1, MangaStore.getChapterStatus(chapter("Iron Sky", 1, 22)));
    }

    @Test
    public void historyIsKeptForFavouritesOnlyNewestFirst() throws Exception {
        // Harbor Lights is not a favourite at this point, so the store keeps no history for it and
        // the count stays 0.
        MangaStore.saveHistory(chapter("Harbor Lights", 1, 20), 3);
        assertEquals(0, MangaStore.countHistory());
        MangaStore.saveManga(manga("Blue Harbor"));
        MangaStore.saveManga(manga("Iron Sky"));
        MangaStore.saveHistory(chapter("Blue Harbor", 1, 18), 3);
        // The pause gives the two saves different timestamps, so the newest-first order asserted
        // below is fixed.
        Thread.sleep(5);
        MangaStore.saveHistory(chapter("Iron Sky", 1, 22), 7);
        assertEquals(Arrays.asList("Iron Sky", "Blue Harbor"), names(MangaStore.getHistoryMangas()));
        Thread.sleep(5);
        // A newer save for Blue Harbor replaces its record instead of adding one. The count stays
        // 2, the record now points at c2, page 9, and Blue Harbor moves to the front.
        MangaStore.saveHistory(chapter("Blue Harbor", 2, 18), 9);
        assertEquals(Arrays.asList("Blue Harbor", "Iron Sky"), names(MangaStore.getHistoryMangas()));
        HistoryRecord history = MangaStore.findHistoryOfManga(manga("Blue Harbor"));
        assertEquals("c2", history.chapterId);
        assertEquals(9, history.rememberedPage);
        assertEquals(2, MangaStore.countHistory());
    }

    @Test
    public void theBackupJsonRestoresTheFavourites() {
        MangaStore.saveManga(manga("Blue Harbor"));
        MangaStore.saveManga(manga("Iron Sky"));
        // The JSON is built while both favourites are stored. Restoring it brings back Blue Harbor
        // and does not duplicate Iron Sky, so the count ends at 2.
        JSONObject json = MangaStore.buildMangaJson();
        MangaStore.deleteManga(manga("Blue Harbor"));
        MangaStore.addMangasFromJson(json);
        assertEquals(2, MangaStore.countMangas());
        assertTrue(MangaStore.hasManga(manga("Blue Harbor")));
    }

    @Test
    public void channelsAreCleanedNamesAndMangaOfDayFromTwo() {
        MangaStore.saveManga(manga("Blue Harbor 2!"));
        // "Blue Harbor 2!" becomes "BlueHarbor": spaces, digits and punctuation are dropped. The
        // last name is "Shard" followed by four digits, and with one favourite there is no
        // "MangaOfDay".
        List<String> channels = MangaStore.buildChannelNames();
        assertEquals("BlueHarbor", channels.get(0));
        assertFalse(channels.contains("MangaOfDay"));
        assertTrue(channels.get(channels.size() - 1).matches("Shard\\d{4}"));
        MangaStore.saveManga(manga("Iron Sky"));
        // MangaOfDay appears once a second favourite is stored.
        assertTrue(MangaStore.buildChannelNames().contains("MangaOfDay"));
        // The names also reach the current ParseInstallation's "channels" list.
        List<?> registered = ParseInstallation.getCurrentInstallation().getList("channels");
        assertTrue(registered.contains("IronSky") && registered.contains("MangaOfDay"));
    }
}
