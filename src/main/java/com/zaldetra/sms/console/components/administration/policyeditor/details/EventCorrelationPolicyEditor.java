/*
 * Edits an event-correlation policy through five cause/event panels shown as tabs inside the base
 * editor's inner panel. The constructor runs initUI and then changeMode. setMcObject loads each
 * panel with its 1-based slot number. isValidData needs at least one enabled panel, and then needs
 * each panel and the base editor to pass. saveData writes the panels back with the enabled ones
 * first, so their slots are numbered from 1 with no gaps. The five panel fields are shared by
 * every method, and destruct releases them.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JTabbedPane;

public final class EventCorrelationPolicyEditor
    extends BasePolicyEditor
{
    /** Name of the Cause/Event 1 tab. */
    private final String                   CAUSE_EVENT_1 =
        getI18NString( "cause_event_1" );                  //$NON-NLS-1$

    /** Name of the Cause/Event 2 tab. */
    private final String                   CAUSE_EVENT_2 =
        getI18NString( "cause_event_2" );                  //$NON-NLS-1$

    /** Name of the Cause/Event 3 tab. */
    private final String                   CAUSE_EVENT_3 =
        getI18NString( "cause_event_3" );                  //$NON-NLS-1$

    /** Name of the Cause/Event 4 tab. */
    private final String                   CAUSE_EVENT_4 =
        getI18NString( "cause_event_4" );                  //$NON-NLS-1$

    /** Name of the Cause/Event 5 tab. */
    private final String                   CAUSE_EVENT_5 =
        getI18NString( "cause_event_5" );                  //$NON-NLS-1$

    /** The UI of the cause event panel. */
    private CauseEventPanel                _causeEventPanel1;

    /** The UI of the cause event panel. */
    private CauseEventPanel                _causeEventPanel2;

    /** The UI of the cause event panel. */
    private CauseEventPanel                _causeEventPanel3;

    /** The UI of the cause event panel. */
    private CauseEventPanel                _causeEventPanel4;

    /** The UI of the cause event panel. */
    private CauseEventPanel                _causeEventPanel5;

    /** Key to property Cause_Event_1 in the container for i18n usage. */
    private final String                   CAUSE_EVENT_1_KEY =
        "cause_event_1";                                   //$NON-NLS-1$

    /** Key to property Cause_Event_2 in the container for i18n usage. */
    private final String                   CAUSE_EVENT_2_KEY =
        "cause_event_2";                                   //$NON-NLS-1$

    /** Key to property Cause_Event_3 in the container for i18n usage. */
    private final String                   CAUSE_EVENT_3_KEY =
        "cause_event_3";                                   //$NON-NLS-1$

    /** Key to property Cause_Event_4 in the container for i18n usage. */
    private final String                   CAUSE_EVENT_4_KEY =
        "cause_event_4";                                   //$NON-NLS-1$

    /** Key to property Cause_Event_5 in the container for i18n usage. */
    private final String                   CAUSE_EVENT_5_KEY =
        "cause_event_5";                                   //$NON-NLS-1$

    /**
     * Default constructor.
     */
    public EventCorrelationPolicyEditor()
    {
        this._strHelpId = "EventCorrelationPolicyEditor";  //$NON-NLS-1$
        this.setName( this.getClass().toString() );
        // init must run after the help id is set and the name is given, because it builds the
        // panels that every later method uses.
        this.init();
    }

    /**
     * Clean up all references to allow garbage collection.
     */
    public void destruct()
    {
        // Each panel is emptied, destructed and then set to null. The null checks make a second
        // destruct call do nothing. After destruct, changeMode, setMcObject, saveData and
        // isValidData would throw NullPointerException, because they use the panel fields without
        // checking them.
        if ( null != this._causeEventPanel1 )
        {
            this._causeEventPanel1.removeAll();
            this._causeEventPanel1.destruct();
            this._causeEventPanel1 = null;
        }

        if ( null != this._causeEventPanel2 )
        {
            this._causeEventPanel2.removeAll();
            this._causeEventPanel2.destruct();
            this._causeEventPanel2 = null;
        }

        if ( null != this._causeEventPanel3 )
        {
            this._causeEventPanel3.removeAll();
            this._causeEventPanel3.destruct();
            this._causeEventPanel3 = null;
        }

        if ( null != this._causeEventPanel4 )
        {
            this._causeEventPanel4.removeAll();
            this._causeEventPanel4.destruct();
            this._causeEventPanel4 = null;
        }

        if ( null != this._causeEventPanel5 )
        {
            this._causeEventPanel5.removeAll();
            this._causeEventPanel5.destruct();
            this._causeEventPanel5 = null;
        }
    }

    private void init()
    {
        // The order matters: changeMode calls into all five panels, so initUI must create them
        // first or changeMode would throw NullPointerException.
        this.initUI();
        this.changeMode();
    }

    private void initUI()
    {
        JTabbedPane causeEventTabPane = new JTabbedPane();
        // Scroll layout keeps the five tabs on one row instead of wrapping them into several rows.
        causeEventTabPane.setTabLayoutPolicy( JTabbedPane.SCROLL_TAB_LAYOUT );

        // Each panel gets this editor and the shared tab pane. Tab order 1 to 5 matches the slot
        // numbers used in setMcObject and isValidData.
        this._causeEventPanel1 = new CauseEventPanel( this, causeEventTabPane );
        causeEventTabPane.addTab( CAUSE_EVENT_1, this._causeEventPanel1 );

        this._causeEventPanel2 = new CauseEventPanel( this, causeEventTabPane );
        causeEventTabPane.addTab( CAUSE_EVENT_2, this._causeEventPanel2 );

        this._causeEventPanel3 = new CauseEventPanel( this, causeEventTabPane );
        causeEventTabPane.addTab( CAUSE_EVENT_3, this._causeEventPanel3 );

        this._causeEventPanel4 = new CauseEventPanel( this, causeEventTabPane );
        causeEventTabPane.addTab( CAUSE_EVENT_4, this._causeEventPanel4 );

        this._causeEventPanel5 = new CauseEventPanel( this, causeEventTabPane );
        causeEventTabPane.addTab( CAUSE_EVENT_5, this._causeEventPanel5 );

        // The container is placed at the inner panel's current height, and the height is then
        // moved on by HEIGHT. For example, if the height is 20, the container goes at 20 and the
        // height becomes 35.
        final int INIT_HEIGHT = this.getInnerPanelHeight();
        final int HEIGHT = 15;

        GridBagPanel innerPanel = this.getInnerPanel();

        GridBagPanel container = new GridBagPanel();
        container.setInsets( 2, 5, 2, 5 );
        container.addComponent( causeEventTabPane, 0, 0, 4, 12,
                                GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL );

        innerPanel.addComponent( container, INIT_HEIGHT, 0 );

        // estimated width for tabbed pane
        Dimension prefSize = causeEventTabPane.getPreferredSize();
        // The preferred size is read after all five tabs are added, so it covers them. It is then
        // widened by 76 while the height is kept: a width of 400 becomes 476.
        causeEventTabPane.setPreferredSize(
            new Dimension( prefSize.width + 76, prefSize.height ) );

        this.setInnerPanelHeight( INIT_HEIGHT + HEIGHT );

    }

    protected final void changeMode()
    {
        // The base editor's mode is applied first, and then each panel is brought into the same
        // mode.
        super.changeMode();

        this._causeEventPanel1.changeMode();
        this._causeEventPanel2.changeMode();
        this._causeEventPanel3.changeMode();
        this._causeEventPanel4.changeMode();
        this._causeEventPanel5.changeMode();
    }

    public final boolean setMcObject( IMcObject mcObject )
    {
        // The base result is returned in every case. With a null object, the panels keep whatever
        // data they held before.
        boolean success = super.setMcObject( mcObject );

        if ( mcObject != null )
        {
            this._causeEventPanel1.setMcObject( mcObject, 1 );
            this._causeEventPanel2.setMcObject( mcObject, 2 );
            this._causeEventPanel3.setMcObject( mcObject, 3 );
            this._causeEventPanel4.setMcObject( mcObject, 4 );
            this._causeEventPanel5.setMcObject( mcObject, 5 );
        }

        return success;
    }

    protected final boolean saveData()
    {
        // Panels are saved by their position in the reordered array, not by their tab. If only
        // panels 2 and 4 are enabled, panel 2 is saved as slot 1 and panel 4 as slot 2, and then
        // panels 1, 3 and 5 become slots 3, 4 and 5. The base save runs only after every panel has
        // saved.
        CauseEventPanel[] reorderedPanels = this.getReorderedCauseEffectPanels();
        for ( int index = 0; index < reorderedPanels.length; index++ )
        {
            reorderedPanels[ index ].saveData( index + 1 );
        }

        return super.saveData();
    }

    /**
     * Makes a stable partition: enabled panels come first and disabled ones after, each group
     * keeping its tab order. The result always holds all five panels.
     */
    private CauseEventPanel[] getReorderedCauseEffectPanels()
    {
        int noOfPanels = 5;
        CauseEventPanel[] causeEventPanels =
            { this._causeEventPanel1, this._causeEventPanel2,
              this._causeEventPanel3, this._causeEventPanel4,
              this._causeEventPanel5 };

        CauseEventPanel[] newOrderedPanels = new CauseEventPanel[ noOfPanels ];
        // Both arrays have room for five, because either group may hold all five panels. count
        // plus leftOutCount always equals 5, so the filled result has no null entries.
        CauseEventPanel[] leftOutPanels = new CauseEventPanel[ noOfPanels ];

        int count = 0;
        int leftOutCount = 0;
        for ( int index = 0; index < noOfPanels; index++ )
        {
            CauseEventPanel causeEventPanel = causeEventPanels[ index ];
            if ( causeEventPanel.isCauseEffectEnabled() )
            {
                newOrderedPanels[ count ] = causeEventPanel;
                count++;
            }
            else
            {
                leftOutPanels[ leftOutCount++ ] = causeEventPanels[ index ];
            }
        }

        // Disabled panels are added after the enabled ones, in their original order, starting at
        // index count.
        for ( int index = 0; index < leftOutCount; index++ )
        {
            newOrderedPanels[ count++ ] = leftOutPanels[ index ];
        }

        return newOrderedPanels;
    }

    protected final boolean isValidData()
    {
        // Only needs one enabled panel. The || stops at the first enabled panel it finds.
        boolean valid =
            this._causeEventPanel1.isCauseEffectEnabled()
                || this._causeEventPanel2.isCauseEffectEnabled()
                || this._causeEventPanel3.isCauseEffectEnabled()
                || this._causeEventPanel4.isCauseEffectEnabled()
                || this._causeEventPanel5.isCauseEffectEnabled();

        if ( !valid )
        {
            // When every panel is disabled, the error is shown and false is returned, and no panel
            // or base validation runs.
            PolicyEditorUtil.showError( "BMC-BIX010014I", this, true ); //$NON-NLS-1$
            return false;
        }

        // Each panel is checked under its tab slot number. The && stops at the first panel that
        // fails, so later panels and the base check do not run and cannot show their own messages.
        boolean valid2 =
            this._causeEventPanel1.isValidData( 1 )
                && this._causeEventPanel2.isValidData( 2 )
                && this._causeEventPanel3.isValidData( 3 )
                && this._causeEventPanel4.isValidData( 4 )
                && this._causeEventPanel5.isValidData( 5 )
                && super.isValidData();

        return valid2;
    }
}
