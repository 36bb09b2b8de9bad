/*
 * Persistence contract behind FeedbackStats: four counters, two dates and a version code, each
 * read and written individually.
 */
package feedback;

import java.util.Date;

public interface FeedbackStore {
  int getAddSucceedCount();

  int getAddFailedCount();

  int getDownloadSucceedCount();

  int getDownloadFailedCount();

  /**
   * FeedbackStats treats a null date as never set and substitutes the epoch.
   */
  Date getAppInstallDate();

  Date getLastAppUpdateDate();

  Integer getLastAppUpdateVersionCode();

  void setAddSucceedCount(int count);

  void setAddFailedCount(int count);

  void setDownloadSucceedCount(int count);

  void setDownloadFailedCount(int count);

  void setLastAppUpdateDate(Date date);

  void setLastAppUpdateVersionCode(Integer versionCode);

  void setAppInstallDate(Date date);
}
