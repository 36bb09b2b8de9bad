/*
 * Reports external storage status: whether its state string equals mounted, and how many bytes its
 * root directory can still take after a reserve.
 */
package app.download;

import android.os.Environment;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public abstract class StorageUtils {
   public static final boolean isExternalStorageMounted() {
      return Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted");
   }

   public static final long getAvailableBytes() {
      File directory = Environment.getExternalStorageDirectory();
      // A null directory reports 0 bytes. For example, 100000 usable bytes give 100000 - 65536 =
      // 34464.
      if(directory == null) {
         return 0L;
      } else {
         // Keeps a 64 KiB reserve and never reports a negative amount.
         return RangesKt.coerceAtLeast(directory.getUsableSpace() - 65536L, 0L);
      }
   }
}
