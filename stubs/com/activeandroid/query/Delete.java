// Stand-in for ActiveAndroid (not served): a small replacement over android.database.sqlite, with only the members MangaHigh calls.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public Delete() {
    }

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
