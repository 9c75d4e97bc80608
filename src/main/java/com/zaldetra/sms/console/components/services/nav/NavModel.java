/*
 * Holds the Swing tree model for the services navigator: a hidden root with a local and a global
 * major node, each built from an XML file fetched over the component bus. On a login transition
 * the two retrievers request the files, parse them through getNavNode and XML2NavNode, attach the
 * result under the root and notify listeners. Each notification starts or restarts a timer that
 * later serializes the tree through XmlNavNodeVisitor and sends it back on the bus. Logout or
 * frame closing empties the tree, and the login flag gates every save. A timed save still pending
 * at destruct is run at once, and the last constructed instance is reachable through a static
 * accessor.
 */
package com.zaldetra.sms.console.components.services.nav;

import com.zaldetra.sms.console.beans.common.nav.ModelChangeListener;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.PolicyCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.i18n.I18NUtil;
import com.zaldetra.sms.util.xml.XMLCoordinator;
import com.zaldetra.sms.util.xml.XMLOutputter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for managing the tree model for services.
 */
public class NavModel
{
  private DefaultTreeModel _treeModel;
  /**
   * Invisible root whose children are the major nodes; the local tree is always inserted at index
   * 0 and the global tree is appended after it.
   */
  private DefaultMutableTreeNode _rootNode;
  /**
   * Listeners called by notifyModelChangeListeners; Vector keeps duplicates, so a listener added
   * twice is called twice.
   */
  private Vector modelChangeListenerList;
  /**
   * Created on the first save and then reused for every later save.
   */
  private XmlNavNodeVisitor _navNodeVisitor = null;
   private PersonalNavTreeRetriever _personalRetriever;
  private GlobalNavTreeRetriever _globalRetriever;
  private ResourceBundle _bundle;
  /**
   * Text looked for, case-insensitively, in a global-file error message to choose which status
   * message to show.
   */
  private static final String EXCEPTION_MARKER = "exception";
  /**
   * A repeating Swing timer that its own action stops after one save; every model change restarts
   * it, so one save follows a burst of changes.
   */
  private Timer _saveWatchdogTimer;
  /**
   * True from a logged-in transition until the next logged-out one; saveModel2MCCS returns early
   * while it is false.
   */
  private boolean _currentLoginState = false;
  /**
   * One-shot consumer for the pulled login state; it is set to null once it has answered, or by
   * destruct.
   */
  private ICBDataConsumer _currentLoginStateConsumer;
  private ICBDataConsumer _changedLoginStateConsumer;
  private ICBDataConsumer _frameClosingListener;
  private ICBDataConsumer _frameClosingSaveConsumer;
  private ICBDataConsumer _preLogoutConsumer;
  private static ComponentBusCoordinator _busCoord =
    SingletonFactory.getBusInstance();
  private static ResourceCoordinator _resCoord =
    SingletonFactory.getResourceInstance();
  private static final AclCoordinator _aclCoord =
    SingletonFactory.getAclInstance();
  private static StatusbarCoordinator _statCoord =
    SingletonFactory.getStatusbarInstance();
  private static PolicyCoordinator _policyCoord =
    SingletonFactory.getPolicyInstance();
  private static I18NCoordinator _i18nCoord =
    SingletonFactory.getI18NInstance();
  /**
   * Directory and file name sent as the first two vector elements of every get-file and set-file
   * request.
   */
  private static final String NAVTREE_CONFIG_DIRNAME = "smcnav";
  private static final String NAVTREE_CONFIG_FILE_BASENAME = "smcnav.xml";
  private static final String NAVTREE_BUNDLE_NAME = "navtree";
  private static final String NAVTREE_GET_FILE_EXCEPTION =
    "get_global_file_exception";
  private static final String NAVTREE_EMPTY_GLOBAL_SERVICES_XML =
    "empty_global_services_xml";
  /**
   * Keys into the navtree bundle that are used to build the parse error messages.
   */
  private static final String NAVTREE_CAN_HANDLE_NODE_TYPE =
    "can.handle.node.type";
  private static final String NAVTREE_NODE_TYPE = "node.type";
  private static final String NAVTREE_UNKNOWN_TAG = "unknown.tag";
  /**
   * Last constructed instance, cleared by destruct and read through getinstanceNavModel.
   */
  private static NavModel _navmodelrefresh = null;
 
  
  /**
   * Builds an empty model, sets up the save timer, registers every bus consumer and pulls the
   * current login state, so the tree loads as soon as a logged-in state arrives.
   */
  public NavModel()
  {
    super();

    modelChangeListenerList = new Vector();

    _rootNode = new DefaultMutableTreeNode();
    _treeModel = new DefaultTreeModel( _rootNode );
  
    // The default delay is 5000 ms. The policy value is in seconds, so a policy of 10 gives 10 *
    // 1000 = 10000 ms, and a value Integer.decode cannot parse leaves the default in place.
    int delay = 5000;
    try
    {
      delay = (int)Integer.decode( 
        _policyCoord.getPolicy("ix.servicetree.save.timer")
        ).longValue() * 1000;
    }
    catch(NumberFormatException e){}

    ActionListener taskPerformer = 
    new ActionListener()
    { 
      // Swing timers repeat unless stopped, so the action stops the timer after saving.
      public void actionPerformed(ActionEvent evt) 
      { 
        saveModel2MCCS();
        _saveWatchdogTimer.stop();
      }
    };
    _saveWatchdogTimer = new Timer(delay,taskPerformer);

   
    
    _personalRetriever = new PersonalNavTreeRetriever();
    _globalRetriever = new GlobalNavTreeRetriever();
    // The two retrievers stay registered for the model's whole life and are reused for every load
    // request.
    _busCoord.addConsumer( _personalRetriever, "GetUserFile" );
    _busCoord.addConsumer( _globalRetriever, "GetGlobalFile" );
    // Closing the frame is handled as a logout, which empties the tree.
    _busCoord.addConsumer( _frameClosingListener = new FrameClosingListener(), "framework_closing" );
    _currentLoginState = false;
    
    //
    // One-shot consumer for the current login state; it unregisters itself
    // once the answer has arrived.
    //
    _currentLoginStateConsumer = new ICBDataConsumer()
    {
      public void dataAvailable(IComponentBusEvent cbe)
      {
        _busCoord.removeConsumer(this, "get_current_login_state");
        _currentLoginStateConsumer = null;
        
        // The response payload is a Vector whose first element is the Boolean login state.
        Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
        boolean state = ((Boolean)data.get(0)).booleanValue();
        handleUserStateChange(state);
      }
    };
    
    //
    // Consumer for login state changes. The current login state is also
    // pulled explicitly below so that the initial state is picked up.
    //
    _changedLoginStateConsumer = new ICBDataConsumer()
    {
      public void dataAvailable(IComponentBusEvent cbe)
      {
        // A pushed state makes the pulled reply unnecessary, so the one-shot consumer is
        // unregistered if it has not answered yet; handleUserStateChange ignores a repeated state
        // in any case.
        if (_currentLoginStateConsumer != null)
        {
          _busCoord.removeConsumer(_currentLoginStateConsumer,
            "get_current_login_state");
        }
        Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
        boolean state = ((Boolean)data.get(0)).booleanValue();
        handleUserStateChange(state);
      }
    };
    // Both consumers are registered before the request is fired, so a listener is already there
    // when the reply arrives.
    _busCoord.addConsumer(_changedLoginStateConsumer, "produce_login_state");
    _busCoord.addConsumer(_currentLoginStateConsumer, "get_current_login_state");
    _busCoord.fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");
    
    // Shares framework_closing with FrameClosingListener, which clears the login flag; whether
    // this save runs therefore depends on which of the two consumers the bus delivers first.
    _busCoord.addConsumer(_frameClosingSaveConsumer = new ICBDataConsumer()
    {
      public void dataAvailable(IComponentBusEvent cbe)
      {
        //
        // If logged on, save the tree. If not logged on, we don't need
        // to save the model.
        //
        if (_currentLoginState)
        {
          saveModel2MCCS();
        }
      }
    }, "framework_closing");

    _busCoord.addConsumer(_preLogoutConsumer = new ICBDataConsumer()
    {
      public void dataAvailable(IComponentBusEvent cbe)
      {
        //
        // No need to check for login state here; saveModel2MCCS does
        // nothing when not logged in.
        //
        saveModel2MCCS();
      }
    }, "PreLogout");

    // The bundle supplies the parse error texts and the default empty global XML.
    _bundle = _i18nCoord.getResource( NAVTREE_BUNDLE_NAME );
     _navmodelrefresh = this;
  }
  
 
  
  /**
   * Unregisters the bus consumers and runs a pending save now, stopping its timer.
   */
  public void destruct()
  {
    System.out.println("NavModel destruct");
    _busCoord.removeConsumer(_changedLoginStateConsumer, "produce_login_state");
    
    // The one-shot consumer may already have removed itself and been set to null.
    if (_currentLoginStateConsumer != null)
    {
      _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
    }
    
    _changedLoginStateConsumer = null;
    _currentLoginStateConsumer = null;
    _busCoord.removeConsumer(_personalRetriever, "GetUserFile");
    _busCoord.removeConsumer(_globalRetriever, "GetGlobalFile");
    _busCoord.removeConsumer(_frameClosingListener, "framework_closing");
    _busCoord.removeConsumer(_frameClosingSaveConsumer, "framework_closing");
    _busCoord.removeConsumer(_preLogoutConsumer, "PreLogout");
    // A running timer means a change has not been saved yet, so the save is done now rather than
    // dropped along with the timer.
    if (_saveWatchdogTimer.isRunning())
    {
      _saveWatchdogTimer.stop();
      saveModel2MCCS();
    }
    _navmodelrefresh = null;
  }
  
  /**
   * Reloads both files. It marks both retrievers busy, saves NavTree's expanded state, empties the
   * root and fires both requests, then waits on each retriever for up to about two seconds. The
   * cnt argument is not read, and the emptied root is only reloaded when a reply is handled.
   */
  public synchronized void fireNavModelToChange(int cnt)
  {
            
    _personalRetriever.setRunstat(true);
    _globalRetriever.setRunstat(true);
    NavTree.getrefreshinstance().saveexpanded();
    _rootNode.removeAllChildren();
    Vector v = new Vector();
    v.add(NAVTREE_CONFIG_DIRNAME);
    v.add(NAVTREE_CONFIG_FILE_BASENAME);
    _busCoord.fireDataRequest(_personalRetriever , "GetUserFile" , v);
   v = new Vector();
    v.add(NAVTREE_CONFIG_DIRNAME);
    v.add(NAVTREE_CONFIG_FILE_BASENAME);
     _busCoord.fireDataRequest(_globalRetriever, "GetGlobalFile" , v);
    _personalRetriever.Wait();
    _globalRetriever.Wait();
  }
  

  /**
   * Checks a removed SMO against both files. A fresh PerGlobalNavRetriver holding the component is
   * registered and fired for each file, and each unregisters itself after its reply; the tree
   * model itself is not edited here.
   */
  public  void fireNavModelremoved(SMOComponent smo)
  {
	  	PerGlobalNavRetriver pgr=null;
	  	Vector v = null;
	  	pgr = new PerGlobalNavRetriver();
	    _busCoord.addConsumer(pgr, "GetUserFile");
	    v = new Vector();
	    v.add(NAVTREE_CONFIG_DIRNAME);
	    v.add(NAVTREE_CONFIG_FILE_BASENAME);
	    pgr.setSmoComponent(smo);
	    _busCoord.fireDataRequest(pgr,"GetUserFile"
	      ,v);
	    pgr = new PerGlobalNavRetriver();	    	   
	    _busCoord.addConsumer(pgr, "GetGlobalFile");	   	  
	    v = new Vector();	 
	    v.add(NAVTREE_CONFIG_DIRNAME);
	    v.add(NAVTREE_CONFIG_FILE_BASENAME);
	    pgr.setSmoComponent(smo);
	    _busCoord.fireDataRequest(pgr, "GetGlobalFile"
	      ,v);
  	
  }
  
  /**
   * Returns the last constructed instance, or null before any construction and after destruct.
   */
  public static NavModel getinstanceNavModel()
  {
    return (_navmodelrefresh!=null)?_navmodelrefresh:null;   
  }
  
  public void addModelChangeListener( ModelChangeListener listener )
  {
    modelChangeListenerList.add(listener);
  }
  
  
  public void removeModelChangeListener( ModelChangeListener listener )
  {
    modelChangeListenerList.remove(listener);
  }


 
  /**
   * ACL check for editing global services; saveModel2MCCS also uses it to decide whether the
   * global tree is sent.
   */
  public boolean userHasGlobalAccess()
  {
    return _aclCoord.isAccessEnabled("services_tab_edit_global_services");
  }


 
  /**
   * ACL check for editing user services; saveModel2MCCS also uses it to decide whether the local
   * tree is sent.
   */
  public boolean userHasLocalAccess()
  {
      return _aclCoord.isAccessEnabled("services_tab_edit_user_services");
  }


  
  /**
   * The same model object serves the instance's whole life; only the root's children change.
   */
  protected DefaultTreeModel getTreeModel(){return _treeModel;}

  
  /**
   * Acts only on a change of state, so a repeated true or false does nothing. Logging in fires
   * both file requests, whose replies fill the tree. Logging out empties the tree, reloads it and
   * notifies listeners; that also starts the save timer, but the save then returns early because
   * the flag is already false.
   */
  private void handleUserStateChange(boolean loggedIn)
  {
    Vector v;
   
    if ( loggedIn && !_currentLoginState )
    {
      _currentLoginState = loggedIn;

      v = new Vector();
      v.add(NAVTREE_CONFIG_DIRNAME);
      v.add(NAVTREE_CONFIG_FILE_BASENAME);
      _busCoord.fireDataRequest(_personalRetriever , "GetUserFile" , v);
     v = new Vector();
      v.add(NAVTREE_CONFIG_DIRNAME);
      v.add(NAVTREE_CONFIG_FILE_BASENAME);
       _busCoord.fireDataRequest(_globalRetriever, "GetGlobalFile", v);
    }
     else if ( !loggedIn && _currentLoginState )
    {
      _currentLoginState = loggedIn;
      _rootNode.removeAllChildren();
      _treeModel.reload();
      notifyModelChangeListeners();
    }
      
  }

 
  /**
   * Serializes each major node under the root to XML and sends it as SetUserFile or SetGlobalFile,
   * only while logged in and only when the user has the matching edit access. A node with any
   * other tag, or without access, is not sent. It is called by the timer, pre-logout, frame
   * closing and destruct.
   */
  public void saveModel2MCCS()
  {
    //
    // Nothing to save when not logged in.
    //
    if (!_currentLoginState)
    {
      return;
    }
    
    if ( _navNodeVisitor == null )
      _navNodeVisitor = new XmlNavNodeVisitor();

    try{
      for( Enumeration e = _rootNode.children(); e.hasMoreElements(); )
      {
	_navNodeVisitor.reset();
        DefaultMutableTreeNode tnode = (DefaultMutableTreeNode)e.nextElement();
        Element xmlNode = convertTreeNode2XML(tnode);
        // Every saved file is stamped version 1.1 on its root element.
        xmlNode.setAttribute("version", "1.1");
        XMLOutputter xmlOut = new XMLOutputter("  ",true); 
        Document doc = xmlNode.getOwnerDocument();
        // Attaches the converted element as the document's root, so that output(doc) writes it.
        doc.appendChild(xmlNode);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        xmlOut.output(doc,baos);
                
        if (xmlNode.getTagName().equals("localnav")
            && userHasLocalAccess())
        {
           Vector v = new Vector();
           v.add( NavModel.NAVTREE_CONFIG_DIRNAME );
           v.add( NavModel.NAVTREE_CONFIG_FILE_BASENAME );
           // The third element is the XML text decoded as UTF-8; error code 1 is the same value
           // the retrievers treat as success.
           v.add( I18NUtil.getString(baos.toByteArray(),"UTF-8"));
           _busCoord.fireSyncDataAvailable(
              new CBDataAvailableEvent(this,"SetUserFile",
                new MccsResponseData(v, 1) ),
              "SetUserFile");
        }
        else if (xmlNode.getTagName().equals("globalnav")
            && userHasGlobalAccess() )
        {
           Vector v = new Vector();
           v.add( NavModel.NAVTREE_CONFIG_DIRNAME );
           v.add( NavModel.NAVTREE_CONFIG_FILE_BASENAME );
           v.add( I18NUtil.getString(baos.toByteArray(),"UTF-8"));
           _busCoord.fireSyncDataAvailable(
              new CBDataAvailableEvent(this,"SetGlobalFile",
                new MccsResponseData(v, 1) ),
              "SetGlobalFile");
        }
      }
    }
    catch( IOException ioe )
    {
      // The try encloses the loop, so a write failure is only printed and any major nodes after it
      // are not sent.
      ioe.printStackTrace();
    }
  }

 
  /**
   * Converts depth-first: the node's NavNode builds its element through the visitor, then each
   * child's element is appended. A node whose user object is not a NavNode yields null, so such a
   * child is dropped together with its subtree.
   */
  private Element convertTreeNode2XML( DefaultMutableTreeNode tnode )
  {
    Object usrObj;
    
    if (tnode == null)
      return null;
    
    usrObj = tnode.getUserObject();
    if ( !(usrObj instanceof NavNode) )
      return null;

    NavNode nn = (NavNode)usrObj;

    Element xmlNode = (Element)nn.accept(_navNodeVisitor);

    for( Enumeration e = tnode.children(); e.hasMoreElements(); ){
      DefaultMutableTreeNode chldNode = (DefaultMutableTreeNode)e.nextElement();
      Element childXmlNode = convertTreeNode2XML( chldNode );
      if ((xmlNode!=null) && (childXmlNode!=null)){
        xmlNode.appendChild( childXmlNode);
      }
    }

    return xmlNode;
  }

  
  /**
   * Calls every listener in registration order, then starts or restarts the save timer so the save
   * runs one delay after the last change. For example, with a 5 s delay, changes at 0 s and 3 s
   * give a single save at 8 s.
   */
  private synchronized void notifyModelChangeListeners()
  {
    Iterator i = modelChangeListenerList.iterator();
    while(i.hasNext())
    {
      ModelChangeListener listener = (ModelChangeListener)i.next();
      listener.modelChanged();
    }
    if ( _saveWatchdogTimer.isRunning() )
    {
      _saveWatchdogTimer.restart();
    } else {
      _saveWatchdogTimer.start();
    }
  }

  
  /**
   * Encodes the XML text as UTF-8 bytes, parses it and builds the major node from the root
   * element; a NavNodeParsingException anywhere in it aborts the whole node.
   */
  private DefaultMutableTreeNode createMajorNode(String xml)
    throws NavNodeParsingException
  {
    XMLCoordinator coord = XMLCoordinator.getInstance();
    Document doc = coord.getDocument(I18NUtil.getBytes(xml,"UTF-8"));
    Element rootEl = doc.getDocumentElement();

    DefaultMutableTreeNode majorNode = createSubNode(rootEl);
    return majorNode;
  }

  /**
   * Method for creating treenodes to be added to the model major nodes.
   */
  private DefaultMutableTreeNode createSubNode( Node topNode )
    throws NavNodeParsingException
  {
    DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode();

    NavNode nn = getNavNode(topNode);

    if(nn == null)
      return null;

    treeNode.setUserObject(nn);

    // Text nodes, such as whitespace between tags, are skipped. Any other non-element child, for
    // example a comment, makes getNavNode throw and fails the whole parse.
    NodeList nl = topNode.getChildNodes();
    int sz = nl.getLength();
    if ( sz > 0 ){
      for( int i=0; i<sz; i++){
        Node n = nl.item(i);
        if (n.getNodeType() != Node.TEXT_NODE)
        {
          DefaultMutableTreeNode subNode = createSubNode( n );
          // Null means a cell element, which is dropped together with all of its children.
          if (subNode != null)
            treeNode.add( subNode );
        }
      }
    }
    return treeNode;
  }

  /**
   * This is a utility method which takes a MCCS W3C node and returns a 
   * NavNode which corresponds to that, if one can be found.
   */
  private NavNode getNavNode( Node w3cNode )
    throws NavNodeParsingException
  {
    if( w3cNode.getNodeType() != Node.ELEMENT_NODE ){
      throw new NavNodeParsingException( 
        _bundle.getString(NAVTREE_CAN_HANDLE_NODE_TYPE) + " " 
        + w3cNode + "\n"
        + _bundle.getString(NAVTREE_NODE_TYPE) + w3cNode.getNodeType() );
    }

    Element lmnt = (Element)w3cNode;

    NavNode navNode = null;

    String tag = lmnt.getTagName();

    if(tag.equals("smo"))
    {
      navNode = XML2NavNode.createSMONavNode(lmnt);
    }
    else if(tag.equals("smogroup"))
    {
      navNode = XML2NavNode.createGroupNavNode(lmnt);
    }
    else if(tag.equals("localnav"))
    {
      navNode = XML2NavNode.createLocalNavNode(lmnt);
    }
    else if(tag.equals("globalnav"))
    {
      navNode = XML2NavNode.createGlobalNavNode(lmnt);
    }

    // cell tags are ignored
    if( !tag.equals("cell") && (navNode == null) )
    {
      // Reached for any tag other than smo, smogroup, localnav, globalnav or cell, and for a known
      // tag whose factory returned null. A cell alone returns null, so createSubNode drops it.
      throw new NavNodeParsingException(
        _bundle.getString(NAVTREE_UNKNOWN_TAG) + " " + tag );
    }

    return navNode;
  }

  
  /**
   * Consumer for the personal file reply; its runstat flag and lock let fireNavModelToChange wait
   * until the reply has been handled.
   */
  private class PersonalNavTreeRetriever implements ICBDataConsumer
  {

    private boolean runstat = false;
    private Object _syncObj = new Object();

    public void dataAvailable(IComponentBusEvent cbe)
    {
      String localXml;
      // Only events whose source is this retriever are handled as its reply.
      if (cbe.getSource() == this)
      {
        runstat = true;
        
        MccsResponseData mrd = (MccsResponseData)cbe.getData();
        int errcode = mrd.getErrorCode();
        // Error code 1 marks success and carries the XML. Any other code carries an error message,
        // which is shown in the status bar with the file name, and no local node is added.
        if (errcode == 1 )
        {
          localXml = (String)mrd.getData(); 
          DefaultMutableTreeNode localNode;
          try
          {
            localNode = createMajorNode(localXml);
            // Index 0 keeps the local tree above the global one, whatever order the replies arrive
            // in.
            _rootNode.insert(localNode,0);
          }
          catch(NavNodeParsingException nnpe)
          {
            nnpe.printStackTrace();
          }
          // Reload and notify run even when parsing failed, and the notify also restarts the save
          // timer.
          _treeModel.reload();
          notifyModelChangeListeners();
        }
        else
        {
          String msg = (String)mrd.getData();
          String[] args = { NAVTREE_CONFIG_FILE_BASENAME,msg.trim() };
          _statCoord.showStatus(
            MsgUtil.formatMessage("BMC-BIX010133I",args));
        }
      }
      // Cleared for every event delivered on the topic, not only for this retriever's reply, and
      // any waiter is woken.
      runstat = false;
      synchronized(_syncObj) {_syncObj.notifyAll();}
    }
    
    public boolean isRunstat() {
        return runstat;
    }

    public void setRunstat(boolean runstat) {
        this.runstat = runstat;
    }
    
    /**
     * Returns at once if no reply is pending. Otherwise it waits in steps of 200 ms, at most ten
     * of them, so about two seconds, and leaves early once runstat is cleared.
     */
    public void Wait(){
      if (runstat) {
        try {
          int cnt = 0;
          while (runstat && (cnt++ < 10)){
            synchronized(_syncObj)
            {
              _syncObj.wait(200);
            }
          }
        } catch (InterruptedException ex) {
          ex.printStackTrace();
        }
      }
    }    
    
  }
  
  
  /**
   * Consumer for the global file reply, using the same waiting scheme as the personal retriever.
   */
  private class GlobalNavTreeRetriever implements ICBDataConsumer
  {

    private boolean runstat = false;
    private Object _syncObj = new Object();

    public void dataAvailable(IComponentBusEvent cbe)
    {
      String globalXml = null;

      if (cbe.getSource() == this)
      {
        runstat = true;
        
        MccsResponseData mrd = (MccsResponseData)cbe.getData();
        int errcode = mrd.getErrorCode();
        if (errcode == 1 )
        {
          globalXml = (String)mrd.getData();
        }
        else
        {
          //
          // On any error use the default localized XML string; the
          // status message depends on whether it was an exception.
          //
          String msg;
          // On failure the bundle's empty global XML is used instead, so a global node is still
          // appended.
          globalXml = _bundle.getString(NAVTREE_EMPTY_GLOBAL_SERVICES_XML);
          msg = (String)mrd.getData();
          // For example, the message "IOException: x" lowercases to contain "exception" and gets
          // the generic status; any other message is shown together with the file name.
          if (msg.toLowerCase().indexOf(EXCEPTION_MARKER) != -1)
          {
            _statCoord.showStatus(
              MsgUtil.formatMessage("BMC-BIX010131I"));
          }
          else
          {
            String[] args = { NAVTREE_CONFIG_FILE_BASENAME,msg.trim() };
            _statCoord.showStatus(
              MsgUtil.formatMessage("BMC-BIX010132I",args));
          }
        }
        
        try
        {
          DefaultMutableTreeNode globalNode = createMajorNode(globalXml);
          // Appended last, after any local node at index 0.
          _rootNode.add(globalNode);
        }
        catch(NavNodeParsingException nnpe)
        {
          nnpe.printStackTrace();
        }
        _treeModel.reload();
        notifyModelChangeListeners();
      }
      runstat = false;
      synchronized(_syncObj) {_syncObj.notifyAll();}
    }
    
    public boolean isRunstat() {
      return runstat;
    }

    public void setRunstat(boolean runstat) {
      this.runstat = runstat;
    }
    
    public void Wait(){
      if (runstat) {
        try {          
          int cnt = 0;
          while (runstat && (cnt++ < 10)){
            synchronized(_syncObj){
              _syncObj.wait(200);
            }
          }
        } catch (InterruptedException ex) {
          ex.printStackTrace();
        }          
      }
    }  
  }
  
  
  /**
   * Treats frame closing like a logout, which empties the tree if the user was logged in.
   */
  private class FrameClosingListener implements ICBDataConsumer
  {
    public void dataAvailable(IComponentBusEvent cbe)
    {
      handleUserStateChange(false);
    }
  }
 
  
  /**
   * Per-request consumer used by fireNavModelremoved. It parses the fetched file into a detached
   * tree, finds the removed SMO there, asks NavTree to remove the matching model data and
   * collapses the parents of matching model nodes.
   */
  private  class PerGlobalNavRetriver implements ICBDataConsumer {
    public static final int REFRESH_NAV_LOCAL=0;
    public static final int REFRESH_NAV_GLOBAL=1;  
    private int refreshoption = REFRESH_NAV_LOCAL;
    private SMOComponent smo;   
    /**
     * Getter for refreshoption 
     * @return refreshoption
     */
    public int getRefreshOption() {
        return refreshoption;
    }
   /**
     * Setter for refreshoption 
     */
    public void setRefreshoption(int refreshoption) {
        this.refreshoption = refreshoption;
    }
    private void setSmoComponent(SMOComponent  sm){
        smo=sm;
    }    
    public void dataAvailable(IComponentBusEvent cbe)
    {
      String XmlData = null;
      // Ignores events that do not answer its own request; after its reply it unregisters itself,
      // even when the reply was an error.
      if (cbe.getSource() == this)
        {
          
          MccsResponseData mrd = (MccsResponseData)cbe.getData();
          int errcode = mrd.getErrorCode();
          if (errcode == 1 )
          {
            XmlData = (String)mrd.getData(); 
            DefaultMutableTreeNode NvNode;
           
            try
            {
              // The parsed tree is never added to the model; it is only searched.
              NvNode = createMajorNode(XmlData);
              compareIXSNode( NvNode);
              comparemodelwithslot( _rootNode);
            }
            catch(NavNodeParsingException nnpe){nnpe.printStackTrace();}
          }
          _busCoord.removeConsumer(this);
        }
   }
    
    
      /**
       * Walks the whole model depth-first. An SMO node matches when its id equals the mc_udid
       * slot, and any other node when its text equals the Name slot; each match collapses its
       * parent in NavTree, and the children of matching nodes are still searched.
       */
      private boolean comparemodelwithslot(DefaultMutableTreeNode src){
        boolean ret = false;
        for (Enumeration e = src.children(); e.hasMoreElements();) {                   
          boolean bEqual = false;
          DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)e.nextElement();
          bEqual = false;           
          if (rnode.getUserObject() instanceof SMONavNode)  
            bEqual = ((SMONavNode)rnode.getUserObject()).getId().trim().equals(smo.getSlot(
              "mc_udid").toString().trim());
          else
            bEqual = rnode.getUserObject().toString().trim().equals(smo.getSlot(
              "Name").toString());
                 
          if (bEqual)
            NavTree.getrefreshinstance().collapse_tree((DefaultMutableTreeNode)rnode.getParent());
          comparemodelwithslot(rnode);
        }
        return ret;
      }
      
      /**
       * Searches the model subtree src for dest. SMO nodes compare trimmed ids, and other nodes
       * compare user-object text with dest's text. A match goes to CompareNodeData and is not
       * descended into, while a non-match is searched recursively; the result is what the last
       * visited child produced.
       */
      private boolean compareIXSvsModel(DefaultMutableTreeNode src,DefaultMutableTreeNode dest)
      {
         boolean ret = false;         
         for (Enumeration e = src.children(); e.hasMoreElements();) {                   
              boolean bEqual = false;
              DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)e.nextElement();
              bEqual = false;           
              if (rnode.getUserObject() instanceof SMONavNode 
                   && dest.getUserObject() instanceof SMONavNode)  
                bEqual = ((SMONavNode)rnode.getUserObject()).getId().trim().equals(
                ((SMONavNode)dest.getUserObject()).getId().trim());
              else
                bEqual = rnode.getUserObject().toString().trim().equals(dest.toString().trim());
                 
              if(bEqual){                
                ret = CompareNodeData(rnode, dest); 
                continue;
              }
             else
                ret = compareIXSvsModel(rnode , dest);
      }
      return ret;
      }
    
       /**
        * Walks the parsed tree for SMO nodes whose id equals the removed component's mc_udid slot
        * and looks each one up in the live model. Matching nodes are not descended into.
        */
       private boolean compareIXSNode(DefaultMutableTreeNode src)
       {
         boolean ret = false;     
         for (Enumeration egn = src.children(); egn.hasMoreElements();) {     
           DefaultMutableTreeNode egnode = (DefaultMutableTreeNode)egn.nextElement();
            if ((egnode.getUserObject() instanceof SMONavNode)
              &&((SMONavNode)egnode.getUserObject()).getId().trim().equals(smo.getSlot(
                 "mc_udid").trim())){      
               compareIXSvsModel(_rootNode , egnode);
               continue;
            }else            
             ret = compareIXSNode(egnode); 
         }
       return ret;
       }
       
       /**
        * Returns true, after asking NavTree to remove src's data, when src is an SMO node whose id
        * equals dest's trimmed id.
        */
       private boolean CompareNodeData(DefaultMutableTreeNode src,DefaultMutableTreeNode dest){
         boolean ret = false;
       
         if (src.getUserObject() instanceof SMONavNode ){
           if(((SMONavNode)src.getUserObject()).getId().toString()
                .equals(((SMONavNode)dest.getUserObject()).getId().toString().trim())){    
              ret = true;              
              NavTree.getrefreshinstance().removeSMOnavdata(src);
           }
         }
         return ret;
       }
   
  }
}
