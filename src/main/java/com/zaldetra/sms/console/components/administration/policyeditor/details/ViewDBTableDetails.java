/*
 * Shows a modal dialog with a database name, a table name and a grid of row data under the given
 * column headings, plus a note on the row limit and a Close button. The constructor only stores
 * its arguments. createAndShowGUI must be called afterwards to build the widgets and display them.
 * The stored values live in static fields shared by every instance, so constructing a second
 * dialog replaces what any not-yet-built one will show.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ViewDBTableDetails extends JDialog
{
    private JLabel lblDbName;
    private JLabel lblTableName;
    private JLabel lblWarningMsg;
    private JLabel lblDbNameValue;
    private JLabel lblTableNameValue;
    private JTable dbTable;
    private JButton _cancelBtn;

    private JPanel lblDBPanel;
    private JPanel lblTablePanel;
    private JPanel lblMainPanel;
    private JPanel btnPanel;
    private JPanel dbTablePanel;
    private JPanel labelPanel;
    private JPanel tablePanel;

    private static String _dbName;
    private static String _tableName;
    private static Object[][] _data;
    private static String[] _columnNames;

    private final static String DB_NAME_LABEL = "Database: ";
    private final static String DB_TABLENAME_LABEL = "Table: ";
    private final static String WINDOW_TITLE = "View Table";
    /**
     * Used only in the warning text; the table shows every row of the data array it is given.
     */
    private final static String ROWS_TO_DISPLAY = "5";
    private final static String WARNING_LABEL1 = "This view only shows the top ";
    private final static String WARNING_LABEL2 = " rows of this table.";
    private final static String CANCEL_BTN_LABEL = "Close";

    public ViewDBTableDetails(String dbName,
                              String tableName,
                              Object[][] data,
                              List<String> columnNames)
    {

        // As it is a modal dialog the implicit parent frame is that of the Framework (IMC) 
        super(Framework.getInstance().getApplicationFrame(), WINDOW_TITLE, true);

        _dbName = dbName;
        _tableName = tableName;
        _data = data;

        // The column name list and its entries must be non-null, since each entry is converted
        // with toString. For example, a list of two names becomes a two-element array in the same
        // order.
        Object[] temp = columnNames.toArray();

        _columnNames = new String[temp.length];

        for (int i = 0; i < temp.length; i++)
        {
            _columnNames[i] = temp[i].toString();
        }

        // Closing from the title bar hides and releases the window, the same as the Close button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                ViewDBTableDetails.this.setVisible(false);
                ViewDBTableDetails.this.dispose();
            }
        });

    }

    public void createAndShowGUI()
    {

        Container newContentPane;

        lblDbName = new JLabel();
        lblDbName.setText(DB_NAME_LABEL + _dbName);

        lblTableName = new JLabel();
        lblTableName.setText(DB_TABLENAME_LABEL + _tableName);

        lblWarningMsg = new JLabel(WARNING_LABEL1 + ROWS_TO_DISPLAY + WARNING_LABEL2);

        // Each row of the data array is expected to have one cell per column name.
        dbTable = new JTable(_data, _columnNames);

        _cancelBtn = new JButton(CANCEL_BTN_LABEL);
        // Derives a plain, non-bold version of the button's current font.
        _cancelBtn.setFont(_cancelBtn.getFont().deriveFont(Font.PLAIN));
        _cancelBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        _cancelBtn.setPreferredSize(new Dimension(75, 25));
        _cancelBtn.setHorizontalAlignment(SwingConstants.CENTER);
        _cancelBtn.setEnabled(true);
        _cancelBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                ViewDBTableDetails.this.setVisible(false);
                ViewDBTableDetails.this.dispose();
            }
        });

        lblMainPanel = new JPanel();
        lblMainPanel.setLayout(new BoxLayout(lblMainPanel, BoxLayout.Y_AXIS));
        lblMainPanel.add(Box.createRigidArea(new Dimension(0, 5)));        
        lblMainPanel.add(lblDbName);
        lblMainPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        lblMainPanel.add(lblTableName);
        lblMainPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        Box box = new Box(BoxLayout.X_AXIS);
        box.add(Box.createRigidArea(new Dimension(30, 0)));
        box.add(lblWarningMsg);

        dbTablePanel = new JPanel();
        dbTablePanel.setLayout(new BorderLayout());
        // With auto-resize off, columns keep their width and a wide table scrolls sideways inside
        // the pane.
        dbTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane scrollPane = new JScrollPane(dbTable);
        // The scroll area asks for 500 by 70 pixels, so the table gets little height and more rows
        // need scrolling.
        scrollPane.setPreferredSize(new Dimension(500, 70));
        dbTablePanel.add(box, "North");
        dbTablePanel.add(Box.createRigidArea(new Dimension(5, 0)), "West");
        dbTablePanel.add(scrollPane, "Center");
        dbTablePanel.add(Box.createRigidArea(new Dimension(5, 0)), "East");

        btnPanel = new JPanel();
        btnPanel.add(_cancelBtn);

        newContentPane = getContentPane();

        newContentPane.setLayout(new BorderLayout());
        // The strings First, Center and Last are the BorderLayout constants for the top, middle
        // and bottom areas.
        newContentPane.add(lblMainPanel, "First");
        newContentPane.add(dbTablePanel, "Center");
        newContentPane.add(btnPanel, "Last");
        // Places the dialog at fixed screen coordinates 100,100 with size 600 by 250, not relative
        // to the parent frame.
        setBounds(100, 100, 600, 250);
        setTitle(WINDOW_TITLE);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setContentPane(newContentPane);
        // For a modal dialog this call blocks until the dialog is closed, so all setup must come
        // before it.
        setVisible(true);

    }

}
