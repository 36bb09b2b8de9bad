/*
 * Resolves colors from theme attributes and blends ARGB colors. Each resolver first turns an
 * attribute into a TypedValue through MaterialAttributes. resolveTypedColor then reads the
 * referenced color resource when resourceId is set, or the value's raw data otherwise. The Or,
 * find and state-list variants use MaterialAttributes.resolve, so a missing attribute gives null
 * or a fallback; the other resolvers use resolveTypedValueOrThrow and throw instead. The blend
 * helpers are plain ARGB arithmetic, and blendThemeColors feeds two view-resolved colors into
 * them.
 */
package app.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

public abstract class ThemeColors {
    // Scales the color's alpha by alpha / 255
    public static int scaleAlpha(@ColorInt int color, int alpha) {
        // Integer division truncates: a color alpha of 200 with a factor of 128 gives 200 * 128 /
        // 255 = 100. The factor is expected in 0..255 so that the product stays a valid alpha.
        return ColorUtils.setAlphaComponent(color, Color.alpha(color) * alpha / 255);
    }
    public static int getThemeColorOr(Context context, int attr, @ColorInt int fallbackColor) {
        final Integer result = findThemeColor(context, attr);
        if (result != null) return result;
        return fallbackColor;
    }
    public static int resolveColorByName(Context context, @AttrRes int attr, @NonNull String name) {
        return resolveTypedColor(context, MaterialAttributes.resolveTypedValueOrThrow(context, attr, name));
    }
    /**
     * Retrieves color from the theme current theme.
     *
     * @param view The parent view.
     * @param attr The theme attribute.
     * @return color value
     */
    @ColorInt
    public static int getViewThemeColor(View view, int attr) {
        return resolveTypedColor(view.getContext(), MaterialAttributes.resolveTypedValueOrThrow(view, attr));
    }
    /**
     * Retrieves color from the theme current theme.
     *
     * @param view The parent view.
     * @param attr The theme attribute.
     * @param defaultColor The default color to use.
     * @return color value
     */
    @ColorInt
    public static int getViewThemeColorOr(View view, int attr, @ColorInt int defaultColor) {
        // Resolves through the view's context with the non-throwing lookup, so a missing attribute
        // returns defaultColor, where getViewThemeColor would throw.
        return getThemeColorOr(view.getContext(), attr, defaultColor);
    }
    @ColorInt
    public static Integer findThemeColor(Context context, int attr) {
        TypedValue outValue = MaterialAttributes.resolve(context, attr);
        return outValue != null ? resolveTypedColor(context, outValue) : null;
    }
    @Nullable
    public static ColorStateList resolveColorStateList(Context context, int color) {
        TypedValue value = MaterialAttributes.resolve(context, color);
        if (value == null) return null;
        // check resource
        if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId);
        }
        // check attribute
        final int data = value.data;
        // A resolved literal of 0, which is transparent black, is treated like a failed lookup and
        // gives null.
        if (data != 0) return ColorStateList.valueOf(data);
        // resolution failed
        return null;
    }
    public static boolean isLightColor(@ColorInt int color) {
        // Luminance must be strictly above 0.5, so white (1.0) counts as light; the exact value
        // Color.TRANSPARENT is rejected before luminance is computed.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }
    @ColorInt
    public static int overlayColor(@ColorInt int color, @ColorInt int overlay) {
        return ColorUtils.compositeColors(overlay, color);
    }
    @ColorInt
    public static int blendWithAlpha(@ColorInt int color, @ColorInt int overlay, float overlayOpacity) {
        // The overlay's own alpha is scaled by overlayOpacity and rounded before compositing over
        // color, e.g. alpha 255 at 0.5 becomes round(127.5) = 128.
        return overlayColor(color, ColorUtils.setAlphaComponent(overlay, Math.round(overlayOpacity * Color.alpha(overlay))));
    }
    @ColorInt
    public static int blendThemeColors(View view, int color, int overlay, float overlayOpacity) {
        final int colorColor = getViewThemeColor(view, color);
        @ColorInt final int overlayColor = getViewThemeColor(view, overlay);
        return blendWithAlpha(colorColor, overlayColor, overlayOpacity);
    }
    @ColorInt
    private static int resolveTypedColor(Context context, TypedValue outValue) {
        // check resource
        if (outValue.resourceId != 0) {
            return ContextCompat.getColor(context, outValue.resourceId);
        }
        return outValue.data;
    }
}
