package androidx.databinding;

/**
 * The app's binding component, which the bindings take: it would give the instances of non-static binding
 * adapters. The project's binding adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}
