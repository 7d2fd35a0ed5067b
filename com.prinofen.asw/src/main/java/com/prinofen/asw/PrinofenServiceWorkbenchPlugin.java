/*
 * Acts as the plug-in's activator and shared access point. The constructor records the single
 * instance in a static field and loads an optional resource bundle, and the static getDefault and
 * getResourceString read that state for other classes. The icons named in the images array are
 * registered under their own names when the image registry is first built, each backed by a GIF in
 * this bundle's icons folder. getResourceString relies on the constructor having already run,
 * because it calls methods on getDefault() without a null check.
 */
package com.prinofen.asw;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin Controller.
 */
public class PrinofenServiceWorkbenchPlugin extends AbstractUIPlugin {
    /**
     * Each entry is both the image-registry key and the base name of the icon file, so adding an
     * icon means adding its name here and a matching .gif under icons/.
     */
    private static String[] images = new String[] {
        "action_close_editor",
        "action_copy",
        "action_delete",
        "action_delete_component",
        "action_delete_product",
        "action_delete_service_project",
        "action_derive_from_component",
        "action_manage_categories",
        "action_manage_project",
        "action_move_down",
        "action_move_left",
        "action_move_right",
        "action_move_up",
        "action_new_product",
        "action_new_project",
        "action_open_component_editor",
        "action_open_product_editor",
        "action_rebuild_cache",
        "action_reload_catalog",
        "action_reload_component",
        "action_reload_product",
        "action_restore_derivation_consistency_all",
        "action_restore_derivation_consistency",
        "action_save_component",
        "action_save_product",
        "action_sort",
        "asw-sw-logo",
        "asw-version-logo",
        "dot_blue",
        "dot_green",
        "dot_grey",
        "dot_red",
        "dot_white",
        "error",
        "file",
        "folder_blue",
        "folder_components",
        "folder_imports",
        "folder_products",
        "folder",
        "import_path",
        "sample",
        "search",
        "service_component",
        "service_component_development",
        "service_component_development_inconsistent",
        "service_component_active",
        "service_component_active_inconsistent",
        "service_component_phase_out",
        "service_component_phase_out_inconsistent",
        "service_component_end_of_life",
        "service_component_end_of_life_inconsistent",
        "service_product",
        "service_product_development",
        "service_product_active",
        "service_product_phase_out",
        "service_product_end_of_life",
        "service_project",
        "view_list",
        "view_tree",
        "wizard_empty"
    };
    
	//The shared instance.
	private static PrinofenServiceWorkbenchPlugin plugin;
	
	//Resource bundle.
	private ResourceBundle resourceBundle;
	
	/**
	 * The constructor.
	 */
	public PrinofenServiceWorkbenchPlugin() {
		super();
		// Stored before the bundle lookup so getDefault returns this instance as soon as the
		// plugin object exists.
		plugin = this;
		try {
			resourceBundle= ResourceBundle.getBundle("com.prinofen.prinofenServiceWorkbench.PrinofenServiceWorkbenchPluginResources");
		} catch (MissingResourceException x) {
			// A missing bundle is tolerated; getResourceString then falls back to returning the
			// key itself.
			resourceBundle = null;
		}
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static PrinofenServiceWorkbenchPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the string from the plugin's resource bundle,
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key) {
		// Throws NullPointerException if called before the plugin is constructed, since
		// getDefault() would still return null.
		ResourceBundle bundle= getDefault().getResourceBundle();
		try {
			// With no bundle, or with a key the bundle lacks, the key comes back unchanged, e.g.
			// getResourceString("title") yields "title".
			return (bundle != null) ? bundle.getString(key) : key;
		}
		catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#initializeImageRegistry(org.eclipse.jface.resource.ImageRegistry)
     */
    protected void initializeImageRegistry(ImageRegistry reg) {
        for (String imageName : images) {
            // For "dot_red" this resolves icons/dot_red.gif inside the com.prinofen.asw bundle and
            // stores it under the key "dot_red".
            ImageDescriptor id = AbstractUIPlugin.imageDescriptorFromPlugin(
                    "com.prinofen.asw",
                    "icons/"+imageName+".gif");
            reg.put(imageName, id);
        }
    }
}
