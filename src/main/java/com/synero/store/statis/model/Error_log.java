package com.synero.store.statis.model;

import java.io.Serializable;

/**
 * Error part of a statistics message; nothing fills it yet.
 */
public class Error_log implements Serializable {
}
