package com.galravex.nemo.services.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUtil {

    /**
     * Counts the rows of the table that match the selection; a null selection counts every row.
     * The values go in as selection arguments. (DatabaseUtils.queryNumEntries with a selection
     * needs API 11.)
     */
    public static long queryNumEntries(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
        String where = (selection != null && selection.length() > 0) ? " WHERE " + selection : "";
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table + where, selectionArgs);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
