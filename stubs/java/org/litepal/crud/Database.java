/*
 * Part of the LitePal stand-in: opens the database named in assets/litepal.xml and makes a table for each
 * model listed there (and for any other model when it is first used).
 */
package org.litepal.crud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Database {
    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<String> made = new HashSet<String>();

    static synchronized SQLiteDatabase get(Class<?> modelClass) {
        if (db == null || context != LitePalApplication.getContext()) {
            context = LitePalApplication.getContext();
            made.clear();
            open();
        }
        if (!made.contains(table(modelClass))) {
            // Makes a table for any model on its first use, even one that litepal.xml does not
            // list, while LitePal makes tables only for the listed models.
            create(db, modelClass);
        }
        return db;
    }

    private static void open() {
        String name = "litepal";
        int version = 1;
        final List<String> models = new ArrayList<String>();
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("dbname")) {
                    name = parser.getAttributeValue(null, "value");
                } else if (parser.getName().equals("version")) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if (parser.getName().equals("mapping")) {
                    models.add(parser.getAttributeValue(null, "class"));
                }
            }
            in.close();
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        db = new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String model : models) {
                    try {
                        create(db, Class.forName(model));
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only missing tables get made, so a field added to an existing model gains no
                // column; LitePal instead alters existing tables to match the models on a version
                // change.
                onCreate(db);
            }
        }.getWritableDatabase();
    }

    private static void create(SQLiteDatabase db, Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            if (!isId(field)) {
                Class<?> type = field.getType();
                sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
                        : type == float.class || type == double.class || type == Float.class || type == Double.class
                        ? " REAL" : " INTEGER");
            }
        }
        db.execSQL(sql.append(")").toString());
        made.add(table(modelClass));
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    static boolean isId(Field field) {
        return field.getName().equalsIgnoreCase("id") || field.getName().equalsIgnoreCase("_id");
    }

    /** The fields that are columns: not static or transient, of a plain type, from the model up to DataSupport. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Class<?> type = field.getType();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && (type.isPrimitive()
                        || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static void setNumber(Field field, Object row, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(row, (int) value);
        } else if (type == short.class || type == Short.class) {
            field.set(row, (short) value);
        } else if (type == long.class || type == Long.class) {
            field.set(row, value);
        }
    }
}
