/*
 * Static one-line helpers read or write fields of platform types (a Configuration's colorMode,
 * each edge of an Insets) and cast plain Objects to notification, person, shortcut and
 * back-dispatch types. An instance also serves as a ConstraintLayout Interpolator whose curve is
 * fixed by the int passed to its constructor.
 */
package app.compat;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.Person;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.ColorSpace;
import android.graphics.Insets;
import android.text.PrecomputedText;
import android.window.OnBackInvokedDispatcher;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

public final class CompatHelper implements Interpolator {

    /**
     * Used only as the curve selector in getInterpolation; nothing here ties it to a
     * Configuration's color mode.
     */
    public final int colorMode;

    public CompatHelper(int colorMode) {
        this.colorMode = colorMode;
    }

    /**
     * The curve is fetched from Transition on every call rather than stored, and f goes to it
     * unchanged.
     */
    @Override // androidx.constraintlayout.core.state.Interpolator
    public final float getInterpolation(float f) {
        // Codes 9 to 14 each select a curve (Transition's types 0 standard, 1 accelerate, 2 decelerate,
        // 3 linear, 6 anticipate, 5 overshoot); any other value, including 0 or a negative one, bounces (4).
        switch (this.colorMode) {
            case 9:
                return Transition.getInterpolator(0, null).getInterpolation(f);
            case 10:
                return Transition.getInterpolator(1, null).getInterpolation(f);
            case 11:
                return Transition.getInterpolator(2, null).getInterpolation(f);
            case 12:
                return Transition.getInterpolator(3, null).getInterpolation(f);
            case 13:
                return Transition.getInterpolator(6, null).getInterpolation(f);
            case 14:
                return Transition.getInterpolator(5, null).getInterpolation(f);
            default:
                return Transition.getInterpolator(4, null).getInterpolation(f);
        }
    }

    /**
     * Reads the public field directly; setColorMode writes the same field, changing the passed
     * Configuration in place.
     */
    public static int getColorMode(Configuration configuration) {
        return configuration.colorMode;
    }

    /**
     * Each Insets getter returns one edge as a plain int: left here, then top, right and bottom
     * below.
     */
    public static int getInsetsLeft(Insets insets) {
        return insets.left;
    }

    /**
     * These casts throw ClassCastException for an object of another type and pass null through
     * unchanged.
     */
    public static NotificationChannel asNotificationChannel(Object obj) {
        return (NotificationChannel) obj;
    }

    public static NotificationChannelGroup asNotificationChannelGroup(Object obj) {
        return (NotificationChannelGroup) obj;
    }

    public static Person asPerson(Object obj) {
        return (Person) obj;
    }

    public static ShortcutInfo asShortcutInfo(Object obj) {
        return (ShortcutInfo) obj;
    }

    public static ShortcutManager asShortcutManager(Object obj) {
        return (ShortcutManager) obj;
    }

    public static ColorSpace.Named getSrgbColorSpace() {
        return ColorSpace.Named.SRGB;
    }

    public static OnBackInvokedDispatcher asOnBackInvokedDispatcher(Object obj) {
        return (OnBackInvokedDispatcher) obj;
    }

    public static Class getShortcutManagerClass() {
        return ShortcutManager.class;
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    /**
     * instanceof yields false for null, so a null argument never counts as precomputed text.
     */
    public static boolean isPrecomputedText(Object obj) {
        return obj instanceof PrecomputedText;
    }

    public static int getInsetsTop(Insets insets) {
        return insets.top;
    }

    public static int getInsetsRight(Insets insets) {
        return insets.right;
    }

    public static int getInsetsBottom(Insets insets) {
        return insets.bottom;
    }
}
