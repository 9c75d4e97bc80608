/*
 * Edits the read and write permissions shared by a list of SMOComponent objects in a singleton
 * dialog that has one permissions tab and OK, Apply and Cancel buttons. setSmoComponents
 * intersects each ACL slot across all the objects and loads the result into a
 * ComponentAclsEditorView. When the user confirms, applyChanges registers a
 * ModifyComponentDataConsumer on the bus and starts a worker thread. That thread builds one modify
 * request per writable, changed object and fires it. The worker and the consumer share answer and
 * request counters, and whichever of them sees the two counters match first removes the consumer,
 * refreshes all service views and hides the optional progress dialog.
 */
package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog;
import com.zaldetra.sms.console.beans.util.gui.ISetReturnCode;
import com.zaldetra.sms.console.beans.util.gui.ProgressDialog;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * <p>
 * This dialog allows the user to edit permissions on a BMC_AssetBase object.
 * </p>
 *
 */
public class ComponentsEditorView extends AbstractConsoleDialog {
    /**
     * Name of the resource bundle from which every title and button label below is read.
     */
    private static final String BUNDLE_NAME = "editor"; //$NON-NLS-1$

    /**
     * Keys into the editor bundle; each is resolved once when the dialog is built.
     */
    private static final String KEY_EDIT_TITLE = "components_edit_title";   //$NON-NLS-1$
    private static final String KEY_COMPONENT_TAB = "component_component_tab";  //$NON-NLS-1$
    private static final String KEY_PERMISSIONS_TAB = "component_permissions_tab";  //$NON-NLS-1$
    private static final String KEY_OK_BTN = "ok_button";                   //$NON-NLS-1$
    private static final String KEY_APPLY_BTN = "apply_button";             //$NON-NLS-1$
    private static final String KEY_CANCEL_BTN = "cancel_button";           //$NON-NLS-1$

    /**
     * Identifier handed to AbstractConsoleDialog together with the title.
     */
    private static final String DIALOG_ID = "component_editor_creator";     //$NON-NLS-1$

    /**
     * Size returned by getDefaultSize, in pixels.
     */
    private static final int DEFAULT_WIDTH = 600;
    private static final int DEFAULT_HEIGHT = 500;

    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully constructed
     * dialog.
     */
    private static volatile ComponentsEditorView _singleton;
    private static ResourceBundle _bundle;

    private static AclCoordinator _aclCoord;
    private static ComponentBusCoordinator _busCoord;
    private static ResourceCoordinator _resCoord;
    private static StatusbarCoordinator _statusBarCoord;
    private static DebugCoordinator _debug;

    static {
        // Runs once, before any instance exists, so _bundle is ready when the constructor passes
        // the title to super.
        _resCoord = SingletonFactory.getResourceInstance();
        _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
        _aclCoord = SingletonFactory.getAclInstance();
        _busCoord = SingletonFactory.getBusInstance();
        _debug = SingletonFactory.getDebugInstance();
        _statusBarCoord = SingletonFactory.getStatusbarInstance();
    }

    private IComponentBus _bus = IXSUtil.getInstance().getBus();

    /**
     * Static, so it records the last value given to setVisible(boolean) for the single dialog;
     * setVisible() reads it to decide whether to show the dialog again.
     */
    private static boolean _winVisState = false;

    private ComponentAclsEditorView _aclsEditorView;

    /**
     * Used to build the SMOComponents sent in requests, to look up the cell identifier and to mark
     * cache entries dirty.
     */
    private String _cellName;
    /**
     * applyChanges reads its size without a null check, so it must be set to a non-null list
     * before an apply with modified ACLs.
     */
    private List<SMOComponent> _smos;
    private JButton _okBtn;
    private JButton _applyBtn;

    /**
     * Returns the singleton instance of the dialog.
     *
     * @return  Singleton instance of the dialog
     */
    public static ComponentsEditorView getInstance() {
        // Double-checked locking: only the first callers take the lock, and the inner check stops
        // a second construction by a thread that waited on it.
        if (_singleton == null) {
            synchronized (ComponentEditorView.class) {
                if (_singleton == null) {
                    _singleton = new ComponentsEditorView();
                }
            }
        }

        return _singleton;
    }

    /**
     * Constructs a new dialog.
     */
    private ComponentsEditorView() {
        // The title comes from the editor bundle, which the static initializer has already loaded.
        super(_bundle.getString(KEY_EDIT_TITLE), DIALOG_ID);

        JPanel contentPnl = new JPanel();
        contentPnl.setLayout(new BorderLayout());
        getContentPane().add(contentPnl);

        JTabbedPane tabbedPane = new JTabbedPane();
        JPanel southPnl = new JPanel();

        contentPnl.add(tabbedPane, BorderLayout.CENTER);
        contentPnl.add(southPnl, BorderLayout.SOUTH);

        //
        // Component tab
        //
        JPanel compContrPnl = new JPanel();
        compContrPnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        compContrPnl.setLayout(new BorderLayout());

        JScrollPane scroller = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroller.setViewportView(compContrPnl);

        //
        // Permissions tab
        //
        buildPermissionsPanel();
        // The ACL editor panel is the only tab added to the tabbed pane.
        tabbedPane.addTab(_bundle.getString(KEY_PERMISSIONS_TAB), _aclsEditorView);

        //
        // OK/Apply/Cancel buttons
        //
        southPnl.setLayout(new FlowLayout(FlowLayout.CENTER));
        _okBtn = new JButton(_bundle.getString(KEY_OK_BTN));
        _applyBtn = new JButton(_bundle.getString(KEY_APPLY_BTN));
        JButton cancelBtn = new JButton(_bundle.getString(KEY_CANCEL_BTN));

        southPnl.add(_okBtn);
        southPnl.add(_applyBtn);
        southPnl.add(cancelBtn);

        //
        // Adds action listeners to buttons
        //
        _okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // applyChanges returns as soon as the worker thread starts, so the dialog hides
                // while the requests may still be in flight.
                applyChanges();
                ComponentsEditorView.this.setVisible(false);
            }
        });

        _applyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Same apply as OK, but the dialog stays open and _winVisState stays true.
                applyChanges();
                ComponentsEditorView.this.setVisible(true);
            }
        });

        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ComponentsEditorView.this.setVisible(false);
            }
        });

        // Positions the dialog once, after all its parts have been added.
        centerDialog();
    }

    /**
     * Builds <code>_aclsEditorView</code> with an empty ACL model.
     */
    private void buildPermissionsPanel() {
        // Starts with an empty model (blank id and four "[]" lists) until setSmoComponents
        // supplies real data.
        _aclsEditorView = new ComponentAclsEditorView(this);
        _aclsEditorView.setAclModel(new ComponentAclModel("", "[]", "[]", "[]", "[]")); //$NON-NLS-1$
    }

    /**
     * Sets the name of the cell set.
     *
     * @param   cellName    Name of the cell set
     */
    public void setCellName(String cellName) {
        _cellName = cellName;
    }

    /**
     * Sets the BMC_AssetBased objects to operate on.
     *
     * @param   smos    List of BMC_AssetBase objects
     */
    public void setSmoComponents(List<SMOComponent> smos) {
        _smos = smos;

        // A null or empty list resets the editor to the empty model and leaves _smos as given, so
        // a later apply on a modified model would fail on its size.
        if (smos == null || smos.size() == 0) {
            _aclsEditorView.setAclModel(new ComponentAclModel("", "[]", "[]", "[]", "[]")); //$NON-NLS-1$
            return;
        }

        //
        // Get the data of the first BMC_AssetBase object
        //
        SMOComponent smo = smos.get(0);
        // The publish environment id is taken from the first object only.
        String pEnvId = smo.getSlotValueByName("publish_env_id");   //$NON-NLS-1$

        String aReadAclS = smo.getSlotValueByName(Constants.BMC_ASSETBASE_READ_SECURITY_SLOT);
        // Each slot string is parsed into a set, so duplicate entries collapse.
        Set<String> aReadAcl = new HashSet<String>(StringUtilities.parseList(aReadAclS));
        String aWriteAclS = smo.getSlotValueByName(Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT);
        Set<String> aWriteAcl = new HashSet<String>(StringUtilities.parseList(aWriteAclS));
        String bReadAclS = smo.getSlotValueByName(Constants.BPPM_READ_SECURITY_SLOT);
        Set<String> bReadAcl = new HashSet<String>(StringUtilities.parseList(bReadAclS));
        String bWriteAclS = smo.getSlotValueByName(Constants.BPPM_WRITE_SECURITY_SLOT);
        Set<String> bWriteAcl = new HashSet<String>(StringUtilities.parseList(bWriteAclS));

        //
        // Compute current privileges (if mult. objects), filtering with each
        // BMC_AssetBase's privileges
        //
        for (SMOComponent o : smos) {
            // Each pass keeps only the entries also present on object o, so the result is what all
            // objects share; for example, read lists [x,y] and [y,z] give {y}. The first object is
            // filtered against itself, which leaves its set unchanged.
            aReadAcl    = filter(aReadAcl, StringUtilities.parseList(o.getSlotValueByName(Constants.BMC_ASSETBASE_READ_SECURITY_SLOT)));
            aWriteAcl	= filter(aWriteAcl, StringUtilities.parseList(o.getSlotValueByName(Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT)));
            bReadAcl    = filter(bReadAcl, StringUtilities.parseList(o.getSlotValueByName(Constants.BPPM_READ_SECURITY_SLOT)));
            bWriteAcl   = filter(bWriteAcl, StringUtilities.parseList(o.getSlotValueByName(Constants.BPPM_WRITE_SECURITY_SLOT)));
        }

        // The model receives the intersected sets, so entries held by only some objects do not
        // appear in the editor.
        _aclsEditorView.setAclModel(new ComponentAclModel(pEnvId, aReadAcl, aWriteAcl, bReadAcl, bWriteAcl));
    }

    /**
     * Filter the sets according to the candidates.  The sets must be already
     * created.
     *
     * @param   current     Set containing the current ACLs
     * @param   candidates  List containing the new ACLs
     * @param   print       Not used
     *
     * @return             ACLs to be applied, which is the intersection of
     *                      current and candidates
     */
    private Set<String> filter(Set<String> current, List<String> candidates, boolean print) {
        // The print flag has no effect; the call is the same as the two-argument filter.
        return filter(current, candidates);
    }

    /**
     * Filter the sets according to the candidates.  The sets must be already
     * created.
     *
     * @param   current     Set containing the current ACLs
     * @param   candidates  List containing the new ACLs
     *
     * @return             ACLs to be applied, which is the intersection of
     *              current and candidates
     */
    private Set<String> filter(Set<String> current, List<String> candidates) {
        // A null set returns null and an empty set returns itself, since an intersection with
        // nothing stays empty.
        if (current == null || current.size() == 0) {
            return current;
        }

        HashSet<String> filtered = new HashSet<String>();

        // Walks the candidates rather than current, so candidate order has no effect and repeated
        // candidates are added once.
        for (String item : candidates) {
            if (current.contains(item)) {
                filtered.add(item);
            }
        }

        return filtered;
    }

    /**
     * Shows the dialog only if it was last set to visible.
     */
    public void setVisible() {
        // Shows the dialog again only if the last setVisible(boolean) call was true; it never
        // hides it.
        if (_winVisState) {
            super.setVisible(true);
        }
    }

    /**
     * Sets the visibility of the dialog.
     *
     * @param   b       If <code>true</code> dialog will be set to visible and
     *                  invisible else
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
        // The flag is updated after the real visibility change so the two stay in step.
        _winVisState = b;
    }

    protected Rectangle getDefaultSize() {
        return new Rectangle(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    protected void close() {
    }

    /**
     * Shared by the UI thread, the worker thread and the bus consumer; it is null when 100 or
     * fewer objects are saved.
     */
    private ProgressDialog _progress;
    /**
     * Set at the start of each apply; a confirmed cancel clears it so the worker skips the
     * remaining objects.
     */
    private boolean _applyingChanges;
    /**
     * Udids in the order their requests were fired, so the consumer can map its nth answer to
     * index n-1.
     */
    private String[] _requestUdids;
    /**
     * Number of requests fired so far and the next free index in _requestUdids.
     */
    private int _noModifies;
    /**
     * Answers received; each answer increments it on the bus consumer.
     */
    private volatile int _noModifiesAnswers;
    /**
     * Starts at the object count and is decremented for each skipped object, so by the end of the
     * loop it equals the number of requests fired.
     */
    private volatile int _noRequests;
    /**
     * Reset before each apply and set once by markFinished.
     */
    private boolean _finished;

    /**
     * Claims the completion of the current apply, so it runs only once.
     *
     * @return  <code>true</code> for the first caller only
     */
    private synchronized boolean markFinished() {
        // Synchronized because the worker and the consumer can both see the counters match at the
        // same moment; only the first of them runs the cleanup.
        if (_finished) {
            return false;
        }
        _finished = true;
        return true;
    }

    /**
     * Applies the changes if the access control list has been modified.
     */
    private void applyChanges() {
        // Nothing is sent unless the user changed the ACL model.
        if (!_aclsEditorView.isModified()) {
            return;
        }

        _applyingChanges = true;
        _progress = null;

        //
        // Show a progress dialog if we're saving more than 100 components
        //
        if (_smos.size() > 100) {
            String title = "Saving " + _smos.size() + " components...";    //$NON-NLS-1$
            _progress = new ProgressDialog(this, title, false, true, _smos.size());
            _progress.setISetReturnCode(new ISetReturnCode() {
                public void setReturnCode(int rc) {
                    ProgressDialog dialog = _progress;

                    // A return code of 1 asks for confirmation, and OK (option 0) stops further
                    // requests; requests already fired still get answers.
                    if (rc == 1) {
                        int confirm = JOptionPane.showConfirmDialog(_progress,
                                "Click ok to confirm cancel.", "Confirm",   //$NON-NLS-1$
                                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

                        if (confirm == 0) {
                            _applyingChanges = false;
                        }
                    }
                }
            });

            // The progress dialog is shown on the event thread, after this method has returned.
            SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            _progress.setVisible(true);
                        }
                    });
        }

        // The consumer is registered before the worker starts so that no answer arrives without a
        // listener.
        _finished = false;
        ModifyComponentDataConsumer modifyConsumer = new ModifyComponentDataConsumer();
        SingletonFactory.getBusInstance().addConsumer(modifyConsumer, "ModifyDataItems"); //$NON-NLS-1$

        //
        // The component ACLs have been changed.  Create a thread to send
        // the modify requests.
        //
        Runnable applyChangesR = new Runnable() {
            public void run() {
                // Sized for every object, but only the first _noModifies entries are filled.
                _requestUdids = new String[_smos.size()];
                _noModifies = 0;
                _noModifiesAnswers = 0;
                // Example: with 5 objects, one not writable and one unchanged, this ends at 3, and
                // the apply finishes after 3 answers.
                _noRequests = _smos.size();

                // The model is read on the worker thread when it runs, not when OK or Apply was
                // pressed.
                ComponentAclModel aclModel = _aclsEditorView.getAclModel();

                String bReadAcl	= aclModel.getBppmReadSecurity();
                String bWriteAcl = aclModel.getBppmWriteSecurity();

                //
                //  New attribute values, reused for every request.
                //
                HashMap<String, String> nAttrs = new HashMap<String, String>();
                nAttrs.put(Constants.BPPM_READ_SECURITY_SLOT, bReadAcl);
                nAttrs.put(Constants.BPPM_WRITE_SECURITY_SLOT, bWriteAcl);

                SMOComponent oldSmc = null;
                SMOComponent newSmc = null;

                HashMap<String, String> oAttrs = new HashMap<String, String>();

                for (SMOComponent smo : _smos) {
                    // After a cancel, each remaining object only lowers the expected count.
                    if (!_applyingChanges) {
                        _noRequests--;
                        continue;
                    }

                    if (!smo.isWritable()) {
                        _noRequests--;
                        continue;
                    }

                    // Old values come from the object's current slots and new ones from the model,
                    // so the token can tell which slots differ.
                    oAttrs.put(Constants.BPPM_READ_SECURITY_SLOT, smo.getSlotValueByName(Constants.BPPM_READ_SECURITY_SLOT));
                    oAttrs.put(Constants.BPPM_WRITE_SECURITY_SLOT, smo.getSlotValueByName(Constants.BPPM_WRITE_SECURITY_SLOT));
                    oAttrs.put(Constants.DATA_ID_SLOT, smo.getSlotValueByName(Constants.DATA_ID_SLOT));
                    nAttrs.put(Constants.DATA_ID_SLOT, smo.getSlotValueByName(Constants.DATA_ID_SLOT));
                    oAttrs.put(Constants.CLASS_SLOT_NAME, smo.getSlotValueByName(Constants.CLASS_SLOT_NAME));
                    nAttrs.put(Constants.CLASS_SLOT_NAME, smo.getSlotValueByName(Constants.CLASS_SLOT_NAME));
                    oldSmc = new SMOComponent(_cellName, smo.getSlotValueByName(Constants.SMO_COMPONENT_MC_UDID_SLOT), oAttrs);
                    newSmc = new SMOComponent(_cellName, smo.getSlotValueByName(Constants.SMO_COMPONENT_MC_UDID_SLOT), nAttrs);

                    ComponentToken ct = new ComponentToken(newSmc, oldSmc);

                    // A null request means no slot other than class or data id changed, and that
                    // object is not counted.
                    String request = getEditComponentRequest(ct);

                    if (request != null) {
                        // The udid is stored before the request is fired, so its index matches the
                        // order in which answers are counted.
                        _requestUdids[_noModifies] = smo.getId();
                        _noModifies++;
                        Vector params = new Vector();
                        // Each request carries the cell identifier followed by the request text.
                        params.add(CellCache.getInstance().getCellIdentifier(_cellName));
                        params.add(request);
                        SingletonFactory.getBusInstance().fireSyncDataRequest(modifyConsumer,
                                                                              "ModifyDataItems", //$NON-NLS-1$
                                                                              params);
                    } else {
                        _noRequests--;
                    }
                }

                // The loop is over; a cancel that comes after this point has no further effect.
                _applyingChanges = false;

                // Covers the case where every answer arrived during the loop, or no request was
                // fired at all (both counters 0); otherwise the consumer finishes when the last
                // answer arrives.
                if (_noModifiesAnswers == _noRequests && markFinished()) {
                    SingletonFactory.getBusInstance().removeConsumer(modifyConsumer,
                            "ModifyDataItems"); //$NON-NLS-1$
                    ServiceViews.getInstance().refreshAllViews();
                    // Copied to a final local so the event-thread task hides the dialog that
                    // belonged to this apply.
                    final ProgressDialog progress = _progress;
                    if (progress != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                progress.setVisible(false);
                                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            }
                        });
                    }
                }
            }
        };

        new Thread(applyChangesR, "Components ACLs Apply Changes").start();
    }

    /**
     * Builds the modify request for the changed slots of a component.
     *
     * @param	token		Object indicating what data needs to be changed
     *
     * @return  The request, or <code>null</code> if no slot has changed
     */
    public String getEditComponentRequest(ComponentToken token) {
        // The request is built from the slots of the object returned by token.getDiffSMO(true).
        SMOComponent smc = token.getDiffSMO(true);
        StringBuffer sb = new StringBuffer();
        // The format is the data id, then slot=value; for each other slot, then END; for example
        // id;slotA=v;END.
        sb.append(smc.getSlot(Constants.DATA_ID_SLOT));    //udid
        sb.append(";");
        String slot = null;
        String val = null;
        boolean realMod = false;

        for (Iterator iter = smc.getSlots().iterator(); iter.hasNext(); ) {
            slot = (String)iter.next();

            // The class and data id slots are set on both maps, so they are skipped and do not
            // count as a change.
            if (slot.equals(Constants.CLASS_SLOT_NAME)) {
                continue;
            }

            if (slot.equals(Constants.DATA_ID_SLOT)) {
                continue;
            }

            sb.append(slot);
            sb.append("=");
            val = smc.getSlot(slot);
            sb.append(val);
            sb.append(";");
            realMod = true;
        }

        sb.append("END");

        // realMod is set only when at least one other slot was written.
        if (realMod) {
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Counts the answers to this apply's modify requests, marks acknowledged objects dirty and
     * shows rejections in the status bar.
     */
    private class ModifyComponentDataConsumer implements ICBDataConsumer {
        /**
         * Processes the answers of a modify request.
         *
         * @param   cbe     Event containing the data
         */
        public void dataAvailable(IComponentBusEvent cbe) {
            // Only events addressed to this consumer are handled.
            if (cbe.getSource() == this) {
                _noModifiesAnswers++;

                if (_progress != null) {
                    // Progress moves one step per answer, whatever the answer was.
                    _progress.setCurrent(_noModifiesAnswers);
                }

                // The finish check runs before the answer is inspected, so the views may be
                // refreshed before the last object is marked dirty in the cache.
                if (_noModifiesAnswers == _noRequests && markFinished()) {
                    //
                    //  Ok, no more ModifyDataItems expected.  Remove
                    //  the event consumer and refresh the views.
                    //
                    SingletonFactory.getBusInstance().removeConsumer(this,
                            "ModifyDataItems"); //$NON-NLS-1$

                    // Refresh the views
                    ServiceViews.getInstance().refreshAllViews();
                    
                    if (_progress != null) {
                        _progress.setVisible(false);
                        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                        setCursor(normalCursor);
                    }
                }

                CellResponseData respData = (CellResponseData)cbe.getData();

                if (respData.isACK()) {
                    //
                    // Mark the component as dirty in the cache
                    //
                    SMOCache.getInstance().setSmoAsDirty(_cellName, _requestUdids[_noModifiesAnswers - 1]);
                } else if (respData.isNAK()) {
                    // A NAK or ERR answer only shows its localized text in the status bar; the
                    // object is not marked dirty.
                    String msg = respData.getI18NResponseStr();
                    SingletonFactory.getStatusbarInstance().showStatus(msg);
                } else if (respData.isERR()) {
                    String msg = respData.getI18NResponseStr();
                    SingletonFactory.getStatusbarInstance().showStatus(msg);
                }
            }
        }
    }
}
