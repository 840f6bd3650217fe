package com.fennevio.pacs.se.mobkeyswrap;

/**
 * Represents the status code of the invocation to the Mobile Keys server infrastructure.
 * 
 */
public enum MobkeysWrapStatusCode {
	/**
	 * The operation was successful.
	 */
    OK,
    
    /**
     * The operation was successful. Indicates to device that the server has more data to provide.
     *
     */
    OK_MORE_DATA,
    
    /**
     * The transaction is aborted.
     */
    TRANSACTION_ABORTED,
    
    /**
     * A command handler error occurred.
     */
    COMMAND_HANDLER_ERROR,
    
    /**
     * Communication with the TSM failed.
     */
    TSM_COMMUNICATION_ERROR,
    
    /**
     * Communication with the endpoint failed.
     */
    ENDPOINT_COMMUNICATION_ERROR,
    
    /**
     * Postbox data was not found.
     */
    POSTBOX_DATA_NOT_FOUND,
    
    /**
     * The confirmation message to postbox was not accepted by the server
     */
    WRONG_POSTBOX_ACK_CODE,
    
    /**
     * Important parameter was missing
     */
    MISSING_PARAMETER,
    
    /**
     * Device is not eligible
     */
    NOT_ELIGIBLE,
    
    /**
     * The server encountered an internal error
     */
    INTERNAL_ERROR,
    
    /**
     * API version of the phone is incompatible with the API version required by the app
     */
    INCOMPATIBLE_API_VERSION,
    
    /**
     * Problem during endpoint setup
     */
    ENDPOINT_SETUP_ERROR,
    
    /**
     * Fatal problem during endpoint setup
     */
    ENDPOINT_SETUP_FATAL_ERROR,
    
    /**
     * Problem during endpoint teardown
     */
    ENDPOINT_TEARDOWN_ERROR,
    
    /**
     * Fatal problem during endpoint teardown
     */
    ENDPOINT_TEARDOWN_FATAL_ERROR,
    
    /**
     * Secure Element Connection could not be established
     */
    NO_SECURE_ELEMENT_CONNECTION_ERROR,
    
    /**
     * Invitation Code is Invalid
     */
    INVITATION_CODE_INVALID,
    
    /**
     * Invitation Code is invalid for this application
     */
    INVITATION_CODE_WRONG_APPLICATION;
}
