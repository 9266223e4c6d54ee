package android.databinding;

/**
 * The app's binding component. Data binding passes it to every binding; it carries no members
 * because the bindings only use static binding adapters.
 */
public interface DataBindingComponent {
}
