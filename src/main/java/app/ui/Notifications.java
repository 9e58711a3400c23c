/*
 * Static helpers for Firebase Cloud Messaging topic subscriptions, FCM auto-init, the app's
 * private preferences file, section-path ids and debug logging. Each Firebase call is wrapped in
 * try/catch, and exceptions and task outcomes both go through logError, which passes non-blank
 * text to Log.d under one fixed tag. subscribeToNews leaves the "newsTest" topic and then joins
 * "news", while unsubscribeFromNews leaves both. setNotificationsEnabled initializes FirebaseApp
 * before touching FirebaseMessaging, and topicToId resolves a path in two switches.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import app.text.BlankChecks;

public final class Notifications {
    /**
     * The context argument is unused. The unsubscribe sits in its own try, so the "news"
     * subscription is still attempted afterwards. UnsubscribeListener logs the unsubscribe result,
     * while this subscription logs "Suscrito" or "No suscrito".
     */
    public static void subscribeToNews(Context context) {
        try {
            unsubscribeFromTopic("newsTest");
        } catch (Exception e) {
            logError(e.getMessage());
        }
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("news").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public final void onComplete(Task<Void> task) {
                    Notifications.logError(task.isSuccessful() ? "Suscrito" : "No suscrito");
                }
            });
        } catch (Exception e) {
            logError(e.getMessage());
        }
    }

    /**
     * No completion listener is attached, so only exceptions thrown while starting the request are
     * logged, not the task's outcome.
     */
    public static void subscribeToTopic(String topic) {
        try {
            // Errors here never reach the caller.
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } catch (Exception e) {
            logError(e.getMessage());
        }
    }

    public static void unsubscribeFromTopic(String topic) {
        try {
            // The attached UnsubscribeListener logs "Desuscrito" on success and "Desconocido"
            // otherwise once the task finishes.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(new UnsubscribeListener());
        } catch (Exception e) {
            logError(e.getMessage());
        }
    }

    public static void unsubscribeFromNews(Context context) {
        // Context is unused; each topic goes through unsubscribeFromTopic, which catches and logs
        // its own exceptions.
        unsubscribeFromTopic("news");
        try {
            unsubscribeFromTopic("newsTest");
        } catch (Exception e) {
            logError(e.getMessage());
        }
    }

    /**
     * MODE_PRIVATE keeps the file readable only under this app's user ID.
     */
    public static SharedPreferences getPreferences(Context context) {
        // Renaming the file would lose stored settings.
        return context.getSharedPreferences("CrtqXLoteriaDominicanaConf", Context.MODE_PRIVATE);
    }

    /**
     * Maps a section path to its numeric id; blank input gives 0 and unknown paths -1
     */
    public static int topicToId(String str) {
        if (BlankChecks.isBlank(str)) {
            return 0;
        }
        int index;
        // Matching ignores case, using the default locale, so "Lottery/Leidsa" gives the same id
        // as "lottery/leidsa".
        String lowerCase = str.toLowerCase();
        // The first switch assigns case indexes 0 to 20, or -1 for any other path; the index order
        // has no relation to the final id.
        switch (lowerCase) {
            case "lottery/newyork":
                index = 0;
                break;
            case "numbers/pyramid":
                index = 1;
                break;
            case "external":
                index = 2;
                break;
            case "lottery/leidsa":
                index = 3;
                break;
            case "lottery/loteka":
                index = 4;
                break;
            case "lottery/usa":
                index = 5;
                break;
            case "lottery/dominicanluck":
                index = 6;
                break;
            case "lottery/florida":
                index = 7;
                break;
            case "numbers/crosspiece":
                index = 8;
                break;
            case "info":
                index = 9;
                break;
            case "link":
                index = 10;
                break;
            case "video":
                index = 11;
                break;
            case "lottery/real":
                index = 12;
                break;
            case "lottery/national":
                index = 13;
                break;
            case "predictions/pyramid":
                index = 14;
                break;
            case "lottery/puertorico":
                index = 15;
                break;
            case "lottery/lotedom":
                index = 16;
                break;
            case "lottery/lotodom":
                index = 17;
                break;
            case "lottery/anguilla":
                index = 18;
                break;
            case "predictions/crosspiece":
                index = 19;
                break;
            case "lottery/kinglotterysxm":
                index = 20;
                break;
            default:
                index = -1;
                break;
        }
        // The second switch maps the index to the id, and some paths share one: "numbers/pyramid"
        // (index 1) and "predictions/pyramid" (index 14) both return 100. An unknown path keeps
        // index -1, hits default and returns -1.
        switch (index) {
            case 0:
                return 9;
            case 1:
            case 14:
                return 100;
            case 2:
                return 450;
            case 3:
                return 2;
            case 4:
                return 4;
            case 5:
                return 8;
            case 6:
                return 6;
            case 7:
                return 10;
            case 8:
            case 19:
                return 102;
            case 9:
                return 1000;
            case 10:
                return 400;
            case 11:
                return 500;
            case 12:
                return 3;
            case 13:
                return 1;
            case 15:
                return 13;
            case 16:
                return 7;
            case 17:
                return 5;
            case 18:
                return 11;
            case 20:
                return 12;
            default:
                return -1;
        }
    }

    /**
     * Logs a message under the app tag
     */
    public static void logError(String str) {
        // Despite the method name, output goes through Log.d at debug level under this fixed tag.
        logMessage("com.example.loteriadominicana", str);
    }

    /**
     * Logs a message under the given tag unless the message is blank
     */
    public static void logMessage(String tag, String message) {
        // Text that BlankChecks treats as blank is dropped, so callers can pass e.getMessage()
        // without checking it first.
        if (!BlankChecks.isBlank(message)) {
            Log.d(tag, message);
        }
    }

    /**
     * Method to enable or disable notifications
     */
    public static void setNotificationsEnabled(boolean enabled, Context context) {
        try {
            // The default FirebaseApp must exist before FirebaseMessaging.getInstance() works; a
            // failure here is only logged, and the auto-init call is still attempted.
            FirebaseApp.initializeApp(context);
        } catch (Exception e) {
            logError(e.getMessage());
        }
        try {
            // Auto-init controls automatic FCM token generation; topic subscriptions change only
            // through the subscribe and unsubscribe methods.
            FirebaseMessaging.getInstance().setAutoInitEnabled(enabled);
        } catch (Exception e) {
            logError(e.getMessage());
        }
    }
}
