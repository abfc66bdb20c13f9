// Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which no
// registry here serves. Only what the generated binding classes and the program call.
package androidx.databinding;

/**
 * Marker for the object that supplies binding adapters to a binding. The program declares no
 * binding adapters, so it carries no members; it is passed through to the generated classes.
 */
public interface DataBindingComponent {
}
