package com.zaldetra.sms.util;

import java.util.LinkedList;

/**
 * A simple implementation of a thread pool. A worker thread pool is used for
 * invocation. Once a thread has completed its task, it returns to the pool
 * ready to receive the next task immediately. Threads created through this
 * pool will be 'live' threads.
 * When closing an instance of this pool, the worker threads are halted with
 * interrupt calls; wrap your code in interrupt-savvy catch blocks.
 */
public class ThreadPool {
    
        //the queue of idle threads
    private ObjectQueue threadQueue;
        //a list of ALL the thread currently in use. used for shutdown
    private LinkedList threadList;
        //a status variable, used for termination etc.
    private volatile boolean isPoolActive=true;

    /**
     * Creates a dynamic ThreadPool with an initial pool of size <i>initSize</i>
     * and an unbounded (-1) thread capacity.
     */
    public ThreadPool(int initSize) { this(initSize, -1); }
    /**
     * Creates a dynamic ThreadPool with an initial pool of size <i>initSize</i>
     * and a MAX thread capacity of <i>capacity</i>. If <i>capacity</i> is not
     * greater than <i>initSize</i> (and not -1), the capacity is <i>initSize</i>.
     */
    public ThreadPool(int initSize, int capacity) {
        // Queue capacity: a capacity not above initSize, other than -1, is raised to initSize,
        // e.g. (4, 2) gives 4; -1 is passed on as is.
        threadQueue=new ObjectQueue(capacity<=initSize && capacity!=-1 ? initSize : capacity);
        threadList=new LinkedList();
        init(initSize);
    }
    /**
     * Same as <i>ThreadPool(int, int)</i>; in addition a pool monitor is
     * started that every <i>sleepTime</i> minutes (at least 5) closes idle
     * threads beyond <i>avgSize</i>.
     */
    public ThreadPool(int initSize, int avgSize, int sleepTime) {
            this(initSize, -1, avgSize, sleepTime);
    }
    public ThreadPool(int initSize, int capacity, int avgSize, int sleepTime) {
        this(initSize, capacity);
        // sleepTime is in minutes and at least 5.
        Thread t=new PoolMonitor(avgSize, Math.max(5, sleepTime));
        // Daemon, so the monitor never keeps the JVM alive.
        t.setDaemon(true);
        t.start();
    }
    
    /**
     * Invokes the execution of <i>t.run()</i> using a thread it pool.
     * If no thread is immediately available, a new thread is created and
     * added to the pool, depending on the Thread capacity. Exceptions
     * thrown by target are consumed.
     */
    public synchronized void invoke(final Runnable target) {
        if (!isPoolActive) return;
        // A new runner is created only if none is idle and the thread count differs from the queue
        // capacity.
        if (threadAddable())
            synchronized (threadQueue) {
                if (threadQueue.isEmpty()) init(1);
            }
        try {
            // A new runner enqueues itself from its own thread, so this may wait for it. If
            // interrupted, the interrupt flag is restored and target is not run.
            ThreadRunner runner=(ThreadRunner)threadQueue.remove();
            runner.execute(target);
        } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }
    
    /**
     * Shuts down the thread pool, using <i>interrupt()</i> to
     * halt all worker threads. Wrap your invoke code in interrupt-savvy
     * code and you should be more than fine.
     */
    public synchronized void close() {
        isPoolActive=false;
        //close the idle threads first
        try {
            // Idle runners are closed first; the 250 ms pause gives them time to stop before every
            // runner still alive is interrupted.
            Object[] idle=threadQueue.removeAll();
            for (int i=0; i<idle.length; i++) ((ThreadRunner)idle[i]).close();
        } catch (InterruptedException x) { Thread.currentThread().interrupt(); }
        try{ Thread.sleep(250);} catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        //here we want to interrupt everything
        Object[] list=threadList.toArray();
        threadList.clear();
        for (int i=0; i<list.length; i++) {
            ThreadRunner runner=(ThreadRunner)list[i];
            if (runner.isAlive()) runner.close();
        }
    }
    
    //initializes and activates the pool
    private void init(int initSize) {
        for (int i=0; i<initSize; i++) {
            threadList.add(new ThreadRunner(threadQueue));
        }
    }
    
    //determines if another thread may be added: true as long as the number
    //of threads differs from the queue capacity
    private boolean threadAddable() {
        return threadQueue.getCapacity()!=threadList.size();
    }

    //inner class to manage, dispose, create threads.
    private class PoolMonitor extends Thread {
        private final int poolSize;
        private final long sleepTime;
        
        private PoolMonitor(int size, int time) {
            poolSize=size;
            // Minutes to milliseconds in long arithmetic, e.g. 5 gives 300,000.
            sleepTime=time*60L*1000L;
        }

        private PoolMonitor(int size) {
                poolSize = size;
                sleepTime = 5 * 60 * 1000;
        }

        public void run() {
            while (isPoolActive) {
                // An interrupted sleep just starts the next check early.
                try{ Thread.sleep(sleepTime);} catch (InterruptedException e) {}
                try {
                    Object[] temp=null;
                    synchronized (threadQueue) {
                        // Only idle runners beyond poolSize are closed; busy ones are never
                        // touched.
                        int extr=threadQueue.getSize()-poolSize;
                        if (extr>0) temp=threadQueue.remove(extr);
                    }
                    if (temp!=null) {
                        for (int i=0; i<temp.length; i++) {
                            ThreadRunner runner=(ThreadRunner)temp[i];
                            runner.close();
                            synchronized (ThreadPool.this) { threadList.remove(runner); }
                        }
                    }
                }
                catch (InterruptedException e) {}
            }
        }
    }
}
