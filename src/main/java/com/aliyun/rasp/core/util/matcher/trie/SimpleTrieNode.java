/*
 * Implements a trie node whose children sit in a fixed array, with one slot per character position
 * given by a converter. build inserts each pattern into the root through insert, and search walks
 * a text through the same slots. Both read characters front to back when prefix is true and back
 * to front otherwise, so a false prefix gives suffix matching. A wildcard character ends a pattern
 * and marks its node as matching any remaining text.
 */
package com.aliyun.rasp.core.util.matcher.trie;

import com.aliyun.rasp.core.util.matcher.trie.converter.BinaryTrieNodeConverter;
import com.aliyun.rasp.core.util.matcher.trie.converter.TrieNodeConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * 
 * 说明： 基于字符数组实现的NodeTree
 */
public class SimpleTrieNode implements TrieNode {

	/** 节点数组，用于存放节点的子节点 */
	protected TrieNode[] children;
	/** 节点的父节点 */
	protected TrieNode parent;
	/** 节点的size */
	private int capacity;
	/** 是否为通配符节点 */
	private boolean isWildcard = false;
	/** 是否为结束节点 */
	private boolean isTerminal = false;
	/** 前缀还是后缀树 */
	private boolean prefix;
	/** 字符转换处理对象 */
	private TrieNodeConverter convertor;

	public SimpleTrieNode(TrieNode parent, TrieNodeConverter converter, boolean prefix) {
		// Without a converter the binary alphabet is used, and the child array has one slot per
		// position the converter can return.
		convertor = converter != null ? converter : new BinaryTrieNodeConverter();
		capacity = convertor.getSize();
		children = new TrieNode[capacity];
		this.parent = parent;
		this.prefix = prefix;
	}

	public TreeNode getParent() {
		return parent;
	}

	public Enumeration<TrieNode> children() {
		return Collections.enumeration(Arrays.asList(children));
	}

	public TrieNode getChildAt(int childIndex) {
		return children[childIndex];
	}

	public int getChildCount() {
		// Counts every slot, including empty ones, so this equals the capacity.
		return children.length;
	}

	public int getIndex(TreeNode node) {
		// A null node finds the first empty slot.
		if (node == null) {
			for (int i = 0; i < children.length; i++) {
				if (children[i] == null) {
					return i;
				}
			}
		} else {
			for (int i = 0; i < children.length; i++) {
				if (node.equals(children[i])) {
					return i;
				}
			}
		}
		return -1;
	}

	public boolean getAllowsChildren() {
		return true;
	}

	public boolean isLeaf() {
		return children == null || children.length == 0;
	}

	public void addChild(int index, TrieNode child) {
		children[index] = child;
	}

	public boolean isWildcard() {
		return isWildcard;
	}

	public void setWildcard(boolean isWildcard) {
		this.isWildcard = isWildcard;
	}

	public boolean isTerminal() {
		return isTerminal;
	}

	public void setTerminal(boolean isTerminal) {
		this.isTerminal = isTerminal;
	}

	public int getCapacity() {
		return capacity;
	}

	public TrieNodeConverter getTrieHandler() {
		return convertor;
	}

	public void setTrieHandler(TrieNodeConverter trieHandler) {
		this.convertor = trieHandler;
	}

	public boolean isPrefix() {
		return prefix;
	}

	public boolean insert(char[] word, TrieNode parent) {
		if (parent == null) {
			return false;
		}
		if (word == null) {
			return false;
		}
		int index = word.length - 1;
		if (index < 0) {
			return false;
		}
		TrieNode node = parent;
		TrieNode theNode = null;
		// Example with prefix true: inserting ab* walks a then b, creating nodes as needed. The
		// wildcard then marks the b node as wildcard and terminal, and the rest of the word is
		// ignored.
		for (; index >= 0; index--) {
			int theIndex;
			if (parent.isPrefix()) {
				theIndex = word.length - 1 - index;
			} else {
				theIndex = index;
			}
			int ch = word[theIndex];
			int pos = convertor.getPos(ch);
			if (pos == -1) {
				node.setWildcard(true);
				node.setTerminal(true);
				return true;
			} else if (pos == -2) {
				// A character outside the alphabet stops insertion without marking a terminal.
				return false;
			}
			theNode = (TrieNode) node.getChildAt(pos);
			if (theNode == null) {
				theNode = new SimpleTrieNode(node, convertor, parent.isPrefix());
				node.addChild(pos, theNode);
			}
			node = theNode;
		}
		node.setTerminal(true);
		return true;
	}

	public boolean search(char[] text, TrieNode node) {
		if (text == null || node == null) {
			return false;
		}
		int index = text.length - 1;
		if (index < 0) {
			return false;
		}
		// A pattern of the wildcard alone marks the root, which matches any text.
		if (node.isWildcard()) {
			return true;
		}
		for (; index >= 0; index--) {
			int theIndex;
			if (node.isPrefix()) {
				theIndex = text.length - 1 - index;
			} else {
				theIndex = index;
			}
			int ch = text[theIndex];
			int pos = convertor.getPos(ch);
			// A wildcard character in the text has no child of its own and matches no pattern.
			if (pos < 0) {
				return false;
			}
			node = (TrieNode) node.getChildAt(pos);
			if (node == null) {
				return false;
			} else if (node.isWildcard() && index > 0) {
				return true;
			}
		}
		return node.isTerminal();
	}

	public int build(List<String> inputs) {
		if (inputs == null) {
			return -1;
		}
		for (String input : inputs) {
			// Each pattern is inserted from this node as root; a null pattern fails on
			// toCharArray.
			insert(input.toCharArray(), this);
		}
		return 1;
	}

	public boolean search(String text) {
		if (text != null) {
			return search(text.toCharArray(), this);
		}
		return false;
	}

}
