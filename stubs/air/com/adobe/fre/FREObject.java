// Stands in for the Adobe AIR runtime: an ActionScript value (string, number, boolean or object with properties).
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the value as a plain Java object and the properties in a map, with no thread checks;
 * unlike the AIR runtime, whose calls can throw FREWrongThreadException off the runtime's thread,
 * only newObject(boolean) even declares it.
 */
public class FREObject
{
    private final Object _value;
    private final Map<String, FREObject> _properties = new HashMap<String, FREObject>();

    protected FREObject( Object value )
    {
        _value = value;
    }

    public static FREObject newObject( String value )
    {
        return new FREObject( value );
    }

    public static FREObject newObject( int value )
    {
        return new FREObject( (double) value );
    }

    public static FREObject newObject( double value )
    {
        return new FREObject( value );
    }

    public static FREObject newObject( boolean value ) throws FREWrongThreadException
    {
        return new FREObject( value );
    }

    /** An instance of the named class; here a plain object whose properties are set afterwards. */
    public static FREObject newObject( String className, FREObject[] args )
    {
        // Ignores className and args and returns an object with no value, unlike AIR, which builds
        // an instance of the named ActionScript class.
        return new FREObject( null );
    }

    public String getAsString() throws FRETypeMismatchException
    {
        if (!(_value instanceof String)) throw mismatch( "String" );
        return (String) _value;
    }

    public boolean getAsBool() throws FRETypeMismatchException
    {
        if (!(_value instanceof Boolean)) throw mismatch( "Boolean" );
        return (Boolean) _value;
    }

    public double getAsDouble() throws FRETypeMismatchException
    {
        if (!(_value instanceof Double)) throw mismatch( "Number" );
        return (Double) _value;
    }

    public int getAsInt() throws FRETypeMismatchException
    {
        double value = getAsDouble();
        if (value != (int) value) throw mismatch( "int" );
        return (int) value;
    }

    /** null when the object has no such property. */
    public FREObject getProperty( String name )
    {
        return _properties.get( name );
    }

    public void setProperty( String name, FREObject value )
    {
        _properties.put( name, value );
    }

    private FRETypeMismatchException mismatch( String type )
    {
        return new FRETypeMismatchException( "not a " + type + ": " + _value );
    }
}
