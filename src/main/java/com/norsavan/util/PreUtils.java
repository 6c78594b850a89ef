/*
 * Typed access to one private SharedPreferences file whose name is fixed by
 * SHARED_PREFERENCES_NAME. Each public field is a preference object that pairs a storage key with
 * a default, and every read or write goes through the outer instance's mGlobalPreferences. The
 * preference classes are inner, not static, so they can only exist inside a PreUtils and always
 * use its file. Writes use commit(), so they run synchronously and report success as a boolean.
 * The field initializers run before the constructor body, so no preference object may touch
 * storage while it is being constructed.
 */
package com.norsavan.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreUtils {

    /**
     * Assigned in the constructor, after all preference fields below are built; the preference
     * objects only read it lazily in getValue and setValue.
     */
    private SharedPreferences mGlobalPreferences;

    public PreUtils(Context context) {
        mGlobalPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static final String SHARED_PREFERENCES_NAME = "com.norsavan.app.settings";

    /**
     * Removes every key in the file at once, so every preference object below falls back to its
     * default on its next read.
     */
    public void clearData() {
        mGlobalPreferences.edit().clear().commit();
    }

    /**
     * Base for one stored setting: subclasses map getValue and setValue onto the SharedPreferences
     * call for their type, using getId() as the key.
     */
    public abstract class CommonPreference<T> {
        private final String id;

        private T defaultValue;

        public CommonPreference(String id, T defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        public abstract T getValue();

        public abstract boolean setValue(T value);

        protected T getDefaultValue() {
            return defaultValue;
        }

        public String getId() {
            return id;
        }

        /**
         * Writes the default under the key instead of removing it, so the key exists in the file
         * afterwards.
         */
        public void resetToDefault() {
            setValue(getDefaultValue());
        }

    }

    public class LongPreference extends CommonPreference<Long> {

        private LongPreference(String id, long defaultValue) {
            super(id, defaultValue);
        }

        public Long getValue() {
            return mGlobalPreferences.getLong(getId(), getDefaultValue());
        }

        public boolean setValue(Long value) {
            return mGlobalPreferences.edit().putLong(getId(), value).commit();
        }

    }

    public class IntPreference extends CommonPreference<Integer> {

        private IntPreference(String id, int defaultValue) {
            super(id, defaultValue);
        }

        public Integer getValue() {
            return mGlobalPreferences.getInt(getId(), getDefaultValue());
        }

        public boolean setValue(Integer value) {
            return mGlobalPreferences.edit().putInt(getId(), value).commit();
        }

    }

    /**
     * Besides the fixed-key form, the no-argument instance has a null key and null default; it is
     * meant for the keyed overloads, which pass a key on each call and ignore the stored id and
     * default.
     */
    public class IntDynamicPreference extends CommonPreference<Integer> {

        public IntDynamicPreference() {
            super(null, null);
        }

        private IntDynamicPreference(String id, int defaultValue) {
            super(id, defaultValue);
        }

        public Integer getValue() {
            return mGlobalPreferences.getInt(getId(), getDefaultValue());
        }

        public boolean setValue(Integer value) {
            return mGlobalPreferences.edit().putInt(getId(), value).commit();
        }

        public boolean setValue(String id, int value) {
            return mGlobalPreferences.edit().putInt(id, value).commit();
        }

        /**
         * Missing keys read as 0 here, regardless of any default given to the constructor.
         */
        public int getValue(String id) {
            return mGlobalPreferences.getInt(id, 0);
        }

    }

    public class BooleanPreference extends CommonPreference<Boolean> {

        private BooleanPreference(String id, boolean defaultValue) {
            super(id, defaultValue);
        }

        public Boolean getValue() {
            return mGlobalPreferences.getBoolean(getId(), getDefaultValue());
        }

        public boolean setValue(Boolean value) {
            return mGlobalPreferences.edit().putBoolean(getId(), value).commit();
        }

    }

    public class StringPreference extends CommonPreference<String> {

        public StringPreference(String id, String defaultValue) {
            super(id, defaultValue);
        }

        public String getValue() {
            return mGlobalPreferences.getString(getId(), getDefaultValue());
        }

        public boolean setValue(String value) {
            return mGlobalPreferences.edit().putString(getId(), value).commit();
        }

    }

    public class StringDynamicPreference extends CommonPreference<String> {

        public StringDynamicPreference() {
            super(null, null);
        }

        public StringDynamicPreference(String id, String defaultValue) {
            super(id, defaultValue);
        }

        public String getValue() {
            return mGlobalPreferences.getString(getId(), getDefaultValue());
        }

        public boolean setValue(String value) {
            return mGlobalPreferences.edit().putString(getId(), value).commit();
        }

        public boolean setValue(String id, String value) {
            return mGlobalPreferences.edit().putString(id, value).commit();
        }

        /**
         * Missing keys read as the empty string here, regardless of the stored default.
         */
        public String getValue(String id) {
            return mGlobalPreferences.getString(id, "");
        }

    }

    /**
     * Stores an enum as its ordinal; values is the constant array used to turn the stored int back
     * into a constant, so reordering the enum changes what old stored values mean.
     */
    public class EnumIntPreference<E extends Enum<E>> extends CommonPreference<E> {

        private final E[] values;

        private EnumIntPreference(String id, E defaultValue, E[] values) {
            super(id, defaultValue);
            this.values = values;
        }

        public E getValue() {
            try {
                // -1 marks a missing key; it, and any value outside 0..values.length-1, falls
                // through to the default. With three constants, a stored 5 returns the default.
                int value = mGlobalPreferences.getInt(getId(), -1);
                if (value >= 0 && value < values.length) {
                    return values[value];
                }
            } catch (ClassCastException e) {
                setValue(getDefaultValue());
            }
            return getDefaultValue();
        }

        public boolean setValue(E value) {
            return mGlobalPreferences.edit().putInt(getId(), value.ordinal()).commit();
        }

    }

    /**
     * The string given to each constructor is the key persisted in the file; renaming a field
     * keeps the data, but changing its key string orphans the stored value.
     */
    public IntPreference printer_type = new IntPreference("printer_type", 0);


    public IntPreference mcki_top = new IntPreference("mcki_top", 0);

    public StringPreference airport = new StringPreference("airport", "SHA");

    public StringPreference username = new StringPreference("username", "");
    public StringPreference userpass = new StringPreference("userpass", "");
    public StringPreference btprinter = new StringPreference("btprinter", "");
    public StringPreference printerName = new StringPreference("printerName", "");
    public StringPreference printer = new StringPreference("printer", "");
    public StringPreference limitStation = new StringPreference("limitStation", "");
    /**
     * The key "scansound" differs from the field name; any other code reading this setting by key
     * must use "scansound".
     */
    public StringPreference scanSound_pre = new StringPreference("scansound", "");
    public IntPreference scanSoundTime_pre = new IntPreference("scansoundtime", 0);


    public BooleanPreference rememberpass = new BooleanPreference("is_rememberpass", false);
    public BooleanPreference disableInfo = new BooleanPreference("disableInfo", false);
    public BooleanPreference disableCityLimit = new BooleanPreference("disableCityLimit", false);
    public BooleanPreference ishid = new BooleanPreference("ishid", true);
    public BooleanPreference upload_log = new BooleanPreference("upload_log", true);

    public BooleanPreference auto_flight = new BooleanPreference("auto_flight", true);
    public BooleanPreference is_check_bluetooth = new BooleanPreference("is_check_bluetooth", true);

    /**
     * Holds the text "NO" by default rather than a boolean, so readers compare strings.
     */
    public StringPreference has_claim_flight = new StringPreference("has_claim_flight", "NO");


}
