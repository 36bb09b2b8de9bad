/*
 * Shows a string-resource message with an optional title resource; DialogMessageDisplay leaves the
 * title out when titleRes is null.
 */
package app.ui;

public interface MessageDisplay {
  void showMessage(int messageRes, Integer titleRes);

}
