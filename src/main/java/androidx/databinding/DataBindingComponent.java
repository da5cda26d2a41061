package androidx.databinding;

/**
 * The component that the bindings are given when they are built. The data-binding compiler
 * generates this interface with one getter per instance binding adapter; the app's binding
 * adapters are all static, so it declares none.
 */
public interface DataBindingComponent {
}
