/*
 * Builds the right-click popup menu for one cell node in the console cell tree. The constructor
 * looks the cell up in McCellCache by its identifier and creates every menu item with a listener
 * that passes the work to ConsoleCellTree, a dialog or an editor. It then picks which items to
 * attach from the cell status, whether the tree has cell control enabled, the remote-action system
 * property, an ACL permission and the cell's protocol version. For a connected cell at protocol
 * version 4 or above, it registers a component-bus consumer and then fires a request. The matching
 * reply reaches handleEventReceptionEnabledChanged, which swaps the first cell-control item
 * between pause and resume.
 */
package com.zaldetra.sms.console.beans.celltree;

import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.AliasFormula.AliasFormulaEditor;
import com.zaldetra.sms.console.beans.AliasFormula.SingletonFactory;
import com.zaldetra.sms.console.beans.util.gui.ISetReturnCode;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.CredentialsDialog;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CellIdentifier;
import com.quamevan.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The menu contents are fixed when the instance is constructed, apart from the pause/resume swap.
 * To show the cell's current state, a new instance has to be built each time.
 */
public class CellNodePopUp extends JPopupMenu
{
    // The Java resource bundle keys
    private static final String CONNECT_CELL_KEY   = "connectCell";
    /**
     * These keys are looked up in the resource bundle passed to the constructor.
     * ResourceBundle.getString throws MissingResourceException for an absent key, which aborts
     * construction of the whole popup.
     */
    private static final String DISCONNECT_CELL_KEY = "disconnectCell";
    private static final String CELL_CONTROL_KEY   = "cellControl";
    private static final String PAUSE_KEY          = "pause";
    private static final String RESUME_KEY         = "resume";
    private static final String RESTART_KEY        = "restart";
    private static final String STOP_KEY           = "stop";
    private static final String BUILDSTATE_KEY     = "buildState";
    private static final String PROPAGATE_KEY      = "propagate";
    private static final String PROPAGATE_ALL_KEY  = "propagate.all";
    private static final String PROPAGATE_CELL_KEY = "propagate.cell";
    private static final String METRICS_KEY        = "metrics";
    private static final String METRICS_ENABLE_KEY = "metrics.enable";
    private static final String METRICS_DISABLE_KEY = "metrics.disable";
    private static final String METRICS_RESET_KEY  = "metrics.reset";
    private static final String RELOAD_KEY         = "reload";
    private static final String RELOAD_ALL_KEY     = "reload.all";
    private static final String KB_KEY            = "kb";
    private static final String CONFIGURATION_KEY  = "configuration";
    private static final String DIRECTORY_KEY     = "directory";
    private static final String TRACE_KEY         = "trace";
    private static final String VIEW_CELLINFO_KEY = "viewCellInfo";
    private static final String EDIT_PROPERTIES_KEY = "editProperties";
    private static final String EVENT_ALIAS_FORMULA_KEY = "event_alias_formula";

    private static final String BEM                = "EM";


    // The menu items
    private JMenuItem _disconnectCellMenuItem;
    private JMenuItem _connectCellMenuItem;

    /**
     * The first child of this menu is either the pause item or the resume item.
     * handleEventReceptionEnabledChanged depends on that, because it replaces whatever sits at
     * index 0.
     */
    private JMenu _cellControlMenu;
    private JMenuItem _pauseMenuItem;
    private JMenuItem _resumeMenuItem;
    private JMenuItem _restartMenuItem;
    private JMenuItem _stopMenuItem;
    private JMenuItem _buildStateMenuItem;

    private JMenu _reloadMenu;
    private JMenuItem _reloadAllMenuItem;
    private JMenuItem _reloadKbMenuItem;
    private JMenuItem _reloadDirMenuItem;
    private JMenuItem _reloadConfigMenuItem;
    private JMenuItem _reloadTraceMenuItem;

    private JMenu _propagateMenu;
    private JMenuItem _propagateAllMenuItem;
    private JMenuItem _propagateToMenuItem;

    private JMenu _metricsMenu;
    private JMenuItem _metricsOnMenuItem;
    private JMenuItem _metricsOffMenuItem;
    private JMenuItem _metricsResetMenuItem;

    private JMenuItem _viewCellInfoMenuItem;
    private JMenuItem _editPropertiesMenuItem;
    private JMenuItem _eventAliasFormula;

    // Reference to the cache information Object
    private CellIdentifier _cellId;
    /**
     * These values are resolved once in the constructor, and every listener reads them when
     * clicked. _cellStatus is compared by reference against the McCellCache status constants.
     */
    private IMcCell        _mcCell;
    private Object         _cellStatus;
    /**
     * This consumer is created only when the tree has cell control enabled. It is registered on
     * the bus only for a connected cell whose protocol version is 4 or higher.
     */
    private ICBDataConsumer _eventReceptionEnabledChangesConsumer;

    // Resource bundle keys
    private static final String EDIT_MENU = "edit";
    /**
     * These keys label the edit submenu and its two entries. That submenu is the one group added
     * to the popup whatever the cell status.
     */
    private static final String ADMIN_PROPS = "admin_props";
    private static final String SERVER_PROPS = "server_props";

    // menu items
    private JMenu _editproperties;
      private JMenuItem _jscellproperties;

    // Logger instance
    private static Log log = Log.getLogInstance("Admin",false);


    /**
     * Create a popup menu
     *
     * @param cellTree  The cell tree managing the node upon which the mouse button was clicked
     * @param cellId     The CellIdentifier instance associated with the currently selected node
     */
    public CellNodePopUp( final ConsoleCellTree  cellTree,
    		             final ResourceBundle    resourceBundle,
                          CellIdentifier    cellId )
    {
        // set the cell identifier
        _cellId      = cellId;

        // The cache entry is dereferenced on the next line, so the constructor assumes the cache
        // already holds a cell under this identifier.
        _mcCell = McCellCache.getInstance().getCellByName( _cellId.getIdentifier() );
        // The status is captured once. A cell that connects or disconnects after this point keeps
        // the menu chosen here.
        _cellStatus = _mcCell.getStatus();

        // Connect cell menu item
        //
            // Construct the menu item
            //
            _connectCellMenuItem  = new JMenuItem( resourceBundle.getString( CONNECT_CELL_KEY ) );

            // Add the action listener
            //
            _connectCellMenuItem.addActionListener( new ActionListener( ) {

            	// This reads the _mcCell field when clicked, so it acts on the cache entry
            	// resolved at construction.
            	public void actionPerformed( ActionEvent e ) {
            		// connect the cell
            		cellTree.connect( _mcCell );
            	}
            } );


        // Disconnect cell menu item
        //
            // Construct the menu item
            //
            _disconnectCellMenuItem  = new JMenuItem( resourceBundle.getString( DISCONNECT_CELL_KEY ) );

            // Add the action listener
            //
            _disconnectCellMenuItem.addActionListener( new ActionListener( ) {

            	public void actionPerformed( ActionEvent e ) {
            		// Diconnect the cell
            		cellTree.disconnect( _mcCell );
            	}
            } );


        // View Cell Information menu item
        //
            // Construct the menu item
            //
            _viewCellInfoMenuItem = new JMenuItem( resourceBundle.getString( VIEW_CELLINFO_KEY ) );

            // Add the action listener
                //
                _viewCellInfoMenuItem.addActionListener( new ActionListener( ) {
                    // View cell info works from the identifier alone, while connect and disconnect
                    // pass the cached IMcCell object.
                    public void actionPerformed( ActionEvent e ) {
                            // perform the about cell command
                            cellTree.aboutCell( _cellId );
                    }
                } );

            // Edit Cell Properties menu item
            //
            _editPropertiesMenuItem = new JMenuItem( resourceBundle.getString( EDIT_PROPERTIES_KEY ) );

            // The edit submenu collects the admin properties item and the server properties item.
            // It is appended after a separator at the very end of the constructor in every case.
            _editproperties = new JMenu(resourceBundle.getString(EDIT_MENU));
	            _editPropertiesMenuItem = new JMenuItem(resourceBundle.getString(ADMIN_PROPS));
	                  _editPropertiesMenuItem.addActionListener(new ActionListener( ) {
	                      public void actionPerformed( ActionEvent e ) {
	                          // Only the identifier is passed. The tree resolves the properties to
	                          // edit from it.
	                          cellTree.editCellProps( _cellId);
	                      }
	                  } );

            _editproperties.add(_editPropertiesMenuItem);

            /*
             * Alias Formula Menu
             */
            _eventAliasFormula = new JMenuItem(
            		resourceBundle.getString(EVENT_ALIAS_FORMULA_KEY));

            // Alias formula editing is built for every cell. It is attached only for a connected
            // cell whose ACL check for alias formula create/edit/delete succeeds.
            _eventAliasFormula.addActionListener(
            		new ActionListener()
                  {
                      public void actionPerformed(ActionEvent e )
                      {
                         //passing cell Id name to alias formula
            			 AliasFormulaEditor editor =
                          AliasFormulaEditor.getInstance(_cellId.getIdentifier());
            			 // getInstance is keyed by the cell identifier, so the editor shown is the
            			 // one for this cell.
            			 editor.showMe();
                      }
                  }
            );



            _jscellproperties = new JMenuItem(resourceBundle.getString(SERVER_PROPS));
            _jscellproperties.addActionListener(new ActionListener( ) {
                      public void actionPerformed( ActionEvent e ) {
                          // Any exception from the mediator is logged here and not rethrown, so a
                          // failure to open the server properties GUI does not escape into the
                          // Swing event thread.
                          try
                          {
                            ServerCellPropertyMediator.getInstance()
                                .showConfigGui(false,_cellId);
                          }
                          catch(Exception ex)
                          {
                              log.logErr( ex.getMessage(), ex );
                          }
                      }
            } );

            _editproperties.add(_jscellproperties);

        // If cell control is enabled
        //
        if( cellTree.isCellControlEnabled() )
        {
            // The consumer expects a Vector in which element 0 is the cell name and element 1 is a
            // Boolean. Events for other cells leave it registered and do nothing. For example,
            // with data ["cellA", Boolean.TRUE] and _cellId "cellA", it unregisters and then calls
            // the handler with true.
            this._eventReceptionEnabledChangesConsumer =
                new ICBDataConsumer() {
                    public void dataAvailable(IComponentBusEvent cbe)
                    {
                        Vector data = (Vector)cbe.getData();
                        String cellName = (String)data.get(0);

                        if (cellName.equals(_cellId.getIdentifier()))
                        {
                            // The consumer removes itself before handling, so it processes exactly
                            // one matching reply per popup. A later change for the same cell does
                            // not update this menu.
                            cellTree.getBusCoord().removeConsumer(this,
                                               "mccellcache_celleventreceptionenabled");

                            boolean eventReceptionEnabled = ((Boolean)data.get(1)).booleanValue();
                            handleEventReceptionEnabledChanged(eventReceptionEnabled);
                        }
                    }
                };

            // Reload menu
            //
                // Construct the menu item
                //
                _reloadMenu = new JMenu( resourceBundle.getString( RELOAD_KEY ) );

               // Reload All comes first, followed by a separator and then the four single-target
               // reloads: knowledge base, directory, configuration and trace.
               _reloadAllMenuItem = new JMenuItem(resourceBundle.getString(RELOAD_ALL_KEY));
               _reloadAllMenuItem.addActionListener( new ActionListener( ) {
                   public void actionPerformed( ActionEvent e ) {
                       cellTree.reloadAllCell(_cellId);
                      }
                  }
              );

                _reloadMenu.add( _reloadAllMenuItem );
                _reloadMenu.addSeparator();


                // KnowledgeBase
                _reloadKbMenuItem = new JMenuItem( resourceBundle.getString( KB_KEY ) );
                _reloadKbMenuItem.addActionListener( new ActionListener( ) {
                    public void actionPerformed( ActionEvent e ) {
                        cellTree.reloadKbCell(_cellId);
                       }
                   }
               );
                _reloadMenu.add( _reloadKbMenuItem );

                // Directory
                _reloadDirMenuItem = new JMenuItem( resourceBundle.getString( DIRECTORY_KEY ) );
                _reloadDirMenuItem.addActionListener( new ActionListener( ) {
                    public void actionPerformed( ActionEvent e ) {
                        cellTree.reloadDirCell(_cellId);
                       }
                   }
               );
               _reloadMenu.add( _reloadDirMenuItem );

               // Configuration
               _reloadConfigMenuItem = new JMenuItem( resourceBundle.getString( CONFIGURATION_KEY ) );
               _reloadConfigMenuItem.addActionListener( new ActionListener( ) {
                   public void actionPerformed( ActionEvent e ) {
                       cellTree.reloadConfigCell(_cellId);
                      }
                  }
              );
               _reloadMenu.add( _reloadConfigMenuItem );

               // Trace file
               _reloadTraceMenuItem = new JMenuItem( resourceBundle.getString( TRACE_KEY ) );
               _reloadTraceMenuItem.addActionListener( new ActionListener( ) {
                   public void actionPerformed( ActionEvent e ) {
                       cellTree.reloadTraceCell( _cellId );
                      }
                  }
              );
               _reloadMenu.add( _reloadTraceMenuItem );


             // Cell control menu
             //
             // Construct the menu item
                 //
                 _cellControlMenu = new JMenu( resourceBundle.getString( CELL_CONTROL_KEY ) );

                 // Pause menu item
                 //
                 _pauseMenuItem  = new JMenuItem( resourceBundle.getString( PAUSE_KEY ) );

                 // Add the action listener
                 _pauseMenuItem.addActionListener( new ActionListener( ) {
                     public void actionPerformed( ActionEvent e ) {
                         cellTree.pauseCell( _cellId );
                     }
                 } );

                   // resume menu item
                   //
                   _resumeMenuItem  = new JMenuItem( resourceBundle.getString( RESUME_KEY ) );

                   // Add the action listener
                   _resumeMenuItem.addActionListener( new ActionListener( ) {
                       public void actionPerformed( ActionEvent e ) {
                           cellTree.resumeCell( _cellId );
                       }
                   } );

                   // Exactly one of pause or resume is added, picked by the cell's current
                   // event-reception flag. This keeps the index-0 position that
                   // handleEventReceptionEnabledChanged replaces. If remote actions are not
                   // allowed, nothing is added and the menu stays empty.
                   if( isActionAllowed() )
                   {
                        // If the cell event reception is enabled, add the pause menu item to the cell
                        // control menu, else, add the resume menu item
                        //
                        if( _mcCell.getEventReceptionEnabled() )
                        	_cellControlMenu.add( _pauseMenuItem );

                        if( !_mcCell.getEventReceptionEnabled() )
                        	_cellControlMenu.add( _resumeMenuItem );
                        _cellControlMenu.addSeparator();
                   }


                 // Cell control restart menu item
                 //
                     // Construct the menu item
                     //
                     _restartMenuItem = new JMenuItem( resourceBundle.getString( RESTART_KEY ) );

                     // Add the action listener
                     //
                     _restartMenuItem.addActionListener( new ActionListener( ) {

                         public void actionPerformed( ActionEvent e ) {

                             // Perform the restart command
                             //
                             cellTree.restartCell( _cellId );
                         }
                     } );

                     // Restart, stop and build state follow the same remote-action gate, so with
                     // the property off the control menu holds no items. The menu is only attached
                     // to the popup under that same gate.
                     if( isActionAllowed() )
                     {
                     // Add the menu item
                     //
                     	_cellControlMenu.add( _restartMenuItem );
                     }

                     // _stopMenuItem menu item
                     //
                     // Construct the menu item
                     //
                     _stopMenuItem  = new JMenuItem( resourceBundle.getString( STOP_KEY ) );

                     // Add the action listener
                     //
                     _stopMenuItem.addActionListener( new ActionListener( ) {

                         public void actionPerformed( ActionEvent e ) {

                             // Perform the stop command
                             //
                             cellTree.stopCell( _cellId );
                         }
                     } );

                     // A separator splits pause/resume/restart/stop from build state.
                     if( isActionAllowed() )
                     {
                     // Add the menu item
                     //
                     _cellControlMenu.add( _stopMenuItem );
                     _cellControlMenu.addSeparator();
                     }

                     // _buildStateMenuItem menu item
                     //
                     // Construct the menu item
                     //
                     _buildStateMenuItem  = new JMenuItem( resourceBundle.getString( BUILDSTATE_KEY ) );

                     // Add the action listener
                     //
                     _buildStateMenuItem.addActionListener( new ActionListener( ) {

                         public void actionPerformed( ActionEvent e ) {

                             // Perform the build state command
                             //
                             cellTree.buildStateCell( _cellId );
                         }
                     } );

                     if( isActionAllowed())
                     {
                     // Add the menu item
                     //
                     _cellControlMenu.add( _buildStateMenuItem );
                     }

                 // Propagate menu
                 //
                     // Construct the menu item
                     //
                     _propagateMenu = new JMenu( resourceBundle.getString( PROPAGATE_KEY ) );

                     // Propagate all menu item
                     //
                         // Construct the menu item
                         //
                         _propagateAllMenuItem = new JMenuItem( resourceBundle.getString( PROPAGATE_ALL_KEY ) );

                         // Add the action listener
                         //
                         _propagateAllMenuItem.addActionListener( new ActionListener( ) {

                             // A null destination is what distinguishes propagate-all from the
                             // propagate-to item, which passes the destination chosen in a dialog.
                             public void actionPerformed( ActionEvent e ) {

                                 // Perform the propagate command
                                 //
                                 cellTree.propagateCell( _cellId, null );
                             }
                         } );

                         _propagateMenu.add( _propagateAllMenuItem );

                         // Propagate to menu item
                         //
                         // Construct the menu item
                         //
                         _propagateToMenuItem = new JMenuItem( resourceBundle.getString( PROPAGATE_CELL_KEY ) + "..." );

                         // Add the action listener
                         //
                         _propagateToMenuItem.addActionListener( new ActionListener( ) {

                             public void actionPerformed( ActionEvent e ) {

                                 // Construct the propagate dialog
                                 //
                                 JFrame owner = Framework.getInstance().getApplicationFrame();
                                 // The dialog is owned by the application frame and receives the
                                 // tree and cell, and it reports its outcome through the
                                 // ISetReturnCode callback.
                                 final PropagateDialog propagateDialog = new PropagateDialog( owner, cellTree,_cellId );
                                 propagateDialog.setISetReturnCode( new ISetReturnCode()
                                                                             {
                                                                                // A return code of 1 means the dialog was dismissed,
                                                                                // and nothing is sent. Any other code propagates to
                                                                                // the destination the dialog holds.
                                                                                public void setReturnCode( int rc )
                                                                                {
                                                                                    // If the dialog was dismissed, return
                                                                                    //
                                                                                    if( rc == 1 )
                                                                                        return;

                                                                                    // Otherwise handle the propagate command
                                                                                    //
                                                                                    cellTree.propagateCell( _cellId, propagateDialog.getDestination() );
                                                                                }
                                                                            }
                                                                 );

                                 // Pack the dialog
                                 //
                                 propagateDialog.pack();

                                 // Set the dialog visible
                                 //
                                 propagateDialog.setVisible( true );
                             }
                         } );

                         _propagateMenu.add( _propagateToMenuItem );


                 // Metrics menu
                 //
                     // Construct the menu item
                     //
                     _metricsMenu = new JMenu( resourceBundle.getString( METRICS_KEY ) );

                     // Enable menu item
                     //
                         // Construct the menu item
                         //
                         _metricsOnMenuItem = new JMenuItem( resourceBundle.getString( METRICS_ENABLE_KEY ) );

                         // Add the action listener
                         //
                         _metricsOnMenuItem.addActionListener( new ActionListener( ) {

                             // The metrics-on command is sent before the credentials prompt. A
                             // successful login disables this item; any other result enables it
                             // again.
                             public void actionPerformed( ActionEvent e ) {

                                 // Perform the metricsOn command
                                 //
                                 cellTree.metricsOnCell( _cellId );
                                  CredentialsDialog loginDialog = CredentialsDialog.getInstance();
                                                     if (loginDialog.showMe(true) == CredentialsDialog.SUCCESS)
                                                     {
                                                          if(_metricsOnMenuItem.isEnabled())
                                                          { _metricsOnMenuItem.setEnabled(false); }
                                                     }
                                                     else
                                                     {
                                                         _metricsOnMenuItem.setEnabled(true);
                                                     }
                             }
                         } );

                           // Disable menu item
                           //
                               // Construct the menu item
                               //
                               _metricsOffMenuItem = new JMenuItem( resourceBundle.getString( METRICS_DISABLE_KEY ) );

                               // Add the action listener
                               //
                               _metricsOffMenuItem.addActionListener( new ActionListener( ) {

                                   // The metrics-off command is also sent first. A successful
                                   // login flips the item's enabled state, and an unsuccessful one
                                   // leaves it as it was.
                                   public void actionPerformed( ActionEvent e ) {

                                   // Perform the metricsOff command
                                   //
                                   cellTree.metricsOffCell( _cellId );
                                   CredentialsDialog loginDialog = CredentialsDialog.getInstance();
                                                       if (loginDialog.showMe(true) == CredentialsDialog.SUCCESS)
                                                       {
                                                            if(_metricsOffMenuItem.isEnabled())
                                                            { _metricsOffMenuItem.setEnabled(false); }
                                                            else
                                                            { _metricsOffMenuItem.setEnabled(true); }
                                                       }
                               }


                                   } );

                                   // A metrics-on time of zero selects the enable item, and any
                                   // other value selects the disable item. The menu therefore
                                   // carries exactly one of the two, plus reset.
                                   if( _mcCell.getMetricsOnTime() == 0 )
                                       _metricsMenu.add( _metricsOnMenuItem );

                                   else
                                       _metricsMenu.add( _metricsOffMenuItem );

                                   // Reset menu item
                                   //
                                       // Construct the menu item
                                       //
                                       _metricsResetMenuItem = new JMenuItem( resourceBundle.getString( METRICS_RESET_KEY ) );


                                       // Add the action listener
                                       //
                                       _metricsResetMenuItem.addActionListener( new ActionListener( ) {

                                           public void actionPerformed( ActionEvent e ) {

                                               // Perform the metricsReset command
                                               //
                                               cellTree.metricsResetCell( _cellId );
                                           }
                                       } );
                                           // Reset is always present in the metrics menu,
                                           // whichever toggle item was chosen.
                                           _metricsMenu.add( _metricsResetMenuItem );
        }

        // If the cell is disconnected, add the connect menu item.
        //
        if( _cellStatus == McCellCache.MCCELLSTATUS_DISCONNECTED )
             this.add( _connectCellMenuItem );

         // If the cell is connected, add the disconnect, view cell, cell 
         // control, reload, propagate and metrics menu items to the popup menu
         //
         if( _cellStatus == McCellCache.MCCELLSTATUS_CONNECTED )
         {
            // This runs only when the status captured at construction is the connected constant. A
            // disconnected cell gets only the connect item. A status equal to neither constant
            // gets neither group, so the popup holds just the final separator and the edit
            // submenu.
            this.add( _disconnectCellMenuItem );
            this.add( _viewCellInfoMenuItem );
            // The comparison below unboxes this Boolean, so the ACL coordinator has to return a
            // non-null value.
            Boolean bPermissions = SingletonFactory
                                         .getAclCoord()
                                         .isAccessEnabled("alias_formula_create_edit_delete");

            if(true == bPermissions)
            {
               this.addSeparator();
               this.add(_eventAliasFormula);
            }

            if( isActionAllowed())
            {
               // The control, reload, propagate and metrics menus are created only inside the
               // cell-control block of the constructor. This check stops null menus from being
               // added when cell control is disabled.
               if (cellTree.isCellControlEnabled())
               {
                  this.addSeparator();
                  this.add(_cellControlMenu);
                  this.add(_reloadMenu);
                  this.add(_propagateMenu);
                  this.add(_metricsMenu);

               // If the cell protocol version does not support cell control,
               // set the cell control menu itemes to disabled

               if(_mcCell.getProtocolVersion() < 4)
               {
                   // Below protocol version 4 the menus stay visible but are greyed out. For
                   // example, a version-3 cell shows Cell Control, Reload, Propagate and Metrics
                   // all disabled, and no bus consumer is registered for it.
                   _cellControlMenu.setEnabled( false );
                   if( isActionAllowed() )
                   {
                   _reloadMenu.setEnabled( false );
                   _reloadAllMenuItem.setEnabled( false );
                   _reloadKbMenuItem.setEnabled( false );
                   _reloadDirMenuItem.setEnabled( false );
                   _reloadConfigMenuItem.setEnabled( false );
                   _reloadTraceMenuItem.setEnabled( false );

                   _buildStateMenuItem.setEnabled(false);

                   _pauseMenuItem.setEnabled(false);
                   _resumeMenuItem.setEnabled(false);
                   _restartMenuItem.setEnabled(false);
                   _stopMenuItem.setEnabled(false);

                   _propagateMenu.setEnabled( false );

                   _metricsMenu.setEnabled(false);
                   }

               }
               // Otherwise add the event reception enabled changes consumer
               //
               else
               {

                   // The consumer is registered before the request is fired, so a reply published
                   // during fireDataAvailable is not missed.
                   cellTree.getBusCoord().addConsumer( this._eventReceptionEnabledChangesConsumer,
                                            "mccellcache_celleventreceptionenabled" );

                   /* publish a requst for eventReceptionEnabled */
                   CBDataAvailableEvent e = new CBDataAvailableEvent( this,
                                                  "mccellcache_eventreceptionenabled_request",
                                                  _cellId.getIdentifier());

                   // The request carries the cell identifier as its data. The reply is expected on
                   // the mccellcache_celleventreceptionenabled topic that the consumer listens on.
                   cellTree.getBusCoord().fireDataAvailable(e,
                                     "mccellcache_eventreceptionenabled_request");


               }
               }
            }
        }
        //Add the cell property menu
        this.addSeparator();
        // The edit properties submenu is appended after a separator regardless of cell status, ACL
        // or remote-action setting.
        this.add(_editproperties);
    }


    /**
     * This is called from the bus consumer once per popup. It is synchronized on the popup
     * instance and replaces the item at index 0 of the control menu, which the constructor filled
     * with pause or resume under the same remote-action gate.
     */
    protected synchronized void handleEventReceptionEnabledChanged(boolean eventReceptionEnabled)
    {
        // Only service request if Remote Action Flag is enabled
        if( isActionAllowed() )
        {
            // Removing index 0 before inserting keeps exactly one of pause and resume in the menu.
            // Inserting alone would show both.
            this._cellControlMenu.remove(0);
            if (eventReceptionEnabled)
            {
                this._cellControlMenu.insert(_pauseMenuItem, 0);
            }
            else
            {
                this._cellControlMenu.insert(_resumeMenuItem, 0);
            }
            // Revalidate and repaint make an already-open control submenu show the swapped item at
            // once.
            this._cellControlMenu.revalidate();
            this._cellControlMenu.repaint();
        }
    }


    /**
     * The system property is read on every call, so the constructor and handler each see its value
     * at that moment.
     */
    public static boolean isActionAllowed(){
        String value = System.getProperty(Constants.REMOTE_ACTION_ENABLE_PROPERTY,"false");
        // Boolean(String) yields true only for "true" in any letter case. An absent property falls
        // back to "false", and any other text also gives false.
        return (new Boolean(value)).booleanValue();
    }
}
