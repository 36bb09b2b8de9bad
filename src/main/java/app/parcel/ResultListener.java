/*
 * Single-method callback that is handed a ResultEvent.
 */
package app.parcel;

public interface ResultListener {
  void onResult(ResultEvent result);
}
