/*
 * Shared constants for the EC editor dialog, used by the code that opens it. They cover the bundle
 * names and the keys into those bundles for titles, operations, labels, buttons, confirmation text
 * and error messages, and the names given to the dialog's components. They also hold image file
 * names, the default position and size of the dialog, and the display text of the expression
 * operators, the variable marker and the expression colour. Because this is an interface, every
 * field is implicitly public static final, so any class that implements it or imports it can use
 * them directly.
 */
package com.zaldetra.sms.console.beans.ecfeditor;

import java.awt.Color;

/**
 * Constants that the caller code uses
 * for defining the various operations and how titles
 * are formatted, etc...
 */
public interface IECFEditorParams
{
    /**
     * For passing in the location of the resource bundle
     */
    public static final String EC_EDITOR_RESOURCE_NAME =
        "com.zaldetra.sms.console.beans.ecfeditor.ecfeditor_resource";
    /**
     * Resource name for the dialog texts, kept separate from the full bundle path above it.
     */
    public static final String EC_EDITOR_RESOURCE = "dialog";

    /**
     * Keys into the resource for the title
     */
    public static final String EC_ADD_TITLE = "ECAddTitle";
    /**
     * The add and edit pairs at this point and below separate the two modes of the dialog: one key
     * of each pair serves the add case and the other serves the edit case.
     */
    public static final String EC_EDIT_TITLE = "ECEditTitle";

    /**
     * Keys into the resource for the combo box choices
     */
    public static final String EC_ADD_OPERATION = "ECAddEditor";
    public static final String EC_EDIT_OPERATION = "ECEditEditor";

    /**
     * Keys into the editor resource for the field labels and buttons
     */
    public static final String EC_PANEL_TITLE = "ECEditorPanel";
    public static final String EC_DESCRIPTION_TEXT = "ECDescriptionText";
    public static final String EC_EVENTCLASS_TEXT = "ECEventClassText";
    public static final String EC_SELECTION_SECTION_TEXT = "ECSelectionSection";
    /**
     * Unlike the key-style values around it, this is the literal text "...", so it is used as is
     * and not looked up in a bundle.
     */
    public static final String EC_CHOOSEEVENT_TEXT = "...";
    public static final String EC_EDIT_BUTTON_TEXT = "ECEditButton";
    /**
     * Update and Insert each have their own text key, which matches the two labels that an
     * IUButton switches between.
     */
    public static final String EC_UPDATE_BUTTON_TEXT = "ECUpdateButton";
    public static final String EC_INSERT_BUTTON_TEXT = "ECInsertButton";
    public static final String EC_DELETE_BUTTON_TEXT = "ECDeleteButton";
    public static final String EC_GROUP_BUTTON_TEXT = "ECGroupButton";
    public static final String EC_MOVERGT_BUTTON_TEXT = "ECMoveRightButton";
    public static final String EC_MOVELFT_BUTTON_TEXT = "ECMoveLeftButton";
    public static final String EC_SLOT_LABEL_TEXT = "ECSlotText";
    public static final String EC_RELATION_LABEL_TEXT = "ECRelationText";
    public static final String EC_VALUE_LABEL_TEXT = "ECValueText";

    /**
     * Keys for the logical operators and parentheses; their suffixes line up one for one with the
     * expression names further down, for example EC.and.not with "AND NOT" and EC.not.lparen with
     * "NOT (".
     */
    public static final String EC_KEY_AND = "EC.and";
    public static final String EC_KEY_AND_NOT = "EC.and.not";
    public static final String EC_KEY_OR = "EC.or";
    public static final String EC_KEY_OR_NOT = "EC.or.not";
    public static final String EC_KEY_LPAREN = "EC.lparen";
    public static final String EC_KEY_NOT_LPAREN = "EC.not.lparen";
    public static final String EC_KEY_RPAREN = "EC.rparen";

    public static final String OK_BUTTON_TEXT = "OKButton";
    public static final String CANCEL_BUTTON_TEXT = "CancelButton";
    public static final String EC_USING_TEXT = "ECUsingText";

    /**
     * Keys into the confirm dialog resource file for the save confirmation dialog
     */
    public static final String EC_CONFIRM_RESOURCE_NAME = "confirmdialog";
    /**
     * These two keys are looked up in the "confirmdialog" resource named just above, not in the
     * editor's main bundle.
     */
    public static final String EC_SAVE_CONFIRM_DIALOG_NAME = "save.confirm.dialog.name";
    public static final String EC_SAVE_CONFIRM_DESCRIPTION_LABEL = "save.description.label";

    /**
     * Key into the resource for message on invalid cell
     */
    public static final String EC_CELL_ERROR = "cell.error";
    /**
     * Keys for errors about event classes, kept apart from the parse error keys below.
     */
    public static final String EC_PRIMARY_CLASS_ERROR = "class.error.primary";
    public static final String EC_CLASS_ERROR_TITLE = "class.error.title";
    public static final String EC_CLASS_ERROR_MSG = "class.error.msg";

    public static final String EC_PARSE_ERROR_TITLE = "parse.error.title";
    /**
     * Parse error keys; each one names a separate fault, such as an unexpected NOT, unbalanced
     * parentheses, an invalid operator or an I/O failure, so each can show its own message under
     * the shared title.
     */
    public static final String EC_PARSE_ERROR = "parse.parse.error";
    public static final String EC_PARSE_IOERROR = "parse.io.error";
    public static final String EC_PARSE_NOT_ERROR = "parse.unexnot.error";
    public static final String EC_PARSE_PAREN_ERROR = "parse.unbalp.error";
    public static final String EC_PARSE_BADOP_ERROR = "parse.invalidop.error";
    public static final String EC_PARSE_BADCOP_ERROR = "parse.invalidcop.error";

    /**
     * Names into the resource file for labels
     */
    public static final String EC_DESCRIPTION_NAME = "EC.description";
    /**
     * Component names: these tell the widgets apart within the dialog, in contrast to the text
     * keys above, which pick the words shown on them.
     */
    public static final String EC_EVENTCLASS_NAME = "eventclass";
    public static final String EC_EVENTCLASS_LABEL = "eventclasslbl";
    public static final String EC_CHOOSEEVENT_NAME = "chooseevent";
    public static final String EC_EVTDISPLAY_NAME = "EvtDisplay.Label";
    public static final String EC_EDIT_BUTTON_NAME = "Edit.Button";
    public static final String EC_UPDATE_BUTTON_NAME = "Update.Button";
    public static final String EC_INSERT_BUTTON_NAME = "Insert.Button";
    public static final String EC_DELETE_BUTTON_NAME = "Delete.Button";
    public static final String EC_GROUP_BUTTON_NAME = "Group.Button";
    public static final String EC_MOVERGT_BUTTON_NAME = "MoveRight.Button";
    public static final String EC_MOVELFT_BUTTON_NAME = "MoveLeft.Button";
    public static final String EC_SLOT_BOX_NAME = "EC.SlotBox";
    /**
     * Two slot box names exist side by side, so a second slot selector can be looked up separately
     * from the first.
     */
    public static final String EC_SLOT_BOX2_NAME = "EC.SlotBox2";
    public static final String EC_RELATION_BOX_NAME = "EC.RelationBox";
    public static final String EC_VALUE_FIELD_NAME = "EC.ValueField";
    public static final String EC_SLOT_LABEL_NAME = "EC.SlotLabel";
    public static final String EC_RELATION_LABEL_NAME = "EC.RelationLabel";
    public static final String EC_VALUE_LABEL_NAME = "EC.ValueLabel";
    public static final String EC_RELVAR_LABEL_NAME = "EC.RelVarLabel";
    public static final String EC_EXPR_NAME = "ECExprText";
    public static final String EC_PAREN_NAME = "ECParenText";
    public static final String OK_BUTTON_NAME = "EC.OK";
    public static final String CANCEL_BUTTON_NAME = "EC.Cancel";


    /**
     * Separator and label images
     */
    public static final String EC_LABEL_SEPR = ":";
    /**
     * Image file names for the arrow buttons and the class icon.
     */
    public static final String EC_RIGHT_ARROW = "arrowright.gif";
    public static final String EC_LEFT_ARROW = "arrowleft.gif";
    public static final String CLASS_ICON = "class.gif";

    // GUI stuff for EC Editor dialog
    public static final int EC_DEFAULT_WIDTH = 800;
    public static final int EC_DEFAULT_HEIGHT = 550;
    public static final int EC_DEFAULT_XSTART = 200;
    public static final int EC_DEFAULT_YSTART = 200;

    /**
     * Expression names
     */
    public static final String EC_NOT_NAME = "NOT";
    /**
     * "NOT" is a prefix of "NOT (", and "AND" and "OR" are prefixes of "AND NOT" and "OR NOT", so
     * any prefix match on expression text must try the longer forms first.
     */
    public static final String EC_AND_NAME = "AND";
    public static final String EC_OR_NAME = "OR";
    public static final String EC_ANDNOT_NAME = "AND NOT";
    public static final String EC_ORNOT_NAME = "OR NOT";
    public static final String EC_LP_NAME = "(";
    public static final String EC_NOTLP_NAME = "NOT (";
    public static final String EC_RP_NAME = ")";

    /**
     * Marks variable references inside a value, the $x references that ParseObject stores apart
     * from the slot and value.
     */
    public static final String EC_VAR_MARKER = "$";

    /**
     * Background colour for expressions, given as red 224, green 225 and blue 175 on
     * java.awt.Color's 0–255 scale.
     */
    public static final Color EC_EXPR_COLOR = new Color(224, 225, 175);

}
