package com.prinofen.libasscl2.events;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.project.ServiceProject;

/**
 * Eventlistener, um auf
 * <ul>
 * <li> Änderungen an der Konsistenz und an Datenfeldern von Diensten </li>
 * <li> Erzeugen und Löschen von Verzweigungen (Branches) </li>
 * <li> Änderungen der Ordnerstruktur des Komponentenkatalogs </li>
 * <li> Wechseln des aktuellen Dienstes </li>
 * </ul>
 * zu reagieren. Diese Events werden vom {@link LibASSCLEventHandler} verteilt.
 */
public interface LibASSCLEventListener {
	/**
	 * Ereignis, dass ein Dienst in Hinblick auf seine Konsistenz verändert wurde.
	 */
	public void consistencyChangedEvent(Service service);	
	
	/**
	 * Ereignis, dass ein neuer Dienst in die ASSCL-Informationen aufgenommen wurde,
	 * z.B: durch Editierung eines Dienstes.
	 */
	public void createdBranchEvent(Service oldService, Service newService);

	/**
	 * Ereignis, dass in der Ordnerstruktur Änderungen durchgeführt wurden
	 */
	public void componentCatalogStructureChangedEvent(ServiceProject project);

	/**
	 * Ereignis, dass ein Datenfeld von einem Dienst verändert wurde.
	 */
	public void attributeChangedEvent(Service service, String attributeID);

	/**
	 * Ereignis, dass der aktuelle Dienst gewechselt wurde.
	 */
	public void currentBranchChangedEvent(Service oldService, Service newService);

	/**
	 * Ereignis, dass ein Dienst gelöscht wurde.
	 */
	public void deletedBranchEvent(Service deletedService);
}
