package com.quaritia.baselibrary.utils.common;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts between entities and table rows by name: a field maps to the column of the same name
 * (case ignored). Only fields of simple types (String, numbers, boolean, byte[]) take part; static
 * fields and others, such as lists, are skipped.
 */
public class ConventEntityUtil {

    /**
     * The entity's non-null simple fields as column values. Null fields are left out, so an
     * update through these values keeps those columns as they are.
     */
    public static ContentValues object2ContentValues(Object entity) {
        ContentValues values = new ContentValues();
        if (entity == null) {
            return values;
        }
        for (Field field : columnFields(entity.getClass())) {
            Object value;
            try {
                value = field.get(entity);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value == null) {
                continue;
            }
            putSimple(values, field.getName(), value);
        }
        return values;
    }

    /**
     * Puts a value of a simple type (String, number, boolean, byte[]) under key.
     *
     * @return false, with nothing put, for a value of another type
     */
    public static boolean putSimple(ContentValues values, String key, Object value) {
        if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Fills the entity from the cursor's current row: each column sets the field of the same
     * name. Columns without a field, and NULL values, leave the field as it is.
     *
     * @return the same entity
     */
    public static Object cursor2Object(Object entity, Cursor cursor) {
        if (entity == null || cursor == null) {
            return entity;
        }
        for (Field field : columnFields(entity.getClass())) {
            int index = columnIndex(cursor, field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            try {
                if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    String text = cursor.getString(index);
                    field.set(entity, "1".equals(text) || "true".equalsIgnoreCase(text));
                } else if (type == byte[].class) {
                    field.set(entity, cursor.getBlob(index));
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    private static int columnIndex(Cursor cursor, String name) {
        String[] columns = cursor.getColumnNames();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The instance fields of the class and its superclasses, made accessible. */
    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
