/*
 * Shows a modal dialog that asks whether to reload all map data and stays open while the reload
 * runs. showMe sizes and centers the dialog, and initDialog records the tree's current selection
 * and resets the controls. Pressing OK locks the dialog and starts a SimulatedActivity thread,
 * which reloads the maps and reselects the recorded node by its id. It also starts a Swing timer
 * that checks the thread's completion flag every 500 ms and disposes the dialog once the flag is
 * set. Cancel just disposes the dialog.
 */
package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class ReloadDataProgress extends JDialog {

    /**
     * The bundle is fetched when the dialog object is created, so SingletonFactory must already
     * hold its container and bean by then.
     */
    ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("message");
    JPanel jPanelButton = new JPanel();
    JButton jButtonOk = new JButton();
    JButton jButtonCancel = new JButton();
    JLabel jLabelQuestion = new JLabel();
    JPanel JPanelProgress = new JPanel();
    JPanel jPanelMain = new JPanel();
    /**
     * The range is 0 to 100. initDialog shows a fixed value of 5 before the reload starts, and OK
     * switches to indeterminate mode because the thread reports no real progress.
     */
    JProgressBar aJProgressBar = new JProgressBar(0, 100);
    private ConsoleMapTree _econMapTree;

    private MapTreeNode _selectedTreeNode;
    private SimulatedActivity activity;
    private Timer activityMonitor;

    /**
     * The dialog is modal to the application frame. Layout and listeners are built once here, and
     * the state for each showing is reset in initDialog.
     */
    protected ReloadDataProgress(ConsoleMapTree econMapTree,IPluggableComponent plugComponent,IPluggableComponentContainer componentContainer)
    {
        super(Framework.getInstance().getApplicationFrame(), true);
        _econMapTree = econMapTree;
        buildGUI();
        buildActions();
    }

    private ReloadDataProgress()
    {
        buildGUI();
    }

    public void showMe()
    {
        // Fixed size, centered over the application frame.
         this.setSize(new Dimension (325,125));
        this.setResizable( false );
        JFrame parent = Framework.getInstance().getApplicationFrame();
        Point location = parent.getLocation();
        Dimension size = parent.getSize();
        // This centers the dialog over the frame. With the frame at (100, 50) and sized 800x600, x
        // = 100 + 400 - 162 = 338 and y = 50 + 300 - 62 = 288.
        this.setLocation((int) location.getX() + size.width /2 - this.getWidth() /2, ((int) location.getY() + size.height /2 - this.getHeight() /2));
        // This must run before setVisible, because setVisible on a modal dialog blocks here until
        // the dialog is disposed.
        initDialog();
        this.setVisible(true);
    }

    private void initDialog() {
        // The selection is captured when the dialog opens, so the node the user had selected can
        // be found again after the reload.
        _selectedTreeNode = (MapTreeNode)_econMapTree.getTree().getLastSelectedPathComponent();
        // This allows closing the window again, since the OK handler turns closing off while a
        // reload runs.
        this.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        jButtonOk.setEnabled(true);
        jButtonCancel.setEnabled(true);

        aJProgressBar.setIndeterminate(false);
        aJProgressBar.setValue(5);
        jLabelQuestion.setText(bundle.getString( "reload.data.question"));

    }

    private void buildGUI()
    {
        setTitle(bundle.getString( "reload.data.frame.title"));
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        jPanelButton.setPreferredSize(new Dimension(250,50));
        jPanelButton.setLayout( new FlowLayout() );
        jButtonOk.setMinimumSize(new Dimension(49,25));
        jButtonOk.setPreferredSize(new Dimension(75,25));
        jButtonOk.setText(bundle.getString( "reload.data.ok.button"));
        jButtonCancel.setPreferredSize(new Dimension(75,25));
        jButtonCancel.setText(bundle.getString( "reload.data.cancel.button"));
        jPanelButton.add(jButtonOk, null);
        jPanelButton.add(jButtonCancel, null);
        contentPane.add( jPanelButton, BorderLayout.SOUTH );

        jPanelMain.setPreferredSize(new Dimension(250,50));
        jPanelMain.setLayout( new BorderLayout());
        jPanelMain.add(jLabelQuestion, BorderLayout.NORTH );
        //Node progress bar
        JPanelProgress.add (aJProgressBar);
        JPanelProgress.setSize( 200,30 );
        jPanelMain.add( JPanelProgress, BorderLayout.CENTER);

        contentPane.add( jPanelMain, BorderLayout.CENTER );
    }

    private void buildActions()
    {
        jButtonOk.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                // The user cannot close the dialog during the reload; the timer disposes it
                // instead.
                ReloadDataProgress.this.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
                aJProgressBar.setIndeterminate(true);
                jButtonOk.setEnabled(false);
                jButtonCancel.setEnabled(false);
                jLabelQuestion.setText(bundle.getString( "reload.data.in.progress" ));
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                // The id stays null when no node is selected, and the thread then skips
                // reselection.
                String next_focus_id = null;
                if (_selectedTreeNode!= null)
                {
                    next_focus_id = _selectedTreeNode.getId();
                }
                // Each click creates a new thread, and the reload runs off the event thread.
                activity = new SimulatedActivity(next_focus_id);
                activity.start();

                // Poll the background reload and close the dialog once it is done.
                activityMonitor = new Timer(500, new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        if (activity.IsTaskFinish()) {
                            // The timer is stopped before the dialog is disposed, so it does not
                            // keep firing on a closed dialog.
                            activityMonitor.stop();
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            ReloadDataProgress.this.dispose();
                        }
                    }
                });
                activityMonitor.start();
             }
        });

        jButtonCancel.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                ReloadDataProgress.this.dispose();
            }
        } );
    }


    /**
     * Runs the reload and the reselection on its own thread and reports completion to the polling
     * timer through IsTaskFinish.
     */
    class SimulatedActivity extends Thread {

        private String _nextFocus_id;
        private boolean _isCompleted;

        public SimulatedActivity(String nextFocus_id ) {
            _nextFocus_id = nextFocus_id;
            _isCompleted = false;
        }

        public boolean IsTaskFinish()
        {
            return _isCompleted;
        }
        public void run() {

            try {
                _econMapTree.reloadAllMapsFromIXS(false);

                if (_nextFocus_id != null)
                {
                    // The saved id is looked up in the tree after the reload, instead of reusing
                    // the node object captured before it.
                    MapTreeNode next_focus = _econMapTree.getTree().findNodeById(_nextFocus_id);
                    _econMapTree.getTree().simulateNodeSelectedAction(next_focus);
                }

                // This only hides the dialog; the polling timer disposes it once the flag below is
                // set.
                ReloadDataProgress.this.setVisible(false);
            } finally {
                // Set last so the timer sees completion only after reselection and hiding are done,
                // and also when the reload fails, so the timer still closes the dialog.
                _isCompleted = true;
            }
        }
    }
}
