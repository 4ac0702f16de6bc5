// Stands in for the Adobe AIR runtime: raised when the runtime is called from a thread it does not own.
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
}
