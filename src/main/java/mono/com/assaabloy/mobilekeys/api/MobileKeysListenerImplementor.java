/*
 * Bridges the MobileKeysListener callback to the Mono runtime: the static block registers the
 * class with its native method list, the constructor activates the runtime peer, and
 * onMobileKeysChanged hands its int straight to the native method. refList keeps added objects
 * reachable.
 */
package mono.com.assaabloy.mobilekeys.api;

public class MobileKeysListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.assaabloy.mobilekeys.api.MobileKeysListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// One newline-terminated entry: native name, JNI signature (I)V meaning one int and a void
		// return, handler getter, invoker type.
		__md_methods = 
			"n_onMobileKeysChanged:(I)V:GetOnMobileKeysChanged_IHandler:Com.Assaabloy.Mobilekeys.Api.IMobileKeysListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Assaabloy.Mobilekeys.Api.IMobileKeysListenerImplementor, Plugin.SeosAdmin.Android.Binding", MobileKeysListenerImplementor.class, __md_methods);
	}


	public MobileKeysListenerImplementor ()
	{
		super ();
		if (getClass () == MobileKeysListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Assaabloy.Mobilekeys.Api.IMobileKeysListenerImplementor, Plugin.SeosAdmin.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onMobileKeysChanged (int value)
	{
		n_onMobileKeysChanged (value);
	}

	private native void n_onMobileKeysChanged (int value);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
