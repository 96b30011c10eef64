package voting;

import java.util.LinkedList;

/**
 * A LinkedList holding at most capacity elements: add appends at the tail, then evicts from the
 * head, and always returns true.
 */
public class BoundedQueue<E> extends LinkedList<E> {
    public final int capacity;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(E object) {
        super.add(object);
        // drop the oldest elements beyond capacity
        while (size() > capacity) {
            super.remove();
        }
        return true;
    }
}
