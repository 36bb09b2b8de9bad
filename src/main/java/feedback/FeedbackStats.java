/*
 * Decides whether to ask the user for feedback, using usage statistics kept in a FeedbackStore.
 * The record methods increment four counters, and initialize stamps the install date and the date
 * this version first ran. shouldPromptFeedback combines the counts, success rates and dates.
 * initialize should run before shouldPromptFeedback, because unset dates fall back to the epoch
 * and then pass the age checks.
 */
package feedback;

import java.util.Date;

import logging.Logger;
import app.util.Clock;
import app.util.DateDurationKt;
import app.util.Duration;

public final class FeedbackStats {
  public static final Companion Companion = new Companion();
  /**
   * shouldPromptFeedback subtracts each threshold from now to get its cut-off date.
   */
  private static final Duration INSTALL_AGE_THRESHOLD = new Duration(10, 0, 0, 0, 14, null);
  private static final Duration UPDATE_AGE_THRESHOLD = new Duration(5, 0, 0, 0, 14, null);
  private final FeedbackStore store;

  public FeedbackStats(FeedbackStore store) {
    this.store = store;
  }

  public final int getAddSucceedCount() {
    return this.store.getAddSucceedCount();
  }

  public final int getAddFailedCount() {
    return this.store.getAddFailedCount();
  }

  public final int getDownloadSucceedCount() {
    return this.store.getDownloadSucceedCount();
  }

  public final int getDownloadFailedCount() {
    return this.store.getDownloadFailedCount();
  }

  public final Date getAppInstallDate() {
    Date date = this.store.getAppInstallDate();
    // A missing date becomes the epoch, the earliest possible date, so the age checks in
    // shouldPromptFeedback pass.
    return date == null ? Clock.Companion.getEpoch() : date;
  }

  public final Date getLastAppUpdateDate() {
    Date date = this.store.getLastAppUpdateDate();
    return date == null ? Clock.Companion.getEpoch() : date;
  }

  public final int getAddTotalCount() {
    return this.getAddSucceedCount() + this.getAddFailedCount();
  }

  public final double getAddSuccessRate() {
    // An empty history gives 0.0 instead of the NaN that 0.0 / 0 would produce. With 17 successes
    // and 3 failures, the rate is 17 / 20 = 0.85.
    return this.getAddTotalCount() > 0 ? ((double)this.getAddSucceedCount() / this.getAddTotalCount()) : 0.0D;
  }

  public final int getDownloadTotalCount() {
    return this.getDownloadSucceedCount() + this.getDownloadFailedCount();
  }

  public final double getDownloadSuccessRate() {
    return this.getDownloadTotalCount() > 0 ? ((double)this.getDownloadSucceedCount() / this.getDownloadTotalCount()) : 0.0D;
  }

  public final boolean shouldPromptFeedback() {
    // Every condition must hold: both dates are older than their cut-offs, and adds and downloads
    // each have at least 5 successes and a rate of at least 0.85. For example, 17 adds succeeded
    // and 3 failed passes the add checks, but 4 successful downloads fail the download count.
    return this.getAppInstallDate().compareTo(DateDurationKt.nowMinus(INSTALL_AGE_THRESHOLD)) < 0 && this.getLastAppUpdateDate().compareTo(DateDurationKt.nowMinus(UPDATE_AGE_THRESHOLD)) < 0 && this.getAddSucceedCount() >= 5 && this.getAddSuccessRate() >= 0.85D && this.getDownloadSucceedCount() >= 5 && this.getDownloadSuccessRate() >= 0.85D;
  }

  public final void recordAddSuccess() {
    // Reads the stored count, adds one and writes it back. The log line reads the value again
    // through the getter.
    this.store.setAddSucceedCount(this.store.getAddSucceedCount() + 1);
    Logger.info$default(Logger.INSTANCE, "Feedback Stats: Add Item Succeed Count: " + this.getAddSucceedCount(), null, 2, null);
  }

  public final void recordAddFailure() {
    this.store.setAddFailedCount(this.store.getAddFailedCount() + 1);
    Logger.info$default(Logger.INSTANCE, "Feedback Stats: Add Item Failed Count: " + this.getAddFailedCount(), null, 2, null);
  }

  public final void recordDownloadSuccess() {
    this.store.setDownloadSucceedCount(this.store.getDownloadSucceedCount() + 1);
    Logger.info$default(Logger.INSTANCE, "Feedback Stats: Download Item Succeed Count: " + this.getDownloadSucceedCount(), null, 2, null);
  }

  public final void recordDownloadFailure() {
    this.store.setDownloadFailedCount(this.store.getDownloadFailedCount() + 1);
    Logger.info$default(Logger.INSTANCE, "Feedback Stats: Download Item Failed Count: " + this.getDownloadFailedCount(), null, 2, null);
  }

  private final void initInstallDate() {
    // Only the first call stores a date, so the original install date survives later launches.
    if (this.store.getAppInstallDate() == null) {
      this.store.setAppInstallDate(Clock.Companion.now());
      Logger.info$default(Logger.INSTANCE, "Feedback Stats: App Install Date Initialized: " + this.getAppInstallDate(), null, 2, null);
    } else {
      Logger.info$default(Logger.INSTANCE, "Feedback Stats: App Install Date: " + this.getAppInstallDate(), null, 2, null);
    }

  }

  private final void initLastUpdateDate() {
    Integer versionCode = this.store.getLastAppUpdateVersionCode();
    // No stored version code, or one other than 305001, restamps the update date with now and
    // saves 305001. The update age therefore restarts whenever the stored code differs.
    if (versionCode != null && versionCode == 305001) {
      Logger.info$default(Logger.INSTANCE, "Feedback Stats: Last App Update Date: " + this.getLastAppUpdateDate(), null, 2, null);
    } else {
      this.store.setLastAppUpdateVersionCode(305001);
      this.store.setLastAppUpdateDate(Clock.Companion.now());
      Logger.info$default(Logger.INSTANCE, "Feedback Stats: Last App Update Date Initialized: " + this.getLastAppUpdateDate(), null, 2, null);
    }

  }

  public final void initialize() {
    this.initInstallDate();
    this.initLastUpdateDate();
  }


  public static final class Companion {
    private Companion() {
    }

  }
}
