// Stand-in for android.databinding.DataBindingComponent (Android data binding runtime).
package android.databinding;

public interface DataBindingComponent {
}
