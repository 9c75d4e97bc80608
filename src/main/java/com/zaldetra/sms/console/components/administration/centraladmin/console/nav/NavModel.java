/*
 * Keeps the console's navigation tree as a Swing tree model, whose top-level children are major
 * nodes parsed from a user (local) XML services file and a global one, exchanged over the
 * component bus. Login state drives it: a login requests the user file through
 * PersonalNavTreeRetriever, while a logout or a closing frame empties the tree. Replies are parsed
 * through createMajorNode, createSubNode and getNavNode and merged under the shared root by the
 * retriever classes. Each notification to model listeners restarts a one-shot timer. On expiry,
 * like PreLogout, the timer calls saveModel2MCCS, which turns each top-level node back into XML
 * with a visitor and sends it as the user or global file when the ACL allows.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

import com.zaldetra.sms.console.beans.common.nav.ModelChangeListener;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.PolicyCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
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

public class NavModel {
    /**
     * Searched for, ignoring case, in a failed global-file reply's message to choose between the
     * generic status text and the detailed one.
     */
    private static final String EXCEPTION_MARKER = "exception";
    /**
     * The directory and file name form the first two entries of every GetUserFile, GetGlobalFile,
     * SetUserFile and SetGlobalFile request vector built here; set requests add the XML text as a
     * third entry.
     */
    private static final String NAVTREE_CONFIG_DIRNAME = "smcnav";
    private static final String NAVTREE_CONFIG_FILE_BASENAME = "cadminnav.xml";

    /**
     * Loaded into _bundle at the end of the constructor; the keys below are looked up in it for
     * status texts, the fallback global XML and parsing error messages.
     */
    private static final String NAVTREE_BUNDLE_NAME = "centraladmin_navtree";

    private static final String NAVTREE_GET_FILE_EXCEPTION = "get_global_file_exception";
    private static final String NAVTREE_GET_FILE_MESSAGE = "get_global_file_message";
    private static final String NAVTREE_EMPTY_GLOBAL_SERVICES_XML = "empty_global_services_xml";
    private static final String NAVTREE_ERROR_RETRIEVING_GLOBAL = "error.retrieving.global";
    private static final String NAVTREE_ERROR_RETRIEVING_USER = "error.retrieving.user";

    // for exceptions in creating nodes
    private static final String NAVTREE_CAN_HANDLE_NODE_TYPE = "can.handle.node.type";
    private static final String NAVTREE_NODE_TYPE = "node.type";
    private static final String NAVTREE_UNKNOWN_TAG = "unknown.tag";

    /**
     * Shared coordinators from SingletonFactory, fetched once when the class loads and used by
     * every instance.
     */
    private static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();
    private static ResourceCoordinator _resCoord = SingletonFactory.getResourceInstance();
    private static final AclCoordinator _aclCoord = SingletonFactory.getAclInstance();
    private static StatusbarCoordinator _statCoord = SingletonFactory.getStatusbarInstance();
    private static PolicyCoordinator _policyCoord = SingletonFactory.getPolicyInstance();
    private static I18NCoordinator _i18nCoord = SingletonFactory.getI18NInstance();
    /**
     * Most recently constructed instance, returned by getinstanceNavModel and reset to null by
     * destruct.
     */
    private static NavModel _navmodelrefresh = null;

    private ResourceBundle _bundle;

    // Manages the conversion process for converting a user object of
    // a JTree node to XML (i.e. converting the user object of the node
    // to XML).  For information about the Visitor Pattern, see the
    // Gang of Four book, "Design Patterns: Elements of Reusable
    // Object Oriented Software"
    private XmlNavNodeVisitor _navNodeVisitor = null;

    /**
     * Answers the one-off current-login-state query; it is set to null once it has answered, so
     * the change consumer and destruct only unregister it while it is still waiting.
     */
    private ICBDataConsumer _currentLoginStateConsumer;
    /**
     * Receives login-state change notices until destruct unregisters it.
     */
    private ICBDataConsumer _changedLoginStateConsumer;
    /**
     * Last login state acted on; handleUserStateChange compares against it so only real
     * transitions do work, and saveModel2MCCS does nothing while it is false.
     */
    private boolean _currentLoginState = false;

    /**
     * Listeners told by notifyModelChangeListeners after each tree reload.
     */
    private Vector modelChangeListenerList;

    /**
     * Root whose direct children are the major nodes (localnav, globalnav) built from the XML
     * files; the retrievers, the logout path and saveModel2MCCS all work on these children.
     */
    private DefaultMutableTreeNode _rootNode;
    private DefaultTreeModel _treeModel;
	/**
	 * Registered on GetUserFile until destruct, unlike the one-shot PerGlobalNavRetriver
	 * instances.
	 */
	private PersonalNavTreeRetriever _personalRetriever;

    /**
     * Delays saving: each change notification starts or restarts it, and its action stops it after
     * one save.
     */
    private Timer _saveWatchdogTimer;

    /**
     * Kept so destruct can unregister these consumers.
     */
    private ICBDataConsumer _frameClosingListener;
    private ICBDataConsumer _frameClosingSaveConsumer;
    private ICBDataConsumer _preLogoutConsumer;


    public NavModel()
    {
    	modelChangeListenerList = new Vector();
        _rootNode = new DefaultMutableTreeNode();
        _treeModel = new DefaultTreeModel(_rootNode);

        // The policy gives seconds: Integer.decode of "10" (or "0xA") yields 10, so the delay
        // becomes 10000 ms; a value that fails to parse leaves the default of 5000 ms, because the
        // multiplication is skipped.
        int delay = 5000;

        try {
        	delay = Integer.decode(_policyCoord.getPolicy("ix.servicetree.save.timer")).intValue();
        	delay = delay * 1000;
        } catch(NumberFormatException nfe) {}

        // Swing timers repeat by default; stopping the timer after the save means each start or
        // restart leads to at most one save.
        ActionListener taskPerformer = new ActionListener() {
	      public void actionPerformed(ActionEvent evt) {
	        saveModel2MCCS();
            _saveWatchdogTimer.stop();
	      }
	    };

        _saveWatchdogTimer = new Timer(delay, taskPerformer);


		_personalRetriever = new PersonalNavTreeRetriever();
		_busCoord.addConsumer(_personalRetriever, "GetUserFile");

		// A closing frame is handled as a logout, emptying the tree.
		_busCoord.addConsumer(_frameClosingListener = new FrameClosingListener(), "framework_closing");

        // Determine if a user is already logged in.  Based on that,
        // fire off a request for the user-specific services file.  Also,
        // register to be told if the login state changes.

        _currentLoginState = false;

        // Unregisters itself before anything else, so it handles one reply only, then reads the
        // Boolean at index 0 of the reply's data vector.
        _currentLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                _busCoord.removeConsumer(this, "get_current_login_state");
                _currentLoginStateConsumer = null;

                Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
                boolean state = ((Boolean)data.get(0)).booleanValue();
                handleUserStateChange(state);
            }
        };

        _changedLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                // A change notice supersedes the initial query, so that query's consumer is taken
                // off the bus before the new state is applied.
                if(_currentLoginStateConsumer != null)
                    _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
                Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
                boolean state = ((Boolean)data.get(0)).booleanValue();
                handleUserStateChange(state);
            }
        };

        _busCoord.addConsumer(_changedLoginStateConsumer, "produce_login_state");


        // The current state is requested right away, since a user may already be logged in before
        // this model exists.
        _busCoord.addConsumer(_currentLoginStateConsumer, "get_current_login_state");
        _busCoord.fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");

		// Saves on frame closing only while the model still treats the user as logged in.
		_busCoord.addConsumer(_frameClosingSaveConsumer = new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent cbe) {
				if(_currentLoginState)
					saveModel2MCCS();
			}
		}, "framework_closing");

        // Saves before logout; saveModel2MCCS itself returns at once when logged out.
        _busCoord.addConsumer(_preLogoutConsumer = new ICBDataConsumer() {
        	public void dataAvailable(IComponentBusEvent cbe) {
        	    saveModel2MCCS();
        	}
        }, "PreLogout");

        _bundle = _i18nCoord.getResource(NAVTREE_BUNDLE_NAME);
        _navmodelrefresh = this;

    }

    /**
     * Unregisters the bus consumers, runs a pending save now and stops its timer, and clears the
     * static instance, so getinstanceNavModel returns null afterwards.
     */
    public void destruct() {
    	 System.out.println("NavModel destruct");
    	_busCoord.removeConsumer(_changedLoginStateConsumer, "produce_login_state");
    	// The initial-query consumer is null once it has answered, so it is removed only while
    	// still waiting.
    	if (_currentLoginStateConsumer != null) _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
    	_changedLoginStateConsumer = null;
    	_currentLoginStateConsumer = null;
    	_busCoord.removeConsumer(_personalRetriever, "GetUserFile");
    	_busCoord.removeConsumer(_frameClosingListener, "framework_closing");
    	_busCoord.removeConsumer(_frameClosingSaveConsumer, "framework_closing");
    	_busCoord.removeConsumer(_preLogoutConsumer, "PreLogout");
    	// A running timer means changes not yet saved; stopping it and saving directly writes them
    	// now instead of after the delay.
    	if (_saveWatchdogTimer.isRunning()) {
    		_saveWatchdogTimer.stop();
    		saveModel2MCCS();
    	}
    	_navmodelrefresh = null;
    }

    /**
     * Sets how the next user-file reply is merged, then requests the user file; the reply arrives
     * in PersonalNavTreeRetriever.dataAvailable. Only 0, 1 and 2 update the option, and any other
     * value keeps the previous one. Option 2 replaces an existing local node outright. Option 1
     * also replaces it when the old node has more children than the new one, and 0 compares names
     * only.
     */
    public void fireNavModelToChange(int cnt) {
    	switch(cnt) {
    		case 0 : _personalRetriever.setRefreshOption(cnt);break;
    	    case 1: _personalRetriever.setRefreshOption(cnt);break;
    	    case 2: _personalRetriever.setRefreshOption(cnt);break;
    	}
    	Vector v = new Vector();
    	v.add(NAVTREE_CONFIG_DIRNAME);
    	v.add(NAVTREE_CONFIG_FILE_BASENAME);
    	_busCoord.fireDataRequest(_personalRetriever, "GetUserFile", v);
    }

    /**
     * Sends two one-shot retrievers for the given managed object, one for the user file and one
     * for the global file. Each parses its reply, has NavTree remove model nodes with the same
     * name and id as the object's node in the file, collapses parents of nodes named like the
     * object, then unregisters itself.
     */
    public void fireNavModelremoved(IMOComponent smo) {
    	PerGlobalNavRetriver pgr = new PerGlobalNavRetriver();
		_busCoord.addConsumer(pgr, "GetUserFile");
		Vector v = new Vector();
    	v.add(NAVTREE_CONFIG_DIRNAME);
    	v.add(NAVTREE_CONFIG_FILE_BASENAME);
    	
		pgr.setSmoComponent(smo);
    	_busCoord.fireDataRequest(pgr, "GetUserFile", v);
    	
    	// A second instance is needed because each retriever only handles events whose source is
    	// itself and removes itself after its first reply.
    	pgr = new PerGlobalNavRetriver();
		_busCoord.addConsumer(pgr, "GetGlobalFile");
		v = new Vector();
    	v.add(NAVTREE_CONFIG_DIRNAME);
    	v.add(NAVTREE_CONFIG_FILE_BASENAME);
		pgr.setSmoComponent(smo);
    	_busCoord.fireDataRequest(pgr, "GetGlobalFile", v);
    }
    
    /**
     * Returns the last constructed model, or null before any construction and after destruct.
     */
    public static NavModel getinstanceNavModel() {
    	return _navmodelrefresh !=null ? _navmodelrefresh:null;
    }

    public void addModelChangeListener(ModelChangeListener listener)
    {
    	modelChangeListenerList.add(listener);
    }

    public void removeModelChangeListener(ModelChangeListener listener)
    {
    	modelChangeListenerList.remove(listener);
    }

    /**
     * These ACL checks gate which file saveModel2MCCS may write: global access for a globalnav
     * root, user access for a localnav root.
     */
    public boolean userHasGlobalAccess()
    {
    	return _aclCoord.isAccessEnabled("services_tab_edit_global_services");
    }

    public boolean userHasLocalAccess()
    {
    	return _aclCoord.isAccessEnabled("services_tab_edit_user_services");
    }

    protected DefaultTreeModel getTreeModel() {
        return _treeModel;
    }

    /**
     * Acts only on transitions, so a repeated login or logout notice does nothing. Login requests
     * the user file. Logout empties the tree and notifies listeners, which also restarts the save
     * timer, though that save returns at once unless the user logs in again before it fires.
     */
    private void handleUserStateChange(boolean loggedIn)
    {
        if (loggedIn && !_currentLoginState) {
            _currentLoginState = loggedIn;

		    Vector v = new Vector();
		    v.add(NAVTREE_CONFIG_DIRNAME);
		    v.add(NAVTREE_CONFIG_FILE_BASENAME);

            _busCoord.fireDataRequest(_personalRetriever, "GetUserFile", v);
        } else if (!loggedIn && _currentLoginState) {
            _currentLoginState = loggedIn;

            _rootNode.removeAllChildren();

    		_treeModel.reload();

            notifyModelChangeListeners();
        }
    }

    /**
     * For each top-level node, the visitor is reset and the subtree converted depth-first. The
     * result is stamped with version 1.1, serialized, decoded as UTF-8 text and sent synchronously
     * as SetUserFile for a localnav root or SetGlobalFile for a globalnav root, each only when the
     * matching ACL allows; other root tags are not sent. An IOException ends the loop, so later
     * top-level nodes are not sent in that call.
     */
    public void saveModel2MCCS()
    {
        if (!_currentLoginState) return;

        // Lazily create the node visitor used to generate the XML File
        if(_navNodeVisitor == null)
            _navNodeVisitor = new XmlNavNodeVisitor();

        try{
			Enumeration e = _rootNode.children();

			while (e.hasMoreElements()) {
				_navNodeVisitor.reset();
				DefaultMutableTreeNode tnode =
							(DefaultMutableTreeNode)e.nextElement();
				Element rootlmnt = convertTreeNode2XML(tnode);
				rootlmnt.setAttribute("version", "1.1");

                XMLOutputter xmlOut = new XMLOutputter("  ", true);
                Document doc = rootlmnt.getOwnerDocument();
                // The root element becomes the document element of the document that created it
                // before that document is serialized.
                doc.appendChild(rootlmnt);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                xmlOut.output(doc, baos);

				if (rootlmnt.getTagName().equals("localnav") && userHasLocalAccess()) {
			        Vector v = new Vector();
				    v.add(NAVTREE_CONFIG_DIRNAME);
				    v.add(NAVTREE_CONFIG_FILE_BASENAME);
				    v.add(I18NUtil.getString(baos.toByteArray(), "UTF-8"));
					// Response code 1 is the same code the retrievers treat as carrying file data.
					_busCoord.fireSyncDataAvailable(new CBDataAvailableEvent(this, "SetUserFile",
						new MccsResponseData(v, 1)), "SetUserFile");
				} else if(rootlmnt.getTagName().equals("globalnav") && userHasGlobalAccess()) {
			        Vector v = new Vector();
				    v.add(NAVTREE_CONFIG_DIRNAME);
				    v.add(NAVTREE_CONFIG_FILE_BASENAME);
				    v.add(I18NUtil.getString(baos.toByteArray(), "UTF-8"));
					_busCoord.fireSyncDataAvailable(new CBDataAvailableEvent(this, "SetGlobalFile",
						new MccsResponseData(v, 1)), "SetGlobalFile");
				}
			}
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
    }


    /**
     * Returns null for a null node or for one whose user object is not a NavNode, and such a
     * node's whole subtree is left out of the XML. Children are converted recursively and appended
     * only when both the parent and the child element exist.
     */
    private Element convertTreeNode2XML(DefaultMutableTreeNode tnode)
    {
		if (tnode == null) return null;

        Object usrObj = tnode.getUserObject();
        if (!(usrObj instanceof NavNode))
            return null;

        NavNode nn = (NavNode)usrObj;

        Element xmlNode = (Element)nn.accept( _navNodeVisitor );

		Enumeration e = tnode.children();

		while (e.hasMoreElements()) {
			DefaultMutableTreeNode chldNode = (DefaultMutableTreeNode) e.nextElement();
			Element childXmlNode = convertTreeNode2XML(chldNode);
			if (xmlNode != null && childXmlNode != null)
			    xmlNode.appendChild(childXmlNode);
		}

        return xmlNode;
    }


    /**
     * Listeners run first, then the save timer is started or restarted, so saves wait for changes
     * to settle: with a 5 s delay, changes at 0 s and 3 s lead to one save at about 8 s.
     */
    private synchronized void notifyModelChangeListeners()
    {
        for (Iterator i = modelChangeListenerList.iterator(); i.hasNext(); )
        {
            ModelChangeListener listener = (ModelChangeListener)i.next();
            listener.modelChanged();
        }

        if(_saveWatchdogTimer.isRunning())
        	_saveWatchdogTimer.restart();
        else
        	_saveWatchdogTimer.start();
    }

    // Convert an XML string to a tree of <code>DefaultMutableTreeNodes</code>
	private DefaultMutableTreeNode createMajorNode(String xml)
       throws NavNodeParsingException
    {

        // The string is encoded to UTF-8 bytes for parsing.
        XMLCoordinator coord = XMLCoordinator.getInstance();
        Document doc = coord.getDocument(I18NUtil.getBytes(xml, "UTF-8"));
        Element rootEl = doc.getDocumentElement();
        // Null when the document element is a cell tag; unknown tags or non-element children below
        // it raise NavNodeParsingException from getNavNode.
        DefaultMutableTreeNode majorNode = createSubNode(rootEl);
        return majorNode;
	}


    // Create a root node of our tree of <code>DefaultMutableTreeNodes</code>
    // to hold the children of the current XML (DOM) node.  Then, create and
    // add a child for each child of the current XML node.
    //
    // @param topNode a DOM <code>Node</code> to be processed
    private DefaultMutableTreeNode createSubNode(Node topNode)
       throws NavNodeParsingException
    {
       DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode();

       // A cell tag makes getNavNode return null, so the whole cell subtree is skipped.
       NavNode nn = getNavNode(topNode);

       // If there were no "interesting" tags at this level, then return
       if (nn == null) return null;

       treeNode.setUserObject(nn);

       NodeList nl = topNode.getChildNodes();
       int sz = nl.getLength();
       // Only nodes with children need further processing
       if (sz > 0) {
           for (int i = 0;  i < sz;  i++) {
	       Node n = nl.item(i);
	       // Text nodes such as whitespace between tags are skipped; any other non-element child,
	       // such as a comment, reaches getNavNode and raises NavNodeParsingException.
	       if (n.getNodeType() == Node.TEXT_NODE) continue;
	       DefaultMutableTreeNode subNode = createSubNode(n);
	       if (subNode != null)
	           treeNode.add(subNode);
           }
       }

       return treeNode;
    }


    // This method takes a DOM node and decides whether it represents
    // an smo, an smo group, the local navigation root or the global
    // navigation root, then it creates the matching <code>NavNode</code>
    // and returns it.  A "cell" tag yields null.
    //
    // @param w3cNode a DOM <code>Node</code> representing one of the
    // tags above
    //
    // @return A <code>NavNode</code>, or null for a "cell" tag
    private NavNode getNavNode(Node w3cNode)
       throws NavNodeParsingException
	{
		// The message combines bundle texts with the node and its numeric node type.
		if (w3cNode.getNodeType() != Node.ELEMENT_NODE) {
	    	throw  new NavNodeParsingException(_bundle.getString(NAVTREE_CAN_HANDLE_NODE_TYPE) + " " +
					 w3cNode + "\n" + _bundle.getString(NAVTREE_NODE_TYPE) +
					 w3cNode.getNodeType());
		}

		Element lmnt = (Element)w3cNode;

        NavNode navNode = null;

		String tag = lmnt.getTagName();
		if (tag.equals("smo")) {
			navNode = XML2NavNode.createSMONavNode(lmnt);
		} else if(tag.equals("smogroup")) {
			navNode = XML2NavNode.createGroupNavNode(lmnt);
		} else if(tag.equals("localnav")) {
			navNode = XML2NavNode.createLocalNavNode(lmnt);
		} else if(tag.equals("globalnav")) {
			navNode = XML2NavNode.createGlobalNavNode(lmnt);
		}

                // Only the four known tags produce a node, and cell yields null without error. Any
                // other tag, or a known tag whose factory returns null, raises
                // NavNodeParsingException naming the tag.
                if (!(tag.equals("cell")) && navNode == null) {
                throw  new NavNodeParsingException(_bundle.getString(NAVTREE_UNKNOWN_TAG)
                                                   + " " + tag);
              }

        return navNode;
	}
    /**
     * One-shot consumer used by fireNavModelremoved: it handles one reply to its own request, then
     * unregisters itself whether or not the reply held XML.
     */
    private class PerGlobalNavRetriver implements ICBDataConsumer {
    	public static final int REFRESH_NAV_LOCAL = 0;
        public static final int REFRESH_NAV_GLOBAL = 1;
        
		private int refreshoption = 0;
		/**
		 * Managed object whose "Name" slot drives all matching in this class.
		 */
		private IMOComponent smo;
		
        public int getRefreshOption() { return refreshoption;}
        public void setRefreshoption(int opt) { this.refreshoption = opt; }
        
        private void setSmoComponent(IMOComponent sm) {
        	this.smo = sm;
        }

		public void dataAvailable(IComponentBusEvent cbe) {
			// The bus topic is shared with other consumers such as the personal retriever, so
			// events from other requests are ignored.
			if (cbe.getSource() != this) return;

			MccsResponseData mrd = (MccsResponseData)cbe.getData();

			// Only error code 1 carries XML. On any other code nothing in the tree changes.
			if (mrd.getErrorCode() == 1) {
				String XmlData = (String)mrd.getData();
				DefaultMutableTreeNode NvNode;
				try {
					// The parsed file is searched first for nodes named like the object, removing
					// live nodes with the same id, then the live model is walked to collapse
					// parents of nodes with that name.
					NvNode = createMajorNode(XmlData);
					this.compareIXSNode(NvNode);
					this.comparemodelwithslot(_rootNode);
				} catch(NavNodeParsingException e) {
		            e.printStackTrace();
				}
			}
			_busCoord.removeConsumer(this);
		}
		
		/**
		 * Depth-first over the live tree: each node whose trimmed name equals the slot's Name
		 * exactly has its parent collapsed in NavTree, and the walk still continues into matched
		 * nodes. Returns false in every case.
		 */
		private boolean comparemodelwithslot(DefaultMutableTreeNode src) {
			boolean ret = false;
			Enumeration e = src.children();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode rnode = (DefaultMutableTreeNode) e.nextElement();
				if (rnode.getUserObject().toString().trim().equals(smo.getSlot("Name").toString()))
					NavTree.getrefreshinstance().collapse_tree((DefaultMutableTreeNode)rnode.getParent());
				this.comparemodelwithslot(rnode);
			}
			return ret;
		}

		/**
		 * Walks the live tree from src looking for nodes whose trimmed name equals dest's; a match
		 * is handed to CompareNodeData and not descended into. ret is overwritten for each child,
		 * so the result reflects only the last child examined.
		 */
		private boolean compareIXSvsModel(DefaultMutableTreeNode src, DefaultMutableTreeNode dest) {
			boolean ret = false;
			Enumeration e = src.children();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode rnode = (DefaultMutableTreeNode) e.nextElement();
				if (rnode.getUserObject().toString().trim().equals(dest.toString().trim()))
					ret = this.CompareNodeData(rnode, dest);
				else
					ret = this.compareIXSvsModel(rnode, dest);
			}
			return ret;
		}

		/**
		 * Walks the parsed tree. A node whose name equals the Name slot (ignoring case) and that
		 * holds an IMONavNode is looked up in the live model and not descended into; any other
		 * node is searched recursively. That instanceof check is what lets CompareNodeData cast
		 * dest's user object.
		 */
		private boolean compareIXSNode(DefaultMutableTreeNode src) {
			boolean ret = false;
			Enumeration egn = src.children();
			while (egn.hasMoreElements()) {
				DefaultMutableTreeNode egnode = (DefaultMutableTreeNode) egn.nextElement();
				if (egnode.getUserObject().toString().trim().equalsIgnoreCase(smo.getSlot("Name").trim())) {
					if (egnode.getUserObject() instanceof IMONavNode) {
						this.compareIXSvsModel(_rootNode, egnode);
						continue;
					}
				}
				ret =this.compareIXSNode(egnode);
			}
			return ret;
		}

		/**
		 * Only an IMONavNode whose id text equals dest's trimmed id is removed through NavTree;
		 * its name already matched dest's in compareIXSvsModel.
		 */
		private boolean CompareNodeData(DefaultMutableTreeNode src, DefaultMutableTreeNode dest) {
			boolean ret = false;
			if (src.getUserObject() instanceof IMONavNode) {
				if (((IMONavNode)src.getUserObject()).getId().toString().equals(((IMONavNode)dest.getUserObject()).getId().toString().trim())) {
					ret = true;
					NavTree.getrefreshinstance().removeSMOnavdata(src);
				}
			}
			return ret;
		}
    }

    /**
     * Consumer for user-file replies; refreshoption, default 1 and changed by
     * fireNavModelToChange, decides how a reloaded local root replaces the one in the model.
     */
    private class PersonalNavTreeRetriever implements ICBDataConsumer
    {
    	private  int refreshoption = 1;
    	
    	public PersonalNavTreeRetriever() {
    	}
        
        public int getRefreshOption() { return refreshoption;}
        public void setRefreshOption(int refopt) { this.refreshoption = refopt;}

        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() != this) return;

            // Stays true unless the existing node is found to match the new one. While true, the
            // parsed root is inserted, the tree reloaded, listeners notified and NavTree
            // refreshed, and after a parse failure the reload and notices still run.
            boolean check_remove_status = true;
            MccsResponseData mrd = (MccsResponseData)cbe.getData();

            if (mrd.getErrorCode() == 1) {
                String localXml = (String)mrd.getData();
                try{
		            DefaultMutableTreeNode localNode = createMajorNode(localXml);
		            Enumeration e = _rootNode.children();
		            Enumeration egn = localNode.children();
		            // egnode's parent is localNode itself, so the loop looks for a top-level model
		            // node with the same name as the new local root.
		            if (egn.hasMoreElements()) {
		            	DefaultMutableTreeNode egnode = (DefaultMutableTreeNode) egn.nextElement();
			            while (e.hasMoreElements()) {
			            	DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)e.nextElement();
			            	if (rnode.getUserObject().toString().trim().equals(egnode.getParent().toString().trim())) {
			            		NavTree.getrefreshinstance().saveexpanded();
			            		// Option 2 replaces the existing node without comparing subtrees.
			            		if(2 == refreshoption) {
			            			check_remove_status = true;
			            			_rootNode.remove(rnode);
			            			rnode.removeAllChildren();
			            			break;
			            		}
			            		// e now walks the matched node's children, but it is only tested
			            		// for emptiness before the loop is left.
			            		e = rnode.children();
                                if (e.hasMoreElements()) {
			            	        // The old node is replaced only when the subtrees differ; if
			            	        // they match, the model keeps its node and nothing is
			            	        // reloaded.
			            	        check_remove_status = CompareNodeData(rnode, localNode);
			            	        if (check_remove_status) {
			            		       _rootNode.remove(rnode);
			            		       rnode.removeAllChildren();
			            		       rnode = null;
			            	        }
				            	    break;
                                }
                                // An old node with no children is replaced by the new one.
                                _rootNode.remove(rnode);
                                break;
			            	}
			            }
		            } else {
		            	// The new root has no children: if a node with the same name already
		            	// exists, the model is left unchanged; otherwise the empty root is
		            	// inserted.
		            	while (e.hasMoreElements()) {
		            		DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)e.nextElement();
		            		if (rnode.getUserObject().toString().trim().equals(localNode.toString().trim())) {
		            			check_remove_status = false;
		            			break;
		            		}
		            	}
		            }
		            // Inserted at index 0, so the local root comes before nodes the global
		            // retriever appends.
		            if (check_remove_status)
		            	_rootNode.insert(localNode, 0);
                }
                catch(NavNodeParsingException nnpe)
                {
                    nnpe.printStackTrace();
                }
                if (check_remove_status) {
	        		_treeModel.reload();
	                notifyModelChangeListeners();
	                NavTree.getrefreshinstance().refreshmodel();
                }
            } else {
                // Any other code carries an error message, shown in the status bar with the file
                // name; the tree is left unchanged.
                String msg = (String)mrd.getData();
                _statCoord.showStatus(_bundle.getString(NAVTREE_ERROR_RETRIEVING_USER) + " " + NAVTREE_CONFIG_FILE_BASENAME + ". " + msg.trim());
            }
        }
         
        /**
         * True when the subtrees differ. Child names are compared pairwise by trimmed text,
         * recursing into equal pairs, and the first mismatch ends the walk. Children past the
         * shorter list are ignored, except that with option 1 an old node having more children
         * than the new one counts as a difference. Example: old children A, B, C against new A, B
         * gives true under option 1 and false under option 0.
         */
        private boolean CompareNodeData(DefaultMutableTreeNode src, DefaultMutableTreeNode dest) {
        	boolean ret = false;
        	Enumeration esrc = src.children();
        	Enumeration edst = dest.children();
        	if(src.getChildCount() > dest.getChildCount() && this.refreshoption == 1)
        		ret = true;
        	while (esrc.hasMoreElements() && edst.hasMoreElements() && !ret) {
        		DefaultMutableTreeNode snode = (DefaultMutableTreeNode) esrc.nextElement();
        		DefaultMutableTreeNode dnode = (DefaultMutableTreeNode) edst.nextElement();
        		if (!snode.getUserObject().toString().trim().equals(dnode.getUserObject().toString().trim())) {
        			ret = true;
        			break;
        		}
        		ret = CompareNodeData(snode, dnode);
        	} 
        	return ret;
        }
    }


    /**
     * Works like the personal retriever but for the global file: a failed reply falls back to an
     * empty-services XML from the bundle instead of leaving the tree alone, and the new root is
     * appended after existing nodes.
     */
    private class GlobalNavTreeRetriever implements ICBDataConsumer
    {
    	private  int refreshoption = 1;
    	
    	public GlobalNavTreeRetriever() {
    	}
        
        public int getRefreshOption() { return refreshoption;}
        public void setRefreshOption(int refopt) { this.refreshoption = refopt;}

        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() != this) return;

            String globalXml = null;
            boolean check_remove_status = true;

            MccsResponseData mrd = (MccsResponseData)cbe.getData();

            if (mrd.getErrorCode() == 1) {
                globalXml = (String)mrd.getData();
            } else {
                globalXml = _bundle.getString(NAVTREE_EMPTY_GLOBAL_SERVICES_XML);
                String msg = (String)mrd.getData();
                // A message mentioning an exception gets the generic status text; any other
                // failure shows the message with the file name.
                if (msg.toLowerCase().indexOf(EXCEPTION_MARKER) != -1)
                    _statCoord.showStatus(_bundle.getString(NAVTREE_GET_FILE_MESSAGE));
                else
                    _statCoord.showStatus(_bundle.getString(NAVTREE_ERROR_RETRIEVING_GLOBAL) + " " + NAVTREE_CONFIG_FILE_BASENAME + ". " + msg.trim());
            }

            try{
	            DefaultMutableTreeNode globalNode = createMajorNode(globalXml);
	            Enumeration e = _rootNode.children();
	            Enumeration egn = globalNode.children();
	            if (egn.hasMoreElements()) {
	            	DefaultMutableTreeNode egnode = (DefaultMutableTreeNode) egn.nextElement();
		            while (e.hasMoreElements()) {
		            	DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)e.nextElement();
		            	if (rnode.getUserObject().toString().trim().equals(egnode.getParent().toString().trim())) {
		            		NavTree.getrefreshinstance().saveexpanded();
		            		if(2 == refreshoption) {
		            			check_remove_status = true;
		            			_rootNode.remove(rnode);
		            			rnode.removeAllChildren();
		            			break;
		            		}
		            		e = rnode.children();
                            if (e.hasMoreElements()) {
		            	        // Only the first child of the existing global node is compared
		            	        // with the first child of the new root.
		            	        DefaultMutableTreeNode rrnode = (DefaultMutableTreeNode) e.nextElement();
		            	        check_remove_status = CompareNodeData(rrnode, egnode);
		            	        if (check_remove_status) {
		            		       _rootNode.remove(rnode);
		            		       rnode.removeAllChildren();
		            		       rnode = null;
		            	        }
		            	        break;
		            		}
                        }
		            }
	            } else {
	            	// The new global root has no children: a same-named existing node keeps the
	            	// model unchanged after NavTree saves its expanded state.
	            	while (e.hasMoreElements()) {
	            		DefaultMutableTreeNode rnode = (DefaultMutableTreeNode)e.nextElement();
	            		if (rnode.getUserObject().toString().trim().equals(globalNode.toString().trim())) {
	            			NavTree.getrefreshinstance().saveexpanded();
	            			check_remove_status = false;
	            			break;
	            		}
	            	}
	            }
	            if (check_remove_status)
	            	_rootNode.add(globalNode);
            }
            catch(NavNodeParsingException nnpe)
            {
                nnpe.printStackTrace();
            }
            if (check_remove_status) {
        		_treeModel.reload();
                notifyModelChangeListeners();
                NavTree.getrefreshinstance().refreshmodel();
            }
        }
        /**
         * Same rule as the personal retriever's CompareNodeData, using this retriever's own
         * refresh option.
         */
        private boolean CompareNodeData(DefaultMutableTreeNode src, DefaultMutableTreeNode dest) {
        	boolean ret = false;
        	Enumeration esrc = src.children();
        	Enumeration edst = dest.children();
        	if(src.getChildCount() > dest.getChildCount() && this.refreshoption == 1)
        		ret = true;
        	while (esrc.hasMoreElements() && edst.hasMoreElements() && !ret) {
        		DefaultMutableTreeNode snode = (DefaultMutableTreeNode) esrc.nextElement();
        		DefaultMutableTreeNode dnode = (DefaultMutableTreeNode) edst.nextElement();
        		if (!snode.getUserObject().toString().trim().equals(dnode.getUserObject().toString().trim())) {
        			ret = true;
        			break;
        		}
        		ret = CompareNodeData(snode, dnode);
        		
        	} 
        	return ret;
        }
        
    }

    /**
     * Treats a closing frame as a logout, so the tree is emptied and listeners are notified.
     */
    private class FrameClosingListener implements ICBDataConsumer
    {
        public void dataAvailable(IComponentBusEvent cbe) {
          handleUserStateChange(false);
        }
    }
}
