package com.assaabloy.mobilekeys.api;

/**
 * The application's identity towards the Mobile Keys server.
 */
public final class ApiConfiguration {

    private final String applicationId;
    private final String applicationDescription;
    private final String appIdForNotification;

    private ApiConfiguration(Builder builder) {
        this.applicationId = builder.applicationId;
        this.applicationDescription = builder.applicationDescription;
        this.appIdForNotification = builder.appIdForNotification;
    }

    public String applicationId() {
        return applicationId;
    }

    public String applicationDescription() {
        return applicationDescription;
    }

    public String appIdForNotification() {
        return appIdForNotification;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationDescription() {
        return applicationDescription;
    }

    public static final class Builder {
        private String applicationId;
        private String applicationDescription;
        private String appIdForNotification;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public Builder setAppIdForNotification(String appIdForNotification) {
            this.appIdForNotification = appIdForNotification;
            return this;
        }

        public ApiConfiguration build() {
            return new ApiConfiguration(this);
        }
    }
}
