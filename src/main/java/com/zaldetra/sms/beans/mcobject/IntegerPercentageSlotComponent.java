/*
 * Integer field bounded to 0 through 100: typing a minus sign or a value above 100 is refused as
 * it happens.
 */
package com.zaldetra.sms.beans.mcobject;

public class IntegerPercentageSlotComponent extends IntegerSlotComponent {

    public IntegerPercentageSlotComponent() {
        setMaxValue(100);
        setMinValue(0);
    }
}
