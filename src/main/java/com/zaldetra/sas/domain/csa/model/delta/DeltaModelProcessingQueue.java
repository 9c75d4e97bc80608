/*
 * Process-wide singleton holding an unbounded first-in, first-out queue of DeltaModel jobs.
 * Producers call submitDataProcessingJob and get back a Future tied to the model, while worker
 * threads block in takeDataProcessingJob until a job arrives.
 */
package com.zaldetra.sas.domain.csa.model.delta;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class DeltaModelProcessingQueue {
    private static final DeltaModelProcessingQueue PROCESSING_QUEUE = new DeltaModelProcessingQueue();
    private LinkedBlockingQueue<DeltaModel> _dataProcessingQueue = new LinkedBlockingQueue<DeltaModel>();
    
    private DeltaModelProcessingQueue() {
    }
    
    public static DeltaModelProcessingQueue getInstance() {
        return PROCESSING_QUEUE;
    }
    
    /**
     * The returned future only watches the model's latch and flags, so completing it is up to
     * whoever takes the job.
     */
    public Future<DeltaModel> submitDataProcessingJob(DeltaModel model) {
        ModelDataFuture future = new ModelDataFuture(model);
        _dataProcessingQueue.offer(model);
        return future;
    }
    
    public DeltaModel takeDataProcessingJob() throws InterruptedException {
        return _dataProcessingQueue.take();
    }
}
