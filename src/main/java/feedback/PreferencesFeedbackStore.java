/*
 * Implements FeedbackStore on a SharedPreferences file named AppStats, with one key per value.
 * Counters read as 0 when absent. Dates and the version code go through the nullable helpers, so
 * null removes the key and absence reads back as null. Every setter opens its own editor and
 * applies it, so each write stands alone and reaches disk asynchronously.
 */
package feedback;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import androidext.SharedPreferencesExtensionsKt;

public final class PreferencesFeedbackStore implements FeedbackStore {
  private final Context context;
  private final SharedPreferences preferences;

  public PreferencesFeedbackStore(Context context) {
    this.context = context;
    // MODE_PRIVATE limits the file to this app. The file is opened once here and reused by every
    // accessor.
    this.preferences = this.context.getSharedPreferences("AppStats", Context.MODE_PRIVATE);
  }

  @Override
  public int getAddSucceedCount() {
    // A missing key yields 0, so on a fresh install every counter starts at zero.
    return this.preferences.getInt("addItemSucceedCount", 0);
  }

  @Override
  public int getAddFailedCount() {
    return this.preferences.getInt("addItemFailedCount", 0);
  }

  @Override
  public int getDownloadSucceedCount() {
    return this.preferences.getInt("downloadItemSucceedCount", 0);
  }

  @Override
  public int getDownloadFailedCount() {
    return this.preferences.getInt("downloadItemFailedCount", 0);
  }

  @Override
  public Date getAppInstallDate() {
    return SharedPreferencesExtensionsKt.getDate(this.preferences, "appInstallDate");
  }

  @Override
  public Date getLastAppUpdateDate() {
    return SharedPreferencesExtensionsKt.getDate(this.preferences, "lastAppUpdateDate");
  }

  @Override
  public Integer getLastAppUpdateVersionCode() {
    return SharedPreferencesExtensionsKt.getIntegerOrNull(this.preferences, "lastAppUpdateVersionCode");
  }

  @Override
  public void setAddSucceedCount(int value) {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putInt("addItemSucceedCount", value);
    // apply updates the in-memory values at once, so a getAddSucceedCount right after sees the new
    // count before the disk write finishes.
    editor.apply();
  }

  @Override
  public void setAddFailedCount(int value) {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putInt("addItemFailedCount", value);
    editor.apply();
  }

  @Override
  public void setDownloadSucceedCount(int value) {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putInt("downloadItemSucceedCount", value);
    editor.apply();
  }

  @Override
  public void setDownloadFailedCount(int value) {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putInt("downloadItemFailedCount", value);
    editor.apply();
  }

  @Override
  public void setLastAppUpdateDate(Date value) {
    SharedPreferences.Editor editor = this.preferences.edit();
    // Passing null removes the key, so getLastAppUpdateDate returns null again.
    SharedPreferencesExtensionsKt.putDate(editor, "lastAppUpdateDate", value);
    editor.apply();
  }

  @Override
  public void setLastAppUpdateVersionCode(Integer value) {
    SharedPreferences.Editor editor = this.preferences.edit();
    SharedPreferencesExtensionsKt.putInteger(editor, "lastAppUpdateVersionCode", value);
    editor.apply();
  }

  @Override
  public void setAppInstallDate(Date value) {
    SharedPreferences.Editor editor = this.preferences.edit();
    SharedPreferencesExtensionsKt.putDate(editor, "appInstallDate", value);
    editor.apply();
  }
}
