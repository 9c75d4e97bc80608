package com.zaldetra.sms.console.components.administration.policyeditor.details;

import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

public class PolicySpinner extends JSpinner {
    public PolicySpinner(SpinnerModel aModel) {
        super(aModel);
    }

    public PolicySpinner() {
        super();
    }

    /**
     * Commits the edited value, ignoring a ParseException
     * caused by text that does not match the model.
     */
    @Override
    public void commitEdit() {
        // If the text does not parse, the model keeps its previous value and no exception reaches
        // the caller.
        try {
            super.commitEdit();
        }
        catch ( ParseException e ) {
            // wrong value entered
        }
    }

}
