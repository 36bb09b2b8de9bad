/*
 * Builds unique download file names through the shared INSTANCE, each shaped Download-<random
 * UUID>.download.
 */
package app.download;

import java.util.UUID;

public final class DownloadFileNames {
   public static final DownloadFileNames INSTANCE = new DownloadFileNames();

   private DownloadFileNames() {
   }

   public final String generateFileName() {
      StringBuilder builder = new StringBuilder();
      builder.append("Download-");
      builder.append(UUID.randomUUID());
      builder.append(".download");
      return builder.toString();
   }
}
