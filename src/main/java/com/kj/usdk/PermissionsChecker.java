/*
 * An empty type with no members.
 */
package com.kj.usdk;

public class PermissionsChecker {
}
