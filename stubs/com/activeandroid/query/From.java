// Stand-in for ActiveAndroid (not served): a small replacement over android.database.sqlite, with only the members MangaHigh calls.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private Object[] args = new Object[0];
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = args;
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public int count() {
        Cursor cursor = query("SELECT COUNT(*) FROM ");
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public <T extends Model> List<T> execute() {
        if (delete) {
            StringBuilder sql = new StringBuilder("DELETE FROM ").append(ActiveAndroid.tableName(type));
            if (where != null) {
                sql.append(" WHERE ").append(where);
            }
            ActiveAndroid.getDatabase().execSQL(sql.toString(), args);
            // A delete returns an empty list here, whereas ActiveAndroid's execute returns null
            // for a delete.
            return new ArrayList<T>();
        }
        Cursor cursor = query("SELECT * FROM ");
        try {
            return Model.fromCursor(type, cursor);
        } finally {
            cursor.close();
        }
    }

    private Cursor query(String prefix) {
        StringBuilder sql = new StringBuilder(prefix).append(ActiveAndroid.tableName(type));
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Boolean arguments become the text "true" or "false" here, whereas ActiveAndroid
            // passes them as 1 and 0.
            selectionArgs[i] = String.valueOf(args[i]);
        }
        return ActiveAndroid.getDatabase().rawQuery(sql.toString(), selectionArgs);
    }
}
