/*
 * Serializable manga record: a name, detail text and photo, plus total, chapterMax and click
 * counts.
 */
package com.dorrevex.mangahigh.models;

import java.io.Serializable;

public class Manga implements Serializable {
    public String mangaName;
    public String detail;
    public String photo;
    public int total;
    public int chapterMax;
    public int click;
}
