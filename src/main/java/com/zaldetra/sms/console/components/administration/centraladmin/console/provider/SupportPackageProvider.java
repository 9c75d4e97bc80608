package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.IContextConfigParser;
import com.zaldetra.sms.console.beans.extdetails.IDetailProvider;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.CredentialsDialog;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.WaitDialog;
import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SupportPackageProvider extends AbstractDetailProvider implements IDetailProvider {

	/**
	 * GridBagPanel for storing the information related to the creation of the
	 * support package.
	 */
	private GridBagPanel _supportPackagePnl = null;

	/**
	 * JPanel for containing the support package panel.
	 */
	private JPanel _containerPnl = null;

	/**
	 * JPanel for containing the destination information.
	 */
	private JPanel _destinationPnl = null;

	/**
	 * JPanel for containing the issue number information.
	 */
	private JPanel _issueNumberPnl = null;

	/**
	 * JPanel for containing the issue description information.
	 */
	private JPanel _descriptionPnl = null;

	/**
	 * JScrollPane for containing the container panel.
	 */
	private JScrollPane _scrollPane = null;

	/**
	 * GridBagPanel for containing the scroll panel and the status description
	 * label.
	 */
	private GridBagPanel _centerPnl = null;

	/**
	 * JLabel object for containing save folder path.
	 */
	private JLabel _saveFolderLbl = null;

	/**
	 * JLabel object for containing support information.
	 */
	private JLabel _supportInfoLbl = null;

	/**
	 * JLabel object for providing No Log file present for the selected
	 * component.
	 */
	private JLabel _noLogsLbl = null;

	/**
	 * JLabel object for containing the status description message.
	 */
	private JLabel _statusDescLbl = null;

	/**
	 * JLabel object for containing issue number label.
	 */
	private JLabel _issueNumberLbl = null;

	/**
	 * JLabel object for containing issue description label.
	 */
	private JLabel _descriptionLbl = null;

	/**
	 * JTextArea for containing support information description.
	 */
	private JTextArea _supportInfoDescText = null;

	/**
	 * JTextField object for containing folder path.
	 */
	private JTextField _txtFolder = null;

	/**
	 * JTextField object for containing case id.
	 */
	private JTextField _txtIssueNumber = null;

	/**
	 * JTextField object for containing description.
	 */
	private JTextField _txtDescription = null;

	/**
	 * JButton object for providing Browse button functionality.
	 */
	private JButton _browseBtn = null;

	/**
	 * JButton object for providing Create Package button functionality.
	 */
	private JButton _createPackageBtn = null;

	/**
	 * ActionListener object for providing Browse button functionality.
	 */
	private ActionListener _browseBtnActListener = null;

	/**
	 * ActionListener object for providing Create Package button functionality.
	 */
	private ActionListener _createPackageBtnActListener = null;

	/**
	 * KeyListener object for providing destination textfield change related
	 * functionality.
	 */
	private KeyListener _txtDestChangeListener = null;

	/**
	 * ResourceBundle object for the bundle configuration.
	 */
	private static ResourceBundle _supportBundle = null;

	/**
	 * DebugCoordinator object for the debug messages.
	 */
	private static DebugCoordinator _debugCoord = null;

	/**
	 * Resource bundle name for support package details panel.
	 */
	private static final String BUNDLE_NAME = "centraladmin_sprtpkg_dtl";

	/**
	 * Debug text enabler for Central Admin Support Package Module.
	 */
	private static final String LOGS_MODULE = "Central Admin Support Package Module";

	/**
	 * Description for Central Admin Support Package Module.
	 */
	private static final String LOGS_MODULE_DESC = "Central Admin Support Package Module";

	/**
	 * Resource bundle key string for support info title string.
	 */
	private static final String SUPPORT_INFO_TITLE = "support_info_title";

	/**
	 * Resource bundle key string for support info description string.
	 */
	private static final String SUPPORT_INFO_DECS = "support_info_Desc";

	/**
	 * Resource bundle key string for save folder label string.
	 */
	private static final String SAVE_FOLDER_LABEL = "save_folder_label";

	/**
	 * Resource bundle key string for Browse button label string.
	 */
	private static final String BROWSE_BUTTON_LABEL = "browse_button_label";

	/**
	 * Resource bundle key string for Create Package button label string.
	 */
	private static final String CREATE_PACKAGE_LABEL = "create_package_label";

	/**
	 * Resource bundle key string for selecting a folder to save the support
	 * pack zip file during the browse operation in the browse dialog string.
	 */
	private static final String SELECT_FOLDER_BROWSE_TITLE = "select_folder_title";

	/**
	 * Resource bundle key string for getting No Log files present for the
	 * selected component.
	 */
	private static final String NO_LOGS_PRESENT_LABEL = "no_logs_present_label";

	/**
	 * Resource bundle key for the success message.
	 */
	private static final String CREATE_PACKAGE_SUCC = "create_package_succ";

	/**
	 * Fallback host name when the local host cannot be resolved.
	 */
	private static final String LOCAL_HOST = "localhost";

	/**
	 * Resource bundle key for the location success message.
	 */
	private static final String CREATE_PACKAGE_LOCATION = "create_package_location";

	/**
	 * Resource bundle key for the failure reason message.
	 */
	private static final String CREATE_PACKAGE_FAIL1 = "create_package_fail1";

	/**
	 * Resource bundle key for the message that no save destination location
	 * is specified.
	 */
	private static final String NO_DEST_LOCATION = "no_dest_location";

	/**
	 * Resource bundle key for the create support package message.
	 */
	private static final String SUPPORT_PACK_CREATION = "support_package_creation";

	/**
	 * Resource bundle key for the invalid received data message.
	 */
	private static final String INVALID_DATA_RECEIVED = "invalid_data_received";

	/**
	 * Resource bundle key for the unable to retrieve data message.
	 */
	private static final String UNABLE_TO_RETRIEVE_DATA = "unable_to_retrieve_data";

	/**
	 * Resource bundle key for the status dialog title.
	 */
	private static final String STATUS_DIALOG_TITLE = "status_dialog_title";

	/**
	 * Resource bundle key for the component label.
	 */
	private static final String COMPONENT_LABEL_KEY = "component";

	/**
	 * Resource bundle key for the creating support package message.
	 */
	private static final String CREATING_SUPPORT_PACKAGE = "creating_support_package";

	/**
	 * Resource bundle key for the Host label.
	 */
	private static final String HOST_LABEL_KEY = "host";

	/**
	 * Resource bundle key for the OS label.
	 */
	private static final String OS_LABEL_KEY = "os";

	/**
	 * Prefix for the component parameter keys.
	 */
	private static final String XML_COMPONENT_CONSTANT = "comp";

	/**
	 * Component id passed with the support package request.
	 */
	private static final String COMPONENT_ID = "SupportPackage";

	/**
	 * Resource bundle key for the creating support package at message.
	 */
	private static final String CREATING_SUPP_PACK_AT = "creating_support_package_at";

	/**
	 * Resource bundle key for the create directory confirmation message.
	 */
	private static final String CREATE_DIRECTORY_CONFIRM = "create_directory_confirm";

	/**
	 * Resource bundle key for the directory creation error message.
	 */
	private static final String ERROR_DIR_CREATE = "directory_create_error";

	/**
	 * Resource bundle key for the create package abort message.
	 */
	private static final String CREATE_PACK_ABORT = "create_package_abort";

	/**
	 * Resource bundle key for the issue number label.
	 */
	private static final String ISSUE_NUMBER_LABEL = "issue_number_label";

	/**
	 * Resource bundle key for the issue number character width.
	 */
	private static final String ISSUE_NUMBER_CHARACTER_WIDTH = "issue_number_character_width";

	/**
	 * Resource bundle key for the issue description label.
	 */
	private static final String ISSUE_DESCRIPTION_LABEL = "issue_description_label";

	/**
	 * Resource bundle key for the issue description character width.
	 */
	private static final String ISSUE_DESCRIPTION_CHARACTER_WIDTH = "issue_description_character_width";

	/**
	 * Resource bundle key for the error title.
	 */
	private static final String ERROR_TITLE = "error";

	/**
	 * Fixed maximum description characters allowed in destination panel.
	 */
	private static final int MAXIMUM_DESCRIPTION_COLUMNS = 256;

	/**
	 * Fixed maximum issue number characters allowed in destination panel.
	 */
	private static final int MAXIMUM_ISSUE_NUMBER_COLUMNS = 16;

	/**
	 * String for suffixing to support package file.
	 */
	private static final String SUPPORT_FILE_SUFFIX = "_support_package";

	/**
	 * String for support package zip file extension.
	 */
	private static final String SUPPORT_FILE_EXTENSION = ".zip";

	/**
	 * String for description file name.
	 */
	private static final String DESCRIPTION_FILE_NAME = "Description.txt";

	/**
	 * String for passing default description message to description file.
	 */
	private static final String DESCRIPTION_FILE_CONTENT = "No description entered.";

	/**
	 * String for passing issue number to description file.
	 */
	private static final String DESCRIPTION_FILE_ISSUE_NUMBER = "Case# ";

	/**
	 * String for passing component sub type to parameter hash.
	 */
	private static final String SUB_TYPE_KEY = "comp:sub_type";

	/**
	 * String for passing component object to parameter hash.
	 */
	private static final String OBJECT_KEY = "comp:object";

	/**
	 * Variable for retrieving host name of the component.
	 */
	private String _strCompHostName = null;

	/**
	 * Variable for retrieving OS name of the host machine.
	 */
	private String _strCompOSName = null;

	/**
	 * Variable for retrieving selected component name.
	 */
	private String _strCompName = null;

	/**
	 * Variable for retrieving selected component type.
	 */
	private String _strCompType = null;

	/**
	 * Variable for retrieving selected component object.
	 */
	private String _strCompObject = null;

	/**
	 * Varible for retrieving total log files count of a given component.
	 */
	private int _nLogFilesCount = 0;

	/**
	 * Request parameters holding the file lists of the component slots.
	 */
	private HashMap<String, String> _parameterHash = null;

	/**
	 * String for retreiving the user selected folder directory.
	 */
	private String _strSelectedFolder = "";

	/**
	 * Instance of the Framework.
	 */
	private Framework _framework = null;

	// Static initializer
	static {
		// Retrieve the support package I18N resource bundle.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		// The bundle and the debug module are set up once per class load and shared by all
		// instances.
		_supportBundle = i18n.getResource(BUNDLE_NAME);
		// Retrieve an instance of the Debug Coordinator
		_debugCoord = SingletonFactory.getDebugInstance();
		// Register the debug module at load-time
		_debugCoord.addDebugModule(LOGS_MODULE, LOGS_MODULE_DESC);
	}

	/**
	 * SupportPackageProvider default instance.
	 */
	public SupportPackageProvider() {
		// Retrieve instance of the Framework
		_framework = Framework.getInstance();

		// Collects the names of the slot elements under the context-config node. Those slots are
		// read from each object in setMcObject.
		setContextConfigParser(new IContextConfigParser() {
			public Object parse(Node CONTEXTCONFIG_Node) {
				// get slots tags
				if (CONTEXTCONFIG_Node == null) {
					/* return empty list if no context-config tag found */
					return new ArrayList<Object>();
				}
				NodeList childNodeList = CONTEXTCONFIG_Node.getChildNodes();
				int len = childNodeList.getLength();
				for (int i = 0; i < len; i++) {
					Node n = childNodeList.item(i);
					if (n.getNodeType() == Node.ELEMENT_NODE) {
						Element element = (Element) n;
						// Extract slots tags
						if (n.getNodeName().equals("slot")) {
							// Retrived slot name
							String strSlotName = element.getAttribute("name");
							// Add it to available slot list
							addContextSlot(strSlotName);
						}
					}
				}
				// The node itself is returned, not the slot list.
				return CONTEXTCONFIG_Node;
			}
		});

		// Create the GUI Elements.
		createGUIElements();
	}

	/**
	 * DataConsumerForSupportPackage class inherited from ICBDataConsumer
	 * interface.
	 */
	private class DataConsumerForSupportPackage implements ICBDataConsumer {

		/**
		 * Status dialog showing the progress to the user.
		 */
		private WaitDialog statusDialog = null;
		/**
		 * Value for component name.
		 */
		private String compName = null;
		/**
		 * Value for component type.
		 */
		private String compSubType = null;
		/**
		 * Value for selected folder.
		 */
		private String selectedFolder = null;
		/**
		 * Value for the destination folder text.
		 */
		private String folder = null;
		/**
		 * Value for issue number.
		 */
		private String issueNumber = null;
		/**
		 * Value for description.
		 */
		private String description = null;
		/**
		 * Value for component host name.
		 */
		private String compHostName = null;

		/**
		 * Value for Operating system name of component.
		 */
		private String compOSName = null;

		/**
		 * Constructor.
		 * 
		 * @param StatusDialog
		 *            Status Dialog.
		 * @param CompName
		 *            Component Name.
		 * @param compType
		 *            Component Type.
		 * @param SelectedFolder
		 *            Selected destination Folder.
		 * @param Folder
		 *            Destination Folder.
		 * @param IssueNumber
		 *            Issue Number.
		 * @param Description
		 *            Description.
		 * @param CompHostName
		 *            Component host name.
		 * @param CompOSName
		 *            Component OS name.
		 */
		public DataConsumerForSupportPackage(WaitDialog StatusDialog, String CompName, 
											 String compType, String SelectedFolder, String Folder,
	    									 String IssueNumber, String Description, String CompHostName, String CompOSName) {
			// Initilaiz the varaibles.
			compName = CompName;
			compSubType = compType;
			statusDialog = StatusDialog;
			selectedFolder = SelectedFolder;
			folder = Folder;
			issueNumber = IssueNumber;
			description = Description;
			compHostName = CompHostName;
			compOSName = CompOSName;
		}

		/**
		 * Handles the support package data received on the component bus.
		 */
		public void dataAvailable(IComponentBusEvent cbe) {
			// Check the source of the event.
			if (this == cbe.getSource()) {
				// Remove the registration of this consumer.
				_framework.getComponentBus().removeConsumer(this, "create_support_package");

				String dataType = cbe.getDataType();

				// The payload is cast before the data type is checked, so every event delivered to
				// this consumer must carry MccsResponseData.
				MccsResponseData mccsrespdata = (MccsResponseData) cbe.getData();

				// Retrieve the data about support package.
				if (null != dataType && dataType.equals("create_support_package")) {

					// The vector may be null here. Both branches check for that.
					Vector vec_data = (Vector) mccsrespdata.getData();
					// Initialize the return boolean value.
					Boolean bResult = false;
					byte receivedData[] = null;

					// An error code of 2 marks a failed request. In that case the vector carries
					// failure text at index 1, and at index 2 as well when it has three elements.
					// Any other code means the vector holds a success flag at index 0.
					if (mccsrespdata.getErrorCode() == 2) {
						bResult = false;
					} else {
						bResult = true;
					}

					// Check the received data is successfully retrieved from
					// the component.
					if (bResult) {
						if (null != vec_data && vec_data.size() > 0) {

							// Index 0 is the component's own success flag and index 1 is the
							// component zip as raw bytes. The bytes are only read when the flag is
							// true.
							bResult = (Boolean) vec_data.get(0);

							// Component data retrieved successfully.
							if (bResult) {

								boolean blIsException = false;
								// Get the component zip file as byte array.
								receivedData = (byte[]) vec_data.get(1);

								// We are fetching and using date and time later
								// user to create supp pack file
								Calendar calTest = Calendar.getInstance();
								String strTemp = "";
								String strTimeStamp = "";

								// Builds the timestamp that makes each package name unique: month,
								// day, year, then an underscore, hour, minute and second. Each
								// one-character value gets a leading zero and the four-digit year
								// keeps only its last two digits. For example, month 3, day 7 and
								// minute 5 give "03", "07" and "05".
								for (int index = 0; index < 6; index++) {
									switch (index) {
									case 0:
										strTemp = Integer.toString(calTest.get(Calendar.MONTH) + 1);
										break;
									case 1:
										strTemp = Integer.toString(calTest.get(Calendar.DATE));
										break;
									case 2:
										strTemp = Integer.toString(calTest.get(Calendar.YEAR));
										break;
									case 3:
										strTimeStamp += "_";
										strTemp = Integer.toString(calTest.get(Calendar.HOUR_OF_DAY));
										break;
									case 4:
										strTemp = Integer.toString(calTest.get(Calendar.MINUTE));
										break;
									case 5:
										strTemp = Integer.toString(calTest.get(Calendar.SECOND));
										break;
									}
									if (strTemp.length() < 2) {
										strTemp = "0" + strTemp;
									} else if (strTemp.length() == 4) {
										strTemp = strTemp.substring(2);
									}
									strTimeStamp += strTemp;
								}

								//Component's Zip file name
								String strComponentZipFileName = compSubType;

								//Removing double code, as we getting compSubType with double quote
								strComponentZipFileName = strComponentZipFileName.replace("\"", "");

								//Setting component zip file extension
								strComponentZipFileName += SUPPORT_FILE_EXTENSION;

								//Description file name
								String strDesFileName = null;

								//Support Package zip file name
								String strSuppZipFileName = compName;

								//Removing double code, as we getting compName with double quote
								strSuppZipFileName = strSuppZipFileName.replace("\"", "");

								//Setting appropriate name and file extension 
								strSuppZipFileName += SUPPORT_FILE_SUFFIX + "_"
														  + strTimeStamp + SUPPORT_FILE_EXTENSION;

								// A blank folder captured at click time falls back to the folder
								// text field, so the package path always has a directory part.
								if (selectedFolder.trim().length() <= 0) {
									selectedFolder = folder.trim();
								}

								//Issue number entered by the user in the destination panel
								String strIssueNumber = issueNumber.trim();
								//String object to hold the content to add to Description file
								String strDescriptionContent = null;
								//If the issue number is entered then add it to Support pack file name
								//and as well as description file content
								if (null != strIssueNumber && strIssueNumber.length() > 0) {
									// The issue number leads the package name. For example, issue
									// "1234" with component "Agent" gives
									// "1234_Agent_support_package_<timestamp>.zip" in the chosen
									// folder.
									strSuppZipFileName = strIssueNumber + "_"
															 + strSuppZipFileName;
									strDescriptionContent = DESCRIPTION_FILE_ISSUE_NUMBER
																+ strIssueNumber + "\n";
								}

								//Creating Support pack zip file name spec
								strSuppZipFileName = selectedFolder + File.separator
														 + strSuppZipFileName;
								//Adding description to description file content
								if (null != strDescriptionContent 
										&& strDescriptionContent.trim().length() > 0) 
								{
									//Getting the description entered by the user
									String strTempDesc = this.description.trim();
									// With an issue number, the file starts with the "Case# "
									// line, followed by the user's description or by the default
									// text when the description is blank.
									if (null != strTempDesc && strTempDesc.length() > 0) 
									{
										strDescriptionContent += strTempDesc;
									} 
									else 
									{
										strDescriptionContent += DESCRIPTION_FILE_CONTENT;
									}
								} 
								else 
								{
									// Without an issue number, the description file holds the
									// user's description, or the default text when it is blank.
									String strTempDesc = this.description.trim();
									strDescriptionContent = strTempDesc.length() > 0 ? strTempDesc : DESCRIPTION_FILE_CONTENT;
								}

								//File object for providing byte array info.
								File suppFile = new File(strComponentZipFileName);
								String strLocalHostName = "";

								//Getting Local Host name.
								try {
									InetAddress localHostaddress = InetAddress
																	   .getLocalHost();
									strLocalHostName = localHostaddress
														   .getHostName();
								} catch (UnknownHostException e) {
									// This fallback keeps the location line readable when the
									// local host name cannot be resolved.
									strLocalHostName = LOCAL_HOST;
								}

								// The success text is built up front and replaced by the exception
								// text if any write fails. In either case, exactly one status
								// message reaches the dialog at the end.
								String strFileCreationStatus = "\n"
																   + _supportBundle
																		 .getString(CREATE_PACKAGE_SUCC)
																   + "\n"
																   + compHostName
																   + "\n"
																   + _supportBundle
																		 .getString(CREATE_PACKAGE_LOCATION)
																   + "\n"
																   + strLocalHostName
																   + ", "
																   + selectedFolder;

								statusDialog.addProgressText("\n"
																 + _supportBundle
																	   .getString(CREATING_SUPP_PACK_AT)
																 + selectedFolder);
								statusDialog.repaint();

								FileOutputStream fos = null;
								try {
									//Creating the component zip file.
									fos = new FileOutputStream(
																				   suppFile);
									fos.write(receivedData);
									fos.close();
									fos = null;
									suppFile = null;

									//Byte array to pass to the Description file.
									byte description[] = null;

									if (null != strDescriptionContent
											&& strDescriptionContent.length() > 0) {
										// The content is never empty at this point, so the byte
										// array is always set before it is written. getBytes uses
										// the platform default charset.
										description = strDescriptionContent.getBytes();
									}

									//Getting Description file name.
									strDesFileName = DESCRIPTION_FILE_NAME;

									suppFile = new File(strDesFileName);

									//Creating Description file.
									fos = new FileOutputStream(suppFile);
									fos.write(description);
									fos.close();
									fos = null;
									suppFile = null;
								} catch (FileNotFoundException fnfExcep) {
									blIsException = true;
									strFileCreationStatus = "\n"
																+ fnfExcep
																	  .getLocalizedMessage();
									_debugCoord.debugIt(strFileCreationStatus, 3);
								} catch (SecurityException secExcep) {
									blIsException = true;
									strFileCreationStatus = "\n"
																+ secExcep
																	  .getLocalizedMessage();
									_debugCoord.debugIt(strFileCreationStatus, 3);
								} catch (IOException ioExcep) {
									blIsException = true;
									strFileCreationStatus = "\n"
																+ ioExcep
																	  .getLocalizedMessage();
									_debugCoord.debugIt(strFileCreationStatus, 3);
								} finally {
									closeStream(fos);
								}

								//List containing Component zip file and Description file.
								String listFile[] = new String[2];

								listFile[0] = strComponentZipFileName;
								// The description file name is only assigned after the component
								// zip has been written. When that first write fails, this slot
								// stays null, and the cleanup loop further down must tolerate
								// that.
								listFile[1] = strDesFileName;

								//If there is no exception until now then create Support Pack zip file.
								if (!blIsException) {
									ZipOutputStream out = null;
									FileInputStream in = null;
									try {
										// This is a 10 KB copy buffer shared by both entries.
										byte[] buf = new byte[1024 * 10];

										//Deploying the created two files in a zip file called Support pack zip file.
										out = new ZipOutputStream(
																					 new FileOutputStream(
																							  strSuppZipFileName));

										for (int i = 0; i < listFile.length; i++) {
											in = new FileInputStream(
																						listFile[i]);

											// Each entry is closed and its source file deleted
											// before the next one is opened, so a failure part-way
											// leaves at most the remaining intermediate files. The
											// catch below removes those.
											out.putNextEntry(new ZipEntry(listFile[i]));

											int len;

											while ((len = in.read(buf)) > 0) {
												out.write(buf, 0, len);
											}

											out.closeEntry();

											in.close();
											in = null;

											//Deleting individually after zipping the file.
											File fTemp = new File(listFile[i]);
											boolean blFileDeleted = fTemp.delete();

											if (!blFileDeleted) {
												_debugCoord.debugIt("Unable to delete "
																   + listFile[i]
																   + " from the local machine.",
													1);
											} else {
												_debugCoord.debugIt("Deleted "
																   + listFile[i]
																   + " file from the local machine.",
													1);
											}
										}

										out.close();
										out = null;

									} catch (IOException e) {
										closeStream(in);
										if (null != out) {
											closeStream(out);
											new File(strSuppZipFileName).delete();
										}
										String strException = _supportBundle
																  .getString(CREATE_PACKAGE_FAIL1);
										strException = strException
														   + "\n"
														   + e.getMessage()
																  .toString();
										strFileCreationStatus = "\n"
																	+ strException;

										// Both names are set whenever this branch runs, because
										// the zip step only starts when neither write failed.
										for (int i = 0; i < listFile.length; i++) {
											File fTemp = new File(listFile[i]);

											if (fTemp.exists()) {
												boolean blFileDeleted = fTemp.delete();

												if (!blFileDeleted) {
													_debugCoord.debugIt("Unable to delete "
																	   + listFile[i]
																	   + " from the local machine.",
														1);
												} else {
													_debugCoord.debugIt("Deleted "
																	   + listFile[i]
																	   + " file from the local machine.",
														1);
												}
											}
										}
									}
								} else {
									for (int i = 0; i < listFile.length; i++) {
										// The description file name is not set when the first write failed.
										if (null == listFile[i]) {
											continue;
										}
										File fTemp = new File(listFile[i]);

										if (fTemp.exists()) {
											boolean blFileDeleted = fTemp.delete();

											if (!blFileDeleted) {
												_debugCoord.debugIt("Unable to delete "
																   + listFile[i]
																   + " from the local machine.",
													1);
											} else {
												_debugCoord.debugIt("Deleted "
																   + listFile[i]
																   + " file from the local machine.",
													1);
											}
										}
									}
								}

								statusDialog.addProgressText(strFileCreationStatus);
								statusDialog.repaint();

							}
							// Component data retrieval failed.
							else {
								statusDialog.addProgressText("\n"
																 + _supportBundle
																	   .getString(CREATE_PACKAGE_FAIL1)
																 + "\n"
																 + _supportBundle
																	   .getString(HOST_LABEL_KEY)
																 + compHostName
																 + ", "
																 + _supportBundle
																	   .getString(OS_LABEL_KEY)
																 + compOSName);
								statusDialog.repaint();
							}
						} else {
							_debugCoord.debugIt(_supportBundle
													.getString(INVALID_DATA_RECEIVED),
								3);
							statusDialog.addProgressText("\n"
															 + _supportBundle
																   .getString(INVALID_DATA_RECEIVED));
							statusDialog.repaint();
						}
					} else {
						// A three-element failure vector carries two text parts, shown separated
						// by a blank line. Other sizes show only index 1.
						if (null != vec_data && vec_data.size() == 3) {
							statusDialog.addProgressText("\n"
															 + _supportBundle
																   .getString(CREATE_PACKAGE_FAIL1)
															 + "\n"
															 + (String) vec_data.get(1)
															 + "\n" + "\n"
															 + (String) vec_data.get(2)
															 + "\n"
															 + _supportBundle
																   .getString(HOST_LABEL_KEY)
															 + compHostName
															 + ", "
															 + _supportBundle
																   .getString(OS_LABEL_KEY)
															 + compOSName);
						} else {
							statusDialog.addProgressText("\n"
															 + _supportBundle
																   .getString(CREATE_PACKAGE_FAIL1)
															 + "\n"
															 + (null != vec_data && vec_data.size() > 1 ? (String) vec_data.get(1) : "")
															 + "\n"
															 + _supportBundle
																   .getString(HOST_LABEL_KEY)
															 + compHostName
															 + ", "
															 + _supportBundle
																   .getString(OS_LABEL_KEY)
															 + compOSName);
						}

						statusDialog.repaint();
					}

					// Enable the OK button in the dialogue box.
					statusDialog.enableOkButton(true);
				} else {
					_debugCoord
						.debugIt(_supportBundle
									 .getString(UNABLE_TO_RETRIEVE_DATA),
						3);
				}
			}
		}
	}

	/**
	 * Setter method to set the MC Object.
	 */
	synchronized public boolean setMcObject(IMcObject mcObject) {

		// The count is reset before the early return, so an object without a class shows the
		// no-logs label.
		_nLogFilesCount = 0;

		boolean show = super.setMcObject(mcObject);
		if (mcObject == null || mcObject.getMcClass() == null) {
			return show;
		}

		_strCompHostName = mcObject.getFormattedSlotValueByName("host");
		_strCompOSName = mcObject.getFormattedSlotValueByName("os_class");
		_strCompName = mcObject.getFormattedSlotValueByName("Name");
		_strCompType = mcObject.getFormattedSlotValueByName("sub_type");
		_strCompObject = mcObject.getFormattedSlotValueByName("object");

		// A fresh map per object keeps slots from an earlier object out of the next request.
		_parameterHash = new HashMap<String, String>();
		String strTemp1 = "";
		String strFiles = "";
		String confFilesListslot = null;
		String confFilesListValue = null;

		// Collect the file lists of all configured context slots.
		Iterator iter = _contextSlots.iterator();
		while (iter.hasNext()) {
			confFilesListslot = (String) iter.next();
			confFilesListValue = mcObject.getFormattedSlotValueByName(confFilesListslot);
			strFiles = "";
			strTemp1 = "";
			if (null != confFilesListValue) {
				confFilesListValue = confFilesListValue.trim();
			}
			if (null != confFilesListValue && confFilesListValue.trim().length() > 0) {
				// Turn the list brackets into separators.
				confFilesListValue = confFilesListValue.replace("[", "]");
				confFilesListValue = confFilesListValue.replace("]", ",");
				String[] fileList = confFilesListValue.split(",");
				int len = fileList.length;
				for (int j = 0; j < len; j++) {
					if (fileList[j].trim().length() > 0) {
						// Name and directory slots are not counted as log files.
						if (!confFilesListslot.equals("Name") && !confFilesListslot.equals("home_dir")
								&& !confFilesListslot.equals("bin_dir")) {
							_nLogFilesCount++;
						}
						strTemp1 = fileList[j].trim();
						if (strTemp1.indexOf("'") >= 0) {
							strTemp1 = strTemp1.replace("'", "");
						}
						strFiles = strFiles + strTemp1 + ",";
					}
				}
			}
			// Drop the trailing separator.
			if (strFiles.lastIndexOf(",") == strFiles.length() - 1 && strFiles.length() > 1) {
				strFiles = strFiles.substring(0, strFiles.length() - 1);
			}
			if (null != confFilesListslot) {
				// Every context slot gets a key of the form "comp:<slot>", even when its value is
				// empty. In that case it maps to "".
				_parameterHash.put(XML_COMPONENT_CONSTANT + ":" + confFilesListslot, strFiles);
			}
		}

		// Call the display GUI method to show the panels.
		displayGUI();

		return show;
	}

	/**
	 * Displays the GUI fields for getting the output
	 */
	private void displayGUI() {
		// Remove all the components before adding them to the panel.
		_supportPackagePnl.removeAll();
		_containerPnl.removeAll();
		_centerPnl.removeAll();
		// Remove all from self too.
		this.removeAll();
		// Set the required properties.
		_supportPackagePnl.setInsets(4, 10, 2, 5);

		_supportPackagePnl.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				_supportBundle.getString(SUPPORT_INFO_TITLE)));

		// Add Mouse Listener to the details panel so that if clicked on the
		// background, correct handlers are invoked and that property updates
		// are handled correctly.
		_supportPackagePnl.removeMouseListener(this.getMouseListener());
		_supportPackagePnl.addMouseListener(this.getMouseListener());

		// If one or more log files present then only display destination folder
		// related information and create support package button.
		// Or else display No Log files present information.
		if (_nLogFilesCount > 0) {
			// Add the Support Information Description Text Area.
			_supportPackagePnl.addFilledComponent(
					_supportInfoDescText, 0, 0, 2,
					3, GridBagConstraints.HORIZONTAL);

			_supportPackagePnl.setInsets(1, 10, 2, 5);

			_supportPackagePnl.addAnchoredComponent(_destinationPnl,
					4, 0, GridBagConstraints.NORTHWEST);

			_supportPackagePnl.addAnchoredComponent(_createPackageBtn, 7, 0,
					GridBagConstraints.NORTHWEST);

		} else {
			// With no counted log files, only the no-logs label is shown, so the package cannot be
			// requested.
			_supportPackagePnl.addFilledComponent(_noLogsLbl, 1, 1,
					6, 1, GridBagConstraints.CENTER);
		}

		_containerPnl.setLayout(new BorderLayout());
		_containerPnl.add(_supportPackagePnl, BorderLayout.NORTH);

		revalidate();
		repaint();

		// To get the Border of scroll pane.
		_scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
		// Add mouse listener for center panel.
		_centerPnl.removeMouseListener(this.getMouseListener());
		_centerPnl.addMouseListener(this.getMouseListener());
		// Populate the GridBag Panel.
		_centerPnl.addFilledComponent(_scrollPane, 1, 1, 2, 2,
				GridBagConstraints.BOTH);

		// Configure the status description label and add it to the panel
		// containing the listing scroll pane.
		_statusDescLbl.setFont(new Font("Dialog", Font.PLAIN, 12));
		_centerPnl.setInsets(0, 5, 0, 5);
		_centerPnl.addFilledComponent(_statusDescLbl, 3, 1, 2, 1,
				GridBagConstraints.HORIZONTAL);

		// Set a new border layout for the Details Provider and add it with the
		// grid bag panel containing the list.
		this.setLayout(new BorderLayout());
		this.add(_centerPnl);
	}

	/**
	 * Setter method to set the long description message.
	 */
	public void setLongDescription(String desc) {
		super.setLongDescription(desc);
		// Mirrors the description into the status label below the scroll pane.
		_statusDescLbl.setText(getLongDescription());
	}

	/**
	 * Return the Smc instance associated with this detail provider.
	 */
	public ISmc getSmc() {
		// Assumes the current object implements ISmc. Any other type fails with a
		// ClassCastException.
		return (ISmc) getMcObject();
	}

	/**
	 * Method for creating and initializing the gui elements required for the
	 * whole view of the support package provider.
	 */
	private void createGUIElements() {

		// Create GridBagPanel objects which is for containing the text
		// information, retrieved from the appropriate management component.
		_supportPackagePnl = new GridBagPanel();

		// Create the Panel object for containing the contents of the scroll
		// pane.
		_containerPnl = new JPanel();

		// The scroll pane wraps the container, so a long support panel scrolls instead of being
		// clipped.
		_scrollPane = new JScrollPane(_containerPnl);

		// Create a new grid bag panel containing the scroll panel and the
		// status message label if available.
		_centerPnl = new GridBagPanel(5, 0, 0, 0);
		_statusDescLbl = new JLabel(INFO_ICON, SwingConstants.LEFT);

		// Component initialization for no Log files label
		_noLogsLbl = new JLabel();
		_noLogsLbl.setForeground(java.awt.Color.black);
		_noLogsLbl.setText(_supportBundle.getString(NO_LOGS_PRESENT_LABEL));
		_noLogsLbl.setHorizontalAlignment(SwingConstants.LEFT);

		// Component initialization for support information label
		_supportInfoLbl = new JLabel();
		_supportInfoLbl.setForeground(java.awt.Color.black);
		_supportInfoLbl.setText(_supportBundle.getString(SUPPORT_INFO_TITLE));
		_supportInfoLbl.setHorizontalAlignment(SwingConstants.LEFT);

		// Component initialization for support information description text
		// area
		_supportInfoDescText = new JTextArea();
		_supportInfoDescText.setAlignmentY(0.0f);
		_supportInfoDescText.setAlignmentX(0.0f);
		_supportInfoDescText.setEditable(false);
		_supportInfoDescText.setWrapStyleWord(true);
		_supportInfoDescText.setLineWrap(true);
		_supportInfoDescText.setForeground(java.awt.Color.black);
		_supportInfoDescText.setBackground(UIManager.getColor("Label.background"));
		_supportInfoDescText.setFont(UIManager.getFont("Label.font"));
		_supportInfoDescText.setText(_supportBundle
										 .getString(SUPPORT_INFO_DECS));

		// Component initialization for save folder path label
		_saveFolderLbl = new JLabel();
		_saveFolderLbl.setForeground(java.awt.Color.black);
		_saveFolderLbl.setText(_supportBundle.getString(SAVE_FOLDER_LABEL));
		_saveFolderLbl.setHorizontalAlignment(SwingConstants.LEFT);

		// Component initialization for save folder path text field
		_txtFolder = new JTextField();
		_txtFolder.setEditable(true);
		_txtFolder.setFont(UIManager.getFont("Label.font"));
		_txtFolder.setPreferredSize(new Dimension(400, 25));

		// All three key events recheck the folder text, so the button state follows typing,
		// deleting and pasting.
		_txtDestChangeListener = new KeyListener() {
			public void keyPressed(KeyEvent e) {
				setCreatePackageButton();
			}

			public void keyTyped(KeyEvent kevt) {
				setCreatePackageButton();
			}

			public void keyReleased(KeyEvent kevt) {
				setCreatePackageButton();
			}
		};

		_txtFolder.addKeyListener(_txtDestChangeListener);

		_browseBtn = new JButton(_supportBundle.getString(BROWSE_BUTTON_LABEL));
		_browseBtn.setFont(_browseBtn.getFont().deriveFont(Font.PLAIN));
		_browseBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_browseBtn.setPreferredSize(new Dimension(75, 25));
		_browseBtn.setHorizontalAlignment(SwingConstants.CENTER);

		_browseBtnActListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelectedDestination();
			}
		};

		_browseBtn.addActionListener(_browseBtnActListener);

		// Component initialization for issue label.
		_issueNumberLbl = new JLabel(_supportBundle
										 .getString(ISSUE_NUMBER_LABEL));
		_issueNumberLbl.setForeground(java.awt.Color.black);
		_issueNumberLbl.setHorizontalAlignment(SwingConstants.LEFT);

		// Component initialization for issue number text field.
		_txtIssueNumber = new JTextField() {
			protected Document createDefaultModel() {
				return new PlainDocument() {
					public void insertString(int off, String str,
											 AttributeSet aSet)
										throws BadLocationException {
						// Each insertion is cut down to the room left below 16 characters, and
						// dropped whole once the field is full.
						int nRoom = MAXIMUM_ISSUE_NUMBER_COLUMNS - _txtIssueNumber.getText().length();
						if (nRoom <= 0) {
							// Drop the inserted text once the maximum
							// width is reached.
							str = "";
						} else if (str.length() > nRoom) {
							str = str.substring(0, nRoom);
						}
						// Invoke the original method with the modified string.
						super.insertString(off, new String(str), aSet);

					}
				};
			}
		};
		_txtIssueNumber.setEditable(true);
		_txtIssueNumber.setFont(UIManager.getFont("Label.font"));
		_txtIssueNumber.setPreferredSize(new Dimension(130, 25));

		// Component initialization for issue description label and text field.
		_descriptionLbl = new JLabel(_supportBundle.getString(ISSUE_DESCRIPTION_LABEL));
		_descriptionLbl.setForeground(java.awt.Color.black);
		_descriptionLbl.setHorizontalAlignment(SwingConstants.LEFT);
		_txtDescription = new JTextField();
		_txtDescription.setEditable(true);
		_txtDescription.setFont(UIManager.getFont("Label.font"));
		_txtDescription.setPreferredSize(new Dimension(400, 25));
		// To have the restriction on the number of characters.
		_txtDescription.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent keyEvt) {
				// The length limit is only enforced when a key is released, so the text is cut
				// back to the first 256 characters after the keystroke.
				if (_txtDescription.getText().length() > MAXIMUM_DESCRIPTION_COLUMNS) {
					_txtDescription.setText(_txtDescription.getText().substring(0, MAXIMUM_DESCRIPTION_COLUMNS));
				}
			}
		});

		_createPackageBtn = new JButton(_supportBundle.getString(CREATE_PACKAGE_LABEL));
		// Uses the Browse button's font so both buttons match.
		_createPackageBtn.setFont(_browseBtn.getFont().deriveFont(Font.PLAIN));
		_createPackageBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_createPackageBtn.setPreferredSize(new Dimension(125, 25));
		_createPackageBtn.setHorizontalAlignment(SwingConstants.CENTER);
		// The button starts disabled and is only enabled while the folder field holds non-blank
		// text.
		_createPackageBtn.setEnabled(false);

		_createPackageBtnActListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (0 == _txtFolder.getText().trim().length()) {
					// Create a message for indicating that the destination
					// folder path has not been entered.
					JOptionPane.showMessageDialog(null, _supportBundle
															.getString(NO_DEST_LOCATION),
						_supportBundle.getString(SUPPORT_INFO_TITLE),
						JOptionPane.ERROR_MESSAGE);
				} else {
					// The typed folder becomes the selected folder even if Browse chose a
					// different one earlier.
					_strSelectedFolder = _txtFolder.getText().trim();
					File directory = new File(_txtFolder.getText().trim());
					if (!directory.exists()) {
						// Create string and show the message box for confirming
						// from the user that whether user wants to create the
						// given directory.
						String strUserInput = _supportBundle
												  .getString(CREATE_DIRECTORY_CONFIRM);
						int nRet;
						try {
							// getCanonicalPath can throw IOException. That is the only source of
							// the catch below, and it reports a generic failure.
							strUserInput = strUserInput + "\n"
											   + directory.getCanonicalPath();
							nRet = JOptionPane.showConfirmDialog(null,
								strUserInput, _supportBundle
												  .getString(SUPPORT_INFO_TITLE),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);

							// Declining or closing the confirmation aborts without creating
							// anything.
							if (JOptionPane.YES_OPTION != nRet) {
								JOptionPane
									.showMessageDialog(
										null,
										_supportBundle
											.getString(CREATE_PACK_ABORT),
										_supportBundle
											.getString(SUPPORT_INFO_TITLE),
										JOptionPane.ERROR_MESSAGE);

								return;
							}

							// mkdirs also creates missing parent directories and returns false if
							// none could be made.
							boolean success = new File(_txtFolder.getText().trim())
												  .mkdirs();
							if (!success) {
								// Return error if directory could not be
								// created.
								String strError = _supportBundle
													  .getString(ERROR_DIR_CREATE);
								strError = strError + "\n"
											   + _txtFolder.getText().trim();

								JOptionPane
									.showMessageDialog(
										null,
										strError,
										_supportBundle
											.getString(SUPPORT_INFO_TITLE),
										JOptionPane.ERROR_MESSAGE);

								return;
							}
						} catch (IOException ioExcep) {
							_debugCoord.debugIt(ioExcep.getLocalizedMessage(), 3);

							// Return error if directory could not be created.
							JOptionPane
								.showMessageDialog(
									null,
									_supportBundle
										.getString(CREATE_PACKAGE_FAIL1),
									_supportBundle.getString(ERROR_TITLE),
									JOptionPane.ERROR_MESSAGE);

							return;
						}
					}

					// Send the request to the respective component for
					// retrieving log file information.
					sendSupportPackageRequestToMCCS();
				}
			}
		};

		_createPackageBtn.addActionListener(_createPackageBtnActListener);

		// Initiaize the panel that will contain the destination
		// folder-related information.
		_destinationPnl = new JPanel();
		GridBagLayout grdLay = new GridBagLayout();
		_destinationPnl.setLayout(grdLay);
		GridBagConstraints grdCon = new GridBagConstraints();
		grdCon.gridx = 0;
		grdCon.gridy = 0;
		grdCon.insets = new Insets(10, 5, 5, 5);
		grdCon.anchor = GridBagConstraints.WEST;
		_destinationPnl.add(_saveFolderLbl, grdCon);

		grdCon.gridx = 1;
		grdCon.gridy = 0;
		_destinationPnl.add(_txtFolder, grdCon);

		grdCon.gridx = 2;
		grdCon.gridy = 0;
		_destinationPnl.add(_browseBtn, grdCon);

		grdCon.gridx = 0;
		grdCon.gridy = 1;
		_destinationPnl.add(_issueNumberLbl, grdCon);

		grdCon.gridx = 1;
		grdCon.gridy = 1;
		// The issue and description fields span the folder and Browse columns.
		grdCon.gridwidth = 2;
		_destinationPnl.add(_txtIssueNumber, grdCon);

		grdCon.gridx = 0;
		grdCon.gridy = 2;
		// The width is reset so the labels stay in the first column.
		grdCon.gridwidth = 1;
		_destinationPnl.add(_descriptionLbl, grdCon);

		grdCon.gridx = 1;
		grdCon.gridy = 2;
		grdCon.gridwidth = 2;
		_destinationPnl.add(_txtDescription, grdCon);

		// Release for the garbage collector.
		grdCon = null;
		grdLay = null;
	}

	/**
	 * Sends the request to the respective component for retrieving the log file
	 * information.
	 */
	private void sendSupportPackageRequestToMCCS() {
		boolean blResult = true;

		// The parameters only exist after setMcObject has run with an object that has a class.
		// Before that, the button does nothing.
		if (null != _parameterHash) {
			CredentialsDialog cdialog = CredentialsDialog.getInstance();

			// Validate	component information.
			if (null == _strCompType 
					|| null == _strCompName 
					|| null == _strCompHostName) 
			{
				_debugCoord.debugIt("Received null Component Type, Name or Host.", 3);
				return;
			}

			// Pass the component information for fetching user credentials.
			boolean blCorrectInformation = cdialog.setComponentsInformation(_strCompType, 
																			_strCompName,
														   					_supportBundle.getString(SUPPORT_PACK_CREATION),
														   					_strCompHostName, 
														   					_strCompOSName, true);

			if (!blCorrectInformation) {
				return;
			}

			// Fetch user credentials.
			int iDialogResult = cdialog.showMe(true);
			String uname = cdialog.getUserId();
			String passwd = cdialog.getPassword();
			String psedouname = cdialog.getExeUserId();
			String psedopasswd = cdialog.getExePassword();

			// Only a dialog result of 1 continues. Any other result leaves the request unsent and
			// no consumer registered.
			if (1 == iDialogResult) {
				// Show a waiting dialog while the operation completes. Get the
				// reference to be used while setting the results if the OK
				// button was selected.
				Vector<String> vecWaitDlgLabels = new Vector<String>();
				vecWaitDlgLabels.add(_supportBundle.getString(COMPONENT_LABEL_KEY) + _strCompName);
				vecWaitDlgLabels.add(_supportBundle.getString(CREATING_SUPPORT_PACKAGE));
				WaitDialog statusDlg = new WaitDialog(Framework.getInstance()
																.getApplicationFrame(), 
													  _supportBundle.getString(STATUS_DIALOG_TITLE),
													  vecWaitDlgLabels, "");
				statusDlg.showMe();
				statusDlg.addProgressText(_supportBundle.getString(CREATING_SUPPORT_PACKAGE));
				statusDlg.enableOkButton(false);

				// Retrieve the MCCS channel.
				MccsChannel _channel = MccsSingletonFactory.getChannelInstance();

				// Field values are copied into the consumer at click time. Edits made while the
				// request is pending do not change the file that gets written.
				DataConsumerForSupportPackage supportPackStatusConsumer = new DataConsumerForSupportPackage(statusDlg,
																											_strCompName, 
																											_strCompType, 
																											_strSelectedFolder, 
																											_txtFolder.getText(),
																											_txtIssueNumber.getText(), 
																											_txtDescription.getText(), 
																											_strCompHostName, 
																											_strCompOSName);

				// Register the consumer with the Framework Component Bus.
				_framework	.getComponentBus().addConsumer(supportPackStatusConsumer, 
														   "create_support_package");

				// These keys are written just before sending, so they override any context slot
				// that is also named sub_type or object.
				_parameterHash.put(SUB_TYPE_KEY, _strCompType);
				_parameterHash.put(OBJECT_KEY, _strCompObject);

				// Retrieve the Support Package information.
				_channel.getSupportPackageFile(COMPONENT_ID, uname, passwd, psedouname,
											   psedopasswd, _strCompHostName, _strCompOSName,
											   _parameterHash, supportPackStatusConsumer);
			} else {
				blResult = false;
			}
		} else {
			blResult = false;
		}
	}

	/**
	 * Method for providing the functionality to the Browse button.
	 */
	private void setSelectedDestination() {
		JFileChooser dirChooser = new JFileChooser();
		dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (0 == _txtFolder.getText().trim().length()) {
			// A null directory makes the chooser open in the user's default directory.
			dirChooser.setCurrentDirectory(null);
		} else {
			dirChooser.setCurrentDirectory(new java.io.File(_txtFolder.getText()
																.trim()));
		}
		int returnVal = dirChooser.showDialog(this, _supportBundle
														.getString(SELECT_FOLDER_BROWSE_TITLE));
		if (JFileChooser.APPROVE_OPTION == returnVal) {
			// The chosen path is stored and shown in the field. The button state is refreshed
			// directly because setText fires no key events.
			_strSelectedFolder = dirChooser.getSelectedFile().getPath();
			_txtFolder.setText(_strSelectedFolder);
			setCreatePackageButton();
		}
	}

	/**
	 * Closes the given stream if it is open, logging any close error.
	 */
	private static void closeStream(Closeable stream) {
		if (null != stream) {
			try {
				stream.close();
			} catch (IOException e) {
				_debugCoord.debugIt(e.getLocalizedMessage(), 3);
			}
		}
	}

	/**
	 * Method for handling the destination key modifier for keys like typed,
	 * pressed or released.
	 */
	private void setCreatePackageButton() {
		if (_txtFolder.getText().trim().length() > 0) {
			_createPackageBtn.setEnabled(true);
		} else {
			_createPackageBtn.setEnabled(false);
		}
	}
}
