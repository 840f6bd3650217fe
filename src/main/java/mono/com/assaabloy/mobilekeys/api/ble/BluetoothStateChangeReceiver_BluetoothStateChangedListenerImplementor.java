/*
 * Relays the three Bluetooth state callbacks to the Mono runtime. Class initialization registers
 * the native method table, construction activates the runtime peer for this exact class, and each
 * public callback then calls its private native counterpart with no arguments and no logic of its
 * own. Objects passed to monodroidAddReference stay strongly held until monodroidClearReferences
 * runs.
 */
package mono.com.assaabloy.mobilekeys.api.ble;

public class BluetoothStateChangeReceiver_BluetoothStateChangedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver.BluetoothStateChangedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Three entries, one per callback, each ending in a newline; ()V marks a method with no
		// arguments and a void return.
		__md_methods = 
			"n_onBluetoothDisabled:()V:GetOnBluetoothDisabledHandler:Com.Assaabloy.Mobilekeys.Api.Ble.BluetoothStateChangeReceiver/IBluetoothStateChangedListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"n_onBluetoothEnabled:()V:GetOnBluetoothEnabledHandler:Com.Assaabloy.Mobilekeys.Api.Ble.BluetoothStateChangeReceiver/IBluetoothStateChangedListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"n_onBluetoothDisabling:()V:GetOnBluetoothDisablingHandler:Com.Assaabloy.Mobilekeys.Api.Ble.BluetoothStateChangeReceiver/IBluetoothStateChangedListener, Plugin.SeosAdmin.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Assaabloy.Mobilekeys.Api.Ble.BluetoothStateChangeReceiver+IBluetoothStateChangedListenerImplementor, Plugin.SeosAdmin.Android.Binding", BluetoothStateChangeReceiver_BluetoothStateChangedListenerImplementor.class, __md_methods);
	}


	public BluetoothStateChangeReceiver_BluetoothStateChangedListenerImplementor ()
	{
		super ();
		// Comparing the exact class skips activation when the object is an instance of a subclass.
		if (getClass () == BluetoothStateChangeReceiver_BluetoothStateChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Assaabloy.Mobilekeys.Api.Ble.BluetoothStateChangeReceiver+IBluetoothStateChangedListenerImplementor, Plugin.SeosAdmin.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onBluetoothDisabled ()
	{
		n_onBluetoothDisabled ();
	}

	private native void n_onBluetoothDisabled ();


	public void onBluetoothEnabled ()
	{
		n_onBluetoothEnabled ();
	}

	private native void n_onBluetoothEnabled ();


	public void onBluetoothDisabling ()
	{
		n_onBluetoothDisabling ();
	}

	private native void n_onBluetoothDisabling ();

	/**
	 * Created on the first add, so it stays null until then.
	 */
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
