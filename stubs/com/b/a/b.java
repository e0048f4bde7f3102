// Replacement for the outside rate-prompt helper, which no registry serves: it counts the app's
// launches and days since the first one, and asks for a rating once both reach the set numbers.
package com.b.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class b {

    /** When to ask (days since the first launch, number of launches) and with which words. */
    public static final class b_2 {
        final int days;
        final int launches;
        int titleRes;
        int messageRes;

        public b_2(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }

        public void a(int titleRes) {
            this.titleRes = titleRes;
        }

        public void b(int messageRes) {
            this.messageRes = messageRes;
        }
    }

    /** a(): Rate was tapped; b(): No; c(): Later, or the dialog was cancelled. */
    public interface a_2 {
        void a();

        void b();

        void c();
    }

    static final String PREFS = "rate_prompt";
    static final String FIRST_LAUNCH = "first_launch";
    static final String LAUNCHES = "launches";
    static final String ANSWERED = "answered";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static b_2 config;
    private static a_2 callback;

    private b() {
    }

    public static void a(b_2 newConfig) {
        config = newConfig;
    }

    public static void a(a_2 newCallback) {
        callback = newCallback;
    }

    /** Counts this launch, noting the time of the first one. */
    public static void a(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(FIRST_LAUNCH)) {
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1).apply();
    }

    /** Shows the rating dialog in the given theme when it is due and not answered before. */
    public static void a(final Context context, int themeRes) {
        final SharedPreferences prefs = prefs(context);
        long days = (System.currentTimeMillis() - prefs.getLong(FIRST_LAUNCH, System.currentTimeMillis())) / DAY_MILLIS;
        if (prefs.getBoolean(ANSWERED, false) || days < config.days
                || prefs.getInt(LAUNCHES, 0) < config.launches) {
            return;
        }
        new AlertDialog.Builder(context, themeRes)
                .setTitle(config.titleRes)
                .setMessage(config.messageRes)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(ANSWERED, true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                        callback.a();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(ANSWERED, true).apply();
                        callback.b();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.c();
                    }
                })
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
