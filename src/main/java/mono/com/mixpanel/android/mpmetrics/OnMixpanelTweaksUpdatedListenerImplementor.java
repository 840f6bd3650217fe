/*
 * Relays tweak-update notifications from Java to a managed peer registered with the Mono runtime.
 * The class registers at load time, its constructor activates the peer, and the callback passes
 * the received set directly to native code.
 */
package mono.com.mixpanel.android.mpmetrics;

public class OnMixpanelTweaksUpdatedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.mixpanel.android.mpmetrics.OnMixpanelTweaksUpdatedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The single entry maps the native method taking a Set to its handler getter and managed
		// invoker type. The final empty string ends the concatenation.
		__md_methods = 
			"n_onMixpanelTweakUpdated:(Ljava/util/Set;)V:GetOnMixpanelTweakUpdated_Ljava_util_Set_Handler:Mixpanel.Android.MpMetrics.IOnMixpanelTweaksUpdatedListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Mixpanel.Android.MpMetrics.IOnMixpanelTweaksUpdatedListenerImplementor, Plugin.SeosAdmin.Android.Binding", OnMixpanelTweaksUpdatedListenerImplementor.class, __md_methods);
	}


	public OnMixpanelTweaksUpdatedListenerImplementor ()
	{
		super ();
		// Activation happens only when the runtime class is exactly this one.
		if (getClass () == OnMixpanelTweaksUpdatedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Mixpanel.Android.MpMetrics.IOnMixpanelTweaksUpdatedListenerImplementor, Plugin.SeosAdmin.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onMixpanelTweakUpdated (java.util.Set p0)
	{
		n_onMixpanelTweakUpdated (p0);
	}

	private native void n_onMixpanelTweakUpdated (java.util.Set p0);

	/**
	 * The list is created lazily, so a peer that is never given references never allocates it.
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
