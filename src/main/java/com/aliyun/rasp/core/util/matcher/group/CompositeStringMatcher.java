/*
 * Combines several string matchers into one that matches when any delegate does. Delegates are
 * held in an internal list filled by the constructors and add methods. matches asks them in
 * insertion order, clear passes on to each delegate, and listDelegatedMatchers exposes a read-only
 * view of the list.
 */
package com.aliyun.rasp.core.util.matcher.group;

import com.aliyun.rasp.core.util.matcher.StringMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 说明：
 * 用于组合 {@linkplain StringMatcher}的匹配器，该类接受{@linkplain StringMatcher}作为输入参数用于内部组合。
 */
public class CompositeStringMatcher implements StringMatcher{
	private final List<StringMatcher> matchers = new ArrayList<StringMatcher>();
	
	public CompositeStringMatcher(){}
	
	public CompositeStringMatcher(StringMatcher matcher){
		this.matchers.add(matcher);
	}
	
	public CompositeStringMatcher(List<StringMatcher> matchers){
		this.matchers.addAll(matchers);
	}
	
	public StringMatcher addStringMatchers(List<StringMatcher> matchers){
		this.matchers.addAll(matchers);
		return this;
	}
	
	public StringMatcher addStringMatcher(StringMatcher matcher){
		matchers.add(matcher);
		return this;
	}

	/**
	 * Stops at the first delegate that matches; with no delegates the result is false.
	 */
	public boolean matches(String text) {
		for(StringMatcher stringMatcher : matchers){
			if(stringMatcher.matches(text)){
				return true;
			}
		}
		return false;
	}
	
	public void clear() {
		for(StringMatcher matcher : matchers){
			matcher.clear();
		}
	}
	
	public List<StringMatcher> listDelegatedMatchers(){
		return Collections.unmodifiableList(matchers);
	}
}
