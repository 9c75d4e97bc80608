/*
 * String constants for a timeframe editor, grouped by what they name: dialog titles, table
 * columns, tooltips, buttons, radio buttons, labels, messages, day, week and month names, and a
 * few layout and colour property names. Most values are resource-bundle lookup keys in a dotted
 * lowercase form, not the text that is displayed. DailyRecurrencePanel reads four of these keys as
 * string literals rather than through the constants. Changing a value here therefore needs the
 * same change in those literals and in the bundle entries.
 */
package com.zaldetra.sms.guilib.timeframe;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers add nothing,
 * and an implementing class can use the names unqualified.
 */
public interface ITimeframeParams
{
    // === DIALOG TITLE KEYS ===
    public static final String TFE_TITLE_EDIT_DIALOG = "title.edit.dialog";
    /**
     * ResourceBundle.getString throws MissingResourceException when a key has no entry, so every
     * value used in a lookup needs a matching entry in each bundle it is read from.
     */
    public static final String TFE_TITLE_NEW_DIALOG = "title.new.dialog";
    public static final String TFE_TITLE_LIST_PANEL = "title.list.panel";
    public static final String TFE_TIMES_NOTE = "times.note";
    public static final String TFE_TITLE_RECURRENCE_PATTERN = "title.recurrence.pattern";
    public static final String TFE_TITLE_RECURRENCE_RANGE = "title.recurrence.range";
    public static final String TFE_TITLE_DELETE_CONFIRMATION = "title.delete.confirmation";

    // === COLUMN KEYS ===
    public static final String TFE_COLUMN_NAME = "column.name";
    /**
     * Column keys name the table headings and follow the same column.* pattern as the name column
     * above.
     */
    public static final String TFE_COLUMN_DESCRIPTION = "column.description";

    // === TOOLTIP KEYS ===
    public static final String TFE_TOOLTIP_CELL = "tooltip.cell";
    /**
     * Each tooltip key pairs with an action of the same word among the button keys below, such as
     * tooltip.delete and button.delete, but the two are separate entries.
     */
    public static final String TFE_TOOLTIP_NEW = "tooltip.new";
    public static final String TFE_TOOLTIP_CLONE = "tooltip.clone";
    public static final String TFE_TOOLTIP_EDIT = "tooltip.edit";
    public static final String TFE_TOOLTIP_DELETE = "tooltip.delete";
    public static final String TFE_TOOLTIP_COPY = "tooltip.copy";
    public static final String TFE_TOOLTIP_PASTE = "tooltip.paste";
    public static final String TFE_TOOLTIP_USAGES = "tooltip.usages";

    // === BUTTON KEYS ===
    public static final String TFE_BUTTON_SAVE = "button.save";
    /**
     * Button keys share the button.* prefix; add.date and delete.date are two-part suffixes, not
     * nested keys.
     */
    public static final String TFE_BUTTON_CANCEL = "button.cancel";
    public static final String TFE_BUTTON_DELETE = "button.delete";
    public static final String TFE_BUTTON_HELP = "button.help";
    public static final String TFE_BUTTON_USAGES = "button.usages";
    public static final String TFE_BUTTON_ADD_DATE = "button.add.date";
    public static final String TFE_BUTTON_DELETE_DATE = "button.delete.date";

    // === RADIO KEYS ===
    public static final String TFE_RADIO_DAILY = "radio.daily";
    public static final String TFE_RADIO_WEEKLY = "radio.weekly";
    public static final String TFE_RADIO_MONTHLY = "radio.monthly";
    public static final String TFE_RADIO_YEARLY = "radio.yearly";
    /**
     * The constant name drops the dot that the value "radio.date.list" keeps, so search by value
     * rather than by constant name when tracing its use.
     */
    public static final String TFE_RADIO_DATELIST = "radio.date.list";

    // === LABEL KEYS ===
    public static final String TFE_LABEL_CELL = "label.cell";
    public static final String TFE_LABEL_DAY = "label.day";
    /**
     * "label.day" and "label.days" differ only in the final letter and are separate entries;
     * DailyRecurrencePanel shows label.days after its day-count field.
     */
    public static final String TFE_LABEL_DAYS = "label.days";
    public static final String TFE_LABEL_EVERY = "label.every";
    /**
     * DailyRecurrencePanel uses this key as the text of its every-weekday radio button.
     */
    public static final String TFE_LABEL_EVERY_WEEKDAY = "label.every.weekday";
    public static final String TFE_LABEL_OF_EVERY = "label.of.every";
    public static final String TFE_LABEL_RECUR_EVERY = "label.recur.every";
    public static final String TFE_LABEL_WEEKS_ON = "label.weeks.on";
    public static final String TFE_LABEL_OF = "label.of";
    public static final String TFE_LABEL_MONTHS = "label.months";
    public static final String TFE_LABEL_THE = "label.the";
    public static final String TFE_LABEL_DATE = "label.date";
    public static final String TFE_LABEL_START = "label.start";
    public static final String TFE_LABEL_END = "label.end";
    public static final String TFE_LABEL_OCCURRENCES = "label.occurrences";
    public static final String TFE_LABEL_NEVER = "label.never";
    public static final String TFE_LABEL_ON_A_DATE = "label.on.a.date";
    public static final String TFE_LABEL_ON_DAY_OF_THE_WEEK = "label.on.day.of.the.week";
    /**
     * DailyRecurrencePanel uses this key as the text of its every-N-days radio button.
     */
    public static final String TFE_LABEL_REPEAT_CYCLE_LENGTH = "label.repeat.cycle.length";
    public static final String TFE_LABEL_DAY_WITHIN_MONTH = "label.day.within.month";
    /**
     * "label.weekday" is distinct from "label.every.weekday" and "time.weekdays"; all three values
     * differ, so each names its own entry.
     */
    public static final String TFE_LABEL_WEEKDAY = "label.weekday";
    public static final String TFE_LABEL_MONTH = "label.month";
    public static final String TFE_LABEL_OCCURRENCE = "label.occurrence";
    public static final String TFE_LABEL_WEEKS = "label.weeks";
    public static final String TFE_LABEL_DAY_FIELD = "label.day.field";
    public static final String TFE_LABEL_ON_THESE_DAYS = "label.on.these.days";

    // === MESSAGE KEYS ===
    public static final String MSG_NAME_CONFLICT = "msg.name.conflict";
    public static final String MSG_NAME_BLANK = "msg.name.blank";
    public static final String MSG_DELETE_CONFIRMATION = "msg.delete.confirmation";
    /**
     * DailyRecurrencePanel.validateData shows this message when every-N-days mode has an empty or
     * zero count.
     */
    public static final String MSG_INVALID_NUMERIC = "msg.invalid.numeric";
    public static final String MSG_NEED_SELECTION = "msg.need.selection";
    public static final String MSG_INVALID_TIME = "msg.invalid.time";
    public static final String MSG_INVALID_DAYS = "msg.invalid.days";
    public static final String MSG_INVALID_DURATION = "msg.invalid.duration";
    public static final String MSG_INVALID_END_DATE = "msg.invalid.end.date";
    public static final String MSG_INVALID_DATE = "msg.invalid.date";

    /**
     * This key uses camelCase instead of dots between words. Keys are case sensitive, so
     * "msg.uneditabletimeframe" would not match it.
     */
    public static final String MSG_UNEDITABLE_TIMEFRAME = "msg.uneditableTimeframe";

    // === DAY OF WEEK KEYS ===
    public static final String TFE_LABEL_SUN = "label.sun";
    /**
     * There are seven day keys, one per weekday, each a three-letter lowercase abbreviation after
     * label.
     */
    public static final String TFE_LABEL_MON = "label.mon";
    public static final String TFE_LABEL_TUE = "label.tue";
    public static final String TFE_LABEL_WED = "label.wed";
    public static final String TFE_LABEL_THU = "label.thu";
    public static final String TFE_LABEL_FRI = "label.fri";
    public static final String TFE_LABEL_SAT = "label.sat";

    // === WEEK KEYS ===
    public static final String TFE_LABEL_1ST = "label.1st";
    /**
     * The week keys are four numbered ordinals plus "label.last", five entries in all.
     */
    public static final String TFE_LABEL_2ND = "label.2nd";
    public static final String TFE_LABEL_3RD = "label.3rd";
    public static final String TFE_LABEL_4TH = "label.4th";
    public static final String TFE_LABEL_LAST = "label.last";

    // === MONTH KEYS ===
    public static final String TFE_LABEL_JAN = "label.jan";
    /**
     * There are twelve month keys, each a three-letter lowercase abbreviation after label.
     */
    public static final String TFE_LABEL_FEB = "label.feb";
    public static final String TFE_LABEL_MAR = "label.mar";
    public static final String TFE_LABEL_APR = "label.apr";
    public static final String TFE_LABEL_MAY = "label.may";
    public static final String TFE_LABEL_JUN = "label.jun";
    public static final String TFE_LABEL_JUL = "label.jul";
    public static final String TFE_LABEL_AUG = "label.aug";
    public static final String TFE_LABEL_SEP = "label.sep";
    public static final String TFE_LABEL_OCT = "label.oct";
    public static final String TFE_LABEL_NOV = "label.nov";
    public static final String TFE_LABEL_DEC = "label.dec";

    // === TIME KEYS ===
    public static final String TFE_TIME_WEEKDAYS = "time.weekdays";
    public static final String TFE_TIME_WEEKSTART = "time.weekstart";

    // === INTERNALIZATION KEYS ===
    public static final String UNIQUE_NAME_PLAIN = "unique.name.plain";
    public static final String UNIQUE_NAME_COUNT = "unique.name.count";

    public static final String LAYOUT_ORDER_MONTHLY_P1 = "layout.order.monthly.p1";
    public static final String LAYOUT_ORDER_MONTHLY_P2 = "layout.order.monthly.p2";
    public static final String LAYOUT_ORDER_YEARLY_P1 = "layout.order.yearly.p1";
    public static final String LAYOUT_ORDER_YEARLY_P2 = "layout.order.yearly.p2";
    /**
     * This is another camelCase key, so its exact capitalisation must be kept in any bundle that
     * defines it.
     */
    public static final String MSG_PRIMARY_CELL_DOWN = "msg.primaryCellIsDown";
    /**
     * These two values use underscores rather than dots, a different form from the keys above;
     * wherever they are looked up, the exact spelling has to match.
     */
    public static final String PASSIVE_CELL_COLOR_PROPERTY = "passive_cell_color";
    public static final String PASSIVE_CELL_FG_COLOR_PROPERTY = "passive_cell_fg_color";
}
