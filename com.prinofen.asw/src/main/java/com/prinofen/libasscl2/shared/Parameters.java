/*
 * Holds a service's parameters as an ordered child list kept grouped by category. The list is
 * built from the "parameter" elements under a "parameters" DOM element and written back under that
 * same name. The public add, delete and move methods first check that their service is the
 * catalog's current version for its URI. If the service is locked, they ask the catalog for a
 * branch and repeat the call on the branch's attribute with the same local ID; only an unlocked
 * working version is changed in place. Changes fire an attribute-changed event, and
 * checkConsistency and restoreConsistency compare declarations here against the parent component's
 * parameters.
 */
package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.DuplicateAttributeException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotTheWorkingVersionException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceAttribute;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.toolbox.XML;
import com.prinofen.parameter.generic.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Parameters extends StructureAttribute {

	public Parameters(Service service, StructureAttribute parent, Element domElement) {
		super(service, null, "parameters");
		// Reads the nested "parameters" element of the given element and adds one child per
		// "parameter" element in document order, so file order becomes list order.
		Element myElement = XML.getChildElement(domElement, "parameters");
		for (Element parameterElement : XML.getChildElementList(myElement, "parameter")) {
			this.childAttributes.add(new Parameter(service, this, parameterElement));
		}
	}

	/**
	 * Copy constructor used by cloneTo; whatever state is carried over is decided by the
	 * superclass constructor.
	 */
	private Parameters(Service service, Parameters parameters) {
		super(service, parameters);
	}

	@Override
	protected Parameters cloneTo(Service service) {
		return new Parameters(service, this);
	}

	/**
	 * Skips the working-version and lock checks and fires no events. It iterates over a shallow
	 * clone of the child list, so removing entries does not disturb the loop; the cast expects the
	 * child list to be an ArrayList. A setDeclaration failure is reported as fatal to the
	 * project's message handler, and the loop goes on with the next parameter.
	 */
	public void _reset() {
		for (ServiceAttribute p : (ArrayList<ServiceAttribute>) this.childAttributes.clone()) {
			// Parameters declared DELETED are dropped entirely. All others are set back to
			// DERIVED.
			if (((com.prinofen.parameter.internal.Parameter) p).hasDeclaration(Declaration.DELETED)) {
				((com.prinofen.parameter.internal.Parameter) p).dropSelf();
				this.childAttributes.remove(p);
			} else {
				try {
					((com.prinofen.parameter.internal.Parameter) p).setDeclaration(Declaration.DERIVED);
				} catch (AttributeChangeException exception) {
					this.service.getCatalog().getProject().getMessageHandler().fireFatalOccured(exception);
				}
			}
		}
	}

	/**
	 * Collects distinct category texts in order of first appearance: for categories A, A, B, A it
	 * returns [A, B]. With no parameters it returns an empty list.
	 */
	public List<String> getCategories() {
		ArrayList<String> categories = new ArrayList<String>();
		for (ServiceAttribute p : this.childAttributes) {
			if (!categories.contains(((com.prinofen.parameter.internal.Parameter) p).getCategory().getText())) {
				categories.add(((com.prinofen.parameter.internal.Parameter) p).getCategory().getText());
			}
		}
		return categories;
	}

	/**
	 * Returns a new list, so callers, including the consistency methods below, may change the
	 * child list while iterating over the result.
	 */
	public List<com.prinofen.parameter.internal.Parameter> getParameters() {
		ArrayList<com.prinofen.parameter.internal.Parameter> parameters = new ArrayList<com.prinofen.parameter.internal.Parameter>();
		for (ServiceAttribute p : this.childAttributes) {
			parameters.add((com.prinofen.parameter.internal.Parameter) p);
		}
		return parameters;
	}

	/**
	 * Linear search by ID that returns the first match, or null when none matches; deleteParameter
	 * and the consistency methods rely on that null.
	 */
	public com.prinofen.parameter.internal.Parameter getParameter(String id) {
		for (ServiceAttribute p : this.childAttributes) {
			if (((com.prinofen.parameter.internal.Parameter) p).getID().equals(id)) {
				return (com.prinofen.parameter.internal.Parameter) p;
			}
		}
		return null;
	}

	/**
	 * Filters by category text with equalsText and keeps list order; an unknown category gives an
	 * empty list.
	 */
	public List<com.prinofen.parameter.internal.Parameter> getParametersInCategory(String category) {
		ArrayList<com.prinofen.parameter.internal.Parameter> parameters = new ArrayList<com.prinofen.parameter.internal.Parameter>();
		for (ServiceAttribute p : this.childAttributes) {
			if (((com.prinofen.parameter.internal.Parameter) p).getCategory().equalsText(category)) {
				parameters.add((com.prinofen.parameter.internal.Parameter) p);
			}
		}
		return parameters;
	}

	/**
	 * Adds and returns a clone of source bound to this service, not source itself. On a locked
	 * service the returned parameter belongs to the branch, not to this service.
	 */
	public com.prinofen.parameter.internal.Parameter addParameter(com.prinofen.parameter.internal.Parameter source) throws AttributeChangeException {
		if (!this.service.equals(this.service.getCatalog().getService(this.service.getURI().toString()))) {
			throw new ServiceIsNotTheWorkingVersionException(this.service);
		}
		if (this.service.isLocked()) {
			Service s = this.service.getCatalog().branchService(this.service);
			return ((Parameters) s.getAttribute(this.localID)).addParameter(source);
		}

		// Duplicates are detected by local ID, not by getID.
		for (ServiceAttribute p : this.childAttributes) {
			if (p.getLocalID().equals(source.getLocalID())) {
				throw new DuplicateAttributeException(p.getLocalID());
			}
		}

		com.prinofen.parameter.internal.Parameter newParameter = source.cloneTo(this.service);
		boolean categoryFound = false;
		boolean parameterInserted = false;
		// keep parameters grouped: insert after the last parameter of the same category
		for (int i = 0; i < this.childAttributes.size(); i++) {
			if (! categoryFound && ((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(i)).getCategory().equalsText(newParameter.getCategory().getText())) {
				categoryFound = true;
			}
			// The first parameter of another category after the run starts is the insertion point.
			// Example: for categories A, A, B and a new A, the run starts at index 0, and index 2
			// holds the first later B, so the clone goes to index 2, giving A, A, A(new), B.
			if (categoryFound && ! ((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(i)).getCategory().equalsText(newParameter.getCategory().getText())) {
				this.childAttributes.add(i, newParameter);
				parameterInserted = true;
				break;
			}
		}
		// Reached when the category is absent or its run reaches the end of the list; the clone is
		// then appended.
		if (!parameterInserted) {
			this.childAttributes.add(newParameter);
		}
		// The event names this container's local ID. The component and its children are re-checked
		// only when the service is a ServiceComponent.
		this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, this.localID);
		if (this.service instanceof ServiceComponent) {
			((ServiceComponent) this.service).checkConsistency();
			((ServiceComponent) this.service).checkConsistencyOfChildren();
		}
		return newParameter;
	}

	/**
	 * Appends a clone with no version, lock or duplicate check, no category placement and no
	 * event, so grouping and uniqueness are not enforced here.
	 */
	public com.prinofen.parameter.internal.Parameter _mergeParameter(com.prinofen.parameter.internal.Parameter source) {
		com.prinofen.parameter.internal.Parameter p = source.cloneTo(this.service);
		this.childAttributes.add(p);
		return p;
	}

	public void deleteParameter(String id) throws AttributeChangeException {
		com.prinofen.parameter.internal.Parameter p = getParameter(id);
		// An unknown ID returns quietly before any version check, so it never branches a locked
		// service.
		if(p == null) return;
		if (!this.service.equals(this.service.getCatalog().getService(this.service.getURI().toString()))) {
			throw new ServiceIsNotTheWorkingVersionException(this.service);
		}
		if (this.service.isLocked()) {
			// The recursion passes the ID rather than p, because the branch's Parameters looks the
			// parameter up again by ID.
			Service s = this.service.getCatalog().branchService(this.service);
			((Parameters) s.getAttribute(this.localID)).deleteParameter(id);
		} else {
			p.dropSelf();
			this.childAttributes.remove(p);
			// Unlike add and the move methods, this event names the removed parameter's local ID
			// rather than the container's.
			this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, p.getLocalID());
			if (this.service instanceof ServiceComponent) {
				((ServiceComponent) this.service).checkConsistency();
				((ServiceComponent) this.service).checkConsistencyOfChildren();
			}
		}
	}

	/**
	 * Swaps the category's run with the run just before it. It reads get(0) first, so it expects a
	 * non-empty list; if the category is already first, nothing changes.
	 */
	public void moveCategoryUp(String category) throws AttributeChangeException {
		if (((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(0)).getCategory().equalsText(category)) {
			return;
		}
		if (!this.service.equals(this.service.getCatalog().getService(this.service.getURI().toString()))) {
			throw new ServiceIsNotTheWorkingVersionException(this.service);
		}
		if (this.service.isLocked()) {
			Service s = this.service.getCatalog().branchService(this.service);
			((Parameters) s.getAttribute(this.localID)).moveCategoryUp(category);
		} else {
			// newPosition marks where the run of previousCategory starts, which is where the moved
			// run will begin.
			int newPosition = 0;
			String previousCategory = ((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(0)).getCategory().getText();
			boolean done = false;
			for (int i = 0; i < this.childAttributes.size(); i++) {
				int j = i;
				// remove(j) followed by add(newPosition), with newPosition below j, leaves the
				// next candidate at j + 1, so j++ walks the run. Example: moving B in A1, A2, B1,
				// B2, C1 reaches the run at i = 2; B1 goes to 0 and B2 to 1, giving B1, B2, A1,
				// A2, C1.
				while (j < this.childAttributes.size() && ((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(j)).getCategory().equalsText(category)) {
					com.prinofen.parameter.internal.Parameter p = (com.prinofen.parameter.internal.Parameter) this.childAttributes.get(j);
					this.childAttributes.remove(j);
					this.childAttributes.add(newPosition, p);
					j++;
					newPosition++;
					done = true;
				}
				if (done)
					break;
				// Reached only before the run is found: a new category starts at i, so it becomes
				// the block to jump over.
				if (!((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(i)).getCategory().equalsText(previousCategory)) {
					previousCategory = ((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(i)).getCategory().getText();
					newPosition = i;
				}
			}
			// Fires even when the category never occurred and nothing moved.
			this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, this.getLocalID());
		}
	}

	/**
	 * Swaps the category's run with the run just after it, and returns at once if the last
	 * parameter is already in that category. The search below expects the category to occur,
	 * because oldPosition and newPosition otherwise stay -1.
	 */
	public void moveCategoryDown(String category) throws AttributeChangeException {
		if (((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(this.childAttributes.size() - 1)).getCategory().equalsText(category)) {
			return;
		}
		if (!this.service.equals(this.service.getCatalog().getService(this.service.getURI().toString()))) {
			throw new ServiceIsNotTheWorkingVersionException(this.service);
		}
		if (this.service.isLocked()) {
			Service s = this.service.getCatalog().branchService(this.service);
			((Parameters) s.getAttribute(this.localID)).moveCategoryDown(category);
		} else {
			// oldPosition becomes the first index of the run, and newPosition the first index
			// after it with another category.
			int oldPosition = -1;
			int newPosition = -1;
			for (int i = 0; i < this.childAttributes.size(); i++) {
				if (oldPosition < 0 && ((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(i)).getCategory().equalsText(category)) {
					oldPosition = i;
				}
				if (oldPosition > -1 && ! ((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(i)).getCategory().equalsText(category)) {
					newPosition = i;
					break;
				}
			}
			// insert behind the whole following category, not only its first parameter
			String nextCategory = ((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(newPosition)).getCategory().getText();
			while (newPosition + 1 < this.childAttributes.size() && ((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(newPosition + 1)).getCategory().equalsText(nextCategory)) {
				newPosition++;
			}
			// Each pass removes the run's head at oldPosition, which shifts the rest left, then
			// inserts it at newPosition, now just after the following run's last parameter.
			// Example: moving A in A1, A2, B1, B2, C1 gives oldPosition 0 and newPosition 3 and
			// ends with B1, B2, A1, A2, C1; the loop stops when B1 lands at oldPosition.
			while (((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(oldPosition)).getCategory().equalsText(category)) {
				com.prinofen.parameter.internal.Parameter p = (com.prinofen.parameter.internal.Parameter) this.childAttributes.get(oldPosition);
				this.childAttributes.remove(oldPosition);
				this.childAttributes.add(newPosition, p);
			}
			this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, this.getLocalID());
		}
	}

	/**
	 * Moves p one place up only within its own category. At index 0, or below a parameter of
	 * another category, nothing happens: no version check and no event.
	 */
	public void moveParameterUp(com.prinofen.parameter.internal.Parameter p) throws AttributeChangeException {
		int oldPosition = this.childAttributes.indexOf(p);
		if (oldPosition != 0 && ((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(oldPosition - 1)).getCategory().equalsText(p.getCategory().getText())) {
			if (!this.service.equals(this.service.getCatalog().getService(this.service.getURI().toString()))) {
				throw new ServiceIsNotTheWorkingVersionException(this.service);
			}
			if (this.service.isLocked()) {
				// On the branch, p is replaced by the attribute the branch returns for p's local
				// ID.
				Service s = this.service.getCatalog().branchService(this.service);
				((Parameters) s.getAttribute(this.localID)).moveParameterUp((com.prinofen.parameter.internal.Parameter) s.getAttribute(p.getLocalID()));
			} else {
				this.childAttributes.remove(oldPosition);
				this.childAttributes.add(oldPosition - 1, p);
				this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, this.getLocalID());
			}
		}
	}

	/**
	 * Mirrors moveParameterUp: nothing happens at the end of the list or above a parameter of
	 * another category.
	 */
	public void moveParameterDown(com.prinofen.parameter.internal.Parameter p) throws AttributeChangeException {
		int oldPosition = this.childAttributes.indexOf(p);
		if (oldPosition != this.childAttributes.size() - 1
				&& ((com.prinofen.parameter.internal.Parameter) this.childAttributes.get(oldPosition + 1)).getCategory().equalsText(p.getCategory().getText())) {
			if (!this.service.equals(this.service.getCatalog().getService(this.service.getURI().toString()))) {
				throw new ServiceIsNotTheWorkingVersionException(this.service);
			}
			if (this.service.isLocked()) {
				Service s = this.service.getCatalog().branchService(this.service);
				((Parameters) s.getAttribute(this.localID)).moveParameterDown((com.prinofen.parameter.internal.Parameter) s.getAttribute(p.getLocalID()));
			} else {
				this.childAttributes.remove(oldPosition);
				this.childAttributes.add(oldPosition + 1, p);
				this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, this.getLocalID());
			}
		}
	}

	/**
	 * Only a ServiceComponent with a parent component is compared against the parent's
	 * "parameters" attribute; otherwise only the superclass check applies. Parameters are matched
	 * by getID, and the first mismatch returns false.
	 */
	@Override
	public boolean checkConsistency() {
		if(this.getService() instanceof ServiceComponent && ((ServiceComponent) this.getService()).getParentComponent() != null) {
			Parameters parentParameters = (Parameters) ((ServiceComponent) this.getService()).getParentComponent().getAttribute("parameters");
			for(com.prinofen.parameter.internal.Parameter p : parentParameters.getParameters()) {
				// && binds tighter than ||. Parent parameters declared NEW, DERIVED or OVERRIDDEN
				// must exist here, and ones declared DELETED must not.
				if((p.hasDeclaration(Declaration.DERIVED) || p.hasDeclaration(Declaration.OVERRIDDEN) || p.hasDeclaration(Declaration.NEW)) && this.getParameter(p.getID()) == null ||
						p.hasDeclaration(Declaration.DELETED) && this.getParameter(p.getID()) != null) return false;
			}
			for(com.prinofen.parameter.internal.Parameter p : this.getParameters()) {
				// Local parameters declared DERIVED, OVERRIDDEN or DELETED need a parent counterpart,
				// and ones declared NEW must not have one.
				if((p.hasDeclaration(Declaration.DERIVED) || p.hasDeclaration(Declaration.OVERRIDDEN) ||p.hasDeclaration(Declaration.DELETED)) && parentParameters.getParameter(p.getID()) == null ||
						p.hasDeclaration(Declaration.NEW) && parentParameters.getParameter(p.getID()) != null) return false;
			}
		}
		return super.checkConsistency();
	}

	/**
	 * Repairs the mismatches checkConsistency looks for, then runs the superclass repair.
	 */
	@Override
	public void restoreConsistency() throws AttributeChangeException {
		if(this.getService() instanceof ServiceComponent && ((ServiceComponent) this.getService()).getParentComponent() != null) {
			Parameters parentParameters = (Parameters) ((ServiceComponent) this.getService()).getParentComponent().getAttribute("parameters");
			for(com.prinofen.parameter.internal.Parameter p : parentParameters.getParameters()) {
				if((p.hasDeclaration(Declaration.DERIVED) || p.hasDeclaration(Declaration.OVERRIDDEN) || p.hasDeclaration(Declaration.NEW)) && this.getParameter(p.getID()) == null) {
					// Goes through addParameter, so its version and lock checks, duplicate check,
					// category placement, event and component checks all apply. The copy is then
					// marked DERIVED whatever the parent's declaration is.
					com.prinofen.parameter.internal.Parameter newP = this.addParameter(p);
					newP.setDeclaration(Declaration.DERIVED);
				} else if(p.hasDeclaration(Declaration.DELETED) && this.getParameter(p.getID()) != null) {
					com.prinofen.parameter.internal.Parameter deletedP = this.getParameter(p.getID());
					if(deletedP != null) {
						deletedP.dropSelf();
						this.childAttributes.remove(deletedP);
						this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, deletedP.getLocalID());
					}
				}
			}
			// Iterates a copy from getParameters, so removing from the child list inside the loop
			// is allowed. Local DERIVED or DELETED parameters without a parent match are dropped,
			// OVERRIDDEN without one becomes NEW, and NEW with one becomes OVERRIDDEN; NEW without
			// a match is kept.
			for(com.prinofen.parameter.internal.Parameter p : this.getParameters()) {
				if(parentParameters.getParameter(p.getID()) == null && (p.hasDeclaration(Declaration.DERIVED) || p.hasDeclaration(Declaration.DELETED))) {
					p.dropSelf();
					this.childAttributes.remove(p);
					this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, p.getLocalID());
				} else if(parentParameters.getParameter(p.getID()) == null && p.hasDeclaration(Declaration.OVERRIDDEN)) {
					p.setDeclaration(Declaration.NEW);
				} else if(parentParameters.getParameter(p.getID()) != null && p.hasDeclaration(Declaration.NEW)) {
					p.setDeclaration(Declaration.OVERRIDDEN);
				}
			}
		}
		super.restoreConsistency();
	}

	@Override
	public Element toDOMElement(Document document, Element parentDOMElement) {
		// Writes under the same "parameters" name that the constructor reads.
		return toDOMElement(document, parentDOMElement, "parameters");
	}

}
