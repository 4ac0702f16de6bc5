// Stands in for Google Play Games: one achievement of a player, with its state and steps, changed in memory.
package com.google.android.gms.games.achievement;

/**
 * A concrete class whose state and steps change in place under its own lock, unlike the read-only
 * Achievement interface of Play Games, where only the games client changes an achievement.
 */
public class Achievement
{
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN   = 2;

    public static final int TYPE_STANDARD    = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String _id;
    private final String _name;
    private final String _description;
    private final int _type;
    private final int _totalSteps;
    private int _state;
    private int _currentSteps;

    /** An incremental achievement when totalSteps is above 0, else a standard one. */
    public Achievement( String id, String name, String description, int state, int totalSteps )
    {
        this( id, name, description, totalSteps > 0 ? TYPE_INCREMENTAL : TYPE_STANDARD, state, 0, totalSteps );
    }

    private Achievement( String id, String name, String description, int type, int state, int currentSteps, int totalSteps )
    {
        _id = id;
        _name = name;
        _description = description;
        _type = type;
        _state = state;
        _currentSteps = currentSteps;
        _totalSteps = totalSteps;
    }

    public String getAchievementId() { return _id; }

    public String getName() { return _name; }

    public String getDescription() { return _description; }

    public int getType() { return _type; }

    public synchronized int getState() { return _state; }

    public synchronized int getCurrentSteps() { return _currentSteps; }

    public int getTotalSteps() { return _totalSteps; }

    synchronized Achievement copy()
    {
        return new Achievement( _id, _name, _description, _type, _state, _currentSteps, _totalSteps );
    }

    public synchronized void reveal()
    {
        if (_state == STATE_HIDDEN) _state = STATE_REVEALED;
    }

    public synchronized void unlock()
    {
        _state = STATE_UNLOCKED;
        if (_type == TYPE_INCREMENTAL) _currentSteps = _totalSteps;
    }

    /** Steps only grow, up to the total, which unlocks the achievement. */
    public synchronized void setSteps( int steps )
    {
        if (_type != TYPE_INCREMENTAL) return;
        _currentSteps = Math.max( _currentSteps, Math.min( steps, _totalSteps ) );
        if (_currentSteps == _totalSteps) _state = STATE_UNLOCKED;
        else if (_state == STATE_HIDDEN) _state = STATE_REVEALED;
    }
}
