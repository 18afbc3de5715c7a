package com.galravex.nemo.services.offlinecache.mapper;

import android.database.Cursor;

import java.util.Map;

/**
 * Maps one entity type to the rows of one table and back. Every table of the offline cache keys
 * its rows by an "id" column.
 */
public abstract class EntityMapper<T>
{
    private static final String ID_FIELD_NAME = "id";

    private final String tableName;
    private final String[] columnNames;

    protected EntityMapper(String tableName, String[] columnNames) {
        this.tableName = tableName;
        this.columnNames = columnNames;
    }

    public String getTableName() {
        return tableName;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public String getIdFieldName() {
        return ID_FIELD_NAME;
    }

    /**
     * Builds an entity from the current row of the cursor.
     */
    public abstract T map(Cursor cursor);

    /**
     * Gives the column values to store for the entity, keyed by column name.
     */
    public abstract Map<String, Object> map(T obj);
}
