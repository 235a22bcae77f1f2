/*
 * Matches strings against patterns, which may contain the wildcard, by searching a trie rebuilt
 * from the inherited item set. The set stays the source of patterns. Each synchronized add, remove
 * or clear first changes the set and then replaces the volatile trie reference with a fresh tree,
 * so matches reads whichever tree is current without locking. The converter and direction given at
 * construction apply to every rebuilt tree.
 */
package com.aliyun.rasp.core.util.matcher.group;

import com.aliyun.rasp.core.util.matcher.StringMatcher;
import com.aliyun.rasp.core.util.matcher.trie.SimpleTrieNode;
import com.aliyun.rasp.core.util.matcher.trie.Trie;
import com.aliyun.rasp.core.util.matcher.trie.converter.HostLetterTrieNodeConverter;
import com.aliyun.rasp.core.util.matcher.trie.converter.TrieNodeConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TrieStringMatcher extends SetBasedStringMatcher implements StringMatcher {

	private volatile Trie trie;
	private final TrieNodeConverter converter;
	private final boolean prefix;
	
	public TrieStringMatcher(){
		// Defaults to the host-letter alphabet with front-to-back matching.
		this(null, new HostLetterTrieNodeConverter(), true);
	}
	
	public TrieStringMatcher(TrieNodeConverter converter){
		this(null, converter, true);
	}
	
	public TrieStringMatcher(TrieNodeConverter converter, boolean prefix){
		this(null, converter, prefix);
	}
	
	public TrieStringMatcher(Collection<String> collection, TrieNodeConverter converter, boolean prefix) {
		super(collection);
		this.converter = converter;
		this.prefix = prefix;
		// Runs after converter and prefix are assigned because buildTrie reads both fields.
		this.trie = buildTrie(SET);
	}

	@Override
	public boolean matches(String text) {
		return trie.search(text);
	}
	
	public synchronized SetBasedStringMatcher addItem(String item) {
		super.addItem(item);
		trie = buildTrie(SET);
		return this;	
	}

	public synchronized SetBasedStringMatcher addItems(Collection<String> collection) {
		super.addItems(collection);
		trie = buildTrie(SET);
		return this;
	}

	public synchronized SetBasedStringMatcher removeItem(String item) {
		super.removeItem(item);
		trie =  buildTrie(SET);
		return this;
	}

	public synchronized SetBasedStringMatcher removeItems(Collection<String> items) {
		super.removeItems(items);
		trie =  buildTrie(SET);
		return this;
	}

	public synchronized void clear() {
		super.clear();
		// An empty root replaces the tree directly, as rebuilding from the emptied set would give
		// the same result.
		trie = new SimpleTrieNode(null, converter, prefix);
	}
	
	private Trie buildTrie(Collection<String> collection){
		Trie trie = new SimpleTrieNode(null, converter, prefix);
		// Called here only with the item set, which is not a List, so the items are copied into an
		// ArrayList for build.
		if(collection instanceof List<?>){
			trie.build((List<String>) collection);
		}else{
			trie.build(new ArrayList<String>(collection));
		}
		return trie;
	}
	
	
	
	public Trie getTrie() {
		return trie;
	}

}
