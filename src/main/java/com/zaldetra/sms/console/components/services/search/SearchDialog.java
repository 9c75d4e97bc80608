/*
 * Wraps an SMOSearch panel in a dialog with OK and Cancel buttons, so a caller can show it and
 * then read back the chosen SMO through getSelectedSMO. OK copies the panel's selection into
 * _selectedSMO and disposes the dialog only when something is selected. Cancel goes through
 * close(), which disposes the dialog, tears down the panel and clears both the selection and the
 * result list. setVisible clears any earlier selection each time, so the value read afterwards
 * reflects only the latest showing.
 */
package com.zaldetra.sms.console.components.services.search;

import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SearchDialog extends AbstractConsoleDialog {
   //
   // STATIC instance members
   //
   private static final String ID = "smc_search_dialog";
   /**
    * Origin 0,0 with width 250 and height 400; returned by getDefaultSize.
    */
   private static final Rectangle DEFAULT_SZ = new Rectangle(0, 0, 250, 400);

   private static final String BUNDLE_NAME = "search_dialog";
   private static final String KEY_TITLE = "title";
   private static final String KEY_OK = "ok_button";
   private static final String KEY_CANCEL = "cancel_button";
   private static final String COMP_SEL_MSG = "comp_sel_msg";
   private static final String INFO_TITLE = "info_title";   
   /**
    * Loaded once when the class initializes; both constructors take their button labels from it,
    * and only the no-argument one also takes its title from it.
    */
   private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);

   //
   // instance members   
   //
   private SMOSearch _smoSearch;

   protected SMO _selectedSMO = null;

   public SearchDialog() {
      super(_bundle.getString(KEY_TITLE), ID, true);
      
      _smoSearch = new SMOSearch("services");
            
      // set up button panel
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(_smoSearch, BorderLayout.CENTER);
                                                
      JPanel sPan = new JPanel();
      sPan.setLayout(new FlowLayout(FlowLayout.CENTER));
      final JButton ok = new JButton(_bundle.getString(KEY_OK));
      final JButton cancel = new JButton(_bundle.getString(KEY_CANCEL));
      sPan.add(ok);
      sPan.add(cancel);
      getContentPane().add(sPan, BorderLayout.SOUTH);

      ok.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {
            ok();
         }
      });

      cancel.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {
            close();
         }
      });
      
      // Only this constructor registers a CellCache listener; a cell disconnect then disposes this
      // dialog.
      CellCache.getInstance().addCellStatusListener(new cellStatusListener());
   }

   /**
    * Caller supplies title and id; unlike the no-argument constructor, no cell-status listener is
    * registered here.
    */
   public SearchDialog(String title, String id) {

      super(title, id, true);
      
      _smoSearch = new SMOSearch("services");
            
      // set up button panel
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(_smoSearch, BorderLayout.CENTER);
                                                
      
      JPanel sPan = new JPanel();
      sPan.setLayout(new FlowLayout(FlowLayout.CENTER));
      final JButton ok = new JButton(_bundle.getString(KEY_OK));
      final JButton cancel = new JButton(_bundle.getString(KEY_CANCEL));
      sPan.add(ok);
      sPan.add(cancel);
      getContentPane().add(sPan, BorderLayout.SOUTH);

      ok.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {
            ok();
         }
      });

      cancel.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {
            close();
         }
      });
   }
   
   public void setPopupEnabled(boolean enabled) {
       _smoSearch.setPopupEnabled(enabled);
   }

   public void lockCell(String cellName) {
       _smoSearch.lockCell(cellName);
   }

   public void unlockCell() {
       _smoSearch.unlockCell();
   }

   public SMO getSelectedSMO() {
      return (_selectedSMO);
   }

   /**
    * The selection is cleared on both show and hide before delegating, so a caller sees null
    * unless OK succeeded during this showing.
    */
   public void setVisible(boolean visible) {
      _selectedSMO = null;
      super.setVisible(visible);
   }

   protected Rectangle getDefaultSize() {
      return DEFAULT_SZ;
   }

   /**
    * The dialog is disposed before the panel is destructed, and the selection is reset, so
    * getSelectedSMO returns null after Cancel.
    */
   protected void close() {
      dispose();
      _smoSearch.destruct();   
      _selectedSMO = null;
      _smoSearch.clearResultList();
   }

   /**
    * Reads the panel's current selection; when it is null, an information message is shown and the
    * dialog stays open.
    */
   private void ok() {
      _selectedSMO = _smoSearch.getSelectedSMO();
      if (null == _selectedSMO) {
         JOptionPane.showMessageDialog(this, _bundle.getString(COMP_SEL_MSG), _bundle.getString(INFO_TITLE), JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      // _selectedSMO is kept so the caller can read it after the dialog closes; unlike close(),
      // the panel is not destructed here.
      dispose();
      _smoSearch.clearResultList();
   }
   
   private class cellStatusListener implements CellStatusListener {
       @Override
       public void cellConnected(CellStatusEvent event) {
           // don't care
       }

       @Override
       public void cellDisconnected(CellStatusEvent event) {
           // Any cell disconnect disposes the dialog, whichever cell it was.
           dispose();
       }
       
   }
}
