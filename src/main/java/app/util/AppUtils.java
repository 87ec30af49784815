/*
 * Static helpers with no state of their own. They cover a plain OK-only alert, number, CNIC and
 * date formatting, the export file path, and connectivity, device and version lookups. Several
 * typed getters read strings kept in different shared-preference files. Each getter names its file
 * and key and goes through pref, so a value that was never stored comes back as an empty string
 * instead of null.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pk.gov.elsatix.immunization.R;

/**
 * Small helpers shared by the screens: alerts, formatting, and the values kept in shared preferences.
 */
public class AppUtils {

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Groups thousands, e.g. 1234567 as "1,234,567".
     */
    public static String formatCount(int count) {
        // %,d uses the JVM default locale's grouping separator, so the comma in the example holds
        // for English-style locales; a negative count keeps its sign, e.g. -1234 gives "-1,234".
        return String.format("%,d", count);
    }

    /**
     * A 13-digit CNIC as 5-7-1 digits with dashes; any other text is returned as given.
     */
    public static String formatCnic(String cnic) {
        // Any length other than 13, including dashed input such as "35202-1234567-1", comes back
        // unchanged; a null cnic throws NullPointerException at this length call.
        if (cnic.length() != 13) {
            return cnic;
        }
        // The digits are split as 0–5, 5–12 and 12 onward, e.g. "3520212345671" gives "35202" +
        // "-" + "1234567" + "-" + "1" = "35202-1234567-1".
        return cnic.substring(0, 5) + "-" + cnic.substring(5, 12) + "-" + cnic.substring(12);
    }

    /**
     * Parses a "dd MMMM, yyyy" date; null when the text does not match.
     */
    public static Date parseDate(String date) {
        try {
            // A fresh formatter on each call means no SimpleDateFormat state is shared between
            // callers. Locale.ENGLISH makes month names parse in English, e.g. "05 March, 2021".
            // DateFormat.parse(String) reads from the start of the text and ignores any trailing
            // characters.
            return new SimpleDateFormat("dd MMMM, yyyy", Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The spreadsheet path for a schedule date, in the external storage folder the file provider shares.
     */
    public static String getExportFilePath(String date) {
        // The result of mkdirs is ignored, so the path is returned whether the folder already
        // existed, was made, or could not be made. The .xls file itself is not created here. For
        // example, the date "05 March, 2021" gives "<storage>/Immunization/Schedule 05 March,
        // 2021.xls".
        File folder = new File(Environment.getExternalStorageDirectory(), "Immunization");
        folder.mkdirs();
        return new File(folder, "Schedule " + date + ".xls").getAbsolutePath();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo returns null, and that is reported
        // as not connected.
        return info != null && info.isConnected();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package manager cannot find the app's own package.
            return "";
        }
    }

    public static String getInfoText(Context context) {
        return context.getString(R.string.search_info_text);
    }

    public static String getAddress(Context context) {
        return pref(context, "address", "address");
    }

    public static String getLatitude(Context context) {
        return pref(context, "location", "latitude");
    }

    public static String getLongitude(Context context) {
        return pref(context, "location", "longitude");
    }

    public static String getUserJson(Context context) {
        return pref(context, "userData", "userData");
    }

    public static String getVaccineBatchJson(Context context) {
        return pref(context, "batch_no_list", "vaccine_batch_no_list");
    }

    public static String getVaccineListJson(Context context) {
        return pref(context, "vaccineData", "vaccineData");
    }

    /** A stored string of the app's preferences, "" when none is stored. */
    public static String pref(Context context, String file, String key) {
        // Every file is opened in MODE_PRIVATE. getString throws ClassCastException if the key
        // holds a value that is not a string.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
