/*
 * Stand-in for the maker's connector library (com.solretec.pub.connector), which no registry
 * serves: the plain class that version classes extend.
 */
package com.solretec.pub.connector.version;

/**
 * 版本类基类
 */
public class BaseVersion {
}
