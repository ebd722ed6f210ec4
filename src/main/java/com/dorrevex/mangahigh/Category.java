/*
 * Serializable category made of an id, title and key, plus an optional keyword that the
 * three-argument constructor sets to an empty string.
 */
package com.dorrevex.mangahigh;

import java.io.Serializable;

public class Category implements Serializable {
    public String id;
    public String title;
    public String key;
    public String keyword;

    public Category(String id, String title, String key) {
        this(id, title, key, "");
    }

    public Category(String id, String title, String key, String keyword) {
        this.id = id;
        this.title = title;
        this.key = key;
        this.keyword = keyword;
    }
}
