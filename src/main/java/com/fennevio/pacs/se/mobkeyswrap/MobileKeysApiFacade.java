package com.fennevio.pacs.se.mobkeyswrap;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.SeamlessOpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.TwistAndGoOpeningTrigger;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides a simplified interface to the AAMK API.
 * 
 */
public class MobileKeysApiFacade {
	private static final String TAG = MobileKeysApiFacade.class.getSimpleName();

	private static final String APP_ID = "READERMANAGER";
	private static final String APPLICATION_DESCRIPTION = "HID Reader Manager";

	final Logger logger = LoggerFactory.getLogger(MobileKeysApiFacade.class);

	private boolean applicationStarted = false;
	private ReaderSession currentReaderSession;

	// Entry point for the AAMK API.
	private final MobileKeysApi mobileKeysFactory;

	// The 'mobileKeys' is obtained from the MobileKeysApi class.
	// It provides methods for endpoint management.
	private final MobileKeys mobileKeys;

	private volatile static MobileKeysApiFacade instance;

	private MobileKeysApiFacade(final Context context) {
		// Scan configuration with the tap, twist-and-go and seamless opening triggers.
		final ScanConfiguration scanConfiguration = new ScanConfiguration.Builder(
				new OpeningTrigger[] { new TapOpeningTrigger(context),
						new TwistAndGoOpeningTrigger(context),
						new SeamlessOpeningTrigger() }, 1).build();

		// The Api configuration with the application Id and Description
		final ApiConfiguration apiConfiguration = new ApiConfiguration.Builder()
				.setApplicationId(APP_ID)
				.setApplicationDescription(APPLICATION_DESCRIPTION).build();

		mobileKeysFactory = MobileKeysApi.getInstance();

		logger.info("[slf] About to do initialization ..");
		mobileKeysFactory.initialize(context, apiConfiguration,
				scanConfiguration);

		// If initialization fails, this throw leaves the constructor before instance is assigned,
		// so the next getInstance call tries initialization again.
		if (!mobileKeysFactory.isInitialized()) {
			logger.error("Fatal error while initializing mobile keys..");
			throw new RuntimeException(
					"Fatal error while initializing mobile keys..");
		}

		// mobileKeys is fetched only after the initialization check has passed.
		mobileKeys = mobileKeysFactory.getMobileKeys();
	}

	/**
	 * Only the first call builds the facade. Later calls return the same object and ignore their
	 * context argument. The application context is passed, not the caller's.
	 */
	public static synchronized MobileKeysApiFacade getInstance(
			final Context context) {
		if (instance == null)
			instance = new MobileKeysApiFacade(context.getApplicationContext());

		return instance;
	}

	/**
	 * Provides a wrapper for
	 * {@link MobileKeys#applicationStartup(MobileKeysCallback)} . If the
	 * application has already been started, the registered {@link MobkeysWrapCallback}
	 * 's {@link MobkeysWrapCallback#handleMobileKeysTransactionCompleted()} method is triggered immediately and this method returns without further invocation of the AAMK API.
	 * @param wrapCallback
	 */
	public void applicationStartup(final MobkeysWrapCallback wrapCallback) {
		// The flag is set only on successful completion, so a failed startup is attempted again on
		// the next call. After success, the callback runs at once on the caller's thread.
		if (applicationStarted) {
			wrapCallback.handleMobileKeysTransactionCompleted();
			return;
		}

		mobileKeys.applicationStartup(new MobileKeysCallback() {
			@Override
			public void handleMobileKeysTransactionCompleted() {
				// The flag is set before the wrapper is notified, so a startup call made from
				// inside that callback returns immediately.
				applicationStarted = true;
				logger.info("AAMK SDK was successfully started ..");
				wrapCallback.handleMobileKeysTransactionCompleted();
			}

			@Override
			public void handleMobileKeysTransactionFailed(
					final MobileKeysException e) {
				logger.error("Failed to start AAMK SDK ..");
				// The SDK error code is mapped through MobkeysWrapErrorCode.fromServerStatus. The
				// SDK exception itself is not kept as the cause.
				wrapCallback.handleMobileKeysTransactionFailed(new MobkeysWrapException(e));
			}
		});
	}

	/**
	 * Provides a wrapper for
	 * {@link MobileKeys#endpointSetup(MobileKeysCallback, String)} .
	 * @param invitationCode The invitation code to use for AAMK endpoint setup.
	 * @param wrapCallback
	 */
	public void personalize(final String invitationCode, final MobkeysWrapCallback wrapCallback) {
		// The setup result arrives later through wrapCallback, not as a return value of this
		// method.
		logger.info("Personalizing endpoint ...");
		// In order to setup the endpoint, we need to create a callback.
		MobileKeysCallback callback = new MobileKeysCallback() {
			@Override
			public void handleMobileKeysTransactionFailed(
					final MobileKeysException e) {
				wrapCallback.handleMobileKeysTransactionFailed(new MobkeysWrapException(e));
			}

			@Override
			public void handleMobileKeysTransactionCompleted() {
				wrapCallback.handleMobileKeysTransactionCompleted();
			}
		};

		// Call the AAMK API with the invitation code:
		mobileKeys.endpointSetup(callback, invitationCode);
	}

	/**
	 * Wrapper for {@link MobileKeys#isEndpointSetupComplete()}.
	 * @return Returns <code>true</code> if the endpoint is personalized.
	 * @throws MobkeysWrapException if the status code checking fails for whatever reason.
	 */
	public boolean isPersonalized() throws MobkeysWrapException {
		// The catch block always rethrows, so this default is never returned after a failure.
		boolean result = false;

		try {
			result = mobileKeys.isEndpointSetupComplete();
		} catch (final MobileKeysException e) {
			String errorMessage = "Exception when checking if endpoint is personalized ("
					+ e.getErrorCode() + ").";
			logger.error(errorMessage);
			throw new MobkeysWrapException(e);
		}

		return result;
	}

	/**
	 * Provides a wrapper for {@link MobileKeys#endpointUpdate(MobileKeysCallback)}.
	 * @param wrapCallback
	 */
	public void endpointUpdate(final MobkeysWrapCallback wrapCallback) {
		final MobileKeysCallback callback = new MobileKeysCallback() {			
			@Override
			public void handleMobileKeysTransactionFailed(
					final MobileKeysException e) {
				wrapCallback.handleMobileKeysTransactionFailed(new MobkeysWrapException(e));
			}
			
			@Override
			public void handleMobileKeysTransactionCompleted() {
				wrapCallback.handleMobileKeysTransactionCompleted();
			}
		};
		
		// Triggers an endpoint update.
		mobileKeys.endpointUpdate(callback);
	}

	/**
	 * Sends a command APDU to the AAMK SE through a reader session.
	 * A reader session is opened first if none is open yet.
	 * @param apduBytes The command bytes to give to the AAMK SE.
	 * @return The byte representation of the APDU from AAMK SE.
	 * @throws MobkeysWrapException A {@link MobkeysWrapException} built from the AAMK SDK exception.
	 */
	public byte[] processApdu(final byte[] apduBytes) throws MobkeysWrapException {
		
		// One session is reused across calls. A missing or closed session is replaced before the
		// command is sent, so callers need not open one themselves.
		if (currentReaderSession == null || ! currentReaderSession.isSessionOpen()) {
			try {
				logger.info("Opening the ReaderSession ...");
				currentReaderSession = getApiInstance().openReaderSession();
			} catch (MobileKeysException e) {
				logger.error("Error when opening the reader session ...");
				throw new MobkeysWrapException(e);
			}
		}
		
		ApduCommand command = ApduCommand.parse(apduBytes);
		
		// Only the session opening is converted to MobkeysWrapException here.
		return currentReaderSession.process(command).toBytes();
	}
	
	public void closeReaderSession() {
		
		// The field is left set after closing. processApdu sees the session as closed and opens a
		// new one, and this method does nothing if no session was ever opened.
		if (currentReaderSession != null && currentReaderSession.isSessionOpen()) {
			currentReaderSession.close();
		}
	}

	/**
	 * Provides a wrapper for {@link MobileKeys#getEndpointInfo()}.
	 * @return {@link MobkeysWrapEndpointInfo} object.
	 * @throws MobkeysWrapException
	 */
	public MobkeysWrapEndpointInfo getEndpointInfo() throws MobkeysWrapException {
		EndpointInfo endpointInfo;
		try {
			endpointInfo = mobileKeys.getEndpointInfo();
		} catch (MobileKeysException e) {
			
			String errMsg = "Failed to read endpoint info ..";
			
			logger.error(errMsg, e);
			
			throw new MobkeysWrapException(e);
		}
		
		return new MobkeysWrapEndpointInfo(endpointInfo);
	}

	
	/**
	 * Provides a wrapper for {@link MobileKeys#listMobileKeys()}.
	 * @return {@link List} of {@link MobkeysWrapMobileKey} objects.
	 * @throws MobkeysWrapException
	 */
	public List<MobkeysWrapMobileKey> getMobileKeys() throws MobkeysWrapException {
		
		try {
			List<MobileKey> mobileKeys = this.mobileKeys.listMobileKeys();
			
			// An empty SDK key list yields an empty list here, not null.
			List<MobkeysWrapMobileKey> wrappedKeys = new ArrayList<MobkeysWrapMobileKey>(); 
			
			for (MobileKey mobileKey : mobileKeys) {
				// Each key is copied into a wrapper, so callers never receive SDK key objects.
				wrappedKeys.add(new MobkeysWrapMobileKey(mobileKey));
			}
			
			return wrappedKeys;
			
		} catch (MobileKeysException e) {
			logger.error("Failed to list the mobile keys ..", e);
			throw new MobkeysWrapException(e);
		}
	}
	
	/**
	 * @return Instance of {@link MobileKeys} from the AAMK API.
	 */
	private MobileKeys getApiInstance() {
		return this.mobileKeys;
	}
	
}
