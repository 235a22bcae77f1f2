package com.aliyun.rasp.core.util.matcher.trie;

import com.aliyun.rasp.core.util.matcher.trie.converter.TrieNodeConverter;

import javax.swing.tree.TreeNode;

/**
 * 
 * 说明： Trie树内部节点抽象
 */
public interface TrieNode extends TreeNode, Trie {

	/**
	 * 节点加入子节点
	 * 
	 * @param index
	 * @param child
	 */
	public void addChild(int index, TrieNode child);

	/**
	 * 搜索匹配此节点的元素
	 * 
	 * @param text
	 * @param node
	 * @return
	 */
	public boolean search(char[] text, TrieNode node);

	/**
	 * 将元素节点加入此节点
	 * @param word
	 * @param parent
	 * @return
	 */
	public boolean insert(char[] word, TrieNode parent);

	/**
	 * check是否是通配符，即*符合的节点。如：com.example.client,example*,exam*.client等node内通配符
	 * 
	 * @return
	 */
	public boolean isWildcard();

	/**
	 * 是否为结束节点
	 * 
	 * @return
	 */
	public boolean isTerminal();

	/**
	 * 标记此节点是否为通配符
	 * 
	 * @param isWildcard
	 */
	public void setWildcard(boolean isWildcard);

	/**
	 * 设置此节点是否为结束节点
	 * 
	 * @param isTerminal
	 */
	public void setTerminal(boolean isTerminal);

	/**
	 * 节点的大小容量
	 * 
	 * @return
	 */
	public int getCapacity();

	/**
	 * 是否按前缀方向匹配
	 * 
	 * @return
	 */
	public boolean isPrefix();

	/**
	 * Returns the converter that maps characters to child positions.
	 */
	public TrieNodeConverter getTrieHandler();

	/**
	 * 设置字符转换器
	 * 
	 * @param trieHandler
	 */
	public void setTrieHandler(TrieNodeConverter trieHandler);
}
