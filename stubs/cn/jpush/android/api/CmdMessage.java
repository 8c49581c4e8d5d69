package cn.jpush.android.api;

/**
 * Stand-in for a JPush command result.
 */
public class CmdMessage {
}
