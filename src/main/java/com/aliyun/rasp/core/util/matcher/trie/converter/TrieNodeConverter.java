package com.aliyun.rasp.core.util.matcher.trie.converter;

/**
 * 
 * 说明： Trie Node字符转换器
 */
public interface TrieNodeConverter {
	
	/**
	 * 获取node的size
	 * @return
	 */
	public int getSize();
	
	/**
	 * 当前TrieNodeConverter的名字
	 * @return
	 */
	public String getName();

	/**
	 * 获取字符的位置
	 * 
	 * @param ch
	 * @return
	 */
	public int getPos(int ch);
}
