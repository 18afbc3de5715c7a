/*
 * Maps rows of the offline_user table to UserCacheEntity objects and back: map(Cursor) reads the
 * user id, user name and display name from the current row by column name, and map(entity) writes
 * the same three columns.
 */
package com.galravex.nemo.services.offlinecache.mapper;

import android.database.Cursor;

import com.galravex.nemo.datamodel.offlinecache.UserCacheEntity;

import java.util.HashMap;
import java.util.Map;

public class UserMapper
    extends EntityMapper<UserCacheEntity>
{
    public static final String TABLE_NAME = "offline_user";
    public static final String COL_ID = "id";
    public static final String COL_NAME = "USER_NAME";
    public static final String COL_DISPLAY_NAME = "DISPLAY_NAME";

    private static final String[] COLUMN_NAMES = { COL_ID, COL_NAME, COL_DISPLAY_NAME };

    public UserMapper() {
        super(TABLE_NAME, COLUMN_NAMES);
    }

    @Override
    public UserCacheEntity map(Cursor cursor) {
        UserCacheEntity user = new UserCacheEntity();

        user.setUserID(cursor.getString(cursor.getColumnIndex(COL_ID)));
        user.setUserName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
        user.setDisplayName(cursor.getString(cursor.getColumnIndex(COL_DISPLAY_NAME)));

        return user;
    }

    @Override
    public Map<String, Object> map(UserCacheEntity obj) {
        // The id is included, so the user id set on the entity is written along with the two
        // names.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put(COL_ID, obj.getUserID());
        result.put(COL_NAME, obj.getUserName());
        result.put(COL_DISPLAY_NAME, obj.getDisplayName());
        return result;
    }
}
