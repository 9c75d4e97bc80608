package com.zaldetra.sms.util;

/** a worker thread used by the ThreadPool class */
public class ThreadRunner extends Thread {

    //the next available runnable ID
    private static int nextID=0;

    //reference to the queue containing all the free threads
    private ObjectQueue threadQueue;
    //the potential target to execute
    private Runnable target=null;
    //the ID of this runner
    private int ID;
    //number of times this thread has been executed
    private int executionNbr=0;
    //time of last execution: used for idle thread removal if needed
    private long lastExecutionTime;
    //flag used for termination (used with 'interrupt' method)
    private volatile boolean workable;
    
    //creates and starts a runner bound to the queue holding all free threads
    protected ThreadRunner(ObjectQueue queue) {
        threadQueue=queue;
        ID=generateID();
        workable=true;
        lastExecutionTime=System.currentTimeMillis();
        // Starts at once; the new thread then adds itself to the idle queue.
        start();
    }
    
    //exceptions thrown by the target are swallowed
    public void run() {
        while (workable) {
            // Each pass re-enters the idle queue, then waits until execute sets a target; the wait
            // loop guards against spurious wake-ups.
            try {
                //free the thread back to the pool
                threadQueue.add(this);
                synchronized (this) {
                    //wait until a target is assigned
                    while (target==null) wait();
                }
                //from here execute the run method
                try {
                    // Exceptions from the target are dropped; afterwards target is cleared and any
                    // interrupt left by the task is discarded.
                    target.run();
                    // updates the last time of execution
                    lastExecutionTime=System.currentTimeMillis();
                } catch (Exception e) {}
                finally{ target=null; Thread.interrupted();}
            } catch (InterruptedException x) { Thread.currentThread().interrupt();}
        }
    }

    // hands the 'target' to this runner and wakes it up
    protected void execute(Runnable target) {
        synchronized (this) {
            // Set under the same lock the runner waits on, so it sees target when notify wakes it.
            this.target=target;
            executionNbr++;
            notify();
        }
    }
    
    //close the runner. An interrupt is sent to guarantee the death
    //of this thread. If this thread is currently 'working' it is a
    //safe bet the interrupt will spawn an InterruptedException
    protected void close() {
        // interrupt wakes the runner from wait, and workable false ends its loop.
        workable=false; interrupt();
    }

    //returns the time elapsed since this thread last finished an execution
    protected long getIdleTime() {
        return System.currentTimeMillis()-lastExecutionTime;
    }
    //returns the number of times this thread has been used
    protected int getExecutionNumber() {
        return executionNbr;
    }
    
    //generates a unique ID for each runnable
    protected synchronized static int generateID() {
        // Synchronized on the class, so concurrent runners never share an ID.
        int id=nextID;
        nextID++;
        return id;
    }
}
