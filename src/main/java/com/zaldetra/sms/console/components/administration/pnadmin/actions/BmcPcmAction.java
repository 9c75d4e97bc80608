/*
 * Launches an external configuration tool from a directory that holds PCM.jar, and reports launch
 * problems in error dialogs. The directory comes from the pcm.home environment variable. If that
 * is unset or empty, it falls back to admin/pcm/pconfmgr under the home path from Util, and then
 * to pcm/pconfmgr under that home path if PCM.jar is not found. On Windows it runs PCM.cmd from
 * that directory; elsewhere it runs PCM.sh and passes the first output line, via a background
 * thread and then the event thread, to an error dialog. A wait cursor is shown while the launch is
 * set up and is restored afterwards.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.apps.console.Console;
import com.quamevan.util.Util;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class BmcPcmAction extends PnetAdminActions {
	
	private static final long serialVersionUID = 1L;

	public BmcPcmAction( String name, Icon icon )  {
		
		super (name, icon);
		_internalName = "bmcpcm";
		ResourceBundle bundles = SingletonFactory.getI18NCoord().getResource( "pnetadmin_actions" );
		
		putValue("Name", 
				bundles.getString("bmcpcm.action.name"));
		putValue("ShortDescription", 
				bundles.getString("bmcpcm.action.short.description"));
		putValue("LongDescription", 
				bundles.getString("bmcpcm.action.long.description"));
		
		putValue("SmallIcon", new ImageIcon(bundles.getString("bmcpcm.action.icon")));
		sBmcPcmAction = this;

	}

	protected void fireAction( ActionEvent event ) {
		Console newConsole = Console.getConsole();
		
		Cursor cursor = newConsole.getCursor ();
		
		newConsole.setLogStatusMsg(true);
		
		try {
			newConsole.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			// System.getenv looks up a variable with exactly this name; an unset or empty value
			// selects the default location under the home path.
			String pcmHome = System.getenv("pcm.home");
			// Ends up true only when PCM.jar exists in whichever directory was checked last.
			boolean flgFile = false;
			
			if (pcmHome == null || pcmHome.equals(null) || pcmHome.equals("")) {
				pcmHome = Util.getPronetHome() + File.separator + "admin" + 
						  File.separator + "pcm" + File.separator + "pconfmgr";
			}
			
			File pcmJar = new File(pcmHome + File.separator + "PCM.jar");
			
			// A missing jar sends the search to the second location even when pcm.home was set.
			// For example, with pcm.home unset and the jar present only under home/pcm/pconfmgr,
			// the first check fails, the second succeeds and flgFile becomes true.
			if (!pcmJar.exists()) {
				
				pcmHome = Util.getPronetHome() + File.separator +
						"pcm" + File.separator + "pconfmgr";
				
				pcmJar = new File(pcmHome + File.separator + "PCM.jar");
				
				if (!pcmJar.exists()) {
					flgFile = false;
				} else {
					flgFile = true;
				}
				
			} else {
				flgFile = true;
			}
			
			if (!flgFile) {
				// This branch runs only after both checks failed, so pcmHome, and therefore the
				// message, always names the pcm/pconfmgr fallback path.
				JOptionPane.showMessageDialog(newConsole, pcmHome + File.separator + "PCM.jar file is not found", "Error in Launching PCM", JOptionPane.ERROR_MESSAGE);
			} else if (Util.getOSName().startsWith("Windows")) {
				Runtime.getRuntime().exec("\"" + pcmHome + File.separator + "PCM.cmd\"");
			} else {
				
				// Only the first output line is read. readLine blocks until a line arrives or the
				// script closes its output, so it is read on a thread of its own, and the event
				// thread shows what the line says.
				final Process p = Runtime.getRuntime().exec(pcmHome + File.separator + "PCM.sh");
				// Copied into a final local so the anonymous classes below can use it, because
				// pcmHome itself is reassigned above.
				final String home = pcmHome;
				Thread reader = new Thread() {
					public void run() {
						try {
							BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
							final String firstLine = in.readLine();
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									String line = firstLine;

									// the script may end without printing anything
									if (line != null && !line.contains("requires a 32 bit version of the JRE")) {
										// A line that mentions the security policy file gets an
										// extra instruction to run pcm_rconf.sh from the bin
										// directory as a root user.
										if (line.contains("/etc/patrol.d/security_policy_v3.0")) {
											line = line + "\n"
													 + "Execute " + home + "/bin/pcm_rconf.sh as a root user";
											JOptionPane.showMessageDialog(newConsole, line, "Error in Launching PCM", JOptionPane.ERROR_MESSAGE);
										} else {
											JOptionPane.showMessageDialog(newConsole, line, "Error in Launching PCM", JOptionPane.ERROR_MESSAGE);
										}
									}
								}
							});
						} catch (final IOException e) {
							// A failed read shows its message, as a failed exec does.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									JOptionPane.showMessageDialog(newConsole, e.getLocalizedMessage(), "Error in Launching PCM", JOptionPane.ERROR_MESSAGE);
								}
							});
						}
					}
				};
				// fireAction does not wait for this thread, so the cursor is restored and the
				// method returns while the script may still be running.
				reader.start();
				
			}
		} catch (IOException e) {
			// Failures from exec show their message. The cursor is still restored in the finally
			// block.
			JOptionPane.showMessageDialog(newConsole, e.getLocalizedMessage(), "Error in Launching PCM", JOptionPane.ERROR_MESSAGE);
		} finally {
			newConsole.setCursor(cursor);
		}
		// Printed after the launch attempt whether it succeeded, showed the missing-jar dialog, or
		// showed an IOException dialog.
		System.out.println("BmcPcmAction.fireAction() getting called."); //$NON-NLS-1$
	}

	protected boolean isValid(CellEvent _cellEvt){
		boolean isValid = true;
		
		return isValid;
	}
	
	public static BmcPcmAction getBmcPcmAction() {
		return sBmcPcmAction;
	}
	
	// Singleton
	private static BmcPcmAction sBmcPcmAction = null;

    @Override
    public boolean isDeprecated() {
        // Uses the same rule as the other deprecatable actions: the action is deprecated exactly
        // when showDeprecatedFeatures returns false.
        boolean showFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
        if(!showFeatures) {
            return true;
        }else{
            return false;
        }
    }
    
}
