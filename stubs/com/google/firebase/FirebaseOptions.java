// Stand-in for Firebase's FirebaseOptions (com.google.firebase:firebase-common): the project's
// settings, kept as given; the in-process stand-ins reach no server.
package com.google.firebase;

public final class FirebaseOptions {
    private final String projectId, gcmSenderId, applicationId, apiKey, databaseUrl, storageBucket;

    private FirebaseOptions(Builder b) {
        projectId = b.projectId;
        gcmSenderId = b.gcmSenderId;
        applicationId = b.applicationId;
        apiKey = b.apiKey;
        databaseUrl = b.databaseUrl;
        storageBucket = b.storageBucket;
    }

    public static final class Builder {
        private String projectId, gcmSenderId, applicationId, apiKey, databaseUrl, storageBucket;

        public Builder setProjectId(String v) { projectId = v; return this; }
        public Builder setGcmSenderId(String v) { gcmSenderId = v; return this; }
        public Builder setApplicationId(String v) { applicationId = v; return this; }
        public Builder setApiKey(String v) { apiKey = v; return this; }
        public Builder setDatabaseUrl(String v) { databaseUrl = v; return this; }
        public Builder setStorageBucket(String v) { storageBucket = v; return this; }

        /**
         * build() checks nothing here, whereas Firebase's own build rejects an options set with no
         * application id or API key.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
