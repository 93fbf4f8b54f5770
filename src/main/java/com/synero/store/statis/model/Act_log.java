package com.synero.store.statis.model;

import java.io.Serializable;

/**
 * Activity part of a statistics message; nothing fills it yet.
 */
public class Act_log implements Serializable {
}
