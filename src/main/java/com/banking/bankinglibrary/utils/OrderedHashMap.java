package com.banking.bankinglibrary.utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * A HashMap bounded to the capacity given at construction. When the map is full, put evicts the
 * key that was queued earliest, making it first-in-first-out by insertion rather than by access.
 */
public class OrderedHashMap<T, Y> extends HashMap<T, Y> {
    private static final long serialVersionUID = -5753569144548778589L;
    /**
     * Records keys in insertion order so the oldest one can be found for eviction.
     */
    private final Queue<T> mTaskQueue = new LinkedList<T>();
    private int mLimit;

    /**
     * The capacity serves as both the HashMap sizing hint and the entry limit. A capacity of 0
     * makes every put throw NoSuchElementException, because the empty queue has nothing to evict.
     */
    public OrderedHashMap(int capacity) {
        super(capacity);
        mLimit = capacity;
    }

    /** * Removes a key from the map.
     * @param key Key to remove from the map.
     */ 
    public void removeKey(T key) {
        // Dispatches to the overridden remove, so the key also leaves the insertion queue.
        remove(key);
    }

    /** * {@inheritDoc} 
     */ 
    @Override 
    public void clear() { 
        // Both the queue and the map are cleared so that later evictions do not target stale keys.
        mTaskQueue.clear(); super.clear(); 
    } 
    
    /** * Insert a {@link T}, {@link Y} pair into the map.
     * @param key Key to insert.
     * @param value Value to insert.
     * @return Y value.
     */ 
    @Override 
    public Y put(T key, Y value) { 
        // Evicts before inserting a new key. For example, with a limit of 2 and keys A then B stored,
        // putting C removes A and leaves B and C, while putting B again only replaces its value.
        boolean isNewKey = !containsKey(key);
        if (mLimit <= size() && isNewKey) { 
            removeKey(mTaskQueue.remove()); 
        } 
        
        if (isNewKey) mTaskQueue.add(key); 
        return super.put(key, value); 
    } 
    
    /** * Remove a key from the map.
     * @param key Key to remove.
     * @return Y Value associated with the key.
     */ 
    @Override 
    public Y remove(Object key) { 
        // LinkedList.remove(Object) scans the whole queue, so each removal costs time proportional
        // to the number of queued keys.
        mTaskQueue.remove(key); 
        return super.remove(key); 
    } 
}
