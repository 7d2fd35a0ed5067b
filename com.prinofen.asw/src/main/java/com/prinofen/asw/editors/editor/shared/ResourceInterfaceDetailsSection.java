/*
 * Shows and edits one resource interface picked in a master list: a name and description pair,
 * plus two trees rooted at the interface's constraints conjunction and at its enabler.
 * selectionChanged stores the picked interface and calls refresh, which reloads the texts and both
 * viewers, sets editability from the interface's declaration and recomputes every tree action's
 * enabled state. Text edits mark the part dirty and are committed on focus loss, writing name and
 * description back to the model. The commit flag is set while writing, so attributeChangedEvent
 * marks the part stale only for changes that arrive outside a commit. Each tree gets its own
 * action instances, and their enabled state follows the selected item's declaration, type and
 * position. Subclasses can add actions and menu entries through empty hook methods and get derive
 * and override flags on each selection change.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.actions.OpenEditorAction;
import com.prinofen.asw.core.Core;
import com.prinofen.asw.wizards.newConstraint.EditConstraintWizard;
import com.prinofen.asw.wizards.newConstraint.NewConstraintWizard;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Conjunction;
import com.prinofen.libasscl2.shared.Constraint;
import com.prinofen.libasscl2.shared.ConstraintOrConjunction;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.libasscl2.shared.Function;
import com.prinofen.libasscl2.shared.Operator;
import com.prinofen.libasscl2.shared.ResourceInterface;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Details part for one ResourceInterface: its name, its description, and two trees for its
 * constraints and its enabler. Both trees use the same action classes, with separate instances
 * bound to each viewer. Throughout, only items declared NEW or OVERRIDDEN may be changed by the
 * actions.
 */
public class ResourceInterfaceDetailsSection extends ServiceEditorDetailsPart {
	/**
	 * The interface on display. It stays null until selectionChanged gets a ResourceInterface. The
	 * content providers read it directly, so it must be set before either viewer asks for
	 * elements.
	 */
	protected ResourceInterface resource = null;

	protected Section interfaceSection;

	protected Composite interfaceClient;

	protected Label nameLabel;

	protected Text nameText;

	protected Label descriptionLabel;

	protected Text descriptionText;

	protected Section enablerSection;

	protected Composite enablerClient;

	protected Tree enablerTree;

	/**
	 * Its input is the resource, but EnablerContentProvider ignores the input and reads the
	 * enabler from the resource field.
	 */
	protected TreeViewer enablerViewer;

	/**
	 * Enabler tree actions, all bound to enablerViewer. updateEnablerMenu enables or disables them
	 * on each selection change and on each refresh.
	 */
	private Action mEnablerAddConstraintAction;

	private Action mEnablerAddAndAction;

	private Action mEnablerAddOrAction;

	private Action mEnablerEditConstraintAction;

	private Action mEnablerEditAndAction;

	private Action mEnablerEditOrAction;

	private Action mEnablerDeleteAction;

	private Action mEnablerUpAction;

	private Action mEnablerIndentAction;

	private Action mEnablerDownAction;

	private Action mEnablerUnindentAction;

	private Action mEnablerOpenAction;

	private Action mEnablerCopyDescAction;

	protected Section constraintsSection;

	protected Composite constraintsClient;

	protected Tree constraintsTree;

	protected TreeViewer constraintsViewer;

	/**
	 * Constraints tree actions, all bound to constraintsViewer. updateConstraintsMenu keeps their
	 * enabled state in step with the selection.
	 */
	private Action mConstraintsAddConstraintAction;

	private Action mConstraintsAddAndAction;

	private Action mConstraintsAddOrAction;

	private Action mConstraintsEditConstraintAction;

	private Action mConstraintsEditAndAction;

	private Action mConstraintsEditOrAction;

	private Action mConstraintsDeleteAction;

	private Action mConstraintsUpAction;

	private Action mConstraintsIndentAction;

	private Action mConstraintsDownAction;

	private Action mConstraintsUnindentAction;

	private Action mConstraintsOpenAction;

	private Action mConstraintsCopyDescAction;

	/**
	 * Built and filled once in addContextMenu. The menu content is fixed, and only the actions'
	 * enabled state changes afterwards.
	 */
	private MenuManager mConstraintsMenuManager;

	private MenuManager mEnablerMenuManager;

	/**
	 * Created lazily by getDescriptionFocusListener and then reused. refresh removes and re-adds
	 * this same instance, so it depends on the object staying the same.
	 */
	private FocusListener mDescriptionFocus;

	private FocusListener mNameFocus;

	public ResourceInterfaceDetailsSection(FormPage page) {
		super(page);
	}

	/**
	 * Builds three stacked sections in a one-column grid: interface details, constraints and
	 * enabler. The order of steps matters, because every action must exist before addContextMenu
	 * puts it into a menu and before the double-click handlers are bound to the edit actions.
	 */
	@Override
	public void createContents(Composite parent) {
		super.createContents(parent);

		// Set the layout for this client
		parent.setLayout(new GridLayout());

		// Create the resource interface section
		interfaceSection = toolkit.createSection(parent, Section.TITLE_BAR);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// A zero width hint keeps the content from dictating the section's preferred width, so long
		// text cannot stretch the form. The fill style still sizes it from the layout; its height
		// is that of the name and description.
		data.widthHint = 0;
		interfaceSection.setLayoutData(data);
		interfaceSection.setText("Resource Interface Details");
		interfaceSection
						.setToolTipText("Select one resource interface from the list on the\n"
										+ "left side and you will see the resource interface's\n"
										+ "details here.");

		interfaceClient = toolkit.createComposite(interfaceSection);
		interfaceSection.setClient(interfaceClient);
		interfaceClient.setLayout(new GridLayout(2, false));

		nameLabel = toolkit.createLabel(interfaceClient, "Name:");
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		nameLabel.setLayoutData(data);

		// Its zero width hint does the same job as the section's: the name cannot widen the form.
		nameText = toolkit.createText(interfaceClient, "", SWT.SINGLE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 0;
		nameText.setLayoutData(data);
		// Edits mark the part dirty only while it is not stale. Text that refresh loads after an
		// outside change has marked the part stale is therefore not taken as a user edit.
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!isStale())
					markDirty();
			}
		});
		// Leaving the field writes name and description into the model at once through
		// commit(false), without waiting for the editor's save.
		nameText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (isDirty())
					commit(false);
			}
		});

		descriptionLabel = toolkit.createLabel(interfaceClient,
						"Description:");
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
						| GridData.VERTICAL_ALIGN_BEGINNING);
		descriptionLabel.setLayoutData(data);

		// A wrapping, scrolling multi-line field. Its height hint fixes it at 100 pixels, and its
		// zero width hint keeps long text from widening the form.
		descriptionText = toolkit.createText(interfaceClient, "",
						SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = 100;
		data.widthHint = 0;
		descriptionText.setLayoutData(data);
		descriptionText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!isStale())
					markDirty();
			}
		});
		descriptionText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (isDirty())
					commit(false);
			}
		});
		// The forms toolkit draws its flat borders only around the children of the composite
		// passed here. Each client composite therefore gets its own call after its widgets exist.
		toolkit.paintBordersFor(interfaceClient);

		// Create the constraints section
		constraintsSection = toolkit.createSection(parent, Section.TITLE_BAR);
		// FILL_BOTH lets both tree sections grab the spare vertical space. The zero height hint
		// stops their preferred height from following the number of tree items, so the two
		// sections share the leftover space instead.
		data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 0;
		constraintsSection.setLayoutData(data);
		constraintsSection.setText("Constraints");
		constraintsSection
						.setToolTipText("Constraints specify the resource interface. Only\n"
										+ "resources that meet the defined constraints can be\n"
										+ "used for this resource interface. The AND and OR\n"
										+ "conjunctions can be used to build complex specifications.");

		constraintsClient = toolkit.createComposite(constraintsSection);
		constraintsSection.setClient(constraintsClient);
		constraintsClient.setLayout(new GridLayout(1, false));

		constraintsTree = toolkit.createTree(constraintsClient, SWT.SINGLE);
		constraintsTree.setLayoutData(new GridData(GridData.FILL_BOTH));
		constraintsViewer = new TreeViewer(constraintsTree);
		constraintsViewer.setContentProvider(new ConstraintsContentProvider());
		// The enabler tree uses the same label provider class, so both trees draw declarations
		// with the same colour dots.
		constraintsViewer.setLabelProvider(new ConstraintsLabelProvider());

		// Edit, add and delete actions are created before the subclass hook, so a subclass's
		// createConstraintsSpecificContents runs after these already exist.
		mConstraintsAddConstraintAction = new AddConstraintAction(
						constraintsViewer);
		mConstraintsAddAndAction = new AddAndAction(constraintsViewer);
		mConstraintsAddOrAction = new AddOrAction(constraintsViewer);
		mConstraintsEditConstraintAction = new EditConstraintAction(
						constraintsViewer);
		mConstraintsEditAndAction = new EditAndAction(constraintsViewer);
		mConstraintsEditOrAction = new EditOrAction(constraintsViewer);
		mConstraintsDeleteAction = new DeleteAction(constraintsViewer);

		// give subclasses an opportunity to add actions themselves
		createConstraintsSpecificContents();

		// The ordering, copy and open actions are created only after the hook runs.
		mConstraintsUpAction = new UpAction(constraintsViewer);
		mConstraintsIndentAction = new IdentAction(constraintsViewer);
		mConstraintsDownAction = new DownAction(constraintsViewer);
		mConstraintsUnindentAction = new UnIdentAction(constraintsViewer);
		mConstraintsCopyDescAction = new CopyDescriptionAction(
						constraintsViewer);
		mConstraintsOpenAction = new OpenAction(constraintsViewer);
		toolkit.paintBordersFor(constraintsClient);

		// Create the enabler section
		enablerSection = toolkit.createSection(parent, Section.TITLE_BAR);
		data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 0;
		enablerSection.setLayoutData(data);
		enablerSection.setText("Enabler");
		enablerSection
						.setToolTipText("Use the enabler for resource interfaces that should\n"
										+ "be used only under certain conditions. The default is\n"
										+ "true what means the resource interface is to be used.\n"
										+ "Example: Enable the resource interface \u201enightly full\n"
										+ "backup\u201c only if the configuration parameter is set to\n"
										+ "\u201epremium\u201c.");

		enablerClient = toolkit.createComposite(enablerSection);
		enablerSection.setClient(enablerClient);
		enablerClient.setLayout(new GridLayout(1, false));

		enablerTree = toolkit.createTree(enablerClient, SWT.SINGLE);
		enablerTree.setLayoutData(new GridData(GridData.FILL_BOTH));
		enablerViewer = new TreeViewer(enablerTree);
		enablerViewer.setContentProvider(new EnablerContentProvider());
		// The enabler tree has its own content provider but shares the label provider class with
		// the constraints tree.
		enablerViewer.setLabelProvider(new ConstraintsLabelProvider());

		mEnablerAddConstraintAction = new AddConstraintAction(enablerViewer);
		mEnablerAddAndAction = new AddAndAction(enablerViewer);
		mEnablerAddOrAction = new AddOrAction(enablerViewer);
		mEnablerEditConstraintAction = new EditConstraintAction(enablerViewer);
		mEnablerEditAndAction = new EditAndAction(enablerViewer);
		mEnablerEditOrAction = new EditOrAction(enablerViewer);
		// Same ordering as for the constraints tree: the subclass hook runs after edit, add and
		// delete exist and before move, copy and open do.
		mEnablerDeleteAction = new DeleteAction(enablerViewer);

		// give subclasses an opportunity to add actions themselves
		createEnablerSpecificContents();

		mEnablerUpAction = new UpAction(enablerViewer);
		mEnablerIndentAction = new IdentAction(enablerViewer);
		mEnablerDownAction = new DownAction(enablerViewer);
		mEnablerUnindentAction = new UnIdentAction(enablerViewer);
		mEnablerCopyDescAction = new CopyDescriptionAction(enablerViewer);
		mEnablerOpenAction = new OpenAction(enablerViewer);

		toolkit.paintBordersFor(enablerClient);

		// This must run after all action fields above are assigned, because it adds them to the
		// menus and registers the selection listeners that update them.
		addContextMenu();

		// A double-click in either tree runs that tree's Edit Constraint action, subject to the
		// same check that enables the menu entry.
		addMouseDoubleClick(enablerTree, enablerViewer,mEnablerEditConstraintAction);
		addMouseDoubleClick(constraintsTree, constraintsViewer,mConstraintsEditConstraintAction);
	}

	/**
	 * Binds a double-click on aTree to aAction. The action runs only if canEditConstraint accepts
	 * the first selected element of aViewer. Any exception thrown while checking or running is
	 * logged through Core.log and not passed on.
	 */
	private void addMouseDoubleClick(Tree aTree,final TreeViewer aViewer,final Action aAction) {
		aTree.addMouseListener(new MouseAdapter(){
			public void mouseDoubleClick(MouseEvent e) {
				// With nothing selected this is null; canEditConstraint then throws, and the catch
				// below logs the exception.
				ConstraintOrConjunction selection = (ConstraintOrConjunction) ((IStructuredSelection)aViewer.getSelection()).getFirstElement();
				try{
					if(canEditConstraint(selection)) aAction.run();
				}catch (Exception x) {
					Core.log(IStatus.ERROR, x.getMessage(), x, true);
				}
			}
			
		});
	}

	/**
	 * An empty hook for subclasses. createContents calls it after the enabler tree's edit, add and
	 * delete actions exist and before its move, copy and open actions are created.
	 */
	public void createEnablerSpecificContents() {

	}

	/**
	 * The constraints-tree counterpart of createEnablerSpecificContents, called at the same point
	 * in createContents.
	 */
	public void createConstraintsSpecificContents() {

	}

	/**
	 * addContextMenu calls this after the open and copy entries and their separator, and before
	 * Delete. Entries a subclass adds here therefore appear between those groups.
	 */
	public void createConstraintsSpecificMenu(MenuManager aMenuManager) {

	}

	/**
	 * The enabler counterpart of createConstraintsSpecificMenu; its entries appear in the same
	 * place in the enabler tree's menu.
	 */
	public void createEnablerSpecificMenu(MenuManager aMenuManager) {

	}

	/**
	 * Called on every selection change with the derive (OVERRIDDEN) and override
	 * (DERIVED) flags. Both are false when nothing is selected.
	 */
	public void updateConstraintsSpecificContents(boolean deriveEnabled,
					boolean overrideEnabled) {

	}

	/**
	 * The enabler-tree counterpart of updateConstraintsSpecificContents. updateEnablerMenu calls
	 * it with the same flag rules.
	 */
	public void updateEnablerSpecificContents(boolean deriveEnabled,
					boolean overrideEnabled) {

	}

	/**
	 * Attaches one context menu per tree, then fills each in a fixed order: edit entries, open and
	 * copy, subclass entries, delete, add entries, and move and indent entries. Separators split
	 * the groups. The order of the add calls is the order on screen.
	 */
	private void addContextMenu() {
		/* add context menu to the tree */
		mConstraintsMenuManager = new MenuManager();
		mEnablerMenuManager = new MenuManager();

		constraintsTree.setMenu(mConstraintsMenuManager
						.createContextMenu(constraintsTree));
		enablerTree.setMenu(mEnablerMenuManager.createContextMenu(enablerTree));

		mEnablerMenuManager.add(mEnablerEditConstraintAction);
		mEnablerMenuManager.add(mEnablerEditAndAction);
		mEnablerMenuManager.add(mEnablerEditOrAction);
		mEnablerMenuManager.add(new Separator());
		mEnablerMenuManager.add(mEnablerOpenAction);
		mEnablerMenuManager.add(mEnablerCopyDescAction);
		mEnablerMenuManager.add(new Separator());

		createEnablerSpecificMenu(mEnablerMenuManager);

		mEnablerMenuManager.add(mEnablerDeleteAction);
		mEnablerMenuManager.add(new Separator());
		mEnablerMenuManager.add(mEnablerAddConstraintAction);
		mEnablerMenuManager.add(mEnablerAddAndAction);
		mEnablerMenuManager.add(mEnablerAddOrAction);
		mEnablerMenuManager.add(new Separator());
		mEnablerMenuManager.add(mEnablerUpAction);
		mEnablerMenuManager.add(mEnablerDownAction);
		mEnablerMenuManager.add(mEnablerIndentAction);
		mEnablerMenuManager.add(mEnablerUnindentAction);

		mConstraintsMenuManager.add(mConstraintsEditConstraintAction);
		mConstraintsMenuManager.add(mConstraintsEditAndAction);
		mConstraintsMenuManager.add(mConstraintsEditOrAction);
		mConstraintsMenuManager.add(new Separator());
		mConstraintsMenuManager.add(mConstraintsOpenAction);
		mConstraintsMenuManager.add(mConstraintsCopyDescAction);
		mConstraintsMenuManager.add(new Separator());

		createConstraintsSpecificMenu(mConstraintsMenuManager);

		mConstraintsMenuManager.add(mConstraintsDeleteAction);
		mConstraintsMenuManager.add(new Separator());
		mConstraintsMenuManager.add(mConstraintsAddConstraintAction);
		mConstraintsMenuManager.add(mConstraintsAddAndAction);
		mConstraintsMenuManager.add(mConstraintsAddOrAction);
		mConstraintsMenuManager.add(new Separator());
		mConstraintsMenuManager.add(mConstraintsUpAction);
		mConstraintsMenuManager.add(mConstraintsDownAction);
		mConstraintsMenuManager.add(mConstraintsIndentAction);
		mConstraintsMenuManager.add(mConstraintsUnindentAction);

		// Each selection change recomputes the enabled state of the constraints actions. refresh
		// also calls the update directly, so the state is right after new input is loaded.
		constraintsViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				updateConstraintsMenu();
			}

		});

		enablerViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				updateEnablerMenu();
			}

		});
	}

	/**
	 * Reads the first selected element of the enabler viewer. With none, every action is disabled
	 * and the hook gets false, false. Otherwise each action is enabled by its own check. For
	 * example, a NEW constraint under a NEW root conjunction with a later sibling gets Edit
	 * Constraint, Delete and Down enabled, Add and AND/OR edits disabled because it is a
	 * Constraint, and Unindent disabled because it has no grandparent.
	 */
	private void updateEnablerMenu() {
		Object selection = ((IStructuredSelection) enablerViewer.getSelection())
						.getFirstElement();
		if (selection == null) {
			mEnablerEditConstraintAction.setEnabled(false);
			mEnablerEditAndAction.setEnabled(false);
			mEnablerEditOrAction.setEnabled(false);
			mEnablerOpenAction.setEnabled(false);
			mEnablerCopyDescAction.setEnabled(false);
			updateEnablerSpecificContents(false, false);
			mEnablerDeleteAction.setEnabled(false);
			mEnablerAddConstraintAction.setEnabled(false);
			mEnablerAddAndAction.setEnabled(false);
			mEnablerAddOrAction.setEnabled(false);
			mEnablerUpAction.setEnabled(false);
			mEnablerDownAction.setEnabled(false);
			mEnablerIndentAction.setEnabled(false);
			mEnablerUnindentAction.setEnabled(false);
		} else {
			ConstraintOrConjunction selectedConstraint = (ConstraintOrConjunction) selection;
			mEnablerEditConstraintAction
							.setEnabled(canEditConstraint(selectedConstraint));
			mEnablerEditAndAction.setEnabled(canEditAnd(selectedConstraint));
			mEnablerEditOrAction.setEnabled(canEditOr(selectedConstraint));
			mEnablerOpenAction.setEnabled(canCopyOrOpen(selectedConstraint));
			mEnablerCopyDescAction.setEnabled(canCopyOrOpen(selectedConstraint));
			updateEnablerDerivedOrOverridden(selectedConstraint);
			mEnablerDeleteAction.setEnabled(canDelete(selectedConstraint));
			mEnablerAddConstraintAction.setEnabled(canAdd(selectedConstraint));
			mEnablerAddAndAction.setEnabled(canAdd(selectedConstraint));
			mEnablerAddOrAction.setEnabled(canAdd(selectedConstraint));
			// These four checks read the SWT tree's own selection, not the viewer's. They run only
			// in this branch, where a selected element exists, so getSelection()[0] is present.
			mEnablerUpAction.setEnabled(canMoveUp(enablerTree));
			mEnablerDownAction.setEnabled(canMoveDown(enablerTree));
			mEnablerIndentAction.setEnabled(canPushDownAfter(enablerTree));
			mEnablerUnindentAction.setEnabled(canPushUp(selectedConstraint));
		}
	}

	/**
	 * Mirrors updateEnablerMenu for the constraints tree and applies the same checks in the same
	 * order. A change to one method usually needs the same change in the other.
	 */
	private void updateConstraintsMenu() {
		Object selection = ((IStructuredSelection) constraintsViewer
						.getSelection()).getFirstElement();
		if (selection == null) {
			mConstraintsEditConstraintAction.setEnabled(false);
			mConstraintsEditAndAction.setEnabled(false);
			mConstraintsEditOrAction.setEnabled(false);
			mConstraintsOpenAction.setEnabled(false);
			mConstraintsCopyDescAction.setEnabled(false);
			updateConstraintsSpecificContents(false, false);
			mConstraintsDeleteAction.setEnabled(false);
			mConstraintsAddConstraintAction.setEnabled(false);
			mConstraintsAddAndAction.setEnabled(false);
			mConstraintsAddOrAction.setEnabled(false);
			mConstraintsUpAction.setEnabled(false);
			mConstraintsDownAction.setEnabled(false);
			mConstraintsIndentAction.setEnabled(false);
			mConstraintsUnindentAction.setEnabled(false);

		} else {
			ConstraintOrConjunction selectedConstraint = (ConstraintOrConjunction) selection;
			mConstraintsEditConstraintAction
							.setEnabled(canEditConstraint(selectedConstraint));
			mConstraintsEditAndAction.setEnabled(canEditAnd(selectedConstraint));
			mConstraintsEditOrAction.setEnabled(canEditOr(selectedConstraint));

			mConstraintsOpenAction.setEnabled(canCopyOrOpen(selectedConstraint));
			mConstraintsCopyDescAction
						.setEnabled(canCopyOrOpen(selectedConstraint));
			updateConstraintDerivedOrOverridden(selectedConstraint);
			mConstraintsDeleteAction.setEnabled(canDelete(selectedConstraint));
			mConstraintsAddConstraintAction.setEnabled(canAdd(selectedConstraint));
			mConstraintsAddAndAction.setEnabled(canAdd(selectedConstraint));
			mConstraintsAddOrAction.setEnabled(canAdd(selectedConstraint));
			mConstraintsUpAction.setEnabled(canMoveUp(constraintsTree));
			mConstraintsDownAction.setEnabled(canMoveDown(constraintsTree));
			// Indent needs a later Conjunction sibling under an editable parent; see
			// canPushDownAfter.
			mConstraintsIndentAction.setEnabled(canPushDownAfter(constraintsTree));
			mConstraintsUnindentAction.setEnabled(canPushUp(selectedConstraint));
		}
	}

	/**
	 * Treats the constraint's constant-or-reference text as a URI and looks it up in the component
	 * catalog of the project that owns the input's catalog. The result is null when no service has
	 * that URI.
	 */
	private Service getServiceFromUri(Constraint aConstraint) {
		String uri = aConstraint.getConstantOrReference().getText();
		return input.getCatalog().getProject().getComponentCatalog()
						.getService(uri);
	}

	/**
	 * True only when the URI in the constraint resolves to a service.
	 */
	private boolean checkUri(Constraint aConstraint) {
		return getServiceFromUri(aConstraint) == null ? false : true;
	}

	/**
	 * Copy and open need a Constraint whose operator is IS_A and whose
	 * constant-or-reference text names a service in the project's component catalog.
	 */
	private boolean canCopyOrOpen(ConstraintOrConjunction selection) {
		if (selection instanceof Constraint) {
			Constraint constraint = (Constraint) selection;
			if (constraint.getOperator()
							.equalsValue(Operator.IS_A)) {
				// The catalog lookup runs only for IS_A constraints. Any other operator gives
				// false without a lookup.
				return checkUri(constraint);
			}
		}
		return false;
	}

	/**
	 * Only conjunctions declared OVERRIDDEN or NEW accept new children; a Constraint never does.
	 */
	private boolean canAdd(ConstraintOrConjunction selection) {
		if (selection instanceof Constraint)
			return false;
		// For example, an AND conjunction declared DERIVED gives false here, so all three Add
		// entries stay disabled for it.
		if (selection.hasDeclaration(Declaration.OVERRIDDEN)
						|| selection.hasDeclaration(Declaration.NEW))
			return true;
		return false;

	}

	/**
	 * True only for a Constraint declared OVERRIDDEN or NEW; conjunctions are handled by
	 * canEditAnd and canEditOr. This check also gates the double-click shortcut, so a double-click
	 * on a conjunction does nothing.
	 */
	private boolean canEditConstraint(ConstraintOrConjunction selection) {
		if ((selection.hasDeclaration(Declaration.OVERRIDDEN) || selection
						.hasDeclaration(Declaration.NEW))
						&& selection instanceof Constraint)
			return true;
		return false;
	}

	/**
	 * The AND and OR edit actions share one toggle. Which of them is enabled depends on whether
	 * is(AND) or is(OR) holds for the conjunction.
	 */
	private boolean canEditAnd(ConstraintOrConjunction selection) {
		if ((selection.hasDeclaration(Declaration.OVERRIDDEN) || selection
						.hasDeclaration(Declaration.NEW))
						&& selection instanceof Conjunction) {
			if (((Conjunction) selection).is(Conjunction.AND))
				return true;
		}
		return false;
	}

	/**
	 * The OR half of the toggle: an editable OR conjunction enables EditOrAction, whose label is
	 * "Replace with AND".
	 */
	private boolean canEditOr(ConstraintOrConjunction selection) {
		if ((selection.hasDeclaration(Declaration.OVERRIDDEN) || selection
						.hasDeclaration(Declaration.NEW))
						&& selection instanceof Conjunction) {
			if (((Conjunction) selection).is(Conjunction.OR))
				return true;
		}
		return false;
	}

	/**
	 * Passes the derive and override flags for a non-null selection to the subclass hook of the
	 * constraints tree.
	 */
	private void updateConstraintDerivedOrOverridden(
					ConstraintOrConjunction selection) {
		updateConstraintsSpecificContents(canDerive(selection),
						canOverride(selection));
	}

	private void updateEnablerDerivedOrOverridden(
					ConstraintOrConjunction selection) {
		updateEnablerSpecificContents(canDerive(selection),
						canOverride(selection));
	}

	/**
	 * Passed to the subclass hooks as the derive flag.
	 */
	private boolean canDerive(ConstraintOrConjunction selection) {
		// Examples: OVERRIDDEN gives derive true and override false; DERIVED gives derive false
		// and override true; NEW gives false for both.
		if (selection.hasDeclaration(Declaration.OVERRIDDEN))
			return true;
		return false;
	}

	/**
	 * Passed to the subclass hooks as the override flag.
	 */
	private boolean canOverride(ConstraintOrConjunction selection) {
		if (selection.hasDeclaration(Declaration.DERIVED))
			return true;
		return false;
	}

	/**
	 * Needs declaration NEW or OVERRIDDEN and a parent, so the root conjunction can never be deleted.
	 */
	private boolean canDelete(ConstraintOrConjunction selection) {
		if (selection.hasDeclaration(Declaration.OVERRIDDEN)
						|| selection
										.hasDeclaration(Declaration.NEW)) {
			// Only the root conjunction has no parent, so this check alone keeps the root from
			// being deleted, whatever its declaration.
			if (selection.getParent() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unindenting needs a grandparent declared NEW or OVERRIDDEN, so direct children of the root
	 * conjunction cannot be pushed up.
	 */
	private boolean canPushUp(ConstraintOrConjunction selection) {
		if (selection.hasDeclaration(Declaration.OVERRIDDEN)
						|| selection
										.hasDeclaration(Declaration.NEW)) {
			if (selection.getParent() != null
							&& selection.getParent().getParent() != null) {
				// Example: with a NEW root AND holding a NEW OR that holds a NEW constraint X, X's
				// grandparent is the root, so X can be unindented. The OR has no grandparent, so
				// it cannot.
				if (selection.getParent().getParent()
								.hasDeclaration(Declaration.NEW)
								|| selection
												.getParent()
												.getParent()
												.hasDeclaration(Declaration.OVERRIDDEN))
					return true;
			}
		}
		return false;
	}

	/**
	 * Enabled only when the parent is declared NEW or OVERRIDDEN and a later sibling of the selection is
	 * a Conjunction. For example, with root children [A, B, AND], A and B qualify but the AND
	 * itself does not. Needs a selected tree item, which the callers guarantee by checking the
	 * viewer selection first.
	 */
	private boolean canPushDownAfter(Tree aTree) {
		// The check works on SWT TreeItems, so it relies on the items the viewer has created.
		// refresh expands both trees fully, so every item is present.
		TreeItem selection = aTree.getSelection()[0];
		TreeItem parent = selection.getParentItem();
		// The root item has no parent item, so the root can never be indented.
		if (parent == null)
			return false;
		if (((ConstraintOrConjunction) parent.getData())
						.hasDeclaration(Declaration.NEW)
						|| ((ConstraintOrConjunction) parent.getData())
										.hasDeclaration(Declaration.OVERRIDDEN)) {

			TreeItem[] siblings = parent.getItems();
			// The search starts just after the selection, so a Conjunction that comes before it
			// among the siblings does not count.
			int index = parent.indexOf(selection) + 1;
			while (index < siblings.length) {
				TreeItem sibling = siblings[index];
				if (sibling.getData() instanceof Conjunction)
					return true;
				index++;
			}
		}
		return false;
	}

	/**
	 * True when the parent is declared NEW or OVERRIDDEN and the selection is not its last child.
	 * Example: among three children, index 1 gives 3 > 2, which is true; index 2 gives 3 > 3,
	 * which is false. The check uses the parent's declaration, not the selection's.
	 */
	private boolean canMoveDown(Tree aTree) {
		TreeItem selection = aTree.getSelection()[0];
		TreeItem parent = selection.getParentItem();
		if (parent == null)
			return false;
		if (((ConstraintOrConjunction) parent.getData())
						.hasDeclaration(Declaration.NEW)
						|| ((ConstraintOrConjunction) parent.getData())
										.hasDeclaration(Declaration.OVERRIDDEN)) {

			TreeItem[] siblings = parent.getItems();
			if (siblings.length > parent.indexOf(selection) + 1)
				return true;
		}
		return false;
	}

	/**
	 * True when the parent is declared NEW or OVERRIDDEN and the selection is not its first child,
	 * that is, its index is above 0. As with moving down, the root cannot move because it has no
	 * parent item.
	 */
	private boolean canMoveUp(Tree aTree) {
		TreeItem selection = aTree.getSelection()[0];
		TreeItem parent = selection.getParentItem();
		if (parent == null)
			return false;
		if (((ConstraintOrConjunction) parent.getData())
						.hasDeclaration(Declaration.NEW)
						|| ((ConstraintOrConjunction) parent.getData())
										.hasDeclaration(Declaration.OVERRIDDEN)) {
			if (parent.indexOf(selection) > 0)
				return true;
		}
		return false;
	}

	/**
	 * Creates the listener on first use and keeps it in mNameFocus. Because the same instance is
	 * returned each time, refresh can remove it before adding it, so it is registered at most
	 * once.
	 */
	private FocusListener getNameFocusListener() {
		if (mNameFocus == null)
			mNameFocus = new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// When the read-only name field gains focus, focus moves straight to its
					// enclosing composite.
					nameText.getParent().forceFocus();
				}
			};
		return mNameFocus;
	}

	/**
	 * Works like getNameFocusListener, for the description field, and caches its listener in
	 * mDescriptionFocus.
	 */
	private FocusListener getDescriptionFocusListener() {
		if (mDescriptionFocus == null)
			mDescriptionFocus = new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					descriptionText.getParent().forceFocus();
				}
			};
		return mDescriptionFocus;
	}

	@Override
	public void refresh() {
		// With no resource, or one without a name, the texts and trees keep their old contents.
		// The action states below are still recomputed.
		if (resource != null && resource.getName() != null) {
			nameText.setText(resource.getName().toString());
			descriptionText.setText(resource.getDescription().toString());
			// Both viewers take the resource as input. Their content providers ignore it and read
			// the resource field, which holds the same object.
			enablerViewer.setInput(resource);
			constraintsViewer.setInput(resource);
			// Expanding every node means the tree items exist that canMoveUp, canMoveDown and
			// canPushDownAfter inspect.
			enablerViewer.expandAll();
			constraintsViewer.expandAll();
			// Resource interfaces declared DELETED or DERIVED get a read-only name and description.
			// All others are editable and lose the focus redirect again.
			if (resource.hasDeclaration(Declaration.DELETED)
							|| resource
											.hasDeclaration(Declaration.DERIVED)) {
				nameText.setEditable(false);
				descriptionText.setEditable(false);
				// SWT ignores removal of a listener that is not registered. Removing before adding
				// therefore keeps one copy, however many refreshes run.
				nameText.removeFocusListener(getNameFocusListener());
				nameText.addFocusListener(getNameFocusListener());
				descriptionText.removeFocusListener(getDescriptionFocusListener());
				descriptionText.addFocusListener(getDescriptionFocusListener());
			} else {
				nameText.setEditable(true);
				descriptionText.setEditable(true);
				nameText.removeFocusListener(getNameFocusListener());
				descriptionText.removeFocusListener(getDescriptionFocusListener());
			}
		}
		// Recomputes the action states against whatever selection remains. This runs even when
		// nothing was loaded above.
		updateConstraintsMenu();
		updateEnablerMenu();
		super.refresh();
	}

	@Override
	public void commit(boolean onSave) {
		// Set while the model is written, so that attributeChangedEvent does not mark this part
		// stale because of its own changes.
		commit = true;
		super.commit(onSave);
		// Without a name attribute only the superclass commit runs, and the texts are not written.
		if (resource.getName() != null) {
			try {
				// The name is written before the description. If setting the name throws, the
				// description is skipped and the failure is logged with the current name.
				resource.getName().setText(nameText.getText());
				resource.getDescription().setText(descriptionText.getText());
			} catch (AttributeChangeException x) {
				Core
								.log(IStatus.ERROR,
												"Cannot change Resource Interface: "
																+ resource.getName().toString(),
												x, true);
			}
		}
		commit = false;
	}

	/**
	 * A selection whose first element is not a ResourceInterface leaves the previous resource in
	 * place, but refresh still runs.
	 */
	public void selectionChanged(IFormPart part, ISelection selection) {
		if (selection != null
						&& ((IStructuredSelection) selection).getFirstElement() instanceof ResourceInterface)
			resource = (ResourceInterface) ((IStructuredSelection) selection)
							.getFirstElement();
		refresh();
	}

	/**
	 * The shown interface follows the page into a new branch, so that a commit of the page and
	 * the next action change the branch's interface.
	 */
	@Override
	public void createdBranchEvent(Service parentService, Service newService) {
		super.createdBranchEvent(parentService, newService);
		// After the base call, if input is the new branch, the same local ID is looked up again in
		// it and replaces the resource. Without this, edits would keep going to the interface of
		// the parent service.
		if (resource != null && input == newService)
			resource = (ResourceInterface) input.getAttribute(resource.getLocalID());
	}

	@Override
	public void attributeChangedEvent(Service service, String attributeID) {
		// A change counts when it comes from outside a commit, belongs to the input service, and
		// has an attribute ID that starts with this interface's local ID. That covers the
		// interface's own ID and any longer ID built on it.
		if (!commit && service.equals(input)
						&& attributeID.startsWith(resource.getLocalID())) {
			markStale();
		}
	}

	/**
	 * LabelProvider for the Constraint and Enabler
	 */
	private class ConstraintsLabelProvider extends LabelProvider {

		/**
		 * @see org.eclipse.jface.viewers.BaseLabelProvider#getImage(java.lang.Object)
		 */
		public Image getImage(Object element) {
			// The first matching declaration wins. An element with none of NEW to DELETED gets no image.
			if (((ConstraintOrConjunction) element)
							.hasDeclaration(Declaration.NEW))
				return PrinofenServiceWorkbenchPlugin.getDefault()
								.getImageRegistry().get("dot_green");
			// An element declared both NEW and DERIVED gets the green dot, because NEW is tested
			// first.
			if (((ConstraintOrConjunction) element)
							.hasDeclaration(Declaration.DERIVED))
				return PrinofenServiceWorkbenchPlugin.getDefault()
								.getImageRegistry().get("dot_white");
			if (((ConstraintOrConjunction) element)
							.hasDeclaration(Declaration.OVERRIDDEN))
				return PrinofenServiceWorkbenchPlugin.getDefault()
								.getImageRegistry().get("dot_blue");
			if (((ConstraintOrConjunction) element)
							.hasDeclaration(Declaration.DELETED))
				return PrinofenServiceWorkbenchPlugin.getDefault()
								.getImageRegistry().get("dot_red");
			return null;
		}

	}

	/**
	 * ContentProvider for Constraints and Enabler
	 */
	private abstract class ContentProvider implements ITreeContentProvider {

		/**
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
		 */
		public Object[] getChildren(Object parentElement) {
			// Children are listed in the conjunction's own order, which the move and indent
			// actions change. The viewer shows them in that order.
			if (parentElement instanceof Conjunction)
				return ((Conjunction) parentElement)
								.getChildConstraintsOrConjunction().toArray();
			// Constraints are leaves. Since hasChildren returns false for them, the viewer does
			// not ask for their children.
			return null;
		}

		/**
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
		 */
		public Object getParent(Object element) {
			return ((ConstraintOrConjunction) element).getParent();
		}

		/**
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
		 */
		public boolean hasChildren(Object element) {
			// Every Conjunction reports children, even an empty one, so an empty AND or OR still
			// shows an expander.
			if (element instanceof Conjunction)
				return true;
			else
				return false;
		}

		/**
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {
		}

		/**
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
		 *      java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * Provides one root element, the enabler of the shown resource. It reads the resource field
	 * and ignores inputElement.
	 */
	private class EnablerContentProvider extends ContentProvider {

		/**
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			return new Object[] { resource.getEnabler() };
		}
	}

	/**
	 * Provides one root element, the constraints conjunction of the shown resource. Like the
	 * enabler provider, it reads the resource field.
	 */
	private class ConstraintsContentProvider extends ContentProvider {

		/**
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			return new Object[] { resource.getConstraints() };
		}
	}

	/**
	 * Adds an AND conjunction. On a selected conjunction it calls addAnd(null). On a selected
	 * constraint it calls addAnd on the constraint's parent and passes the constraint as the
	 * argument. The part is marked dirty after either branch.
	 */
	private class AddAndAction extends Action {
		private TreeViewer mTreeViewer;

		public AddAndAction(TreeViewer aTreeViewer) {
			this("Add AND");
			mTreeViewer = aTreeViewer;
		}

		/**
		 * Used only by the public constructor, which then binds the viewer.
		 */
		private AddAndAction(String text) {
			super(text);
		}

		/**
		 * @see org.eclipse.jface.action.IAction#run()
		 */
		public void run() {
			Object selection = ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			try {
				if (selection instanceof Conjunction) {
					((Conjunction) selection).addAnd(null);
				} else if (selection instanceof Constraint) {
					((Constraint) selection).getParent().addAnd(
									(Constraint) selection);
				}
				markDirty();

			} catch (AttributeChangeException x) {
				Core.log(IStatus.ERROR, x.getMessage(), x, true);
			}
		}
	}

	/**
	 * The OR counterpart of AddAndAction, with the same branches: addOr(null) on a conjunction,
	 * and the parent's addOr with the constraint on a constraint.
	 */
	private class AddOrAction extends Action {
		private TreeViewer mTreeViewer;

		public AddOrAction(TreeViewer aTreeViewer) {
			this("Add OR");
			mTreeViewer = aTreeViewer;
		}

		private AddOrAction(String text) {
			super(text);
		}

		/**
		 * @see org.eclipse.jface.action.IAction#run()
		 */
		public void run() {
			Object selection = ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			try {
				if (selection instanceof Conjunction) {
					((Conjunction) selection).addOr(null);
				} else if (selection instanceof Constraint) {
					((Constraint) selection).getParent().addOr(
									(Constraint) selection);
				}
				markDirty();

			} catch (AttributeChangeException x) {
				Core.log(IStatus.ERROR, x.getMessage(), x, true);
			}
		}
	}

	private class AddConstraintAction extends Action {
		private TreeViewer mTreeViewer;

		public AddConstraintAction(TreeViewer aTreeViewer) {
			this("Add Constraint");
			mTreeViewer = aTreeViewer;
		}

		private AddConstraintAction(String text) {
			super(text);
		}

		/**
		 * @see org.eclipse.jface.action.IAction#run()
		 */
		public void run() {
			// The target is the selected conjunction itself, or the parent of a selected
			// constraint. Any other selection, including none, returns without opening the wizard.
			Object selection = ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			Conjunction conjunction;
			if (selection instanceof Conjunction) {
				conjunction = (Conjunction) selection;
			} else if (selection instanceof Constraint) {
				conjunction = ((Constraint) selection).getParent();
			} else
				return;
			NewConstraintWizard wizard = new NewConstraintWizard();
			// The wizard gets the input service, the conjunction to add to and the selected
			// element.
			wizard.init(input, conjunction, (ConstraintOrConjunction) selection);
			WizardDialog wizardDialog = new WizardDialog(PlatformUI
							.getWorkbench().getDisplay().getActiveShell(), wizard);
			wizardDialog.open();
			// The dialog's return code is not checked, so the part is marked dirty whether the
			// wizard was finished or cancelled.
			markDirty();

		}
	}

	/**
	 * Enabled for editable OR conjunctions, hence the label "Replace with AND". Its body matches
	 * EditAndAction: both call switchAndOr. Only the label and the check that enables it differ.
	 */
	private class EditOrAction extends Action {
		private TreeViewer mTreeViewer;

		public EditOrAction(TreeViewer aTreeViewer) {
			this("Replace with AND");
			mTreeViewer = aTreeViewer;
		}

		private EditOrAction(String text) {
			super(text);
		}

		/**
		 * @see org.eclipse.jface.action.IAction#run()
		 */
		public void run() {
			Object selection = ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			try {
				if (selection instanceof Conjunction) {
					((Conjunction) selection).switchAndOr();
				}
				markDirty();

			} catch (AttributeChangeException x) {
				Core.log(IStatus.ERROR, x.getMessage(), x, true);
			}
		}
	}

	/**
	 * Enabled for editable AND conjunctions by canEditAnd, hence the label "Replace with OR". It
	 * calls switchAndOr just as EditOrAction does.
	 */
	private class EditAndAction extends Action {
		private TreeViewer mTreeViewer;

		public EditAndAction(TreeViewer aTreeViewer) {
			this("Replace with OR");
			mTreeViewer = aTreeViewer;
		}

		private EditAndAction(String text) {
			super(text);
		}

		/**
		 * @see org.eclipse.jface.action.IAction#run()
		 */
		public void run() {
			Object selection = ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			try {
				if (selection instanceof Conjunction) {
					((Conjunction) selection).switchAndOr();
				}
				markDirty();
			} catch (AttributeChangeException x) {
				Core.log(IStatus.ERROR, x.getMessage(), x, true);
			}
		}
	}

	/**
	 * Opens EditConstraintWizard on the selected constraint in the active shell and marks the part
	 * dirty after the dialog closes. Every exception is caught, logged and printed. The
	 * double-click handler also runs this action.
	 */
	private class EditConstraintAction extends Action {
		private TreeViewer mTreeViewer;

		public EditConstraintAction(TreeViewer aTreeViewer) {
			this("Edit Constraint");
			mTreeViewer = aTreeViewer;
		}

		private EditConstraintAction(String text) {
			super(text);
		}

		/**
		 * @see org.eclipse.jface.action.IAction#run()
		 */
		public void run() {
			Object selection = ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			try {
				if (selection instanceof Constraint) {
					EditConstraintWizard wizard = new EditConstraintWizard();
					wizard.init(input, (Constraint) selection);
					Shell shell = PlatformUI.getWorkbench().getDisplay()
									.getActiveShell();
					WizardDialog wizardDialog = new WizardDialog(shell, wizard);
					wizardDialog.open();
					markDirty();
				}
			} catch (Exception x) {
				Core.log(IStatus.ERROR, x.getMessage(), x, true);
				x.printStackTrace();
			}
		}
	}

	private class DeleteAction extends Action {
		private TreeViewer mTreeViewer;

		public DeleteAction(TreeViewer aTreeViewer) {
			this("Delete");
			mTreeViewer = aTreeViewer;
		}

		private DeleteAction(String text) {
			super(text);
		}

		/**
		 * @see org.eclipse.jface.action.IAction#run()
		 */
		public void run() {
			ConstraintOrConjunction selected = (ConstraintOrConjunction) ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			try {
				// Items declared NEW are removed from their parent. Any other item is kept
				// and set to DELETED, which the label provider draws with the red dot.
				if (selected.hasDeclaration(Declaration.NEW))
					selected.getParent().delete(selected);
				else
					selected.setDeclaration(Declaration.DELETED);
				markDirty();
				// Consistency checks run only when the input is a ServiceComponent. They run after
				// the declaration or structure has changed, so they see the new state.
				if (input instanceof ServiceComponent) {
					((ServiceComponent) input).checkConsistency();
					((ServiceComponent) input).checkConsistencyOfChildren();
				}
			} catch (AttributeChangeException x) {
				Core.log(IStatus.ERROR,
								"Cannot delete Constraint or Conjunction: "
												+ selected.toString(), x, true);
			}
		}

		/**
		 * @see org.eclipse.jface.action.Action#getImageDescriptor()
		 */
		public ImageDescriptor getImageDescriptor() {
			return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
							.getDescriptor("dot_red");
		}
	}

	/**
	 * Asks the parent conjunction to move the selection one place up. canMoveUp enables it only
	 * when a parent exists and the selection is not first.
	 */
	private class UpAction extends Action {
		private TreeViewer mTreeViewer;

		public UpAction(TreeViewer aTreeViewer) {
			this("Move Upward in Order");
			mTreeViewer = aTreeViewer;
		}

		private UpAction(String text) {
			super(text);
		}

		/**
		 * @see org.eclipse.jface.action.IAction#run()
		 */
		public void run() {
			Object selection = ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			try {
				((ConstraintOrConjunction) selection).getParent().moveUp(
								(ConstraintOrConjunction) selection);
				markDirty();
			} catch (AttributeChangeException x) {
				Core.log(IStatus.ERROR, x.getMessage(), x, true);
			}

		}

		/**
		 * @see org.eclipse.jface.action.Action#getImageDescriptor()
		 */
		public ImageDescriptor getImageDescriptor() {
			return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
							.getDescriptor("action_move_up");
		}
	}

	/**
	 * Asks the parent conjunction to move the selection one place down. canMoveDown enables it
	 * only when a later sibling exists under an editable parent.
	 */
	private class DownAction extends Action {
		private TreeViewer mTreeViewer;

		public DownAction(TreeViewer aTreeViewer) {
			this("Move Downward in Order");
			mTreeViewer = aTreeViewer;
		}

		private DownAction(String text) {
			super(text);
		}

		/**
		 * @see org.eclipse.jface.action.IAction#run()
		 */
		public void run() {
			Object selection = ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			try {
				((ConstraintOrConjunction) selection).getParent().moveDown(
								(ConstraintOrConjunction) selection);
				markDirty();
			} catch (AttributeChangeException x) {
				Core.log(IStatus.ERROR, x.getMessage(), x, true);
			}
		}

		/**
		 * @see org.eclipse.jface.action.Action#getImageDescriptor()
		 */
		public ImageDescriptor getImageDescriptor() {
			return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
							.getDescriptor("action_move_down");
		}
	}

	/**
	 * Calls indent on the selection's parent. canPushDownAfter enables it only when a later
	 * sibling of the selection is a Conjunction.
	 */
	private class IdentAction extends Action {
		private TreeViewer mTreeViewer;

		public IdentAction(TreeViewer aTreeViewer) {
			this("Push Down in Conjuction Hierachy");
			mTreeViewer = aTreeViewer;
		}

		private IdentAction(String text) {
			super(text);
		}

		/**
		 * @see org.eclipse.jface.action.IAction#run()
		 */
		public void run() {
			Object selection = ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			try {
				((ConstraintOrConjunction) selection).getParent().indent(
								(ConstraintOrConjunction) selection);
				markDirty();
			} catch (AttributeChangeException x) {
				Core.log(IStatus.ERROR, x.getMessage(), x, true);
			}
		}

		/**
		 * @see org.eclipse.jface.action.Action#getImageDescriptor()
		 */
		public ImageDescriptor getImageDescriptor() {
			return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
							.getDescriptor("action_move_right");
		}
	}

	/**
	 * Calls unindent on the selection's parent. canPushUp enables it only when the selection has
	 * an editable grandparent.
	 */
	private class UnIdentAction extends Action {
		private TreeViewer mTreeViewer;

		public UnIdentAction(TreeViewer aTreeViewer) {
			this("Push Up in Conjuction Hierachy");
			mTreeViewer = aTreeViewer;
		}

		private UnIdentAction(String text) {
			super(text);
		}

		/**
		 * @see org.eclipse.jface.action.Action#run()
		 */
		public void run() {
			Object selection = ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			try {
				((ConstraintOrConjunction) selection).getParent().unindent(
								(ConstraintOrConjunction) selection);
				markDirty();
			} catch (AttributeChangeException x) {
				Core.log(IStatus.ERROR, x.getMessage(), x, true);
			}
		}

		/**
		 * @see org.eclipse.jface.action.Action#getImageDescriptor()
		 */
		public ImageDescriptor getImageDescriptor() {
			return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
							.getDescriptor("action_move_left");
		}
	}

	/**
	 * Resolves the selected IS_A constraint to its service, reads the service's
	 * "description.function" attribute as a Function and puts its text on the AWT system
	 * clipboard. The StringSelection acts as both the contents and the clipboard owner. A URI that
	 * does not resolve copies nothing, and any exception is logged.
	 */
	private class CopyDescriptionAction extends Action {

		private TreeViewer mTreeViewer;

		public CopyDescriptionAction(TreeViewer aTreeViewer) {
			this("Copy Functional Synopsis to Clipboard...");
			mTreeViewer = aTreeViewer;
			setToolTipText("Copy Functional Synopsis to Clipboard...");
		}

		/**
		 * The public constructor calls this one and then sets the same tooltip again.
		 */
		private CopyDescriptionAction(String text) {
			super(text);
			setToolTipText("Copy Functional Synopsis to Clipboard...");
		}

		/**
		 * @see org.eclipse.jface.action.Action#run()
		 */
		public void run() {
			Object selection = ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			try {
				if (selection instanceof Constraint) {
					Service service = getServiceFromUri((Constraint) selection);
					if (service != null) {
						Function function = (Function) service
										.getAttribute("description.function");
						StringSelection contents = new StringSelection(function
										.getText());
						Toolkit.getDefaultToolkit().getSystemClipboard()
										.setContents(contents, contents);
					}
				}
			} catch (Exception x) {
				Core.log(IStatus.ERROR, x.getMessage(), x, true);
			}
		}

		/**
		 * @see org.eclipse.jface.action.Action#getImageDescriptor()
		 */
		public ImageDescriptor getImageDescriptor() {
			return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
							.getDescriptor("action_copy");
		}

	}

	/**
	 * Resolves the selected constraint's URI to a service and opens it through OpenEditorAction.
	 * Nothing happens when the URI does not resolve, and exceptions are logged.
	 */
	private class OpenAction extends Action {

		private TreeViewer mTreeViewer;

		public OpenAction(TreeViewer aTreeViewer) {
			this("Open Service Component...");
			mTreeViewer = aTreeViewer;
			setToolTipText("Edit resource of this constraint in a editor...");
		}

		private OpenAction(String text) {
			super(text);
			setToolTipText("Edit resource of this constraint in a editor...");
		}

		/**
		 * @see org.eclipse.jface.action.Action#run()
		 */
		public void run() {
			Object selection = ((IStructuredSelection) mTreeViewer
							.getSelection()).getFirstElement();
			try {
				if (selection instanceof Constraint) {
					Service service = getServiceFromUri((Constraint) selection);
					if (service != null) {
						new OpenEditorAction(service).run();
					}
				}
			} catch (Exception x) {
				Core.log(IStatus.ERROR, x.getMessage(), x, true);
			}
		}

		/**
		 * @see org.eclipse.jface.action.Action#getImageDescriptor()
		 */
		public ImageDescriptor getImageDescriptor() {
			return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
							.getDescriptor("action_open_component_editor");
		}
	}

}
