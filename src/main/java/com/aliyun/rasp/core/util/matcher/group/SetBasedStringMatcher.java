/*
 * Matches a string only when it equals one of a held set of items. The set is a copy-on-write set,
 * so matches reads a snapshot while add and remove calls change its contents. Subclasses read the
 * protected set directly.
 */
package com.aliyun.rasp.core.util.matcher.group;

import com.aliyun.rasp.core.util.matcher.StringMatcher;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SetBasedStringMatcher implements StringMatcher {

	protected final Set<String> SET;
	
	public SetBasedStringMatcher(Collection<String> collection){
		// A null collection starts the matcher empty.
		SET = new CopyOnWriteArraySet<String>(collection == null ? Collections.<String>emptySet() : collection);
	}
	
	public SetBasedStringMatcher addItem(String item){
		SET.add(item);
		return this;
	}
	
	public SetBasedStringMatcher addItems(Collection<String> collection){
		SET.addAll(collection);
		return this;
	}
	
	public SetBasedStringMatcher removeItem(String item){
		SET.remove(item);
		return this;
	}
	
	public SetBasedStringMatcher removeItems(Collection<String> items){
		SET.removeAll(items);
		return this;
	}
	
	/**
	 * The view follows later changes to the set but cannot modify it.
	 */
	public Set<String> items(){
		return Collections.unmodifiableSet(SET);
	}

	public boolean matches(String text) {
		return SET.contains(text);
	}

	public void clear() {
		SET.clear();
	}

}
