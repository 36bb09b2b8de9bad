// Stand-in for the interface that the Android Gradle plugin's data-binding compiler generates;
// the app declares no binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
