/*
 * Holds four mutable static icon ids that dialogs read and other code writes at run time.
 */
package app.dialog;

/**
 * Icon resources for the app's dialogs; each stays -1 until MainActivity sets it.
 */
public final class DialogIcons {
    public static int errorIcon = -1;
    public static int infoIcon = -1;
    public static int questionIcon = -1;
    public static int warningIcon = -1;
}
