// Stand-in for the afinal object store: a small working store over SQLiteDatabase with one table per
// bean class and one column per field. A field named "id" of type int is the auto-increment key; a
// text field named "id" is a key that the app sets (update and findById go by it).
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final Map<String, FinalDb> stores = new HashMap<String, FinalDb>();
    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<String>();

    private FinalDb(Context context, String dbName) {
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static synchronized FinalDb create(Context context, String dbName) {
        String key = context.getApplicationContext().getDatabasePath(dbName).getPath();
        FinalDb store = stores.get(key);
        if (store == null || !store.db.isOpen()) {
            store = new FinalDb(context, dbName);
            stores.put(key, store);
        }
        return store;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Fields of any other type get no column here and are left out by fields(), so a
     * java.util.Date field is neither stored nor read back; afinal's own store keeps date fields.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }

    private static String table(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    private static boolean isAutoId(Field f) {
        return f.getName().equals("id") && (f.getType() == int.class || f.getType() == Integer.class);
    }

    private synchronized void check(Class<?> clazz) {
        String table = table(clazz);
        if (tables.contains(table)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        boolean hasId = false;
        List<String> cols = new ArrayList<String>();
        for (Field f : fields(clazz)) {
            if (isAutoId(f)) {
                hasId = true;
                cols.add(0, "id INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                cols.add(f.getName() + " " + sqlType(f.getType()));
            }
        }
        sql.append(android.text.TextUtils.join(", ", cols)).append(")");
        db.execSQL(sql.toString());
        tables.add(table);
    }

    private ContentValues values(Object bean) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(bean.getClass())) {
                if (isAutoId(f)) continue;
                Object v = f.get(bean);
                if (v == null) cv.putNull(f.getName());
                else if (v instanceof Boolean) cv.put(f.getName(), ((Boolean) v) ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) cv.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(f.getName(), ((Number) v).longValue());
                else cv.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private Field idField(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (isAutoId(f)) return f;
        }
        return null;
    }

    public void save(Object bean) {
        check(bean.getClass());
        long row = db.insert(table(bean.getClass()), null, values(bean));
        Field id = idField(bean.getClass());
        try {
            if (id != null && row >= 0) id.set(bean, (int) row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private String idWhere(Object bean) {
        Field id = idField(bean.getClass());
        try {
            if (id == null && keyField(bean.getClass()) != null) {
                return "id=" + android.database.DatabaseUtils.sqlEscapeString(String.valueOf(keyField(bean.getClass()).get(bean)));
            }
            return id == null ? null : "id=" + id.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A text field named "id": the key that the app sets itself. */
    private Field keyField(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals("id") && f.getType() == String.class) return f;
        }
        return null;
    }

    /** The bean whose id (auto-increment number or text key) is the given one; null when none. */
    public <T> T findById(Object id, Class<T> clazz) {
        List<T> list = findAllByWhere(clazz, "id=" + android.database.DatabaseUtils.sqlEscapeString(String.valueOf(id)));
        return list.isEmpty() ? null : list.get(0);
    }

    public void update(Object bean) {
        check(bean.getClass());
        db.update(table(bean.getClass()), values(bean), idWhere(bean), null);
    }

    /**
     * Deletes the bean's row by its id; a class without an id deletes the rows equal to the bean.
     */
    public void delete(Object bean) {
        check(bean.getClass());
        String where = idWhere(bean);
        if (where != null) {
            db.delete(table(bean.getClass()), where, null);
            return;
        }
        // Here, a class with no id field deletes every row whose columns all equal the bean's
        // values; afinal instead rejects a bean class that has no primary key field with a
        // DbException.
        ContentValues cv = values(bean);
        List<String> parts = new ArrayList<String>();
        List<String> args = new ArrayList<String>();
        for (String key : cv.keySet()) {
            Object v = cv.get(key);
            if (v == null) {
                parts.add(key + " IS NULL");
            } else {
                parts.add(key + "=?");
                args.add(String.valueOf(v));
            }
        }
        db.delete(table(bean.getClass()), android.text.TextUtils.join(" AND ", parts), args.toArray(new String[0]));
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        check(clazz);
        db.delete(table(clazz), where, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return findAllByWhere(clazz, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return findAllByWhere(clazz, where, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        check(clazz);
        List<T> list = new ArrayList<T>();
        Cursor c = db.query(table(clazz), null, where, null, null, null, orderBy);
        try {
            List<Field> fields = fields(clazz);
            while (c.moveToNext()) {
                T bean = clazz.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(bean, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(bean, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(bean, c.getLong(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(bean, c.getInt(i) != 0);
                    else if (t == double.class || t == Double.class) f.set(bean, c.getDouble(i));
                    else f.set(bean, c.getFloat(i));
                }
                list.add(bean);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }
}
