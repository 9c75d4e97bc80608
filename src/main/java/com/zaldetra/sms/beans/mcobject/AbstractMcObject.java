package com.zaldetra.sms.beans.mcobject;

import com.zaldetra.sms.util.BarocListParser;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.StringUtilities;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** data formats: 0 = raw slot values, 1 = formatted slot values */
public abstract class AbstractMcObject implements IMcObject {

    /**
     * A fixed "\n" rather than the platform line separator, so BAROC output is the same on every
     * platform.
     */
    private static String _newline = "\n";
    private static String _barocIndent = "\t";

    /** @see IMcObject#getHandle() */
    public abstract String getHandle();
    
    /** @see IMcObject#getMcClass() */
    public abstract McClass getMcClass();

    /** @see IMcObject#getCellId() */
    public abstract CellIdentifier getCellId();

    /** @see IMcObject#getMcObjectId() */
    public final String getMcObjectId() {
        // Joins the handle and the cell identifier. For example, handle "42" in cell "cellA" gives
        // "42@cellA". getCellId() must not return null.
        return (getHandle() + "@" + getCellId().getIdentifier());
    }

    /** @see IMcObject#getSlotValueByName(String) */
    public abstract String getSlotValueByName(String slotName);

    /** @see IMcObject#getSlotValue(int) */
    public abstract String getSlotValue(int slotOrdinal);

    /** @see IMcObject#getFormattedSlotValueByName(String) */
    public abstract String getFormattedSlotValueByName(String slotName);

    /** @see IMcObject#getFormattedSlotValue(int) */
    public abstract String getFormattedSlotValue(int slotOrdinal);

    /** @see IMcObject#getSlotNames() */
    public abstract String[] getSlotNames();

    /** @see IMcObject#getSlotValues() */
    public abstract String[] getSlotValues();

    /** @see IMcObject#getFormattedSlotValues() */
    public abstract String[] getFormattedSlotValues();

    public abstract String getBasicClassName();


    /** @see IMcObject#toXmlElement(Document) */
    public Element toXmlElement(Document document) {
        // Uses raw values for every slot, with no filtering.
        return toXmlElement(document, RAW_DATA, false);
    }

    /** @see IMcObject#toXmlElement(Document, int, boolean) */
    public Element toXmlElement(Document document, int dataFormat, boolean filterOutNonParsableSlot) {
        // The class name and each slot name become element names, so they must be valid XML names;
        // otherwise createElement throws a DOMException.
        Element mcObjectElement = document.createElement(this.getMcClass().getName());
        Iterator iter = this.getMcClass().getSlots().iterator();

        // skip the first slot which is 'class'
        iter.next();
        // With filtering on, a slot is kept only if it is parsed and the knowledge base cache
        // marks it as an import slot. Otherwise every slot is kept.
        McSlot slot = null;

        // application knowledge base cache
        McKbCache kbCache = McKbCache.getInstance();

        // Any dataFormat other than 0 or 1 leaves the element with no slot children.
        if (dataFormat == RAW_DATA) {
            // Starts at 1 because the first slot was consumed above, so i matches the ordinal of
            // the current slot in getSlots() order.
            int i=1;
            while (iter.hasNext()) {
                slot = (McSlot)iter.next();

                // skip the unparsed slot if required
                if (!filterOutNonParsableSlot || ((slot.getIsParsed()) && kbCache.getIsImportSlot(slot))) {
                    // create a slot element
                    String slotName = slot.getName();
                    Element slotElement = document.createElement(slotName);
                    mcObjectElement.appendChild(slotElement);

                    // A simple slot holds one text node. A list slot gets one LI child per item
                    // parsed from its BAROC list value.
                    if (slot.getTypeStructure() == TypeStructure.Simple) {
                        slotElement.appendChild(document.createTextNode(getSlotValue(i)));
                    }
                    else {
                        BarocListParser parser = StringUtilities.getBarocListParser(getSlotValue(i));
                        String listItemValue = null;
                        while (parser.hasNext()) {
                            listItemValue = parser.next();
                            Element listItemElement = document.createElement("LI");
                            slotElement.appendChild(listItemElement);
                            listItemElement.appendChild(document.createTextNode(listItemValue));
                        }
                    }
                }
                // Incremented even for slots the filter skipped, so later slots still read their
                // own values by ordinal.
                i++;
            }
        }
        else if (dataFormat == FORMATTED_DATA) {
            int i=1;
            while (iter.hasNext()) {
                slot = (McSlot)iter.next();

                // skip the unparsed slot if required
                if (!filterOutNonParsableSlot || ((slot.getIsParsed()) && kbCache.getIsImportSlot(slot))) {
                    // create a slot element
                    String slotName = slot.getName();
                    Element slotElement = document.createElement(slotName);
                    mcObjectElement.appendChild(slotElement);

                    if (slot.getTypeStructure() == TypeStructure.Simple) {
                        slotElement.appendChild(document.createTextNode(getFormattedSlotValue(i)));
                    }
                    else {
                        BarocListParser parser = StringUtilities.getBarocListParser(getFormattedSlotValue(i));
                        String listItemValue = null;
                        while (parser.hasNext()) {
                            listItemValue = parser.next();
                            Element listItemElement = document.createElement("LI");
                            slotElement.appendChild(listItemElement);
                            listItemElement.appendChild(document.createTextNode(listItemValue));
                        }
                    }
                }
                i++;
            }
        }

        return mcObjectElement;
    }

    /** @see IMcObject#toXmlElement(Document, int, boolean, Vector) */
    public Element toXmlElement(Document document, int dataFormat, boolean filterOutNonParsableSlot, Vector slotNames) {
        // check parameter's limits
        if (slotNames == null || slotNames.isEmpty()) {
            // A null or empty selection means every slot of the class, in class order.
            return this.toXmlElement(document, dataFormat, filterOutNonParsableSlot);
        }

        Element mcObjectElement = document.createElement(this.getMcClass().getName());

        // iterate through the slot option vector to create the XML document

        // application knowledge base cache
        McKbCache kbCache = McKbCache.getInstance();
       
        int length = slotNames.size();
        String slotName = null;
        McSlot slot = null;

        // RAW data
        if (dataFormat == RAW_DATA) {
            // Elements follow the order of slotNames, not the class slot order, and a repeated
            // name produces a repeated element. Entries must be non-null strings because of the
            // equals call below.
            for (int i = 0; i < length; i++) {
                slotName = (String) slotNames.elementAt(i);

                // the class slot is not written as an element
                if (slotName.equals("CLASS")) {
                    // The comparison is case-sensitive; only the exact name "CLASS" is skipped.
                    continue;
                }

                // get the slot definition for this slot
                slot = this.getMcClass().getSlotByName(slotName);

                // check if the slot definition is null. If it is null, then we
                // ignore this name and continue on to the next. If it's non null,
                // then we construct the element as normal.
                            
                // skip the unparsed slot if required
                if (slot != null && (!filterOutNonParsableSlot 
                    || ((slot.getIsParsed()) && kbCache.getIsImportSlot(slot)))) {

                    // create a slot element
                    Element slotElement = document.createElement(slotName);
                    mcObjectElement.appendChild(slotElement);

                    if (slot.getTypeStructure() == TypeStructure.Simple) {
                        slotElement.appendChild(document.createTextNode(getSlotValueByName(slotName)));
                    }
                    else {
                        BarocListParser parser = StringUtilities.getBarocListParser(this.getSlotValueByName(slotName));
                        String listItemValue = null;
                        while (parser.hasNext()) {
                            listItemValue = parser.next();
                            Element listItemElement = document.createElement("LI");
                            slotElement.appendChild(listItemElement);
                            listItemElement.appendChild(document.createTextNode(listItemValue));
                        }
                    }
                }
            }
        }
        // Formatted data
        else if (dataFormat == FORMATTED_DATA) {
            for (int i=0; i < length; i++) {
                slotName = (String)slotNames.elementAt(i);

                // the class slot is not written as an element
                if (slotName.equals("CLASS")) {
                    continue;
                }

                // get the slot definition for this slot
                slot = this.getMcClass().getSlotByName(slotName);
                
                // skip unknown slots, and the unparsed slot if required
                if (slot != null && (!filterOutNonParsableSlot
                    || ((slot.getIsParsed()) && kbCache.getIsImportSlot(slot)))) {
                    // create a slot element
                    Element slotElement = document.createElement(slotName);
                    mcObjectElement.appendChild(slotElement);

                    if (slot.getTypeStructure() == TypeStructure.Simple) {
                        slotElement.appendChild(document.createTextNode(getFormattedSlotValueByName(slotName)));
                    }
                    else {
                        BarocListParser parser = StringUtilities.getBarocListParser(this.getFormattedSlotValueByName(slotName));
                        String listItemValue = null;
                        while (parser.hasNext()) {
                            listItemValue = parser.next();
                            Element listItemElement = document.createElement("LI");
                            slotElement.appendChild(listItemElement);
                            listItemElement.appendChild(document.createTextNode(listItemValue));
                        }
                    }
                }
            }
        }
            
        return mcObjectElement;
    }

    /** @see IMcObject#toBarocString() */
    public String toBarocString() {
        // Uses raw values with no filtering.
        return toBarocString(RAW_DATA, false);
    }

    /** @see IMcObject#toBarocString(int, boolean) */
    public String toBarocString(int dataFormat, boolean filterOutNonParsableSlot) {
        StringBuffer sb = new StringBuffer();
        // Layout: the class name and ";", then one tab-indented "name=value;" line per slot, then
        // a line holding END. For class X with one non-string slot n=5 this gives
        // "X;\n\tn=5;\nEND".
        sb.append(this.getMcClass().getName());
        sb.append(";");

        String slotName = null;

        // application knowledge base cache
        McKbCache kbCache = McKbCache.getInstance();

        McSlot slot = null;
        String slotValue = null;
        Iterator iter = this.getMcClass().getSlots().iterator();
        if (dataFormat == RAW_DATA) {
            // The iterator is not advanced first here, so i starts at 0 and also counts the class
            // slot. The for header increments i even on continue, which keeps i aligned with the
            // getSlotValue ordinals.
            for (int i = 0; iter.hasNext(); i++) {
                slot = (McSlot)iter.next();

                // skip the unparsed slot if required
                if (!filterOutNonParsableSlot || ((slot.getIsParsed()) && kbCache.getIsImportSlot(slot))) {
                    slotName = slot.getName();
                    if (slotName.equals("CLASS")) {
                        continue;
                    }
                    slotValue = getSlotValue(i);

                    sb.append(_newline);
                    sb.append(_barocIndent);
                    sb.append(slotName);
                    sb.append("=");
                    // Only string-typed slots are quoted; values of other types are written
                    // exactly as stored.
                    if (slot.getValueType() == ValueType.String) {
                        if (slot.getTypeStructure() == TypeStructure.Simple) {
                            sb.append(StringUtilities.quote4Baroc(slotValue));
                        }
                        else {
                            sb.append(StringUtilities.quoteList4Baroc(slotValue));
                        }
                    }
                    else {
                        sb.append(slotValue);
                    }
                    sb.append(";");
                }
            }
        }
        else if (dataFormat == FORMATTED_DATA) {
            // Same ordinal rule as the raw branch: i counts every slot, including the class slot
            // that is skipped.
            for (int i = 0; iter.hasNext(); i++) {
                slot = (McSlot)iter.next();
                
                // skip the unparsed slot if required
                if (!filterOutNonParsableSlot || ((slot.getIsParsed()) && kbCache.getIsImportSlot(slot))) {
                    slotName = slot.getName();
                    if (slotName.equals("CLASS")) {
                        continue;
                    }
                    slotValue = getFormattedSlotValue(i);

                    sb.append(_newline);
                    sb.append(_barocIndent);
                    sb.append(slotName);
                    sb.append("=");
                    if (slot.getValueType() == ValueType.String) {
                        if (slot.getTypeStructure() == TypeStructure.Simple) {
                            sb.append(StringUtilities.quote4Baroc(slotValue));
                        }
                        else {
                            sb.append(StringUtilities.quoteList4Baroc(slotValue));
                        }
                    }
                    else {
                        sb.append(slotValue);
                    }
                    sb.append(";");
                }
            }
        }
        // The terminator is written even when no slot was kept, so an unknown dataFormat yields
        // just "Name;\nEND".
        sb.append(_newline);
        sb.append("END");

        return sb.toString();
    }

    /** @see IMcObject#toBarocString(int, boolean, Vector) */
    public String toBarocString(int dataFormat, boolean filterOutNonParsableSlot, Vector slotNames) {
        // check limits
        if (slotNames == null || slotNames.isEmpty()) {
            // A null or empty selection falls back to all slots, in class order.
            return this.toBarocString(dataFormat, filterOutNonParsableSlot);
        }

        StringBuffer sb = new StringBuffer();
        sb.append(this.getMcClass().getName());
        sb.append(";");

        int length = slotNames.size();
        String slotName = null;
        McSlot slot = null;
        String slotValue = null;

        // application knowledge base cache
        McKbCache kbCache = McKbCache.getInstance();

        if (dataFormat == RAW_DATA) {
            for (int i = 0; i < length; i++) {
                slotName = (String) slotNames.elementAt(i);

                // the class slot is not written as a slot
                if (slotName.equals("CLASS")) {
                    continue;
                }

                // get the slot definition for this slot
                slot = this.getMcClass().getSlotByName(slotName);

                // check if the slot definition is null. If it is null, then we
                // ignore this name and continue on to the next. If it's non null,
                // then we construct the element as normal.
                
                // skip the unparsed slot if required
                if (slot != null && (!filterOutNonParsableSlot 
                    || ((slot.getIsParsed()) && kbCache.getIsImportSlot(slot)))) {
                    // Names unknown to the class were dropped above, unlike the CSV selection,
                    // which keeps them as fields.
                    slotValue = getSlotValueByName(slotName);

                    sb.append(_newline);
                    sb.append(_barocIndent);
                    sb.append(slotName);
                    sb.append("=");
                    if (slot.getValueType() == ValueType.String) {
                        if (slot.getTypeStructure() == TypeStructure.Simple) {
                            sb.append(StringUtilities.quote4Baroc(slotValue));
                        }
                        else {
                            sb.append(StringUtilities.quoteList4Baroc(slotValue));
                        }
                    }
                    else {
                        sb.append(slotValue);
                    }
                    sb.append(";");
                }
            }
        }
        else if (dataFormat == FORMATTED_DATA) {
            for (int i = 0; i < length; i++) {
                slotName = (String) slotNames.elementAt(i);

                // the class slot is not written as a slot
                if (slotName.equals("CLASS")) {
                    continue;
                }

                // get the slot definition for this slot
                slot = this.getMcClass().getSlotByName(slotName);

                // check if the slot definition is null. If it is null, then we
                // ignore this name and continue on to the next. If it's non null,
                // then we construct the element as normal.
                
                // skip the unparsed slot if required
                if (slot != null && (!filterOutNonParsableSlot 
                    || ((slot.getIsParsed()) && kbCache.getIsImportSlot(slot)))) {
                    slotValue = getFormattedSlotValueByName(slotName);

                    sb.append(_newline);
                    sb.append(_barocIndent);
                    sb.append(slotName);
                    sb.append("=");
                    if (slot.getValueType() == ValueType.String) {
                        if (slot.getTypeStructure() == TypeStructure.Simple) {
                            sb.append(StringUtilities.quote4Baroc(slotValue));
                        }
                        else {
                            sb.append(StringUtilities.quoteList4Baroc(slotValue));
                        }
                    }
                    else {
                        sb.append(slotValue);
                    }
                    sb.append(";");
                }
            }
        }
        sb.append(_newline);
        sb.append("END");

        return sb.toString();
    }

    /** @see IMcObject#toCsvString() */
    public String toCsvString() {
        // Defaults to formatted values, whereas the XML and BAROC defaults use raw values.
        return toCsvString(FORMATTED_DATA, false);
    }

    /** @see IMcObject#toCsvString(int, boolean) */
    public String toCsvString(int dataFormat, boolean filterOutNonParsableSlot) {
        StringBuffer sb = new StringBuffer();
        String[] slotValues = null;
        if (dataFormat == FORMATTED_DATA) {
            slotValues = getFormattedSlotValues();
        }
        else if (dataFormat == RAW_DATA) {
            slotValues = getSlotValues();
        }

        Iterator iter = getMcClass().getSlots().iterator();

        boolean isFirst = true;

        // application knowledge base cache
        McKbCache kbCache = McKbCache.getInstance();

        // The value array and the slot iterator advance together, so the getter must return
        // exactly one value per slot in getSlots() order. dataFormat must be 0 or 1; any other
        // value leaves slotValues null.
        for(int i = 0; i < slotValues.length; i++) {
            McSlot slot = (McSlot)iter.next();

            // skip the unparsed slot if required, but always keep the 'class' slot
            if (!filterOutNonParsableSlot || ((slot.getIsParsed()) && kbCache.getIsImportSlot(slot))
                    || slot.getName().equals("CLASS")) {
                // Commas go only between fields. Values a and b give "a,b" after quoting, with no
                // leading or trailing comma.
                if (isFirst) {
                    sb.append(StringUtilities.quote4Csv(slotValues[i]));
                    isFirst = false;
                }
                else {
                    sb.append(",");
                    sb.append(StringUtilities.quote4Csv(slotValues[i]));
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * Debug form built from raw values. Names a and b with values 1 and 2 give "{, (a=[1]),
     * (b=[2])}". getSlotValues() must be at least as long as getSlotNames().
     */
    public String toString() {
        String selector = "{";
        String[] sNames = getSlotNames();
        String[] sValues = getSlotValues();
        for (int i=0; i < sNames.length; i++) {
            selector += (", (" + sNames[i] + "=["+sValues[i]+"])");
        }
        selector += "}";
        return selector;
    }

    /** @see IMcObject#toCsvString(int, boolean, Vector) */
    public String toCsvString(int dataFormat, boolean filterOutNonParsableSlot, Vector slotNames) {
        // check parameter's limits
        if (slotNames == null || slotNames.isEmpty()) {
            // A null or empty selection falls back to all slots, in class order.
            return this.toCsvString(dataFormat, filterOutNonParsableSlot);
        }

        int length = slotNames.size();
        // Sized for every requested name; entries for names that are filtered out stay null and
        // are never read.
        String[] slotValues = new String[length];
        StringBuffer sb = new StringBuffer();

        // application knowledge base cache
        McKbCache kbCache = McKbCache.getInstance();

        // formatted data
        if (dataFormat == FORMATTED_DATA) {
            // only a few slots are being requested.. only add these slot fields
            boolean isFirst = true;
            McSlot slot = null;
            String slotName = null;
            for (int i = 0; i < length; i++) {
                slotName = (String)slotNames.elementAt(i);

                // skip the unparsed slot if required
                if (filterOutNonParsableSlot) {
                    // Names unknown to the class are not filtered out; they are written as empty
                    // fields when their value is null. The class slot is always kept.
                    slot = getMcClass().getSlotByName(slotName);
                    // slots that can't be found and the 'class' slot are always kept
                    if (slot != null && (!(slot.getIsParsed()) || !kbCache.getIsImportSlot(slot)) && !slotName.equals("CLASS"))
                        continue;
                }

                // Fields follow the order of slotNames, one per kept name; a repeated name gives a
                // repeated field.
                slotValues[i] = getFormattedSlotValueByName(slotName);
                // A missing value still takes a field, so later columns keep their position.
                if (slotValues[i] == null) {
                    slotValues[i] = "";
                }

                // append the displayable portion of the field
                if (isFirst) {
                    sb.append(StringUtilities.quote4Csv(slotValues[i]));
                    isFirst = false;
                }
                else {
                    sb.append(",");
                    sb.append(StringUtilities.quote4Csv(slotValues[i]));
                }
            }
        }
        // raw data
        else if (dataFormat == RAW_DATA) {
            // only a few slots are being requested.. only add these slot fields
            boolean isFirst = true;
            McSlot slot = null;
            String slotName = null;
            for (int i = 0; i < length; i++) {
                slotName = (String)slotNames.elementAt(i);

                // skip the unparsed slot if required
                if (filterOutNonParsableSlot) {
                    slot = getMcClass().getSlotByName(slotName);
                    // slots that can't be found and the 'class' slot are always kept
                    if (slot != null && (!(slot.getIsParsed()) || !kbCache.getIsImportSlot(slot)) && !slotName.equals("CLASS"))
                        continue;
                }

                slotValues[i] = getSlotValueByName(slotName);
                if (slotValues[i] == null) {
                    slotValues[i] = "";
                }

                if (isFirst) {
                    sb.append(StringUtilities.quote4Csv(slotValues[i]));
                    isFirst = false;
                }
                else {
                    sb.append(",");
                    sb.append(StringUtilities.quote4Csv(slotValues[i]));
                }
            }
        }
        return sb.toString();
    }

}
