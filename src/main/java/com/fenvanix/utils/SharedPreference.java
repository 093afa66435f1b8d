/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, behind a single shared instance
 * with typed save and read helpers. Every save uses commit, so the value is written before the
 * method returns. Reads never give null for a missing key: strings default to "empty", booleans to
 * false and numbers to 0. The methods that take a Context and the Config methods, which use
 * MyApplication.getContext(), all read and write the same file.
 */
package com.fenvanix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    /**
     * Created eagerly when the class loads. The class holds no state, so the instance only groups
     * the helpers.
     */
    private static SharedPreference pref = new SharedPreference();

    public static SharedPreference getInstance(){
        return pref;
    }

    // shared preference name
    public static final String PREFS_NAME = "FENVANIX";

    public void saveString(Context mContext,String key,String value){
        SharedPreferences mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putString(key,value);
        mEditor.commit();
    }
    public String getString(Context mContext,String key){
        SharedPreferences mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Callers compare against the literal "empty" to detect a missing key, so a stored value
        // of "empty" looks the same as no value at all.
        return mPreferences.getString(key,"empty");
    }

    /**
     * Writes to the same file as saveString; only the source of the Context differs.
     */
    public void saveConfigString(String key,String value){
        SharedPreferences mPreferences = MyApplication.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putString(key,value);
        mEditor.commit();
    }

    public String getConfigString(String key){
        SharedPreferences mPreferences = MyApplication.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        return mPreferences.getString(key,"empty");
    }

    public boolean getConfigStatus(String key){
        SharedPreferences mPreferences = MyApplication.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        return mPreferences.getBoolean(key,false);
    }

    public void saveBoolean(Context mContext,String key,boolean value){
        SharedPreferences mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putBoolean(key,value);
        mEditor.commit();
    }

    public boolean getBoolean(Context mContext,String key){
        SharedPreferences mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return mPreferences.getBoolean(key,false);
    }

    public void saveInt(Context mContext,String key,int value){
        SharedPreferences mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putInt(key,value);
        mEditor.commit();
    }

    /**
     * Reads an int stored by saveInt and widens it to long. A key written by saveLong must be read
     * with getLong, because SharedPreferences throws ClassCastException on a type mismatch.
     */
    public long getInt(Context mContext, String key){
        SharedPreferences mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return mPreferences.getInt(key,0);
    }

    public void saveLong(Context mContext,String key,long value){
        SharedPreferences mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putLong(key,value);
        mEditor.commit();
    }

    public long getLong(Context mContext, String key){
        SharedPreferences mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return mPreferences.getLong(key,0);
    }

    public void removeValue(Context mContext, String key){
        SharedPreferences mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * Removes every key in the file, including any saved tokens, not just one value.
     */
    public void clearSharedPreference(Context mContext) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.clear();
        mEditor.commit();
    }
}
