// Stand-in for the me.yokeyword.fragmentation library (AndroidX build; not served anywhere
// reachable): a small working replacement, written from this app's callers. The type under which
// SupportActivity and SupportFragment take the app's fragments; every implementation is an
// androidx.fragment.app.Fragment (SupportFragment).
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
