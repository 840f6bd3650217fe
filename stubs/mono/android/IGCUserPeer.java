/*
 * Stand-in for the Mono for Android runtime's mono.android.IGCUserPeer (Xamarin.Android), the interface through which
 * the runtime's garbage collector keeps a Java-callable wrapper's references. The runtime can't be had here.
 */
package mono.android;

public interface IGCUserPeer {

    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
