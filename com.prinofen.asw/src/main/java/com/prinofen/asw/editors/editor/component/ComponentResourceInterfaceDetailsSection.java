/*
 * Adds Derive and Override actions to the enabler and constraints trees of the resource interface
 * details section. Each tree gets its own pair of actions bound to that viewer; the
 * create*SpecificContents hooks make them, the create*SpecificMenu hooks put them in menus, and
 * the update*SpecificContents hooks enable or disable them. An action sets the declaration of the
 * selected constraint or conjunction, reloads it from input, restores its consistency, marks the
 * editor dirty and rechecks a service component input and its children.
 */
package com.prinofen.asw.editors.editor.component;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;
import com.prinofen.asw.editors.editor.shared.ResourceInterfaceDetailsSection;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Conjunction;
import com.prinofen.libasscl2.shared.ConstraintOrConjunction;
import com.prinofen.libasscl2.shared.Declaration;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.forms.editor.FormPage;

public class ComponentResourceInterfaceDetailsSection extends ResourceInterfaceDetailsSection {
	/**
	 * Actions bound to the enabler tree; null until createEnablerSpecificContents runs.
	 */
	protected Action mEnablerDeriveAction;
	protected Action mEnablerOverrideAction;
	
	protected Action mConstraintsDeriveAction;
	protected Action mConstraintsOverrideAction;
	

	public ComponentResourceInterfaceDetailsSection(FormPage page) {
		super(page);
	}

	/**
	 * Creates the enabler tree's pair; the menu and update hooks for that tree depend on these
	 * fields.
	 */
	@Override
	public void createEnablerSpecificContents() {
		mEnablerDeriveAction = new DeriveAction(enablerViewer);
		mEnablerOverrideAction = new OverrideAction(enablerViewer);			
	}

	@Override
	public void createConstraintsSpecificContents() {
		mConstraintsDeriveAction = new DeriveAction(constraintsViewer);
		mConstraintsOverrideAction = new OverrideAction(constraintsViewer);
	}

	/**
	 * The constraint actions must already exist, so createConstraintsSpecificContents has to run
	 * before this; the same order holds for the enabler pair.
	 */
	@Override
	public void createConstraintsSpecificMenu(MenuManager aMenuManager) {
		aMenuManager.add(mConstraintsDeriveAction);
		aMenuManager.add(mConstraintsOverrideAction);
	}

	@Override
	public void createEnablerSpecificMenu(MenuManager aMenuManager) {
		aMenuManager.add(mEnablerDeriveAction);
		aMenuManager.add(mEnablerOverrideAction);
	}

	/**
	 * Only applies the flags given by the caller to the constraint pair; it computes nothing.
	 */
	@Override
	public void updateConstraintsSpecificContents(boolean deriveEnabled, boolean overrideEnabled) {
		mConstraintsDeriveAction.setEnabled(deriveEnabled);
		mConstraintsOverrideAction.setEnabled(overrideEnabled);
	}

	@Override
	public void updateEnablerSpecificContents(boolean deriveEnabled, boolean overrideEnabled) {
		mEnablerDeriveAction.setEnabled(deriveEnabled);
		mEnablerOverrideAction.setEnabled(overrideEnabled);
	}

    /**
     * Derive on whichever tree it was built for, acting on that tree's first selected element,
     * which must be a ConstraintOrConjunction.
     */
    private class DeriveAction extends Action {
        private TreeViewer mTreeViewer;
        public DeriveAction(TreeViewer aTreeViewer) {
            this("Derive");
            mTreeViewer = aTreeViewer;
        }
        /**
         * Lets the public constructor fix the label to Derive before storing the viewer.
         */
        private DeriveAction(String text) {
            super(text);
        }
        public void run() {
        		Object selection = ((IStructuredSelection)mTreeViewer.getSelection()).getFirstElement();

        		try {
        			((ConstraintOrConjunction)selection).setDeclaration(Declaration.DERIVED);
        			// On a locked component setDeclaration has branched it, and input has followed
        			// the branch: the element is taken from it again, so that the branch is restored.
        			selection = input.getAttribute(((ConstraintOrConjunction)selection).getLocalID());
        			// A Conjunction is reset between setting DERIVED and restoring
        			// consistency. A plain constraint skips this step.
        			if(selection instanceof Conjunction)
        				((Conjunction)selection)._reset();
        			((ConstraintOrConjunction)selection).restoreConsistency();
        			
        			// The editor is marked dirty only once every step above succeeded; an
        			// AttributeChangeException skips it and the consistency checks.
        			markDirty();
					if(input instanceof ServiceComponent) {
						((ServiceComponent)input).checkConsistency();
	        			((ServiceComponent)input).checkConsistencyOfChildren();
					}
        		} catch (AttributeChangeException x) {
        			// Failures are logged at error level with the exception's own message.
        			Core.log(IStatus.ERROR,
        					x.getMessage(),
        					x, true);
        		}
        }
        
		/**
		 * Icon for the Derive entry, taken from the plugin image registry as dot_white.
		 */
		public ImageDescriptor getImageDescriptor() {
	        return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().getDescriptor("dot_white");
		}

    }
    
    /**
     * Same steps as DeriveAction but with OVERRIDDEN and without the Conjunction reset.
     */
    private class OverrideAction extends Action {
        private TreeViewer mTreeViewer;
        public OverrideAction(TreeViewer aTreeViewer) {
            this("Override");
            mTreeViewer = aTreeViewer;
        }
        private OverrideAction(String text) {
            super(text);
        }
        public void run() {
    			Object selection = ((IStructuredSelection)mTreeViewer.getSelection()).getFirstElement();
    			
    			try {
    				((ConstraintOrConjunction)selection).setDeclaration(Declaration.OVERRIDDEN);
    				selection = input.getAttribute(((ConstraintOrConjunction)selection).getLocalID());
        			((ConstraintOrConjunction)selection).restoreConsistency();

        			markDirty();
					if(input instanceof ServiceComponent) {
						((ServiceComponent)input).checkConsistency();
	        			((ServiceComponent)input).checkConsistencyOfChildren();
					}
    			} catch (AttributeChangeException x) {
    				Core.log(IStatus.ERROR,
    						x.getMessage(),
    						x, true);
                }
        }
        
		/**
		 * Override uses the dot_blue image, so the two entries differ by colour.
		 */
		public ImageDescriptor getImageDescriptor() {
	        return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().getDescriptor("dot_blue");
		}

    }
}
