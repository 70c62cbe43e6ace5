// Stand-in for the data binding runtime (androidx.databinding), which no registry serves.
package androidx.databinding;

/** Passed through to the bindings; the app defines no binding adapters of its own. */
public interface DataBindingComponent {
}
