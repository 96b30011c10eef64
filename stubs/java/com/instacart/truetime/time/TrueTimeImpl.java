// Stand-in for TrueTime v4's TrueTimeImpl (com.instacart.truetime, not served by any registry).
// The NTP servers of the host pool are outside this machine and are not contacted, so sync()
// never completes and nowSafely() gives the device clock, as TrueTime does before its first sync.
package com.instacart.truetime.time;

import com.instacart.truetime.TrueTimeEventListener;

import java.util.Date;

import kotlinx.coroutines.CoroutineDispatcher;

public class TrueTimeImpl implements TrueTime {

    public TrueTimeImpl(TrueTimeParameters params, CoroutineDispatcher dispatcher, TrueTimeEventListener listener) {
    }

    @Override
    public void sync() {
    }

    @Override
    public Date nowSafely() {
        return new Date(System.currentTimeMillis());
    }
}
