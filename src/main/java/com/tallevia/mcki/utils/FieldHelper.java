/*
 * Caches reflected fields for each class in a static two-level table that maps a class to a table
 * of field names and their Field objects. cache(c) must run first, because getField and
 * getFieldList return null for any class that was never cached. Only fields declared by the class
 * itself are stored, not inherited ones, and each is made accessible before it is stored.
 */
package com.tallevia.mcki.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 字段引用描述池
 */
public class FieldHelper {

    /**
     * Both levels are Hashtable, so each single get or put is synchronized. No code here removes
     * entries, so a cached class stays in the table for as long as the class holding it is loaded.
     */
    private static Hashtable<Class<?>, Hashtable<String,Field>> pool = new Hashtable<Class<?>,Hashtable<String,Field>>();

    /**
     * 根据类别的Class和字段名称得到该类的指定字段
     * @param commandClass 类别
     * @param field 字段名称
     * @return 指定类别的字段
     */
    public static Field getField(Class<?> commandClass, String field) {
        Hashtable<String,Field> temp = pool.get(commandClass);
        if(temp == null) {
            return null;
        }
        return temp.get(field);
    }

    /**
     * 取得指定类的所有字段列表
     * @param commandClass
     * @return 指定类的所有字段列表,如果类没有字段,也返回该空集合;类未缓存时返回null
     */
    public static List<Field> getFieldList(Class<?> commandClass) {
        Hashtable<?,?> temp = pool.get(commandClass);
        if(temp == null) {
            return null;
        }
        List<Field> result = new ArrayList<Field>();
        // The list follows the Hashtable's key order, not the order in which the fields are
        // declared.
        for (Object field : temp.keySet()) {
            result.add((Field)temp.get(field));
        }
        return result;
    }

    /**
     * Creates the inner table the first time a class is seen; a name that is stored again replaces
     * the earlier Field.
     */
    private static void setField(Class<?> commandClass, String name, Field field) {
        Hashtable<String,Field> temp = pool.get(commandClass);
        if(temp == null) {
            temp = new Hashtable<String,Field>();
            pool.put(commandClass, temp);
        }
        temp.put(name, field);
    }

    /**
     * 判断指定的类是否被缓存
     * @param c 类别
     * @return 已缓存返回true
     */
    public static boolean isClassCache(Class<?> c) {
        return pool.containsKey(c);
    }

    /**
     * 缓存指定类的所有字段引用描述
     * @param c 类别
     */
    public static synchronized void cache(Class<?> c) {
        // Calling cache twice on one class overwrites each entry by name.
        Field[] fields = c.getDeclaredFields();
        AccessibleObject.setAccessible(fields, true);
        for (Field field : fields) {
            setField(c,field.getName(),field);
        }
    }
}
