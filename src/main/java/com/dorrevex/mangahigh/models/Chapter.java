/*
 * Serializable chapter record: the owning manga's name, the chapter id and number, and total and
 * click counts.
 */
package com.dorrevex.mangahigh.models;

import java.io.Serializable;

public class Chapter implements Serializable {
    public String mangaName;
    public String chapterId;
    public int chapterNum;
    public int total;
    public int click;
}
