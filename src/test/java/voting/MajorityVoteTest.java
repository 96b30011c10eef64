/*
 * The window holds five items, so "a" appears three times and wins. The two later adds push out
 * the oldest entries, leaving a, c, a, b, c, so no string appears more than twice and the result
 * is null.
 */
package voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MajorityVoteTest {

    @Test
    public void namesTheStringSeenMoreThanTwiceAndForgetsTheOldest() {
        BoundedQueue<String> window = new BoundedQueue<>(5);
        for (String id : new String[]{"a", "b", "a", "c", "a"}) {
            window.add(id);
        }
        assertEquals("a", MajorityVote.mostFrequent(window));
        window.add("b");
        window.add("c");
        assertEquals(5, window.size());
        assertNull(MajorityVote.mostFrequent(window));
    }
}
