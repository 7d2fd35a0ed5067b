package com.prinofen.libasscl2.events;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.project.ServiceProject;

/**
 * Adapter für LibASSCLEventListener, um nur die benötigten Events behandeln zu müssen.
 */
public abstract class LibASSCLEventAdapter implements LibASSCLEventListener {

	/* (non-Javadoc)
	 * @see com.prinofen.libasscl2.events.LibASSCLEventListener#consistencyChangedEvent(com.prinofen.libasscl2.internal.Service)
	 */
	@Override
	public void consistencyChangedEvent(Service service) {
	}

	/* (non-Javadoc)
	 * @see com.prinofen.libasscl2.events.LibASSCLEventListener#createdBranchEvent(com.prinofen.libasscl2.internal.Service, com.prinofen.libasscl2.internal.Service)
	 */
	@Override
	public void createdBranchEvent(Service oldService, Service newService) {
	}

	/* (non-Javadoc)
	 * @see com.prinofen.libasscl2.events.LibASSCLEventListener#componentCatalogStructureChangedEvent(com.prinofen.libasscl2.project.ServiceProject)
	 */
	@Override
	public void componentCatalogStructureChangedEvent(ServiceProject project) {
	}

	/* (non-Javadoc)
	 * @see com.prinofen.libasscl2.events.LibASSCLEventListener#attributeChangedEvent(com.prinofen.libasscl2.internal.Service, java.lang.String)
	 */
	@Override
	public void attributeChangedEvent(Service service, String attributeID) {
	}

	/* (non-Javadoc)
	 * @see com.prinofen.libasscl2.events.LibASSCLEventListener#currentBranchChangedEvent(com.prinofen.libasscl2.internal.Service, com.prinofen.libasscl2.internal.Service)
	 */
	@Override
	public void currentBranchChangedEvent(Service oldService, Service newService) {
	}

	/* (non-Javadoc)
	 * @see com.prinofen.libasscl2.events.LibASSCLEventListener#deletedBranchEvent(com.prinofen.libasscl2.internal.Service)
	 */
	@Override
	public void deletedBranchEvent(Service deletedService) {
	}

}
