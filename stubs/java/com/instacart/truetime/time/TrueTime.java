// Stand-in for TrueTime v4's TrueTime (com.instacart.truetime, not served by any registry).
package com.instacart.truetime.time;

import java.util.Date;

public interface TrueTime {

    /** Starts a sync with the NTP host pool. */
    void sync();

    /** The synced time, or the device clock while there is none. */
    Date nowSafely();
}
