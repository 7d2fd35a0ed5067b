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
 * "2.6 Resources" - Element
 * 
 *   <resources>
 *       <interface> ... </interface>
 *       <interface> ... </interface>
 *       ...
 *   </resources>
 */
public class Resources extends StructureAttribute {
	
	/** Instantiates a resources block from the given DOM element. */
	public Resources(Service service, StructureAttribute parent, Element domElement) {
		super(service, null, "resources");
		
		// domElement is the enclosing element. Its <resources> child is looked up, and each
		// <interface> under it becomes one ResourceInterface, in document order.
		Element myElement = XML.getChildElement(domElement, "resources");
		for (Element resourceElement : XML.getChildElementList(myElement, "interface"))
			childAttributes.add(new ResourceInterface(service, this, resourceElement));
	}
	
	/** Special cloneTo-constructor. */
	private Resources(Service service, Resources resources) {
		super(service, resources);
	}

	/** Specialized version of the clone-function. */
	@Override
	protected Resources cloneTo(Service service) {
		return (new Resources(service, this));
	}

	// resets the entire resources, including the declarations of the children.
	public void _reset() {
		// we'll clone the ArrayList to avoid a concurrent change exception:
		// we will remove ResourceInterfaces from the list, but the for-each loop does not allow that.
		for (ServiceAttribute attribute : (ArrayList<ServiceAttribute>) this.childAttributes.clone()) {
			// Interfaces declared DELETED are removed outright, first from the DOM and then from
			// the list. Every other interface is set back to DERIVED and reset recursively.
			if (((ResourceInterface) attribute).hasDeclaration(Declaration.DELETED)) {
				// remove the attribute from the Resources list
				((ResourceInterface) attribute).dropSelf();
				this.childAttributes.remove(attribute);
				continue;
			} 
			try {
				// reset the declaration and call _reset() for the children 
				((ResourceInterface) attribute).setDeclaration(Declaration.DERIVED);
				((ResourceInterface) attribute)._reset();
			} catch (AttributeChangeException x) {
				// A failed change is reported as fatal to the project's message handler, and the
				// loop goes on with the next interface.
				this.service.getCatalog().getProject().getMessageHandler().fireFatalOccured(x);
			}
		}
	}

	/** Returns an ArrayList of the ResourceInterfaces. */
	public List<ResourceInterface> getResourceInterfaces() {
		// Builds a new list on every call, so callers may remove from childAttributes while
		// iterating it. Every child here is a ResourceInterface, which the cast relies on.
		ArrayList<ResourceInterface> resources = new ArrayList<ResourceInterface>();
		for (ServiceAttribute r: this.childAttributes)
			resources.add((ResourceInterface) r);
		return(resources);
	}
	
	/** Returns the given ResourceInterface. */
	public ResourceInterface getResourceInterface(String id) {
		// Returns the first child whose ID equals id, or null when none does.
		for (ServiceAttribute r: this.childAttributes)
			if (((ResourceInterface) r).getID().equals(id))
				return((ResourceInterface) r);
		return(null);
	}
	
	/** Adds a resource interface. 
	 * @throws AttributeChangeException */
	public ResourceInterface addResourceInterface(String name, String id, String description) throws AttributeChangeException {
		// Only the catalog's current version of this service may be changed; an older version
		// throws.
		if (!service.equals( service.getCatalog().getService(service.getURI().toString()) ))
			throw new ServiceIsNotTheWorkingVersionException(service);
		if (service.isLocked()) {
			// A locked service is branched and the call is repeated on the branch's resources
			// under the same local ID. The returned interface therefore belongs to the branch, not
			// to this service.
			Service s = service.getCatalog().branchService(service);
			return(((Resources) s.getAttribute(this.localID)).addResourceInterface(name, id, description));
		} else {
			ResourceInterface i = new ResourceInterface(service, this, name, id, description);
			childAttributes.add(i);

			// fire the event and check consistency
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, i.getLocalID());
			// Consistency is only checked for service components.
			if (service instanceof ServiceComponent) {
				((ServiceComponent) service).checkConsistency();
				((ServiceComponent) service).checkConsistencyOfChildren();
			}
			return(i);
		}
	}
	
	/** Deletes the given resource interface. 
	 * @throws AttributeChangeException */
	public void deleteResourceInterface(String id) throws AttributeChangeException {
		// if the resource does not exist then exit immediately
		ResourceInterface r = getResourceInterface(id);
		// An unknown id returns before the working-version check, so in that case nothing is
		// thrown.
		if (r == null)
			return;
		
		if (!service.equals( service.getCatalog().getService(service.getURI().toString()) ))
			throw new ServiceIsNotTheWorkingVersionException(service);
		if (service.isLocked()) {
			// The branch is searched by id again, since r belongs to this service.
			Service s = service.getCatalog().branchService(service);
			((Resources) s.getAttribute(this.localID)).deleteResourceInterface(id);
		} else {
			// now remove the element completely from the DOM element
			r.dropSelf();
			childAttributes.remove(r);

			// fire the event and check consistency
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, r.getLocalID());
			if (service instanceof ServiceComponent) {
				((ServiceComponent) service).checkConsistency();
				((ServiceComponent) service).checkConsistencyOfChildren();
			}
		}
	}

	/** Moves a resource interface in the list by one position to the front. 
	 * @throws AttributeChangeException */
	public void moveResourceInterfaceUp(ResourceInterface r) throws AttributeChangeException {
		// load the position of the interface in #oldPosition.
		int oldPosition = childAttributes.indexOf(r);
		// r must be in this list, and the first entry stays where it is. Example: the entry at
		// index 2 moves to index 1.
		if (oldPosition == 0)	return;
		
		if (!service.equals( service.getCatalog().getService(service.getURI().toString()) ))
			throw new ServiceIsNotTheWorkingVersionException(service);
		if (service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((Resources) s.getAttribute(this.localID)).moveResourceInterfaceUp((ResourceInterface) s.getAttribute(r.getLocalID()));
		} else {
			// now remove the resource interface from the list
			childAttributes.remove(oldPosition);

			// and append it to the list again at the new position.
			childAttributes.add(oldPosition-1, r);
			
			// fire the event
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, this.getLocalID());
		}
	}

	/** Moves a resource interface in the list by one position to the back. 
	 * @throws AttributeChangeException */
	public void moveResourceInterfaceDown(ResourceInterface r) throws AttributeChangeException {
		// load the position of the interface in #oldPosition.
		int oldPosition = childAttributes.indexOf(r);
		// The last entry stays where it is. On an empty list indexOf gives -1, which equals
		// size()-1, so the method also returns.
		if (oldPosition == (childAttributes.size()-1))	return;
		
		if (!service.equals( service.getCatalog().getService(service.getURI().toString()) ))
			throw new ServiceIsNotTheWorkingVersionException(service);
		if (service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((Resources) s.getAttribute(this.localID)).moveResourceInterfaceDown((ResourceInterface) s.getAttribute(r.getLocalID()));
		} else {
			// now remove the resource interface from the list
			childAttributes.remove(oldPosition);

			// and append it to the list again at the new position.
			childAttributes.add(oldPosition+1, r);
			
			// fire the event
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, this.getLocalID());
		}
	}

	/** Checks the consistency of the subtree.
	 * This function returns <tt>true</tt> if all levels are consistent,
	 * or not a local copy. 
	 */
	public boolean checkConsistency() {
		// Without a parent component only the children are checked.
		if (getService() instanceof ServiceComponent && ((ServiceComponent) getService()).getParentComponent()!=null) {
			// get the parent component and its resources as well
			Resources parentResources = (Resources) ((ServiceComponent) getService()).getParentComponent().getAttribute("resources");
			
			// if the inherited resource is not in the interface any more, we return false
			for (ResourceInterface p : parentResources.getResourceInterfaces()) {
				// Each parent interface declared NEW, DERIVED or OVERRIDDEN must exist here with the
				// same ID, and one declared DELETED must not.
				if (	(p.hasDeclaration(Declaration.DERIVED) || p.hasDeclaration(Declaration.OVERRIDDEN) || p.hasDeclaration(Declaration.NEW)) &&
						getResourceInterface( p.getID() )==null) {
					return( false );
				}
				if (	p.hasDeclaration(Declaration.DELETED) &&
						getResourceInterface( p.getID() )!=null) {
					return( false );
				}
			}
			
			// if an interface does not match the parent's interfaces by its declaration, return false
			for (ResourceInterface p : getResourceInterfaces()) {
				// Each local interface declared DERIVED, OVERRIDDEN or DELETED needs a parent
				// interface with the same ID. One declared NEW must have none.
				if (	(p.hasDeclaration(Declaration.DERIVED) || p.hasDeclaration(Declaration.DELETED) || p.hasDeclaration(Declaration.OVERRIDDEN)) &&
						parentResources.getResourceInterface( p.getID() )==null   ) {
					return( false );
				}
				if (	p.hasDeclaration(Declaration.NEW) &&
						parentResources.getResourceInterface( p.getID() )!=null   ) {
					return( false );
				}
			}
		}
		
		// finally, call the common function that checks the consistency of childAttributes
		return(super.checkConsistency());
	}

	/** Restores the consistency of the subtree.
	 * Of course you must call this function before the call to 
	 * checkConsistency() of its service!
	 * 
	 * @throws AttributeChangeException */
	public void restoreConsistency() throws AttributeChangeException {
		if (getService() instanceof ServiceComponent && ((ServiceComponent) getService()).getParentComponent()!=null) {
			// get the parent component and its resources as well
			Resources parentResources = (Resources) ((ServiceComponent) getService()).getParentComponent().getAttribute("resources");
			
			// if an inherited resource is not in the interface any more, 
			// we'll clone the resource interface from the parent
			for (ResourceInterface p : parentResources.getResourceInterfaces()) {
				// A missing inherited interface is cloned from the parent, added, set to
				// DERIVED with its parts reset as in a derived child, and then made
				// consistent in itself.
				if (	(p.hasDeclaration(Declaration.DERIVED) || p.hasDeclaration(Declaration.OVERRIDDEN) || p.hasDeclaration(Declaration.NEW)) &&
						getResourceInterface( p.getID() )==null) {
					// clone the resource interface from the parent component
					ResourceInterface newR = p.cloneTo(service);
					childAttributes.add(newR);
					
					// set the declaration and restore consistency
					newR.setDeclaration(Declaration.DERIVED);
					newR._reset();
					newR.restoreConsistency();
				}
				
				// if the parent's resource interface is declared DELETED and
				// found here, then we immediately remove it again!
				else if (	p.hasDeclaration(Declaration.DELETED) &&
						getResourceInterface( p.getID() )!=null) {
					// let's try to extract the resource interface from the list;
					// if it doesn't exist, we'll do nothing.
					ResourceInterface deletedR = getResourceInterface( p.getID() );
					if (deletedR!=null) {
						// now remove the element completely from the DOM element
						deletedR.dropSelf();
						childAttributes.remove(deletedR);

						// fire the event
						service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, deletedR.getLocalID());
					}
				}
			}
			
			// adjust the local interfaces to the parent's interfaces
			for (ResourceInterface p : getResourceInterfaces()) {
				// getResourceInterfaces() returns a copy, so removing from childAttributes inside
				// this loop does not disturb the iteration. DERIVED and DELETED without a parent
				// counterpart are dropped. NEW and OVERRIDDEN are switched to match whether the
				// parent has the ID.
				if (	(p.hasDeclaration(Declaration.DERIVED) || p.hasDeclaration(Declaration.DELETED)) &&
						parentResources.getResourceInterface( p.getID() )==null   ) {
					// drop the resource interface, the parent doesn't have it
					p.dropSelf();
					childAttributes.remove(p);
					
					// fire the event
					service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, p.getLocalID());
				}
				
				// without a parent interface, OVERRIDDEN becomes NEW
				else if (	p.hasDeclaration(Declaration.OVERRIDDEN) &&
						parentResources.getResourceInterface( p.getID() )==null   ) {
					p.setDeclaration(Declaration.NEW);
				}
				
				// with a parent interface, NEW becomes OVERRIDDEN
				else if (	p.hasDeclaration(Declaration.NEW) &&
						parentResources.getResourceInterface( p.getID() )!=null   ) {
					p.setDeclaration(Declaration.OVERRIDDEN);
				}
			}
		}
		
		// finally, call the common function that checks the consistency of childAttributes
		super.restoreConsistency();
	}
	
	/** Produces XML-code representing this attribute.
	 */
	public Element toDOMElement(Document document, Element parentDOMElement) {
		// Writes the subtree under the tag "resources", the same name the constructor reads.
		return(toDOMElement(document, parentDOMElement, "resources"));
	}

}
