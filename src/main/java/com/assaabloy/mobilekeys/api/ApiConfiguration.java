package com.assaabloy.mobilekeys.api;

/**
 * The application's identity towards the Mobile Keys server.
 */
public final class ApiConfiguration {

    private final String applicationId;
    private final String applicationDescription;

    private ApiConfiguration(Builder builder) {
        this.applicationId = builder.applicationId;
        this.applicationDescription = builder.applicationDescription;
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

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public ApiConfiguration build() {
            return new ApiConfiguration(this);
        }
    }
}
