// Stand-in for TrueTime v4's TrueTimeEventListener (com.instacart.truetime, not served by any
// registry): the listener TrueTimeImpl takes. The stand-in reports no events.
package com.instacart.truetime;

public interface TrueTimeEventListener {
}
