package com.zaldetra.sms.console.framework;

/**
 * A panel owned by a component. This panel holds in a single container all
 * it needs and is managed by the owner component. The console will either
 * add or remove it from view.
 * <p>
 * An IComponentPanel can be part of IPluggableComponent or one of the subservers.
 * <p>
 */
public interface IComponentPanel
{

    /**
     * Same signature as Component.getName, so Swing panels satisfy it directly.
     */
    public abstract String getName();
}
