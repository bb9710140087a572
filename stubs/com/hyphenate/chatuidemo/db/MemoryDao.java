/*
 * Stand-in for the ORMLite database of the Hyphenate demo module (its DAOs sit on a SQLite helper that
 * can't be had): a real ORMLite Dao (BaseDaoImpl) whose rows live in a list. It answers the calls the
 * app makes: create, queryForEq, and deleteBuilder().where().eq(...) followed by delete(). Columns are
 * the entity's @DatabaseField fields, or all its fields by name if it has none.
 */
package com.hyphenate.chatuidemo.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.db.BaseSqliteDatabaseType;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MemoryDao<T, ID> extends BaseDaoImpl<T, ID> {

    private final List<T> rows = new ArrayList<T>();

    public MemoryDao(Class<T> dataClass) throws SQLException {
        this(new MemoryConnectionSource(), dataClass);
    }

    private MemoryDao(MemoryConnectionSource source, Class<T> dataClass) throws SQLException {
        super(source, tableConfig(source.getDatabaseType(), dataClass));
    }

    @Override
    public synchronized int create(T data) {
        // Keeps the object and reports one row, even for null; ORMLite runs an INSERT and sets any
        // generated id.
        rows.add(data);
        return 1;
    }

    @Override
    public synchronized List<T> queryForEq(String fieldName, Object value) throws SQLException {
        FieldType fieldType = tableInfo.getFieldTypeByColumnName(fieldName);
        List<T> result = new ArrayList<T>();
        for (T row : rows) {
            // Matches by Java equals, so an Integer 5 never matches a long field, unlike ORMLite's
            // SQL comparison.
            if (equal(fieldType.extractJavaFieldValue(row), value)) {
                result.add(row);
            }
        }
        return result;
    }

    /** A DeleteBuilder whose where() takes eq() conditions (all must hold) and whose delete() removes the matching rows. */
    @Override
    public DeleteBuilder<T, ID> deleteBuilder() {
        return new DeleteBuilder<T, ID>(databaseType, tableInfo, this) {
            private final List<FieldType> fields = new ArrayList<FieldType>();
            private final List<Object> values = new ArrayList<Object>();

            @Override
            public Where<T, ID> where() {
                where = new Where<T, ID>(tableInfo, this, databaseType) {
                    @Override
                    public Where<T, ID> eq(String columnName, Object value) throws SQLException {
                        super.eq(columnName, value);
                        fields.add(tableInfo.getFieldTypeByColumnName(columnName));
                        values.add(value);
                        return this;
                    }
                };
                return where;
            }

            @Override
            public int delete() throws SQLException {
                // Removes the rows that meet every eq() given; other Where conditions, and or(),
                // are built but ignored, unlike ORMLite, which runs the statement it built.
                return deleteWhere(fields, values);
            }
        };
    }

    private synchronized int deleteWhere(List<FieldType> fields, List<Object> values) throws SQLException {
        int count = 0;
        for (Iterator<T> it = rows.iterator(); it.hasNext(); ) {
            T row = it.next();
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = equal(fields.get(i).extractJavaFieldValue(row), values.get(i));
            }
            if (match) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static <T> DatabaseTableConfig<T> tableConfig(DatabaseType databaseType, Class<T> dataClass) throws SQLException {
        String tableName = DatabaseTableConfig.extractTableName(databaseType, dataClass);
        List<DatabaseFieldConfig> annotated = new ArrayList<DatabaseFieldConfig>();
        List<DatabaseFieldConfig> all = new ArrayList<DatabaseFieldConfig>();
        for (Class<?> c = dataClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                    continue;
                }
                DatabaseFieldConfig config = DatabaseFieldConfig.fromField(databaseType, tableName, field);
                if (config != null) {
                    annotated.add(config);
                }
                all.add(new DatabaseFieldConfig(field.getName()));
            }
        }
        // With no @DatabaseField at all, every field becomes a column by its name, where ORMLite
        // refuses such a class.
        return new DatabaseTableConfig<T>(databaseType, dataClass, annotated.isEmpty() ? all : annotated);
    }

    /** Gives the DAO its database type; it has no connection, as no SQL is ever run. */
    private static class MemoryConnectionSource implements ConnectionSource {

        private final DatabaseType databaseType = new BaseSqliteDatabaseType() {
            @Override
            protected String getDriverClassName() {
                return null;
            }

            @Override
            public String getDatabaseName() {
                return "memory";
            }

            @Override
            public boolean isDatabaseUrlThisType(String url, String dbTypePart) {
                return false;
            }
        };

        @Override
        public DatabaseConnection getReadOnlyConnection(String tableName) throws SQLException {
            // Dao calls not overridden here, such as update or queryForAll, end here with
            // SQLException.
            throw new SQLException("in-memory table: no connection");
        }

        @Override
        public DatabaseConnection getReadWriteConnection(String tableName) throws SQLException {
            throw new SQLException("in-memory table: no connection");
        }

        @Override
        public void releaseConnection(DatabaseConnection connection) {
        }

        @Override
        public boolean saveSpecialConnection(DatabaseConnection connection) {
            return false;
        }

        @Override
        public void clearSpecialConnection(DatabaseConnection connection) {
        }

        @Override
        public DatabaseConnection getSpecialConnection(String tableName) {
            return null;
        }

        @Override
        public void close() {
        }

        @Override
        public void closeQuietly() {
        }

        @Override
        public DatabaseType getDatabaseType() {
            return databaseType;
        }

        @Override
        public boolean isOpen(String tableName) {
            return true;
        }

        @Override
        public boolean isSingleConnection(String tableName) {
            return true;
        }
    }
}
