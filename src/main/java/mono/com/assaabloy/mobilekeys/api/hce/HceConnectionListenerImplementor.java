/*
 * Connects HCE session callbacks to the Mono runtime. The static block registers three native
 * methods, the constructor activates the runtime peer, and the public callbacks for session close,
 * session info and session open each forward their arguments, an int code or a
 * ReaderConnectionInfoType, unchanged to the native side. refList holds objects reachable from
 * this peer until cleared.
 */
package mono.com.assaabloy.mobilekeys.api.hce;

public class HceConnectionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.assaabloy.mobilekeys.api.hce.HceConnectionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// In the signatures, (I)V takes an int, ()V takes nothing, and
		// Lcom/assaabloy/mobilekeys/api/ReaderConnectionInfoType; is the JNI form of that class
		// type.
		__md_methods = 
			"n_onHceSessionClosed:(I)V:GetOnHceSessionClosed_IHandler:Com.Assaabloy.Mobilekeys.Api.Hce.IHceConnectionListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"n_onHceSessionInfo:(Lcom/assaabloy/mobilekeys/api/ReaderConnectionInfoType;)V:GetOnHceSessionInfo_Lcom_assaabloy_mobilekeys_api_ReaderConnectionInfoType_Handler:Com.Assaabloy.Mobilekeys.Api.Hce.IHceConnectionListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"n_onHceSessionOpened:()V:GetOnHceSessionOpenedHandler:Com.Assaabloy.Mobilekeys.Api.Hce.IHceConnectionListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Assaabloy.Mobilekeys.Api.Hce.IHceConnectionListenerImplementor, Plugin.SeosAdmin.Android.Binding", HceConnectionListenerImplementor.class, __md_methods);
	}


	public HceConnectionListenerImplementor ()
	{
		super ();
		if (getClass () == HceConnectionListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Assaabloy.Mobilekeys.Api.Hce.IHceConnectionListenerImplementor, Plugin.SeosAdmin.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onHceSessionClosed (int value)
	{
		n_onHceSessionClosed (value);
	}

	private native void n_onHceSessionClosed (int value);


	public void onHceSessionInfo (com.assaabloy.mobilekeys.api.ReaderConnectionInfoType type)
	{
		// No null check here; whatever reference arrives, null included, goes straight to the
		// native method.
		n_onHceSessionInfo (type);
	}

	private native void n_onHceSessionInfo (com.assaabloy.mobilekeys.api.ReaderConnectionInfoType type);


	public void onHceSessionOpened ()
	{
		n_onHceSessionOpened ();
	}

	private native void n_onHceSessionOpened ();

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
