// Stand-in for LocationManager 2.x (com.yayandroid.locationmanager), of which registries serve
// only the incompatible 1.0.4: the settings of the default (GPS and network) providers.
package com.yayandroid.locationmanager.configuration;

public class DefaultProviderConfiguration {

    private static final long DEFAULT_WAIT_PERIOD = 20 * 1000;

    private final long requiredTimeInterval;
    private final long waitPeriod;

    private DefaultProviderConfiguration(Builder builder) {
        requiredTimeInterval = builder.requiredTimeInterval;
        waitPeriod = builder.waitPeriod;
    }

    /** Milliseconds between the device's fixes. */
    public long requiredTimeInterval() {
        return requiredTimeInterval;
    }

    /** Milliseconds a request waits for a fix before it fails. */
    public long waitPeriod() {
        return waitPeriod;
    }

    public static class Builder {
        private long requiredTimeInterval;
        private long waitPeriod = DEFAULT_WAIT_PERIOD;
        private boolean waitPeriodSet;

        public Builder requiredTimeInterval(long requiredTimeInterval) {
            this.requiredTimeInterval = requiredTimeInterval;
            return this;
        }

        /** Accepted; the stand-in device gives exact fixes. */
        public Builder acceptableAccuracy(float acceptableAccuracy) {
            return this;
        }

        /** Accepted; the stand-in device gives a fresh fix each interval. */
        public Builder acceptableTimePeriod(long acceptableTimePeriod) {
            return this;
        }

        /** The longest wait given for any provider is the request's wait. */
        public Builder setWaitPeriod(int providerType, long milliseconds) {
            waitPeriod = waitPeriodSet ? Math.max(waitPeriod, milliseconds) : milliseconds;
            waitPeriodSet = true;
            return this;
        }

        public DefaultProviderConfiguration build() {
            return new DefaultProviderConfiguration(this);
        }
    }
}
