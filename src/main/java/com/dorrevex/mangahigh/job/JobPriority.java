/*
 * Priority levels for jobs; priorityLow is the value CleanUpJob passes to Params.
 */
package com.dorrevex.mangahigh.job;

public class JobPriority {
	public static final int priorityLow = 1;
}
