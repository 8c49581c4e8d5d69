package com.os.soft.lztapp.bean;

/**
 * Posted when the user's to-dos changed, so the counts are fetched again.
 */
public class TaskChangeEvent {
}
