/*
 * Saved view state that carries, along with the superclass state, a map from String keys to
 * Bundles. writeToParcel writes the entry count, then all keys, then all Bundles. The Parcel
 * constructor reads them back in that same order and pairs them by index. CREATOR builds instances
 * from a Parcel with or without a ClassLoader.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
  /**
   * writeToParcel casts every key to String and every value to Bundle, so storing any other type
   * makes saving throw ClassCastException.
   */
  public final SimpleArrayMap states;

  public ExtendableSavedState(Parcelable superState) {
    super(superState);
    this.states = new SimpleArrayMap();
  }

  private ExtendableSavedState(Parcel source, ClassLoader loader) {
    super(source, loader);
    // The count written first sizes both arrays. For example, N = 2 reads two keys and two
    // Bundles, and N = 0 gives an empty map.
    int N = source.readInt();
    String[] keys = new String[N];
    source.readStringArray(keys);
    Bundle[] states = new Bundle[N];
    source.readTypedArray(states, Bundle.CREATOR);
    this.states = new SimpleArrayMap(N);

    for (int i = 0; i < N; i++) {
      // keys[i] matches states[i] because writeToParcel filled both arrays from the same map
      // index.
      this.states.put(keys[i], states[i]);
    }
  }
  @Override
  public String toString() {
    return "ExtendableSavedState{"
        + Integer.toHexString(System.identityHashCode(this))
        + " states="
        + states
        + "}";
  }
  @Override
  public void writeToParcel(Parcel destination, int flags) {
    super.writeToParcel(destination, flags);
    // The count has to come before the arrays, because the reading constructor uses it to allocate
    // arrays of the right length.
    int N = states.size();
    destination.writeInt(N);

    String[] keys = new String[N];
    Bundle[] states = new Bundle[N];
    for (int i = 0; i < N; i++) {
      keys[i] = (String) this.states.keyAt(i);
      states[i] = (Bundle) this.states.valueAt(i);
    }
    destination.writeStringArray(keys);
    destination.writeTypedArray(states, 0);
  }
  public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
      new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
          return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
          return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
          return new ExtendableSavedState[size];
        }
      };
}
