/* Stand-in for the host SDK's Table (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps a @TableName class with @Column fields (int, long, boolean as 0/1, String) to a SQLite table,
 * creating it if missing. where()/select() each start a fresh Query; values are bound as arguments.
 */
public class Table<T> {
    private final Database db;
    private final Class<T> cls;
    private final String name;
    private final List<Field> fields = new ArrayList<>();
    private Field autoId;

    public Table(Database db, Class<T> cls) {
        if (db == null || cls == null) throw new IllegalArgumentException("database and class are required");
        TableName tn = cls.getAnnotation(TableName.class);
        if (tn == null) throw new NoTableDefineError("no @TableName on " + cls.getName());
        this.db = db;
        this.cls = cls;
        this.name = tn.value();
        StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column col = f.getAnnotation(Column.class);
                if (col == null) continue;
                f.setAccessible(true);
                if (!fields.isEmpty()) ddl.append(", ");
                fields.add(f);
                ddl.append(col.name()).append(' ').append(sqlType(f.getType()));
                if (col.id()) ddl.append(" PRIMARY KEY");
                if (col.autoIncrease()) {
                    ddl.append(" AUTOINCREMENT");
                    autoId = f;
                }
            }
        }
        if (fields.isEmpty()) throw new IllegalArgumentException("no @Column fields in " + cls.getName());
        db.ensureSchema(ddl.append(')').toString());
    }

    public Query where(String column, String op, Object value) {
        return new Query().and(column, op, value);
    }

    public Query select() {
        return new Query();
    }

    /** Columns may be expressions with aliases, e.g. "max(t) as t". */
    public Query select(String... columns) {
        Query q = new Query();
        q.columns = columns == null || columns.length == 0 ? "*" : String.join(", ", columns);
        return q;
    }

    /** Upserts each item, matching rows on the item's values of keyColumns. */
    public void updateByColumnsForcibly(Collection<T> items, String... keyColumns) {
        for (T item : items) byColumns(item, keyColumns).updateForcibly(item);
    }

    public void deleteByColumns(Collection<T> items, String... keyColumns) {
        for (T item : items) byColumns(item, keyColumns).delete();
    }

    public int deleteAll() {
        return select().delete();
    }

    private Query byColumns(T item, String... keyColumns) {
        Query q = new Query();
        for (String k : keyColumns) q.and(k, "==", valueOf(item, field(k)));
        return q;
    }

    private Field field(String column) {
        for (Field f : fields) {
            if (f.getAnnotation(Column.class).name().equals(column)) return f;
        }
        throw new IllegalArgumentException("no column " + column + " in " + name);
    }

    private static Object valueOf(Object item, Field f) {
        try {
            Object v = f.get(item);
            return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        return "INTEGER";
    }

    private ContentValues values(T item) {
        ContentValues cv = new ContentValues();
        for (Field f : fields) {
            if (f == autoId) continue;
            String col = f.getAnnotation(Column.class).name();
            Object v = valueOf(item, f);
            if (v == null) cv.putNull(col);
            else if (v instanceof Integer) cv.put(col, (Integer) v);
            else if (v instanceof Long) cv.put(col, (Long) v);
            else if (v instanceof Double || v instanceof Float) cv.put(col, ((Number) v).doubleValue());
            else cv.put(col, v.toString());
        }
        return cv;
    }

    private T fromRow(Cursor c) throws Exception {
        Constructor<T> ctor = cls.getDeclaredConstructor();
        ctor.setAccessible(true);
        T item = ctor.newInstance();
        for (Field f : fields) {
            int i = c.getColumnIndex(f.getAnnotation(Column.class).name());
            if (i < 0) continue;
            Class<?> t = f.getType();
            if (c.isNull(i)) {
                if (!t.isPrimitive()) f.set(item, null);
            } else if (t == int.class || t == Integer.class) f.set(item, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(item, c.getLong(i));
            else if (t == boolean.class || t == Boolean.class) f.set(item, c.getInt(i) != 0);
            else if (t == double.class || t == Double.class) f.set(item, c.getDouble(i));
            else if (t == float.class || t == Float.class) f.set(item, c.getFloat(i));
            else f.set(item, c.getString(i));
        }
        return item;
    }

    /** A query over this table: conditions are ANDed; values are bound as '?' arguments. */
    public class Query {
        private final StringBuilder where = new StringBuilder();
        private final List<String> args = new ArrayList<>();
        String columns = "*";
        private String groupBy;
        private String orderBy;

        /** op is "==" or "!=" (NULL-safe, as SQLite IS / IS NOT) or another SQLite comparison. */
        public Query and(String column, String op, Object value) {
            if (where.length() > 0) where.append(" AND ");
            String sqlOp = "==".equals(op) ? "IS" : "!=".equals(op) ? "IS NOT" : op;
            where.append(column).append(' ').append(sqlOp).append(' ');
            if (value == null) {
                where.append("NULL");
            } else {
                where.append('?');
                args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
            }
            return this;
        }

        public Query andIf(boolean condition, String column, String op, Object value) {
            return condition ? and(column, op, value) : this;
        }

        public Query orderByDesc(String column) {
            orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " DESC";
            return this;
        }

        public Query groupBy(String column) {
            groupBy = column;
            return this;
        }

        public void query(List<T> out) {
            run(out, -1);
        }

        public void top(List<T> out, int n) {
            run(out, n);
        }

        public int count() {
            return (int) DatabaseUtils.longForQuery(db.getInternalWriteDB(),
                    "SELECT COUNT(*) FROM " + name + whereSql(), argArray());
        }

        public int delete() {
            return db.getInternalWriteDB().delete(name, where.length() == 0 ? "1" : where.toString(), argArray());
        }

        /** Updates every matching row with all mapped columns (except the auto id); inserts when none matched. */
        public int updateForcibly(T record) {
            ContentValues cv = values(record);
            SQLiteDatabase d = db.getInternalWriteDB();
            d.beginTransaction();
            try {
                int n = d.update(name, cv, where.length() == 0 ? null : where.toString(), argArray());
                if (n == 0) {
                    long id = d.insert(name, null, cv);
                    if (id >= 0 && autoId != null) setId(record, id);
                    n = id >= 0 ? 1 : 0;
                }
                d.setTransactionSuccessful();
                return n;
            } finally {
                d.endTransaction();
            }
        }

        private void setId(T record, long id) {
            try {
                if (autoId.getType() == long.class) autoId.setLong(record, id);
                else if (autoId.getType() == int.class) autoId.setInt(record, (int) id);
            } catch (IllegalAccessException ignored) {
            }
        }

        private void run(List<T> out, int limit) {
            String sql = "SELECT " + columns + " FROM " + name + whereSql()
                    + (groupBy != null ? " GROUP BY " + groupBy : "")
                    + (orderBy != null ? " ORDER BY " + orderBy : "")
                    + (limit >= 0 ? " LIMIT " + limit : "");
            Cursor c = db.getInternalWriteDB().rawQuery(sql, argArray());
            try {
                while (c.moveToNext()) out.add(fromRow(c));
            } catch (Exception e) {
                throw new IllegalStateException("cannot map a row of " + name, e);
            } finally {
                c.close();
            }
        }

        private String whereSql() {
            return where.length() == 0 ? "" : " WHERE " + where;
        }

        private String[] argArray() {
            return args.toArray(new String[0]);
        }
    }
}
