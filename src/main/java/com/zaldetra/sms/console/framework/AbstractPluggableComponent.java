package com.zaldetra.sms.console.framework;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**************************************************************************
 * This class is a developer kit built to help in the creation of new
 * components. The intent is to abstract away the most basic parts of
 * working with the component interface.
 * <p>
 * The container is kept by this class and exposed through the
 * getContainer() method.
 * </p>
 *
 *************************************************************************/
public abstract class AbstractPluggableComponent
    implements IPluggableComponent
{
    // ------------------------------------------------------------
    // Keep these private to guarantee their meaning
    //
    private static final int INIT_TYPE         = 0;
    private static final int DESTRUCT_TYPE     = 1;
    private static final int SHOW_TYPE         = 2;
    private static final int HIDE_TYPE         = 3;
    private static final int REMOVE_TYPE       = 4;
    private static final int ADD_TYPE          = 5;
    // ------------------------------------------------------------

    private IPluggableComponentContainer _container;

    /***********************************************************************
     * Add a component listener.
     **********************************************************************/
    @Override
    public void addComponentListener (IComponentListener listener)
    {
        _listeners.add(listener);
    }

    /***********************************************************************
     * Remove a component listener.
     **********************************************************************/
    @Override
    public void removeComponentListener (IComponentListener listener)
    {
        _listeners.remove(listener);
    }

    /***********************************************************************
     * It makes sense to override this method and fire events whenever
     * they are needed.
     **********************************************************************/
    protected void fireComponentEvent (ComponentEvent event, int type)
    {
        // The type selects which listener method runs. A value outside 0 to 5 matches no case, so
        // the listeners are walked but none is notified.
        Iterator i = new LinkedList(_listeners).iterator();
        while (i.hasNext())
        {
            IComponentListener l = (IComponentListener)i.next();
            switch (type)
            {
            case INIT_TYPE:
                l.componentInit(event);
                break;
            case DESTRUCT_TYPE:
                l.componentDestruct(event);
                break;
            case SHOW_TYPE:
                l.componentShow(event);
                break;
            case HIDE_TYPE:
                l.componentHide(event);
                break;
            case REMOVE_TYPE:
                l.componentRemove(event);
                break;
            case ADD_TYPE:
                l.componentAdd(event);
                break;
            }
        }
    }

    /**
     * This method is called immediately after component has been added.
     * Any initialization actions should occur in this method versus in
     * by calling back to the console.
     */
    @Override
    public void init (IPluggableComponentContainer container)
    {
        // The container is stored before listeners run, so getContainer() inside componentInit
        // returns the new container.
        _container=container;

        fireComponentEvent(new ComponentEvent(this), INIT_TYPE);
    }

    /**
     * This method is called when component is being removed. If there is
     * something that needs to be done prior to removing (disposing) of
     * the panel, this method should call back to the console by this time.
     */
    @Override
    public void destruct ()
    {
        // Listeners hear the destruct before they are cleared. Afterwards the list is empty, and
        // later events reach nobody until listeners register again.
        fireComponentEvent(new ComponentEvent(this), DESTRUCT_TYPE);

        // Lose the reference to the container.
        _container = null;

        _listeners.clear();
    }

    /**
     * The owner container has become active. This callback should do handling
     * related to showing panel in GUI.
     */
    @Override
    public void show ()
    {
        fireComponentEvent(new ComponentEvent(this), SHOW_TYPE);
    }

    /**
     * The owner container has become inactive. This callback should do handling
     * related with hiding panel in GUI.
     */
    @Override
    public void hide ()
    {
        fireComponentEvent(new ComponentEvent(this), HIDE_TYPE);
    }

    /**
     * The owner container has become invisible. This callback should do handling
     * related with hiding panel in GUI.
     */
    @Override
    public void remove ()
    {
        fireComponentEvent(new ComponentEvent(this), REMOVE_TYPE);
    }
    /**
     * The owner container has become visible. This callback should do handling
     * related with showing panel in GUI.
     */
    @Override
    public void add ()
    {
        fireComponentEvent(new ComponentEvent(this), ADD_TYPE);
    }

    @Override
    public AbstractComponentPanel getComponentDisplay()
    {
        // Null here means this component has no display panel.
        return null;
    }

    /**
     * Default implementation, no access function.
     */
    @Override
    public String getAclAccessFunction()
    {
        // Null means no ACL function guards this component.
        return null;
    }           
    
    /**
     * This call provides access to the container for this component.
     */
    public IPluggableComponentContainer getContainer()
    {
        // Null before init and after destruct.
        return _container;
    }

    /**
     * Synchronized so add and remove calls from different threads do not corrupt the list.
     */
    private List _listeners =
        Collections.synchronizedList(new LinkedList());
}
