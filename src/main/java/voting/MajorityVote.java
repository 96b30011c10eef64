/*
 * Picks a majority name from a BoundedQueue<String> by counting occurrences in a HashMap, then
 * scanning for the largest count.
 */
package voting;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

// Given a BoundedQueue<String> q, return the most frequent string in q,
// or null if no string occurs more than twice.
public abstract class MajorityVote {
    public static String mostFrequent(BoundedQueue<String> q) {
        // extract name frequency map.
        Map<String, Integer> nameMap = new HashMap<>();
        for (String name : q) {
            Integer freq = nameMap.get(name);
            freq = freq == null ? 1 : freq + 1;
            nameMap.put(name, freq);
        }
        Logger.logDebug("1NN1", "[nameMap]:" + nameMap);

        // extract the max frequent keys.
        String mostFrequentName = "";
        // Starting at 1 with a strict greater-than means a tie keeps whichever entry the HashMap
        // iterates first, and an empty queue leaves the count at 1 so null is returned.
        int freq = 1;
        for (Map.Entry<String, Integer> entry : nameMap.entrySet()) {
            if (entry.getValue() > freq) {
                freq = entry.getValue();
                mostFrequentName = entry.getKey();
            }
        }

        if (freq > 2) {
            return mostFrequentName;
        } else {
            return null;
        }
    }
}
