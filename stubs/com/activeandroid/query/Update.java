// Stand-in for ActiveAndroid (not served): a small replacement over android.database.sqlite, with only the members MangaHigh calls.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Update {
    private final Class<? extends Model> type;
    private String set;
    private String where;
    private final List<Object> args = new ArrayList<Object>();

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    public Update set(String clause, Object... args) {
        this.set = clause;
        this.args.addAll(Arrays.asList(args));
        return this;
    }

    public Update where(String clause, Object... args) {
        this.where = clause;
        this.args.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        StringBuilder sql = new StringBuilder("UPDATE ").append(ActiveAndroid.tableName(type));
        sql.append(" SET ").append(set);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        ActiveAndroid.getDatabase().execSQL(sql.toString(), args.toArray());
    }
}
