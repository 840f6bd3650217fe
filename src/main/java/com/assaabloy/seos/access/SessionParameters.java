package com.assaabloy.seos.access;

import com.assaabloy.seos.access.auth.AuthenticationKeyset;
import com.assaabloy.seos.access.auth.PrivacyKeyset;

/**
 * What a session selects on opening, and with which keys.
 */
public final class SessionParameters {

    private final Select selection;
    private final PrivacyKeyset privacyKeyset;
    private final AuthenticationKeyset authenticationKeyset;
    private final boolean requireSecureMessaging;

    private SessionParameters(Builder builder) {
        this.selection = builder.selection;
        this.privacyKeyset = builder.privacyKeyset;
        this.authenticationKeyset = builder.authenticationKeyset;
        this.requireSecureMessaging = builder.requireSecureMessaging;
    }

    public Select getSelection() {
        return selection;
    }

    public PrivacyKeyset getPrivacyKeyset() {
        return privacyKeyset;
    }

    public AuthenticationKeyset getAuthenticationKeyset() {
        return authenticationKeyset;
    }

    public boolean isRequireSecureMessaging() {
        return requireSecureMessaging;
    }

    public static final class Builder {
        private Select selection;
        private PrivacyKeyset privacyKeyset;
        private AuthenticationKeyset authenticationKeyset;
        private boolean requireSecureMessaging;

        public Builder setSelection(Select selection) {
            this.selection = selection;
            return this;
        }

        public Builder setPrivacyKeyset(PrivacyKeyset privacyKeyset) {
            this.privacyKeyset = privacyKeyset;
            return this;
        }

        public Builder setAuthenticationKeyset(AuthenticationKeyset authenticationKeyset) {
            this.authenticationKeyset = authenticationKeyset;
            return this;
        }

        public Builder setRequireSecureMessaging(boolean requireSecureMessaging) {
            this.requireSecureMessaging = requireSecureMessaging;
            return this;
        }

        public SessionParameters build() {
            return new SessionParameters(this);
        }
    }
}
