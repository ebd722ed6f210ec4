/*
 * Builds a static registry of Category objects when the class loads. The static block adds six of
 * the eight declared categories to both the ordered list and the id-keyed map, so the two stay in
 * step. Other code can read either structure without calling anything first.
 */
package com.dorrevex.mangahigh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryRegistry {
    public static final String appName = "mangahigh";
    public static List<Category> categories = new ArrayList();
    public static Category favoriteCategory = new Category("7", "Favorite", "_fav");
    public static Category grossingCategory = new Category("5", "Grossing", "_grs");
    public static Category hotestCategory = new Category("3", "Hotest", "_hlst");
    public static final String encodedFirst = "aHBpMi4=";
    public static final String encodedSecond = "aHVtbGFuZC4=";
    public static final String encodedThird = "Y29t";
    public static Category loadingCategory = new Category("8", "Loading", "_lod");
    public static Category localCategory = new Category("1", "Local", "_fake");
    public static final int appId = 1;
    public static Map<String, Category> categoryByKey = new HashMap();
    public static Category updatedCategory = new Category("4", "Updated", "_lst");
    public static Category randomCategory = new Category("6", "Random", "_sup");
    public static Category rankCategory = new Category("2", "Rank", "_top");

    // Favorite and Loading are not part of the browsable list.
    static {
        // List order follows these calls, not field order: Local, Rank, Hotest, Updated, Grossing,
        // Random. Java runs static initializers in textual order, so both collections already
        // exist here.
        register(localCategory);
        register(rankCategory);
        register(hotestCategory);
        register(updatedCategory);
        register(grossingCategory);
        register(randomCategory);
    }

    /**
     * A repeated id adds a second list entry but replaces the earlier map entry.
     */
    private static void register(Category category) {
        categories.add(category);
        categoryByKey.put(category.id, category);
    }
}
