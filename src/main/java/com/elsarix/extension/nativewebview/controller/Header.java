/*
 * A single name/value pair, with public fields and no validation.
 */
package com.elsarix.extension.nativewebview.controller;

public class Header
{
	public String name;
	public String value;
	
	
}
