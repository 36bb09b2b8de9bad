/*
 * Returns the first item of a clip, or null when the clip holds none.
 */
package app.diagnostics;

import android.content.ClipData;

public abstract class ClipDataKt {

    public static final ClipData.Item firstItem(ClipData clipData) {
        return (clipData.getItemCount() > 0) ? clipData.getItemAt(0) : null;
    }
}
