/*
 * Gives generic access to one cache table through two collaborators. An EntityMapper supplies the
 * table name, the column names and the id field, and converts between cursor rows and entities. A
 * CacheDbHelper runs the queries, inserts, updates and deletes. Subclasses pass a mapper to the
 * constructor and must assign databaseHelper before any call, because every method goes through
 * it. Lookups read a cursor, map rows through the mapper and close the cursor; writes pass the
 * table name and field values straight to the helper.
 */
package com.galravex.nemo.services.offlinecache.dao;

import android.database.Cursor;

import com.galravex.nemo.datamodel.offlinecache.CacheEntity;
import com.galravex.nemo.services.offlinecache.mapper.EntityMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DefaultBaseDao<T extends CacheEntity> implements BaseDao<T> {

  /**
   * Null until a subclass assigns it; every inherited method dereferences it.
   */
  protected CacheDbHelper databaseHelper;
  protected EntityMapper<T> mapper;

  /**
   * The mapper fixes which table and columns all inherited methods touch.
   */
  public DefaultBaseDao(EntityMapper<T> mapper) {
    this.mapper = mapper;
  }

  @Override
  public T findById(String ident) {
    // Goes through findByField on the mapper's id column, so the result is the first matching row
    // or null.
    return findByField(mapper.getIdFieldName(), ident);
  }

  @Override
  public List<T> findAll(SortOrder sortOrder) {
    List<T> results = new ArrayList<T>();
    // A null sortOrder passes a null order string, so this call imposes no row order.
    Cursor cursor = databaseHelper.getCursor(mapper.getTableName(), mapper.getColumnNames(),
        sortOrder != null ? sortOrder.toOrderString() : null);

    // iterate over the cursor and map the results
    cursor.moveToFirst();
    // On an empty cursor isAfterLast is already true after moveToFirst, so the loop never runs and
    // an empty list is returned.
    while (!cursor.isAfterLast()) {
      results.add(mapper.map(cursor));
      cursor.moveToNext();
    }
    cursor.close();

    return results;
  }

  @Override
  public long save(T entity) {
    // Returns whatever long the helper's persist yields for the mapper's column values of the
    // entity.
    return databaseHelper.persist(mapper.getTableName(), mapper.map(entity));
  }

  @Override
  public void updateField(String fieldName, Object newFieldValue, T entity) {
    // A single-entry map, so only the named column changes; the row is chosen by the entity's
    // ident.
    Map<String, Object> map = new HashMap<String, Object>();
    map.put(fieldName, newFieldValue);
    databaseHelper.update(mapper.getTableName(), map, entity.getIdent());
  }

  @Override
  public void remove(T entity) {
    // Deletes by the id column, so every row carrying that ident is removed.
    removeAllByField(mapper.getIdFieldName(), entity.getIdent());
  }

  @Override
  public void removeAll() {
    databaseHelper.removeAll(mapper.getTableName());
  }

  @Override
  public long countByFields(Map<String, String> fieldsMap) {
    return databaseHelper.getRowCount(mapper.getTableName(), fieldsMap);
  }

  @Override
  public CacheDbHelper getDatabaseHelper() {
    return databaseHelper;
  }

  protected T findByField(String fieldName, String fieldValue) {
    T result = null;
    Cursor cursor = databaseHelper.findByField(mapper.getTableName(), fieldName, fieldValue);

    // A false moveToFirst means no match; the cursor is closed on both branches and the result
    // stays null.
    if (!cursor.moveToFirst()) {
      cursor.close();
    } else {
      // Only the first row is mapped; any further matches are ignored.
      result = mapper.map(cursor);
      cursor.close();
    }

    return result;
  }

  protected T findFirstByFields(Map<String, String> fieldsMap, SortOrder sortOrder) {
    T result = null;
    Cursor cursor = databaseHelper.findByFields(mapper.getTableName(), mapper.getColumnNames(), fieldsMap,
        sortOrder != null ? sortOrder.toOrderString() : null);

    // A null cursor from the helper is tolerated here and yields null.
    if (cursor != null) {
      if (!cursor.moveToFirst()) {
        cursor.close();
      } else {
        result = mapper.map(cursor);
        cursor.close();
      }
    }

    return result;
  }

  protected List<T> findByFields(Map<String, String> fieldsMap, SortOrder sortOrder) {
    // Stays null when the helper returns no cursor; an empty cursor gives an empty list instead.
    List<T> results = null;
    Cursor cursor = databaseHelper.findByFields(mapper.getTableName(), mapper.getColumnNames(), fieldsMap,
        sortOrder != null ? sortOrder.toOrderString() : null);

    // iterate over the cursor and map the results
    if (cursor != null) {
      results = new ArrayList<T>();
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        results.add(mapper.map(cursor));
        cursor.moveToNext();
      }
      cursor.close();
    }

    return results;
  }

  protected void removeAllByField(String fieldName, String fieldValue) {
    databaseHelper.removeAllByField(mapper.getTableName(), fieldName, fieldValue);
  }

  /**
   * Same single-column update as the entity overload, but keyed by a raw id, so no entity has to
   * be loaded first.
   */
  public void updateField(String fieldName, Object newFieldValue, String entityId) {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put(fieldName, newFieldValue);
    databaseHelper.update(mapper.getTableName(), map, entityId);
  }

  /**
   * Sets fieldName to newFieldValue on every row whose whereFieldName equals whereFieldValue.
   */
  public void updateAllByField(String whereFieldName, String whereFieldValue, String fieldName, String newFieldValue) {
    databaseHelper.updateAllByField(mapper.getTableName(), whereFieldName, whereFieldValue, fieldName, newFieldValue);
  }

}
