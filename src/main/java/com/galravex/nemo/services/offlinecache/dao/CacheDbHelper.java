/*
 * Owns the SQLite database behind the offline cache. It defines five tables (users, playlists,
 * tracks, images, activity) with their indexes and migrates older versions step by step. It also
 * offers table-name-based helpers for querying, counting, inserting, updating, deleting and
 * transactions. For any non-null SQLiteDatabase the instanceof test in each helper is true, so
 * most statements go through the New Relic SQLiteInstrumentation wrapper rather than straight to
 * the database. Query helpers return open Cursors the caller must close; field names are pasted
 * into the SQL while values are bound as ? parameters.
 */
package com.galravex.nemo.services.offlinecache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.util.DatabaseUtil;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Map;
import java.util.Map.Entry;

/**
 * Singleton scope under AndroidAnnotations; callers that obtain it through
 * CacheDbHelper_.getInstance_ share one helper and its open database.
 */
@EBean(scope = Scope.Singleton)
public class CacheDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME    = "offlinecache.db";
	/**
	 * SQLiteOpenHelper compares this with the stored version on open; raising it runs onUpgrade
	 * with the old number, so a schema change needs both an onCreate edit and a matching if (oldV
	 * < N) block.
	 */
	private static final int    DB_VERSION = 9;
	

	public CacheDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	
	/**
	 * Builds the current schema in one pass; each CREATE INDEX must run after the CREATE TABLE of
	 * its table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql = String.format("CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s TEXT)",
				"offline_user",
				"id",
				"USER_NAME",
				"DISPLAY_NAME");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		
		sql = String.format("CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER)",
				"offline_playlist",
				"id",
				"PLAYLIST_NAME",
				"PLAYLIST_UPDATE_ID",
				"PLAYLIST_CACHE_STATE", 
				"PLAYLIST_LAST_FAIL_DATE");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		sql = String.format("CREATE INDEX playlist_cachestate ON %s(%s asc)", 
						"offline_playlist", 
						"PLAYLIST_CACHE_STATE");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		
		// The id here is an INTEGER PRIMARY KEY, so the row id persist returns equals it;
		// offline_user and offline_playlist key on TEXT ids instead.
		sql = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER)",
				"offline_track",
				"id",

				"TRACK_MECHANT_ID",
				"PLAYLIST_ID",
				"TRACK_NAME",
				"MERCHANT_ID",

				"TRACK_ALBUM_NAME",
				"TRACK_ARTIST_NAME",
				"TRACK_URL",
				
				"TRACK_DURATION",
				"TRACK_ORDERNUM",
				
				"ALBUM_MERCHANT_ID",
				"ALBUM_MERCHANTALBUM_ID",
				
				"TRACK_CACHE_STATE", 
				"TRACK_LAST_FAIL_DATE");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		sql = String.format("CREATE INDEX track_playlist ON %s(%s asc)", 
				"offline_track", 
				"PLAYLIST_ID");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		sql = String.format("CREATE INDEX track_cachestate ON %s(%s asc)", 
				"offline_track", 
				"TRACK_CACHE_STATE");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		
		sql = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT, %s INTEGER)",
				"offline_images",
				"id",
				
				"URL",
				"WIDTH",
				"HEIGHT",
				"MERCHANT_ID",
				
				"ALBUM_MERCHANT_ID",
				"PLAYLIST_CACHE_STATE");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		sql = String.format("CREATE INDEX image_merchant ON %s(%s asc)", 
				"offline_images", 
				"MERCHANT_ID");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		sql = String.format("CREATE INDEX image_albummerchant ON %s(%s asc)", 
				"offline_images", 
				"ALBUM_MERCHANT_ID");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		sql = String.format("CREATE INDEX image_cachestate ON %s(%s asc)", 
				"offline_images", 
				"PLAYLIST_CACHE_STATE");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		
		// Same column set the oldV < 8 and oldV < 9 upgrade steps produce together, though
		// upgraded databases list ALBUM_MERCHAN_ID and TRACK_ACTV_SRC last.
		sql = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s TEXT)",
				"offline_activity",
				"id",
				
				"MERCHANT_ID",
				"TRACK_MERCHAN_ID",
				"ALBUM_MERCHAN_ID",
				
				"TIME_STARTED",
				"TIME_STOPPED",
				"TRACK_ACTV_SRC");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}

		sql = String.format("CREATE INDEX activity_timestarted ON %s(%s asc)", 
				"offline_activity", 
				"TIME_STARTED");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}

	}

	
	/**
	 * Steps are cumulative and run in ascending order: a database at version 6 runs all three
	 * blocks, one at version 8 only the last; no table is dropped, so cached rows survive.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		if(oldV < 7) {
			String sql = String.format("CREATE INDEX track_track_merchant_id ON %s(%s asc)", 
					"offline_track", 
					"TRACK_MECHANT_ID");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		
		// Creates offline_activity in its version 8 shape; it must come before the oldV < 9 block,
		// whose ALTER TABLE statements need the table to exist.
		if(oldV  < 8 ) {

			String sql = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER)",
					"offline_activity",
					"id",
					
					"MERCHANT_ID",
					"TRACK_MERCHAN_ID",
					"TIME_STARTED",
					"TIME_STOPPED");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}

			sql = String.format("CREATE INDEX activity_timestarted ON %s(%s asc)", 
					"offline_activity", 
					"TIME_STARTED");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
			
		}
		// Adds the two columns onCreate includes; existing rows get NULL in both.
		if(oldV  < 9 ) {
			String sql = String.format("ALTER TABLE %s ADD COLUMN %s TEXT", 
					"offline_activity",
					"ALBUM_MERCHAN_ID");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
			sql = String.format("ALTER TABLE %s ADD COLUMN %s TEXT", 
					"offline_activity",
					"TRACK_ACTV_SRC");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
	}
	
	/**
	 * Clears/drops all tables provided by this service.
	 */
	private void dropAllTables(SQLiteDatabase db) {
		// IF EXISTS lets this run on a partly built schema, and SQLite drops each table's indexes
		// with it, so onCreate can recreate them without name clashes.
		String sql = String.format("DROP TABLE IF EXISTS %s",
				"offline_user");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}

		sql = String.format("DROP TABLE IF EXISTS %s",
				"offline_playlist");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}

		sql = String.format("DROP TABLE IF EXISTS %s",
				"offline_track");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		
		sql = String.format("DROP TABLE IF EXISTS %s",
				"offline_images");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		
		sql = String.format("DROP TABLE IF EXISTS %s",
				"offline_activity");
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
	}
	
	
	/**
	 * Uses SQLiteQueryBuilder internally for cursor preparation.
	 * 
	 * NOTE: Caller must close the returned cursor when done!
	 */
	public Cursor getCursor(String tableName, String sortSpec[], String sortOrder) {
		
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(tableName);
		
		// sortSpec is passed as the projection, so it picks the returned columns (null means all);
		// no selection is given, so every row comes back, ordered by sortOrder or unordered when
		// it is null.
		return builder.query(getReadableDatabase(), sortSpec, null, null, null, null, sortOrder);
	}
	

	/**
	 * Remove all entities matching the given filter.
	 */
	public void removeAllByField(String tableName, String filterField, String filterValue) {
		
		SQLiteDatabase db = getWritableDatabase();

		// Only the value is bound; filterField goes into the SQL text as is, so it must be a
		// column name of tableName.
		String where = filterField + " = ?";
		String[] args = new String[] { filterValue };
		
		if (!(db instanceof SQLiteDatabase)) {
			db.delete(tableName, where, args);
		} else {
			SQLiteInstrumentation.delete(db, tableName, where, args);
		}
	}
	
	/**
	 * Remove All Rows from the table
	 */
	public void removeAll(String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		// A null where clause deletes every row but keeps the table and its indexes, unlike
		// recreateDatabase.
		if (!(db instanceof SQLiteDatabase)) {
			db.delete(tableName, null, null);
		} else {
			SQLiteInstrumentation.delete(db, tableName, null, null);
		}
	}
	
	/**
	 * Updates all entities matching the given filter.
	 */
	public void updateAllByField(String tableName, 
			                     String filterField, String filterData, 
			                     String updateField, String updateData) {
		
		// What values do we want to set
		ContentValues values = new ContentValues();
		// updateData is stored as a string and SQLite column affinity decides the stored type,
		// e.g. "3" written to an INTEGER column becomes 3.
		values.put(updateField, updateData);
		
		SQLiteDatabase db = getWritableDatabase();
		
		// With what WHERE clause
		String where = filterField + " = ?";
		String[] args = new String[] { filterData };

		if (!(db instanceof SQLiteDatabase)) {
			db.update(tableName, values, where, args);
		} else {
			SQLiteInstrumentation.update(db, tableName, values, where, args);
		}
	}
	
	
	/**
	 * Return first cursor entry matching the given filter.
	 * 
	 * NOTE: Caller must close returned cursor when done!
	 */
	public Cursor findByField(String tableName, String fieldName, String data) {
		
		SQLiteDatabase db = getReadableDatabase();
		
		String where = fieldName + " = ?";
		String[] args = new String[] { data };
		
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			// A limit of "1" gives at most one row; with no ORDER BY, which matching row comes
			// first is up to SQLite, and the null projection returns all columns.
			cursor = db.query(tableName, null, where, args, null, null, null, "1" );
		} else {
			cursor = SQLiteInstrumentation.query(db, tableName, null, where, args, null, null, null, "1");
		}
		
		return cursor;
	}

	
	/**
	 * Return first cursor entry matching the given filter.
	 * The returned cursor will only contain one data column, returnFieldName.
	 * Either the row exists, or it does not.
	 * 
	 * NOTE: Caller must close returned cursor when done!
	 */
	public Cursor existsByField(String tableName, String filterFieldName, String filterData, String returnFieldName) {
		
		SQLiteDatabase db = getReadableDatabase();
		
		String where = filterFieldName + " = ?";
		String[] args = new String[] { filterData };
		String[] fields = new String[] { returnFieldName };
		
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			// Callers test existence by the cursor's row count, 0 or 1.
			cursor = db.query(tableName, fields, where, args, null, null, null, "1");
		} else {
			cursor = SQLiteInstrumentation.query(db, tableName, fields, where, args, null, null, null, "1");
		}
		
		return cursor;
	}

	/**
	 * Query for the given SQL as is.
	 * 
	 * NOTE: Caller must close returned cursor when done!
	 */
	public Cursor rawQuery(String sql, String[] args) {
		SQLiteDatabase db = getReadableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			return db.rawQuery(sql, args);
		}
		return SQLiteInstrumentation.rawQuery(db, sql, args);
	}
	
	/**
	 * Return all entries for a given filter sorted by -sorttype-
	 * 
	 * NOTE: Caller must close the returned cursor when done!
	 */
	public Cursor findByFields(String tableName, String[] fields, Map<String, String> fieldValues, String sort){
		return findByFields(tableName, fields, fieldValues, sort, null);
	}
	
	/**
	 * Return all entries for a given filter sorted by -sorttype-
	 * 
	 * NOTE: Caller must close the returned cursor when done!
	 */
	public Cursor findByFields(String tableName, String[] fields, Map<String, String> fieldValues, String sort, String maxQty) {
		
		StringBuilder where = new StringBuilder();
		String[] args = new String[fieldValues.size()];
		int position = 0;
		for(Entry<String, String> entry : fieldValues.entrySet()){
			// Null values are skipped rather than matched as IS NULL, so they widen the filter
			// instead of narrowing it.
			if(entry.getValue() != null ) {
				if(where.length()>0){
					where.append(" and ");
				}
				where.append(entry.getKey()).append(" = ?");
				args[position] = entry.getValue();
				// Placeholders and args are filled in the same iteration, so their order matches
				// whatever order the map yields.
				position++; //relies on canonical order
			}
		}
		
		// Make sure not to give any empty or null elements
		if(fieldValues.size()>position && position>0){
			// Example: {PLAYLIST_ID="p1", TRACK_CACHE_STATE=null} leaves position at 1, so the
			// length-2 args array is cut to ["p1"] to match the single placeholder in "PLAYLIST_ID
			// = ?".
			String[] innerArgs = new String[position];
			for(int i=0;i<position;i++){
				innerArgs[i] = args[i];
			}
			args = innerArgs;
		}
		
		// An empty map, or one holding only null values, yields null instead of a cursor, so
		// callers must check for null before use.
		if(position==0){
			return null;
		}
		
		SQLiteDatabase db = getReadableDatabase();
		
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			// maxQty is the LIMIT clause as text; null means no limit.
			cursor = db.query(tableName, fields, where.toString(), args, null, null, sort, maxQty);
		} else {
			cursor = SQLiteInstrumentation.query(db, tableName, fields, where.toString(), args, null, null, sort, maxQty);
		}

		return cursor;
	}
	
	
	/**
	 * Persist a new entity in the database.
	 */
	public long persist(String tableName, Map<String, Object> values) {
		ContentValues cv = new ContentValues();
    	for(Entry<String, Object> e : values.entrySet()) {
    		// put skips null values, so those columns are left out and an omitted autoincrement id
    		// is assigned by SQLite.
    		put(cv, e);
    	}
		
		SQLiteDatabase db = getWritableDatabase();
		long rowId;
		
		if (!(db instanceof SQLiteDatabase)) {
			// insertOrThrow throws SQLException on failure, such as a duplicate TEXT primary key,
			// instead of returning -1; the result is the new rowid.
			rowId = db.insertOrThrow(tableName, null, cv);
		} else {
			rowId = SQLiteInstrumentation.insertOrThrow(db, tableName, null, cv);
		}

		return rowId;
	}

	/**
	 * Update an existing entity in the database.
	 */
	public void update(String tableName, Map<String, Object> values, String id) {
		ContentValues cv = new ContentValues();
    	for(Entry<String, Object> e : values.entrySet()) {
    		// Null entries are skipped by put, so this cannot set a column to NULL; such columns
    		// keep their old values.
    		put(cv, e);
    	}
		
		SQLiteDatabase db = getWritableDatabase();
		
		// Every table in this schema has an id column, so this match works for any of them.
		String where = "id = ?";
		String[] args = new String[] { id };
		
		if (!(db instanceof SQLiteDatabase)) {
			db.update(tableName, cv, where, args);
		} else {
			SQLiteInstrumentation.update(db, tableName, cv, where, args);
		}
    }
	
	/**
	 * Get the number of entries
	 */
	public long getRowCount(String tableName, Map<String, String> map) {

		long count = 0;
		// A null or empty map counts every row of the table.
		if (map == null || map.isEmpty()) {
			
			count = this.getRowCount(tableName, (String)null, null);
		
		} else {
			
			StringBuilder where = new StringBuilder();
			String[] args = new String[map.size()];
			int position = 0;
			// Unlike findByFields, entries are not filtered here; the separator test places " and
			// " only between terms, e.g. {A=x, B=y} gives "A = ? and B = ?" with args [x, y].
			for (Entry<String, String> entry : map.entrySet()) {
				where.append(entry.getKey()).append(" = ?");
				args[position] = entry.getValue();
				
				// Add separator
				if (position != map.size()-1) {
					where.append(" and ");
				}
			    position++;
			}
			
			count = this.getRowCount(tableName, where.toString(), args);
		}
		
		return count;
	}
	
	/**
	 * Get the number of entries
	 */
	public long getRowCount(String tableName, String selection, String[] selectionArgs) {
		// Counting is delegated to DatabaseUtil.queryNumEntries on the readable database.
		return DatabaseUtil.queryNumEntries(getReadableDatabase(), tableName, selection, selectionArgs);
	}
	
	/**
	 * ContentValue wrapper.
	 */
    private static void put(ContentValues cv, Entry<String, Object> e) {
    	String key = e.getKey();
    	Object val = e.getValue();
    	// Returning here leaves the key out of the statement entirely.
    	if(val == null) {
    		return;
    	}
    	
    	if (val instanceof String) {
   			cv.put(key, (String)val);
   		} else if (val instanceof Long) {
   			cv.put(key, (Long)val);
   		} else if (val instanceof Integer) {
   			cv.put(key, (Integer)val);
   		} else if (val instanceof Byte) {
   			cv.put(key, (Byte)val);
   		} else if (val instanceof Short) {
   			cv.put(key, (Short)val);
   		} else if (val instanceof Double) {
   			cv.put(key, (Double)val);
   		} else if (val instanceof Float) {
   			cv.put(key, (Float)val);
   		} else {
   			// Any other type ends up here; a Boolean value, for one, gives "Not supported type:
   			// Boolean".
   			throw new IllegalArgumentException("Not supported type: " + val.getClass().getSimpleName());
   		}
    }
    
	/**
	 * Required order: beginTransaction, the writes, commitTransaction, then endTransaction in a
	 * finally block; getWritableDatabase returns the same open database each time, so all calls
	 * act on one transaction.
	 */
	public void beginTransaction() {
		getWritableDatabase().beginTransaction();
	}
	
	public void commitTransaction() {
		// Only marks the transaction successful; the commit happens at endTransaction, and without
		// this call endTransaction rolls the work back.
		getWritableDatabase().setTransactionSuccessful();

	}
	
	public void endTransaction() {
		getWritableDatabase().endTransaction();
	}

	/**
	 * Reinitialize the database. All tracks/images will be deleted.
	 */
	public void recreateDatabase() {
		// Drops and recreates the tables on the current connection without changing the stored
		// version, so onUpgrade is not triggered; every cached row is lost.
		SQLiteDatabase db = getWritableDatabase();
		
		dropAllTables(db);
		onCreate(db);
	}

	
}
