/*
 * Shows a cell action's result panel in its own window with Refresh, Export and Close buttons, and
 * keeps the window's position and size in the shared configuration. The constructor places the
 * window from the stored bounds and registers for configuration reloads. close() writes the
 * current bounds back and unregisters before disposing. Refresh and the F5 key both re-run the
 * panel's action for its current cell event. Export writes the slots of the selected result event
 * to a file the user picks.
 */
package com.zaldetra.sms.console.beans.eventop.cellaction;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ActionResultFrame
    extends BMCJFrame
    implements IConfigurationLoadListener, ActionListener
{
    /**
     * Localized labels for the title, the buttons and the overwrite prompt all come from this
     * bundle, so every key below must exist in it.
     */
    private ResourceBundle bundle = CellActionMgr._i18n.getResource("actionresultframe");
    
    private static final String TITLE_KEY = "title";
    private static final String CLOSE_BUTTON_KEY = "close";
    private static final String EXPORT_BUTTON_KEY = "export";
    private static final String REFRESH_BUTTON_KEY = "refresh";  
    private static final String CONFIRMATION_KEY = "confirmation";
    private static final String CONFIRM_QUESTION_KEY = "confirm_question";
    
    
    private static final String BOUNDS_CONFIG_KEY = "actionresultframe_bounds";
    /**
     * Bounds are stored as "x,y,width,height"; this fallback gives a 570 by 460 window at the
     * screen's top-left corner.
     */
    private static final String DEFAULT_BOUNDS = "0,0,570,460";
    
    private CellActionResultPanel resultPanel;
    
    private JButton export;
    private JButton close;
    private JButton refresh;
    
    /**
     * Protected, so only this package or a subclass builds the frame. The given panel fills the
     * centre, and the buttons go in a row along the bottom.
     */
    protected ActionResultFrame(CellActionResultPanel panel)
    {
        super();
        setTitle(bundle.getString(TITLE_KEY) + " - " + Framework.getInstance().getTitle());
        resultPanel = panel;
        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        
        setBounds(getConfigBounds());
        
        JPanel btnPnl = new JPanel();
        
        refresh = new JButton(bundle.getString(REFRESH_BUTTON_KEY));
        refresh.addActionListener(this);
        btnPnl.add(refresh);
        export = new JButton(bundle.getString(EXPORT_BUTTON_KEY));
        export.addActionListener(this);
        btnPnl.add(export);

        close = new JButton(bundle.getString(CLOSE_BUTTON_KEY));
        close.addActionListener(this);
        btnPnl.add(close);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(resultPanel, BorderLayout.CENTER);
        getContentPane().add(btnPnl, BorderLayout.SOUTH);
        
        // Routes the title-bar close through close(), so the bounds are saved and the
        // configuration listener removed rather than the window only being disposed.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });
        
        CellActionMgr._config.addConfigurationLoadListener(this);
        
        // The third argument true makes F5 fire on key release. WHEN_IN_FOCUSED_WINDOW lets it
        // work whichever child has focus, and "doF5" is the command string that actionPerformed
        // checks for.
        KeyStroke doKS = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true);
        getRootPane().registerKeyboardAction(this, "doF5", doKS, JComponent.WHEN_IN_FOCUSED_WINDOW);
        
    }

    public void reloadConfig()
    {
        setBounds(getConfigBounds());
    }
    /**
     * Resets to the built-in bounds without reading the configuration, giving x=0, y=0, width=570,
     * height=460.
     */
    public void loadDefaults()
    {
        Rectangle r = new Rectangle();
        StringTokenizer st = new StringTokenizer(DEFAULT_BOUNDS, ",");
        r.x = Integer.parseInt(st.nextToken());
        r.y = Integer.parseInt(st.nextToken());
        r.width = Integer.parseInt(st.nextToken());
        r.height = Integer.parseInt(st.nextToken());
        setBounds(r);
    }
    
    /**
     * Reads the stored string and takes four comma-separated integers in the order x, y, width,
     * height. A value with fewer than four tokens or a non-number throws, and nothing here catches
     * it.
     */
    private Rectangle getConfigBounds()
    {
        Rectangle r = new Rectangle();
        
        String boundsStr = 
            CellActionMgr._config.getConfParam(BOUNDS_CONFIG_KEY, DEFAULT_BOUNDS);
        StringTokenizer st = new StringTokenizer(boundsStr, ",");
        r.x = Integer.parseInt(st.nextToken());
        r.y = Integer.parseInt(st.nextToken());
        r.width = Integer.parseInt(st.nextToken());
        r.height = Integer.parseInt(st.nextToken());
        return r;
    }
    
    /**
     * Writes the inverse of getConfigBounds: a window at 10,20 sized 600 by 400 is saved as
     * "10,20,600,400".
     */
    private void saveConfig()
    {
        Rectangle r = getBounds();
        StringBuffer bounds = new StringBuffer();
        bounds.append(r.x);
        bounds.append(",");
        bounds.append(r.y);
        bounds.append(",");
        bounds.append(r.width);
        bounds.append(",");
        bounds.append(r.height);
        CellActionMgr._config.setConfParam(BOUNDS_CONFIG_KEY, bounds.toString());
    }
    
    /**
     * Bounds are saved after hiding but before dispose(). The listener is removed so that a later
     * configuration reload does not call reloadConfig on a disposed window.
     */
    private void close()
    {
        setVisible(false);
        saveConfig();
        CellActionMgr._config.removeConfigurationLoadListener(this);
        dispose();
    }
    
    public void actionPerformed(ActionEvent e)
    {
        
        Object src = e.getSource();
        if(src == export)
        {
            CellEvent result = resultPanel.getSelectedResultEvent();
            // With no selected result there is nothing to export, so no file chooser is shown.
            if(result == null)
                return;
            JFileChooser fc = new JFileChooser();
            int returnVal = fc.showSaveDialog(this);

            if(returnVal == JFileChooser.APPROVE_OPTION)
            {
                StringBuffer buf = new StringBuffer();
               
                // Each slot becomes one line, "name:<TAB>value", in the order the event's iterator
                // yields them.
                for(Iterator it = result.getSlots(); it.hasNext(); )
                {
                    String slot = (String)it.next();
                    buf.append(slot + ":\t");
                    buf.append(result.getSlotValue(slot) + "\n");
                }
                File file =  fc.getSelectedFile();
                boolean blCreateFile = true;
                if(file.exists())
                {
                    int iReturnValue = JOptionPane.showConfirmDialog(this, bundle.getString(CONFIRM_QUESTION_KEY), bundle.getString(CONFIRMATION_KEY), JOptionPane.YES_NO_OPTION);
                    // Only an explicit No skips the write; any other answer to the prompt lets the
                    // existing file be overwritten.
                    if(iReturnValue == JOptionPane.NO_OPTION)
                    {
                        blCreateFile = false;
                    }
                }
                if(blCreateFile)
                {
                    try
                    {
                    	char cntrM = '\r';  			// '\r' <CR>  Control-M
                        char blank = ' ' ; 
                        
                        
                        FileWriter writer = new FileWriter(file);
                        try
                        {
                        if(buf.toString() == null)
                        {
                            writer.write(buf.toString());
                        }
                        else
                        {
                            // Carriage returns in the text are replaced by spaces, so each slot
                            // stays on a single line in the file.
                            writer.write(buf.toString().replace(cntrM, blank));
                        }
                        writer.flush();
                        }
                        finally
                        {
                            // Closing in finally releases the file even when write or flush
                            // throws. The IOException then reaches the catch below, where it is
                            // only printed to standard output.
                            writer.close();
                        }
                    }
                    catch(IOException ex) 
                    {
                        System.out.println(ex);
                    }
                }
            }
        }
        else if(src == close)
        {
            close();
        }
        else if(src == refresh)
        {
            resultPanel.execute(resultPanel.getCellEvent());
        }
        // Checked apart from the button chain, because the F5 action comes from the root pane
        // rather than a button and is recognized only by its command string.
        if(e.getActionCommand().equals("doF5"))
        {
            resultPanel.execute(resultPanel.getCellEvent());
        }
            
    }
}
