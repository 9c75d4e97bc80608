/*
 * Carries one service notification through processing, together with its impact graph, the
 * calculated evaluation response and the model data. Three flags record which stages have
 * finished. They are AtomicBooleans, so one thread can set them while another reads them. A
 * CountDownLatch supplied through setProgressCountdown lets callers block in waitForCompletion
 * until whoever holds the latch counts it down. Until a latch is supplied, both wait methods throw
 * IllegalStateException, and because the latch is transient a deserialized instance has none and
 * needs setProgressCountdown again.
 */
package com.zaldetra.sas.domain.csa.model.delta;

import com.zaldetra.sas.domain.csa.ServiceNotification;
import com.zaldetra.sas.domain.csa.evaluator.response.EvaluationResponse;
import com.zaldetra.sas.domain.csa.model.ModelData;

import java.io.Serializable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeltaModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private ServiceNotification serviceNotification;
    /**
     * Held as a plain Object, so readers must cast it to whatever type the writer stored.
     */
    private Object serviceImpactGraph;
    private EvaluationResponse calculatedModel;
    /**
     * Each flag is created once here and is never replaced, only set, so getters and setters on
     * different threads always share the same AtomicBoolean.
     */
    private AtomicBoolean serviceImpactGraphFetched = new AtomicBoolean(false);
    private AtomicBoolean modelCalculationCompleted = new AtomicBoolean(false);
    private AtomicBoolean modelDeltaComparisonComplete = new AtomicBoolean(false);
    private ModelData modelData;
    /**
     * Not serialized, so after deserialization this is null and both wait methods throw until a
     * new latch is attached.
     */
    private transient CountDownLatch _progressLatch;
    
    
    public ServiceNotification getServiceNotification() {
        return serviceNotification;
    }
    public void setServiceNotification(ServiceNotification serviceNotification) {
        this.serviceNotification = serviceNotification;
    }
    public Object getServiceImpactGraph() {
        return serviceImpactGraph;
    }
    public void setServiceImpactGraph(Object serviceImpactGraph) {
        this.serviceImpactGraph = serviceImpactGraph;
    }
    public EvaluationResponse getCalculatedModel() {
        return calculatedModel;
    }
    public void setCalculatedModel(EvaluationResponse calculatedModel) {
        this.calculatedModel = calculatedModel;
    }
    
    
    public boolean isServiceImpactGraphFetched() {
        return serviceImpactGraphFetched.get();
    }
    public void setServiceImpactGraphFetched(boolean serviceImpactGraphFetched) {
        this.serviceImpactGraphFetched.set(serviceImpactGraphFetched);
    }
    public boolean isModelCalculationCompleted() {
        return modelCalculationCompleted.get();
    }
    public void setModelCalculationCompleted(boolean modelCalculationCompleted) {
        this.modelCalculationCompleted.set(modelCalculationCompleted);
    }
    public boolean isModelDeltaComparisonComplete() {
        return modelDeltaComparisonComplete.get();
    }
    public void setModelDeltaComparisonComplete(boolean modelDeltaComparisonComplete) {
        this.modelDeltaComparisonComplete.set(modelDeltaComparisonComplete);
    }
    public ModelData getModelData() {
        return modelData;
    }
    public void setModelData(ModelData modelData) {
        this.modelData = modelData;
    }
    
    public void setProgressCountdown(CountDownLatch downLatch) {
        _progressLatch = downLatch;
    }
    
    /**
     * Returns when the latch reaches zero or the timeout passes, without saying which. Callers
     * must check the stage flags to tell the two apart, as the timed ModelDataFuture.get does.
     */
    public void waitForCompletion(long time, TimeUnit tmu) throws InterruptedException {
        if (_progressLatch == null)
            throw new IllegalStateException("Progress tracking latch not set. Cannot wait until countdown latch is set");
        
        _progressLatch.await(time, tmu);
    }

    /**
     * Blocks with no time limit until the latch reaches zero. ModelDataFuture.get catches the
     * IllegalStateException and retries until a latch is set.
     */
    public void waitForCompletion() throws InterruptedException {
        if (_progressLatch == null)
            throw new IllegalStateException("Progress tracking latch not set. Cannot wait until countdown latch is set");

        _progressLatch.await();
    }

    /**
     * Shows the notification (skipped when null), the three flags and the latch. The impact graph,
     * the calculated model and the model data are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DeltaModel [");
        if (serviceNotification != null) {
            builder.append("serviceNotification=");
            builder.append(serviceNotification);
            builder.append(", ");
        }
        if (serviceImpactGraphFetched != null) {
            builder.append("serviceImpactGraphFetched=");
            builder.append(serviceImpactGraphFetched);
            builder.append(", ");
        }
        if (modelCalculationCompleted != null) {
            builder.append("modelCalculationCompleted=");
            builder.append(modelCalculationCompleted);
            builder.append(", ");
        }
        if (modelDeltaComparisonComplete != null) {
            builder.append("modelDeltaComparisonComplete=");
            builder.append(modelDeltaComparisonComplete);
            builder.append(", ");
        }
        if (_progressLatch != null) {
            builder.append("_progressLatch=");
            builder.append(_progressLatch);
        }
        builder.append("]");
        return builder.toString();
    }
}
