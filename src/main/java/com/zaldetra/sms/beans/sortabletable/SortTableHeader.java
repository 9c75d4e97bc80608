package com.zaldetra.sms.beans.sortabletable;

import java.awt.Font;

import javax.swing.ImageIcon;

/**
 *
 *
 * This is the default, aesthetically correct way to display
 * a sortable table header.  This component keeps the slot name
 * on the left, and it's sort icon on the right like other tables
 * do
 *
 */
public class SortTableHeader
    extends AbstractSortableHeader
{

    //how we are displayed
    private HeaderJLabel _slotnameLabel;
    private HeaderJLabel _sortLabel;
    private ISortResources _resources;

    /**
     * Smart Constructor - the slotName appears on the left, and sort icons
     * are used on the right
     */
    public SortTableHeader( String slotName, ISortResources resources )
    {
        super( slotName );
        // init runs before _resources is set, so nothing reached from init may use the resources.
        init( slotName );
        _resources = resources;
    }

    public SortTableHeader( String slotName, boolean bold, ISortResources resources )
    {
        super( slotName );
        init( slotName, bold );
         _resources = resources;
   }

    /**
     * headerText is what the label shows; only slotName is passed to the superclass.
     */
    public SortTableHeader( String headerText, String slotName, boolean bold, ISortResources resources )
    {
        super( slotName );
        init( headerText, bold );
         _resources = resources;
    }

    /**
     * Create a smart header with an icon image
     * @param icon
     * @param fullSlotName
     */
    public SortTableHeader( ImageIcon icon, String fullSlotName, ISortResources resources )
    {
        this(fullSlotName, resources);
        // Empty text leaves only the icon visible, and the full slot name becomes the tooltip.
        setHeaderDisplay("", icon, fullSlotName);
    }
    public SortTableHeader( ImageIcon icon, String fullSlotName, String displaySlotName, ISortResources resources )
    {
        this(fullSlotName, resources);
        // The tooltip shows displaySlotName, while fullSlotName is what the superclass receives.
        setHeaderDisplay("", icon, displaySlotName);
    }
    @Override
    public void setHeaderDisplay( String text, ImageIcon icon, String toolTip )
    {
        // The labels are null after clean, so then only the tooltip is updated.
        if (_slotnameLabel!=null) {
            _slotnameLabel.setText(text);
            _slotnameLabel.setIcon(icon);
        }
        setToolTipText(toolTip);

    }


    public void init( String slotName, boolean bold )
    {
        _slotnameLabel = new HeaderJLabel( bold );
        _sortLabel     = new HeaderJLabel();

        // make the sort label font a tiny bit smaller
        Font f = _sortLabel.getFont();
        // A fixed 9-point size, whatever the base font size is.
        Font smaller = f.deriveFont( 9.0f );
        _sortLabel.setFont( smaller );

        _slotnameLabel.setText(slotName);
        add( _slotnameLabel );
        add( _sortLabel );
    }

    public void init( String slotName )
    {
        init( slotName, false );
    }

    /**
     * Shows or hides the sort icon
     * @param sortEnabled
     */
    @Override
    public void setSortIconEnabled( boolean sortEnabled )
    {
        super.setSortIconEnabled(sortEnabled);

        //hide or show the sort icon if this happens after
        // the init method
        if( sortEnabled )
        {
            // Adding a component that is already in this container moves it rather than
            // duplicating it, so enabling twice is harmless. Removing one that is absent does
            // nothing.
            if( _sortLabel != null )
                add( _sortLabel );
        }
        else
        {
            if( _sortLabel != null )
                remove( _sortLabel );
        }
    }


    /** The direction is processed here, and can also be called from outside */
    @Override
    protected void setSortIconDirection()
    {
        // direction 0 shows the up arrow, anything else the down arrow
        if( _direction == 0 )
        {
            if( _sortLabel != null )
                _sortLabel.setIcon( _resources.getUpArrowIcon() );
         }
        else
        {
            if( _sortLabel != null )
                _sortLabel.setIcon( _resources.getDownArrowIcon() );
        }
    }


    /** Shows the sort order number (1, 2 or 3) next to the header, or nothing when unset */
    @Override
    public void setOrder( int order )
    {
        super.setOrder(order);
        // The superclass still records the order after clean has dropped the label.
        if (_sortLabel==null) return;

        // Values other than 0 to 3 leave the previous text showing.
        switch( order )
        {
            case 0:
                _sortLabel.setText( "" );
                break;
            case 1:
                _sortLabel.setText( String.valueOf( 1 ) );
                break;
            case 2:
                _sortLabel.setText( String.valueOf( 2 ) );
                break;
            case 3:
                _sortLabel.setText( String.valueOf( 3 ) );
                break;
        }

    }

    /**
     * Detaches and drops both labels and the resources. After this, the label-guarded setters do
     * nothing.
     */
    public void clean() {
        if (_slotnameLabel!=null) {
            _slotnameLabel.removeAll();
            this.remove(_slotnameLabel);
        }
        if (_sortLabel!=null) {
            _sortLabel.removeAll();
            this.remove(_sortLabel);
        }
        removeAll();
        _slotnameLabel = null;
        _sortLabel = null;
        _resources = null;
    }
}
