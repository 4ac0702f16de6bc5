// Stands in for the Adobe AIR runtime: an ActionScript Array.
package com.adobe.fre;

public class FREArray extends FREObject
{
    private final FREObject[] _items;

    public FREArray( FREObject... items )
    {
        super( null );
        _items = items;
    }

    public long getLength()
    {
        return _items.length;
    }

    public FREObject getObjectAt( long index )
    {
        return _items[ (int) index ];
    }
}
