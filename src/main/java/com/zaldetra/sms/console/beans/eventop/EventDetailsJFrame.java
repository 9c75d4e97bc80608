package com.zaldetra.sms.console.beans.eventop;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails;
import com.zaldetra.sms.console.beans.extdetails.IDetailProvider;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * A JFrame for event details
 */
class EventDetailsJFrame extends BMCJFrame implements IConfigurationLoadListener
{
   /* Keys and attributes for persistence */
   private static final String BOUNDS_CONFIG_KEY = "details_bounds";

   /**
    * Default frame size, also used to centre the frame over the application frame.
    */
   private static final int DEFAULT_WIDTH = 300;
   private static final int DEFAULT_HEIGHT = 500;

   private static final String TITLE_KEY = "title";
   
   private static final String NOTES_PROVIDER_NAME = "EventNotes";

   /** Configuration coordinator, which allows persistence of property values. */
   private static ConfigurationCoordinator _config = SingletonFactory.getConfigInstance();

   /** I18N coordinator, used to access resource bundles */
   private static I18NCoordinator _i18n = SingletonFactory.getI18NInstance();

   /** Resource bundle we use to get our bundles */
   private static ResourceBundle _detailsFrameBundle = _i18n.getResource(Constants.EVENTDETAILS_FRAME_RESOURCE);

   /** the event details panel */
   private ExtendedDetails _details;

   /** the listener registered with the cell cache */
   private cellStatusListener _cellStatusListener;

   /**
    * Creates a frame for event detail
    */
   EventDetailsJFrame()
   {
      // Set frame title
      super(_detailsFrameBundle.getString(TITLE_KEY) + " - " + Framework.getInstance().getTitle());

      // Closing disposes the frame rather than hiding it.
      setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);

      // Set the default layout mgr.
      getContentPane().setLayout(new BorderLayout());

      // Set the preferred size from the configuration, or if not defined
      // then use defaults.  Also add the listener to detect when user
      // closes the frame and save current configuration.
      String boundsStr = _config.getConfParam(BOUNDS_CONFIG_KEY);
      // _details stays null until setDetailsPanel is called. setCellEvent, destruct and the
      // closing handler all dereference it.
      _details = null;
      if (boundsStr != null)
      {
         Rectangle r = new Rectangle();
         // Stored bounds are "x,y,width,height" as written by saveConfig, e.g. "100,50,300,500".
         // Fewer than four tokens throws NoSuchElementException, and a non-integer token throws
         // NumberFormatException.
         StringTokenizer st = new StringTokenizer(boundsStr,",");
         r.x = Integer.parseInt(st.nextToken());
         r.y = Integer.parseInt(st.nextToken());
         r.width = Integer.parseInt(st.nextToken());
         r.height = Integer.parseInt(st.nextToken());
         setBounds(r);
      }
      else
      {
         setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
         Rectangle fmwk = Framework.getInstance().getApplicationFrame().getBounds();
         // Centres the default frame. With an application frame at x=0 and width 1000, x = 0 + 500
         // - 150 = 350.
         int x = fmwk.x + (fmwk.width / 2) - (DEFAULT_WIDTH / 2);
         int y = fmwk.y + (fmwk.height / 2) - (DEFAULT_HEIGHT / 2);
         setLocation(x, y);
      }

      addWindowListener(new WindowAdapter()
         {
            public void windowClosing(WindowEvent e)
            {
               /* Save the new location/width/height of the frame */
               saveConfig();

               // Bounds are saved before dispose. The notes provider is reset afterwards, and
               // skipped when absent.
               dispose();
               IDetailProvider provider = _details.getProviderListInMode(NOTES_PROVIDER_NAME);
               if (provider != null)
               {
                  // reset the status in the notes panel
                  provider.reset();
               }
            }
         });
      /* We want to be notified when configuration is loaded again */
      _config.addConfigurationLoadListener(this);
      // Any cell disconnect disposes this frame.
      _cellStatusListener = new cellStatusListener();
      CellCache.getInstance().addCellStatusListener(_cellStatusListener);

   }

   public void setDetailsPanel(ExtendedDetails detailsPanel)
   {
      getContentPane().add(detailsPanel, BorderLayout.CENTER);
      _details = detailsPanel;
   }

   /**
    * Shows the given cell event in the details panel.
    *
    * @param event the cell event to show
    */
   public void setCellEvent(CellEvent event)
   {
      _details.setCellEvent(event);
   }

   /**
    * Cleanup by removing listeners
    */
   public void destruct()
   {
       _details.destruct();
      _config.removeConfigurationLoadListener(this);
      CellCache.getInstance().removeCellStatusListener(_cellStatusListener);
      dispose();
      
      // Methods that use _details must not be called after destruct.
      _details = null;
   }

   /**
    ** Reloads configuration from the config file.
    **/
   public void reloadConfig()
   {
      // Same parsing and fallback as the constructor, with the same exceptions on malformed
      // bounds.
      String boundsStr = _config.getConfParam(BOUNDS_CONFIG_KEY);
      if (boundsStr != null)
      {
         Rectangle r = new Rectangle();
         StringTokenizer st = new StringTokenizer(boundsStr,",");
         r.x = Integer.parseInt(st.nextToken());
         r.y = Integer.parseInt(st.nextToken());
         r.width = Integer.parseInt(st.nextToken());
         r.height = Integer.parseInt(st.nextToken());
         setBounds(r);
      }
      else
      {
         setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
         Rectangle fmwk = Framework.getInstance().getApplicationFrame().getBounds();
         int x = fmwk.x + (fmwk.width / 2) - (DEFAULT_WIDTH / 2);
         int y = fmwk.y + (fmwk.height / 2) - (DEFAULT_HEIGHT / 2);
         setLocation(x, y);
      }
   }

   /**
    * Loads the default configuration values.
    */
   public void loadDefaults()
   {
      setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
      Rectangle fmwk = Framework.getInstance().getApplicationFrame().getBounds();
      int x = fmwk.x + (fmwk.width / 2) - (DEFAULT_WIDTH / 2);
      int y = fmwk.y + (fmwk.height / 2) - (DEFAULT_HEIGHT / 2);
      setLocation(x, y);
   }

   /**
    * Persists the configuration parameters (frame bounds)
    */
   private void saveConfig()
   {
      // Written in the "x,y,width,height" form that the constructor and reloadConfig parse.
      Rectangle r = this.getBounds();
      StringBuffer bounds = new  StringBuffer();
      bounds.append(r.x);
      bounds.append(",");
      bounds.append(r.y);
      bounds.append(",");
      bounds.append(r.width);
      bounds.append(",");
      bounds.append(r.height);

      /* Set these values into the configuration */
      _config.setConfParam(BOUNDS_CONFIG_KEY, bounds.toString());
   }

   private class cellStatusListener implements CellStatusListener
   {
      public void cellConnected(CellStatusEvent event) 
      {

      }

      public void cellDisconnected(CellStatusEvent event) 
      {
         // The event is not checked for which cell disconnected.
         dispose();
      }
   }
}
