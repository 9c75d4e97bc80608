package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.i18n.I18NUtil;

import java.io.FileNotFoundException;
import java.util.LinkedList;

import javax.swing.ImageIcon;

/**
 * connect to components bus for communication with server via connector
 *
 */
public class MapComponentBusDataSource implements IDataSource {

    /**
     * Fetches map files and images through the shared IXSUtil instance. Every fetch failure is
     * logged and turned into null rather than thrown.
     */
    private IComponentBus _bus = null;
    private ConsoleMapTree _econMapTree = null;
    private IXSUtil _util = IXSUtil.getInstance();

    /**
     * constructor
     *
     * @param args list holding the component bus and the console map tree
     */
    public MapComponentBusDataSource(Object args) {
        // args must be a LinkedList holding the bus at index 0 and the ConsoleMapTree at index 1.
        // A different type, shorter list or other order fails here with a ClassCastException or
        // IndexOutOfBoundsException.
        LinkedList list = (LinkedList) args;
        _bus = (IComponentBus) list.get(0);
        _econMapTree = (ConsoleMapTree) list.get(1);
    }

    /**
     * send request to receive a map file
     *
     * @param subPath
     * @param fileName
     * @return the file content, or null on failure
     */
    @Override
    public String getMapFile(String subPath, String fileName) {
        // Checked fetch failures and IllegalArgumentException are logged at level 3 and yield
        // null. Other runtime exceptions still propagate, so callers must handle both null and
        // unchecked errors.
        String data = null;
        try {
            data = _util.getFile(subPath, fileName);
        } catch (IllegalArgumentException iae) {
            SingletonFactory.getDebugInstance().debugItException("MapComponentBusDataSource.getMapFile", iae, 3);
        } catch (DirectoryNotFoundException iae) {
            SingletonFactory.getDebugInstance().debugItException("MapComponentBusDataSource.getMapFile", iae, 3);
        } catch (FileNotFoundException fe) {
            SingletonFactory.getDebugInstance().debugItException("MapComponentBusDataSource.getMapFile", fe, 3);
        } catch (InvalidCksumException ice) {
            SingletonFactory.getDebugInstance().debugItException("MapComponentBusDataSource.getMapFile", ice, 3);
        } catch (MccsException iae) {
            SingletonFactory.getDebugInstance().debugItException("MapComponentBusDataSource.getMapFile", iae, 3);
        }

        return data;
    }

    /**
     * send request to receive a map image / map icon
     *
     * @param subPath
     * @param fileName
     * @return the image, or null on failure
     */
    @Override
    public ImageIcon getMapImage(String subPath, String fileName) {
        // Same contract as getMapFile: null on any caught failure.
        ImageIcon data = null;
        try {
            data = _util.getImage(subPath, fileName);
        } catch (IllegalArgumentException iae) {
            SingletonFactory.getDebugInstance().debugItException("MapComponentBusDataSource.getMapImage", iae, 3);
        } catch (DirectoryNotFoundException iae) {
            SingletonFactory.getDebugInstance().debugItException("MapComponentBusDataSource.getMapImage", iae, 3);
        } catch (FileNotFoundException fe) {
            SingletonFactory.getDebugInstance().debugItException("MapComponentBusDataSource.getMapImage", fe, 3);
        } catch (InvalidCksumException ice) {
            SingletonFactory.getDebugInstance().debugItException("MapComponentBusDataSource.getMapImage", ice, 3);
        } catch (MccsException iae) {
            SingletonFactory.getDebugInstance().debugItException("MapComponentBusDataSource.getMapImage", iae, 3);
        }

        return data;
    }

    /**
     * create the map trees and nodes in streamManager of mapView
     */
    @Override
    public void buildingMapTrees() {
        String strData = getMapFile(IMapConstants.MAP_SUB_PATH, IMapConstants.MAP_CONFIGURATION_XML_FILE);
        if (strData != null) {
            // The tree reader takes bytes, so the text is re-encoded as UTF-8 before parsing.
            byte[] data = I18NUtil.getBytes(strData, "UTF-8");
            _econMapTree.readInMapConfigurationData(data);
        } else {
            // On a missing Maps.xml no trees are built, and only a level-1 debug message records
            // it.
            SingletonFactory.getDebugInstance().debugIt("EconsoleMapView, IComponentBusEvent.getMapConf, no data found.", 1);
        }
    }

    /**
     * get the tree configuration from repository
     *
     * @param mapname
     * @param mapdirectory
     */
    @Override
    public byte[] getMapTreeConfiguration(String mapname, String mapdirectory) {
        byte[] data = null;
        // Reads "Map/<mapdirectory>/Map.xml". A null mapdirectory becomes the literal text "null"
        // in the path.
        String strData = getMapFile(IMapConstants.MAP_SUB_PATH + "/" + mapdirectory, IMapConstants.MAPTREE_CONFIGURATION_XML_FILE);
        if (strData != null) {
            data = I18NUtil.getBytes(strData,"UTF-8");
        } else {
            SingletonFactory.getDebugInstance().debugIt("EconsoleMapView, IComponentBusEvent.getMapTreeConfiguration, no data found.", 1);
        }
        return data;
    }

    /**
     * get the map_view.prop file
     *
     * @param mapdirectory
     * @return the mapping file content, or null on failure
     */
    @Override
    public String getIdViewMappingFile(String mapdirectory) {
        // Returns null when the file cannot be fetched, with the reason already logged by
        // getMapFile.
        String mappingData = getMapFile(IMapConstants.MAP_SUB_PATH + "/" + mapdirectory, IMapConstants.MAP_NODEID_VIEW_MAPPING_FILE);

        return mappingData;
    }
}
