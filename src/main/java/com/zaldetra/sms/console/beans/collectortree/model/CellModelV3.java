/*
 * Keeps the console's collector tree for one cell in step with that cell over the component bus,
 * with name parsing that depends on the protocol version. start registers four consumers and asks
 * for the cell's role names. The first role answer asks for the collector definition and later
 * role answers ask for collector changes, so roles are requested before definitions. The
 * definition answer gives static collectors, which are added at once, and dynamic templates. Each
 * change answer lists oids to remove, or instances to build from a template under a parent
 * collector that is already active. _activeCollectors indexes every shown collector by oid, and
 * _active2dynamic links each template-built collector to its template so that nested dynamic oids
 * can find their template. Polling events for this cell restart the role-then-change cycle, a
 * definition answer with no templates removes the polling consumer, and shutdown unregisters
 * everything and releases the maps.
 */
package com.zaldetra.sms.console.beans.collectortree.model;

import com.zaldetra.sms.console.beans.priorityengine.PriorityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.CollectorRoles;
import com.zaldetra.sms.util.DynamicCollectorTemplate;

import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class CellModelV3 extends AbstractCellModel
{

    
    //Cell version >= 3 only stuff
    
	private static final String DYNAMIC_COLLECTOR_IMAGE_FILENAME = "dynamic_collector.gif";
    /**
     * Loaded once at class initialisation through the inherited _resourceCoord. It is set on the
     * node of each template-built collector whose oid equals the dynamic oid in the change data.
     */
    private static final Image DYNAMIC_COLLECTOR_IMAGE = _resourceCoord.getImageResource( DYNAMIC_COLLECTOR_IMAGE_FILENAME ).getImage();
    /**
     * The role and definition handlers accept an event only when its source is the consumer object
     * itself. That is the same object passed first to fireDataRequest when the request is sent.
     */
    private ICBDataConsumer _cdefConsumer;
    private ICBDataConsumer _cdynConsumer;
    private ICBDataConsumer _dynamicRolesConsumer;
    private ICBDataConsumer _pollingConsumer;

    private boolean isGoodName = false;
    
    
    /**
     * Static collectors from the definition answer. They are added to the tree as soon as that
     * answer is parsed.
     */
    private LinkedList _staticCollectors;
    /**
     * Dynamic templates from the definition answer, looked up by the wildcard oid that
     * findDynamicCollector builds, such as "1.2.3.*".
     */
    private TreeMap _dynamicTemplates;
    /**
     * Every shown collector keyed by getOid. It is filled by addCollectors and by the change
     * handler, and it is used to find a new instance's parent and to locate instances to remove.
     */
    protected HashMap _activeCollectors;
    /**
     * Cells touched by removals, created on the first removal. When it is non-empty after a
     * removal group, the tree and both engines are refreshed for these cells.
     */
    private Vector _cellVector = null;
    /**
     * Maps an active collector's oid to the oid of the dynamic collector of the template that
     * built it. This is what lets findDynamicCollector resolve instances nested under another
     * instance.
     */
    private HashMap _active2dynamic;
    private ResourceBundle _statusBundle;
    private String _unknownDynCollMsg;
    /**
     * Selects the name rules in CdynConsumer. Versions 1 and 2 treat an empty token as a missing
     * name, and version 3 and later read the name up to FS.
     */
    private int _protocolVersion;
    private String FS;  
    /**
     * Role names gather here across role answers. Each role request sends its size, and both parse
     * calls need it. After shutdown sets it to null, role requests and additions are skipped.
     */
    private LinkedList _cellRoles = null;
    /**
     * Stays true until the first definition answer with templates sends the first change request.
     */
    private boolean _firstconnection = true;
    /**
     * Becomes true once the definition request has been sent. After that, role answers ask for
     * collector changes instead of definitions.
     */
    private boolean _cdefRequested = false;

    //consumer set
    private static Set _cdynConsumers = Collections.synchronizedSet(new HashSet());
    
    /**
     * Refreshes severity and priority when the application frame is deiconified. It is added in
     * start and removed in shutdown.
     */
    private WindowListener _windowListener = null;

    public CellModelV3( CellIdentifier cell, CollectorTreeModel treeModel, int protocolVersion )
    {
        super( cell, treeModel );
        
        _protocolVersion = protocolVersion;
        // A one-character delimiter built from byte value 28. nextToken(FS) uses it to end a
        // collector name in version 3+ change data.
        byte[] fs = new byte[1];
        fs[0] = 28;
        FS = new String(fs);
     	_activeCollectors = new HashMap();
    	_active2dynamic = new HashMap();
    	_cellRoles = new LinkedList();
    	
    	// Handles ListRoleNames answers. The method is synchronized on this consumer object, the
    	// same lock fireDynamicCollectorRequest takes, so adding roles and sending a role request
    	// never overlap.
    	_dynamicRolesConsumer = new ICBDataConsumer() {

            public synchronized void dataAvailable( IComponentBusEvent cbe ) {
                CellResponseData data = ( CellResponseData )cbe.getData();
                
                // Answers that are not ACK go to the inherited CellResponseNoACK and start no
                // follow-up request.
                if (data.isACK())
                {
	                if( cbe.getSource() == this )
	                {
	                    data.getIdentity();
	                    String roleData = data.getI18NResponseStr();
	                    LinkedList dynRoles = _dataParser.parseCellRoles( roleData );
	                    _cellRoles.addAll(dynRoles);

	                    // The first role answer asks for ListCollectorDefinition. Every later one,
	                    // for example after a poll, asks for ListCollectorChange instead, because
	                    // _cdefRequested stays true from then on.
	                    if (_firstconnection && !_cdefRequested)
	                    {
	                        _cdefRequested = true;
	                    	_busCoord.fireDataRequest( _cdefConsumer, "ListCollectorDefinition", _cell);
	                    }
	                    else if (_cdefRequested)
	                    	_busCoord.fireDataRequest( _cdynConsumer, "ListCollectorChange", _cell);
	                    

	                    debugMessage( "Dynamic roles retrieved and parsed: " + dynRoles );
                                    
                        // The parsed roles have already been copied into _cellRoles by addAll, so
                        // emptying this temporary list leaves the held roles untouched.
                        if( null != dynRoles )
                        {
                           Iterator it = dynRoles.iterator();
                           if( null != it )
                           {
                               while( it.hasNext() )
                               {
                                  Object obj = it.next();
                                  if( null != obj )
                                  {
                                     obj = null;
                                  }
                                  it.remove();
                               }
                               it = null;
                           }
                                      
                           dynRoles.clear();
                           dynRoles = null;
                        }
	                }//end if source
                }
                else
                {
                	CellResponseNoACK(data);
                }
            }

        };

        // Polling events carry the polled CellIdentifier as their source. Only a match for this
        // cell restarts the role request, and its answer then asks for changes.
        _pollingConsumer = new ICBDataConsumer() {
        	public void dataAvailable( IComponentBusEvent cbe )
            {
                debugMessage( "Recieved cell poll request." );
                CellIdentifier myCell = ( CellIdentifier )cbe.getSource();
                if( myCell.equals( _cell ))
                {//we got a ping
                    fireDynamicCollectorRequest();
                }
            }
        };

        _cdefConsumer = new CdefConsumer();

        _cdynConsumer = new CdynConsumer();

        _statusBundle = _i18nCoord.getResource( "status" );
        // Shown in the status bar whenever a dynamic collector arrives without a name.
        _unknownDynCollMsg = MsgUtil.formatMessage( "BMC-BIX010031I" );

        // Adding window listener to track the visibility of Framework Window
        _windowListener = new WindowAdapter()
        {
            // Runs the refresh on a new thread so the listener returns at once. It refreshes the
            // cell passed to the constructor.
            public void windowDeiconified(WindowEvent e)
            {
                // Thread to update severity and prioritiy of cells.
                Thread t = new Thread()
                {
                    public void run() 
                    {
                        SeverityEngine.getInstance().updateCellSeverity(cell, false);
                        PriorityEngine.getInstance().updateCellPriority(cell, false);
                    }
                };
                t.start();
            }
        };
    }


    /**
     * The consumers are registered before the first request is sent, so its answer has a receiver.
     * The change consumer also joins the shared set, which CdynConsumer checks before it accepts
     * an answer.
     */
    public void start()
    {
        _busCoord.addConsumer( _cdefConsumer, "ListCollectorDefinition" );
        _busCoord.addConsumer( _cdynConsumer, "ListCollectorChange" );       
        _busCoord.addConsumer( _dynamicRolesConsumer, "ListRoleNames" );
        _busCoord.addConsumer( _pollingConsumer, "Polling" );
        
        _cdynConsumers.add(_cdynConsumer);
        
        // Starts the chain of roles, then definitions, then changes.
        fireDynamicCollectorRequest();
        
        Framework.getInstance().getApplicationFrame().addWindowListener(_windowListener);
    }


    /**
     * Calls super first, then empties and releases every map and list, unregisters the four
     * consumers and removes the window listener. Template objects have destruct called before they
     * are dropped.
     */
    public void shutdown()
    {

        super.shutdown();
        
        if( null != _activeCollectors )
        {
           Iterator it = _activeCollectors.values().iterator();
           if( null != it )
           {
               while( it.hasNext() )
               {
                  Object obj = it.next();
                  if( null != obj )
                  {
                     obj = null;
                  }
                  it.remove();
               }
               it = null;
           }
           
           _activeCollectors.clear();
           _activeCollectors = null;
           
        }
        
        // These topic names must match the ones used in start, or the consumers stay registered.
        _busCoord.removeConsumer( _cdefConsumer, "ListCollectorDefinition" );
        _busCoord.removeConsumer( _cdynConsumer, "ListCollectorChange" );
        _busCoord.removeConsumer( _dynamicRolesConsumer, "ListRoleNames" );
        _busCoord.removeConsumer( _pollingConsumer, "Polling" );
        
        // Removing it from the shared set makes change consumers of other instances ignore answers
        // whose source is this consumer.
        _cdynConsumers.remove(_cdynConsumer);
        _cdefConsumer = null;
        _cdynConsumer = null;
        _dynamicRolesConsumer = null;
        _pollingConsumer = null;
        if (_staticCollectors != null)
        {

           Iterator it = _staticCollectors.iterator();
           if( null != it )
           {
               while( it.hasNext() )
               {
                  Object obj = it.next();
                  if( null != obj )
                  {
                     obj = null;
                  }
                  it.remove();
               }
               it = null;
           }
                      
            _staticCollectors.clear();    
            _staticCollectors = null;
        }
        if (_dynamicTemplates != null)
        {
           Iterator it = _dynamicTemplates.values().iterator();
           if( null != it )
           {
               while( it.hasNext() )
               {
                  Object obj = it.next();
                  if( null != obj )
                  {
                      // Each template is destructed before it is removed from the map.
                      if( obj instanceof DynamicCollectorTemplate )
                      {
                          DynamicCollectorTemplate dynTempt = ( DynamicCollectorTemplate )obj;
                          dynTempt.destruct();
                          dynTempt = null;
                      }else
                      {
                          obj = null;
                      }
                  }
                  it.remove();
               }
               it = null;
           }
                      
            _dynamicTemplates.clear();
            _dynamicTemplates = null;
        }
        if (_active2dynamic != null)
        {
            _active2dynamic.clear();
            _active2dynamic = null;
        }

        if (_cellRoles != null)
        {
            _cellRoles.clear();
            _cellRoles = null;
        }
        if( null != _statusBundle )
        {
            _statusBundle = null;
        }
        if( null != _unknownDynCollMsg )
        {
            _unknownDynCollMsg = null;
        }
        if( null != FS )
        {
            FS = null;
        }
        
        // Pairs with addWindowListener in start.
        Framework.getInstance().getApplicationFrame().removeWindowListener(_windowListener) ;
        _windowListener = null;        
    }

	/**
	 * Indexes each collector by oid before delegating, so later change answers can find parents
	 * and instances. Every element must be a CollectorIdentifier, otherwise the cast throws.
	 */
	protected void addCollectors( CellIdentifier cell, LinkedList collectors )
    {
        Iterator i = collectors.iterator();
        while(i.hasNext())
        {
          CollectorIdentifier ci = (CollectorIdentifier)i.next();
          _activeCollectors.put(ci.getOid(), ci);
        }
        i = null;

        super.addCollectors(cell, collectors);
    }

    /**
     * Sends ListRoleNames with a vector holding the cell and the number of roles already held as a
     * decimal string, for example [cell, "4"] when four roles are held.
     */
    private void fireDynamicCollectorRequest()
    {
        synchronized( _dynamicRolesConsumer )
        {
            Vector v = new Vector();
            v.add( _cell );
            // After shutdown _cellRoles is null, so size() throws and the empty catch swallows it.
            // In that case no request is sent.
            try
            {
	            int rs = _cellRoles.size();
	            v.add( Integer.toString( rs ));
	            _busCoord.fireDataRequest( _dynamicRolesConsumer, "ListRoleNames", v );
            }
            catch(NullPointerException e)
            {
            }
        }
    }

    private synchronized String findDynamicCollector( String oid )
    {
        String dynOid = "";
        String tstOid = oid.substring(0,oid.lastIndexOf(".") +1);
        tstOid += "*";

        if (_dynamicTemplates == null)
            return dynOid;

        if (_dynamicTemplates.containsKey( tstOid ) )
        {
            dynOid = tstOid;
        }
        else
        {
            // The parent oid is the wildcard form without its trailing ".*", for example "1.2.3".
            String key = tstOid.substring(0,tstOid.lastIndexOf("."));
            if (_active2dynamic.containsKey(key))
            {
                String superDyn = (String)_active2dynamic.get(key);
                String tempSuperDyn = superDyn;
                // Strips one leading segment from both strings for each dot in superDyn. This
                // leaves in tstOid only the part below superDyn's depth.
                while (tempSuperDyn.indexOf('.') > -1)
                {
                    tempSuperDyn = tempSuperDyn.substring(tempSuperDyn.indexOf('.') + 1);
                    tstOid = tstOid.substring(tstOid.indexOf('.') + 1);
                }
                String parent = tstOid.substring(tstOid.indexOf('.'));

                dynOid = superDyn + parent;

            }
        }


        debugMessage( "Found dynamic oid " + dynOid + " for cdyn collector oid " + oid );
        return dynOid;
    }

    /**
     * Handles ListCollectorDefinition answers sent by this consumer. It parses only when roles are
     * held, because permissions are attached from _cellRoles.
     */
    private class CdefConsumer implements ICBDataConsumer {
        public synchronized void dataAvailable( IComponentBusEvent cbe ) {
            CellResponseData data = ( CellResponseData )cbe.getData();

            if( cbe.getSource() == this )
            {
                boolean hasDynamic = false;
                CellIdentifier myCell = null;
                if (data.isACK())
                {
	                myCell = data.getIdentity();

	                String collectorData = data.getI18NResponseStr();
	                debugMessage( "Collectors retrieved. " + collectorData );
                                    
	                //parse the data and fire events to add the collectors
	                if (_cellRoles != null)
	                {
	                    // The parser returns a two-element array: the list of static collectors
	                    // and a TreeMap of dynamic templates.
	                    Object[] parsedCDEF = _dataParser.parseCDEFandAddpermissions(myCell, _cellRoles, collectorData, _protocolVersion);
	                    _staticCollectors = (LinkedList)parsedCDEF[0];
	                    _dynamicTemplates = (TreeMap)parsedCDEF[1];

	                    hasDynamic = _dynamicTemplates.size() != 0;

	                    debugMessage( "Static collectors: " + _staticCollectors.toString() );

	                    Iterator tstI = _dynamicTemplates.keySet().iterator();
	                    while (tstI.hasNext())
	                        debugMessage( "DynamicTemplate: " + ((DynamicCollectorTemplate)_dynamicTemplates.get(tstI.next())).toString());


	                    // Goes through the override so static collectors land in
	                    // _activeCollectors, where dynamic instances later look up their parents.
	                    addCollectors(myCell, _staticCollectors);
                        _cdefRequested = true;
	                       
	                }
	                else
	                {
	                    debugMessage( "Could not parse collectors. The cell roles for " + myCell + " have not been retrieved.",
                                      2 );
	                }
                }
                else if (data.isNAK())
                {
                    CellResponseNoACK(data);
                }
                // hasDynamic also stays false on a NAK or an unparsed answer, so polling is
                // removed then too. myCell is still null after a NAK, so the engines are not
                // updated.
                if( !hasDynamic )
                {     
                    _busCoord.removeConsumer( _pollingConsumer, "Polling" );
                    debugMessage( "No Dynamic collectors detected. Removed CDYN polling for cell " + myCell );  
                    
                    if( null != myCell )
                    {
	                    SeverityEngine.getInstance().updateCellSeverity(myCell, false);
	                    PriorityEngine.getInstance().updateCellPriority(myCell, false);                    
                    }
                }
                else if (_firstconnection)
                {
                    _busCoord.fireDataRequest( _cdynConsumer, "ListCollectorChange", myCell);
                    _firstconnection = false;
                }
            }
        }
    }
    
    private class CdynConsumer implements ICBDataConsumer
    {
        boolean _firstconnection = true;
        public synchronized void dataAvailable( IComponentBusEvent cbe )
        {
            CellResponseData data = ( CellResponseData )cbe.getData();

            // Every change consumer receives the same topic, so an answer is accepted only from a
            // source in the shared set. It is then filtered again by cell identity below.
            if(!(_cdynConsumers.contains(cbe.getSource())) )
            {
                debugMessage( "Response source is not a CDYN consumer.", 3 );
                return;//not me!
            }
            // Set when a removal group has already refreshed the tree and engines, so the
            // single-cell update at the end is skipped.
            boolean bAlreadyRefreshed = false;
            CellIdentifier myCell = data.getIdentity();
            if( myCell.equals( _cell ))
            {
                if (data.isACK())
                {
                	String cdynData = data.getI18NResponseStr();
	                debugMessage( "Dynamic Collectors retrieved. " + cdynData );
	
	
	                if( !cdynData.equals( "0 0" ))//"0 0" means no dynamic collectors defined
	                {
	                    //parse the data and fire events to add the collectors
	                    //cdyn is 0<missingELEMENT>Collectorelementname ... 0
	                    LinkedList toBeAddedDynCollectors = new LinkedList();
	                    LinkedList toBeRemovedDynCollectors = new LinkedList();
	
	
	                    MyStringTokenizer st = new MyStringTokenizer( cdynData );
	
	                    while( st.hasMoreTokens() )
	                    {
	                        String firstToken = st.nextToken();
	                        if( firstToken.equals( "0" ))//the set of all the removed collectors
	                        {
	                            String dynamicOid = st.nextToken();
	                            while( !dynamicOid.equals( "0" ))
	                            {//oid
	
	                                 
	                                // Only known collectors with non-empty text are removed here.
	                                // An oid that is not active still gets dropped from
	                                // _active2dynamic below.
	                                if( (null != _activeCollectors) && _activeCollectors.containsKey( dynamicOid ))
	                                {
	                                    CollectorIdentifier iden = ( CollectorIdentifier )_activeCollectors.get( dynamicOid );
	                                    if( null != iden )
	                                    {
		                                    if( iden.toString().length() > 0 )
		                                    {                                    
			                                    toBeRemovedDynCollectors.add(iden);
			                                    _activeCollectors.remove( dynamicOid );
			                                    _treeModel.removeCollector(iden);
			
			                                    CellIdentifier cellID = iden.getCell();
				                                if( null != cellID )
				                                {
					                                if( null == _cellVector )
					                                {
					                                    _cellVector = new Vector();
					                                }
					
					                                if (-1 == _cellVector.indexOf(cellID))
					                                    _cellVector.add(cellID);
				                                }
			
			                                    //also remove the active collectors whose ids continue this one's
			                                    String strCollIdParent = iden.toString().substring(0, iden.toString().length()-1) + ",";
			
			                                    String strActiveColID = "";
			                                    
			                                    Iterator it = _activeCollectors.values().iterator();
				                                while( it.hasNext() )
				                                {
				                                    Object obj = it.next();
				                                    if( null == obj )
				                                    {
				                                        continue;
				                                    }
				                                    strActiveColID = obj.toString();
				                                    if( true == strActiveColID.startsWith( strCollIdParent ))
				                                    {
				                                        it.remove();
				                                    }
				                                }//end while
                                    	}                                      
                                    }
                                }

                                if (_active2dynamic.containsKey(dynamicOid))
                                {
                                    String dynCol = (String)_active2dynamic.get(dynamicOid);
                                    _active2dynamic.remove(dynamicOid);
                                }

                                // If the data ends before the terminating "0", the removal list
                                // stops here. The outer loop then ends as well, because no tokens
                                // remain.
                                if( !st.hasMoreTokens() )
                                {
                                    debugMessage( "Missing terminator for CDYN data: " + cdynData, 3 );
                                    break;
                                }

                                dynamicOid = st.nextToken();
                            }

                            // Runs once per removal group and covers every cell recorded in
                            // _cellVector.
                            if( null != _cellVector )
                            {
	                            if (_cellVector.size() > 0)
	                            {
	                                //refresh UI
	                                _treeModel.refreshTreeModel( _cellVector );
	                                
	                                //Update Severity of Cell and Components on the Severity console
	                                SeverityEngine.getInstance().updateCellSeverity(_cellVector);
	                                // Update priority of Cell and Components on the Priority console
	                                PriorityEngine.getInstance().updateCellPriority(_cellVector);

	                                bAlreadyRefreshed = true;
	                            }
                            }

                        }//end if equals 0 (we are removing collectors)
                        else
                        {//we are adding collectors
                            //tokenize: DOID Elementname Read roles Write roles Execute roles
                            //if elementname is missing first token after DOID will be the next DOID
	
                            String dynamicOid = firstToken;
                            String dynRoles;
                            String name = "";
	
                            if (_protocolVersion == 1 || _protocolVersion == 2)
                            {
                                // Two delimiters in a row mean an empty name token. It is consumed
                                // and the collector is named "[Unknown]".
                                if( st.nextTokenIsMissing() )//no name
                                {
                                    st.nextToken();
                                    name = "[Unknown]";
                                    debugMessage( "Dynamic Collector with no name found... named it [Unknown].", 2 );
                                    _statusbarCoord.showStatus( _unknownDynCollMsg );
                                }
                                else
                                    name = st.nextToken();
                            }
                            else if (_protocolVersion >= 3)
                            {
                                // Peeks at the unread remainder without consuming it. If the
                                // remainder is only "0", that token is taken as the name.
                                String tst = st.getTokenized();
	
                                if (tst.trim().equals("0"))
                                    name = st.nextToken();
                                else
                                {
                                    // Otherwise the name runs up to the FS character, so it may
                                    // contain spaces. For example, the remainder "my disk" + FS +
                                    // "1 r 0 0 " gives the name "my disk", and reading continues
                                    // at "1".
                                    name = st.nextToken(FS); //get rid of garbage
                                    name = name.trim();
                                    //extract name
	
                                    if (name.equals(""))
                                    {
                                        name = "[Unknown]";
                                        debugMessage( "Dynamic Collector with no name found... named it [Unknown].", 2 );
                                        _statusbarCoord.showStatus( _unknownDynCollMsg );
                                    }
                                }
                            }
	
                            if( dynamicOid.equals( "0" ) & name.equals( "0" ))
                            {
                                continue;
                            }
	
	
	
                            // Consumes the three role groups, so the tokenizer is positioned at
                            // the next entry.
                            dynRoles = getCollectorRoles( st );
	
                            CollectorRoles roles;
	
                            // If shutdown has cleared the roles, the entry is skipped after its
                            // tokens have been consumed.
                            if (_cellRoles != null)
                            {
                                roles = _dataParser.parseRoleBitMaskSet(_cellRoles, dynRoles);
                            }
                            else
                                continue;
	
                            //apply template
	
                            //find the dynamicTemplate
                            DynamicCollectorTemplate template = null;
                            // If no definition has been parsed yet, _dynamicTemplates is null and
                            // the lookup throws. The entry is then skipped, as it is when no
                            // template matches.
                            try
                            {
                                String dynCol = findDynamicCollector( dynamicOid );
                                template = (DynamicCollectorTemplate)_dynamicTemplates.get(dynCol);
                            }
                            catch (NullPointerException npe)
                            {
	                            continue;
                            }
	
                            if (template == null)
                                continue;
	
                            //modify roles
                            String superOid = dynamicOid.substring(0,dynamicOid.lastIndexOf("."));
                            CollectorIdentifier superCi = ( CollectorIdentifier )_activeCollectors.get(superOid);
                            roles.addReadRoles(superCi.getRoles().getReadRoles());
                            roles.addWriteRoles(superCi.getRoles().getWriteRoles());
                            roles.addExecuteRoles(superCi.getRoles().getExecuteRoles());

                            // The template receives the parent's path with this collector's name
                            // appended.
                            LinkedList dynamicName = superCi.getPath();

                            dynamicName.add(name);
	
                            LinkedList newCols = template.applyTemplate(dynamicOid, dynamicName, roles);
	
                            debugMessage( "Dynamic Template Applied: " + newCols );
                            dynamicName.clear();
                            dynamicName = null;
                            roles = null;
	

                            //add to map
	
                            toBeAddedDynCollectors.addAll(newCols);
	
                            superCi = null;

                            // Each new collector is indexed by oid and mapped to its template's
                            // dynamic oid. That mapping lets findDynamicCollector resolve
                            // instances created later beneath this one.
                            Iterator i = newCols.iterator();
                            while (i.hasNext())
                            {
                                CollectorIdentifier ci = (CollectorIdentifier)i.next();

                                if( ci.getOid().equals( dynamicOid ) )
                                {
                                    _treeModel.setCollectorNodeImage(ci, DYNAMIC_COLLECTOR_IMAGE);
                                }
	
                                _activeCollectors.put(ci.getOid(), ci);
                                _active2dynamic.put(ci.getOid(), template.getDynamicCollector().getOid() );
	

                                ci = null;
                            }//end while
	
                            newCols.clear();
                            newCols = null;
	

                        }//end if we are adding collectors
                    }//end while there are more tokens to parse
	
                    // Added once for the whole answer through addCollectors, which indexes the
                    // collectors again and passes them to super.
                    if (!toBeAddedDynCollectors.isEmpty())
                    {
                       addCollectors(myCell, toBeAddedDynCollectors);
                       Iterator it = toBeAddedDynCollectors.iterator();
                       while( it.hasNext() )
                       {
                           Object obj = it.next();
                           if( null != obj )
                           {
                               if( obj instanceof CollectorIdentifier )
                               {
	                               CollectorIdentifier collID = ( CollectorIdentifier )obj;
	                               collID = null;
	                               it.remove();
                               }
                           }
                       }
                       it = null;
                       
                       toBeAddedDynCollectors.clear();
                       toBeAddedDynCollectors = null;
                    }
	
                    // Handled by the inherited removeDynamicCollectors, which receives the whole
                    // group at once.
                    if (!toBeRemovedDynCollectors.isEmpty())
                    {
                        removeDynamicCollectors(toBeRemovedDynCollectors);
                    }
                       
                    Iterator it = toBeRemovedDynCollectors.iterator();
                    while( it.hasNext() )
                    {
                        Object obj = it.next();
                        if( null != obj )
                        {
                            if( obj instanceof CollectorIdentifier )
                            {
                                CollectorIdentifier collID = ( CollectorIdentifier )obj;
                                collID = null;
                                it.remove();
                            }
                        }
                    }
                    it = null;

	               toBeRemovedDynCollectors.clear();
	               toBeRemovedDynCollectors = null;
	 
                }//end dynamicData did not equal '0 0'
            }
            else
            {
            	CellResponseNoACK(data);
            }

            // Runs for every answer about this cell that no removal group has refreshed, including
            // NAKs and "0 0".
            if (null != myCell && !bAlreadyRefreshed)
            {
                //Update Severity of Cell and Components on the Severity console
                SeverityEngine.getInstance().updateCellSeverity(myCell, false);
                // Update priority of Cell and Components on the Priority console
                PriorityEngine.getInstance().updateCellPriority(myCell, false);

            }
            }
        }//end synchronized

        /**
         * Reads three counted groups, each a count followed by that many tokens, and rebuilds them
         * with spaces. For example, "2 a b 0 1 c" becomes "2 a b 0 1 c ". A count that is not
         * numeric throws NumberFormatException.
         */
        private synchronized String getCollectorRoles( MyStringTokenizer st )
        {
            StringBuffer sb = new StringBuffer();
            for( int i = 3; i > 0; i-- )
            {
                String numStr = st.nextToken();
                sb.append( numStr );
                sb.append( " " );
                int numSets = Integer.parseInt( numStr );
                for( int j = 0; j < numSets; j++ )
                {
                    sb.append( st.nextToken() );
                    sb.append( " " );
                }
            }

            return sb.toString();
        }

    }


    /**
     * Splits on a delimiter string, and consecutive delimiters yield empty tokens. That is what
     * lets nextTokenIsMissing detect a missing name.
     */
    private class MyStringTokenizer
    {
        private String _tokenized;
        private String _delimiter = " ";

        /**
         * Appends the delimiter when it is absent, so the last token is also followed by one and
         * can be read by nextToken.
         */
        public MyStringTokenizer( String tokenized )
        {
            _tokenized = tokenized;

            if( !_tokenized.endsWith( _delimiter ))
            {
                _tokenized += _delimiter;
            }
        }

        public MyStringTokenizer( String tokenized, String delimiter )
        {
            _delimiter = delimiter;

            _tokenized = tokenized;

            if( !_tokenized.endsWith( _delimiter ))
            {
                _tokenized += _delimiter;
            }
        }

        /**
         * Returns "" and consumes nothing when no delimiter remains. For example, "a  b " yields
         * "a", then "", then "b".
         */
        public String nextToken()
        {
            int ndx = _tokenized.indexOf( _delimiter );
            String token = "";
            if( ndx > -1 )
            {
                token = _tokenized.substring( 0, ndx );
                _tokenized = _tokenized.substring( ndx+_delimiter.length(),_tokenized.length() );
            }
            return token;
        }

        /**
         * Reads up to the given delimiter instead of the tokenizer's own, and consumes that
         * delimiter as well.
         */
        public String nextToken( String delim )
        {
            int ndx = _tokenized.indexOf( delim );
            String token = _tokenized.substring( 0, ndx );
            _tokenized = _tokenized.substring( ndx+delim.length(),_tokenized.length() );
            
            return token;
        }

        public boolean hasMoreTokens()
        {
            return _tokenized.indexOf( _delimiter ) != -1;
        }

        /**
         * True when the next token is empty, meaning the unread text starts with the delimiter.
         */
        public boolean nextTokenIsMissing()
        {
            return _tokenized.startsWith( _delimiter );
        }

        /**
         * Returns the unread remainder without consuming it.
         */
        public String getTokenized()
        {
            return _tokenized;
        }
    }
}
