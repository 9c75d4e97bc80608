/*
 * A singleton Swing dialog that lets the user build a new criteria string for an event class, or
 * edit an existing one, in the form "Class(var) where [clause]". getInstance creates the dialog
 * once and later only retargets its cell and container. newEcf and editEcf set the mode,
 * description and based-on class, reset the panels, resolve the class from the cell's event model,
 * and show the dialog. editOK and editCancel assemble the string from the header panel and text
 * pane, hand it to the registered callback, then reset. The inner panels are wired to a shared
 * mediator through setMediator, and class changes come back through classIsReady.
 */
package com.zaldetra.sms.console.beans.ecfeditor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.classchooser.ClassChooserDialog;
import com.zaldetra.sms.console.beans.classchooser.IClassReadyListener;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class EcfEditor extends AbstractEcfDialog	implements IConsoleBean, 
																												 IClassReadyListener, 
																												 IECFEditorParams {
	/**
	 * Static, so the one flag gates debugPrint and the listener traces for every instance.
	 */
	private static boolean tmpDebugging = false;
	/**
	 * Created on the first getInstance call and returned by every later call of either overload.
	 */
	private static EcfEditor ecfInstance = null;
	
  public static final String COMPONENT_NAME = "ecfeditor";
  public static final String COMPONENT_ID   = "ecfeditor";
	
	private EcfEditor _root = null;
	/**
	 * Chooses between the edit and add dialog titles, and between the operation words used in
	 * error messages.
	 */
	private boolean _editFlg = true;            // assume edit
	private boolean _allowResize = true;
	private ECEPanel jContentPane = null;
	
	/**
	 * Applied as the minimum size of both the content panel and the layered pane.
	 */
	private Dimension _minDimension = new Dimension(EC_DEFAULT_WIDTH,EC_DEFAULT_HEIGHT);
	/**
	 * Added to the content panel's preferred height when sizing the outer scroll pane, so the
	 * scroll pane asks for a bit more than the content itself.
	 */
	private final int FUDGE_HEIGHT = 50;
	private IMcClass _basedOnClass = null;
	/**
	 * Written by ECEPanel.buildGUI before the header panel exists, and read by the header's
	 * initialize, so it decides whether the description row is built.
	 */
	private boolean	_withDescription = true;
	/**
	 * Copied into the description field whenever the header is reset. setDescription ignores null,
	 * so a null desc keeps the previous text until reinitState clears it to "".
	 */
	private String _ecfDescription = "";
	private CellIdentifier _cellId = null;
	private IMcClass _primaryClass = null;
	private String _primaryCV = null;
	private IMcClass _relatedClass = null;
	private String _relatedCV = null;
	private String _basePanelTitle = "";
	private String _dialogAddTitle = ""; 
	private String _dialogEditTitle = "";
	private String _addOperationStr = ""; 
	private String _editOperationStr = "";
	/**
	 * Cleared by initialState and set by editOK. getEcf clears it again when the assembled string
	 * fails to parse, and it is the value returned to newEcf and editEcf callers.
	 */
	private boolean _editOK = false;
	/**
	 * While true, the result getters read the live panels; otherwise they return the values cached
	 * during the last active session.
	 */
	private boolean _isActive = false;
	private boolean _allowEvtEdit = false;
	private IECFCriteriaResult _resultCallback = null;
	private ClassChooserDialog _classChooserDialog = null;
	
  /**
   * setCell and _container must be set before buildGUI, because initializeDialogs reads both. With
   * a non-null container, a null cellId leaves _cellId null there. setTitle runs before
   * initResources has loaded the titles.
   */
  private EcfEditor(JFrame owner, IPluggableComponentContainer container,String cellId, boolean withDescription){
    super(owner);
		debugPrint(owner + ", " + container + ", " + cellId);
		setCell(cellId);
		_container = container;
		EcfSingletonFactory.init(container, this);
		_root = this;
		setTitle();
    buildGUI(withDescription);
  }
  /**
   * Same as the other constructor, but the no-argument buildGUI builds the content panel with the
   * description row shown.
   */
  private EcfEditor(JFrame owner, IPluggableComponentContainer container,String cellId){
    super(owner);
		debugPrint(owner + ", " + container + ", " + cellId);
		setCell(cellId);
		_container = container;
		EcfSingletonFactory.init(container, this);
		_root = this;
		setTitle();
    buildGUI();
  }
	
	/*
	 * A separate initial method for the Singleton
	 */
	public static EcfEditor getInstance(JFrame owner,
																			IPluggableComponentContainer container,
																			String cellId,
																			boolean withDesc) {
		// Only the first call builds the dialog; owner and withDesc are ignored afterwards. Cells
		// are compared case-insensitively on the identifier text, so a null cellId on a later call
		// fails the comparison and then setCell ignores it. The container is compared by
		// reference, and a different one re-initialises the factory.
		if (ecfInstance == null) {
			ecfInstance = new EcfEditor(owner, container, cellId,withDesc);
		} 
		else {
			if (!ecfInstance._cellId.getIdentifier().equalsIgnoreCase(cellId))
				ecfInstance.setCell(cellId);
			if (ecfInstance._container != container)
			{
				ecfInstance._container = container;
				EcfSingletonFactory.init(container, ecfInstance);
			}
		}
		return ecfInstance;
	}
	/**
	 * Behaves like the four-argument overload; a dialog first built here always shows the
	 * description row.
	 */
	public static EcfEditor getInstance(JFrame owner,
			IPluggableComponentContainer container,
			String cellId) {
		if (ecfInstance == null) {
			ecfInstance = new EcfEditor(owner, container, cellId);
		} 
		else {
			if (!ecfInstance._cellId.getIdentifier().equalsIgnoreCase(cellId))
				ecfInstance.setCell(cellId);
			if (ecfInstance._container != container)
			{
				ecfInstance._container = container;
				EcfSingletonFactory.init(container, ecfInstance);
			}
		}
		return ecfInstance;
	}
	public String getName() {
		return COMPONENT_NAME;
	}
	public String getID() {
		return COMPONENT_ID;
	}
	/**
	 * A null model makes initialClassInfo load the cell's event model.
	 */
	public boolean newEcf(IMcClass basedOnClass, 
												String classVar,
												String desc,
												IMcClass relEventClass,
								        String relVar,
												IECFCriteriaResult callback) {
		return newEcf(basedOnClass, null, classVar, desc, relEventClass, relVar, callback);
	}
	/**
	 * Description and based-on class are stored before initialState, because resetting the main
	 * pane copies the description into its field and appends the based-on class to the panel
	 * title. The primary class is taken from basedOnClass's name. On failure the callback given
	 * here has not been registered yet, so it is not told.
	 */
	public boolean newEcf(IMcClass basedOnClass, McModel model, 
            String classVar,
            String desc,
            IMcClass relEventClass,
            String relVar,
            IECFCriteriaResult callback) {
		setEditFlg(false);
		setDescription(desc);
		setBasedOn(basedOnClass);
		initialState();
		// Passing null as the primary class name makes initialClassInfo use basedOnClass's own
		// name.
		if (initialClassInfo(basedOnClass, model, null, classVar, relEventClass, relVar)) {
			if (callback != null) setIECFCriteriaResult(callback);
			getMainPane().getHeaderPanel().showClassChooser(basedOnClass);
			setActive(true);
			showMe();
		}
		else editCancel();
		// Reports _editOK as it stands once showMe returns.
		return _editOK;
	}
	/**
	 * A null model makes initialClassInfo load the cell's event model.
	 */
	public boolean editEcf(IMcClass basedOnClass,
												 String classVar,
												 String ecf,
												 String desc,
												 IMcClass relEventClass,
	                       String relVar,
												 boolean evtEdit,
												 IECFCriteriaResult callback) {
		return editEcf(basedOnClass, null, classVar, ecf, desc, relEventClass, relVar, evtEdit, callback);
	}
	/**
	 * The existing string is parsed first: its leading element names the primary class, and any
	 * remaining elements fill the text pane. The dialog opens only when that class name is found
	 * and resolves in the model. A null or empty ecf, an unparsable one, or an unknown class ends
	 * in editCancel instead.
	 */
	public boolean editEcf(IMcClass basedOnClass, McModel model, 
            String classVar,
            String ecf,
            String desc,
            IMcClass relEventClass,
            String relVar,
            boolean evtEdit,
            IECFCriteriaResult callback) {
		String primClass = null;
		setEditFlg(true);
		setAllowEvtEdit(evtEdit);
		setDescription(desc);
		setBasedOn(basedOnClass);
		initialState();
		if (ecf != null && ecf.length() != 0) {
			primClass = parseEcfForEdit(ecf, classVar, relVar);
			// Resets the mediator after the text pane has been loaded with the parsed clauses.
			getMediator().initialState();
		}
		if (primClass != null &&
			  initialClassInfo(basedOnClass, model, primClass, classVar, relEventClass, relVar)) {
			getMainPane().getDefinitionPanel().initialButtonState();
			if (callback != null) setIECFCriteriaResult(callback);
			// evtEdit picks the chooser row, which carries the button that changes the class, or
			// the read-only display of the class name.
			if (allowEvtEdit()) getMainPane().getHeaderPanel().showClassChooser(_primaryClass);
			else getMainPane().getHeaderPanel().showClassDisplay(_primaryClass);
			setActive(true);
			showMe();
		}
		else editCancel();
		return _editOK;
	}
	/**
	 * sendResult may clear _editOK when the string does not parse. The callback is then told the
	 * result is not OK, and editEnd is skipped, so the dialog stays visible and active.
	 */
	public void editOK() {
		_editOK = true;
		sendResult();
		if (_editOK) editEnd();
	}
	/**
	 * The callback is still invoked, with ok false and the current values. Parse checking is
	 * skipped because _editOK is already false.
	 */
	public void editCancel() {
		_editOK = false;
		sendResult();
		editEnd();
	}
	/**
	 * The callback is dropped before the reset, so a later session cannot report to this caller.
	 * Deactivating first makes the getters return the cached values.
	 */
	private void editEnd() {
		_resultCallback = null;
		setActive(false);
		setVisible(false);
		reinitState();
	}
	/**
	 * getEcf runs before the callback reads _editOK, so a parse failure is already reflected in
	 * the flag passed on.
	 */
	private void sendResult() {
		String ecfClass = getEcfClass();
		String ecf = getEcf();
		String desc = getEcfDescription();
		IMcClass mcClass = getEcfMcClass();
		if (_resultCallback != null) 
			_resultCallback.setCriteriaResult(_editOK, desc, ecfClass, ecf, mcClass);
	}
	/**
	 * Caches refreshed only while the editor is active. reinitState does not clear them, so after
	 * a session they keep its last values.
	 */
	private String _ecfClass = null;
	private String _ecf = null;
	private String _description = null;
	private IMcClass _mcClass = null;
	/**
	 * The class name comes from the mediator's current event class, not from the text shown in the
	 * field.
	 */
	public String getEcfClass() {
		if (isEditorActive())
			_ecfClass = getMainPane().getHeaderPanel().getECFClass();
		return _ecfClass;
	}
	public IMcClass getEcfMcClass() {
		if (isEditorActive())
			_mcClass = getMainPane().getHeaderPanel().getEcfMcClass();
		return _mcClass;
	}
	/**
	 * Example: class "EVENT", variable "ev" and clause text c give "EVENT(ev) where [c]". With an
	 * empty clause the result is just "EVENT", and the variable is dropped. With no variable the
	 * result is "EVENT where [c]".
	 */
	public String getEcf() {
		if (isEditorActive()) {
			String clause = getTextPane().toString();
			String ecfClass = getEcfClass();
			String varRef = (_primaryCV != null ? "(" + _primaryCV + ")" : "");
			if (clause == null || clause.length() == 0)
				_ecf = ecfClass;
			else
				_ecf = ecfClass + varRef + " where [" + clause + "]";
			// Validation runs only on the editOK path, where _editOK is true. A failure shows the
			// error and turns the result into not OK.
			if (_editOK) {
				try {
					new EcfParse().parseCriteria(_ecf);
				} catch (EcfParseException e) {
					_editOK = false;
					parseExceptionMsg(e, _ecf);
				}
			}
		}
		debugPrint(_ecf);
		return _ecf;
	}
	public String getEcfDescription() {
		if (isEditorActive())
			_description = getMainPane().getHeaderPanel().getDescriptionText();
		return _description;
	}
	public void setIECFCriteriaResult(IECFCriteriaResult resultcb) {
		_resultCallback = resultcb; 
	}
	/**
	 * Outcome of the most recent session as left by editOK, editCancel or a failed parse.
	 */
	public boolean getSessionResult() {
		return _editOK;
	}
	/**
	 * Convenience overload; the null model is replaced by the cell's event model.
	 */
	private boolean initialClassInfo(IMcClass basedOn, 
			String primClass,
			String primClassVar,
			IMcClass relEventClass,
			String relClassVar) {
		return initialClassInfo(basedOn, null, primClass, primClassVar, relEventClass, relClassVar);
	}
	/**
	 * Returns false after sending an error message when the cell is not registered or the primary
	 * class is not in the model. An empty primClass falls back to basedOn's name, so basedOn must
	 * then be non-null. The related class is looked up by name, so the model's own class object is
	 * kept. The variables are stored before setUpEventClass, which passes them on to the slot
	 * panel.
	 */
	private boolean initialClassInfo(IMcClass basedOn, McModel model,
			String primClass,
			String primClassVar,
			IMcClass relEventClass,
			String relClassVar) {
		boolean result = true;
		try {
			if (null == model)
				model = McKbCache.getInstance().getEventModel(_cellId);
			setBasedOn(basedOn);
			if (primClass == null || primClass.length() == 0)
				primClass = basedOn.getName();
			_primaryClass = model.getClassByName(primClass);
			_primaryCV = primClassVar;
			if (relEventClass != null) {
				_relatedClass = model.getClassByName(relEventClass.getName());
				_relatedCV = relClassVar;
			}
			if (_primaryClass != null)
				setUpEventClass(_primaryClass);
			else {
				// The operation word inserted into the message follows the current add or edit
				// mode.
				String msg =	MsgUtil.formatMessage("BMC-BIX010034I", new Object[] {primClass, isEdit() ? _editOperationStr : _addOperationStr});
				_bundle = null;
				EcfSingletonFactory.getMsgInstance().sendErrorMsg(this, msg);
				result = false;
			}
		} catch (CellNotRegisteredException e) {
			String msg =	MsgUtil.formatMessage("BMC-BIX010035I", new Object[] {primClass, isEdit() ? _editOperationStr : _addOperationStr});
			EcfSingletonFactory.getMsgInstance().sendErrorMsg(this, msg);
			result = false;
		}   
		return result;
	}
	/**
	 * Returns the class name from the first parse element, or null when nothing parsed or parsing
	 * failed. When only the class element exists, the text pane is left as initialState set it.
	 */
	private String parseEcfForEdit(String ecf, String cVar, String rVar)  {
		String ecfClass = null;
		try {
			Vector pVect = new EcfParse().parseCriteria(ecf);
			if (pVect.size() > 0) {
				ParseObject po1 = (ParseObject)pVect.firstElement();
				ecfClass = po1.getText();
				pVect.remove(0);
				if (pVect.size() > 0) {
					// The zero-length array only supplies the element type; toArray returns a new
					// array sized to the vector.
					ParseObject[] pList = new ParseObject[0];
					pList = (ParseObject[])pVect.toArray(pList);
					getTextPane().initializeComponents(ecfClass, pList, cVar, rVar);
				}
			}
		} catch (EcfParseException e) {
			parseExceptionMsg(e, ecf);
		}
		return ecfClass;
	}
	private void parseExceptionMsg(EcfParseException e, String ecf) {
		String msg = e.getMessage();
		// The message may be a key of the dialog bundle; the parse errors come already worded
		// (MsgUtil), and getRsrcStr answers "" for those, so the message is kept as it is then.
		String text = getRsrcStr(msg , true);
		// A bundle text is formatted with the criteria string as its first argument, and the
		// cause's message is appended after a blank line.
		msg = (text == null || text.length() == 0) ? msg : MessageFormat.format(text, ecf);
		Throwable th = e.getCause();
		if (th != null)
			msg = msg + "\n\n" + th.getMessage();
		EcfSingletonFactory.getMsgInstance().sendErrorMsg(this, msg);
	}
	private boolean allowEvtEdit() {
		return _allowEvtEdit;
	}
	private void setAllowEvtEdit(boolean evtEdit) {
		_allowEvtEdit = evtEdit;
	}
	/**
	 * Null and an equal identifier are both ignored. A real change also replaces the chooser's
	 * cell list with the single new cell.
	 */
	public void setCell(String cellId) {
		if (cellId != null) {
			CellIdentifier cid = new CellIdentifier(cellId);
			if (_cellId == null || !_cellId.equals(cid)) {
				_cellId = cid;
				if (_classChooserDialog != null)
					_classChooserDialog.setCellNames(getCellVector());
			}
		}
	}
	/**
	 * The chooser is offered only the current cell.
	 */
	private Vector getCellVector() {
		Vector v = new Vector();
		v.addElement(_cellId.toString());
		return v;
	}
	/**
	 * Updates the window title right away to match the mode.
	 */
	public void setEditFlg(boolean flg) {
		_editFlg = flg; 
		setTitle();
	}
	private boolean isEdit() {
		return _editFlg;
	}
	private void setActive(boolean flg) {
		_isActive = flg;
	}
	private boolean isEditorActive() {
		return _isActive;
	}
	private void setTitle() {
		super.setTitle(_editFlg ? _dialogEditTitle  : _dialogAddTitle);
	}
	private void setBasedOn(IMcClass basedOnClass) {
		_basedOnClass = basedOnClass;
	}
	IMcClass getBasedOn() {
		return _basedOnClass;
	}
	private void setDescription(String desc) {
		if (desc != null) _ecfDescription = desc;
	}
	private IMcClass getPrimaryClass() {
		return _primaryClass;
	}
	/**
	 * "EVENT" is the fallback name until a primary class has been resolved.
	 */
	private String getPrimaryClassName() {
		String result = "EVENT";
		IMcClass p = getPrimaryClass();
		if (p != null) result = p.getName();
		return result;
	}
	public void showMe(){
		debugPrint("Min size hint: " + getMainPane().getMinimumSize());
    super.showMe();
  }
  /**
   * Resources load first because the panel title and button labels read them. The content pane is
   * created lazily on the first getJContentPane call, so the flag passed here is the one that
   * sticks. The first pack lays the buttons out; fixup then equalises their sizes from those real
   * widths, and the second pack applies the new preferred sizes. initializeDialogs and setMediator
   * both need the panels to exist already.
   */
  protected void buildGUI(boolean withDescription){
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    initResources();
    this.setLocation(EC_DEFAULT_XSTART,EC_DEFAULT_YSTART);
    JScrollPane scrollPane = new JScrollPane(getJContentPane(withDescription),
    		                                     JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
    		                                     JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // Width is the default; height is the content's preferred height plus FUDGE_HEIGHT.
    scrollPane.setPreferredSize(new Dimension(EC_DEFAULT_WIDTH,getJContentPane().getPreferredSize().height + FUDGE_HEIGHT));
    this.setContentPane(scrollPane);
    _bundle = null;
    initializeDialogs();
    initialAfterConnection();
    this.pack();
    getJContentPane().fixup();
    this.getLayeredPane().setMinimumSize(_minDimension);
    this.pack();
    this.setResizable(_allowResize);
  }
  /**
   * Same sequence as the other overload, but the no-argument getJContentPane builds the panel with
   * the description row.
   */
  protected void buildGUI(){
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    initResources();
    this.setLocation(EC_DEFAULT_XSTART,EC_DEFAULT_YSTART);
    JScrollPane scrollPane = new JScrollPane(getJContentPane(),
                                             JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                             JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setPreferredSize(new Dimension(EC_DEFAULT_WIDTH,getJContentPane().getPreferredSize().height + FUDGE_HEIGHT));
    this.setContentPane(scrollPane);
    _bundle = null;
    initializeDialogs();
    initialAfterConnection();
    this.pack();
    getJContentPane().fixup();
    this.getLayeredPane().setMinimumSize(_minDimension);
    this.pack();
    this.setResizable(_allowResize);
  }
	/**
	 * Clears the session's class, variables, description and event-class permission, then resets
	 * the mediator and every panel. The result caches used by the getters are left alone.
	 */
	private void reinitState() {
		_primaryClass = null;
		_primaryCV = null;
		_relatedClass = null;
		_relatedCV = null;
		_ecfDescription = "";
		setAllowEvtEdit(false);
		getMediator().initialState();
		getMainPane().initialState();
	}
	/**
	 * Clears the result flag and resets the panel title, description field, buttons, text pane and
	 * slot panel.
	 */
	protected void initialState() {
		_editOK = false;
		getMainPane().initialState();
	}
	private void initResources() {
		_addOperationStr  = getRsrcStr("ECAddEditor");
		_editOperationStr = getRsrcStr("ECEditEditor");
		_basePanelTitle = getRsrcStr("ECEditorPanel");
		_dialogEditTitle = getRsrcStr("ECEditTitle");
		_dialogAddTitle = getRsrcStr("ECAddTitle"); 
	}
	/**
	 * Without a container no chooser is built. With one, the chooser reports selections back
	 * through classIsReady and starts on the current cell.
	 */
	private void initializeDialogs() {
		if (_container != null) {
			_classChooserDialog = new ClassChooserDialog(_container,this);
			_classChooserDialog.addListener(this);
			_classChooserDialog.setSelectedCell(_cellId.toString());
		}
	}
	ClassChooserDialog getClassDialog() {
		return _classChooserDialog;
	}
	protected void initialAfterConnection() {
		setMediator();
	}
	private EcfEditorMediator _mediator = null;
	/**
	 * Created on first use; after destruct nulls it, the next call builds a fresh one that has no
	 * registered components.
	 */
	private EcfEditorMediator getMediator() {
		if (_mediator == null) _mediator = new EcfEditorMediator(this);
		return _mediator;
	}
	/**
	 * Every interactive header, definition, slot and OK component is registered, so the mediator
	 * can coordinate their enabled state and actions.
	 */
	protected void setMediator() {
		ECEPanel mp = getMainPane();
		EcfEditorMediator _med = getMediator();
		_med.register(mp.getHeaderPanel().getEvtButton());
		_med.register(mp.getHeaderPanel().getEvtField());
		_med.register(mp.getHeaderPanel().getEvtLabel());
		_med.register(mp.getDefinitionPanel().getEditButton());
		_med.register(mp.getDefinitionPanel().getInsertUpdateButton());
		_med.register(mp.getDefinitionPanel().getDeleteButton());
		_med.register(mp.getDefinitionPanel().getGroupButton());
		_med.register(mp.getDefinitionPanel().getMoveRgtButton());
		_med.register(mp.getDefinitionPanel().getMoveLftButton());
		_med.register(mp.getDefinitionPanel().getSlotPanel());
		_med.register(mp.getDefinitionPanel().getSlotPanel().getSlotBox());
		_med.register(mp.getDefinitionPanel().getSlotPanel().getSlotLabel());
		_med.register(mp.getDefinitionPanel().getSlotPanel().getSlotBox2());
		_med.register(mp.getDefinitionPanel().getSlotPanel().getRelVarLabel());
		_med.register(mp.getDefinitionPanel().getTextPane());
		_med.register(mp.getOKPanel().getOkButton());
		_med.register(mp.getOKPanel().getCancelButton());
	} 
	/**
	 * Ignored unless the dialog is showing. The new class is accepted only when it has every slot
	 * the current clauses use; otherwise a warning names the missing slots and the class, and the
	 * old class stays.
	 */
	public void classIsReady(IMcClass mcClass) {
		if (isVisible()) {
			String msg, errorTitle;
			String badSlots;
			if ((badSlots = isClassOk(mcClass)) ==  null) {
				getMainPane().getDefinitionPanel().getSlotPanel().eventClassIsReady(mcClass);
				getMediator().eventClassIsReady(mcClass);
			}
			else {
				errorTitle = getRsrcStr("class.error.title");
				msg = MsgUtil.formatMessage("BMC-BIX010036I");
				_bundle = null;
				// The first placeholder receives the comma-separated missing slots and the second
				// receives the class.
				msg = MessageFormat.format(msg,badSlots,mcClass);
				EcfConfirmCoordinator.getWarningDialog(this, msg, errorTitle);
			}
		}
	}
	/**
	 * Returns null when the class is acceptable, or the missing slot names joined by ", ".
	 * Example: slots in use [a, b, c] against class slots [a, c] gives "b".
	 */
	private String isClassOk(IMcClass mcClass) {
		String result = null;
		Vector slotsInUse = getTextPane().getCurrentSlots();
		if (!slotsInUse.isEmpty()) {
			// removeAll drops every occurrence of each class slot, so only names the class lacks
			// remain.
			slotsInUse.removeAll(mcClass.getSlotNames());
			if (!slotsInUse.isEmpty()) {
				StringBuffer sb = null;
				Enumeration e = slotsInUse.elements();
				while (e.hasMoreElements()) {
					if (sb != null) sb.append(", ");
					else sb = new StringBuffer();
					sb.append((String)e.nextElement());
				}
				result = sb.toString();
			}
		}
		return result;
	}
	/**
	 * Relies on _primaryCV, _relatedClass and _relatedCV already being set, as initialClassInfo
	 * does before calling it.
	 */
	private void setUpEventClass(IMcClass mcClass) {
		getMainPane().getDefinitionPanel().getSlotPanel().setUpEventClass(mcClass,_primaryCV,_relatedClass,_relatedCV);
		EcfEditorMediator med = getMediator();
		med.setEventClass(mcClass);
	}
	/**
	 * With no clauses left, the buttons return to insert-only.
	 */
	protected void textPaneIsEmpty() {
		getMainPane().getDefinitionPanel().initialButtonState();
	}
	private boolean useDescription() {
		return _withDescription;
	}
	public ECETextPane getTextPane() {
		return getMainPane().getDefinitionPanel().getTextPane();
	}
	protected ECEPanel getMainPane() {
		return getJContentPane();
	}
	private ECEPanel getJContentPane() {
		return getJContentPane(true);
	}
	/**
	 * The first call builds the panel and fixes the description flag; later calls return the same
	 * panel whatever flag they pass. _basePanelTitle must already be loaded.
	 */
	private ECEPanel getJContentPane(boolean withDesc) {
    if (jContentPane == null) {
      jContentPane = new ECEPanel();
      jContentPane.buildGUI(_basePanelTitle, withDesc);
    }
    return jContentPane;
  }
	/**
	 * An etched line with 5 pixels of padding on every side.
	 */
	public Border getCompoundBorder() {
    return BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                              BorderFactory.createEmptyBorder(5,5,5,5));
  }
	
	ECSlotExpression getSelection() {
		return getMainPane().getDefinitionPanel().getTextPane().getSelectedExpr();
	}
	/**
	 * Stacks four rows: the title label, the header, the definition panel (the only row that grows
	 * vertically) and the OK panel.
	 */
	public class ECEPanel extends JPanel{
		private String          _panelTitle    = null;
		private ECEHeaderPanel     _header     = null;
		private ECEDefinitionPanel _definition = null;
		private ECEOKPanel _okPanel            = null;
		private JLabel          _panelLabel    = null;
		public ECEPanel(){
			super();
		}

		public void buildGUI(String panelTitle, boolean withDesc){
			// Must precede addPanelContents, because creating the header panel reads this flag.
			_withDescription = withDesc;
			setPanelTitle(panelTitle);
			addPanelContents();
			this.setMinimumSize(_minDimension);
			this.revalidate();
			// The panel has no pack of its own, so this packs the enclosing dialog.
			pack();
			debugPrint("ECEPanel Min size hint: " + this.getMinimumSize());
			debugPrint("ECEPanel Min size hint: " + this.getPreferredSize());
		}
		public void buildGUI(String panelTitle){
			buildGUI(panelTitle, false);
		}
		/**
		 * Run after the dialog has been packed, since the button sizes are taken from their
		 * laid-out widths.
		 */
		void fixup(){
			getDefinitionPanel().fixup();
			getOKPanel().fixup();
		}
		/* initial state to the extent that it can be
		 */
		protected void initialState(){
			setPanelTitle(_basePanelTitle);
			getHeaderPanel().initialState();
			getDefinitionPanel().initialState();
		}
		/**
		 * Example: title "Criteria" with a based-on class whose resource string is "Alarm" gives
		 * "Criteria Alarm"; a null title gives "".
		 */
		protected void setPanelTitle(String panelTitle){
			if (panelTitle == null)
				_panelTitle = "";
			else
				_panelTitle =  _basedOnClass != null ? (panelTitle + " " + _basedOnClass.getResourceString())
						: panelTitle;
			getPanelLabel().setText(_panelTitle);
		}
		/**
		 * Each row sits one grid row below the last. Weight and fill change per row so that the
		 * definition panel absorbs extra height and the OK panel sits at the bottom.
		 */
		private void addPanelContents(){
			setLayout(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.fill    = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0D;
			constraints.weighty = 0.0D;
			constraints.gridx   = 0;
			constraints.gridy   = 0;
			constraints.anchor = GridBagConstraints.FIRST_LINE_START;
			constraints.insets = new Insets(5,5,15,0);
			add(getPanelLabel(), constraints);
			if (_panelTitle != null)
				getPanelLabel().setText(_panelTitle);
			constraints.gridy++;
			constraints.anchor = GridBagConstraints.PAGE_START;
			constraints.insets = new Insets(0,10,0,0);
			add(getHeaderPanel(),constraints);
			constraints.gridy++;
			constraints.weighty = 1.0D;
			constraints.fill = GridBagConstraints.BOTH;
			add(getDefinitionPanel(),constraints);
			constraints.gridy++;
			constraints.weighty = 0.0D;
			constraints.weightx = 0.0D;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.PAGE_END;
			add(getOKPanel(),constraints);
		}
		JLabel getPanelLabel() {
			if(_panelLabel == null){
				_panelLabel             = new JLabel();
			}
			return _panelLabel;
		}
		ECEHeaderPanel getHeaderPanel(){
			if (_header == null){
				_header = new ECEHeaderPanel();
			}
			return _header;
		}
		ECEDefinitionPanel getDefinitionPanel(){
			if (_definition == null){
				_definition = new ECEDefinitionPanel();
			}
			return _definition;
		}
		/**
		 * The OK and Cancel labels are read once, when the panel is first requested.
		 */
		ECEOKPanel getOKPanel(){
			if (_okPanel == null){
				_okPanel = new ECEOKPanel(getRsrcStr("OKButton"),
						getRsrcStr("CancelButton"));
			}
			return _okPanel;
		}
		/**
		 * Expects the definition panel to have been built, which buildGUI does through
		 * addPanelContents.
		 */
		public synchronized void destruct() {
			_definition.destruct();
			removeAll();
		}
	}
	/**
	 * The description row is present only when description is enabled. The class row holds either
	 * the chooser panel (read-only field plus "..." button) or the display panel, swapped by
	 * switchClassPanel.
	 */
	public class ECEHeaderPanel extends JPanel{
		private JLabel     _descLabel  = null;
		private JTextField _descField  = null;
		private JLabel     _evtLabel   = null;
		private JTextField _evtField   = null;
		private JButton    _evtButton  = null;
		private JTextField _displayLabel  = null;
		private GridBagConstraints _classLineConstraints;
		private JPanel      _classLinePanel;
		private JPanel      _classDisplayPanel;
		private JPanel      _classChooserPanel;
		public ECEHeaderPanel(){
			super();
			initialize();
		}
		/**
		 * The class line lands on row 0, or on row 1 when buildDescLine has advanced gridy.
		 */
		public void initialize(){
			setBorder(BorderFactory.createEmptyBorder(20,0,20,0));
			setLayout(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.weightx = 1.0D;
			constraints.insets = new Insets(5, 5, 5, 5);
			if (useDescription()) {
				buildDescLine(constraints);
			}
			buildClassLine(constraints);
			initialState();
		}
		private void initialState() {
			if (_ecfDescription != null)
				getDescField().setText(_ecfDescription);
		}
		private String getDescriptionText() {
			return getDescField().getText();
		}
		/**
		 * The field spans columns 1 and 2. gridwidth is then restored and the row advanced so the
		 * class line starts on the next row.
		 */
		private void buildDescLine(GridBagConstraints constraints) {
			constraints.weightx = 0.0D;
			constraints.gridx = 0;
			add(getDescLabel(), constraints);
			constraints.weightx = 0.70D;
			constraints.gridx = 1;
			constraints.gridwidth = 2;
			add(getDescField(), constraints);
			constraints.gridwidth = 1;
			constraints.gridy = 1;
		}
		/**
		 * Column 0 holds the label, column 1 the swappable class panel with weight 0.75, and
		 * columns 2 and 3 empty filler labels. The chooser panel is the one shown at first.
		 */
		private void buildClassLine(GridBagConstraints constraints) {
			constraints.anchor = GridBagConstraints.PAGE_START;
			constraints.weighty = 1.0D;
			constraints.gridx = 0;
			constraints.weightx = 0.0D;
			constraints.fill = GridBagConstraints.NONE;
			add(getEvtLabel(), constraints);
			_classLinePanel = new JPanel();
			_classLinePanel.setLayout(new GridBagLayout());
			_classLineConstraints = new GridBagConstraints();
			_classLineConstraints.fill = GridBagConstraints.HORIZONTAL;
			_classLineConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
			_classLineConstraints.weightx = 1.0D;
			_classLineConstraints.weighty = 0.0D;
			buildClassDisplayLine(constraints);
			buildClassChooserLine(constraints);
			_classLinePanel.add(_classChooserPanel,_classLineConstraints);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.gridx = 1;
			constraints.weighty = 0.0D;
			constraints.weightx = 0.75D;
			add(_classLinePanel,constraints);
			constraints.gridx = 2;
			constraints.weightx = 0.25D;
			add(new JLabel(),constraints);
			constraints.gridx = 3;
			add(new JLabel(),constraints);
		}
		String getECFClass(){
			IMcClass mcClass = getMediator().getEventClass();
			return mcClass.getName();
		}
		IMcClass getEcfMcClass(){
			return getMediator().getEventClass();
		}
		/**
		 * Shows the class's resource string in the read-only display and registers that field with
		 * the mediator before swapping it in.
		 */
		private void showClassDisplay(IMcClass mcClass){
			JTextField jt = getEvtDisplayLabel();
			jt.setText(mcClass.getResourceString());
			getMediator().register(jt);
			switchClassPanel(_classChooserPanel, _classDisplayPanel);
		}
		/**
		 * Same as showClassDisplay, but fills the chooser's field and swaps the chooser back in.
		 */
		private void showClassChooser(IMcClass mcClass){
			JTextField jt = getEvtField();
			jt.setText(mcClass.getResourceString());
			getMediator().register(jt);
			switchClassPanel(_classDisplayPanel, _classChooserPanel);
		}
		/**
		 * Swaps only when fromPanel is currently in the class line. If it is not, nothing is
		 * removed and the current panel stays.
		 */
		private void switchClassPanel(JPanel fromPanel, JPanel toPanel){
			if (_classLinePanel.isAncestorOf(fromPanel)) {
				_classLinePanel.remove(fromPanel);
				_classLinePanel.add(toPanel,_classLineConstraints);
				fromPanel.setVisible(false);
				toPanel.setVisible(true);
			}
			this.revalidate();
		}
		private void buildClassChooserLine(GridBagConstraints constraints) {
			_classChooserPanel = new JPanel();
			_classChooserPanel.setLayout(new GridBagLayout());
			GridBagConstraints lconstraints = new GridBagConstraints();
			lconstraints.anchor = GridBagConstraints.FIRST_LINE_START;
			lconstraints.gridx = 0;
			lconstraints.weightx = 1.0D;
			lconstraints.weighty = 0.0D;
			lconstraints.fill = GridBagConstraints.HORIZONTAL;
			_classChooserPanel.add(getEvtField(),lconstraints);
			lconstraints.gridx = 1;
			lconstraints.weightx = 0.0D;
			lconstraints.fill = GridBagConstraints.NONE;
			_classChooserPanel.add(getEvtButton(),lconstraints);
		}
		private void buildClassDisplayLine(GridBagConstraints constraints) {
			_classDisplayPanel = new JPanel();
			_classDisplayPanel.setLayout(new BorderLayout());
			_classDisplayPanel.add(getEvtDisplayLabel(),BorderLayout.PAGE_START);
		}
		/**
		 * Created with getPrimaryClassName, so it reads "EVENT" if built before a primary class is
		 * resolved; showClassDisplay overwrites the text.
		 */
		private JTextField getEvtDisplayLabel() {
			if (_displayLabel == null) {
				_displayLabel = new JTextField();
				_displayLabel.setEditable(false);
				_displayLabel.setText(getPrimaryClassName());
				_displayLabel.setName("EvtDisplay.Label");
				_displayLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
				_displayLabel.setHorizontalAlignment(JTextField.LEFT);
			}
			return _displayLabel;
		}
		private JLabel getDescLabel(){
			if (_descLabel == null){
				_descLabel             = new JLabel();
				_descLabel.setText(getRsrcLabel("ECDescriptionText"));
				_descLabel.setName("EC.description");
				_descLabel.setBorder(null);
				_descLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			return _descLabel;
		}
		/**
		 * Pressing Enter in the field commits its text to _ecfDescription through setDesc.
		 */
		private JTextField getDescField(){
			if (_descField == null){
				_descField = new JTextField();
				_descField.setName("ecf_descField");
				_descField.addActionListener(new java.awt.event.ActionListener() { 
					public void actionPerformed(java.awt.event.ActionEvent e)    
					{
						if (tmpDebugging) {
							debugPrint("_descField actionPerformed()");
						}
						setDesc(_descField.getText());
					}
				});
			}
			return _descField;
		}
		public void setDesc(String string){
			String old = _ecfDescription;
			_ecfDescription = string;
			getDescField().setText(_ecfDescription);
		}
		private JLabel getEvtLabel(){
			if (_evtLabel == null){
				_evtLabel             = new JLabel();
				_evtLabel.setText(getRsrcLabel("ECEventClassText"));
				_evtLabel.setName("eventclasslbl");
				_evtLabel.setBorder(null);
				_evtLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			return _evtLabel;
		}
		/**
		 * Not editable, so the class changes only through the chooser and classIsReady.
		 */
		private JTextField getEvtField(){
			if (_evtField == null){
				_evtField = new JTextField();
				_evtField.setEditable(false);
				_evtField.addActionListener(new java.awt.event.ActionListener() { 
					public void actionPerformed(java.awt.event.ActionEvent e)    
					{
						if (tmpDebugging) {
							debugPrint("_evtField actionPerformed()");
						}
					}
				});
			}
			return _evtField;
		}
		private JButton getEvtButton(){
			if (_evtButton == null){
				_evtButton = new JButton();
				_evtButton.setText("...");
				_evtButton.setName("eventclass");
				_evtButton.setPreferredSize(new Dimension(20,20));
			}
			return _evtButton;
		}
	}
	/**
	 * Lays out the help label, the slot panel, a row of action buttons and the clause text pane,
	 * all across a nine-column grid.
	 */
	public class ECEDefinitionPanel extends JPanel{
		private JLabel _spacer         = null;
		private JLabel _helpLabel      = null;
		private JButton _insertButton  = null;
		private IUButton _updateButton  = null;
		private JButton _editButton    = null;
		private JButton _deleteButton  = null;
		private JButton _groupButton   = null;
		private JButton _moveRgtButton = null;
		private JButton _moveLftButton = null;
		private String _updateButtonText = null;
		private String _insertButtonText = null;
		private ECESlotPanel _slotPanel = null;
		private ECETextPane _editPane   = null;
		private boolean editScrollable = true;
		public ECEDefinitionPanel(){
			super();
			initialize();
		}
		/**
		 * Nine columns: leading filler, edit, insert/update, delete, spacer, group, move right,
		 * move left, trailing filler.
		 */
		private int TOTAL_DEFPANEL_COLUMNS = 9;
		public void initialize(){
			setBorder(BorderFactory.createTitledBorder(getCompoundBorder(),getRsrcStr("ECSelectionSection")));
			setLayout(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.insets = new Insets(5,5,5,5);
			constraints.weightx = 1.0D;
			constraints.gridx = 0;
			constraints.gridwidth = TOTAL_DEFPANEL_COLUMNS;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.LINE_START;
			add(getHelptextLabel(),constraints);
			constraints.fill = GridBagConstraints.NONE;
			constraints.weightx = 0.0D;
			// Replaces the description text the label was created with by the usage help text.
			_helpLabel.setText(getRsrcStr("ECUsingText"));
			constraints.gridy++;
			constraints.anchor = GridBagConstraints.PAGE_START;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			add(getSlotPanel(),constraints);
			constraints.gridy++;
			constraints.gridwidth = 1;
			buildActionButtons(constraints);
			constraints.gridx = 0;
			constraints.gridy++;
			constraints.weightx = 1.0D;
			constraints.weighty = 1.0D;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.gridwidth = TOTAL_DEFPANEL_COLUMNS;
			add(getEditingPane(), constraints);
			initialState();
		}
		private void initialState() {
			initialButtonState();
			getTextPane().initialState();
			getSlotPanel().initialState();
		}
		/**
		 * Only insert stays enabled. The buttons must already exist, which holds because
		 * initialize builds them before calling initialState.
		 */
		private void initialButtonState() {
			_updateButton.setToInsert();
			_updateButton.setEnabled(true);
			_editButton.setEnabled(false);
			_deleteButton.setEnabled(false);
			_groupButton.setEnabled(false);
			_moveRgtButton.setEnabled(false);
			_moveLftButton.setEnabled(false);
		}
		/**
		 * Filler labels with weight 0.25 at both ends take the spare width, so the buttons stay
		 * centred at their own size.
		 */
		private void buildActionButtons(GridBagConstraints constraints){
			constraints.gridx = 0;
			constraints.weighty = 0.0D;
			constraints.weightx = .25D;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			add(new JLabel(), constraints);
			constraints.gridx++;
			constraints.weightx = 0.0D;
			constraints.fill = GridBagConstraints.NONE;
			add(getEditButton(), constraints);
			constraints.gridx++;
			add(getInsertUpdateButton(), constraints);
			constraints.gridx++;
			add(getDeleteButton(), constraints);
			constraints.gridx++;
			add(getSpacer(), constraints);
			constraints.weightx = 0.0D;
			constraints.fill = GridBagConstraints.NONE;
			constraints.gridx++;
			add(getGroupButton(), constraints);
			constraints.gridx++;
			add(getMoveRgtButton(), constraints);
			constraints.gridx++;
			add(getMoveLftButton(), constraints);
			constraints.gridx++;
			constraints.weightx = .25D;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			add(new JLabel(), constraints);
		}
		ECETextPane getTextPane(){
			if (_editPane == null){
				_editPane = new ECETextPane(EcfEditor.this);
			}
			return _editPane;
		}
		/**
		 * The pane is wrapped in a scroll pane with an always-visible vertical bar, a 250x155
		 * preferred size and a tiny minimum, so it can shrink.
		 */
		private JComponent getEditingPane() {
			ECETextPane tp = getTextPane();
			if (editScrollable) {
				JScrollPane tpScrollPane = new JScrollPane(tp);
				tpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
				tpScrollPane.setPreferredSize(new Dimension(250, 155));
				tpScrollPane.setMinimumSize(new Dimension(10, 10));
				return tpScrollPane;
			}
			return tp;
		}
		void fixup(){
			fixActionButtons();
		}
		/**
		 * Gives the spacer and the six buttons the same preferred size, the largest laid-out width
		 * and height among them. Example: widths 60, 80 and 70 make all seven 80 wide.
		 */
		private void fixActionButtons(){
			Vector v = new Vector();
			v.addElement(_updateButton);
			v.addElement(_editButton);
			v.addElement(_deleteButton);
			v.addElement(_spacer);
			v.addElement(_groupButton);
			v.addElement(_moveRgtButton);
			v.addElement(_moveLftButton);
			EcfEditor.normalizeSize(v);
			debugPrint("minimum size " + _editButton.getWidth()*7 + "," + 550);
			this.revalidate();	
		}
		private JLabel getSpacer(){
			if (_spacer == null){
				_spacer = new JLabel();
			}
			return _spacer;
		}
		private JLabel getHelptextLabel(){
			if (_helpLabel == null){
				_helpLabel             = new JLabel();
				_helpLabel.setText(getRsrcLabel("ECDescriptionText"));
				_helpLabel.setName("EC.description");
				_helpLabel.setBorder(null);
				_helpLabel.setHorizontalAlignment(SwingConstants.LEFT);
			}
			return _helpLabel;
		}
		private JButton getEditButton(){
			if (_editButton == null){
				_editButton = new JButton();
				_editButton.setText(getRsrcStr("ECEditButton"));
				_editButton.setName("Edit.Button");
			}
			return _editButton;
		}
		private IUButton getInsertUpdateButton(){
			if (_updateButton == null){
				_updateButtonText = getRsrcStr("ECUpdateButton");
				_insertButtonText = getRsrcStr("ECInsertButton");
				_updateButton = new IUButton(_insertButtonText, _updateButtonText);
				_updateButton.setText(_insertButtonText);
				_updateButton.setName("Update.Button");
			}
			return _updateButton;
		}
		private JButton getDeleteButton(){
			if (_deleteButton == null){
				_deleteButton = new JButton();
				_deleteButton.setText(getRsrcStr("ECDeleteButton"));
				_deleteButton.setName("Delete.Button");
			}
			return _deleteButton;
		}
		
		private JButton getGroupButton(){
			if (_groupButton == null){
				_groupButton = new JButton();
				_groupButton.setText(getRsrcStr("ECGroupButton"));
				_groupButton.setName("Group.Button");
			}
			return _groupButton;
		}
		private JButton getMoveRgtButton(){
			if (_moveRgtButton == null){
				ImageIcon rightArrowIcon = getRsrcImage("arrowright.gif");
				_moveRgtButton = new JButton();
				_moveRgtButton.setText(getRsrcStr("ECMoveRightButton"));
				_moveRgtButton.setIcon(rightArrowIcon);
				_moveRgtButton.setHorizontalTextPosition(SwingConstants.LEADING);
				_moveRgtButton.setName("MoveRight.Button");
			}
			return _moveRgtButton;
		}
		private JButton getMoveLftButton(){
			if (_moveLftButton == null){
				ImageIcon leftArrowIcon = getRsrcImage("arrowleft.gif");
				_moveLftButton = new JButton();
				_moveLftButton.setText(getRsrcStr("ECMoveLeftButton"));
				_moveLftButton.setIcon(leftArrowIcon);
				_moveLftButton.setHorizontalTextPosition(SwingConstants.LEADING);
				_moveLftButton.setName("MoveLeft.Button");
			}
			return _moveLftButton;
		}
		
		/**
		 * Toggles a button between the two labels: update text becomes insert text, and any other
		 * text becomes update text.
		 */
		class InsertUpdateSwitch implements java.awt.event.ActionListener {
			public JButton iuButton = null;

			InsertUpdateSwitch(JButton iu) {
				iuButton = iu;
			}

			public void actionPerformed(java.awt.event.ActionEvent e) {
				String current = iuButton.getText();
				if (current.equals(_updateButtonText))
					iuButton.setText(_insertButtonText);
				else
					iuButton.setText(_updateButtonText);
				iuButton.revalidate();
			}
		}
		ECESlotPanel getSlotPanel(){
			if (_slotPanel == null){
				_slotPanel  = new ECESlotPanel(getRsrcLabel("ECSlotText"), 
						getRsrcLabel("ECRelationText"),
						getRsrcLabel("ECValueText"));
			}
			return _slotPanel;
		}
		public synchronized void destruct() {
			if (_editPane != null) _editPane.destruct();
			removeAll();
		}
	}
	/**
	 * Packing the temporary frame lays out comp at its preferred size. Adding it to the panel
	 * takes it out of any earlier parent, so afterwards it has no parent.
	 */
	public static void normalizeSize(JComponent comp, JFrame fakeFrame){
		JPanel jj = new JPanel();
		jj.add(comp);
		fakeFrame.setContentPane(jj);
		fakeFrame.pack();
		jj.remove(comp);
	}
	/**
	 * The temporary frame is disposed even when the layout throws.
	 */
	public static void normalizeSize(JComponent comp){
		JFrame fakeFrame = new JFrame();
		try {
			normalizeSize(comp, fakeFrame);
		} finally {
			fakeFrame.dispose();
		}
	}
	/**
	 * Two passes: the first finds the largest width and height, the second assigns one shared
	 * Dimension as every element's preferred size. Every element must be a JComponent; an empty
	 * vector changes nothing.
	 */
	public static void normalizeSize(Vector swingComponents){
		int sz = swingComponents.size();
		Dimension dim = null;
		int mheight = 0;
		int mwidth = 0;
		int t = 0;
		for (int i = 0; i < sz; i++) {
			t = ((JComponent)swingComponents.elementAt(i)).getWidth();
			if (t > mwidth) mwidth = t;
			t = ((JComponent)swingComponents.elementAt(i)).getHeight();
			if (t > mheight) mheight = t;
		}
		dim = new Dimension(mwidth, mheight);
		for (int i = 0; i < sz; i++) {
			((JComponent)swingComponents.elementAt(i)).setPreferredSize(dim);
			((JComponent)swingComponents.elementAt(i)).revalidate();
		}
	}
	/**
	 * Each part is nulled after it is torn down, so a repeated call skips it. The listener is
	 * removed before the chooser is destroyed.
	 */
	public synchronized void destruct() {
		if (_mediator != null) {
			_mediator.destruct();
			_mediator = null;
		}
		if (jContentPane != null) {
			jContentPane.destruct();
			jContentPane = null;
		}
		if (_classChooserDialog != null) {
			_classChooserDialog.removeListener(this);
			_classChooserDialog.destruct();
			_classChooserDialog = null;
		}
		this.removeAll();
	}
	public boolean isLiveComponent(){
		return super.isLiveComponent();
	}
  /**
   * Output goes to standard out, and only while tmpDebugging is true.
   */
  public static void debugPrint(String arg) {
    if (tmpDebugging)
      System.out.println(arg);
  }
}
