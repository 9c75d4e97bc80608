package com.zaldetra.sms.console.beans.multipane;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.CoordinatorFactory;

import java.util.ResourceBundle;

/**
 * This class represents the MultiPane "component".  It is not a real
 * component; it provides the shared container, coordinators and
 * localized labels used by all MultiPane instances.
 */

public class MultiPaneComponent
   implements IConsoleBean
{
   /**
    * Resource bundle names and keys for menu labels and messages; each key must exist or getString
    * throws MissingResourceException during construction.
    */
   private static final String   ACTIONS_RESOURCE_NAME = "actions";
   private static final String   ACTION_LOCK    = "lock_action_label";
   private static final String   ACTION_UNLOCK  = "unlock_action_label";
   private static final String   ACTION_FLOAT   = "float_action_label";
   private static final String   ACTION_CLOSE   = "close_action_label";
   private static final String   MSG_RESOURCE_NAME = "msg";
   private static final String   MSG_MAXEXCEEDED = "max_exceeded_msg";

   /**
    * Set once by init(); stays null if construction throws, so getInstance() keeps returning null.
    */
   private static MultiPaneComponent _theInstance;

   /**
    * Returns the MultiPane component, or null if init() has not
    * been called yet.
    */
   public static MultiPaneComponent getInstance()
   {
      return _theInstance;
   }

   private IPluggableComponentContainer _container;
   private CoordinatorFactory _coordFactory;

   /**
    * Private so the only way to build one is through init(), which enforces a single instance.
    */
   private MultiPaneComponent(IPluggableComponentContainer container)
   {
      _container = container;

      // Create the Coordinator factory
      _coordFactory = new CoordinatorFactory(container, this);

      // Set up the labels for the popup menus
      ResourceBundle bundle = _coordFactory.getI18NCoord()
                                           .getResource(ACTIONS_RESOURCE_NAME);
      // Labels are read once here, so a locale change later is not picked up by this component.
      MultiPane.setLockLabels( bundle.getString(ACTION_LOCK),
                               bundle.getString(ACTION_UNLOCK) );
      MultiPane.setCloseLabel( bundle.getString(ACTION_CLOSE) );
      MultiPane.setFloatLabel( bundle.getString(ACTION_FLOAT) );

      // Set up the messages
      bundle = _coordFactory.getI18NCoord()
                            .getResource(MSG_RESOURCE_NAME);
      MultiPane.setMaxExceededMsg( bundle.getString(MSG_MAXEXCEEDED) );
   }

   /**
    * Only the first call has effect; later calls, even with another container, return without
    * touching the existing instance.
    */
   public static void init(IPluggableComponentContainer container)
   {
      if (_theInstance != null)
      {
         return;
      }
      _theInstance = new MultiPaneComponent(container);
   }

   /**
    * @see com.zaldetra.sms.console.framework.IConsoleBean#getName()
    */
   public String getName()
   {
      // Name and ID are the same string.
      return "MultiPane";
   }

   /**
    * @see com.zaldetra.sms.console.framework.IConsoleBean#getID()
    */
   public String getID()
   {
      return "MultiPane";
   }

   public IPluggableComponentContainer getContainer()
   {
      return _container;
   }

   public CoordinatorFactory getCoordFactory()
   {
      return _coordFactory;
   }
}
