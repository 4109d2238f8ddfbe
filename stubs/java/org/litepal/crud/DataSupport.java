// Stand-in for the LitePal ORM (1.x DataSupport API): rows live in a real SQLite database, one table per
// model class (named after the class), one column per non-static, non-transient field of a simple type.
// Tables are created on first use; conditions are "col = ?" strings whose arguments go in as SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static final String DB_NAME = "litepal.db";
    private static SQLiteDatabase sDb;
    private static Context sDbContext;
    private static final Set<Class<?>> sTables = new HashSet<Class<?>>();

    private long baseObjId;

    public synchronized boolean save() {
        try {
            SQLiteDatabase db = table(getClass());
            ContentValues values = new ContentValues();
            for (Field f : columns(getClass())) {
                put(values, f.getName(), f.get(this));
            }
            if (baseObjId > 0) {
                db.update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = db.insert(getClass().getSimpleName(), null, values);
            }
            return baseObjId > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized int count(Class<?> modelClass) {
        Cursor c = table(modelClass).rawQuery("SELECT COUNT(*) FROM " + modelClass.getSimpleName(), null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return table(modelClass).update(modelClass.getSimpleName(), values, clause(conditions), args(conditions));
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    /** Result of where(...): find(Class) runs the query. */
    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return DataSupport.find(modelClass, clause(conditions), args(conditions));
        }
    }

    static synchronized <T> ArrayList<T> find(Class<T> modelClass, String where, String[] whereArgs) {
        ArrayList<T> list = new ArrayList<T>();
        Cursor c = table(modelClass).query(modelClass.getSimpleName(), null, where, whereArgs, null, null, "id");
        try {
            List<Field> fields = columns(modelClass);
            while (c.moveToNext()) {
                T row = modelClass.newInstance();
                ((DataSupport) row).baseObjId = c.getLong(c.getColumnIndex("id"));
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(row, read(c, i, f.getType()));
                    }
                }
                list.add(row);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static SQLiteDatabase table(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (sDb == null || sDbContext != context) {
            sDb = context.openOrCreateDatabase(DB_NAME, 0, null);
            sDbContext = context;
            sTables.clear();
        }
        // An existing table is never altered, so a field added to a model later gets no column and
        // saving or reading it fails. LitePal instead changes its tables from the mapping in
        // litepal.xml.
        if (sTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(modelClass.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            }
            sDb.execSQL(sql.append(')').toString());
        }
        return sDb;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of other types, such as java.util.Date or another model, get no column
                // and are neither saved nor read. LitePal stores dates and keeps associations
                // between models.
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static void put(ContentValues v, String key, Object o) {
        if (o == null) v.putNull(key);
        else if (o instanceof Boolean) v.put(key, (Boolean) o ? 1 : 0);
        else if (o instanceof Number && (o instanceof Float || o instanceof Double)) v.put(key, ((Number) o).doubleValue());
        else if (o instanceof Number) v.put(key, ((Number) o).longValue());
        else v.put(key, o.toString());
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }
}
