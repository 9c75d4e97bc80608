/*
 * A thread-safe FIFO queue whose producers block while it is full and whose consumers block while
 * it is empty, with both sides waiting on the object's own monitor. Every change calls notifyAll
 * so that waiters of both kinds re-check their condition.
 */
package com.zaldetra.sms.util;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * A generic class for a queue of any type of Object
 */
public class ObjectQueue {

    private LinkedList queue = new LinkedList();
    private int capacity;

    public ObjectQueue() {
        this.capacity = -1;
    }

    public ObjectQueue(int cap) {
        // A capacity of -1 means unbounded, since the size never equals it; any other value below
        // 1 becomes 1.
        this.capacity = (cap <= 0 && cap != -1) ? 1 : cap;
    }

    public int getCapacity() {
        return capacity;
    }

    public synchronized int getSize() {
        return queue.size();
    }

    public synchronized boolean isEmpty() {
        return queue.size() == 0;
    }

    public synchronized boolean isFull() {
        return queue.size() == capacity;
    }

    public synchronized void add(Object obj) throws InterruptedException {
        while (isFull()) {
            wait();
        }

        queue.add(obj);
        notifyAll();
    }

    /**
     * Each wait releases the lock, so items from other threads can be inserted between these while
     * the queue is full.
     */
    public synchronized void add(Object[] list) throws InterruptedException {
        for (int i = 0; i < list.length; i++) {
            add(list[i]);
        }
    }

    public synchronized Object remove() throws InterruptedException {
        while (isEmpty()) {
            wait();
        }

        Object obj = queue.removeFirst();
        notifyAll();
        return obj;
    }

    public synchronized Object[] remove(int nbr) throws InterruptedException {
        Object[] objs = new Object[nbr];
        for (int i = 0; i < nbr; i++)
            objs[i] = remove();
        return objs;
    }

    public synchronized Object[] removeAtLeastOne() throws InterruptedException {
        while (isEmpty())
            wait();
        return removeAll();

    }

    /**
     * Does not block, and on an empty queue it returns an empty array.
     */
    public synchronized Object[] removeAll() throws InterruptedException {
        Object[] list = queue.toArray();
        queue.clear();
        notifyAll();
        return list;
    }

    public synchronized Object remove(long timeout) throws InterruptedException {
        // A timeout of 0 or less waits with no limit. Otherwise the remaining time is recomputed
        // after each wake-up, and if the queue is still empty at the deadline the caught exception
        // leaves the result null.
        if (timeout <= 0) {
            return remove();
        }

        long endMS = timeout + System.currentTimeMillis();
        long remainMS = timeout;

        while (isEmpty() && remainMS > 0) {
            wait(remainMS);
            remainMS = endMS - System.currentTimeMillis();
        }

        Object obj = null;
        try {
            obj = queue.removeFirst();
        } catch (NoSuchElementException e) {
            //do nothing, just return null
        }

        notifyAll();
        return obj;
    }

}
