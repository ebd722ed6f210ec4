package com.dorrevex.mangahigh.util;

import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;

import java.io.File;

/**
 * Where downloaded pages are stored: one folder per manga, one per chapter inside it.
 */
public class FileUtils2 {
    private static File getFolder(String mangaName) {
        return new File(Application.getInstance().getExternalFilesDir(null), mangaName);
    }

    public static File getMangaFolder(Manga manga) {
        return getFolder(manga.mangaName);
    }

    public static File getChapterFolder(Chapter chapter) {
        return new File(getFolder(chapter.mangaName), chapter.chapterId);
    }
}
