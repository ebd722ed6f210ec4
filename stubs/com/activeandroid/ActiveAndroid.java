// Stand-in for ActiveAndroid (not served): a small replacement over android.database.sqlite, with only the members MangaHigh calls.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    /**
     * Fixed here, whereas ActiveAndroid takes the database name from manifest metadata.
     */
    private static final String DATABASE_NAME = "mangahigh.db";

    private static volatile SQLiteDatabase database;
    private static volatile Set<String> createdTables = Collections.synchronizedSet(new HashSet<String>());

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        // A repeat call reopens the database here, whereas ActiveAndroid ignores a repeat call.
        if (database != null) {
            database.close();
        }
        createdTables = Collections.synchronizedSet(new HashSet<String>());
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static String tableName(Class<? extends Model> type) {
        String name = type.getAnnotation(Table.class).name();
        Set<String> created = createdTables;
        if (!created.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
            sql.append(name).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : Model.columnFields(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name());
                // Every non-String field becomes an INTEGER column here, unlike ActiveAndroid,
                // which also maps fields to REAL and BLOB columns.
                sql.append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            sql.append(")");
            database.execSQL(sql.toString());
            created.add(name);
        }
        return name;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
