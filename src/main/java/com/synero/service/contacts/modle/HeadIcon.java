/*
 * Pairs a contact's head icon stream with its size, which stays -1 until it is set.
 */
package com.synero.service.contacts.modle;

import java.io.InputStream;
import java.io.Serializable;

public class HeadIcon implements Serializable {
	private static final long serialVersionUID = 8476006962711489082L;
	public InputStream headIconStream = null;
	public long headIconStreamSize = -1;
}
