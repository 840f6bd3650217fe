/*
 * Relays the no-argument updates-received callback from Java to a managed peer under the Mono
 * runtime. The static block registers the class and its native entry. The constructor activates
 * the peer, and a reference list keeps added objects reachable until cleared.
 */
package mono.com.mixpanel.android.mpmetrics;

public class OnMixpanelUpdatesReceivedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.mixpanel.android.mpmetrics.OnMixpanelUpdatesReceivedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMixpanelUpdatesReceived:()V:GetOnMixpanelUpdatesReceivedHandler:Mixpanel.Android.MpMetrics.IOnMixpanelUpdatesReceivedListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Mixpanel.Android.MpMetrics.IOnMixpanelUpdatesReceivedListenerImplementor, Plugin.SeosAdmin.Android.Binding", OnMixpanelUpdatesReceivedListenerImplementor.class, __md_methods);
	}


	public OnMixpanelUpdatesReceivedListenerImplementor ()
	{
		super ();
		// An instance of a subclass skips this activation call. Only an exact instance of this
		// class activates the managed type here.
		if (getClass () == OnMixpanelUpdatesReceivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Mixpanel.Android.MpMetrics.IOnMixpanelUpdatesReceivedListenerImplementor, Plugin.SeosAdmin.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onMixpanelUpdatesReceived ()
	{
		// There is no work on the Java side; the managed handler bound at registration receives
		// the call.
		n_onMixpanelUpdatesReceived ();
	}

	private native void n_onMixpanelUpdatesReceived ();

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
		// Clearing a list that was never created does nothing.
		if (refList != null)
			refList.clear ();
	}
}
