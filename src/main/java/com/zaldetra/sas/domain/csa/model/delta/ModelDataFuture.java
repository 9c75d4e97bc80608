/*
 * Presents a DeltaModel as a Future whose readiness comes from the model itself. The untimed get
 * blocks on the model's latch and polls once a second while no latch is attached. The timed get
 * and isDone treat the model as done only when both the calculation and impact-graph flags are
 * set, and cancellation is not supported.
 */
package com.zaldetra.sas.domain.csa.model.delta;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ModelDataFuture implements Future<DeltaModel> {
    private DeltaModel _model;
    
    public ModelDataFuture(DeltaModel model) {
        _model = model;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        throw new UnsupportedOperationException("Cancel not supported");
    }

    @Override
    public DeltaModel get() throws InterruptedException, ExecutionException {
        while (true) {
            try {
                _model.waitForCompletion();
                return _model;
            }
            catch (IllegalStateException ex) {
                synchronized (this) {
                    // Waits up to one second on this future's own monitor before retrying, so a
                    // latch attached later is picked up. Once the latch opens, the model is
                    // returned without checking the flags.
                    wait(1000);
                }
            }
        }
    }

    @Override
    public DeltaModel get(long time, TimeUnit tmu) throws InterruptedException, ExecutionException, TimeoutException {
        _model.waitForCompletion(time, tmu);
        if (_model.isModelCalculationCompleted() && _model.isServiceImpactGraphFetched())
            return _model;
        
        throw new TimeoutException("Model not ready yet.");
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return (_model.isModelCalculationCompleted() && _model.isServiceImpactGraphFetched()) ? true : false;
    }

}
