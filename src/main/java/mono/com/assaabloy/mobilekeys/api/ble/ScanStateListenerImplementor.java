/*
 * Forwards scan start and stop callbacks to the Mono runtime: the static block registers both
 * native methods, the constructor activates the runtime peer, and each callback delegates straight
 * to its native method.
 */
package mono.com.assaabloy.mobilekeys.api.ble;

public class ScanStateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.assaabloy.mobilekeys.api.ble.ScanStateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Two newline-terminated entries, both with the no-argument, void signature ()V.
		__md_methods = 
			"n_onScanningStarted:()V:GetOnScanningStartedHandler:Com.Assaabloy.Mobilekeys.Api.Ble.IScanStateListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"n_onScanningStopped:()V:GetOnScanningStoppedHandler:Com.Assaabloy.Mobilekeys.Api.Ble.IScanStateListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Assaabloy.Mobilekeys.Api.Ble.IScanStateListenerImplementor, Plugin.SeosAdmin.Android.Binding", ScanStateListenerImplementor.class, __md_methods);
	}


	public ScanStateListenerImplementor ()
	{
		super ();
		if (getClass () == ScanStateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Assaabloy.Mobilekeys.Api.Ble.IScanStateListenerImplementor, Plugin.SeosAdmin.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onScanningStarted ()
	{
		n_onScanningStarted ();
	}

	private native void n_onScanningStarted ();


	public void onScanningStopped ()
	{
		n_onScanningStopped ();
	}

	private native void n_onScanningStopped ();

	private java.util.ArrayList refList;
	/**
	 * Appends without checking for duplicates, so an object added twice is held twice; the list is
	 * allocated lazily on the first call.
	 */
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
