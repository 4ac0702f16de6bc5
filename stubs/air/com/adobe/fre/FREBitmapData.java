// Stands in for the Adobe AIR runtime: an ActionScript BitmapData, 32-bit ARGB pixels stored little-endian (B, G, R, A bytes).
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREBitmapData extends FREObject
{
    private final int _width;
    private final int _height;
    private final ByteBuffer _bits;
    private boolean _acquired;

    public FREBitmapData( int width, int height )
    {
        super( null );
        _width = width;
        _height = height;
        _bits = ByteBuffer.allocate( width * height * 4 ).order( ByteOrder.LITTLE_ENDIAN );
    }

    /** Locks the pixels for reading and writing until release(). */
    public void acquire()
    {
        if (_acquired) throw new IllegalStateException( "already acquired" );
        _acquired = true;
    }

    public void release()
    {
        _acquired = false;
    }

    public int getWidth()
    {
        checkAcquired();
        return _width;
    }

    public int getHeight()
    {
        checkAcquired();
        return _height;
    }

    /** Row after row, width pixels each. */
    public ByteBuffer getBits()
    {
        checkAcquired();
        _bits.rewind();
        return _bits;
    }

    private void checkAcquired()
    {
        if (!_acquired) throw new IllegalStateException( "not acquired" );
    }
}
