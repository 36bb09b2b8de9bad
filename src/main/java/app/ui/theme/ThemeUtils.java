/*
 * Builds a Context themed from view attributes. It reads the materialThemeOverlay style for the
 * given attributes and default style. When that style is non-zero and not already the context's
 * theme, it wraps the context in a ContextThemeWrapper with it. It then applies any requested
 * extra styles, and finally the view's theme attribute; otherwise the original context is
 * returned. Each applyStyle uses force true, so later styles override earlier ones and the theme
 * attribute wins over the overlay.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeUtils {
    private static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, androidx.appcompat.R.attr.theme};
    private static final int[] STYLE_ATTRS = new int[]{com.google.android.material.R.attr.materialThemeOverlay};

    private static int resolveThemeResId(Context context, AttributeSet attrs) {
        TypedArray themeAttrs = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        // android:theme takes precedence; the appcompat theme attribute is used only when it is
        // unset, and 0 means neither is set.
        int primaryThemeResId = themeAttrs.getResourceId(0, 0);
        int fallbackThemeResId = themeAttrs.getResourceId(1, 0);
        themeAttrs.recycle();
        if (primaryThemeResId != 0) {
            return primaryThemeResId;
        }

        return fallbackThemeResId;
    }

    private static int[] resolveResourceIds(Context context, AttributeSet attrs, int[] toSelect, int defStyleAttr, int defStyleRes) {
        int[] resolvedIds = new int[toSelect.length];

        // An empty selection skips obtainStyledAttributes and returns an empty array, which is
        // what createThemedContext's empty toSelect produces.
        if (toSelect.length > 0) {
            TypedArray attributeArray = context.obtainStyledAttributes(attrs, toSelect, defStyleAttr, defStyleRes);
            for (int i = 0; i < toSelect.length; ++i) {
                resolvedIds[i] = attributeArray.getResourceId(i, 0);
            }
            attributeArray.recycle();
        }

        return resolvedIds;
    }

    private static int resolveFirstStyleId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // STYLE_ATTRS has one entry, so index 0 is the overlay's resource id, or 0 when none
        // resolves.
        return resolveResourceIds(context, attrs, STYLE_ATTRS, defStyleAttr, defStyleRes)[0];
    }

    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return createThemedContextWithAttrs(context, attrs, defStyleAttr, defStyleRes, new int[]{});
    }

    public static Context createThemedContextWithAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int[] toSelect) {
        int styleResId = resolveFirstStyleId(context, attrs, defStyleAttr, defStyleRes);

        // Wrap only when a style is set and the context is not already themed with it
        boolean shouldWrap = (!(context instanceof ContextThemeWrapper) || ((ContextThemeWrapper)context).getThemeResId() != styleResId) && styleResId != 0;

        if (shouldWrap) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, styleResId);
            int[] explicitIds = resolveResourceIds(context, attrs, toSelect, defStyleAttr, defStyleRes);

            for (int i = 0, n = explicitIds.length; i < n; i++) {
                int explicitId = explicitIds[i];

                if (explicitId != 0) {
                    themedContext.getTheme().applyStyle(explicitId, true);
                }
            }

            int themeResId = resolveThemeResId(context, attrs);

            if (themeResId != 0) {
                themedContext.getTheme().applyStyle(themeResId, true);
            }

            return themedContext;
        }

        return context;
    }
}
