/*
 * Forwards the no-argument secure-element change callback from Java to a managed peer registered
 * with the Mono runtime. The class registers at load time, activates its peer when constructed,
 * and keeps added references reachable until the runtime clears them.
 */
package mono.com.assaabloy.mobilekeys.api.secureelement;

public class SecureElementListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.assaabloy.mobilekeys.api.secureelement.SecureElementListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSecureElementChange:()V:GetOnSecureElementChangeHandler:Com.Assaabloy.Mobilekeys.Api.Secureelement.ISecureElementListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"";
		// This runs once, at class initialization, so the native entry is registered before any
		// instance can call it.
		mono.android.Runtime.register ("Com.Assaabloy.Mobilekeys.Api.Secureelement.ISecureElementListenerImplementor, Plugin.SeosAdmin.Android.Binding", SecureElementListenerImplementor.class, __md_methods);
	}


	public SecureElementListenerImplementor ()
	{
		super ();
		if (getClass () == SecureElementListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Assaabloy.Mobilekeys.Api.Secureelement.ISecureElementListenerImplementor, Plugin.SeosAdmin.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onSecureElementChange ()
	{
		n_onSecureElementChange ();
	}

	private native void n_onSecureElementChange ();

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated lazily, on the first reference added.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// A list that was never created is left null, and a cleared list stays allocated for later
		// adds.
		if (refList != null)
			refList.clear ();
	}
}
