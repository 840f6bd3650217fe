/*
 * Passes screen on and off notifications to the Mono runtime. Registration of the two native
 * methods happens once, when the class is initialized; each instance then activates its runtime
 * peer in the constructor, and onScreenOff and onScreenOn simply call their native counterparts.
 */
package mono.com.assaabloy.mobilekeys.api.ble.util;

public class ScreenOnOffReceiver_ScreenOnOffListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.assaabloy.mobilekeys.api.ble.util.ScreenOnOffReceiver.ScreenOnOffListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onScreenOff:()V:GetOnScreenOffHandler:Com.Assaabloy.Mobilekeys.Api.Ble.Util.ScreenOnOffReceiver/IScreenOnOffListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"n_onScreenOn:()V:GetOnScreenOnHandler:Com.Assaabloy.Mobilekeys.Api.Ble.Util.ScreenOnOffReceiver/IScreenOnOffListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Assaabloy.Mobilekeys.Api.Ble.Util.ScreenOnOffReceiver+IScreenOnOffListenerImplementor, Plugin.SeosAdmin.Android.Binding", ScreenOnOffReceiver_ScreenOnOffListenerImplementor.class, __md_methods);
	}


	public ScreenOnOffReceiver_ScreenOnOffListenerImplementor ()
	{
		super ();
		// Activation runs only when no subclass is being built, since getClass returns the runtime
		// class of the new object.
		if (getClass () == ScreenOnOffReceiver_ScreenOnOffListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Assaabloy.Mobilekeys.Api.Ble.Util.ScreenOnOffReceiver+IScreenOnOffListenerImplementor, Plugin.SeosAdmin.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onScreenOff ()
	{
		n_onScreenOff ();
	}

	private native void n_onScreenOff ();


	public void onScreenOn ()
	{
		n_onScreenOn ();
	}

	private native void n_onScreenOn ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated, releasing the held references; called before any
	 * add it does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
