/*
 * Builds a lookup tree from a list of patterns, then tests strings.
 */
package com.aliyun.rasp.core.util.matcher.trie;

import java.util.List;

/**
 * 
 * 说明： Trie树接口定义 
 */
public interface Trie {

	public int build(List<String> inputs);
	
	public boolean search(String text);
}
