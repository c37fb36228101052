/*
 * A trie node with one child slot for each key from 0 to 255, plus a flag marking the node as the
 * end of a stored key.
 */
package com.syletro.itouhu.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类定义了基数树的节点。
 *
 */
public final class TrieNode {
    private boolean terminal;
    private List<TrieNode> children;

    public TrieNode() {
        this.terminal = false;
        // The capacity argument does not create elements, so the loop adds 256 nulls. Without
        // them, set and get would throw IndexOutOfBoundsException.
        this.children = new ArrayList<TrieNode>(256);
        for (int i = 0; i < 256; ++i) {
            this.children.add(i, null);
        }
    }

    /**
     * 设置一个孩子节点。
     *
     * @param c 孩子节点的键
     * @param node 孩子节点值
     */
    public final void setChild(int c, TrieNode node) {
        // c must be in 0 to 255. ArrayList.set throws IndexOutOfBoundsException for any other
        // value.
        this.children.set(c, node);
    }

    /**
     * 得到一个孩子节点。
     *
     * @param c 孩子节点的键
     * @return 孩子节点
     */
    public final TrieNode getChild(int c) {
        return this.children.get(c);
    }

    /**
     * 得到当前节点是否是终端。
     *
     * @return 当前节点是否是终端
     */
    public final boolean isTerminal() {
        return terminal;
    }

    /**
     * 设置该节点为终端。
     */
    public final void setTerminal() {
        this.terminal = true;
    }
}
