/*
 * Passes secure-session open and close events from Java to a managed peer under the Mono runtime.
 * The static block registers the class with its two native entries before any instance exists. The
 * constructor activates the managed peer, and both callbacks hand the session object straight to
 * their native methods.
 */
package mono.com.assaabloy.mobilekeys.api.securesession;

public class SecureSessionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.assaabloy.mobilekeys.api.securesession.SecureSessionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry lists a native method name, its JNI signature taking a session object and
		// returning void, a handler getter name, and the managed type with its assembly.
		__md_methods = 
			"n_secureSessionClosed:(Lcom/assaabloy/mobilekeys/api/securesession/SeosSecureSession;)V:GetSecureSessionClosed_Lcom_assaabloy_mobilekeys_api_securesession_SeosSecureSession_Handler:Com.Assaabloy.Mobilekeys.Api.Securesession.ISecureSessionListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"n_secureSessionOpened:(Lcom/assaabloy/mobilekeys/api/securesession/SeosSecureSession;)V:GetSecureSessionOpened_Lcom_assaabloy_mobilekeys_api_securesession_SeosSecureSession_Handler:Com.Assaabloy.Mobilekeys.Api.Securesession.ISecureSessionListenerInvoker, Plugin.SeosAdmin.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Assaabloy.Mobilekeys.Api.Securesession.ISecureSessionListenerImplementor, Plugin.SeosAdmin.Android.Binding", SecureSessionListenerImplementor.class, __md_methods);
	}


	public SecureSessionListenerImplementor ()
	{
		super ();
		// This check keeps activation to exact instances of this class. Subclass instances skip
		// it.
		if (getClass () == SecureSessionListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Assaabloy.Mobilekeys.Api.Securesession.ISecureSessionListenerImplementor, Plugin.SeosAdmin.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void secureSessionClosed (com.assaabloy.mobilekeys.api.securesession.SeosSecureSession p0)
	{
		// The session reference is passed on as given, with no null check here.
		n_secureSessionClosed (p0);
	}

	private native void n_secureSessionClosed (com.assaabloy.mobilekeys.api.securesession.SeosSecureSession p0);


	@Override
	public void secureSessionOpened (com.assaabloy.mobilekeys.api.securesession.SeosSecureSession p0)
	{
		n_secureSessionOpened (p0);
	}

	private native void n_secureSessionOpened (com.assaabloy.mobilekeys.api.securesession.SeosSecureSession p0);

	/**
	 * Holds objects added through the reference hook so they stay reachable from this Java object.
	 * The list is created lazily and emptied, not discarded, on clear.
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
