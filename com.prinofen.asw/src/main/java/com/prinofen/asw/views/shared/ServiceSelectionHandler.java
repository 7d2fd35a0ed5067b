package com.prinofen.asw.views.shared;

import com.prinofen.libasscl2.internal.Service;

import java.util.Hashtable;

/**
 * Decides which services may be chosen and maps each blocked service to an index into
 * errorMessages.
 */
public class ServiceSelectionHandler {

		
	private Hashtable<Service,Integer> unselectableServices = null;
	private String[] errorMessages = null;
	
	public static final int INITIAL = 0;
	public static final int FINISH  = 1;

	public ServiceSelectionHandler( Hashtable<Service,Integer> unselectableServices, String[] errorMessages  ) {
		this.unselectableServices = unselectableServices;
		this.errorMessages = errorMessages;
	}
	
	/**
	 * With a null table every object is selectable. Otherwise non-Service objects and services
	 * listed in the table are not.
	 */
	public boolean isSelectable( Object s  ) {

        // nun muss nur noch der Inhalt der Hashtabelle analysiert werden
        if ( unselectableServices != null  ) {
        	// Objekte, die kein Service sind oder in der Hashtabelle stehen, sind nicht auswählbar
        	if ( !( s instanceof Service ) || unselectableServices.containsKey( s )  ) {
        		// Service als unselectable markiert
        		return false;
        	}
        }       
        // jeder Service ist erlaubt, der nicht ausgegraut wird
        return true;
    }

    public String getMessage( int messageID)  {
        return errorMessages[ messageID ];
    }

	/**
	 * Returns "" for services that are not in the table or when the table is null. Each stored
	 * value must be a valid index into errorMessages.
	 */
	public String getMessage( Service s ) {
		Integer messageID = ( unselectableServices != null )?unselectableServices.get( s ) : null;
        return ( messageID != null )? errorMessages[  messageID.intValue() ] : "";
	}

}
