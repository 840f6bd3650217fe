/*
 * Bridges network-connection listener callbacks from Java to a managed .NET peer under the Mono
 * runtime. Loading the class runs the static block, which registers the class and its three native
 * entries with the runtime. Construction then activates the managed peer, and each callback passes
 * its arguments unchanged to its native counterpart.
 */
package mono.com.assaabloy.mobilekeys.api.network;

public class NetworkConnectionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.assaabloy.mobilekeys.api.network.NetworkConnectionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry holds four colon-separated fields: the native method name, its
		// JNI signature, the handler getter name, and the managed type with its assembly. The
		// trailing empty string only closes the concatenation.
		__md_methods = 
			"n_onNetworkSessionClosed:(Ljava/lang/String;)V:GetOnNetworkSessionClosed_Ljava_lang_String_Handler:Com.Assaabloy.Mobilekeys.Api.Network.INetworkConnectionListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"n_onNetworkSessionInfo:(Ljava/lang/String;Lcom/assaabloy/mobilekeys/api/ReaderConnectionInfoType;)V:GetOnNetworkSessionInfo_Ljava_lang_String_Lcom_assaabloy_mobilekeys_api_ReaderConnectionInfoType_Handler:Com.Assaabloy.Mobilekeys.Api.Network.INetworkConnectionListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"n_onNetworkSessionOpened:(Ljava/lang/String;)V:GetOnNetworkSessionOpened_Ljava_lang_String_Handler:Com.Assaabloy.Mobilekeys.Api.Network.INetworkConnectionListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Assaabloy.Mobilekeys.Api.Network.INetworkConnectionListenerImplementor, Plugin.SeosAdmin.Android.Binding", NetworkConnectionListenerImplementor.class, __md_methods);
	}


	public NetworkConnectionListenerImplementor ()
	{
		super ();
		// Activation runs only for an exact instance of this class, so a subclass instance skips
		// this call.
		if (getClass () == NetworkConnectionListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Assaabloy.Mobilekeys.Api.Network.INetworkConnectionListenerImplementor, Plugin.SeosAdmin.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onNetworkSessionClosed (java.lang.String p0)
	{
		n_onNetworkSessionClosed (p0);
	}

	private native void n_onNetworkSessionClosed (java.lang.String p0);


	@Override
	public void onNetworkSessionInfo (java.lang.String p0, com.assaabloy.mobilekeys.api.ReaderConnectionInfoType p1)
	{
		// The session string and the connection info value are forwarded as received, with no
		// checks in this method.
		n_onNetworkSessionInfo (p0, p1);
	}

	private native void n_onNetworkSessionInfo (java.lang.String p0, com.assaabloy.mobilekeys.api.ReaderConnectionInfoType p1);


	@Override
	public void onNetworkSessionOpened (java.lang.String p0)
	{
		n_onNetworkSessionOpened (p0);
	}

	private native void n_onNetworkSessionOpened (java.lang.String p0);

	/**
	 * The list is created on the first add, so it stays null for peers that are never given a
	 * reference. Duplicate entries are kept, and each entry stays strongly reachable from this
	 * object until it is cleared.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
