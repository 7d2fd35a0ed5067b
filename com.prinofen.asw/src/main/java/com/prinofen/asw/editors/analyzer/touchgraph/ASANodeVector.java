/*
 * Keeps a Vector of graph nodes keyed by node ID rather than object equality. Membership, lookup
 * and removal compare IDs through the two-argument equals, and add and addElement skip a node
 * whose ID is already stored. Every scan goes from the last element to the first, and every
 * element is cast to Node.
 */
package com.prinofen.asw.editors.analyzer.touchgraph;

import com.prinofen.asw.editors.analyzer.touchgraph.graphlayout.Node;

import java.util.Collection;
import java.util.Vector;

public class ASANodeVector extends Vector {
	

	private static final long serialVersionUID = -515580724560323606L;

	public ASANodeVector(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}

	public ASANodeVector(int initialCapacity) {
		super(initialCapacity);
	}

	public ASANodeVector() {
		super();
	}

	/**
	 * Copying a collection does not go through add, so any duplicate IDs in it are kept.
	 */
	public ASANodeVector(Collection aCollection) {
		super(aCollection);
	}

	@Override
	public boolean contains(Object aObject) {
		// The decrement at the top of the body makes the scan cover the indexes size-1 down to 0.
		// An empty vector returns false.
		for(int intCnt = super.size(); intCnt > 0; ) {
			intCnt--;
			if( equals(super.get(intCnt), aObject) ) {
				return true;
			}
		}
		
		return false;
	}
	
	// Two nodes are considered equal when their IDs match
	public boolean equals(Object aFirst, Object aSecond) {
		// Anything other than a Node throws ClassCastException here. A null argument fails with
		// NullPointerException at getID.
		Node pNode1 =  (Node)aFirst; 
		Node pNode2 =  (Node)aSecond;
		if( pNode1.getID().equals( pNode2.getID() ) ) {
			return true;
		}else { 
			return false;
		}
	}
	
	@Override
	public boolean add(Object aObject) {
		if( contains(aObject) ) {
			// A duplicate leaves the vector unchanged and makes the method return false.
			new Exception("Object " + aObject.toString() + " exist" );
			return false;
		}
		return super.add(aObject);
	}
	
	
	/**
	 * This method has no return value, so a duplicate ID is skipped without telling the caller.
	 */
	public void addElement(Object aObject) {
		if( contains(aObject) ) {
			new Exception("Object " + aObject.toString() + " exist" );
		}else {
			super.add(aObject);
		}
	}	
	
	public Node getNode(String aID) {
		Object pObject;
		for(int intCnt = super.size(); intCnt > 0; ) {
			intCnt--;
			pObject = super.get(intCnt);
			// Matching is by exact ID string, and null is returned when no node has that ID.
			if( ((Node)pObject).getID().equals(aID) ) {
				return (Node)pObject;
			}
		}
		return null;
	}
	
	@Override
	public int indexOf(Object aObject) {
		// If IDs repeat, for example after the collection constructor, the last matching index is
		// returned.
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
			// Passing an int calls Vector.remove(int), which removes by index and avoids recursing
			// into the overridden remove(Object).
			super.remove( intIndex );
			return true;
		}else {
			return false;
		}
	}	

	@Override
	public boolean remove(Object aObject) {
		// Only one element is removed, the one at the highest index whose ID matches.
		int intIndex = indexOf(aObject);
		if( intIndex >= 0 ) {
			super.remove( intIndex );
			return true;
		}else {
			return false;
		}
	}		
	
	
	
	

}
