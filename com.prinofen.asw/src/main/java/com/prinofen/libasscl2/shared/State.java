package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.ChoiceUnknownException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotTheWorkingVersionException;
import com.prinofen.libasscl2.internal.ChoiceAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * "2.4 State" - Element
 * 
 *   <state>development|active|phase_out|end_of_life</state>
 */
public class State extends ChoiceAttribute {
	// the allowed constants
	private static final String allowedToken[] =
		{"development","active","phase_out","end_of_life"};

	// the constants for the internal processing
	public static final int DEVELOPMENT = 0;
	/**
	 * These constants are indexes into allowedToken and must follow its order: 1 is "active" and 3
	 * is "end_of_life".
	 */
	public static final int ACTIVE      = 1;
	public static final int PHASE_OUT   = 2;
	public static final int END_OF_LIFE = 3;
	
	/** Instantiates a new state block. */
	public State(Service service, StructureAttribute parent, Element domElement) {
		super(service, parent, "state", domElement, "state", false);
	}
	
	/** Instantiates a new state block. */
	public State(Service service, StructureAttribute parent, String initialData) {
		super(service, parent, "state", initialData);
	}
	
	/** Special cloneTo-constructor. */
	public State(Service service, State state) {
		super(service, state);
	}

	/** Specialized version of the clone-function. */
	@Override
	protected State cloneTo(Service service) {
		return (new State(service, this));
	}

	// add a function to set the text to a constant
	// we will prevent an "invalid attribute data" by doing so! 
	@Override
	public void setText(String text) throws AttributeChangeException {
		// The token is checked first, so an unknown value throws ChoiceUnknownException even on an
		// outdated version, and nothing is stored.
		if (isAllowedToken(text)) {
			if (!service.equals( service.getCatalog().getService(service.getURI().toString()) ))
				throw new ServiceIsNotTheWorkingVersionException(service);
			// Outside the working repository the change goes to a branched copy, and this instance
			// keeps its data.
			if (!service.isInWorkingRepository()) {
				Service s = service.getCatalog().branchService(service);
				((State) s.getAttribute(this.localID)).setText(text);
			} else {
				data = text;
				service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, localID);
			}
		} else {
			throw( new ChoiceUnknownException(text) );
		}
	}
	/**
	 * Returns the static array itself, not a copy.
	 */
	protected String[] getAllowedToken() {
		return(allowedToken);
	}
	
	/** Produces XML-code representing this attribute. 
	 */
	public Element toDOMElement(Document document, Element parentDOMElement) {
		return(toDOMElement(document, parentDOMElement, "state", false));
	}

}
