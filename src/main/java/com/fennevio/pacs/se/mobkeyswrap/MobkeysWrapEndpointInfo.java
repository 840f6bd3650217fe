package com.fennevio.pacs.se.mobkeyswrap;

import com.assaabloy.mobilekeys.api.EndpointInfo;

import java.util.Date;

/**
 * Contains information about the endpoint set by the Mobile Keys API.
 * 
 */
public class MobkeysWrapEndpointInfo {

	private Date lastServerSyncDate;
	private boolean personalized;
	private String endpointAppVersion;
	private String endpointId;
	private String mobileKeysAPIVersion;

	/**
	 * Values are read once, at construction. A new getEndpointInfo call is needed to see a later
	 * sync or setup state.
	 */
	MobkeysWrapEndpointInfo(final EndpointInfo endpointInfo) {
		this.personalized = endpointInfo.isPersonalized();
		this.mobileKeysAPIVersion = endpointInfo.getMobileKeysAPIVersion();
		// The endpoint ID holds the SDK's SEOS ID.
		this.endpointId = endpointInfo.getSeosId();
		this.lastServerSyncDate = endpointInfo.getLastServerSyncDate();
		this.endpointAppVersion = endpointInfo.getEndpointAppVersion();
	}
	
    /**
     * Date of the last server sync.
     * @return a copy of the date of last server sync, or 'null' if there is none
     */
	public Date getLastServerSyncDate() {
		// The copy keeps callers from changing the date stored in this object.
		return this.lastServerSyncDate != null ? new Date(this.lastServerSyncDate.getTime()) : null;
	}
	
    /**
     * Version of the app running on the phone
     * @return version of application
     */
	public String getEndpointAppVersion() {
		return this.endpointAppVersion;
	}

    /**
     * SEOS ID of the endpoint
     * @return SEOS ID of the endpoint
     */
	public String getEndpointId() {
		return this.endpointId;
	}

    /**
     * Version number of Mobile Keys API used to access this endpoint info.
     * @return API Version number
     */
	public String getMobileKeysAPIVersion() {
		return this.mobileKeysAPIVersion;
	}

    /** Read endpoint Setup state, true if end point Setup has been completed, false otherwise
     * @return Setup completion state of the endpoint
     */
	public boolean isPersonalized() {
		return this.personalized;
	}

}
