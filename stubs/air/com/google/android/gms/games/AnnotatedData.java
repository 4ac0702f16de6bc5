// Stands in for Google Play Games: loaded data, with whether it came from a stale cache.
package com.google.android.gms.games;

public class AnnotatedData<T>
{
    private final T _data;
    private final boolean _stale;

    public AnnotatedData( T data, boolean stale )
    {
        _data = data;
        _stale = stale;
    }

    public T get()
    {
        return _data;
    }

    public boolean isStale()
    {
        return _stale;
    }
}
