// Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which no
// registry here serves. Only what the generated binding classes and the program call.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout resource id (or a root view's "layout/<name>_0" tag) to a new binding object.
 * Each module with binding layouts has one; a mapper names the mappers of the modules it depends
 * on through {@link #collectDependencies()}.
 */
public abstract class DataBinderMapper {

    /** Returns the binding for a layout with one root view, or null if the layout is not known. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** Returns the binding for a merge layout with several root views, or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] view, int layoutId);

    /** Returns the layout id whose root view carries the given tag, or 0. */
    public abstract int getLayoutId(String tag);

    /** Returns the name of a binding variable id, or null. */
    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one depends on; none by default. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
