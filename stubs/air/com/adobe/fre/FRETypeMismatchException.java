// Stands in for the Adobe AIR runtime: raised when a value is read as a type it does not hold.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception
{
    public FRETypeMismatchException( String message )
    {
        super( message );
    }
}
