package com.zaldetra.sms.console.framework;

/***********************************************************************
 * Miscellaneous constants related with the container.
 **********************************************************************/
public class ContainerConstants
{
   /**
    * The main folder for user personal use storage.
    */
   public static final String ECONSOLE_USER_DIR = ".econsole";

   /**
    * Resource file containing all menu items defined.
    */
   public static final String MENUITEMS_RESOURCE = "menuitems";

   /**
    * The console file menu.
    */
   public static final String FILE_MENU_KEY = "file.menu";

   /**
    * The console tools menu.
    */
   public static final String TOOLS_MENU_KEY = "tools.menu";

   /**
    * The console exit menu item.
    */
   public static final String EXIT_MENUITEM_KEY = "close.item";

   /**
    * The console edit menu.
    */
   public static final String EDIT_MENU_KEY = "edit.menu";

    /**
     * The console config menu item.
     */
    public static final String CONFIG_MENUITEM_KEY = "config.item";

    /**
     * The console about menu item.
     */
    public static final String ABOUT_MENUITEM_KEY = "about.item";

    /**
     * The console view menu.
     */
    public static final String VIEW_MENU_KEY = "view.menu";

    /**
     * The console help menu.
     */
    public static final String HELP_MENU_KEY = "help.menu";

    /**
     * The document in which are stored miscellaneous resources.
     */
    public static final String MISC_RESOURCE = "misc";

    /**
     * The 'OK' button.
     */
    public static final String OK_BUTTON_KEY = "ok.button";

    /**
     * The 'Apply' button.
     */
    public static final String APPLY_BUTTON_KEY = "apply.button";

    /**
     * The 'Cancel' button.
     */
    public static final String CANCEL_BUTTON_KEY = "cancel.button";

    /**
     * The console online help menu item.
     */
    public static final String ONLINE_HELP_KEY = "online.help.item";
    
    /**
     * Like the other keys here, this is a lookup key rather than shown text. Renaming it means
     * renaming the matching resource entry too, or the lookup no longer finds it.
     */
    public static final String CELL_CONFIG_MENUITEM_KEY = "cellconfig.item";

    public static final String CELL_EDIT = "";
    
}
