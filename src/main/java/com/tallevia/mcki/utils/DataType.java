package com.tallevia.mcki.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 数据类型的判断集合
 * 说明：相关函数的编写，统一遵循按照目前处理的数据类型来判断的，采用返回boolean
 */
public class DataType {
	/**
	 * Type names are matched as substrings of Field.toString(), which reads like "private
	 * java.lang.Integer a.B.age": modifiers, then the type, then the declaring class and field
	 * name.
	 */
	public static final String DATE_TYPE = "java.util.Date";
	public static final String DATE_TYPE2 = "java.sql.Date";
	public static final String SHORT_TYPE = "java.lang.Short";
	public static final String SHORT_TYPE2 = "short";
	public static final String INTEGER_TYPE = "java.lang.Integer";
	public static final String INT_TYPE = "int";
	public static final String LONG_TYPE = "java.lang.Long";
	public static final String LONG_TYPE2 = "long";
	public static final String FLOAT_TYPE = "java.lang.Float";
	public static final String FLOAT_TYPE2 = "float";
	public static final String DOUBLE_TYPE = "java.lang.Double";
	public static final String DOUBLE_TYPE2 = "double";
	public static final String STRING_TYPE = "java.lang.String";

	/**
	 * 功能: 判断类型是否是String
	 *
	 * @param f 将被判断的Field(字段)
	 * @return true/false
	 */
	public static boolean isString(Field f) {
		// Any field whose type, declaring class or name contains the string passes. Static
		// fields are skipped whatever modifiers come before static.
		if (f.toString().indexOf(STRING_TYPE) >= 0
				&& !Modifier.isStatic(f.getModifiers())) {
			return true;
		}
		return false;
	}

	/**
	 * 功能:判断类型是否是Integer
	 *
	 * @param f
	 * @return true/false
	 */
	public static boolean isInteger(Field f) {
		// INT_TYPE is a bare "int", so it is compared with the field's type name alone.
		if ((f.toString().indexOf(INTEGER_TYPE) >= 0 || f.getType().getName().equals(
				INT_TYPE))
				&& !Modifier.isStatic(f.getModifiers())) {
			return true;
		}
		return false;
	}

	/**
	 * 功能:判断类型是否是Short
	 *
	 * @param f
	 * @return true/false
	 */
	public static boolean isShort(Field f) {
		if ((f.toString().indexOf(SHORT_TYPE) >= 0 || f.getType().getName().equals(
				SHORT_TYPE2))
				&& !Modifier.isStatic(f.getModifiers())) {
			return true;
		}
		return false;
	}

	/**
	 * 功能:判断类型是否是Long
	 *
	 * @param f
	 * @return true/false
	 */
	public static boolean isLong(Field f) {
		if ((f.toString().indexOf(LONG_TYPE) >= 0 || f.getType().getName().equals(
				LONG_TYPE2))
				&& !Modifier.isStatic(f.getModifiers())) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否为时间类型
	 *
	 * @param f
	 * @return true/false
	 */
	public static boolean isDate(Field f) {
		// java.sql.Date is listed separately because its qualified name does not contain
		// "java.util.Date". isSqlDate narrows the check to the sql type alone.
		if ((f.toString().indexOf(DATE_TYPE) >= 0 || f.toString().indexOf(
				DATE_TYPE2) >= 0)
				&& !Modifier.isStatic(f.getModifiers())) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否为java.sql.Date类型
	 *
	 * @param f
	 * @return true/false
	 */
	public static boolean isSqlDate(Field f) {
		if (f.toString().indexOf(DATE_TYPE2) >= 0
				&& !Modifier.isStatic(f.getModifiers())) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否为双精度类型
	 *
	 * @param f
	 * @return true/false
	 */
	public static boolean isDouble(Field f) {
		if ((f.toString().indexOf(DOUBLE_TYPE) >= 0 || f.getType().getName().equals(
				DOUBLE_TYPE2))
				&& !Modifier.isStatic(f.getModifiers())) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否为浮点类型
	 *
	 * @param f
	 * @return true/false
	 */
	public static boolean isFloat(Field f) {
		if ((f.toString().indexOf(FLOAT_TYPE) >= 0 || f.getType().getName().equals(
				FLOAT_TYPE2))
				&& !Modifier.isStatic(f.getModifiers())) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否为数字类型
	 *
	 * @param f
	 * @return true/false
	 */
	public static boolean isNumber(Field f) {
		// This is true for boxed or primitive short, int, long, float and double; boxed types
		// are matched as substrings and primitives by the field's type name.
		if ((f.toString().indexOf(SHORT_TYPE) >= 0
				|| f.getType().getName().equals(SHORT_TYPE2)
				|| f.toString().indexOf(INTEGER_TYPE) >= 0
				|| f.getType().getName().equals(INT_TYPE)
				|| f.toString().indexOf(LONG_TYPE) >= 0
				|| f.toString().indexOf(FLOAT_TYPE) >= 0
				|| f.toString().indexOf(DOUBLE_TYPE) >= 0
				|| f.getType().getName().equals(LONG_TYPE2)
				|| f.getType().getName().equals(FLOAT_TYPE2) || f.getType()
				.getName().equals(DOUBLE_TYPE2))
				&& !Modifier.isStatic(f.getModifiers())) {
			return true;
		}
		return false;
	}

	public static boolean isInt(Field f) {
		if (f.getType().getName().equals(INT_TYPE)
				&& !Modifier.isStatic(f.getModifiers())) {
			return true;
		}
		return false;
	}
}
