// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings and its Builder. The
// stand-in client (FirebaseRemoteConfig here) fetches on every call, so the settings have no
// effect.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        /**
         * The interval is dropped without any check, whereas the library throws on a negative
         * value.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
