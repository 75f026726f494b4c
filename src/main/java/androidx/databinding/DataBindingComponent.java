package androidx.databinding;

/**
 * Empty while the app has no instance binding adapters.
 */
public interface DataBindingComponent {
}
