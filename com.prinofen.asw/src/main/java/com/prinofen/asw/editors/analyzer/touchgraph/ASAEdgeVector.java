/*
 * Keeps a Vector of graph edges in which identity is the edge ID rather than object equality.
 * contains, indexOf, remove and removeElement all go through the two-argument equals, and add and
 * addElement refuse an edge whose ID is already present. Every scan runs from the last element
 * back to the first.
 */
package com.prinofen.asw.editors.analyzer.touchgraph;

import com.prinofen.asw.editors.analyzer.touchgraph.graphlayout.Edge;
import com.prinofen.asw.editors.analyzer.touchgraph.graphlayout.Node;

import java.util.Vector;

public class ASAEdgeVector extends Vector {
	
	private static final long serialVersionUID = 67492274981057150L;

	@Override
	public boolean contains(Object aObject) {
		// The count starts at size and is decremented inside the body, so it visits the indexes
		// size-1 down to 0. An empty vector returns false.
		for(int intCnt = super.size(); intCnt > 0; ) {
			intCnt--;
			if( equals(get(intCnt), aObject) ) {
				return true;
			}
		}		
		
		return false;
		
		
	}

	// Two edges are considered equal when their IDs match
	public boolean equals(Object aFirst, Object aSecond) {
		// Both arguments are cast to Edge, so an element of any other type throws
		// ClassCastException. A null argument throws NullPointerException at getID.
		Edge pEdge1 =  (Edge)aFirst; 
		Edge pEdge2 =  (Edge)aSecond;
		if( pEdge1.getID().equals( pEdge2.getID() ) ) {
			return true;
		}else { 
			return false;
		}
	}	
	
	
	@Override
	public boolean add(Object aObject) {
		if( contains(aObject) ) {
			// When the ID already exists, the vector is left unchanged and the method returns
			// false.
			new Exception("Object " + aObject.toString() + " exist" );
			return false;
		}
		return super.add(aObject);
	}
	

	
	/**
	 * Because this method returns nothing, a duplicate ID is skipped without any signal to the
	 * caller.
	 */
	public void addElement(Object aObject) {
		if( contains(aObject) ) {
			new Exception("Object " + aObject.toString() + " exist" );
		}else {
			super.add(aObject);
		}
	}
	
	
	public Edge findEdge(Node aNode1, Node aNode2) {
		// The lookup key is built in argument order, so nodes "A" and "B" give "A <-> B", which
		// does not match an edge whose ID is "B <-> A".
		return getEdge( aNode1.getID() + " <-> " + aNode2.getID() );
	}
	
	public Edge getEdge(String aID) {
		Object pObject;
		for(int intCnt = super.size(); intCnt > 0; ) {
			intCnt--;
			pObject = super.get(intCnt);
			// The stored ID is compared directly with the string, and null is returned when
			// nothing matches.
			if( ( (Edge)pObject ).getID().equals(aID) ) {
				return (Edge)pObject;
			}
		}
		return null;		
	}	
	

	@Override
	public int indexOf(Object aObject) {
		// Because the scan runs backward, the highest index with a matching ID is returned.
		for(int intCnt = super.size(); intCnt > 0; ) {
			intCnt--;
			if( equals(super.get(intCnt), aObject) ) {
				return intCnt;
			}
		}
		return -1;
	}	
	

	@Override
	public boolean removeElement(Object aObject) {
		int intIndex = indexOf(aObject);
		if( intIndex >= 0 ) {
			// The int argument selects Vector.remove(int), so this call removes by index and does
			// not recurse into remove(Object).
			super.remove( intIndex );
			return true;
		}else {
			return false;
		}
	}	

	@Override
	public boolean remove(Object aObject) {
		int intIndex = indexOf(aObject);
		if( intIndex >= 0 ) {
			super.remove( intIndex );
			return true;
		}else {
			return false;
		}
	}		
	
    
}
