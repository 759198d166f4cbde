/*
 * Keeps the session behind static per-key setters and getters, each opening the same private file
 * through getPreferences with the context given. Writes use apply, so the value is in memory at
 * once and reaches disk later; a get right after a set sees the new value. CompanyCode, Pincode,
 * City and State have setters but no getters here.
 */
package com.example.lenovo.sam.CommonClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's session, kept in one SharedPreferences file. Unset strings read as "".
 */
public class SessionPreference {
    /**
     * Every key below lives in this single file, so clearAll removes all of them, Connected
     * included.
     */
    private static final String PREFERENCE_NAME = "SAMSession";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static void setString(Context context, String key, String value) {
        // apply returns before the disk write finishes.
        getPreferences(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setConnected(Context context, boolean connected) {
        getPreferences(context).edit().putBoolean("Connected", connected).apply();
    }

    public static boolean getConnected(Context context) {
        // false until setConnected(true) is called, and again after clearAll.
        return getPreferences(context).getBoolean("Connected", false);
    }

    public static void setUserId(Context context, String userId) {
        setString(context, "UserId", userId);
    }

    public static String getUserId(Context context) {
        return getString(context, "UserId");
    }

    public static void setUsername(Context context, String username) {
        setString(context, "Username", username);
    }

    public static String getUsername(Context context) {
        return getString(context, "Username");
    }

    public static void setCompanyCode(Context context, String companyCode) {
        setString(context, "CompanyCode", companyCode);
    }

    public static void setLocationautoID(Context context, String locationautoID) {
        setString(context, "LocationautoID", locationautoID);
    }

    public static String getLocationautoID(Context context) {
        return getString(context, "LocationautoID");
    }

    public static void setPincode(Context context, String pincode) {
        setString(context, "Pincode", pincode);
    }

    public static void setCity(Context context, String city) {
        setString(context, "City", city);
    }

    public static void setState(Context context, String state) {
        setString(context, "State", state);
    }

    public static void setBranch(Context context, String branch) {
        setString(context, "Branch", branch);
    }

    public static String getBranch(Context context) {
        return getString(context, "Branch");
    }

    public static void setZone(Context context, String zone) {
        setString(context, "Zone", zone);
    }

    public static String getZone(Context context) {
        return getString(context, "Zone");
    }

    /**
     * After this call every string getter returns "" and getConnected returns false, until new
     * values are set.
     */
    public static void clearAll(Context context) {
        getPreferences(context).edit().clear().apply();
    }
}
