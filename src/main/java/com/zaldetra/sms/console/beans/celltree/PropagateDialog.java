/*
 * Shows an OK/Cancel dialog that lets the user pick a destination cell, other than the source
 * cell, from the cell directory. The constructor registers a SelectConsumer and fires a
 * "GetdSelections" query. The reply holds a query id and a row count. When the count is nonzero, a
 * SolutionsConsumer fetches every row through "GetDataSolutions" and fills the combo box. Both
 * paths then release the server-side query with closeQuery, which reads the stored _queryId. The
 * static strings are set through setResources, which must run before any dialog is built;
 * otherwise the title and label get null text.
 */
package com.zaldetra.sms.console.beans.celltree;

import com.zaldetra.sms.console.beans.util.gui.AbstractOkCancelDialog;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * A PropagateDialog lets the user choose the destination cell for a propagation.
 *
 */
public class PropagateDialog extends AbstractOkCancelDialog
{
    protected static final String RESOURCE_NAME = "propagatedialog";

	public static final String PROPAGATEDLG_TITLE_KEY = "title";
    // labels
    public static final String DESTINATION_TEXT_KEY = "destination.text";

	// text values from resources
	private static String PROPAGATEDLG_TITLE;
    // labels
	private static String DESTINATION_TEXT;

    // parent conatiner
	private JFrame _ownerFrame;
	private String _title;
	private ConsoleCellTree _cellTree;

	private CellIdentifier _cellId; // cellname of source cell
	private JComboBox _destinationCB;
	/**
	 * Set from the first token of the select reply. closeQuery later parses it as an int, so it
	 * must hold a number.
	 */
	private String _queryId; // holds query response id for later use

	public PropagateDialog( JFrame ownerFrame, ConsoleCellTree cellTree, CellIdentifier cellId )
	{
		super( ownerFrame );

		_ownerFrame = ownerFrame;
		_cellTree = cellTree;
		_cellId = cellId;

		// fetch the destination cell list
        ICBDataConsumer selectConsumer = new SelectConsumer();
        // The consumer is registered before the request is fired below, so a reply cannot arrive
        // with no listener in place.
        _cellTree.getBusCoord().addConsumer( selectConsumer, "GetdSelections" );

        // set up query statement and fetch destination cell list
		StringBuffer sb = new StringBuffer();
		// [name] from MC_CELL_DIR_COMPONENT sort [name ASC] options { lnsz = 0 } END
        sb.append( "[" );
        sb.append( "name" );
		sb.append( "]" );
        sb.append( " from " );
        sb.append( "MC_CELL_DIR_COMPONENT" );
        sb.append( " sort [name ASC]" );
        sb.append( " options { lnsz = 0 }" );
        sb.append( " END" );
        String select = sb.toString();

        Vector args = new Vector();
        args.add( _cellId );
        args.add( select );

		// The combo box is created before the request is fired, because the reply handlers call
		// setEnabled and addItem on it.
		_destinationCB = new JComboBox();
		_cellTree.getBusCoord().fireDataRequest( selectConsumer, "GetdSelections", args );

		_title = PROPAGATEDLG_TITLE + " " + cellId;
        setTitle( _title );

        // OK stays disabled until the action listener sees a real selection, so getDestination is
        // not called with nothing chosen.
        _okButton.setEnabled(false);

		GridBagPanel pane = new GridBagPanel();
		getContentPane().add( pane );

        JLabel destinationLabel = new JLabel( DESTINATION_TEXT );


		_destinationCB.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_destinationCB.getSelectedIndex() != -1)
				{
					_okButton.setEnabled(true);
				}
			}
		});

		pane.addAnchoredComponent( destinationLabel, 1, 1, GridBagConstraints.EAST );
		pane.addFilledComponent( _destinationCB, 1, 2, 2, 1, GridBagConstraints.HORIZONTAL );

		pane.addComponent( _okButton, 2, 2 );
		pane.addComponent( _cancelButton, 2, 3 );
    }

    public String getDestination()
    {
        // Returns null when no item is selected.
        return (String)_destinationCB.getSelectedItem();
    }

    /**
     * Sets the default resource strings for the dialog's labels, etc.
     * Presumably, this might be used if the strings are provided
     * by another object, such as a component, panel, etc.
     *
     * @param bundle the resource bundle to use
     */
    public static void setResources( ResourceBundle bundle )
    {
		PROPAGATEDLG_TITLE = bundle.getString( PROPAGATEDLG_TITLE_KEY );
        // labels
        DESTINATION_TEXT = bundle.getString( DESTINATION_TEXT_KEY );
    }

	public void setEnabled( boolean enable )
    {
		_destinationCB.setEnabled( enable );
		_okButton.setEnabled( enable );

		// With an empty list, enabling still leaves OK off. For example, a zero-count reply calls
		// setEnabled(true), but the selected index stays -1, so OK stays disabled.
		if( _destinationCB.getSelectedIndex() == -1)
            _okButton.setEnabled( false );

		// The wait cursor marks the time while the bus queries are outstanding.
		if( enable )
			setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		else
			setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
    }

	class SelectConsumer implements ICBDataConsumer
	{
		/***
		 * Dispatches the specified event.
		 *
		 * @param cbe The component bus event to dispatch
		 */
		public void dataAvailable( final IComponentBusEvent cbe )
		{
			// The bus can deliver events for other requesters under the same name, so only replies
			// addressed to this consumer are handled. Removing the consumer right away makes it
			// handle just one reply.
			if( cbe.getSource() == this )
			{
                // reset consumer ...
                _cellTree.getBusCoord().removeConsumer( this, "GetdSelections" );

				CellResponseData respData = (CellResponseData)cbe.getData(); // get the response
                String info = "PropagateDestinationSelectConsumer dataAvailable (" + _cellId + ") : ";
				if( respData.isACK() )
				{
					String data = respData.getI18NResponseStr();
                    debugMessage( info + "ACK " + data );

					// fetch temp table query id
					StringTokenizer st = new StringTokenizer( data, " " );
					// The reply is space-separated. For example, "12 3" gives query id "12" and 3
					// matching rows.
					_queryId = st.nextToken();
					String solutionCnt = st.nextToken();
					// With no rows there is nothing to fetch, so the dialog is enabled empty and
					// the query is closed at once.
					if( solutionCnt.equals( "0" ) )
					{
						setEnabled( true );
						// alternative way to close query
						closeQuery();
						return;
					}
					else
					{
		                // fetch query results from temp table ... filling also the destination combo box
		                ICBDataConsumer solutionsConsumer = new SolutionsConsumer();
		                _cellTree.getBusCoord().addConsumer( solutionsConsumer, "GetDataSolutions" );

                        Vector args = new Vector();
                        args.add( _cellId );
                        args.add( _queryId );
                        // Asks for rows 1 through solutionCnt, which is every row the query found.
                        args.add( "1" );
                        args.add( solutionCnt );
                        _cellTree.getBusCoord().fireDataRequest( solutionsConsumer, "GetDataSolutions", args );
					}
				}
				else
				{
					CellResponseNotACK( respData, info );
				}
			}
		}
	}

	class SolutionsConsumer implements ICBDataConsumer
	{
		public void dataAvailable( final IComponentBusEvent cbe )
		{
			if( cbe.getSource() == this )
			{
                // Like SelectConsumer, this consumer handles one reply and then unregisters
                // itself.
                _cellTree.getBusCoord().removeConsumer( this, "GetDataSolutions" );

                CellResponseData respData = (CellResponseData)cbe.getData();
                String info = "PropagateDestinationSolutionsConsumer dataAvailable (" + _cellId + ") : ";
				if( respData.isACK() )
				{
					String value = respData.getI18NResponseStr();// get data from response
                    debugMessage( info + "ACK " + value );

					RecordIterator ri = new RecordIterator( value );
					while( ri.hasNext() )
					{
						FieldIterator fi = new FieldIterator( ri.next() );
						// Each record starts with a row index and then the cell name. The source
						// cell is skipped so it cannot be its own destination.
						fi.next(); // skip index
						String destination = fi.next(); // name
                        if( !destination.equals( _cellId.getIdentifier() ) )
                            _destinationCB.addItem( destination );
					}

					// Clears any selection left by addItem, so the user must choose a cell before
					// OK becomes enabled.
					_destinationCB.setSelectedIndex( -1 );

					setEnabled( true );
				}
				else
				{
                    CellResponseNotACK( respData, info );
				}

				// The query is closed whether the reply was ACK or not.
				closeQuery();
			}
		}
	}

    /**
     * Closes the temporary server-side query.
     */
    private void closeQuery()
    {
        Vector args = new Vector();
        args.add( _cellId );
        // The query id goes to the bus as an Integer. A null consumer means no reply to the close
        // is handled.
        args.add( new Integer( Integer.parseInt( _queryId ) ) );
        _cellTree.getBusCoord().fireDataRequest( null, "CloseDataQuery", args );
    }

    private void debugMessage( String info )
    {
        // Writes through the tree's own debug coordinator and module, which this class can reach
        // because both are in the same package.
        _cellTree._debugCoord.debugIt( info, _cellTree._debugModule, 1 );
    }

    private void CellResponseNotACK( CellResponseData respData, String info )
    {
        // A reply that is neither NAK nor ERR logs nothing here.
        if( respData.isNAK() )
        {
            String msg = respData.getI18NResponseStr();
            debugMessage( info + "NAK " + msg );
        }
        else if( respData.isERR() )
            debugMessage( info + "ERR " );
    }
}
