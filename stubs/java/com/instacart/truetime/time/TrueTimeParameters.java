// Stand-in for TrueTime v4's TrueTimeParameters (com.instacart.truetime, not served by any
// registry). The stand-in TrueTimeImpl contacts no NTP host, so the pool is not kept.
package com.instacart.truetime.time;

import java.util.ArrayList;

public class TrueTimeParameters {

    public static class Builder {

        public Builder ntpHostPool(ArrayList<String> ntpHostPool) {
            return this;
        }

        public TrueTimeParameters buildParams() {
            return new TrueTimeParameters();
        }
    }
}
