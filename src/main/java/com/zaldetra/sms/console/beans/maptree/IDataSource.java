package com.zaldetra.sms.console.beans.maptree;

import javax.swing.ImageIcon;

/**
 * Supplies map files, images and tree configuration, each found by a folder path plus a file name.
 */
public interface IDataSource
{
  //Get the path of a map file in a sub directory of the maps directory
  String getMapFile(String path, String filename);

  //Get map image
  ImageIcon getMapImage(String path, String imageName);

  void buildingMapTrees();

  //Get the map tree configuration data
  byte[] getMapTreeConfiguration(String folderPath, String fileName);
  //Get the id to view mapping file
  String getIdViewMappingFile(String filename);
}
