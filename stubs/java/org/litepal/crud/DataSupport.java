/*
 * Stand-in for LitePal 1.x's DataSupport (no registry serves LitePal): models extend it and are stored in
 * SQLite through android.database.sqlite. A model's table is named after its class, its columns are its
 * fields of plain types, and a field named id (any case) is the row id, set by save().
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Only fields of plain types are stored here, so a field holding another model or a list of models
 * is skipped, where LitePal saves it as an association.
 */
public class DataSupport {
    /** The row that this object was saved to or read from; 0 until then. */
    transient long baseObjId;

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().find(modelClass);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> rows = new ClusterQuery().order("id desc").limit(1).find(modelClass);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return Database.get(modelClass).update(Database.table(modelClass), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    public static int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id = ?", String.valueOf(id));
    }

    /** conditions: a where clause and its arguments, or nothing for every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Database.get(modelClass).delete(Database.table(modelClass), conditions.length == 0 ? null : conditions[0],
                conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    /** Inserts this object, or updates its row once it has one. */
    public synchronized boolean save() {
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : Database.columns(getClass())) {
                if (Database.isId(field)) {
                    idField = field;
                } else {
                    put(values, field.getName(), field.get(this));
                }
            }
            SQLiteDatabase db = Database.get(getClass());
            if (baseObjId > 0) {
                db.update(Database.table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = db.insertOrThrow(Database.table(getClass()), null, values);
            }
            if (idField != null) {
                Database.setNumber(idField, this, baseObjId);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    static <T> T read(Class<T> modelClass, Cursor cursor) throws Exception {
        Constructor<T> constructor = modelClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        T row = constructor.newInstance();
        ((DataSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        for (Field field : Database.columns(modelClass)) {
            int index = cursor.getColumnIndex(Database.isId(field) ? "id" : field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(row, cursor.getString(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(row, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(row, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(row, cursor.getDouble(index));
            } else {
                Database.setNumber(field, row, cursor.getLong(index));
            }
        }
        return row;
    }
}
