package nortavex;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of the
 * actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {
	
	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * Runs before the fill methods, which look these actions up by id, so any action they add must
	 * be registered here.
	 */
	protected void makeActions(final IWorkbenchWindow window) {
		// Creates the actions and registers them.
		// Registering is needed to ensure that key bindings work.
		// Registering also provides automatic disposal of the actions when
		// the window is closed.
		
		IWorkbenchAction action;
		
		action = ActionFactory.OPEN_PERSPECTIVE_DIALOG.create(window);
		register(action);
		
		action = ActionFactory.QUIT.create(window);
		register(action);
		
		action = ActionFactory.ABOUT.create(window);
		register(action);
	}

	protected void fillCoolBar(ICoolBarManager coolBar) {
		// Holds only the open-perspective action and goes into the cool bar as a single tool bar.
		IToolBarManager toolbar = new ToolBarManager(SWT.VERTICAL);
		
		IAction action = getAction(ActionFactory.OPEN_PERSPECTIVE_DIALOG.getId());
		toolbar.add(action);
		coolBar.add(toolbar);
	}
	
	protected void fillMenuBar(IMenuManager menuBar) {
		
		MenuManager applicationMenu = new MenuManager("Application");
		// Menus appear in the order they are added to the menu bar.
		menuBar.add(applicationMenu);
		
		// Quit
		applicationMenu.add(getAction(ActionFactory.QUIT.getId()));
		
		MenuManager perspectiveMenu = new MenuManager("Perspective");
		menuBar.add(perspectiveMenu);
		// Lists perspective shortcuts for the window this advisor fills.
		perspectiveMenu.add(ContributionItemFactory.PERSPECTIVES_SHORTLIST.create(getActionBarConfigurer().getWindowConfigurer().getWindow()));
		
		MenuManager updateMenu = new MenuManager("Update");
		menuBar.add(updateMenu);
		// Created here rather than in makeActions, so it has no key binding and no automatic
		// disposal.
		UpdateAction updateAction = new UpdateAction();
		updateAction.setText("Update Plugins");
		updateMenu.add(updateAction);
		
		// About menu
		updateMenu.add(getAction(ActionFactory.ABOUT.getId()));
	}
}
