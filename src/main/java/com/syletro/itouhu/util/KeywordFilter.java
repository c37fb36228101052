/*
 * Finds keywords in text by walking a byte trie built from their GBK encodings. addKeywords has to
 * run first to fill the trie under rootNode. findKeywords then scans the input bytes, copies each
 * candidate into the shared buffer, decodes it as GBK whenever a terminal node is reached, and
 * joins all matches with colons. Nested matches are all reported, e.g. keywords ab and abc in the
 * text abc give ab:abc.
 */
package com.syletro.itouhu.util;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Filter keyword in string using Trie, which is known as prefix tree
 */
public class KeywordFilter
{
    private static final String TAG = KeywordFilter.class.getSimpleName();

    private TrieNode rootNode = new TrieNode();
    /**
     * Holds the bytes of the current match attempt. It is reused and cleared on each findKeywords
     * call, and an attempt longer than 1024 bytes makes put throw BufferOverflowException.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(1024);
    private String charsetName = "GBK";

    public final void addKeywords(List<String> keywords) throws UnsupportedEncodingException {
    	    byte[] words;
        long startTime = System.currentTimeMillis() / 1000;
        for (String str : keywords) {
            if (str != null) {
                // Trimmed before encoding. Null entries are skipped, an empty keyword adds no
                // node, and a duplicate just marks the same terminal again.
                words = str.trim().getBytes(charsetName);
                TrieNode node = rootNode;
                for (int i = 0; i < words.length; i++) {
                    	// Masked to 0 through 255 so that bytes above 0x7F index children as
                    	// positive values.
                    	int c = words[i] & 0xFF;
                    	TrieNode child = node.getChild(c);
                    	if (child == null) {
                	        child = new TrieNode();
                	        node.setChild(c, child);
                	        node = child;
                	    } else {
                	        node = child;
                	    }
                    	if (i == words.length - 1) {
                    		node.setTerminal();
                    	}
                    }
                }
            }
    }

    // return keywords separated by ":"
    public final String findKeywords(String str) throws UnsupportedEncodingException
    {
		int chr;
		byte[] data = str.getBytes(charsetName);
		long startTime = System.currentTimeMillis() / 1000;
		int backLen = 0;
		TrieNode node = rootNode;
		String keyword = null;
        StringBuilder sb = new StringBuilder();
        ((Buffer) buffer).clear();
        
        if (data != null && data.length != 0) {
        	    for (int i = 0; i < data.length; i++) {
    	            chr = data[i] & 0xFF;
    	            if (node == rootNode && chr >= 0x81 && chr <= 0xFE) {
    	                // A GBK lead byte starts this attempt, so a restart also skips its trailing byte.
    	                backLen = -1;
    	            }
    	            buffer.put(data[i]);
    	            node = node.getChild(chr);
    	            if (node == null) {
    	                // Steps back so the loop's i++ resumes at the character after the one this
    	                // attempt began with.
    	                // Example: bytes 0 to 2 read, byte 2 fails with backLen 2, so i becomes 0
    	                // and the next pass reads byte 1.
    	                i -= backLen;
    	                node = rootNode;
    	                ((Buffer) buffer).clear();
    	                backLen = 0;
    	            } else if (node.isTerminal()){
    	                ((Buffer) buffer).flip();
    	                keyword = Charset.forName(charsetName).decode(buffer).toString();
    	                ((Buffer) buffer).limit(buffer.capacity());
    	                if (sb.length() == 0) {
    	                    sb.append(keyword);
    	                } else {
    	                    sb.append(":").append(keyword);
    	                }
    	                backLen = 1;
    	            } else if (i == data.length - 1) {
    	                i -= backLen;
    	                node = rootNode;
    	                ((Buffer) buffer).clear();
    	                backLen = 0;
    	            } else {
    	                backLen++;
    	            }
            }
        }
        return sb.toString();
    }
}
