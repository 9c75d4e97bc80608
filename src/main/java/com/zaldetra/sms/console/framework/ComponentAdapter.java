package com.zaldetra.sms.console.framework;

/**************************************************************************
 * The adapter pattern simplifies the creation of listener objects. It
 * implements every listener method with an empty body, so subclasses
 * override only the ones the code is interested in. The adapter is then
 * registered with the source and the events are received.
 *
 * For component listeners, the adapter is meant to make the developer
 * life a little easier.
 *
 *************************************************************************/
public class ComponentAdapter
    implements IComponentListener
{
        /**
         * Method invoked when component is initialized.
         */
        @Override
        public void componentInit(ComponentEvent e)
        {
        }

        /**
         * Method invoked when component is being destructed.
         */
        @Override
        public void componentDestruct(ComponentEvent e)
        {
        }

        /**
         * Method invoked when component is being shown.
         */
        @Override
        public void componentShow(ComponentEvent e)
        {
        }

        /**
         * Method invoked when component is being hidden.
         */
        @Override
        public void componentHide(ComponentEvent e)
        {
        }

        /**
         * Method invoked when component is being removed.
         */
        @Override
        public void componentRemove(ComponentEvent e)
        {
        }

        /**
         * Method invoked when component is being added.
         */
        @Override
        public void componentAdd(ComponentEvent e)
        {
        }
}
