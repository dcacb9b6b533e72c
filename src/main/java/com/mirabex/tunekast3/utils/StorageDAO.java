/*
 * Declares no members, so instances carry no state or behaviour.
 */
package com.mirabex.tunekast3.utils;

public class StorageDAO {
}
