/*
 * Loads, creates and saves dashboard profile XML through the IXSUtil file store. getDomModel reads
 * a stored file into a DOM, or builds a document holding only a root element when the directory or
 * file is missing. The index document has one element child per profile, and its profilefilename
 * attribute names that profile's own file in the "dashboardprofile" directory. The add, update and
 * delete methods keep three things in step: the profile file, the index document written as
 * dashboardindexprofiles.xml, and a caller-held list of DashboardIndexProfile entries.
 */
package com.zaldetra.sms.beans.dashboard.utilities;

import com.zaldetra.sms.beans.dashboard.DashboardIndexProfile;
import com.zaldetra.sms.beans.dashboard.DashboardProfile;
import com.zaldetra.sms.console.beans.maptree.SingletonFactory;
import com.zaldetra.sms.console.beans.maptree.XMLCoordinator;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.i18n.I18NUtil;
import com.zaldetra.sms.util.message.MessageInfo;
import com.zaldetra.sms.util.xml.XMLOutputter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utilities for loading and saving dashboard profile XML documents.
 */
public class DashboardUtilities {
	/* Reference to a IXS utility instance */
	private IXSUtil _util;
	/**
	 * Cell type that isCIEMCell compares the trimmed cell type against.
	 */
	private static final String BEM = "EM";
	private static final String CIEM = "CIEM";
	
    /**
     * Caches the IXSUtil instance used for reads, directory creation and deletes; saveXmlFile
     * fetches its own instance for writes.
     */
    public DashboardUtilities(){
    	_util = IXSUtil.getInstance();
    }
	
	/**
	 * Returns the parsed file, or a new document holding only an empty rootTag element when the
	 * directory or the file does not exist. Other read failures are logged, and parsing then goes
	 * ahead with whatever strData still holds. A fresh document is not written here; it reaches
	 * the store only if a caller passes it to saveXmlFile.
	 */
	protected Document getDomModel(final String path, final String xmlfile, final String rootTag){					
		Document _document = null;
		// Starts as an empty string, so a read that throws one of the logged exceptions still
		// reaches the parse step rather than the null branch.
		String strData = "";
		boolean dirNotFound = false;
		boolean fileNotFound = false;		

		try {
			strData = _util.getFile(path, xmlfile);	
		} catch (IllegalArgumentException e) {	
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.getDomModel", e, 3);					
		} catch (DirectoryNotFoundException e) {	
			dirNotFound = true;
		} catch (FileNotFoundException e) {	
			fileNotFound = true;
		} catch (InvalidCksumException e) {		
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.getDomModel", e, 3);										
		} catch (MccsException e) {	
			// An MccsException can also report a missing directory or file. Its message identifier
			// decides which one when a MessageInfo is present: the first identifier sets
			// dirNotFound and the second sets fileNotFound. Without a MessageInfo, the type of the
			// wrapped cause decides.
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.getDomModel", e, 1);
			final MessageInfo info = e.getMessageInfo();
			if( info != null ){
				final String msgId = info.getIdentifier();
				dirNotFound = "BMC-BSW000005E".equals(msgId);
				fileNotFound = "BMC-BSW000004E".equals(msgId);
			} else {
				dirNotFound = e.getCause() instanceof DirectoryNotFoundException;
				fileNotFound = e.getCause() instanceof FileNotFoundException;
			}
		}

		// The directory case is checked first because it must be created before anything can later
		// be saved into it; the result of createDir is not checked.
		if( dirNotFound ){
			createDir(path);
			return createAndInitDotXml(rootTag);
		}
		
		if( fileNotFound )
			return createAndInitDotXml(rootTag);

		// The text is turned into UTF-8 bytes before XMLCoordinator parses it into a DOM.
		if(strData != null){
			byte bytes[] = I18NUtil.getBytes(strData, "UTF-8");
			_document = XMLCoordinator.getInstance().getDocument(bytes);			
		}
		else {
			SingletonFactory.getDebugInstance().debugIt("Dashboard.Utilities.getDomModel, no data found in file " + path + "/" + xmlfile, 1);										
		}

		return _document;		
	}

	/**
	 * Returns true when the store created the directory, and false after logging any of the four
	 * exception types.
	 */
	private boolean createDir(final String sDir){
		try {
			_util.createDir(sDir);
		} catch (IllegalArgumentException e) {
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.createDir", e, 3);
			return false;
		} catch (DirectoryNotFoundException e) {
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.createDir", e, 3);
			return false;
		} catch (InvalidCksumException e) {
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.createDir", e, 3);
			return false;
		} catch (MccsException e) {	
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.createDir", e, 3);
			return false;
		}	
		return true;
	}
	
	/**
	 * Builds an in-memory document with a single empty root element, so rootTag "Profile" yields
	 * just <Profile/>.
	 */
	private Document createAndInitDotXml(final String rootTag){
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
        try {
        	db = dbf.newDocumentBuilder();
        } 
        catch (ParserConfigurationException e) {
    		SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.createAndInitDotXml", e, 3);					
        }

        Document doc = db.newDocument();		
        Element _element = doc.createElement(rootTag);	
		
        doc.appendChild(_element);

		return doc;	
	}
	
	/**
	 * Writes doc with two-space indentation into a string, then stores it under xmlFile in the
	 * "dashboardprofile" directory. The index file dashboardindexprofiles.xml lives in that same
	 * directory. An IOException while writing is only logged, and the store write still runs with
	 * whatever text the writer holds.
	 */
	private void saveXmlFile(final String xmlFile, final Document doc){
		
		XMLOutputter xo = new XMLOutputter("  ", true);
		StringWriter sw = new StringWriter();
		try {
			xo.output(doc, sw);
		} catch (IOException e) {
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.saveXmlFile", e, 3);					
		}
		final String sDir = "dashboardprofile";
		try {
			IXSUtil.getInstance().setFile(sDir, xmlFile, sw.toString() );
		} catch (IllegalArgumentException e) {
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.saveXmlFile", e, 3);								
		} catch (DirectoryNotFoundException e) {
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.saveXmlFile No Such Directory" + sDir, e, 3);											
		} catch (InvalidCksumException e) {		
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.saveXmlFile", e, 3);								
		} catch (MccsException e) {
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.saveXmlFile", e, 3);	           
		}
	}

	/* remove from the document the first Map element whose directory attribute matches sProfileSubDir */
	public void delProfileFromDashboardIndexProfiles(final Document _doc, final String sProfileSubDir) {

		final Element _root = _doc.getDocumentElement();
		
		final NodeList nodeList = _root.getChildNodes();
		// Only direct children of the root are examined, and text nodes such as whitespace between
		// elements are skipped. Stopping after the first removal keeps the loop from reading the
		// live NodeList after it has shrunk.
		for (int i=0; i < nodeList.getLength(); i++) {
			final Node node = nodeList.item(i);
			if( node.getNodeType() != Node.ELEMENT_NODE )
				continue;
			
			final Element _element = (Element) node;
			if( "Map".equals( _element.getTagName() ) ) {
				final String sDirectory = _element.getAttribute( "directory" );
				// The directory attribute is compared without regard to case; sProfileSubDir must
				// not be null.
				if( sProfileSubDir.equalsIgnoreCase( sDirectory ) ) {
					_root.removeChild( _element );
					break;
				}
			}
		}
	}

	/**
	 * Appends a Profile element to the index root, copying its attributes from indexProfile. The
	 * profilefilename attribute links the entry to its profile file, and
	 * LoadDashboardIndexProfileXml reads these attributes back. The method returns 0 on its only
	 * path.
	 */
	private int addInDashboardIndexProfile(final Document doc,
			DashboardIndexProfile indexProfile) {
		Element _element = doc.createElement("Profile");
		
		_element.setAttribute("name", indexProfile.getDashboardIndexProfileName());
		_element.setAttribute("username", indexProfile.getDashboardIndexProfileUserName());
		_element.setAttribute("desc", indexProfile.getDashboardIndexProfileDesc());
		_element.setAttribute("roles", indexProfile.getDashboardIndexProfileRolesInString());
		_element.setAttribute("createdbyadmin", indexProfile.getDashboardIndexProfileAdmin());
		_element.setAttribute("public", indexProfile.getDashboardIndexProfilePublic());
		_element.setAttribute("profilefilename", indexProfile.getDashboardIndexProfileFilename());

		doc.getDocumentElement().appendChild(_element);	
		return 0;	
	}


	/**
	 * Stores every profile setting as an attribute on the root element of the profile document,
	 * not as child elements. It returns 0 on its only path, so the caller's failure check never
	 * fires.
	 */
	private int addInDasboardProfileXml(final Document doc, final DashboardProfile profile) {
		doc.getDocumentElement().setAttribute("name", profile.getDashboardProfileName());
		doc.getDocumentElement().setAttribute("username", profile.getDashboardProfileUserName());
		doc.getDocumentElement().setAttribute("desc", profile.getDashboardProfileDesc());
		doc.getDocumentElement().setAttribute("roles", profile.getDashboardProfileRolesInString());
		doc.getDocumentElement().setAttribute("createdbyadmin", profile.getDashboardProfileAdminValue());
		doc.getDocumentElement().setAttribute("public", profile.getDashboardProfilePublicValue());
		doc.getDocumentElement().setAttribute("show", profile.getDashboardViewShowValue());
		doc.getDocumentElement().setAttribute("cellname", profile.getDashboardProfileCellName());
		doc.getDocumentElement().setAttribute("typeofdashboard", profile.getDashboardProfileTypeOfDashboard());
		doc.getDocumentElement().setAttribute("componentselectionmethod", profile.getDashboardProfileComponentSelectionMethod());
		doc.getDocumentElement().setAttribute("staticcomponenttoshow", profile.getDashboardProfileStaticCIsInString());
		doc.getDocumentElement().setAttribute("filterslots", profile.getDashboardProfileFiliterSlotsInString());
		doc.getDocumentElement().setAttribute("paneformat", profile.getDashboardProfilePaneFormat());
		doc.getDocumentElement().setAttribute("eventpane", profile.getDashboardProfileEventPaneValue());
		doc.getDocumentElement().setAttribute("eventtoolbar", profile.getDashboardProfileEventPaneToolbarValue());
		doc.getDocumentElement().setAttribute("graphpane", profile.getDashboardProfileGraphPaneValue());
		doc.getDocumentElement().setAttribute("causalCIhomepage", profile.getDashboardProfileCausalCIHomepageValue());
		doc.getDocumentElement().setAttribute("default", profile.getDashboardProfileDefaultValue());

		return 0;
	}

	/**
	 * Rebuilds the list from the index: each element child of the root becomes a
	 * DashboardIndexProfile holding its attributes, its DashboardProfile and its profile document.
	 */
	protected int LoadDashboardIndexProfileXml(Document doc, List dashboardIndexProfileList)
	{
		Node profileNode;
		Element root = doc.getDocumentElement();

		NodeList Profiless = root.getChildNodes();

		if (null != Profiless) {
			// An existing list is emptied first, so its old entries are not kept alongside the
			// reloaded ones.
			if(null == dashboardIndexProfileList) {
				dashboardIndexProfileList = new LinkedList();
			}
			else
				dashboardIndexProfileList.clear();

			for (int i = 0; i < Profiless.getLength(); i++) {

				profileNode = Profiless.item(i);
				if(profileNode.getNodeType() == Node.ELEMENT_NODE)
				{
					DashboardIndexProfile dbIndexProfile = new DashboardIndexProfile();
					dbIndexProfile.setAttributes(getAttributesInMap(profileNode));
					// Also attaches the DashboardProfile to dbIndexProfile. An entry is skipped
					// only when this returns null; a missing profile file comes back as an empty
					// Profile document, so that entry is still added.
					Document dpProfileDoc = LoadDashboardProfileXml(dbIndexProfile);
					if (null == dpProfileDoc) {
						continue;
					}
					dbIndexProfile.setDashboardProfileDoc(dpProfileDoc);
					dashboardIndexProfileList.add(dbIndexProfile);
				}
			}
		}

		return 0;
	}

	/**
	 * Reads the file named by the index entry from "dashboardprofile" with root tag "Profile", and
	 * copies the root's attributes into a new DashboardProfile on the entry. The document is
	 * returned so that the entry can hold it, and updateInDasboardProfile later saves that held
	 * document.
	 */
	private Document LoadDashboardProfileXml(DashboardIndexProfile dbIndexProfile)
	{
		Element root;
		Document dbProfiledoc;

		String dbProfilefilename = dbIndexProfile.getDashboardIndexProfileFilename();

		dbProfiledoc = getDomModel("dashboardprofile", dbProfilefilename, "Profile");
		if(null == dbProfiledoc){
			return null;
		}
		root = 	dbProfiledoc.getDocumentElement();
		DashboardProfile dbProfile = new DashboardProfile();

		dbProfile.setAttributes(getAttributesInMap(root));
		dbIndexProfile.setDashboardProfile(dbProfile);

		return dbProfiledoc;
	}


	/**
	 * Maps each attribute name to its value. For example, <Profile name="a" public="x"/> gives
	 * {name=a, public=x}. A node with no attributes gives null, not an empty map. Callers pass
	 * only element nodes.
	 */
	private HashMap getAttributesInMap(Node xmlNode) {
		HashMap attributesMap = new HashMap();
		NamedNodeMap mainNNM =  xmlNode.getAttributes();
		Node objSubNode;
		int totalAttribCount = mainNNM.getLength();
		if( totalAttribCount > 0  )
		{
			for ( int attrribCounter  = 0; attrribCounter < totalAttribCount; attrribCounter++ ) {
				objSubNode = mainNNM.item( attrribCounter );
				attributesMap.put(objSubNode.getNodeName(), objSubNode.getNodeValue());
			}
			return attributesMap;
		}
		else
			return null;
	}

	/**
	 * Thin wrapper; the list is filled in place by LoadDashboardIndexProfileXml.
	 */
	protected void getDashboardIndexProfileList(Document doc, List dashboardProfileList) {
		LoadDashboardIndexProfileXml(doc, dashboardProfileList);
	}

	/**
	 * Creates a new profile file named from the current clock; a clock value of 42 would give
	 * "Profile42.xml". The file does not exist yet, so getDomModel normally yields an empty
	 * <Profile/> document. The method returns null on every path, including success.
	 */
	protected String addInDasboardProfile(Document dbIndexProfiledoc, List dbIndexProfileList, DashboardProfile dbProfile ) {
		Document dbProfiledoc;

		String dbProfilefilename = "Profile" + System.currentTimeMillis() + ".xml";

		dbProfiledoc = getDomModel("dashboardprofile", dbProfilefilename, "Profile");
		if(null == dbProfiledoc){
			return null;
		}

		if (0 != addInDasboardProfileXml(dbProfiledoc, dbProfile)) {
			return null;
		}

		// The profile file is written before its index entry is added, so the saved index does not
		// refer to a file that was never written.
		saveXmlFile(dbProfilefilename, dbProfiledoc);

		DashboardIndexProfile dbIndexProfile = new DashboardIndexProfile(dbProfiledoc, dbProfile, dbProfilefilename);
		addInDashboardIndexProfile(dbIndexProfiledoc, dbIndexProfile);
		// The index is saved after the new Profile element is appended, so the stored index
		// includes the new entry; the in-memory list is updated last.
		saveXmlFile("dashboardindexprofiles.xml", dbIndexProfiledoc);
		dbIndexProfile.setDashboardProfile(dbProfile);
		dbIndexProfileList.add(dbIndexProfile);

		return null;
	}

	/**
	 * Rewrites only name, desc, public, default and show on the matching index element; its other
	 * attributes stay as they were. The profile file is written from the document held by
	 * dbIndexProfileExisting after updateDashboardIndexProfile has run; this method does not copy
	 * dbProfileToSave into that document itself. Returns null.
	 */
	protected String updateInDasboardProfile(Document dbIndexProfiledoc, List dbIndexProfileList,
			DashboardProfile dbProfileToSave, DashboardIndexProfile dbIndexProfileExisting) {
		DashboardIndexProfile dbIndexProfile;
		Element root;

		dbIndexProfileExisting.updateDashboardIndexProfile(dbProfileToSave, 
				dbIndexProfileExisting.getDashboardIndexProfileFilename());
		/* update in index profile */
		Element e;
		root = 	dbIndexProfiledoc.getDocumentElement();

		NodeList Profiless = root.getChildNodes();
		Node profileNode;
		if (null != Profiless) {
			for (int i = 0; i < Profiless.getLength(); i++) {
				profileNode = Profiless.item(i);
				if(profileNode.getNodeType() == Node.ELEMENT_NODE){
					dbIndexProfile = new DashboardIndexProfile();
					dbIndexProfile.setAttributes(getAttributesInMap(profileNode));

					// Index elements are matched on profilefilename by exact, case-sensitive
					// comparison, and the loop stops at the first match.
					if(dbIndexProfile.getDashboardIndexProfileFilename().
							equals(dbIndexProfileExisting.getDashboardIndexProfileFilename())) {
						e = (Element)profileNode;

						e.setAttribute("name", dbProfileToSave.getDashboardProfileName());
						e.setAttribute("desc", dbProfileToSave.getDashboardProfileDesc());
						e.setAttribute("public", dbProfileToSave.getDashboardProfilePublicValue());
						e.setAttribute("default", dbProfileToSave.getDashboardProfileDefaultValue());
						e.setAttribute("show", dbProfileToSave.getDashboardViewShowValue());	

						break;
					}
				}
			}
		}			    

		saveXmlFile(dbIndexProfileExisting.getDashboardIndexProfileFilename(),
				dbIndexProfileExisting.getDashboardProfileDoc());
		saveXmlFile("dashboardindexprofiles.xml", dbIndexProfiledoc);
		/* update dashboardProfileList */
		for(int iCount = 0; iCount < dbIndexProfileList.size(); iCount++){
			// There is no break here, so every list entry whose file name matches is replaced by
			// the existing entry object.
			dbIndexProfile = (DashboardIndexProfile)dbIndexProfileList.get(iCount);
			if(dbIndexProfile.getDashboardIndexProfileFilename().
					equals(dbIndexProfileExisting.getDashboardIndexProfileFilename())){
				dbIndexProfileList.set(iCount, dbIndexProfileExisting);						
			}
		}
		return null;
	}

	/**
	 * The profile file is deleted first. If deletion fails for any reason, including a missing
	 * file or directory, the method returns false and leaves the index document and the list
	 * unchanged. On success it removes the first matching index element, saves the index, and then
	 * removes the first matching list entry.
	 */
	protected boolean deleteFromDasboardIndexProfiles(Document dbIndexProfiledoc, List dbIndexProfileList,
			DashboardIndexProfile dbIndexProfileToDelete) {
		DashboardIndexProfile dbIndexProfile;

		try {
			_util.deleteFile("dashboardprofile", 
					dbIndexProfileToDelete.getDashboardIndexProfileFilename());
		} catch (IllegalArgumentException e) {	
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.deleteFromDasboardIndexProfiles", e, 3);								
			return false;
		} catch (DirectoryNotFoundException e) {	
			return false;
		} catch (FileNotFoundException e) {	
			return false;
		} catch (InvalidCksumException e) {		
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.deleteFromDasboardIndexProfiles", e, 3);								
			return false;
		} catch (MccsException e) {
			SingletonFactory.getDebugInstance().debugItException("Dashboard.Utilities.deleteFromDasboardIndexProfiles", e, 1);
			return false;
		}

		Element root = dbIndexProfiledoc.getDocumentElement();
		NodeList Profiless = root.getChildNodes();
		Node profileNode;
		if (null != Profiless) {
			for (int i = 0; i < Profiless.getLength(); i++) {
				profileNode = Profiless.item(i);
				if(profileNode.getNodeType() == Node.ELEMENT_NODE){
					dbIndexProfile = new DashboardIndexProfile();
					dbIndexProfile.setAttributes(getAttributesInMap(profileNode));

					if(dbIndexProfile.getDashboardIndexProfileFilename().
							equals(dbIndexProfileToDelete.getDashboardIndexProfileFilename())) {
						// Breaking right after removeChild avoids reading the live NodeList after
						// it has shrunk.
						root.removeChild(profileNode);
						break;
					}
				}
			}
		}			    


		saveXmlFile("dashboardindexprofiles.xml", dbIndexProfiledoc);
		for(int iCount = 0; iCount < dbIndexProfileList.size(); iCount++){
			dbIndexProfile = (DashboardIndexProfile)dbIndexProfileList.get(iCount);
			if(dbIndexProfile.getDashboardIndexProfileFilename().
					equals(dbIndexProfileToDelete.getDashboardIndexProfileFilename())){
				dbIndexProfileList.remove(iCount);						
				break;
			}
		}
		// Called only after the entry has left both the saved index and the list.
		dbIndexProfileToDelete.destruct();
		// This clears only the local parameter; the caller's reference is unaffected.
		dbIndexProfileToDelete = null;

		return true;
	}
	
	/**
	 * Returns false for a null cellId or for a cell the data site does not know. Otherwise it
	 * returns true only when the trimmed cell type equals "EM" exactly and with matching case, so
	 * " EM " gives true and "em" gives false.
	 */
	public static boolean isCIEMCell( CellIdentifier cellId ){
		
		String ctype = null;
		if( null == cellId )
			return false;
		
		final CellDataType cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell( cellId );
		if( null != cellDataType )
			ctype = cellDataType.getCellType();
		
		if( null != ctype && ((ctype.trim().length() > 0) & (true == ctype.trim().equals(BEM))))
			return true;
		else
			return false;
	}
}
