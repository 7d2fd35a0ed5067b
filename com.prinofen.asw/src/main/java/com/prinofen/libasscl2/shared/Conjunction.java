package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotTheWorkingVersionException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceAttribute;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.toolbox.XML;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A node of a constraint tree that joins its children with AND or OR. Every entry of
 * childAttributes is cast to ConstraintOrConjunction, so only Constraints and Conjunctions may be
 * added to it.
 */
public class Conjunction extends ConstraintOrConjunction {
	
	/**
	 * AND and OR double as indices into conjunctionToken, so their values must stay 0 and 1 in the
	 * same order as the tokens. The modulo 2 in switchAndOr also relies on there being exactly two
	 * kinds.
	 */
	public static final int AND = 0;
	public static final int OR = 1;
	
	protected static String [] conjunctionToken = {"and", "or"};
	
	/**
	 * Stays AND when the XML attribute is absent or matches neither token.
	 */
	protected int conjunction = AND;
	
	/**
	 * The name comes from the element's id attribute, e.g. id "12" gives "conjunction[12]".
	 */
	public Conjunction(Service service, StructureAttribute parent, Element domElement) {
		this(service, parent, buildName(domElement), domElement);
	}

	/**
	 * Reads the kind from the "conjunction" attribute and builds the subtree recursively.
	 * "constraintconjunction" children become Conjunctions, "constraint" children become
	 * Constraints, and any other child element is ignored.
	 */
	public Conjunction(Service service, StructureAttribute parent, String attributeName, Element domElement) {
		super(service, parent, attributeName, domElement);
		
		// get Conjunction attribute
		for(int i=0; i<conjunctionToken.length; i++)
			if(domElement.getAttribute("conjunction").equals(conjunctionToken[i]))
				conjunction = i;
		
		// get children
		for(Element element : XML.getChildElementList(domElement)) {
			
			// if Conjunction
			if(element.getNodeName().equals("constraintconjunction")) {
				childAttributes.add(new Conjunction(service, this, element));
			// if Constraint
			} else if(element.getNodeName().equals("constraint")) {
				childAttributes.add(new Constraint(service, this, element));
			}
		}
	}
	
	/**
	 * buildRandom stores its digits in the static generatedId as a side effect of the this(...)
	 * call. They are read here right afterwards, so the name "constraint[digits]" and the id carry
	 * the same digits.
	 */
	public Conjunction(Service service, StructureAttribute parent, int conjunction) {
		this(service, parent, buildRandom(), conjunction);
		// set unique id
		id = generatedId;
	}
	
	/**
	 * Leaves id as the superclass sets it; only the three-argument constructor assigns a generated
	 * one.
	 */
	public Conjunction(Service service, StructureAttribute parent, String attributeName, int conjunction) {
		super(service, parent, attributeName);
		
		this.conjunction = conjunction;
	}
	
	/**
	 * Copy constructor for cloneTo. Only the kind is copied here; the rest is left to the
	 * superclass.
	 */
	protected Conjunction(Service s, Conjunction c) {
		super(s, c);
		
		this.conjunction = c.conjunction;
	}

	/**
	 * clone this branch to another service
	 */
	@Override
	public Conjunction cloneTo(Service s) {
		
		return new Conjunction(s, this);
	}
	
	/**
	 * Reset declaration of a conjunction and everything inside, digging all levels deep.
	 */
	public void _reset() {
		// Sets this conjunction and its whole subtree to DERIVED and drops every child declared
		// DELETED. Failures go to the message handler instead of being thrown, so the
		// remaining children are still processed.
		try {
			// reset it on this level first
			setDeclaration(Declaration.DERIVED);
		} catch (AttributeChangeException x) {
			service.getCatalog().getProject().getMessageHandler().fireFatalOccured(x);
		}
		
		// reset declaration below
		for(ServiceAttribute a : ((ArrayList<ServiceAttribute>) childAttributes.clone())) {
			
			// if it is a deleted ConstraintOrConjunction, delete it on this level
			if(((ConstraintOrConjunction) a).hasDeclaration(Declaration.DELETED)) {
				((ConstraintOrConjunction) a).dropSelf();
				// Removal is possible because the loop walks a clone of the list; removing from
				// childAttributes while iterating it directly would throw
				// ConcurrentModificationException.
				childAttributes.remove(a);
			} else
				try {
					// reset declaration on child
					((ConstraintOrConjunction) a).setDeclaration(Declaration.DERIVED);
					
					// A child conjunction gets DERIVED twice, here and at the start of its
					// own _reset, which also drops its deleted children.
					if(a instanceof Conjunction)
						// dig deeper for conjunctions
						((Conjunction) a)._reset();
				} catch (AttributeChangeException x) {
					service.getCatalog().getProject().getMessageHandler().fireFatalOccured(x);
				}
		}
	}
	
	/**
	 * is this conjunction a conjunction of the type <code>conjunction</code>?
	 * @param conjunction
	 */
	public boolean is(int conjunction) {
		if(conjunction == this.conjunction) return true;
		
		return false;
	}
	
	/**
	 * get the children
	 */
	public List<ConstraintOrConjunction> getChildConstraintsOrConjunction() {
		
		// Returns a new list each call, so callers may remove from childAttributes while iterating
		// the result, as restoreConsistency does.
		ArrayList<ConstraintOrConjunction> children = new ArrayList<ConstraintOrConjunction>();
		for(ServiceAttribute a : childAttributes)
			children.add((ConstraintOrConjunction) a);
		
		return children;
	}

	/**
	 * get a Constraint with ID = id/local ID
	 * 
	 * @param id
	 * 
	 * @return constraint or NULL if not found
	 */
	public ConstraintOrConjunction getChildConstraintOrConjunction(String id) {
		// Searches only direct children by id; the first match wins and null means not found.
		for(ServiceAttribute a : childAttributes)
			if(((ConstraintOrConjunction) a).id.equals(id))
				return (ConstraintOrConjunction) a;
		
		return null;
	}

	/**
	 * Throws unless this service is the catalog's current one for its URI. If the service is
	 * locked, it branches it and repeats the call on the attribute with the same local ID in the
	 * branch, handing on the branch's behind, and returns that result while this tree stays
	 * unchanged. With behind set, the new constraint goes right after it; if behind is not a
	 * child, indexOf gives -1 and it goes to the front.
	 */
	public Constraint addConstraint(String attribute, String operator, String constantOrReference, boolean isConstant, ConstraintOrConjunction behind) throws AttributeChangeException {
		
		if(!service.equals(service.getCatalog().getService(service.getURI().toString())))
			throw new ServiceIsNotTheWorkingVersionException(service);
		
		if(service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			return ((Conjunction) s.getAttribute(localID)).addConstraint(attribute, operator, constantOrReference, isConstant, behind == null ? null : (ConstraintOrConjunction) s.getAttribute(behind.getLocalID()));
		}
		
		// create Constraint
		Constraint c = new Constraint(service, this, attribute, operator, constantOrReference, isConstant);
		
		// add as child
		if(behind != null)
			childAttributes.add(childAttributes.indexOf(behind) + 1, c);
		else
			childAttributes.add(c);
		
		// fire event
		service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, c.getLocalID());

		// immediate check of consistency (and checking children)
		if(service instanceof ServiceComponent) {
			((ServiceComponent) service).checkConsistency();
			((ServiceComponent) service).checkConsistencyOfChildren();
		}
		
		// return created element
		return c;
	}

	/**
	 * Appends a clone of source, leaving the tree of source untouched. The event names this
	 * conjunction's local ID, not the new constraint's.
	 */
	public Constraint addConstraint(Constraint source) throws AttributeChangeException {
		
		if(!service.equals(service.getCatalog().getService(service.getURI().toString())))
			throw new ServiceIsNotTheWorkingVersionException(service);
		
		if(service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			return ((Conjunction) s.getAttribute(localID)).addConstraint(source);
		}
		
		// clone branch to this service
		Constraint c = source.cloneTo(service);
		
		// add as child
		childAttributes.add(c);
		
		// fire event
		service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, localID);

		// immediate check of consistency (and checking children)
		if(service instanceof ServiceComponent) {
			((ServiceComponent) service).checkConsistency();
			((ServiceComponent) service).checkConsistencyOfChildren();
		}
		
		// return created element
		return c;
	}

	public Conjunction addAnd(ConstraintOrConjunction behind) throws AttributeChangeException {
		
		return addConjunction(behind, AND);
	}

	public Conjunction addOr(ConstraintOrConjunction behind) throws AttributeChangeException {
		
		return addConjunction(behind, OR);
	}

	/**
	 * Toggles the kind: (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0. On a locked service the branch's
	 * conjunction is toggled, which fires the event and runs the consistency checks there.
	 */
	public void switchAndOr() throws AttributeChangeException {
		
		if(!service.equals(service.getCatalog().getService(service.getURI().toString())))
			throw new ServiceIsNotTheWorkingVersionException(service);
		
		if(service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((Conjunction) s.getAttribute(localID)).switchAndOr();
		} else {
			// switch conjunction between AND and OR
			conjunction = (conjunction + 1) % 2;
			
			// fire event
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, getLocalID());
			
			// immediate check of consistency (and checking children)
			if(service instanceof ServiceComponent) {
				((ServiceComponent) service).checkConsistency();
				((ServiceComponent) service).checkConsistencyOfChildren();
			}
		}
	}

	/**
	 * dropSelf runs before the removal, and the event carries the removed child's local ID.
	 */
	public void delete(ConstraintOrConjunction constraintOrConjunction) throws AttributeChangeException {
		
		if(!service.equals(service.getCatalog().getService(service.getURI().toString())))
			throw new ServiceIsNotTheWorkingVersionException(service);
		
		if(service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((Conjunction) s.getAttribute(localID)).delete((ConstraintOrConjunction) s.getAttribute(constraintOrConjunction.getLocalID()));
		} else {
			// drop from catalog
			constraintOrConjunction.dropSelf();
			// remove from list
			childAttributes.remove(constraintOrConjunction);
	
			// fire event
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, constraintOrConjunction.getLocalID());
			
			// immediate check of consistency (and checking children)
			if(service instanceof ServiceComponent) {
				((ServiceComponent) service).checkConsistency();
				((ServiceComponent) service).checkConsistencyOfChildren();
			}
		}
	}

	/**
	 * moving this constraint in its representation level
	 * @param c
	 */
	public void moveUp(ConstraintOrConjunction c) throws AttributeChangeException {
		
		// The guards run against this object's list before any branching. Only an event follows
		// the move; no consistency check runs.
		if(!service.equals(service.getCatalog().getService(service.getURI().toString())))
			throw new ServiceIsNotTheWorkingVersionException(service);
		
		// is the constraint in this level?
		if(!childAttributes.contains(c)) return;
		
		// if it is the only element... forget it
		if(childAttributes.size() < 2) return;
		
		// if the c already at the top?
		if(childAttributes.get(0).equals(c)) return;
		
		// FINALLY move up!
		if(service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((Conjunction) s.getAttribute(localID)).moveUp((ConstraintOrConjunction) s.getAttribute(c.getLocalID()));
		} else {
			// The guards ensure index is at least 1. Example: in [a, b, c], moving c gives index
			// 2; removal leaves [a, b], and insertion at 1 gives [a, c, b].
			int index = childAttributes.indexOf(c);
			childAttributes.remove(index);
			childAttributes.add(index - 1, c);
			
			// fire event
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, getLocalID());
		}
	}
	
	/**
	 * moving this constraint in its representation level
	 * @param c
	 */
	public void moveDown(ConstraintOrConjunction c) throws AttributeChangeException {
		
		if(!service.equals(service.getCatalog().getService(service.getURI().toString())))
			throw new ServiceIsNotTheWorkingVersionException(service);
		
		// is the constraint in this level?
		if(!childAttributes.contains(c)) return;
		
		// if it is the only element... forget it
		if(childAttributes.size() < 2) return;
		
		// if the c already at the bottom?
		if(childAttributes.get(childAttributes.size() - 1).equals(c)) return;
		
		// FINALLY move down!
		if(service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((Conjunction) s.getAttribute(localID)).moveDown((ConstraintOrConjunction) s.getAttribute(c.getLocalID()));
		} else {
			// The guards ensure c is not last, so index + 1 is at most the shortened size.
			// Example: in [a, b, c], moving a gives index 0; removal leaves [b, c], and insertion
			// at 1 gives [b, a, c].
			int index = childAttributes.indexOf(c);
			childAttributes.remove(index);
			childAttributes.add(index + 1, c);
			
			// fire event
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, getLocalID());
		}
	}

	/**
	 * Indenting a ConstraintOrConjunction into the next lower level (the first conjunction following the selected one).
	 * <ul><li>first, find the lower level</li>
	 * <li>second, move selection down</li></ul>
	 * @param c ConstraintOrConjunction to be indented
	 */
	public void indent(ConstraintOrConjunction c) throws AttributeChangeException {
		
		// Returns without change when c is not a child or no Conjunction follows it. c is appended
		// at the end of the target's children, and its parent is set to the target's local ID
		// before the move.
		if(!service.equals(service.getCatalog().getService(service.getURI().toString())))
			throw new ServiceIsNotTheWorkingVersionException(service);
		
		if(service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((Conjunction) s.getAttribute(localID)).indent((ConstraintOrConjunction) s.getAttribute(c.getLocalID()));
		} else {

			// find next one after c, which is a conjunction.
			boolean searchForNextConjunction = false;
			Conjunction nextConjunction = null;
			
			// The cursor is set after the conjunction test, so c itself is never chosen even when
			// it is a Conjunction; only siblings after it count.
			for(ServiceAttribute a : childAttributes) {
				// if we have cursor yet
				if(searchForNextConjunction)
					// must be a conjunction
					if(a instanceof Conjunction) {
						nextConjunction = (Conjunction) a;
						break;
					}

				// search for cursor
				if(!searchForNextConjunction && a.equals(c))
					searchForNextConjunction = true;
			}
			
			// if no other Conjunction found
			if(nextConjunction == null) return;
			
			// exchange parents
			c.parent = nextConjunction.getLocalID();
			
			// change down
			childAttributes.remove(c);
			// One event per changed level: this one first, then the target.
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, getLocalID());
			
			nextConjunction.childAttributes.add(c);
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, nextConjunction.getLocalID());

			// immediate check of consistency (and checking children)
			if(service instanceof ServiceComponent) {
				((ServiceComponent) service).checkConsistency();
				((ServiceComponent) service).checkConsistencyOfChildren();
			}
		}
	}

	/**
	 * Un-Indenting a ConstraintOrConjunction one level up
	 * @param c ConstraintOrConjunction to be un-indented
	 */
	public void unindent(ConstraintOrConjunction c) throws AttributeChangeException {
		
		// c is appended at the end of the parent's list, not placed next to this conjunction.
		// Nothing happens at the top level, where getParent() is null.
		if(!service.equals(service.getCatalog().getService(service.getURI().toString())))
			throw new ServiceIsNotTheWorkingVersionException(service);
		
		// is the constraint in this level?
		if(!childAttributes.contains(c)) return;
		
		// if this level is the top: return
		if(getParent() == null) return;
		
		// FINALLY unindent it!
		if(service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((Conjunction) s.getAttribute(localID)).unindent((ConstraintOrConjunction) s.getAttribute(c.getLocalID()));
		} else {
			// new parent is this level's parent
			c.parent = getParent().getLocalID();
			
			// move entry out of the list and into the parent's list
			
			// remove from list
			childAttributes.remove(c);
			// fire event
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, getLocalID());
			
			// add to parent's list
			getParent().childAttributes.add(c);
			// fire event
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, getParent().getLocalID());
			
			// immediate check of consistency (and checking children)
			if(service instanceof ServiceComponent) {
				((ServiceComponent) service).checkConsistency();
				((ServiceComponent) service).checkConsistencyOfChildren();
			}
		}
	}
	
	/**
	 * Any kind other than AND or OR prints "+".
	 */
	@Override
	public String toString() {
		if(conjunction == AND)
			return "AND";
		else if(conjunction == OR)
			return "OR";
		else
			return "+";
	}

	/**
	 * The superclass runs first; if it throws, children stay untouched, and if the service is
	 * locked, it has branched and the branch's conjunction has done the rest. NEW and OVERRIDDEN
	 * push NEW down to every child, and through child conjunctions running this override, to the
	 * whole subtree. DELETED drops and clears all children and fires a change event for
	 * that, and DERIVED leaves them alone. If a child throws, later children keep their old declaration.
	 */
	@Override
	public void setDeclaration(int declaration) throws AttributeChangeException {
		
		super.setDeclaration(declaration);
		if(service.isLocked()) return;
		
		// changed on this level => changed on children
		if(declaration == Declaration.NEW || declaration == Declaration.OVERRIDDEN) {
			// find children
			for(ServiceAttribute a : childAttributes)
				((ConstraintOrConjunction) a).setDeclaration(Declaration.NEW);
			
		// deleted on this level => drop all children
		} if(declaration == Declaration.DELETED) {
			// find children
			for(ServiceAttribute a : childAttributes)
				((ConstraintOrConjunction) a).dropSelf();
			childAttributes.clear();
			// fire event
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, getLocalID());
		}
	}

	/**
	 * Checked only in a ServiceComponent with a parent component, which must hold a Conjunction
	 * under the same local ID; elsewhere only the superclass result counts. With NEW or OVERRIDDEN,
	 * every child must have NEW, and with DELETED there must be no children. With DERIVED, the kind
	 * must match the parent's, and every parent child not marked DELETED must be present here by id
	 * while those marked DELETED must be absent. Own children with DERIVED, OVERRIDDEN or DELETED
	 * must exist in the parent, and those with NEW must not.
	 */
	@Override
	public boolean checkConsistency() {
		
		// for Conjunctions only in non-root services, otherwise skip this checking
		if(getService() instanceof ServiceComponent && ((ServiceComponent) getService()).getParentComponent() != null) {
			if(hasDeclaration(Declaration.NEW) || hasDeclaration(Declaration.OVERRIDDEN)) {
				for(ServiceAttribute a : childAttributes)
					// if one of the children is not changed, they are inconsistent!
					if(!((ConstraintOrConjunction) a).hasDeclaration(Declaration.NEW))
						return false;

			} else if(hasDeclaration(Declaration.DERIVED)) {
				// get parent's conjunction element
				Conjunction parentConjunction = (Conjunction) ((ServiceComponent) getService()).getParentComponent().getAttribute(getLocalID());
				
				// check conjunction (inverse is inconsistent)
				if(parentConjunction.conjunction != conjunction)
					return false;
				
				// check existence of children of parent's conj
				for(ConstraintOrConjunction c : parentConjunction.getChildConstraintsOrConjunction()) {
					// if present in parent
					if(c.hasDeclaration(Declaration.DERIVED) || c.hasDeclaration(Declaration.OVERRIDDEN) || c.hasDeclaration(Declaration.NEW))
						// and we do not know it
						if(getChildConstraintOrConjunction(c.getID()) == null)
							// we do not have a refinement here: inconsistent
							return false;
					
					// if deleted in parent
					if(c.hasDeclaration(Declaration.DELETED))
						// but we have it still
						if(getChildConstraintOrConjunction(c.getID()) != null)
							// inconsistent
							return false;
				}
				
				// check existence of own children in parent's conj
				for(ServiceAttribute a : childAttributes)
					if(((ConstraintOrConjunction) a).hasDeclaration(Declaration.DERIVED) || ((ConstraintOrConjunction) a).hasDeclaration(Declaration.OVERRIDDEN) || ((ConstraintOrConjunction) a).hasDeclaration(Declaration.DELETED))
						// but our parent does not have it
						if(parentConjunction.getChildConstraintOrConjunction(((ConstraintOrConjunction) a).getID()) == null)
							// inconsistent
							return false;
						
				for(ServiceAttribute a : childAttributes)
					if(((ConstraintOrConjunction) a).hasDeclaration(Declaration.NEW))
						// and parent has it
						if(parentConjunction.getChildConstraintOrConjunction(((ConstraintOrConjunction) a).getID()) != null)
							// inconsistent
							return false;
			} else if(hasDeclaration(Declaration.DELETED))
				// if I am deleted, children must be too! (children deleted before)
				if(!childAttributes.isEmpty())
					return false;
		}
		
		return super.checkConsistency();
	}

	/**
	 * Repairs what checkConsistency reports, under the same rules and only in a ServiceComponent
	 * with a parent component. The loops walk copies from getChildConstraintsOrConjunction, so
	 * children can be removed inside them. The superclass repair always runs last.
	 */
	@Override
	public void restoreConsistency() throws AttributeChangeException {
		
		// for Conjunctions only in non-root services, otherwise skip this checking
		if(getService() instanceof ServiceComponent && ((ServiceComponent) getService()).getParentComponent() != null) {
			// With NEW or OVERRIDDEN, deleted children are dropped and all others set to NEW.
			if(hasDeclaration(Declaration.NEW) || hasDeclaration(Declaration.OVERRIDDEN))
				for(ConstraintOrConjunction c : getChildConstraintsOrConjunction()) {
					
					// if deleted
					if(c.hasDeclaration(Declaration.DELETED)) {
						// remove from list
						c.dropSelf();
						childAttributes.remove(c);
						// fire event
						service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, getLocalID());
					// else make it changed
					} else
						c.setDeclaration(Declaration.NEW);
				}
			
			else if(hasDeclaration(Declaration.DERIVED)) {
				// get parent's conjunction element
				Conjunction parentConjunction = (Conjunction) ((ServiceComponent) getService()).getParentComponent().getAttribute(getLocalID());
				
				// check conjunctions inverse
				if(parentConjunction.conjunction != conjunction) {
					// reset conjunction
					conjunction = parentConjunction.conjunction;
					// fireevent
					service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, getLocalID());
				}
				
				// check existence of new (not refined) children in parent
				for(ConstraintOrConjunction c : parentConjunction.getChildConstraintsOrConjunction()) {
					// if present in parent
					if(c.hasDeclaration(Declaration.DERIVED) || c.hasDeclaration(Declaration.OVERRIDDEN) || c.hasDeclaration(Declaration.NEW))
						// and we do not know it
						if(getChildConstraintOrConjunction(c.getID()) == null) {
							// if it is a conjunction, we need a copy
							if(c instanceof Conjunction) {
								// clone it and reset it with all its children
								Conjunction cj = ((Conjunction) c).cloneTo(service);
								// The clone's subtree is reset to DERIVED and cleared of deleted nodes
								// before it joins the list.
								cj._reset();
								childAttributes.add(cj);
								cj.setDeclaration(Declaration.DERIVED);
								// fire event
								service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, localID);
							
							// if it is a Constraint, we add a new copy
							} else if(c instanceof Constraint) {
								// Unlike the conjunction case, this goes through addConstraint, so
								// the working-version check, lock branching, event and
								// service-wide consistency check all run here.
								Constraint cs = addConstraint((Constraint) c);
								cs.setDeclaration(Declaration.DERIVED);
							}
						}

					// if deleted in parent
					if(c.hasDeclaration(Declaration.DELETED))
						// but we have it still
						if(getChildConstraintOrConjunction(c.getID()) != null) {
							// get it
							ConstraintOrConjunction deletedC = getChildConstraintOrConjunction(c.getID());
							// if we got it:
							if(deletedC != null) {
								// remove from list
								deletedC.dropSelf();
								childAttributes.remove(deletedC);
								// fire event
								service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, getLocalID());
							}
						}
				}
				
				// check existence of own children in parent's conj
				for(ConstraintOrConjunction c : getChildConstraintsOrConjunction()) {
						// if my parent does not have it
						if(parentConjunction.getChildConstraintOrConjunction(c.getID()) == null) {
							// I can delete it, if inherited or deleted - otherwise change its declaration
							if(c.hasDeclaration(Declaration.DERIVED) || c.hasDeclaration(Declaration.DELETED)) {
								// Children absent from the parent are dropped if they have DERIVED
								// or DELETED, and set to NEW if they have OVERRIDDEN. Children
								// present there with NEW become OVERRIDDEN.
								c.dropSelf();
								childAttributes.remove(c);
								// fire event
								service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, getLocalID());
							} else if(c.hasDeclaration(Declaration.OVERRIDDEN))
								c.setDeclaration(Declaration.NEW);
						// if my parent has it, change its declaration
						} else if(c.hasDeclaration(Declaration.NEW))
							c.setDeclaration(Declaration.OVERRIDDEN);
				}
			} else if(hasDeclaration(Declaration.DELETED)) {
				// delete all children
				for(ConstraintOrConjunction c : getChildConstraintsOrConjunction())
					c.dropSelf();
				childAttributes.clear();
				
				// fire event
				service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, getLocalID());
			}
			
				
		}
		
		super.restoreConsistency();
	}

	@Override
	public Element toDOMElement(Document document, Element parentDOMElement) {
		
		// conjunction must be AND or OR here, or the token lookup goes out of bounds. The id
		// attribute is written only when not empty; the DOM constructor derives the name from it.
		Element myElement = super.toDOMElement(document, parentDOMElement, "constraintconjunction");
		// write conjunction type
		myElement.setAttribute("conjunction", conjunctionToken[conjunction]);
		
		if(!"".equals(id)) myElement.setAttribute("id", id);
		
		return myElement;
	}
	
	private static String buildName(Element domElement) {
		return "conjunction[" + domElement.getAttribute("id") + "]";
	}

	/**
	 * because this element won't have an ID, we build a random one
	 */
	private static String generatedId;
	/**
	 * Math.random() gives a value in [0, 1); dropping the first two characters keeps the digits,
	 * e.g. "0.8125" gives "8125" and the name "constraint[8125]".
	 */
	private static String buildRandom() {
		// get random number
		String random = ""+Math.random();
	
		// we need only the decimals
		generatedId = random.substring(2);
		
		return "constraint[" + generatedId + "]";		
	}
	
	// add a conjunction
	private Conjunction addConjunction(ConstraintOrConjunction behind, int type) throws AttributeChangeException {
		
		// Same checks as addConstraint. The new conjunction gets a generated id and goes right
		// after behind, or at the end when behind is null, or at the front when behind is not a
		// child.
		if(!service.equals(service.getCatalog().getService(service.getURI().toString())))
			throw new ServiceIsNotTheWorkingVersionException(service);
		
		if(service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			return ((Conjunction) s.getAttribute(localID)).addConjunction(behind == null ? null : (ConstraintOrConjunction) s.getAttribute(behind.getLocalID()), type);
		}
		
		// create Conjunction
		Conjunction c = new Conjunction(service, this, type);
		
		// add as child
		if(behind != null)
			childAttributes.add(childAttributes.indexOf(behind) + 1, c);
		else
			childAttributes.add(c);

		// fire event
		service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, c.getLocalID());
		
		// immediate check of consistency (and checking children)
		if(service instanceof ServiceComponent) {
			((ServiceComponent) service).checkConsistency();
			((ServiceComponent) service).checkConsistencyOfChildren();
		}
		
		// return created element
		return c;

	}
}
