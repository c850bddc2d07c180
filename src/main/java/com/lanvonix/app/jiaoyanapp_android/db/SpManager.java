/*
 * Stores four app settings (city id, address id, an integer version and a JS version hash) in one
 * private SharedPreferences file named by Constants.SHARE_PREFERENCE_GLOBAL. getInstance must run
 * before any other method: it creates the singleton and opens the preferences through the
 * application context, and every other method reads that static field. Each commit method writes
 * one key with commit(), which blocks until the write finishes and returns a success flag that
 * these methods do not return. Each getter returns the caller's default when its key has never
 * been written.
 */
package com.lanvonix.app.jiaoyanapp_android.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvonix.app.jiaoyanapp_android.Constants;
import com.lanvonix.app.jiaoyanapp_android.JiaoYanApplication;

public class SpManager {
	private static SpManager instance = null;
	private static SharedPreferences mySharedPreferences;

	private static String CITY_ID = "city_id";
	private static String ADDRESS_ID = "address_id";
	private static String VERSION_ID = "version_id";
	private static String JS_VERSION_HASH = "JS_VERSION_HASH";

	public static SpManager getInstance() {
		if (instance == null) {
			instance = new SpManager();
			mySharedPreferences = JiaoYanApplication.getInstance().getContext()
					.getSharedPreferences(Constants.SHARE_PREFERENCE_GLOBAL, Context.MODE_PRIVATE);
		}
		return instance;
	}

	public void commitCityId(String city) {
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(CITY_ID, city);
		editor.commit();
	}
	
	public String getCityId(String defalt) {
		return mySharedPreferences.getString(CITY_ID, defalt);
	}

	public void commitAddressId(String address) {
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(ADDRESS_ID, address);
		editor.commit();
	}
	
	public String getAddressId(String defalt) {
		return mySharedPreferences.getString(ADDRESS_ID, defalt);
	}

	public void commitVersionId(int version) {
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putInt(VERSION_ID, version);
		editor.commit();
	}
	
	public int getVersionId(int defalt) {
		return mySharedPreferences.getInt(VERSION_ID, defalt);
	}

	public void commitJsVersionHash(String versionHash) {
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(JS_VERSION_HASH, versionHash);
		editor.commit();
	}

	public String getJsVersionHash(String defalt) {
		return mySharedPreferences.getString(JS_VERSION_HASH, defalt);
	}

}
