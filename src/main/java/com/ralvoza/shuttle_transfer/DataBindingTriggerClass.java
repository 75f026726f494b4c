/*
 * Empty class with no members, annotated so unused-code warnings are suppressed.
 */
package com.ralvoza.shuttle_transfer;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
