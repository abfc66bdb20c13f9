// Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-adapters), which
// no registry here serves. Only what the generated binding classes and the program call.
package androidx.databinding.library.baseAdapters;

/**
 * Binding variable ids of the base adapters library: only "_all", the id that means "every
 * property changed".
 */
public class BR {
    public static final int _all = 0;
}
