package com.zaldetra.sms.console.beans.ecfeditor;

import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog boxes must inherit from this base class in
 * order to be able to persist values set within a
 * dialog.
 *
 */
public abstract class AbstractEcfDialog extends JDialog
  implements IECFEditorParams {

  private boolean _modalFlg  = false;

  IPluggableComponentContainer _container = null;

  public AbstractEcfDialog() {
    // The flag is still false here, but a subclass may override isModalOn to make these
    // constructors modal. That override runs before the subclass's own fields are set, so it must
    // not depend on them.
    setModal( isModalOn());
  }

  public AbstractEcfDialog(JFrame owner) {
    super(owner);
    setModal( isModalOn());
  }

  public AbstractEcfDialog(JDialog owner) {
    super(owner);
    setModal( isModalOn());
  }

  /**
   * The modal argument is used as given, and isModalOn is not consulted.
   */
  public AbstractEcfDialog(JFrame owner, String title, boolean modal) {
    super(owner, title, modal);
  }

  public AbstractEcfDialog(JDialog owner, String title, boolean modal) {
    super(owner, title, modal);
  }

  /**
   * Take the data in the dialog and write it out to the
   * component to which it belongs.
   */
  public void writeOutData() { }

  /**
   * Bring up the dialog and listen for any edits to the data.
   */
  public void readInData() throws Exception { }

  /**
   * Take the data out of the component and populate the dialog with
   * it.
   */
  public void cacheInData() { }

  /**
   * Cache out data to the dialog boxes internal store
   */
  public void cacheOutData() { }

  /**
   * Is this dialog a MODAL one?
   * @return true if the answer is yes
   */
  public boolean isModalOn() {
    return _modalFlg;
  }

  /**
   * Show the dialog box
   *
   */
  public void showMe() {
    this.setVisible(true);

  }

  protected void writeData2Disk() {

  }

  public boolean isLiveComponent() {

    return _container != null;
  }


  protected ResourceBundle _bundle = null;  // hold on to a local handle
                                            // to a properties file so that
                                            // we do a resource read
  public void freeRsrc() {
    _bundle = null;
  }
  public String getRsrcStr(String resourceKey) {

    return getRsrcStr(resourceKey, false);
  }


  /**
   * A missing bundle or key gives "", not an exception. Passing clearBundle drops the cached
   * bundle, so the next call loads it again.
   */
  public String getRsrcStr(String resourceKey, boolean clearBundle) {
    String result = "";
    if( _bundle == null)
      _bundle = EcfSingletonFactory.
        getI18NCoord().getResource("dialog");
    if( _bundle != null) {
      try {
        result =_bundle.getString(resourceKey);
      }
      catch( Exception e) {
          // just return.
      }
    }
    if( clearBundle)
      _bundle = null;

    return result;
  }

  public String getRsrcLabel(String resourceKey) {

    // If the key resolves to "Name", this gives "Name:". A missing key gives ":".
    return getRsrcStr( resourceKey) + ":";
  }

  // GET AN ICON FOR THIS GUY
  public ImageIcon getRsrcImage(String resourceKey) {

    // Live dialogs take images from the shared resource coordinator. Others read them from local
    // files.
    if( isLiveComponent())
      return EcfSingletonFactory.getResourceCoord().
        getImageResource( resourceKey);
    else
      return createImageIcon( resourceKey);
  }

  public ImageIcon createImageIcon(String path) {
    // This is resolved as a file path relative to the working directory, not as a classpath
    // resource. For example, "ok.gif" becomes "com/zaldetra/sms/console/beans/ecfeditor/ok.gif".
    String imgURL =
        "com/zaldetra/sms/console/beans/ecfeditor/" + path;
    if (imgURL != null) {
        ImageIcon img =
            new ImageIcon(readByteArray(imgURL), path);
        return img;
    } else {
        System.err.println("Couldn't find file: " + path);
        return null;
    }
  }

  /**
   * Never returns null. A missing file or a read error yields the bytes read so far, which may be
   * an empty array.
   */
  protected synchronized byte[] readByteArray(String resource) {
    File resource_file = new File(resource);
    LinkedList data = new LinkedList();
    byte[] array_out = null;

    if (resource_file != null && resource_file.exists()) {
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(resource_file);
        boolean eof = false;
        while (!eof) {
          Integer int_obj;
          try {
            int_obj = new Integer(fis.read());
          }
          catch (IOException e) {
            break;
          }
          if (int_obj.intValue() == -1)
            eof = true;
          else
            data.add(int_obj);
        }
        fis.close();
      }
      catch (SecurityException e) {}
      catch (IOException e) { }
      catch (Exception e) { }
    }
    else {
      System.out.println("Couldn't find file: " + resource);
    }
    array_out = new byte[data.size()];
    Integer[] int_array = new Integer[data.size()];
    for (int x = 0; x < data.size(); x++)
      int_array[x] = (Integer) data.get(x);
    for (int x = 0; x < int_array.length; x++)
      array_out[x] = int_array[x].byteValue();
    return array_out;


  }

}
