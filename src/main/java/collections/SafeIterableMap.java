/*
 * Keeps key-value pairs in a doubly linked list in insertion order, with linear lookup by key
 * equality. Every iterator handed out is registered as a removal listener in a weak map. remove()
 * notifies each live iterator before unlinking the node, so an iterator can move off the node and
 * stay valid. Iterators no longer referenced elsewhere drop out of that registry through garbage
 * collection. Public insertion goes through putIfAbsent, which appends at the tail through
 * addNode, and entries cannot be changed once created.
 */
package collections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A simple map, which supports modifications during iterations. Removal of the currently visited
 * element is allowed during iterations; registered iterators are notified of removed nodes, so the
 * map never throws {@link java.util.ConcurrentModificationException}.
 *
 * @param <K> The type of keys contained in this map.
 * @param <V> The type of values contained in this map.
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * head and tail are both null when the map is empty and point to the same node when it holds
     * one entry.
     */
    @Nullable
    Node<K, V> head;
    private Node<K, V> tail;
    /**
     * Keys are the live iterators and the Boolean values carry no meaning; weak keys let an
     * abandoned iterator be collected without explicit unregistering.
     */
    private WeakHashMap<NodeRemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    private int count = 0;

    @Nullable
    protected Node<K, V> findNode(K key) {
        // Scans from head comparing with the stored key's equals; the result is null on an empty
        // map or when no key matches.
        Node<K, V> next = head;
        while (next != null) {
            if (next.key.equals(key)) {
                break;
            }
            next = next.next;
        }
        return next;
    }

    @NonNull
    protected Node<K, V> addNode(@NonNull K key, @NonNull V value) {
        Node<K, V> newNode = new Node<>(key, value);
        // The first node becomes both head and tail; later nodes are linked after the current
        // tail.
        count++;
        if (tail == null) {
            head = newNode;
            tail = newNode;
            return newNode;
        }

        tail.next = newNode;
        newNode.previous = tail;
        tail = newNode;
        return newNode;
    }

    @Nullable
    public V remove(@NonNull K key) {
        Node<K, V> toRemove = findNode(key);
        if (toRemove == null) {
            return null;
        }
        count--;
        // Listeners run while the removed node still has its links, so an iterator can step from
        // it to a neighbour; unlinking first would leave such an iterator with nowhere to go.
        if (!iterators.isEmpty()) {
            for (NodeRemovalListener<K, V> iter : iterators.keySet()) {
                iter.onNodeRemoved(toRemove);
            }
        }

        // A missing previous or next marks the node as head or tail, so that end field moves
        // instead of a neighbour's link.
        if (toRemove.previous != null) {
            toRemove.previous.next = toRemove.next;
        } else {
            head = toRemove.next;
        }

        if (toRemove.next != null) {
            toRemove.next.previous = toRemove.previous;
        } else {
            tail = toRemove.previous;
        }
        // The removed node is detached so it no longer reaches the list.
        toRemove.next = null;
        toRemove.previous = null;
        return toRemove.value;
    }

    @NonNull
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // Ascending iteration runs from head to the tail as it was at creation; registering the
        // iterator lets later removals adjust it.
        AscendingIterator<K, V> iterator = new AscendingIterator<K, V>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    @NonNull
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        // Runs from tail back to head, using the same end-tracking as the ascending iterator.
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Unlike the other two iterators, this one has no fixed end: each step reads current.next, so
     * entries appended after creation are also visited.
     */
    public IteratorWithAdditions iteratorWithAdditions() {
        IteratorWithAdditions iterator = new IteratorWithAdditions();
        iterators.put(iterator, false);
        return iterator;
    }

    @Nullable
    public Map.Entry<K, V> eldest() {
        return head;
    }

    @Nullable
    public Map.Entry<K, V> newest() {
        return tail;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        // Equality requires the same size and pairwise equal entries in the same order, so equal
        // contents added in a different order compare unequal.
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator<Map.Entry<K, V>> iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if (next1 == null && next2 != null || next1 != null && !next1.equals(next2)) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        // Sums each entry's key hash XOR value hash.
        int h = 0;
        for (Iterator<Map.Entry<K, V>> i = iterator(); i.hasNext();) {
            h += i.next().hashCode();
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    public int size() {
        return count;
    }

    /**
     * Adds the given value under the key unless the key is already present.
     *
     * @return the value already stored under the key, or null if the value was added.
     */
    public V putIfAbsent(final K key, V initialValue) {

        // An existing entry is left unchanged and its value returned; a null result means a new
        // node was appended.
        final Node<K, V> existingNode = findNode(key);

        if (existingNode != null) {
            return existingNode.value;
        }

        addNode(key, initialValue);

        return null;
    }

    static class Node<K, V> implements Map.Entry<K, V> {
        @NonNull
        final K key;
        @NonNull
        final V value;
        @Nullable
        Node<K, V> next;
        @Nullable
        Node<K, V> previous;

        Node(@NonNull K key, @NonNull V value) {
            this.key = key;
            this.value = value;
        }

        @NonNull
        @Override
        public K getKey() {
            return key;
        }

        @NonNull
        @Override
        public V getValue() {
            return value;
        }

        /**
         * Entries are immutable; setValue always throws.
         */
        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node entry = (Node) obj;
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }
    }

    /**
     * next is the node to hand out next and end the last node to visit. stepBackward moves in the
     * iteration direction and stepForward the opposite way, as each subclass defines.
     */
    private abstract static class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {
        Node<K, V> end;
        Node<K, V> next;

        BaseIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.end = expectedEnd;
            this.next = start;
        }

        abstract Node<K, V> stepForward(Node<K, V> node);

        abstract Node<K, V> stepBackward(Node<K, V> node);

        @Nullable
        private Node<K, V> calculateNext() {
            // Once next reaches end, or end has become null, iteration is finished.
            if (next != end && end != null) {
                return stepBackward(next);
            }
            return null;
        }

        @Override
        public void onNodeRemoved(@NonNull Node<K, V> node) {
            // If the removed node is both next and end, iteration stops. Otherwise a removed end
            // moves one step back toward the start, and a removed next advances past it. end is
            // fixed first, so calculateNext compares against the updated end. Ascending over A,B,C
            // with next at B: removing B makes next C, while removing C makes end B.
            if (end == node && node == next) {
                next = null;
                end = null;
            }

            if (end == node) {
                end = stepForward(end);
            }

            if (next == node) {
                next = calculateNext();
            }
        }

        @Override
        public Map.Entry<K, V> next() {
            // Returns the pending node and precomputes the following one; after exhaustion it
            // returns null rather than throwing.
            Node<K, V> result = next;
            next = calculateNext();
            return result;
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }
    }

    private static class DescendingIterator<K, V> extends BaseIterator<K, V> {

        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> stepForward(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> stepBackward(Node<K, V> node) {
            return node.previous;
        }
    }

    static class AscendingIterator<K, V> extends BaseIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> stepForward(Node<K, V> node) {
            return node.previous;
        }

        @Override
        Node<K, V> stepBackward(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * current is the last node returned, and beforeStart stays true until the first next() call.
     */
    private class IteratorWithAdditions implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {

        @Nullable
        private Node<K, V> current;
        private boolean beforeStart = true;

        @Override
        public void onNodeRemoved(@NonNull Node<K, V> node) {
            // Stepping back to the predecessor makes the next call return the removed node's
            // successor. When the head is removed, current becomes null and beforeStart resets, so
            // iteration restarts at the new head.
            if (node == current) {
                current = current.previous;
                beforeStart = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (beforeStart) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (beforeStart) {
                beforeStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    interface NodeRemovalListener<K, V> {
        void onNodeRemoved(@NonNull Node<K, V> entry);
    }
}
