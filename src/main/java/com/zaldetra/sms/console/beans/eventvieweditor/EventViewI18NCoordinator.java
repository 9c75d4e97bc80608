package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.II18NSite;

import java.util.ResourceBundle;

/**
 * Localization, i18n, coordinator. This class is a proxy of framework's i18n
 * functionality.
 *
 */
public class EventViewI18NCoordinator
{
    /**
     * Adds the stored bean to each resource lookup. Nothing is cached here, so every call goes to
     * the site.
     */
    private IConsoleBean _bean = null;
    private II18NSite _i18nSite = null;

    /** 
     * Constructor.
     *
     * @param bean          IConsoleBean.
     * @param i18nSite      II18NSite used to retrieve resource.
     */
    EventViewI18NCoordinator(IConsoleBean bean, II18NSite i18nSite)
    {
        _bean = bean;
        _i18nSite = i18nSite;
    }

    /**
     * Get resource.
     *
     * @param resourceName String naming the type of resource.
     * @return Resource bundle.
     */
    ResourceBundle getResource(String resourceName)
    {
        // EventViewCache and EventViewMsgCoordinator each fetch "errmsg" through this once, in
        // their constructors.
        return _i18nSite.getResource(_bean, resourceName);
    }
}
