package com.zaldetra.sms.console.beans.eventop.localaction;

import java.util.EventListener;

/**
 * Listener interface for receiving feedback events, either for display or
 * for writing to a destination directory.
 */
public interface FeedbackListener extends EventListener
{
    public void feedback(FeedbackEvent e);
    
    /**
     * Writes the feedback under destDir instead of showing it.
     */
    public void feedback(FeedbackEvent e, String destDir);
}
