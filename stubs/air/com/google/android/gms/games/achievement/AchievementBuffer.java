// Stands in for Google Play Games: a loaded list of achievements, copied when it is loaded.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AchievementBuffer
        implements Iterable<Achievement>
{
    private final List<Achievement> _achievements = new ArrayList<Achievement>();

    public AchievementBuffer( List<Achievement> achievements )
    {
        for (Achievement achievement : achievements) _achievements.add( achievement.copy() );
    }

    @Override
    public Iterator<Achievement> iterator()
    {
        return _achievements.iterator();
    }

    public void release()
    {
        _achievements.clear();
    }
}
