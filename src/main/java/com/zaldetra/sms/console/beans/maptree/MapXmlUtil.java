package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.i18n.I18NUtil;
import com.zaldetra.sms.util.xml.XMLOutputter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * This util class is for manipulating map
 * configuration documents for IXS Client related functions.
 * For instance, adding/removing a map from a map configuration
 * document used by IXS Client. Methods are reached through
 * the shared instance returned by getInstance().
 */
public class MapXmlUtil {
    
    private static MapXmlUtil _mapXmlUtil = null;
    
    private MapXmlUtil(){
        
    }
    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static MapXmlUtil getInstance(){
        if (_mapXmlUtil == null){
            _mapXmlUtil = new MapXmlUtil();
        }
        return _mapXmlUtil;
    }
    
    /**
     * Gets the Maps.xml DOM document from the Map directory.
     * 
     * @return a Document representing the Maps.xml file
     * or null if a Document couldn't be constructed.
     */
    public Document getMapsDotXmlDom(){
        // After any exception below, strData keeps this initial value. The null branch therefore
        // runs only when getFile itself returns null.
        String strData = "";
        Document _mapsdocument = null;
        try{
            strData = IXSUtil.getInstance().getFile("Map", "Maps.xml");
        } catch (IllegalArgumentException e){
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.getMapsDotXmlDom", e,3);
        } catch (DirectoryNotFoundException e){
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.getMapsDotXmlDom", e,3);
        } catch (FileNotFoundException e){
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.getMapsDotXmlDom", e,3);
        } catch (InvalidCksumException e){
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.getMapsDotXmlDom", e,3);
        } catch (MccsException e){
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.getMapsDotXmlDom", e,3);
        }
        if (strData != null){
            // The text is turned into UTF-8 bytes before parsing.
            byte[] data = I18NUtil.getBytes(strData,"UTF-8");
            _mapsdocument = XMLCoordinator.getInstance().getDocument(data);
        }
        else {
            SingletonFactory.getDebugInstance().debugIt("MapXmlUtil Unable to get Maps.xml Document", 1);
        }
        return _mapsdocument;
    }
    /**
     * Gets a Map.xml DOM document from a given directory,
     * usually is map/subdirectory/[actual map directory].
     * 
     * @param sMapSubDir contains the map directory id to
     * to be mapped by mapsdotxml into a subdirectory
     * @return a Document representing subDir/..../Map.xml file
     * or null if a Document couldn't be constructed, i.e. empty
     * or doesn't exist.
     */
    public Document getMapDotXmlDom(String sMapSubDir){
        String strData = "";
        Document _mapdocument = null;
        try{
            // Map.xml is read from the map's own subdirectory under Map.
            strData = IXSUtil.getInstance().getFile("Map/" + sMapSubDir, "Map.xml");
        } catch (IllegalArgumentException e){
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.getMapDotXmlDom", e,3);
        } catch (DirectoryNotFoundException e){
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.getMapDotXmlDom", e,3);
        } catch (FileNotFoundException e){
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.getMapDotXmlDom", e,3);
        } catch (InvalidCksumException e){
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.getMapDotXmlDom", e,3);
        } catch (MccsException e){
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.getMapDotXmlDom", e,3);
        }
        if (strData != null){
            byte[] data = I18NUtil.getBytes(strData,"UTF-8");
            _mapdocument = XMLCoordinator.getInstance().getDocument(data);
        }
        else {
            SingletonFactory.getDebugInstance().debugIt("MapXmlUtil Unable to get Map.xml Document from directory :" + sMapSubDir, 1);
        }
        return _mapdocument;
    }
    
    /**
     * Saves a DOM representation a map configuration.
     * It will save configuration xml document to IXS
     * Client map configuration file.
     * 
     * @param mapsDotXmlDom a Document representing Maps.xml data
     */
    public void saveMapsDotXml(Document mapsDotXmlDom){
        // Writes the whole document to Maps.xml in the Map directory. Serialization and storage
        // errors are only logged, so the caller is never told that a save failed.
        XMLOutputter xo = new XMLOutputter("  ", true);
        StringWriter sw = new StringWriter();
        try {
            xo.output(mapsDotXmlDom, sw);
        } catch (IOException e){
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.saveMapsDotXml", e,3);
        }
        String sDir = "Map";
        try{
            IXSUtil.getInstance().setFile(sDir, "Maps.xml", sw.toString());
        } catch (IllegalArgumentException e) {
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.saveMapsDotXml", e,3);
        } catch (DirectoryNotFoundException e) {
            SingletonFactory.getDebugInstance().debugIt("No Such Directory" + sDir, 3);
        } catch (InvalidCksumException e) {
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.saveMapsDotXml", e,3);
        } catch (MccsException e) {
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.saveMapsDotXml", e,3);
        }
    }
    
    /**
     * Saves a DOM representation of a map configuration.
     * 
     * @param mapDotXml a Document representing map/..../Map.xml
     *  document
     * @param sMapSubDir the actual mapping of the subdirectory to which 
     * map belongs.
     */
    public void saveMapDotXml(Document mapDotXml, String sMapSubDir){
        // Same as saveMapsDotXml, but writes Map.xml under Map/sMapSubDir.
        XMLOutputter xo = new XMLOutputter("  ", true);
        StringWriter sw = new StringWriter();
        try {
            xo.output(mapDotXml, sw);
        } catch (IOException e){
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.saveMapDotXml", e,3);
        }
        String sDir = "Map/" + sMapSubDir;
        try{
            IXSUtil.getInstance().setFile(sDir, "Map.xml", sw.toString());
        } catch (IllegalArgumentException e) {
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.saveMapDotXml", e,3);
        } catch (DirectoryNotFoundException e) {
            SingletonFactory.getDebugInstance().debugIt("No Such Directory" + sDir, 3);
        } catch (InvalidCksumException e) {
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.saveMapDotXml", e,3);
        } catch (MccsException e) {
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.saveMapDotXml", e,3);
        }
    }
    
    /**
     * Removes the Map entry with the given directory
     * from the Maps.xml document.
     * 
     * @param _doc document representing Maps.xml
     * @param sMapSubDir subdirectory on server where Map.xml 
     * config document could be found
     */
    public void delMapFromMapsDotXml(Document _doc, String sMapSubDir){
        // Changes the document only. The caller must save it for the removal to persist. The tag
        // match is case-sensitive, while the directory match ignores case.
        Element _root = _doc.getDocumentElement();
        NodeList nodeList = _root.getChildNodes();
        for (int i=0;i<nodeList.getLength();i++){
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE){
                Element _element = (Element)node;
                if ("Map".equals(_element.getTagName())){
                    String sDirectory = _element.getAttribute("directory");
                    if (sMapSubDir.equalsIgnoreCase(sDirectory)){
                        // Only the first match is removed. Stopping here also avoids walking the
                        // live list after it shrinks.
                        _root.removeChild(_element);
                        break;
                    }
                }    
            }
        }
    }
        
    /**
     * Deletes a directory from server file system where
     * Map.xml configuration lived
     * 
     * @param sMapSubDir subdirectory on server where Map.xml 
     * config document could be found
     */
    public void delMapDir(String sMapSubDir){
        // Removes the map's subdirectory under Map. Failures are logged and not reported to the
        // caller.
        String sDir = "Map/" + sMapSubDir;
        try {
            IXSUtil.getInstance().deleteDir(sDir);
        } catch (IllegalArgumentException e) {
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.delMapDir", e, 3);
        } catch (DirectoryNotFoundException e) {
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.delMapDir", e, 3);
        } catch (InvalidCksumException e) {
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.delMapDir", e, 3);
        } catch (MccsException e) {
            SingletonFactory.getDebugInstance().debugItException("MapXmlUtil.delMapDir", e, 3);
        }
    }
}
