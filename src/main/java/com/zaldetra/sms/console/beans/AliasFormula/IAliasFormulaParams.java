/*
 * Declares the string constants that this package's classes share as lookup keys. Interface fields
 * are implicitly public, static and final, so any class can read them without implementing the
 * interface. The values are fixed text, so a lookup only succeeds where the stored key matches
 * exactly.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

public interface IAliasFormulaParams {
	String TFE_TITLE_EDIT_DIALOG = "title.edit.dialog";
	String TFE_TITLE_NEW_DIALOG = "title.new.dialog";
	String TFE_TITLE_LIST_PANEL = "title.list.panel";
	String TFE_TIMES_NOTE = "times.note";
	String TFE_ALIAS_FORMULA_NOTE = "alias.formula.note";
	String TFE_TITLE_DELETE_CONFIRMATION = "title.delete.confirmation";
	String TFE_COLUMN_NAME = "column.name";
	String TFE_COLUMN_DESCRIPTION = "column.description";
	String TFE_TOOLTIP_CELL = "tooltip.cell";
	String TFE_TOOLTIP_NEW = "tooltip.new";
	String TFE_TOOLTIP_CLONE = "tooltip.clone";
	String TFE_TOOLTIP_EDIT = "tooltip.edit";
	String TFE_TOOLTIP_DELETE = "tooltip.delete";
	String TFE_TOOLTIP_COPY = "tooltip.copy";
	String TFE_TOOLTIP_PASTE = "tooltip.paste";
	String TFE_TOOLTIP_USAGES = "tooltip.usages";
	String TFE_BUTTON_SAVE = "button.save";
	String TFE_BUTTON_CANCEL = "button.cancel";
	String TFE_BUTTON_DELETE = "button.delete";
	String TFE_BUTTON_HELP = "button.help";
	String TFE_BUTTON_USAGES = "button.usages";
	String TFE_BUTTON_ADD_DATE = "button.add.date";
	String TFE_BUTTON_DELETE_DATE = "button.delete.date";
	String UNIQUE_NAME_PLAIN = "unique.name.plain";
	String UNIQUE_NAME_COUNT = "unique.name.count";
	String TFE_LABEL_CELL = "label.cell";
	String MSG_DELETE_CONFIRMATION = "msg.delete.confirmation";
	/**
	 * Unlike the keys above, this value mixes upper and lower case inside one segment, so a lookup
	 * must match that spelling exactly.
	 */
	String MSG_PRIMARY_CELL_DOWN = "msg.primaryCellIsDown";

	/**
	 * These two values use underscores rather than dots, so they form a naming family separate
	 * from the keys above.
	 */
	String PASSIVE_CELL_COLOR_PROPERTY = "passive_cell_color";
	String PASSIVE_CELL_FG_COLOR_PROPERTY = "passive_cell_fg_color";
}
