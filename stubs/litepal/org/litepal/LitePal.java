// Stand-in for LitePal (org.litepal, not served): a small ORM over Android's SQLite. Each
// LitePalSupport subclass is a table named after the class, with an "id" key and one column per
// non-static field of a plain type (numbers, boolean, String). Conditions are "sql", args... with
// the args bound as parameters. A List<Integer> field (LitePal's generic collection) is kept as
// its values joined by commas in a text column.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        database = null;
        created.clear();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) return query(modelClass, null, null, null, null);
        String[] in = new String[ids.length + 1];
        StringBuilder sql = new StringBuilder("id in (");
        for (int i = 0; i < ids.length; i++) {
            sql.append(i == 0 ? "?" : ",?");
            in[i + 1] = String.valueOf(ids[i]);
        }
        in[0] = sql.append(")").toString();
        return query(modelClass, null, in, null, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int count(Class<?> modelClass) {
        try (Cursor c = db(modelClass).rawQuery("select count(*) from " + table(modelClass), null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), sql(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return db(modelClass).update(table(modelClass), values, sql(conditions), args(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String[] columns, String[] conditions, String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        try (Cursor c = db(modelClass).query(table(modelClass), columns == null ? null : withId(columns),
                sql(conditions), args(conditions), null, null, quoted(orderBy), limit)) {
            while (c.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) f.set(row, read(c, i, f.getType()));
                }
                setId(row, c.getLong(c.getColumnIndex("id")));
                result.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static String[] withId(String[] columns) {
        String[] all = Arrays.copyOf(columns, columns.length + 1);
        all[columns.length] = "id";
        return all;
    }

    private static String sql(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The database, with the class's table created on first use. */
    public static SQLiteDatabase db(Class<?> modelClass) {
        if (database == null) {
            database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("litepal.db").getPath(), null);
        }
        if (created.add(modelClass)) {
            // A table that already exists is left as it is, so a field added later gets no column
            // here; LitePal adds such columns when the version in litepal.xml rises.
            StringBuilder sql = new StringBuilder("create table if not exists " + table(modelClass) + " (id integer primary key autoincrement");
            for (Field f : fields(modelClass)) {
                Class<?> t = f.getType();
                String type = t == String.class || t == List.class ? "text" : t == float.class || t == double.class || t == Float.class || t == Double.class ? "real" : "integer";
                sql.append(", \"").append(f.getName()).append("\" ").append(type);
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    /** The mapped fields: non-static fields of plain types, below LitePalSupport, "id" aside. */
    static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                // A java.util.Date field fails this test and is not stored, whereas LitePal maps
                // Date fields to a column.
                boolean plain = t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class || t == List.class;
                if (plain && !Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && !f.getName().equals("id")) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    public static ContentValues values(Object row) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(row.getClass())) {
                Object v = f.get(row);
                String column = "\"" + f.getName() + "\""; // quoted: a field may be named as an SQL keyword ("order")
                if (v == null) values.putNull(column);
                else if (v instanceof Boolean) values.put(column, (Boolean) v ? 1 : 0);
                else if (v instanceof Number && !(v instanceof Float || v instanceof Double)) values.put(column, ((Number) v).longValue());
                else if (v instanceof Number) values.put(column, ((Number) v).doubleValue());
                else if (v instanceof List) values.put(column, joined((List<?>) v));
                else values.put(column, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        // Every List field comes back as a list of integers. LitePal also keeps generic
        // collections of strings and other element types, and stores them in a table of their own
        // rather than in a joined column.
        if (t == List.class) return integers(c.getString(i));
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        return (char) c.getInt(i);
    }

    /** Keeps the row's id in LitePalSupport and in an "id" field of the bean, if it has one. */
    public static void setId(Object row, long id) {
        try {
            Field base = LitePalSupport.class.getDeclaredField("baseObjId");
            base.setAccessible(true);
            base.setLong(row, id);
            for (Class<?> k = row.getClass(); k != LitePalSupport.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (!f.getName().equals("id") || Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    if (f.getType() == int.class) f.setInt(row, (int) id);
                    else if (f.getType() == long.class) f.setLong(row, id);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // the generic collections
    private static String joined(List<?> list) {
        StringBuilder s = new StringBuilder();
        for (Object o : list) s.append(s.length() == 0 ? "" : ",").append(o);
        return s.toString();
    }

    private static List<Integer> integers(String text) {
        List<Integer> list = new ArrayList<>();
        if (!text.isEmpty()) for (String s : text.split(",")) list.add(Integer.valueOf(s));
        return list;
    }

    /** The order clause with its column names quoted, as LitePal takes a keyword such as "order" for a column. */
    private static String quoted(String orderBy) {
        return orderBy == null ? null : orderBy.replaceAll("(?i)(^|,)\\s*(\\w+)", "$1\"$2\"");
    }
}
